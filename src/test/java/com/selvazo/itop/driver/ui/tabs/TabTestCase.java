package com.selvazo.itop.driver.ui.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's tabs of a logged-in driver.
 */
abstract class TabTestCase extends AppTestCase {

    /** The support FileProvider keeps its roots in a static, but each test has its own data dir. */
    @Before
    public void freshFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Budi logs in on the login screen (which also stores the brands); home then loads. */
    MainActivity login(String password) {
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

    /** Answers the camera (or the chooser's camera) that the activity opened with a shot. */
    static void shoot(Activity activity) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Intent[] initial = (Intent[]) camera.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Uri out = (initial == null ? camera.intent : initial[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(new File(activity.getCacheDir(), "EasyImage/" + out.getLastPathSegment()))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
