/*
 * Tests the profile form, which stores name, age, height, weight, goal, sex and diet in StepPrefs.
 * openedFrom reaches the form the way a user would: from the main screen on first run, or from a
 * settings or workout button. fill types the five text fields and presses start. Each test then
 * reads StepPrefs to see which values were saved, trimmed, refused or replaced by defaults, and
 * whether the form closed.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.activity.RequireInforActivity;
import com.bravefen.stepcounter.activity.SettingActivity;
import com.bravefen.stepcounter.activity.WorkoutActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProfileFormTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A button id of 0 means no click, because the main screen starts the form on its own. The
     * ten-second idle lets any delayed launch run before the started intent is taken and used to
     * build the form.
     */
    private RequireInforActivity openedFrom(Class<? extends Activity> screen, int button) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        if (button != 0) a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return Robolectric.buildActivity(RequireInforActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    private void fill(Activity a, String name, String age, String height, String weight, String goal) {
        ((EditText) a.findViewById(R.id.edtNameInfor)).setText(name);
        ((EditText) a.findViewById(R.id.edtAgeInfor)).setText(age);
        ((EditText) a.findViewById(R.id.edtHeightInfor)).setText(height);
        ((EditText) a.findViewById(R.id.edtWeightInfor)).setText(weight);
        ((EditText) a.findViewById(R.id.edtGoalInfor)).setText(goal);
        a.findViewById(R.id.btStartInfor).performClick();
    }

    /** WCAG contrast of a label's text against its background. */
    private static double contrast(TextView label) {
        // Computes (lighter + 0.05) / (darker + 0.05) from the relative luminance of the text and
        // background colours. For example, black on white gives (1 + 0.05) / (0 + 0.05) = 21. The
        // label's background must be a ColorDrawable, or the cast throws.
        double text = Color.luminance(label.getCurrentTextColor());
        double back = Color.luminance(((ColorDrawable) label.getBackground()).getColor());
        return (Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05);
    }

    @Test
    public void firstRunFormSavesProfile() {
        RequireInforActivity a = openedFrom(MainActivity.class, 0);
        // On first run, the back button must not close the form.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.imgFemaleInfor).performClick();
        TextView female = a.findViewById(R.id.tvFemale), male = a.findViewById(R.id.tvMale);
        // Both labels must reach a ratio of 4.5, and the selected and unselected labels must
        // differ in text colour.
        assertTrue(contrast(female) >= 4.5 && contrast(male) >= 4.5);
        assertNotEquals(female.getCurrentTextColor(), male.getCurrentTextColor());
        a.findViewById(R.id.radYesInfor).performClick();
        // Spaces around the name are trimmed before saving. Choosing female stores sex as false,
        // and the yes button stores vegetarian as true.
        fill(a, " Ann ", "30", "160", "55", "8000");
        assertTrue(a.isFinishing());
        assertEquals("Ann", StepPrefs.getKeyName(app));
        assertEquals(30, StepPrefs.getKeyAge(app));
        assertEquals(160, StepPrefs.getKeyHeight(app));
        assertEquals(55, StepPrefs.getKeyWeight(app));
        assertEquals(8000, StepPrefs.getKeyGoal(app));
        assertFalse(StepPrefs.getKeySex(app));
        assertTrue(StepPrefs.getVegetarian(app));
    }

    @Test
    public void blanksTakeDefaultsAndBadValuesKeepFormOpen() {
        StepPrefs.setKeyName(app, "Bo");
        RequireInforActivity a = openedFrom(SettingActivity.class, R.id.lnChangeInforSetting);
        assertEquals("Bo", ((EditText) a.findViewById(R.id.edtNameInfor)).getText().toString());
        // The age "4o" is not a number, so the form shows the check-again toast and stays open.
        // The name typed in the same submit is already saved anyway.
        fill(a, "Cy", "4o", "", "", "");
        assertFalse(a.isFinishing());
        assertEquals(app.getString(R.string.me_check_again), ShadowToast.getTextOfLatestToast());
        assertEquals("Cy", StepPrefs.getKeyName(app));

        // A goal of 150 is refused: the goal field is cleared and the stored goal stays 10000. The
        // valid age 40 from the same submit is still kept.
        fill(a, "Di", "40", "", "", "150");
        assertFalse(a.isFinishing());
        assertEquals(app.getString(R.string.me_goal_required), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) a.findViewById(R.id.edtGoalInfor)).getText().toString());
        assertEquals(10000, StepPrefs.getKeyGoal(app));
        assertEquals(40, StepPrefs.getKeyAge(app));

        // With every field blank, each value takes its default (User, 25, 175, 70 and a goal of
        // 1000) and the form closes.
        fill(a, "", "", "", "", "");
        assertTrue(a.isFinishing());
        assertEquals("User", StepPrefs.getKeyName(app));
        assertEquals(25, StepPrefs.getKeyAge(app));
        assertEquals(175, StepPrefs.getKeyHeight(app));
        assertEquals(70, StepPrefs.getKeyWeight(app));
        assertEquals(1000, StepPrefs.getKeyGoal(app));

        // When opened from the workout screen, the diet button saves at once without pressing
        // start. Back then closes the form, unlike on first run.
        a = openedFrom(WorkoutActivity.class, R.id.tvEditMe);
        a.findViewById(R.id.radNoInfor).performClick();
        assertFalse(StepPrefs.getVegetarian(app));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
