/*
 * Both daily alarms end in PostNotification, which makes sure the reminder channel exists and
 * posts a notification that opens HomeActivity when tapped and then clears itself.
 */
package com.evmetix.photo.slideshow.maker.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evmetix.photo.slideshow.maker.HomeActivity;
import com.evmetix.photo.slideshow.maker.R;

/**
 * Receives the daily 10:00 alarm set by HomeActivity.MorningTask and posts the morning reminder.
 */
public class MorningReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        PostNotification(context, 1, "Good morning!", "Turn today's photos into a slideshow video.");
    }

    /**
     * Posts a notification whose tap opens HomeActivity.
     */
    static void PostNotification(Context context, int notification_id, String title, String text) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; creating an existing one again keeps the user's
        // settings for it, so doing this on each alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Daily reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent home_intent = new Intent(context, HomeActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP closes any
        // screens above a HomeActivity already in the task.
        home_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The notification id doubles as request code, so the morning (1) and evening (2) intents
        // stay separate rather than one updating the other.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notification_id, home_intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_menu_gallery)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(notification_id, builder.build());
    }
}
