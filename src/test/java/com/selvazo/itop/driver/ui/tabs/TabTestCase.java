package com.selvazo.itop.driver.ui.tabs;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.model.Brand;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.ui.WelcomeActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.robolectric.Robolectric;

import apiserver.ApiServer;
import org.robolectric.shadows.ShadowDialog;


import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's tabs of a logged-in driver.
 */
abstract class TabTestCase extends AppTestCase {

    /** Budi, who has rated his officer, logs in on the login screen (which also stores the brands); home then loads. */
    MainActivity login(String password) {
        ApiServer.Row rated = new ApiServer.Row();
        rated.put("id_campaign_driver", 101);
        server.ratings.add(rated);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.et_email)).setText("budi@example.com");
        ((EditText) welcome.findViewById(R.id.et_password)).setText(password);
        click(welcome.findViewById(R.id.btn_login));
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        await(() -> DB.init().isExist(HomeData.class) && DB.init().isExist(Brand.class));
        return main;
    }

    MainActivity home() {
        return login("rahasia123");
    }

    /** Taps the bottom navigation item; the fragment then in the container. */
    static Fragment tab(MainActivity main, int item) {
        click(main.findViewById(item));
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a view in the latest dialog, or null while no dialog with it is showing. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
