package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.model.EvaluationPeriod;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.ui.WelcomeActivity;
import com.selvazo.itop.driver.ui.beranda.RatingActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluasiActivityTest extends AppTestCase {

    private static final int[] SLOTS = {R.id.iv_iklan_kiri, R.id.iv_iklan_kanan, R.id.iv_iklan_depan,
            R.id.iv_iklan_belakang, R.id.iv_segel, R.id.iv_ordometer};
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static IntentForResult started(Activity a, Class<?> expected) {
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.intent.getComponent() == null ? next.intent.getAction() : next.intent.getComponent().getClassName());
        return next;
    }

    /** Logs budi in on the login screen; the app then starts home. */
    private MainActivity home() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.et_email)).setText("budi@example.com");
        ((EditText) welcome.findViewById(R.id.et_password)).setText("rahasia123");
        click(welcome, R.id.btn_login);
        await(() -> DB.init().isLogin());
        IntentForResult main = started(welcome, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main.intent).setup().get();
        await(() -> DB.init().isExist(HomeData.class));
        idle();
        // the officer rating it asks for is another job's
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        return activity;
    }

    private EvaluasiActivity evaluasi(Intent intent) {
        EvaluasiActivity activity = Robolectric.buildActivity(EvaluasiActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView list(Activity a, int page) {
        // both fragments' lists share R.id.list: the pager holds them in order
        android.support.v4.view.ViewPager pager = a.findViewById(R.id.viewpager);
        return (RecyclerView) pager.getChildAt(page).findViewById(R.id.list);
    }

    /** Answers the camera intent EasyImage started with a JPEG of one colour. */
    private static void shoot(Activity a, int color) throws Exception {
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream file = new FileOutputStream(new File(a.getCacheDir(), "EasyImage/" + out.getLastPathSegment()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, file);
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }

    private int colorOf(String url) {
        byte[] bytes = server.photos.get(url.replaceFirst(".*/photo/", "").replace(".jpg", ""));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(10, 10);
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    @Test
    public void driverSendsEvaluationOfCurrentPeriod() throws Exception {
        MainActivity main = home();
        click(main, R.id.btn_evaluasi);
        EvaluasiActivity evaluasi = evaluasi(started(main, EvaluasiActivity.class).intent);
        await(() -> list(evaluasi, 0).getAdapter().getItemCount() == 4);

        // the current period (13, third row) is not yet sent: its form opens
        RecyclerView schedule = list(evaluasi, 0);
        schedule.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> shadowOf(evaluasi).peekNextStartedActivityForResult() != null);
        IntentForResult form = started(evaluasi, DetailJadwalActivity.class);
        assertEquals(13, form.intent.getIntExtra("id", 0));
        DetailJadwalActivity detail = Robolectric.buildActivity(DetailJadwalActivity.class, form.intent).setup().get();

        for (int i = 0; i < SLOTS.length; i++) {
            click(detail, SLOTS[i]);
            shoot(detail, i == 0 ? Color.BLACK : COLORS[i]);
        }
        // the left photo is previewed and retaken
        click(detail, R.id.iv_iklan_kiri);
        IntentForResult preview = started(detail, ViewPhotoActivity.class);
        ViewPhotoActivity photo = Robolectric.buildActivity(ViewPhotoActivity.class, preview.intent).setup().get();
        assertNotNull(((android.widget.ImageView) photo.findViewById(R.id.iv_image)).getDrawable());
        click(photo, R.id.btn_retake);
        assertEquals(603, shadowOf(photo).getResultCode());
        shadowOf(detail).receiveResult(preview.intent, 603, shadowOf(photo).getResultIntent());
        shoot(detail, COLORS[0]);

        ((EditText) detail.findViewById(R.id.et_ordometer)).setText("12345");
        click(detail, R.id.btn_evaluasi);
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        idle();

        assertEquals(1, server.evaluations.size());
        Map<String, Object> sent = server.evaluations.get(0);
        assertEquals(13, sent.get("id_campaign_schedule"));
        assertEquals(12345.0, sent.get("km_driven"));
        String[] fields = {"photo_left", "photo_right", "photo_front", "photo_back", "photo_seal", "photo_odometer"};
        for (int i = 0; i < fields.length; i++)
            assertTrue(fields[i], near(COLORS[i], colorOf((String) sent.get(fields[i]))));

        assertTrue(detail.isFinishing());
        assertEquals(602, shadowOf(detail).getResultCode());
        shadowOf(evaluasi).receiveResult(form.intent, 602, shadowOf(detail).getResultIntent());
        assertTrue(DB.init().find(EvaluationPeriod.class, 13).getDone());
    }
}
