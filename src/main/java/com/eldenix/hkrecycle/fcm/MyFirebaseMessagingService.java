package com.eldenix.hkrecycle.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.eldenix.hkrecycle.R;
import com.eldenix.hkrecycle.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

/**
 * Turns FCM data messages into local notifications, honouring the user's notification switch and
 * chosen locale.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // A message may carry two subject/body pairs: sub/msg for English and sub1/msg1 for
            // every other locale. Missing keys give null.
            String sub = remoteMessage.getData().get("sub");
            String msg = remoteMessage.getData().get("msg");
            String sub1 = remoteMessage.getData().get("sub1");
            String msg1 = remoteMessage.getData().get("msg1");

            // Reads the same "user_data" file the fragments read. Notifications default to on and
            // the locale to "en" when never set.
            SharedPreferences prefs = getSharedPreferences("user_data", Context.MODE_PRIVATE);
            boolean enableNoti = prefs.getBoolean("notification", true);
            String loc = prefs.getString("localeControl", "en");

            // A pair is shown only if both its subject and body are non-empty. Otherwise nothing
            // is posted, even when the other locale's pair is filled in.
            if (enableNoti) {
                // English locale uses sub/msg, any other locale uses sub1/msg1
                if (loc.equalsIgnoreCase("en") && sub != null && !sub.isEmpty() &&
                        msg != null && !msg.isEmpty()) {
                    sendNotification(sub, msg);
                } else if (!loc.equalsIgnoreCase("en") && sub1 != null && !sub1.isEmpty() &&
                        msg1 != null && !msg1.isEmpty()) {
                    sendNotification(sub1, msg1);
                } else {
                    Log.d(TAG, "data empty");
                }
            } else {
                Log.d(TAG, "Notification Disabled");
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification shares this pending intent, so it stays valid after a tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id falls in 1000..9998, so each message normally gets its own notification instead
        // of replacing the last one. Two messages can still draw the same id.
        int notificationId = new Random().nextInt(8999) + 1000;
        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }
}
