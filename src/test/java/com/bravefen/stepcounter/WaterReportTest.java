/*
 * Checks the water report screen: opening it from the water page, its weekly and monthly averages,
 * its completion percentage and goal-met count, and a month bar chart with one bar per day that
 * pages across months and years. Drinks are written straight into DrinkWaterDatabase with dates
 * relative to the real current day, so the expectations hold whatever day the tests run.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravefen.stepcounter.achievement.DrinkFragment;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.activity.ReportDrinkActivity;
import com.bravefen.stepcounter.database.DrinkWaterDatabase;
import com.bravefen.stepcounter.model.DrinkWater;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WaterReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DrinkWaterDatabase db = new DrinkWaterDatabase(app);

    /**
     * Returns the current time moved by offset units of the given Calendar field.
     */
    private static Calendar cal(int field, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(field, offset);
        return c;
    }

    /**
     * Stores one drink under the day's yyyy-MM-dd date with a fixed 10:00 hour, 2200 as the third
     * field and cup type 1, so only the date and amount vary.
     */
    private void drink(Calendar c, int ml) {
        db.insertDrink(new DrinkWater(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "10:00", 2200, ml, 1));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The chart header is expected as the English full month name, a comma and the year.
     */
    private static String month(Calendar c) {
        return new SimpleDateFormat("MMMM, yyyy", Locale.ENGLISH).format(c.getTime());
    }

    /**
     * Reads the chart's data through its private field by reflection. The chart always holds 31
     * entries, and the bar for day d sits at index d - 1 with x equal to d.
     */
    private static float bar(Activity a, int day) throws Exception {
        Field data = BarChart.class.getDeclaredField("data");
        data.setAccessible(true);
        List<BarEntry> bars = ((BarData) data.get(a.findViewById(R.id.barChartDrinkReport))).set.entries;
        assertEquals(31, bars.size());
        assertEquals(day, bars.get(day - 1).x, 0f);
        return bars.get(day - 1).y;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private ReportDrinkActivity report() {
        return Robolectric.buildActivity(ReportDrinkActivity.class).setup().get();
    }

    /**
     * The week figure is (2000 + 1500) / 7 = 500, and the month figure is (2000 + 1500 + 3000) /
     * 30 = 216 after truncation; the drink 40 days back falls outside both. Completion is the week
     * average over the 2200 default goal as a whole percent, so 500 / 2200 gives 22. No day in the
     * week reaches 2200, hence 0 times.
     */
    @Test
    public void opensFromWaterPageWithAveragesAndMonthChart() throws Exception {
        drink(cal(Calendar.DATE, 0), 2000);
        drink(cal(Calendar.DATE, -3), 1500);
        drink(cal(Calendar.DATE, -20), 3000);
        drink(cal(Calendar.DATE, -40), 9999);
        StepPrefs.setKeyName(app, "Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgStart3Main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DrinkFragment) f.getView().findViewById(R.id.lnReportDrink).performClick();
        // Five seconds of idling gives the report click time to start the next screen before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportDrinkActivity.class.getName(), next.getComponent().getClassName());
        ReportDrinkActivity r = Robolectric.buildActivity(ReportDrinkActivity.class, next).setup().get();
        assertEquals("500 ml", text(r, R.id.tvWeekDrinkReport));
        assertEquals("216 ml", text(r, R.id.tvMonthDrinkReport));
        assertEquals("22", text(r, R.id.tvCompletionDrinkReport));
        assertEquals("0 times", text(r, R.id.tvFrequencyDrinkReport));
        assertEquals(month(cal(Calendar.DATE, 0)), text(r, R.id.tvMonthChartDrinkReport));
        assertEquals(2000f, bar(r, cal(Calendar.DATE, 0).get(Calendar.DAY_OF_MONTH)), 0f);
    }

    /**
     * Seven drinks of 200 six days back make 1400 on the oldest day of the 7-day window. That
     * gives a week average of 200 and the 1 time the goal of 1000 was met. The month window also
     * takes 7000 and 3000 from 7 and 29 days back, giving 11400 / 30 = 380, while drinks 30 days
     * back and tomorrow stay out. Completion 200 / 1000 gives 20.
     */
    @Test
    public void sumsCoverTheLastSevenAndThirtyDays() {
        StepPrefs.setDrinkGoal(app, 1000);
        for (int i = 0; i < 7; i++)
            drink(cal(Calendar.DATE, -6), 200);
        drink(cal(Calendar.DATE, -7), 7000);
        drink(cal(Calendar.DATE, -29), 3000);
        drink(cal(Calendar.DATE, -30), 50000);
        drink(cal(Calendar.DATE, 1), 50000);
        ReportDrinkActivity r = report();
        assertEquals("200 ml", text(r, R.id.tvWeekDrinkReport));
        assertEquals("380 ml", text(r, R.id.tvMonthDrinkReport));
        assertEquals("20", text(r, R.id.tvCompletionDrinkReport));
        assertEquals("1 times", text(r, R.id.tvFrequencyDrinkReport));
    }

    /**
     * Two drinks today sum into a single 700 bar, while the drink a year back appears in none of
     * the months checked.
     */
    @Test
    public void chartSumsEachDayOfTheShownMonth() throws Exception {
        Calendar today = cal(Calendar.DATE, 0);
        Calendar last = cal(Calendar.MONTH, -1);
        last.set(Calendar.DAY_OF_MONTH, 15);
        drink(today, 300);
        drink(today, 400);
        drink(last, 800);
        drink(cal(Calendar.YEAR, -1), 5000);
        ReportDrinkActivity r = report();
        assertEquals(700f, bar(r, today.get(Calendar.DAY_OF_MONTH)), 0f);
        click(r, R.id.imgPreDateDrinkReport);
        assertEquals(month(last), text(r, R.id.tvMonthChartDrinkReport));
        assertEquals(800f, bar(r, 15), 0f);
        // Last month's chart has a bar only on day 15, so today's day of month shows 800 just when
        // it is also the 15th.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) == 15 ? 800f : 0f, bar(r, today.get(Calendar.DAY_OF_MONTH)), 0f);
        click(r, R.id.imgNextDateDrinkReport);
        click(r, R.id.imgNextDateDrinkReport);
        assertEquals(month(cal(Calendar.MONTH, 1)), text(r, R.id.tvMonthChartDrinkReport));
        assertEquals(0f, bar(r, 15), 0f);
        // From next month, MONTH + 2 clicks back land in December of last year; with today in May
        // (MONTH 4) that is 6 clicks back from June. One click forward must then cross into
        // January of this year.
        for (int i = 0; i <= today.get(Calendar.MONTH) + 1; i++)
            click(r, R.id.imgPreDateDrinkReport);
        assertEquals("December, " + (today.get(Calendar.YEAR) - 1), text(r, R.id.tvMonthChartDrinkReport));
        click(r, R.id.imgNextDateDrinkReport);
        assertEquals("January, " + today.get(Calendar.YEAR), text(r, R.id.tvMonthChartDrinkReport));
    }
}
