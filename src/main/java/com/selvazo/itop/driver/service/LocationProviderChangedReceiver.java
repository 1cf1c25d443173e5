/*
 * Opens LocationOffActivity when both GPS and network location are switched off, the user is
 * logged in and DBS does not report location as off. The isDialogShow flag is set before the
 * activity starts, so this instance does not launch it again. setDialogShow is the only way to
 * reset that flag.
 */
package com.selvazo.itop.driver.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.ui.LocationOffActivity;

public class LocationProviderChangedReceiver extends BroadcastReceiver {
    //GPS vs Network status checking
    boolean isGpsEnabled;
    boolean isNetworkEnabled;
    boolean isDialogShow = false;

    //This one gets triggered every time the location providers change
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().matches(LocationManager.PROVIDERS_CHANGED_ACTION)) {
            See.log("Location Providers changed");
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // If either provider is still on, nothing happens.
            if (!isGpsEnabled && !isNetworkEnabled) {
                See.log("location disable");

                if(!isDialogShow && !DBS.with(context).isOffLoc() && DB.init().isLogin()){
                    setDialogShow(true);
                    Intent locationOffIntent = new Intent(context, LocationOffActivity.class);
                    // NEW_TASK is needed because the activity is started from a receiver context,
                    // not from an activity.
                    locationOffIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(locationOffIntent);
                }
            }

        }
    }

    public void setDialogShow(boolean dialogShow) {
        isDialogShow = dialogShow;
    }
}
