/*
 * Handles pushed messages that arrive as broadcasts with title, content and action extras, and
 * routes each one by its action. Forum messages and general, evaluation and forum-block notices
 * are stored through DB. Each is then shown as a system notification when the app is in the
 * background or the screen is locked; otherwise it is forwarded as an in-app broadcast to
 * "chat_page", "pemberitahuan" or "home". forum_unblocked only updates HomeData, and force_ping
 * asks LocationUpdatesReceiver for an immediate ping. Forum notifications list every stored
 * ForumMessageNotif in a messaging style, and the other notices list unread Notification records
 * in an inbox style.
 */
package com.selvazo.itop.driver.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.ForumMessage;
import com.selvazo.itop.driver.model.ForumMessageNotif;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.Notification;
import com.selvazo.itop.driver.ui.beranda.evaluasi.EvaluasiActivity;
import com.selvazo.itop.driver.ui.beranda.notification.NotificationActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.google.gson.Gson;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String action = intent.getStringExtra("action");

        // Sent for every action, known or not, before any null check. Screens see it even when the
        // branch below returns early. Like every broadcast below, it reaches this app alone.
        Intent restartIntent = new Intent("itop.NOTIF_INTENT");
        restartIntent.putExtra("content", content);
        restartIntent.putExtra("action", action);
        restartIntent.setAction("itop.NOTIF_INTENT");
        restartIntent.setPackage(context.getPackageName());
        context.sendBroadcast(restartIntent);

        // action is compared with equals without a null check, so every sender must set the action
        // extra.
        if (action.equals("new_forum_message")) {

            String message = intent.getStringExtra("message");

            // A missing extra ends handling here, after the general broadcast above has already
            // gone out.
            if (title == null || content == null || message == null)
                return;

            See.log("message content", message);

            Gson gson = new Gson();
            // message holds the JSON for one ForumMessage, which is saved in full before deciding
            // how to show it.
            ForumMessage data = gson.fromJson(message, ForumMessage.class);
            DB.init().saveObject(data);

            // The in-app route needs three things: the app in the foreground, the screen unlocked
            // and the forum page open. For example, an unlocked foreground app showing another
            // page takes the else branch and gets a system notification.
            if (!showNotification(context) && DBS.with(context).isForumPage()) {
                Intent sendNotificationIntent = new Intent("chat_page");
                sendNotificationIntent.putExtra("action", action);
                sendNotificationIntent.putExtra("content", content);
                sendNotificationIntent.setAction("chat_page");
                sendNotificationIntent.setPackage(context.getPackageName());
                context.sendBroadcast(sendNotificationIntent);
            } else {
                // Only the fields the notification displays are copied. Every saved
                // ForumMessageNotif becomes one line of the messaging style.
                ForumMessageNotif forumMessageNotif = new ForumMessageNotif();
                forumMessageNotif.setId(data.getId());
                forumMessageNotif.setSenderName(data.getSenderName());
                forumMessageNotif.setMessage(data.getMessage());
                forumMessageNotif.setCreatedAt(data.getCreatedAt());
                DB.init().saveObject(forumMessageNotif);
                // Posted under the forum id, so a new forum message replaces the previous forum
                // notification, whose style already lists all stored messages.
                createNotificationMessage(context, action, "Komunitas", data.getSenderName()+": "+data.getMessage(), Cons.ID_NOTIF_FORUM);
            }

        } else if (action.equals("forum_blocked")) {
            // The block message is saved before the null checks, so it is kept even if the
            // handling below returns early.
            DBS.with(context).saveBlockMess(content);

            // The null check below covers a missing HomeData, in which case the block flag is not
            // set.
            HomeData homeData = DB.init().find(HomeData.class);

            if (title == null || content == null || homeData == null)
                return;

            homeData.setForumBlocked(true);
            DB.init().saveObject(homeData);

            // The chat screen is told about the block whether or not a created_at extra follows.
            Intent sendNotificationIntent = new Intent("chat_page");
            sendNotificationIntent.putExtra("action", action);
            sendNotificationIntent.putExtra("content", content);
            sendNotificationIntent.setAction("chat_page");
            sendNotificationIntent.setPackage(context.getPackageName());
            context.sendBroadcast(sendNotificationIntent);

            String createdAt = intent.getStringExtra("created_at");
            // Without created_at, no Notification record is stored and neither a notification nor
            // a screen broadcast follows.
            if (createdAt == null)
                return;

            Notification notification = new Notification();
            notification.setId(DB.init().genId(Notification.class));
            notification.setTitle(title);
            notification.setContent(content);
            notification.setCreatedAt(createdAt);
            // Saved before createNotification runs, because that method builds its list from
            // database records, not from the values passed in.
            DB.init().saveObject(notification);

            // Background or locked screen gets a system notification. Otherwise an open
            // notification page receives "pemberitahuan", and any other foreground screen receives
            // "home".
            if (showNotification(context)) {
                See.log("this one");
                createNotification(context, action, title, content, Cons.ID_NOTIF);
            } else if (DBS.with(context).isNotifPage()) {
                See.log("this two");
                restartIntent = new Intent("pemberitahuan");
                restartIntent.putExtra("action", action);
                restartIntent.setAction("pemberitahuan");
                restartIntent.setPackage(context.getPackageName());
                context.sendBroadcast(restartIntent);
            } else {
                See.log("this three");
                restartIntent = new Intent("home");
                restartIntent.putExtra("action", action);
                restartIntent.setAction("home");
                restartIntent.setPackage(context.getPackageName());
                context.sendBroadcast(restartIntent);
            }

        } else if (action.equals("forum_unblocked")) {

            // Unblocking only clears the flag. No record, notification or screen broadcast
            // follows.
            HomeData homeData = DB.init().find(HomeData.class);

            if (title == null || content == null || homeData == null)
                return;

            homeData.setForumBlocked(false);
            DB.init().saveObject(homeData);

        } else if (action.equals("notification")) {

            // Here created_at must come from the sender. The evaluation branch makes its own with
            // DateTimeMasker.createAt instead.
            String createdAt = intent.getStringExtra("created_at");

            if (title == null || content == null || createdAt == null)
                return;


            Notification notification = new Notification();
            notification.setId(DB.init().genId(Notification.class));
            notification.setTitle(title);
            notification.setContent(content);
            notification.setCreatedAt(createdAt);
            DB.init().saveObject(notification);

            if (showNotification(context)) {
                createNotification(context, action, title, content, Cons.ID_NOTIF);
            } else if (DBS.with(context).isNotifPage()) {
                restartIntent = new Intent("pemberitahuan");
                restartIntent.putExtra("action", action);
                restartIntent.setAction("pemberitahuan");
                restartIntent.setPackage(context.getPackageName());
                context.sendBroadcast(restartIntent);
            } else {
                restartIntent = new Intent("home");
                restartIntent.putExtra("action", action);
                restartIntent.setAction("home");
                restartIntent.setPackage(context.getPackageName());
                context.sendBroadcast(restartIntent);
            }
        } else if (action.equals("evaluation")) {
            String createdAt = DateTimeMasker.createAt();
            if (title == null || content == null || createdAt == null)
                return;

            Notification notification = new Notification();
            notification.setId(DB.init().genId(Notification.class));
            notification.setTitle(title);
            // Only evaluation records get a type.
            notification.setType(action);
            notification.setContent(content);
            notification.setCreatedAt(createdAt);
            DB.init().saveObject(notification);

            if (showNotification(context)) {
                // Passes the saved record's id, so the notification opens EvaluasiActivity with
                // that id.
                createNotification(context, notification.getId(), action, title, content, Cons.ID_NOTIF);
            } else if (DBS.with(context).isNotifPage()) {
                restartIntent = new Intent("pemberitahuan");
                restartIntent.putExtra("action", action);
                restartIntent.setAction("pemberitahuan");
                restartIntent.setPackage(context.getPackageName());
                context.sendBroadcast(restartIntent);
            } else {
                restartIntent = new Intent("home");
                restartIntent.putExtra("action", action);
                restartIntent.setAction("home");
                restartIntent.setPackage(context.getPackageName());
                context.sendBroadcast(restartIntent);
            }
        } else if (action.equals("force_ping")) {
            // An explicit intent to LocationUpdatesReceiver. Its force-update branch reads the
            // last known location and pings it.
            Intent trigger = new Intent(context, LocationUpdatesReceiver.class);
            trigger.setAction("com.locwatcher.action.PROCESS_FORCE_UPDATES");
            context.sendBroadcast(trigger);
        }
    }

    // True when the app is not in the foreground or the screen is locked
    private boolean showNotification(Context context) {
        // getMyMemoryState fills in this process's importance level. A visible but not foreground
        // process still counts as background here.
        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(myProcess);
        if (myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
        }

        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }

    private void createNotificationMessage(Context context, String action, String title, String message, int id) {

        Intent notifIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        notifIntent.putExtra("action", action);
        PendingIntent pendingIntent;
        notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT: tapping opens MainActivity with the action extra, and
        // the pending intent can fire only once.
        pendingIntent = PendingIntent.getActivity(context, 0, notifIntent, PendingIntent.FLAG_ONE_SHOT);

        if(null == pendingIntent)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(null == notificationManager)
            return;

        // Read from the database, so the list already includes the message saved just before this
        // call. Nothing here removes rows, so each forum notification shows every stored message.
        List<ForumMessageNotif> list = DB.init().findAll(ForumMessageNotif.class);
        NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle("Komunitas");

        for(ForumMessageNotif messageNotif : list) {
            messagingStyle.addMessage(
                    new NotificationCompat.MessagingStyle.Message(
                            messageNotif.getMessage(),
                            DateTimeMasker.strToLong(messageNotif.getCreatedAt()),
                            messageNotif.getSenderName()));
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Itop Driver");

        notificationBuilder.setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setAutoCancel(true)
                .setSmallIcon(action.equals("new_forum_message") ? R.drawable.ic_notif_chat : R.drawable.ic_notif_driver)
                .setLights(Color.BLUE, 300, 100)
                .setContentIntent(pendingIntent)
                .setOngoing(false)
                .setChannelId("Itop Driver")
                .setStyle(messagingStyle)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        // Both notification paths here and the location receiver use channel id "Itop Driver".
        // Once it exists, Android keeps its importance and alert settings, so these values matter
        // only at first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("Itop Driver", "Komunitas", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Komunitas");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

            notificationManager.createNotificationChannel(notificationChannel);
        }


        notificationManager.notify(id, notificationBuilder.build());
    }

    private void createNotification(Context context, String action, String title, String message, int id) {
        // Callers pass 0 as idRef, which only the evaluation case reads.
        createNotification(context, 0, action, title, message, id);
    }

    private void createNotification(Context context, int idRef, String action, String title, String message, int id) {
        Intent notifIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        PendingIntent pendingIntent;
        // Each handled action builds a back stack with MainActivity under the target screen, so
        // Back from the target returns to MainActivity. Any other action gets no pending intent
        // and posts nothing.
        switch (action) {
            case "notification":
            case "forum_blocked":
                Intent to = new Intent(context, NotificationActivity.class);
                to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                stackBuilder.addNextIntent(notifIntent);
                stackBuilder.addNextIntent(to);
                // Request code 99 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with
                // that code, so only the latest notification's extras, such as the evaluation id,
                // stay live.
                pendingIntent = stackBuilder.getPendingIntent(99, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            case "evaluation":
                to = new Intent(context, EvaluasiActivity.class);
                to.putExtra("id", idRef);
                to.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                stackBuilder.addNextIntent(notifIntent);
                stackBuilder.addNextIntent(to);
                pendingIntent = stackBuilder.getPendingIntent(99, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            default:
                pendingIntent = null;
        }

        if(null == pendingIntent)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(null == notificationManager)
            return;

        // Only records with isRead false are listed, one inbox line per record's content.
        List<Notification> list = DB.init().findAll(Notification.class, "isRead", false);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();


        for(Notification notification : list) {
            style.addLine(notification.getContent());
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Itop Driver");

        // The title shows the unread count; three unread records give "3 Pemberitahuan Itop
        // Driver".
        notificationBuilder.setContentTitle(list.size()+" "+"Pemberitahuan Itop Driver")
                .setContentText(title)
                .setTicker(message)
                .setAutoCancel(true)
                .setSmallIcon(action.equals("new_forum_message") ? R.drawable.ic_notif_chat : R.drawable.ic_notif_driver)
                .setLights(Color.BLUE, 300, 100)
                .setContentIntent(pendingIntent)
                .setOngoing(false)
                .setStyle(style)
                .setChannelId("Itop Driver")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("Itop Driver", "Komunitas", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("Komunitas");
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

            notificationManager.createNotificationChannel(notificationChannel);
        }


        // Every shown caller passes Cons.ID_NOTIF, so each post replaces the previous general
        // notification instead of adding another.
        notificationManager.notify(id, notificationBuilder.build());
    }
}
