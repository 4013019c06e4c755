/*
 * Checks two StepPrefs rules against the shared-preferences store. The first splits a running step
 * total into 24 hourly slots and resets them when the stored day is stale. The second makes the
 * drink amount follow the chosen cup and its editable size list.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepPrefsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the raw hourly string straight into the preferences file, bypassing StepPrefs, so a
     * test can seed any slot values and any stored date.
     */
    private void storeHours(String hours) {
        app.getSharedPreferences("settinggggggggggggggggg", Context.MODE_PRIVATE).edit().putString("step_in_hour", hours).commit();
    }

    @Test
    public void hourlyStepsTakeTheRunningTotalAndResetOnANewDay() {
        int hour = AppUtils.getCurrentHour(app);
        StringBuilder hours = new StringBuilder();
        // Every hour before the current one holds 100, so the stored slots sum to 100 * hour; at
        // hour 9 a running total of 950 leaves 50 for slot 9.
        for (int i = 0; i < 24; i++) hours.append(i < hour ? 100 : 0).append('-');
        storeHours(hours + AppUtils.getDateWithColons(app));
        StepPrefs.updateStepInHour(app, 100L * hour + 50);
        List<Long> steps = StepPrefs.getStepsInHour(app);
        assertEquals(24, steps.size());
        assertEquals(50L, (long) steps.get(hour));
        assertEquals(100L * hour + 50, steps.stream().mapToLong(Long::longValue).sum());

        // A stored date that is not today makes the update wipe every slot, and the 500 passed
        // next is expected to land in none of them.
        storeHours(hours + "2000:01:01");
        StepPrefs.updateStepInHour(app, 500);
        assertEquals(new ArrayList<>(Collections.nCopies(24, 0L)), StepPrefs.getStepsInHour(app));
        // After a reset the 24 slots read "0-" each, which is 48 characters, so today's date
        // starts at index 48.
        assertEquals(AppUtils.getDateWithColons(app), StepPrefs.getStepInHour(app).substring(48));
    }

    @Test
    public void drinkAmountsPerCup() {
        // Cup 1 defaults to 300 and cup 2 to 600; cup numbers index the dash list from 1, so
        // setting cup 2 to 450 rewrites the second entry.
        assertEquals(300, StepPrefs.getCurrentDrinkAmount(app));
        StepPrefs.setDrinkCup(app, 2);
        assertEquals(600, StepPrefs.getCurrentDrinkAmount(app));
        StepPrefs.setTypeAmountDrink(app, 2, 450);
        assertEquals("300-450-500-100-150-200-250-150-180", StepPrefs.getTypeAmountDrink(app));
        assertEquals(450, StepPrefs.getCurrentDrinkAmount(app));
        assertEquals(500, StepPrefs.getDrinkAmount(app, 3));
    }
}
