/*
 * Posts the daily goal reminder notification whenever this receiver gets a broadcast. On Android O
 * and later it first creates a high-importance channel. It then builds the notification with
 * today's goal from StepPrefs in the title and a large icon from AppUtils.getWaterDrawable, and a
 * tap opens MainActivity. Steps that can throw are caught and logged, so the notification is still
 * posted with whatever parts succeeded.
 */
package com.bravefen.stepcounter.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Both fields are reassigned on every onReceive, so nothing carries over from one broadcast to
     * the next.
     */
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // If decoding fails, icon stays null and the notification is posted without a large icon.
        Bitmap icon = null;
        try {
            icon = BitmapFactory.decodeResource(context.getResources(),
                    AppUtils.getWaterDrawable(context));
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }

        try {
            // Channels exist only from Android O on. The builder below must use the same
            // "channel_iddddD" id, or the notification is not shown on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String channel_id = "channel_iddddD";
                CharSequence channel_name = "Notification Step counter Firebase";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_name, importance);
                notificationChannel.setDescription("Channel step counter description");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);

                notificationManager.createNotificationChannel(notificationChannel);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder = new NotificationCompat.Builder(context, "channel_iddddD");
        builder.setAutoCancel(true);

        builder.setSmallIcon(R.drawable.ic_noti_mini)
                .setTicker(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setColor(Color.RED);
        // Priority only takes effect below Android O; on O and later the channel's importance
        // decides instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MAX);
        }
        try {
            // The goal is formatted into the string resource. If that throws, an English title
            // carrying the same goal is used instead.
            builder.setContentTitle(context.getString(R.string.noti_reminder_today, "" + StepPrefs.getKeyGoal(context)));
        } catch (Exception e) {
            builder.setContentTitle("Goal of Today: " + StepPrefs.getKeyGoal(context) + " Steps");
            e.printStackTrace();
        }
        try {
            builder.setContentText(context.getString(R.string.noti_reminder_letgo));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        // A tap opens MainActivity, and setAutoCancel(true) above then removes the notification.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));


        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 24234 is also the id of StepCounterService's foreground notification, so posting here
        // replaces whichever notification currently holds that id.
        notificationManager.notify(24234, builder.build());
    }

}
