package com.selvazo.itop.driver;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.selvazo.itop.driver.db.DBS;
import com.squareup.picasso.PicassoProvider;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as its jobs run it: a fresh stand-in API server per test, the app pointed at it, the
 * host's permissions granted. What Robolectric doesn't do as a device would is set up here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("itop.api.url", server.apiUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No network but the stand-in server on this machine: the home map fetches no tiles.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Robolectric starts no manifest providers.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The support FileProvider keeps the first test's cache dir in a static: each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // DBS keeps the first test's preferences in a static: each test starts with its own.
        Field instance = DBS.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /**
     * Runs the main looper, where Retrofit delivers its answers, until done holds.
     */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Answers the camera (or the chooser's camera) that the activity opened: a JPEG of one colour
     * where EasyImage asked for it, then OK.
     */
    protected static void shoot(Activity activity, int color) throws IOException {
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Parcelable[] initial = camera.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        Uri out = (initial == null ? camera.intent : (Intent) initial[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream file = new FileOutputStream(new File(activity.getCacheDir(), "EasyImage/" + out.getLastPathSegment()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, file);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Crops the picture that the activity sent to uCrop with the crop screen's button, once the
     * screen shows it, and hands the crop screen's answer back.
     */
    protected static void crop(Activity activity) {
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView view = cropper.findViewById(com.yalantis.ucrop.R.id.ucrop);
        await(() -> view.getCropImageView().getViewBitmap() != null);
        shadowOf(cropper).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        await(cropper::isFinishing);
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * The next activity the app started, checked to be of the given class.
     */
    protected Intent nextStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
