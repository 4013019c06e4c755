/*
 * Checks the daily reminder. Opening settings with a stored goal schedules one repeating wake-up
 * alarm at the stored reminder time. Firing that alarm posts a notification whose title carries
 * the goal. Alarm and notification state are read through Robolectric's shadow services.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.bravefen.stepcounter.activity.SettingActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @Test
    public void dailyAlarmPostsGoalNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StepPrefs.setKeyGoal(app, 6000);
        Robolectric.buildActivity(SettingActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // There must be exactly one alarm. It is of RTC_WAKEUP type and repeats every 24 × 60 × 60
        // × 1000 = 86,400,000 ms.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        // The stored reminder time is a "yyyy-MM-dd HH:mm:ss" string in the default time zone, and
        // once parsed it must equal the alarm's trigger time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(StepPrefs.getKeyReminderTime(app)).getTime(), alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        // Idling runs whatever the fired alarm posted, so the notification exists before it is
        // looked up by its id.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(24234);
        // The title embeds the stored goal of 6000.
        assertEquals("Today's goal: 6000 steps", shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.noti_reminder_letgo), shadowOf(notification).getContentText().toString());
    }
}
