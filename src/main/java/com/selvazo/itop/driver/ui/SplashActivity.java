/*
 * Shows the splash layout for Cons.SPLASH_TIME_OUT, then opens the main screen for a logged-in
 * user or the welcome screen otherwise. It finishes itself so that back never returns to the
 * splash.
 */
package com.selvazo.itop.driver.ui;

import android.os.Bundle;
import android.os.Handler;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.ui.main.MainActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A stored user is still logged in.
                gotoActivity(DB.init().isLogin() ? MainActivity.class : WelcomeActivity.class);
                finish();
            }
        }, Cons.SPLASH_TIME_OUT);
    }
}
