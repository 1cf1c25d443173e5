/*
 * Exercises the evaluation screens against the test API server. These are the schedule tab and the
 * history tab in a pager, the per-period form with six photo slots and an odometer reading, and
 * the photo preview. Each test starts from a stored user and stored home data, with the server
 * holding a rating for that campaign driver. Results between screens are passed by hand: the
 * started intent is read from the shadow, the next screen is built from it, and its result code
 * and intent are handed back with receiveResult.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.model.EvaluationHistory;
import com.selvazo.itop.driver.model.EvaluationPeriod;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics gives real bitmaps, so `colored` can decode the uploaded photos and read actual
 * pixel colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluasiActivityTest extends AppTestCase {

    /**
     * The slot order matches the upload fields checked in the first test: left, right, front,
     * back, seal, odometer.
     */
    private static final int[] SLOTS = {R.id.iv_iklan_kiri, R.id.iv_iklan_kanan, R.id.iv_iklan_depan,
            R.id.iv_iklan_belakang, R.id.iv_segel, R.id.iv_ordometer};
    /**
     * One distinct colour per slot, by index, so each upload can be traced back to the slot it was
     * taken in.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Takes the next screen started for a result and fails unless it is the expected class.
     */
    private static IntentForResult started(Activity a, Class<?> expected) {
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(expected.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private EvaluasiActivity evaluasi(Intent intent) {
        EvaluasiActivity activity = Robolectric.buildActivity(EvaluasiActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Page 0 is the schedule and page 1 is the history.
     */
    private static RecyclerView list(Activity a, int page) {
        // both fragments' lists share R.id.list: the pager holds them in order
        ViewPager pager = a.findViewById(R.id.viewpager);
        return (RecyclerView) pager.getChildAt(page).findViewById(R.id.list);
    }

    /** Whether the photo the server stored under this URL has about this colour. */
    private boolean colored(Object url, int c) {
        // The URL is cut to the key that the server's photo map uses. For example,
        // ".../photo/abc.jpg" becomes "abc".
        byte[] bytes = server.photos.get(((String) url).replaceFirst(".*/photo/", "").replace(".jpg", ""));
        int p = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(10, 10);
        // The sum of the channel differences must stay under 30. For example, a stored pixel of
        // (250, 5, 0) against red (255, 0, 0) gives 5 + 5 + 0 = 10, which matches.
        return Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c)) + Math.abs(Color.blue(p) - Color.blue(c)) < 30;
    }

    /**
     * The row must already be laid out, because the view holder lookup is only for bound rows.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Budi's stored login and home data; the officer is already rated. The camera's files are reachable. */
    @Before
    public void loggedIn() throws Exception {
        DB.init().saveObject(new Gson().fromJson("{\"id\":1,\"name\":\"Budi Santoso\"}", User.class));
        DB.init().saveObject(new Gson().fromJson("{\"id_campaign\":1,\"id_campaign_driver\":101}", HomeData.class));
        // A rating row for campaign driver 101, the same id stored in home data.
        ApiServer.Row rated = new ApiServer.Row();
        rated.put("id_campaign_driver", 101);
        server.ratings.add(rated);
    }

    @Test
    public void driverSendsEvaluationOfCurrentPeriod() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_evaluasi);
        EvaluasiActivity evaluasi = evaluasi(started(main, EvaluasiActivity.class).intent);
        // The server returns four periods, and the test waits until all are in the list.
        await(() -> list(evaluasi, 0).getAdapter().getItemCount() == 4);

        // the current period (13, third row) is not yet sent: its form opens
        RecyclerView schedule = list(evaluasi, 0);
        row(schedule, 2).performClick();
        await(() -> shadowOf(evaluasi).peekNextStartedActivityForResult() != null);
        IntentForResult form = started(evaluasi, DetailJadwalActivity.class);
        assertEquals(13, form.intent.getIntExtra("id", 0));
        // The form opens with all six photos taken in their slot colours.
        DetailJadwalActivity detail = form(form.intent, 6);
        // the left photo is previewed and retaken
        click(detail, R.id.iv_iklan_kiri);
        IntentForResult preview = started(detail, ViewPhotoActivity.class);
        ViewPhotoActivity photo = Robolectric.buildActivity(ViewPhotoActivity.class, preview.intent).setup().get();
        assertNotNull(((ImageView) photo.findViewById(R.id.iv_image)).getDrawable());
        click(photo, R.id.btn_retake);
        // 603 is the result the preview returns on retake. Passing it back to the form lets a new
        // left photo be shot.
        assertEquals(603, shadowOf(photo).getResultCode());
        shadowOf(detail).receiveResult(preview.intent, 603, shadowOf(photo).getResultIntent());
        // The retaken left photo is black, so below the left field is expected black and the rest
        // keep their slot colours.
        shoot(detail, Color.BLACK);

        ((EditText) detail.findViewById(R.id.et_ordometer)).setText("12345");
        click(detail, R.id.btn_evaluasi);
        await(() -> ShadowDialog.getLatestDialog() != null);
        // Submitting asks for confirmation first, and the upload happens only after the positive
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        idle();

        assertEquals(1, server.evaluations.size());
        Map<String, Object> sent = server.evaluations.get(0);
        assertEquals(13, sent.get("id_campaign_schedule"));
        // The reading typed as "12345" arrives at the server as a double.
        assertEquals(12345.0, sent.get("km_driven"));
        String[] fields = {"photo_left", "photo_right", "photo_front", "photo_back", "photo_seal", "photo_odometer"};
        for (int i = 0; i < fields.length; i++)
            assertTrue(fields[i], colored(sent.get(fields[i]), i == 0 ? Color.BLACK : COLORS[i]));

        assertTrue(detail.isFinishing());
        // 602 is the form's success result. Passing it to the list screen marks period 13 as done
        // in the stored data.
        assertEquals(602, shadowOf(detail).getResultCode());
        shadowOf(evaluasi).receiveResult(form.intent, 602, shadowOf(detail).getResultIntent());
        assertTrue(DB.init().find(EvaluationPeriod.class, 13).getDone());
    }

    /**
     * Adds a stored evaluation by driver 1 for the schedule, with 1500 km, so the server treats
     * that period as sent and the history has a line to show.
     */
    private void sent(int schedule) {
        ApiServer.Row evaluation = new ApiServer.Row();
        evaluation.put("id_driver", 1);
        evaluation.put("id_campaign_schedule", schedule);
        evaluation.put("km_driven", 1500.0);
        evaluation.put("created_at", "2024-05-01 10:00:00");
        server.evaluations.add(evaluation);
    }

    /** The form opened by the intent, with the first photos taken. */
    private DetailJadwalActivity form(Intent intent, int photos) throws Exception {
        DetailJadwalActivity detail = Robolectric.buildActivity(DetailJadwalActivity.class, intent).setup().get();
        // Shoots the first `photos` slots in slot order, each in its own colour.
        for (int i = 0; i < photos; i++) {
            click(detail, SLOTS[i]);
            shoot(detail, COLORS[i]);
        }
        return detail;
    }

    @Test
    public void scheduleShowsCacheFirstAndOpensOnlyEnabledUnsentPeriods() {
        // The server is told the caller is driver 1, so the evaluations added by `sent` belong to
        // this driver.
        server.currentDriver = 1;
        sent(12);
        // A cached period with id 99, which the server's list does not contain.
        DB.init().saveObject(new Gson().fromJson("{\"id\":99,\"from_date\":\"2024-01-01\",\"until_date\":\"2024-01-14\",\"enable\":true}", EvaluationPeriod.class));
        EvaluasiActivity evaluasi;
        synchronized (server) { // the server answers once the cached rows are checked
            evaluasi = evaluasi(new Intent(app, EvaluasiActivity.class));
            // With the server held, only the single cached row is shown.
            assertEquals(1, list(evaluasi, 0).getAdapter().getItemCount());
        }
        await(() -> list(evaluasi, 0).getAdapter().getItemCount() == 4);
        // The server's list replaces the cache, so the cached period is gone from storage.
        assertFalse(DB.init().isExist(EvaluationPeriod.class, "id", 99));

        // the past period not sent (11) is opened on the phone, the sent (12) and the future (14) are not
        RecyclerView schedule = list(evaluasi, 0);
        // Rows 0 to 3 are periods 11 to 14. Period 12, which was sent, and period 14, which is in
        // the future, are dimmed to half alpha.
        float[] alpha = {1f, 0.5f, 1f, 0.5f};
        for (int i = 0; i < 4; i++)
            assertEquals(alpha[i], row(schedule, i).findViewById(R.id.view_parent).getAlpha(), 0);
        // Clicking the dimmed rows first shows that they start nothing. Only the row for period 11
        // then starts the form.
        row(schedule, 1).performClick();
        row(schedule, 3).performClick();
        row(schedule, 0).performClick();
        await(() -> shadowOf(evaluasi).peekNextStartedActivityForResult() != null);
        assertEquals(11, started(evaluasi, DetailJadwalActivity.class).intent.getIntExtra("id", 0));

        // sent meanwhile (the list still says not done): the server's answer stops it
        sent(13);
        row(schedule, 2).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.toast_sudah_kirim_evaluasi), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(evaluasi).getNextStartedActivityForResult());

        // left before the server's answer: the answer opens nothing
        ActivityController<EvaluasiActivity> left = Robolectric.buildActivity(EvaluasiActivity.class).setup();
        await(() -> list(left.get(), 0).getAdapter().getItemCount() == 4);
        ShadowLog.clear();
        // Holding the server keeps its answer back until the screen has been destroyed.
        synchronized (server) {
            row(list(left.get(), 0), 0).performClick();
            left.pause().stop().destroy();
        }
        // Waits for exactly one logged answer, so the check below runs after the answer has come
        // back to a screen that is gone.
        await(() -> ShadowLog.getLogsForTag("Itop Driver").stream().filter(l -> l.msg.equals("code -> 0")).count() == 1);
        assertNull(shadowOf(left.get()).getNextStartedActivityForResult());
    }

    @Test
    public void formNeedsSixPhotosAndReadingAndTakesLatePeriod() throws Exception {
        // Period 11 with only five photos, so the first submit stops at the photo check.
        DetailJadwalActivity detail = form(new Intent(app, DetailJadwalActivity.class).putExtra("id", 11), 5);
        click(detail, R.id.btn_evaluasi);
        assertEquals(app.getString(R.string.toast_lengkapi_foto), ShadowToast.getTextOfLatestToast());
        click(detail, SLOTS[5]);
        shoot(detail, COLORS[5]);
        click(detail, R.id.btn_evaluasi);
        EditText reading = detail.findViewById(R.id.et_ordometer);
        // With all six photos but no reading, the error appears on the reading field and no
        // confirmation dialog opens.
        assertEquals(app.getString(R.string.toast_form_wajib), reading.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // a period past its dates, not sent, is still taken
        reading.setText("2000");
        click(detail, R.id.btn_evaluasi);
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The upload is for period 11 even though that period is past.
        assertEquals(11, server.evaluations.get(0).get("id_campaign_schedule"));

        // a refusal shows the server's message and keeps the form
        DetailJadwalActivity future = form(new Intent(app, DetailJadwalActivity.class).putExtra("id", 14), 6);
        ((EditText) future.findViewById(R.id.et_ordometer)).setText("2100");
        ShadowToast.reset();
        click(future, R.id.btn_evaluasi);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Jadwal evaluasi ini tidak aktif", ShadowToast.getTextOfLatestToast());
        assertFalse(future.isFinishing());
        // The refused submit added nothing, so the only stored evaluation is still the one for
        // period 11.
        assertEquals(1, server.evaluations.size());
    }

    @Test
    public void historyReplacesCacheThenPagesAsListScrolls() {
        sent(11);
        sent(12);
        // A cached history entry, which the server's answer must replace.
        DB.init().saveObject(new Gson().fromJson("{\"id\":5,\"description\":\"Lama\",\"evaluations\":[]}", EvaluationHistory.class));
        EvaluasiActivity evaluasi = evaluasi(new Intent(app, EvaluasiActivity.class));
        click(evaluasi, R.id.btn_tab2);
        RecyclerView history = list(evaluasi, 1);
        // Waits for one history entry whose row shows both evaluations added by `sent` above.
        await(() -> history.getAdapter().getItemCount() == 1 && history.findViewHolderForAdapterPosition(0) != null
                && ((ViewGroup) row(history, 0).findViewById(R.id.list_item)).getChildCount() == 2);
        assertEquals(1, DB.init().dataSize(EvaluationHistory.class));
        View line = ((ViewGroup) row(history, 0).findViewById(R.id.list_item)).getChildAt(0);
        // 1500.0 km is shown with a thousands comma and no decimals.
        assertEquals("1,500 Km", ((TextView) line.findViewById(R.id.text_2)).getText().toString());

        // the end of the list is in view: the next page (offset 15) is asked, and adds nothing
        await(() -> pagesAsked() == 2);
        idle();
        assertEquals(1, history.getAdapter().getItemCount());
    }

    /**
     * Counts the history requests by their log line.
     */
    private static long pagesAsked() {
        return ShadowLog.getLogsForTag("Itop Driver").stream().filter(l -> l.msg.equals("api -> list evaluation history")).count();
    }
}
