/*
 * Keeps this screen open until a location provider is on. onCreate raises the DBS off-location
 * flag and onDestroy lowers it, so the flag covers the screen's whole life. onResume checks the
 * providers each time the screen returns to the front.
 */
package com.selvazo.itop.driver.ui;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DBS;

/**
 * Asks the driver to turn location back on. While it is open, the DBS flag keeps
 * LocationProviderChangedReceiver from opening another one.
 */
public class LocationOffActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_off);
        DBS.with(this).offLoc(true);

        findViewById(R.id.btn_lanjut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only opens the system location settings. The screen reacts when the driver
                // comes back to it.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough. onResume also runs on return from settings, so turning
        // location on there closes this screen.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        DBS.with(this).offLoc(false);
        super.onDestroy();
    }
}
