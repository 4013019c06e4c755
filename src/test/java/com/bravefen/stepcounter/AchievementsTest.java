/*
 * Robolectric tests of the achievement page inside MainActivity and of ListAchievementActivity,
 * both reading rows written straight into StepCounterDatabase. Each test stores days relative to
 * today and opens the screen. It then checks the four summary texts, badge drawables, week bar
 * chart and list rows against numbers worked out from those rows.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.achievement.AchievementFragment;
import com.bravefen.stepcounter.activity.ListAchievementActivity;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AchievementsTest {
    /**
     * Built on the same application the activities run in, so rows written through db are the ones
     * they display.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final StepCounterDatabase db = new StepCounterDatabase(app);
    private MainActivity main;
    private View page;

    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    private void row(int offset, long step, float calo, int time, float km, int state) {
        // The date key is the day in yyyy-MM-dd form; the second argument is 0 in every row here.
        StepCounter s = new StepCounter(new SimpleDateFormat("yyyy-MM-dd").format(day(offset).getTime()), 0, step, calo, time, km);
        s.setStateComplete(state);
        db.insertStep(s);
    }

    private void openAchievementPage() {
        // A non-empty name keeps MainFlowHelper.showNextScreen from opening the profile form over
        // the main screen.
        StepPrefs.setKeyName(app, "Ann");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This click shows the AchievementFragment; idling lets the fragment transaction run
        // before its view is read.
        main.findViewById(R.id.lnStart4Main).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof AchievementFragment) page = f.getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Always steps, calories, time and distance text views, whichever tab is selected.
     */
    private String[] figures() {
        return new String[]{text(page, R.id.tvNumberStepArchievement), text(page, R.id.tvCaloArchievement),
                text(page, R.id.tvTimeArchievement), text(page, R.id.tvKmArchievement)};
    }

    private void tab(int i) {
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(i).select();
        idle();
    }

    private float[] bars() throws Exception {
        // Read by reflection; each entry's x must equal its index, so element i is bar i, oldest
        // day first.
        Field data = BarChart.class.getDeclaredField("data");
        data.setAccessible(true);
        List<BarEntry> entries = ((BarData) data.get(page.findViewById(R.id.barChartArchievement))).set.entries;
        float[] y = new float[entries.size()];
        for (int i = 0; i < y.length; i++) {
            assertEquals(i, entries.get(i).x, 0f);
            y[i] = entries.get(i).y;
        }
        return y;
    }

    private int[] badges(int... ids) {
        int[] res = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ImageView v = page.findViewById(ids[i]);
            // 0 for an empty badge, else the drawable resource the shadow reports it came from.
            res[i] = v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
        }
        return res;
    }

    @Test
    public void showsTodaysFiguresBadgesWeekChartAndListOfDays() throws Exception {
        // Yesterday has 8000 steps and today 6000: the first figure is today's steps, and the
        // other three show 8000 because yesterday is the only past day in each range.
        row(-1, 8000, 300f, 90, 5.5f, 1);
        row(0, 6000, 240.5f, 45, 4.2f, 0);
        openAchievementPage();
        assertArrayEquals(new String[]{"6000", "8000", "8000", "8000"}, figures());
        assertArrayEquals(new int[]{R.drawable.badget_step_5000, 0}, badges(R.id.lnBadge1, R.id.lnBadge2));
        // Seven bars end on today at index 6, so yesterday is bar 5 and days without rows are 0.
        assertArrayEquals(new float[]{0, 0, 0, 0, 0, 8000, 6000}, bars(), 0f);
        BarChart chart = page.findViewById(R.id.barChartArchievement);
        // Labels are weekday abbreviations: 6 is today, 0 is six days ago.
        assertEquals(new SimpleDateFormat("EE").format(day(0).getTime()), chart.getXAxis().formatter.getFormattedValue(6));
        assertEquals(new SimpleDateFormat("EE").format(day(-6).getTime()), chart.getXAxis().formatter.getFormattedValue(0));

        page.findViewById(R.id.imgListArchievement).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ListAchievementActivity list = Robolectric.buildActivity(ListAchievementActivity.class, next).setup().get();
        // The header shows the mean, (8000 + 6000) / 2 = 7000, and the list has one row per stored
        // day, today's first.
        assertEquals("7000", ((TextView) list.findViewById(R.id.tvstepListArchievement)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rvListArchievement);
        assertEquals(2, rows.getChildCount());
        assertEquals("6000", text(rows.getChildAt(0), R.id.tvStepItemArchievement));
    }

    @Test
    public void summariesPerTabSkipTodayAndCoverSevenAndThirtyDays() throws Exception {
        openAchievementPage();
        // With no rows, today's steps read 0 and the other three figures read "--".
        assertArrayEquals(new String[]{"0", "--", "--", "--"}, figures());
        // Day -i gets 10i + 1 steps, 1.25i calories, 10i time and 0.5i km, for i from 31 down to
        // 0.
        for (int i = 31; i >= 0; i--)
            row(-i, 10 * i + 1, i * 1.25f, i * 10, i * 0.5f, 0);
        openAchievementPage();
        // Today gives 1, yesterday 11, days 1 to 7 sum to 10 × 28 + 7 = 287, and days 1 to 30 to
        // 10 × 465 + 30 = 4680; today and day 31 stay out of both sums.
        assertArrayEquals(new String[]{"1", "11", "287", "4680"}, figures());
        assertEquals("Steps", text(page, R.id.tvTypeArchievement));
        tab(1);
        // Distance tab: 0.5 × 28 = 14.0 and 0.5 × 465 = 232.5; bar 0 is day -6 at 0.5 × 6 = 3.
        assertArrayEquals(new String[]{"0.0", "0.5", "14.0", "232.5"}, figures());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnDistanceArchi).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lnStepArchi).getVisibility());
        assertEquals(3f, bars()[0], 0f);
        tab(2);
        // Calories are the same sums times 1.25, and bar 0 is 6 × 1.25 = 7.5.
        assertArrayEquals(new String[]{"0.0", "1.25", "35.0", "581.25"}, figures());
        assertEquals("Calories Chart", text(page, R.id.tvTypeChartAchievement));
        assertEquals(7.5f, bars()[0], 0f);
        tab(3);
        // Time figures split the stored value into hours and minutes: 280 gives 04:40 and 4650
        // gives 77:30. The bars keep the raw values, from 60 on day -6 down to 0 today.
        assertArrayEquals(new String[]{"00:00", "00:10", "04:40", "77:30"}, figures());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnTimeArchi).getVisibility());
        assertArrayEquals(new float[]{60, 50, 40, 30, 20, 10, 0}, bars(), 0f);
    }

    @Test
    public void weekChartPlacesEachDayOnItsOwnBar() throws Exception {
        // Day -10 falls outside the week and is dropped; day -3 lands on bar 6 - 3 = 3.
        row(-10, 9999, 0f, 0, 0f, 0);
        row(-3, 500, 0f, 0, 0f, 0);
        row(0, 700, 0f, 0, 0f, 0);
        openAchievementPage();
        assertArrayEquals(new float[]{0, 0, 0, 500, 0, 0, 700}, bars(), 0f);
    }

    @Test
    public void badgesFollowTheBestValuesTiers() {
        // Values sit just under tiers: 14999 steps earns the 5000 and 10000 badges but not the
        // third, and 239 time earns 2 hrs but not the next. 249.99 calories and 7.99 km earn none.
        row(-1, 14999, 249.99f, 239, 7.99f, 0);
        openAchievementPage();
        assertArrayEquals(new int[]{R.drawable.badget_step_5000, R.drawable.badget_step_10000, 0},
                badges(R.id.lnBadge1, R.id.lnBadge2, R.id.lnBadge3));
        assertArrayEquals(new int[]{0}, badges(R.id.lnBadge11));
        assertArrayEquals(new int[]{R.drawable.badget_time_2hrs, 0}, badges(R.id.lnBadge111, R.id.lnBadge222));
        assertArrayEquals(new int[]{0}, badges(R.id.lnBadge1111));

        // Today lands exactly on tiers, which shows the bounds are inclusive: 15000 steps, 500
        // calories and 90 km each earn their badge.
        row(0, 15000, 500f, 2399, 90f, 0);
        // The step-change broadcast makes the open page reload, so badges and today's steps update
        // without reopening it.
        app.sendBroadcast(new Intent("com.ddh.smb.changestep"));
        idle();
        assertArrayEquals(new int[]{R.drawable.badget_step_15000, 0}, badges(R.id.lnBadge3, R.id.lnBadge4));
        assertArrayEquals(new int[]{R.drawable.badget_calo_500, 0}, badges(R.id.lnBadge22, R.id.lnBadge33));
        assertArrayEquals(new int[]{R.drawable.badget_time_30hrs, 0}, badges(R.id.lnBadge555, R.id.lnBadge666));
        assertArrayEquals(new int[]{R.drawable.badget_distance_8km, R.drawable.badget_distance_90km},
                badges(R.id.lnBadge1111, R.id.lnBadge6666));
        assertEquals("15000", text(page, R.id.tvNumberStepArchievement));
    }

    @Test
    public void listShowsEveryDayAndTruncatedAverages() {
        row(-2, 3333, 1.111f, 10, 1f, 1);
        row(-1, 3334, 2.222f, 20, 2f, 0);
        row(0, 3334, 3.333f, 31, 4f, 1);
        ListAchievementActivity list = Robolectric.buildActivity(ListAchievementActivity.class).setup().get();
        View v = list.getWindow().getDecorView();
        // Means are truncated, not rounded: 10001 / 3 = 3333.67 shows 3333, and 6.666 / 3, 61 / 3
        // and 7 / 3 show 2.22, 00:20 and 2.33.
        assertEquals("3333", text(v, R.id.tvstepListArchievement));
        assertEquals("2.22", text(v, R.id.tvCaloListArchievement));
        assertEquals("00:20", text(v, R.id.tvTimeListArchievement));
        assertEquals("2.33", text(v, R.id.tvKmListArchievement));
        RecyclerView rows = list.findViewById(R.id.rvListArchievement);
        View first = rows.getChildAt(0);
        // Rows run newest first, so row 0 is today with its own 31 and 4.0.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day(0).getTime()), text(first, R.id.tvDateItemListArchievement));
        assertEquals("00:31", text(first, R.id.tvTimeItemListArchievement));
        assertEquals("4.0", text(first, R.id.tvKmItemListArchievement));
        // A day with state 1 gets the translucent tint and one with state 0 gets gray_5.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.translucent), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) first.findViewById(R.id.imgCompleteItemListArchievement)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.gray_5), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) rows.getChildAt(1).findViewById(R.id.imgCompleteItemListArchievement)).getColorFilter());
    }
}
