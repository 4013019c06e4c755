/*
 * Checks the static AppUtils helpers under Robolectric: rounding, step-to-calorie and
 * step-to-distance figures, clock and duration text, and date conversions. The Application is
 * passed as the context. Expected dates are built from the device's current clock with the same
 * pattern, so the date tests follow the day they run on.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravefen.stepcounter.preferences.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void roundingAndStepFigures() {
        // Expected values use a delta of 0, so the float results must match exactly. For example,
        // 1.26 at one decimal gives 1.3, and 1.5 at zero decimals rounds up to 2.
        assertEquals(1.3f, AppUtils.roundTo(1.26f, 1), 0f);
        assertEquals(2f, AppUtils.roundTo(1.5f, 0), 0f);
        assertEquals(1.23f, AppUtils.roundTo(1.234f, 2), 0f);
        assertEquals(1.2345f, AppUtils.roundTo(1.2345f, 3), 0f);
        // These are fixed reference figures: 11 steps give 0.3 kcal, 3400 steps give 2 km, and
        // 1000 steps give 0.59 km.
        assertEquals(0.3f, AppUtils.stepsToCalories(11), 0f);
        assertEquals(2f, AppUtils.stepsToKm(3400), 0f);
        assertEquals(0.59f, AppUtils.stepsToKm(1000), 0f);
    }

    @Test
    public void timeFormats() {
        // 3725000 ms is 1 h 2 min 5 s. formatTimeHhMm drops the seconds and zero-pads to "01:02".
        // 360000000 ms is 100 h, and the hours field grows past two digits instead of wrapping.
        assertEquals("01:02", AppUtils.formatTimeHhMm(3725000));
        assertEquals("100:00", AppUtils.formatTimeHhMm(360000000));
        // formatDurationWithHours prints h:mm:ss when there is at least one hour and mm:ss
        // otherwise; 65000 ms is 1 min 5 s, giving "01:05".
        assertEquals("1:02:05", AppUtils.formatDurationWithHours(3725000));
        assertEquals("01:05", AppUtils.formatDurationWithHours(65000));
        assertTrue(AppUtils.getCurrentTime(app).matches("\\d{2}:\\d{2}"));
    }

    @Test
    public void dateFormats() {
        // A yyyy-MM-dd input is rewritten as dd-MM-yyyy. An input that does not fit that pattern
        // comes back unchanged.
        assertEquals("05-04-2023", AppUtils.formatDate(app, "2023-04-05"));
        assertEquals("5.4.2023", AppUtils.formatDate(app, "5.4.2023"));
        assertEquals("January, 2023", AppUtils.formatMonthYear(app, "2023-01"));
        assertEquals("December, 2023", AppUtils.formatMonthYear(app, "2023-12"));
        // This uses the default locale and clock, the same ones the helpers are expected to use.
        // getDateWithColons is the same date with ':' in place of '-'.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(today, AppUtils.getTodayDate(app));
        assertEquals(today.replace('-', ':'), AppUtils.getDateWithColons(app));
        // Calendar.add with -1 handles month and year rollover, so the expected value is right on
        // the first day of a month too.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), AppUtils.getYesterdayDate(app));
    }
}
