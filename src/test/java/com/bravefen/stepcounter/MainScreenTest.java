/*
 * Exercises MainActivity in six areas: tabs and bottom-bar buttons keeping the ViewPager,
 * TabLayout and highlighted label in step; drawer and icon buttons opening their screens; the
 * streak tooltip; streak-freeze handling on resume against StepCounterDatabase rows; and the
 * six-step tips tour. Helpers set a user name and idle the main looper for ten seconds. Between
 * idles they draw the decor view into a bitmap, so draw-time work also runs before clicks are
 * checked.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bravefen.stepcounter.Helpers.ActivitySubcription;
import com.bravefen.stepcounter.activity.ListAchievementActivity;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.activity.SettingActivity;
import com.bravefen.stepcounter.activity.WorkoutActivity;
import com.bravefen.stepcounter.activity.tutorial.JBTutorialActivity;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup lets delayed start-up tasks run before the test reads any view.
     */
    private ActivityController<MainActivity> main() {
        StepPrefs.setKeyName(app, "Ann");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Robolectric does not run draw passes on its own. Drawing the decor view once between two
     * idles makes work done while drawing happen too. Bitmap.createBitmap throws on a zero width
     * or height, so the decor must already be laid out.
     */
    private static void settle(MainActivity a) {
        View decor = a.getWindow().getDecorView();
        idle();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /**
     * The click is settled first so that navigation posted later, for example after the drawer
     * closes, has run. Each call then takes the next started Intent.
     */
    private static String opens(MainActivity a, int id) {
        a.findViewById(id).performClick();
        settle(a);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Pager and tabs must agree on the page, and that page's label must be in the blue_4 colour.
     */
    private static void assertPage(MainActivity a, int page, int textId) {
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(page, ((ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(page, tabs.getSelectedTabPosition());
        assertEquals(ContextCompat.getColor(a, R.color.blue_4), ((TextView) a.findViewById(textId)).getCurrentTextColor());
    }

    @Test
    public void pagesStayInStepAndDrawerAndIconsOpenTheirScreens() {
        StepPrefs.setStreak(app, 7);
        MainActivity a = main().get();
        assertEquals("7", ((TextView) a.findViewById(R.id.tvStreakMain)).getText().toString());
        assertEquals(4, ((TabLayout) a.findViewById(R.id.tabLayout)).getTabCount());
        // The screen opens on page 1, the second tab.
        assertPage(a, 1, R.id.tvStart2Main);
        a.findViewById(R.id.lnStart1Main).performClick();
        assertPage(a, 0, R.id.tvStart1Main);
        assertEquals(ContextCompat.getColor(a, R.color.gray_6), ((TextView) a.findViewById(R.id.tvStart2Main)).getCurrentTextColor());
        a.findViewById(R.id.imgStart3Main).performClick();
        assertPage(a, 2, R.id.tvStart3Main);
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(3).select();
        assertPage(a, 3, R.id.tvStart4Main);

        a.findViewById(R.id.btnMenu).performClick();
        settle(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals(ListAchievementActivity.class.getName(), opens(a, R.id.btnMenuAchievement));
        // Opening a screen from the drawer also closes the drawer.
        assertFalse(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals(ActivitySubcription.class.getName(), opens(a, R.id.btnRemoveAds));
        assertEquals(JBTutorialActivity.class.getName(), opens(a, R.id.btnMenuHowtoUse));
        assertEquals(SettingActivity.class.getName(), opens(a, R.id.imgSettingMain));
        assertEquals(WorkoutActivity.class.getName(), opens(a, R.id.imgWorkoutMain));

        a.findViewById(R.id.imgStateStreakMain).performClick();
        idle();
        // The tooltip is the latest popup window the shadow application tracked. Its content must
        // hold exactly one view with the streak tooltip text.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> texts = new ArrayList<>();
        tip.getContentView().findViewsWithText(texts, app.getString(R.string.tooltip_streak), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(tip.isShowing());
        assertEquals(1, texts.size());
    }

    /**
     * offset counts days from today, for example -1 for yesterday. The pattern is the same
     * yyyy-MM-dd that the rows are stored and looked up by.
     */
    private static String date(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * Inserts an all-zero row for that day with the given completion state.
     */
    private static void day(StepCounterDatabase db, int offset, int complete) {
        StepCounter s = new StepCounter(date(offset), 0, 0, 0, 0, 0);
        s.setStateComplete(complete);
        db.insertStep(s);
    }

    @Test
    public void streakFreezeCoversMissedYesterdayOnResume() {
        StepCounterDatabase db = new StepCounterDatabase(app);
        // The rows are today incomplete, yesterday incomplete and the day before complete, with a
        // streak of 4 and the goal-complete flag set. With freeze off, the first resume shows no
        // notice.
        day(db, 0, 0);
        day(db, -1, 0);
        day(db, -2, 1);
        StepPrefs.setStreak(app, 4);
        StepPrefs.setCompleteGoal(app, true);
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        View notice = a.findViewById(R.id.rlNotiInapp);
        TextView title = a.findViewById(R.id.tvTitleNoti);
        assertEquals(View.GONE, notice.getVisibility());

        // With freeze on, a resume keeps the streak at 4, marks yesterday complete, uses up the
        // freeze and shows the noti_title_7 notice.
        StepPrefs.setFreezeStreak(app, true);
        c.pause().resume();
        idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(app.getString(R.string.noti_title_7), title.getText().toString());
        assertEquals(4, StepPrefs.getStreak(app));
        assertFalse(StepPrefs.getFreezeStreak(app));
        assertEquals(1, db.getStepByDay(date(-1)).getStateComplete());
        a.findViewById(R.id.tvOkNoti).performClick();
        assertEquals(View.GONE, notice.getVisibility());

        // With the freeze used up, another resume shows nothing.
        c.pause().resume();
        assertEquals(View.GONE, notice.getVisibility());

        // Here yesterday is reset to incomplete and the goal flag cleared, with freeze on again.
        // The resume now shows noti_title_6, resets the streak to 0 and updates the label.
        day(db, -1, 0);
        StepPrefs.setCompleteGoal(app, false);
        StepPrefs.setFreezeStreak(app, true);
        c.pause().resume();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(app.getString(R.string.noti_title_6), title.getText().toString());
        assertEquals(0, StepPrefs.getStreak(app));
        assertEquals("0", ((TextView) a.findViewById(R.id.tvStreakMain)).getText().toString());
    }

    /**
     * The tour's TapTargetView must be the decor's last child. The touch point is the target's
     * centre in the tip's own coordinates: the target's screen position minus the tip's, plus half
     * the target's size. A down and an up at that point make a tap on the highlighted target.
     */
    private static void tap(MainActivity a, int id) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View tip = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(tip instanceof TapTargetView);
        View target = a.findViewById(id);
        int[] t = new int[2], v = new int[2];
        target.getLocationOnScreen(t);
        tip.getLocationOnScreen(v);
        float x = t[0] - v[0] + target.getWidth() / 2f, y = t[1] - v[1] + target.getHeight() / 2f;
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tipsTourWalksSixTargetsMovingThePager() {
        MainActivity a = main().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int views = decor.getChildCount();
        a.findViewById(R.id.btnMenuTips).performClick();
        int[] ids = {R.id.imgStateStreakMain, R.id.imgWorkoutMain, R.id.lnStart1Main, R.id.lnStart2Main, R.id.imgStart3Main, R.id.lnStart4Main};
        // These are the pager pages expected after each tap; for example, the third target, the
        // first tab, moves the pager to page 0.
        int[] pages = {1, 1, 0, 1, 2, 2};
        for (int i = 0; i < 6; i++) {
            settle(a);
            tap(a, ids[i]);
            settle(a);
            assertEquals(pages[i], pager.getCurrentItem());
        }
        settle(a);
        // After the sixth tap the tip view is removed, so the decor has the same number of
        // children as before the tour.
        assertEquals(views, decor.getChildCount());
    }
}
