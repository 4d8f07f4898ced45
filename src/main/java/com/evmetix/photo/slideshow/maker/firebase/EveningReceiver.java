package com.evmetix.photo.slideshow.maker.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily 18:00 alarm set by HomeActivity.EveningTask and posts the evening reminder.
 */
public class EveningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MorningReceiver.PostNotification(context, 2, "Good evening!", "Make a slideshow of your day's photos.");
    }
}
