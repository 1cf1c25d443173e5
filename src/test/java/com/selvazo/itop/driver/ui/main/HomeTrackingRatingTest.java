/*
 * Drives the home tab, background location tracking and the officer rating screen through
 * Robolectric against the base class's server, checking both what the screens show and what
 * reaches the server. Each tracking test starts tracking, either by logging in or by a boot
 * broadcast with a stored session, then feeds GPS fixes through the shadow location manager. drive
 * waits for the log line that answers each ping, so assertions read settled server lists. The
 * rating tests follow the two-step form from star choice to odometer photo and reading, and check
 * that a rated officer is not asked for again.
 */
package com.selvazo.itop.driver.ui.main;

import android.graphics.Color;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.LastLocation;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.service.LocationProviderChangedReceiver;
import com.selvazo.itop.driver.ui.LocationOffActivity;
import com.selvazo.itop.driver.ui.WelcomeActivity;
import com.selvazo.itop.driver.ui.beranda.RatingActivity;
import com.selvazo.itop.driver.ui.beranda.evaluasi.EvaluasiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8: the home tab, location tracking and the officer rating. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTrackingRatingTest extends AppTestCase {

    private static void click(View v) {
        v.performClick();
        // Runs everything posted to the main looper, so the click's handlers and their follow-ups
        // have finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in as the seed driver and opens the home screen that login leads to, once its data is in. */
    private ActivityController<MainActivity> loginToHome() {
        // Goes through the login screen itself, so tracking and the home request start as they do
        // after a real login rather than from a stored session.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.et_email)).setText("budi@example.com");
        ((EditText) welcome.findViewById(R.id.et_password)).setText("rahasia123");
        click(welcome.findViewById(R.id.btn_login));
        // Login starts its next screen only after the server answers, so the test waits for a
        // started intent before reading it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // MainActivity is built from the intent that login started, so it gets whatever login put
        // on it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup();
        // Home data arrives by a separate request; callers read its campaign fields and the rating
        // start it triggers, so they must not run before it is stored.
        await(() -> DB.init().isExist(HomeData.class));
        return main;
    }

    /** Half a second for any answer still on its way. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void homeShowsCampaignProgressAndOpensItsScreens() {
        MainActivity main = loginToHome().get();
        assertEquals("Pasang iklan minuman segar di mobil Anda selama 90 hari di Jabodetabek.", text(main, R.id.tv_campaign));
        // Thirty of 90 days and 0 of a 3,000 km target, as the server serves them before any ping.
        assertEquals("30", text(main, R.id.text_1));
        assertEquals("dari 90 hari", text(main, R.id.text_3));
        assertEquals("0", text(main, R.id.text_4));
        assertEquals("dari target 3,000 km", text(main, R.id.text_6));
        // Home data for an unrated officer starts the rating screen; taking that start first lets
        // the next check meet the evaluation screen's start.
        nextStarted(RatingActivity.class);

        click(main.findViewById(R.id.btn_evaluasi));
        nextStarted(EvaluasiActivity.class);
    }

    // ---- location tracking ----

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The longitude is fixed, so the distance between two fixes comes from latitude alone; both
     * clocks are stamped with now so the fix reads as current.
     */
    private static Location fix(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(106.8);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** The answers to pings that the receiver logged, taken or refused. */
    private static long pingAnswers() {
        // Counts stored and refused answers alike, so a wait on this count ends whether the server
        // takes the ping or not; a refused ping would otherwise leave drive waiting.
        return ShadowLog.getLogsForTag(Cons.TAG).stream()
                .filter(l -> l.msg.contains("Lokasi tersimpan") || l.msg.contains("Driver kampanye tidak ditemukan")).count();
    }

    /** A fused fix a minute after the last one, handed on as Android's update; waits until its ping is answered. */
    private void drive(double lat) {
        // Counting before the fix makes the wait end only on this ping's answer, not on one
        // already in the log.
        long answers = pingAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        shadowOf(locationManager()).simulateLocation(fix(lat));
        await(() -> pingAnswers() > answers);
    }

    private int lastPingMetres() {
        // Reads km_driven of the latest ping as an int; the assertions compare it with metres, 0
        // for a first ping and about 1105 after a move of 0.01 degree of latitude.
        return ((Number) server.pings.get(server.pings.size() - 1).get("km_driven")).intValue();
    }

    private int updateIntents() {
        // One pending intent means tracking is registered for GPS updates; zero means it is not.
        return shadowOf(locationManager()).getLocationUpdatePendingIntents(LocationManager.GPS_PROVIDER).size();
    }

    @Test
    public void trackingPingsDistanceFromAcknowledgedPoint() {
        ActivityController<MainActivity> main = loginToHome();
        // Login alone both flags tracking as requested and registers the single update intent.
        assertTrue(DBS.with(app).isReqLoc());
        assertEquals(1, updateIntents());
        main.pause().resume(); // back from the rating screen that the home data opened

        drive(-6.2000);
        // The first fix has no earlier acknowledged point, so it reports 0 metres and carries the
        // campaign driver id from the home data.
        assertEquals(0, lastPingMetres());
        assertEquals(101, server.pings.get(0).get("id_campaign_driver"));
        // The home tab's own GPS fixes between two fused ones, and its return, move no acknowledged point.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(-6.2050));
        for (LocationListener l : shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER))
            l.onLocationChanged(fix(-6.2050));
        // Returning to home must not reset or move the acknowledged point either; the idle lets
        // that return finish before the next fix.
        main.get().backToHome();
        shadowOf(Looper.getMainLooper()).idle();
        drive(-6.2100);
        // Measured from the acknowledged -6.2000, not the home tab's -6.2050: 0.01 degree of
        // latitude at about 111 km per degree gives about 1105 m, within 2 m.
        assertEquals(1105, lastPingMetres(), 2);
        // Only the accepted fix becomes the stored last location.
        assertEquals(-6.21, DB.init().find(LastLocation.class).getLatitude(), 1e-9);
        // While tracking, notification id 1 is flagged ongoing and carries the logged-in text.
        android.app.Notification ongoing = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertTrue((ongoing.flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.notif_login), shadowOf(ongoing).getContentText());

        drive(-6.2100); // its home refresh reads the km the server now counts
        // The roughly 1105 m counted so far shows as 1 on the home tab; the wait covers the
        // refresh that comes after the ping's answer.
        await(() -> text(main.get(), R.id.text_4).equals("1"));

        // Logging out from the profile tab removes the updates.
        ((BottomNavigationView) main.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_profile);
        shadowOf(Looper.getMainLooper()).idle();
        click(main.get().findViewById(R.id.btn_keluar));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // Logout finishes after the dialog closes, so removal of tracking is checked only once the
        // stored session is gone.
        await(() -> !DB.init().isLogin());
        // Logout unregisters the update intent and clears the requested flag.
        assertEquals(0, updateIntents());
        assertFalse(DBS.with(app).isReqLoc());
    }

    @Test
    public void trackingRulesBootRefusedPingAndLocationOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, updateIntents()); // nobody logged in

        Gson gson = new Gson();
        // Storing a user and home data directly is enough for the boot receiver to start tracking;
        // no login screen runs.
        DB.init().saveObject(gson.fromJson("{\"id\":1,\"name\":\"Budi Santoso\"}", User.class));
        DB.init().saveObject(gson.fromJson("{\"id_campaign\":1,\"id_campaign_driver\":101}", HomeData.class));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updateIntents());
        assertTrue(DBS.with(app).isReqLoc());

        // The first fix at -6.2000 is accepted and becomes the acknowledged point.
        drive(-6.2000);
        server.drivers.get(0).put("id_campaign_driver", 999); // the server refuses the next ping
        drive(-6.2050);
        // Only the accepted ping was recorded and the stored last location kept the first fix, so
        // the refused -6.2050 moved nothing.
        assertEquals(1, server.pings.size());
        assertEquals(-6.2, DB.init().find(LastLocation.class).getLatitude(), 1e-9);
        server.drivers.get(0).put("id_campaign_driver", 101);
        drive(-6.2100);
        // With the id restored, the next ping is measured from -6.2000 again: about 1105 m for
        // 0.01 degree, as in the login test.
        assertEquals(1105, lastPingMetres(), 2);

        // Turning off both providers and broadcasting the change opens the location-off screen.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<LocationOffActivity> off = Robolectric.buildActivity(LocationOffActivity.class, nextStarted(LocationOffActivity.class)).setup();
        // A device makes a receiver per broadcast: while the screen is open, no other one opens.
        new LocationProviderChangedReceiver().onReceive(app, new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The screen's button sends the driver to the system location settings.
        click(off.get().findViewById(R.id.btn_lanjut));
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // GPS alone being back on is enough: on resume the screen finds location available and
        // finishes, with the network provider still off.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        off.pause().resume();
        assertTrue(off.get().isFinishing());
        off.destroy();
        // The off-location flag reads false once the screen is destroyed.
        assertFalse(DBS.with(app).isOffLoc());
    }

    // ---- officer rating ----

    @Test
    public void ratingOfficerOnce() throws Exception {
        loginToHome();
        // The intent is kept so the rating screen can be built from exactly what home started.
        Intent asked = nextStarted(RatingActivity.class);
        // Half a second for a late home answer to trigger a second start, if there were one.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity()); // asked once
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, asked).setup().get();
        // Officer name, id number and campaign title come from the intent that home started.
        assertEquals("Andi Pratama", text(rating, R.id.tv_name));
        assertEquals("3174051204880002", text(rating, R.id.tv_nik));
        assertEquals("Kampanye Minuman Segar Jakarta", text(rating, R.id.tv_title));

        // The fourth star sets this label and the rating of 4 that the sent row must carry.
        click(rating.findViewById(R.id.btnStar4));
        assertEquals("Baik", text(rating, R.id.tv_rating));
        ((EditText) rating.findViewById(R.id.et_reason)).setText("Pemasangan rapi");
        // Step one needs the star and the reason; step two needs the odometer photo and reading.
        click(rating.findViewById(R.id.btn_selanjutnya));
        click(rating.findViewById(R.id.iv_ordometer));
        shoot(rating, Color.GRAY);
        ((EditText) rating.findViewById(R.id.et_ordometer)).setText("12500");
        click(rating.findViewById(R.id.btn_selanjutnya));
        // The dialog appears only once the server has answered the send, so the row is in place by
        // then.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Map<String, Object> row = server.ratings.get(0);
        assertEquals(4, row.get("rating"));
        assertEquals("Pemasangan rapi", row.get("reason"));
        assertEquals(101, row.get("id_campaign_driver"));
        // The reading is sent as the typed string, not as a number.
        assertEquals("12500", row.get("odometer_awal_amount"));
        // The photo field holds a URL under the server's photo path rather than the image itself.
        assertTrue(((String) row.get("odometer_awal_photo")).startsWith(server.base + "photo/"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        assertTrue(rating.isFinishing());

        while (shadowOf(app).getNextStartedActivity() != null) ; // the camera's
        Robolectric.buildActivity(MainActivity.class).setup(); // the next start: rated, so not asked again
        // Waiting for the stored home data to hold the officer rating, then idling, lets any start
        // it would trigger happen before the check.
        await(() -> DB.init().find(HomeData.class).getDataRatingOfficer() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ratingStopsOnMissingInput() throws Exception {
        Intent intent = new Intent(app, RatingActivity.class).putExtra("id", 7).putExtra("id_campaign", 101)
                .putExtra("name", "Andi Pratama");
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        View next = rating.findViewById(R.id.btn_selanjutnya);
        // With no star chosen, step one refuses with a toast.
        click(next);
        assertEquals(app.getString(R.string.toast_input_rating), ShadowToast.getTextOfLatestToast());
        click(rating.findViewById(R.id.btnStar2));
        click(next);
        // A star without a reason flags the reason field and keeps the step counter at 1.
        assertEquals(app.getString(R.string.toast_input_komentar), ((EditText) rating.findViewById(R.id.et_reason)).getError());
        assertEquals("1", text(rating, R.id.text_1));

        ((EditText) rating.findViewById(R.id.et_reason)).setText("Terlambat datang");
        click(next);
        // Both filled, the counter moves to step 2.
        assertEquals("2", text(rating, R.id.text_1));
        click(next);
        // Step two checks the photo before the reading.
        assertEquals(app.getString(R.string.toast_foto_odo), ShadowToast.getTextOfLatestToast());
        click(rating.findViewById(R.id.iv_ordometer));
        shoot(rating, Color.GRAY);
        click(next);
        // A photo without a reading flags the reading field.
        assertEquals(app.getString(R.string.toast_form_wajib), ((EditText) rating.findViewById(R.id.et_ordometer)).getError());
        // Half a second lets any request that might have gone out reach the server before the list
        // is checked.
        settle();
        assertTrue(server.ratings.isEmpty());
    }
}
