/*
 * Exercises the settings screen: the custom and default step-goal buttons, four on/off switches,
 * and the reminder switch with its time picker. enterGoal opens the custom-goal dialog, types a
 * value and submits it. Each change is then read back from StepPrefs. The reminder part also
 * checks the alarm held by the shadow alarm manager.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravefen.stepcounter.activity.SettingActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The dialog submits through its negative button, and the idle afterwards runs whatever that
     * click posted before the caller asserts.
     */
    private void enterGoal(SettingActivity activity, String goal) {
        activity.findViewById(R.id.btGoalCustomtSetting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtCustomGoalDialog)).setText(goal);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goalSwitchesAndReminderTimeAreSaved() {
        StepPrefs.setKeyGoal(app, 5000);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Button custom = activity.findViewById(R.id.btGoalCustomtSetting);
        // The custom button shows the stored goal as its label.
        assertEquals("5000", custom.getText().toString());

        // A goal of 150 is refused with a toast and leaves 5000 stored. A goal of 200 is accepted
        // and shown on the button.
        enterGoal(activity, "150");
        assertEquals(app.getString(R.string.me_goal_required), ShadowToast.getTextOfLatestToast());
        assertEquals(5000, StepPrefs.getKeyGoal(app));
        enterGoal(activity, "200");
        assertEquals(200, StepPrefs.getKeyGoal(app));
        assertEquals("200", custom.getText().toString());
        activity.findViewById(R.id.btGoalDefaultSetting).performClick();
        // The default button stores 10000 and puts the custom button back to its generic label.
        assertEquals(10000, StepPrefs.getKeyGoal(app));
        assertEquals(app.getString(R.string.setting_step_goal_custom), custom.getText().toString());

        activity.findViewById(R.id.swSoundSetting).performClick();
        activity.findViewById(R.id.swNotGoalSetting).performClick();
        activity.findViewById(R.id.swDontMoveSetting).performClick();
        activity.findViewById(R.id.swDrinkWaterSetting).performClick();
        // One click turns each of the four switches off, so all four start on. A second click on
        // sound turns it back on.
        assertFalse(StepPrefs.getSound(app) || StepPrefs.getNotGoal(app) || StepPrefs.getNotMove(app) || StepPrefs.getDrinkWater(app));
        activity.findViewById(R.id.swSoundSetting).performClick();
        assertTrue(StepPrefs.getSound(app));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Turning the reminder off clears its flag and leaves no alarm scheduled. Turning it on
        // again sets the flag and opens a time picker.
        activity.findViewById(R.id.swReminderSetting).performClick();
        assertFalse(StepPrefs.getKeyReminder(app));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        activity.findViewById(R.id.swReminderSetting).performClick();
        assertTrue(StepPrefs.getKeyReminder(app));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePickerDialog) picker).updateTime(8, 15);
        ((TimePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After 8:15 is confirmed, the label shows the hour without a leading zero and the stored
        // time ends in 08:15:00. The next alarm fires at 8:15 local time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8:15", ((TextView) activity.findViewById(R.id.tvTimeReminderSetting)).getText().toString());
        assertTrue(StepPrefs.getKeyReminderTime(app).endsWith(" 08:15:00"));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
    }
}
