/*
 * Tests how FirebaseMsgService handles each push action, and how the screens react, against the
 * ApiServer that AppTestCase starts. Helpers fake whether the app is in front or behind a locked
 * screen, and deliver a message as a service start intent with string extras. Others read posted
 * notifications by id, seed a stored login with rated home data, and open MainActivity with an
 * action. The tests cover the token sent at login, the notification list, forum messages queued or
 * shown, forum blocking, notify-versus-broadcast and force ping.
 */
package com.selvazo.itop.driver.fcm;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.model.ForumMessage;
import com.selvazo.itop.driver.model.ForumMessageNotif;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.LastLocation;
import com.selvazo.itop.driver.model.Notification;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.WelcomeActivity;
import com.selvazo.itop.driver.ui.beranda.evaluasi.EvaluasiActivity;
import com.selvazo.itop.driver.ui.beranda.notification.NotificationActivity;
import com.selvazo.itop.driver.ui.community.CommunityFragment;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirebaseMsgServiceTest extends AppTestCase {

    /**
     * Runs pending main-looper work so broadcasts and posts made by the service land before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Replaces the process list with one entry for this pid, foreground or cached; locked sets the
     * keyguard's restricted input mode for the lock-screen case.
     */
    private void inFront(boolean front, boolean locked) {
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        me.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(locked);
    }

    /** A message as the push service hands it to the app: key, value, key, value... */
    private void push(String... data) {
        Intent message = new Intent(app, FirebaseMsgService.class);
        // Arguments are read in pairs, so push("action", "force_ping") puts one extra; an odd
        // count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // Handed to the service through startCommand with flags 0 and start id 1, as a delivered
        // message would be.
        Robolectric.buildService(FirebaseMsgService.class, message).create().startCommand(0, 1);
        idle();
    }

    /**
     * A plain notice with fixed title "Info"; created_at differs between calls in the list test.
     */
    private void notice(String action, String content, String createdAt) {
        push("action", action, "title", "Info", "content", content, "created_at", createdAt);
    }

    /**
     * The message JSON is built by concatenation with sender and text unescaped, so test values
     * must not contain quotes.
     */
    private void forum(int id, String sender, String text) {
        push("action", "new_forum_message", "title", "Komunitas", "content", text, "message", "{\"id\":" + id
                + ",\"sender_name\":\"" + sender + "\",\"message\":\"" + text + "\",\"created_at\":\"2024-05-01 10:00:00\"}");
    }

    /**
     * Null when no notification with that id is posted; forum messages use id 5 and other notices
     * id 6.
     */
    private android.app.Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Budi's stored login and home data; the officer is already rated. */
    private void loggedIn() {
        DB.init().saveObject(new Gson().fromJson("{\"id\":1,\"name\":\"Budi Santoso\"}", User.class));
        DB.init().saveObject(new Gson().fromJson("{\"id_campaign\":1,\"id_campaign_driver\":101,\"km_driven\":0,\"campaign_target_km\":3000}", HomeData.class));
        // The rating's id_campaign_driver must match the 101 stored in the home data above.
        ApiServer.Row rated = new ApiServer.Row();
        rated.put("id_campaign_driver", 101);
        server.ratings.add(rated);
    }

    /**
     * The action extra picks what MainActivity opens: null stays on home, "new_forum_message"
     * shows the community tab.
     */
    private ActivityController<MainActivity> main(String action) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("action", action)).setup();
        idle();
        return main;
    }

    /**
     * Every dialog read here must contain tv_message, or this throws NullPointerException.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void refreshedTokenIsSentAtLogin() {
        // The id service stores the current token in DBS; logging in later sends it as regid in
        // the server's driver row.
        Robolectric.buildService(FirebaseIdService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, DBS.with(app).getFcmId());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.et_email)).setText("budi@example.com");
        ((EditText) welcome.findViewById(R.id.et_password)).setText("rahasia123");
        welcome.findViewById(R.id.btn_login).performClick();
        // The login answer arrives through Retrofit on the main looper, so await runs it until the
        // User is stored.
        await(() -> DB.init().isLogin());
        assertEquals(token, server.drivers.get(0).get("regid"));
    }

    @Test
    public void notificationListShowsNewestFirstMarksReadAndOpensEvaluation() {
        loggedIn();
        // In the background both pushes are stored unread and notified, not broadcast.
        inFront(false, false);
        notice("notification", "Satu", "2024-05-01 09:00:00");
        push("action", "evaluation", "title", "Evaluasi", "content", "Dua");

        ActivityController<MainActivity> home = main(null);
        View dot = home.get().findViewById(R.id.red_dot);
        // Two unread notifications are stored, so the dot shows.
        assertEquals(View.VISIBLE, dot.getVisibility());
        ((View) dot.getParent()).performClick();
        Intent opened = nextStarted(NotificationActivity.class);
        // Home is paused and the app marked in front before the page opens, so the next notice
        // reaches the page instead of the tray.
        home.pause();
        inFront(true, false);

        ActivityController<NotificationActivity> page = Robolectric.buildActivity(NotificationActivity.class, opened).setup();
        ListView list = page.get().findViewById(R.id.list);
        // Opening the page marks every stored notification read and sets the notification-page
        // flag.
        assertFalse(DB.init().isExist(Notification.class, "isRead", false));
        assertTrue(DBS.with(app).isNotifPage());
        // a new one while the page is in front reaches it by the "pemberitahuan" broadcast
        notice("notification", "Tiga", "2024-05-02 09:00:00");
        assertEquals(3, list.getAdapter().getCount());
        String[] contents = {"Tiga", "Dua", "Satu"};
        for (int i = 0; i < 3; i++) assertEquals(contents[i], ((Notification) list.getAdapter().getItem(i)).getContent());
        // The notice that arrived while the page was open is stored as read too.
        assertFalse(DB.init().isExist(Notification.class, "isRead", false));

        // the evaluation row opens the evaluation screen with its id; the others open nothing
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 1, 1);
        assertEquals(2, nextStarted(EvaluasiActivity.class).getIntExtra("id", 0));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Pausing clears the page flag; on resume home finds no unread notification and hides the
        // dot.
        page.pause();
        assertFalse(DBS.with(app).isNotifPage());
        home.resume();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void forumMessageReachesOpenCommunityTabOrIsQueuedAndNotified() {
        loggedIn();
        MainActivity main = main("new_forum_message").get();
        RecyclerView chat = main.findViewById(R.id.rv_chat);
        // The community tab loads 4 messages from the server first; await runs the Retrofit
        // answer.
        await(() -> chat.getAdapter().getItemCount() == 4);

        inFront(true, false);
        forum(500, "Siti Rahayu", "Halo semua");
        // In front the message is appended to the open chat, with nothing queued and no
        // notification posted.
        assertEquals(5, chat.getAdapter().getItemCount());
        assertFalse(DB.init().isExist(ForumMessageNotif.class));
        assertNull(posted(5));

        // in the background it waits in the queue, under one notification that opens the community tab
        inFront(false, false);
        forum(501, "Agus Wijaya", "Siap");
        // In the background it is stored as a message and queued once, and the ticker reads
        // "sender: text".
        assertTrue(DB.init().isExist(ForumMessage.class, "id", 501));
        assertEquals(1, DB.init().dataSize(ForumMessageNotif.class));
        assertEquals("Agus Wijaya: Siap", posted(5).tickerText.toString());
        // Opening the notification's intent shows the community fragment and clears both the queue
        // and the posted notification.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(posted(5).contentIntent).getSavedIntent()).setup().get();
        assertTrue(opened.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommunityFragment);
        assertFalse(DB.init().isExist(ForumMessageNotif.class));
        assertNull(posted(5));
    }

    @Test
    public void forumBlockedAndUnblockedChangeStoredHomeData() {
        loggedIn();
        MainActivity main = main("new_forum_message").get();
        inFront(true, false);
        // forum_blocked sets forumBlocked in the home data and also stores the notice as
        // notification 1.
        notice("forum_blocked", "Forum ditutup admin", "2024-05-01 11:00:00");
        assertTrue(DB.init().find(HomeData.class).getForumBlocked());
        assertEquals("Forum ditutup admin", DB.init().find(Notification.class, 1).getContent());
        // the open community tab shows it and goes home; the tab then shows the stored message
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Forum ditutup admin", message(dialog));
        // The positive button returns the open community tab to the home tab.
        dialog.findViewById(R.id.btn_positive).performClick();
        idle();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(R.id.nav_beranda, navigation.getSelectedItemId());
        // While blocked, choosing the community tab is refused: home stays selected and a new
        // dialog shows the stored message.
        navigation.setSelectedItemId(R.id.nav_community);
        assertEquals(R.id.nav_beranda, navigation.getSelectedItemId());
        assertTrue(ShadowDialog.getLatestDialog() != dialog && message(ShadowDialog.getLatestDialog()).equals("Forum ditutup admin"));

        // forum_unblocked clears the flag, and the same selection now succeeds.
        push("action", "forum_unblocked", "title", "Forum", "content", "Forum dibuka");
        assertFalse(DB.init().find(HomeData.class).getForumBlocked());
        navigation.setSelectedItemId(R.id.nav_community);
        assertEquals(R.id.nav_community, navigation.getSelectedItemId());
    }

    @Test
    public void notificationAndEvaluationAreNotifiedInBackgroundOrBroadcastInFront() {
        loggedIn();
        // Two background notices share notification id 6, whose title counts them.
        inFront(false, false);
        notice("notification", "Kampanye diperpanjang", "2024-05-01 09:00:00");
        push("action", "evaluation", "title", "Evaluasi", "content", "Saatnya evaluasi");
        assertEquals("2 Pemberitahuan Itop Driver", posted(6).extras.getString("android.title"));
        // The content intent is a stack with MainActivity below; the second intent opens the
        // evaluation, after which only notification 1 is still unread.
        Intent[] stack = shadowOf(posted(6).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[0].getComponent().getClassName());
        Robolectric.buildActivity(EvaluasiActivity.class, stack[1]).setup();
        assertEquals(1, DB.init().find(Notification.class, "isRead", false).getId().intValue());

        // in front, on the home tab, the dot shows it; behind the lock screen it is notified
        Notification first = DB.init().find(Notification.class, 1);
        // Marking the first notice read leaves none unread, so home starts without the dot.
        first.setRead(true);
        DB.init().saveObject(first);
        View dot = main(null).get().findViewById(R.id.red_dot);
        assertEquals(View.GONE, dot.getVisibility());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        inFront(true, false);
        notice("notification", "Ada kabar", "2024-05-02 09:00:00");
        // In front on the home tab the notice lights the dot instead of posting a notification.
        assertEquals(View.VISIBLE, dot.getVisibility());
        // what the message carries is broadcast to this app alone
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            if (sent.getComponent() == null) assertEquals(app.getPackageName(), sent.getPackage());
        assertNull(posted(6));
        // In front but locked, the notice is posted, and its stack's second intent opens
        // NotificationActivity.
        inFront(true, true);
        notice("notification", "Terkunci", "2024-05-02 10:00:00");
        assertEquals(NotificationActivity.class.getName(), shadowOf(posted(6).contentIntent).getSavedIntents()[1].getComponent().getClassName());
    }

    @Test
    public void forcePingPingsLastKnownLocation() {
        loggedIn();
        // Without a last known location force_ping sends nothing.
        push("action", "force_ping");
        assertTrue(server.pings.isEmpty());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-6.2);
        fix.setLongitude(106.8);
        fix.setTime(System.currentTimeMillis());
        // With a GPS fix set, the second push pings it; await runs the Retrofit answer until
        // LastLocation is stored, and the ping carries 101 from the home data.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        push("action", "force_ping");
        await(() -> DB.init().isExist(LastLocation.class));
        assertEquals(-6.2, server.pings.get(0).get("latitude"));
        assertEquals(101, server.pings.get(0).get("id_campaign_driver"));
    }
}
