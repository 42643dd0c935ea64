/*
 * Turns each incoming Firebase message into a system notification that opens SplashScreen.
 * onMessageReceived reads message, type and AnotherActivity from the data payload and hands them,
 * with the title, to textNotify. textNotify builds the notification, posts it and sets the
 * launcher badge. The title field keeps its initial value unless the message carries a
 * notification payload; in that case it is replaced by the app_full_name string.
 */
package com.meltero.myhips;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltero.myhips.Activities.SplashScreen;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    String mtype="1";
    String title ="Higher Institute of Professional Studies";
    String image = "no";
    PendingIntent pendingIntent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String clickAction = ""+remoteMessage.getData().get("type");

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            try {
                String message = "" + remoteMessage.getData().get("message");
                String inType = "" + remoteMessage.getData().get("type");
                title = getResources().getString(R.string.app_full_name);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The data fields are read whether or not a notification payload exists. A missing message
        // or type becomes the text "null" through the "" + prefix, while a missing AnotherActivity
        // stays null.
        String message = "" + remoteMessage.getData().get("message");
        String inType = "" + remoteMessage.getData().get("type");
        String AnotherActivity = remoteMessage.getData().get("AnotherActivity");

        textNotify(message, title, inType, AnotherActivity);
    }

    private void textNotify(String data, String title, String inType, String AnotherActivity) {

        Intent intent = new Intent(this, SplashScreen.class);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK
        // replaces any existing task so the splash screen starts fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // SplashScreen receives the payload's AnotherActivity value under the same key, and that
        // value may be null.
        intent.putExtra("AnotherActivity", AnotherActivity);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent, and the newest message overwrites its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        // An empty title or the text "no" falls back to the app_full_name string.
        if (title.equalsIgnoreCase("") || title.equalsIgnoreCase("no") || title == null) {
            title = getResources().getString(R.string.app_full_name);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(data)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setStyle(bigTextStyle.bigText(data));

        Notification notification = builder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking below it.
        manager.notify(0, notification);
        // The badge count is set to 1 rather than incremented, so it shows 1 however many messages
        // have arrived.
        ShortcutBadger.applyCount(this, 1);
    }
}
