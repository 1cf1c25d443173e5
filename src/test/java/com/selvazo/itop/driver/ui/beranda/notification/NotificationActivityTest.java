package com.selvazo.itop.driver.ui.beranda.notification;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.fcm.FirebaseMsgService;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.Notification;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.beranda.evaluasi.EvaluasiActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends AppTestCase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void inFront(boolean front) {
        ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        me.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(me));
    }

    /** A message as the push service hands it to the app. */
    private void push(String action, String title) {
        Intent message = new Intent(app, FirebaseMsgService.class).putExtra("action", action).putExtra("title", title)
                .putExtra("content", title + " isi").putExtra("created_at", "2024-05-0" + title.length() + " 10:00:00");
        Robolectric.buildService(FirebaseMsgService.class, message).create().startCommand(0, 1);
        idle();
    }

    private static String titleAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listShowsNewestFirstMarksReadAndOpensEvaluation() {
        DB.init().saveObject(new Gson().fromJson("{\"id\":1,\"name\":\"Budi Santoso\"}", User.class));
        inFront(false);
        push("notification", "Satu");
        push("evaluation", "Dua");

        ApiServer.Row rated = new ApiServer.Row();
        rated.put("id_campaign_driver", 101);
        server.ratings.add(rated);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> DB.init().isExist(HomeData.class));
        View dot = home.get().findViewById(R.id.red_dot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        ((View) dot.getParent()).performClick();
        Intent opened = nextStarted(NotificationActivity.class);
        home.pause();
        inFront(true);

        ActivityController<NotificationActivity> page = Robolectric.buildActivity(NotificationActivity.class, opened).setup();
        ListView list = page.get().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Dua", titleAt(list, 0));
        assertFalse(DB.init().isExist(Notification.class, "isRead", false));
        assertTrue(DBS.with(app).isNotifPage());

        // a new one while the page is in front reaches it by the "pemberitahuan" broadcast
        push("notification", "Tiga!");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Tiga!", titleAt(list, 0));
        assertFalse(DB.init().isExist(Notification.class, "isRead", false));

        // the evaluation row opens the evaluation screen with its id; the other rows open nothing
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 1, 1);
        assertEquals(2, nextStarted(EvaluasiActivity.class).getIntExtra("id", 0));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        page.pause();
        assertFalse(DBS.with(app).isNotifPage());
        home.resume();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
