/*
 * Receives push messages, copies their data fields into an explicit Intent aimed at
 * NotificationReceiver, and broadcasts it with the action itop.NOTIF_INTENT. Any exception in
 * reading or broadcasting is printed and not rethrown, so a bad message is dropped silently.
 */
package com.selvazo.itop.driver.fcm;

import android.content.Intent;

import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.service.NotificationReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FirebaseMsgService extends FirebaseMessagingService {
    
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            See.log("notif", data.toString());

            createNotification(data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void createNotification(Map<String, String> data) {
        try {
            Intent notificationIntent = new Intent(this, NotificationReceiver.class);
            // Title and content are copied for every action, and keys missing from the data become
            // null extras.
            notificationIntent.putExtra("action", data.get("action"));
            notificationIntent.putExtra("title", data.get("title"));
            notificationIntent.putExtra("content", data.get("content"));

            // If the data has no action key, this equals call throws, and the catch below skips
            // the broadcast. Only new_forum_message adds message, and only notification or
            // forum_blocked add created_at.
            if (data.get("action").equals("new_forum_message"))
            {
                notificationIntent.putExtra("message", data.get("message"));
            }
            else if (data.get("action").equals("notification") || data.get("action").equals("forum_blocked"))
            {
                notificationIntent.putExtra("created_at", data.get("created_at"));
            }

            notificationIntent.setAction("itop.NOTIF_INTENT");
            sendBroadcast(notificationIntent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
