/*
 * Works the water page inside MainActivity through clicks, dialogs and touches. The tests cover
 * choosing a cup and adding a drink, range checks on the daily goal and on cup sizes, and moving
 * between days. They also edit or delete logged entries while the progress bar, status text and
 * icon follow. Each test opens the page afresh and checks both the views and the rows
 * DrinkWaterDatabase holds.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.achievement.DrinkFragment;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.database.DrinkWaterDatabase;
import com.bravefen.stepcounter.model.DrinkWater;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * A fixed screen size gives the list and its rows real positions, which the touch check relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class WaterTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DrinkWaterDatabase db = new DrinkWaterDatabase(app);
    /**
     * Root view of the DrinkFragment found by openWaterPage; it stays null if no such fragment is
     * attached.
     */
    private View page;

    /**
     * Formats today moved by offset days with the given pattern: yyyy-MM-dd matches the database
     * keys and dd-MM-yyyy the page's date label.
     */
    private String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /**
     * Stores a profile name, builds the main screen, clicks the view that brings up the water
     * page, and keeps that fragment's root view in page.
     */
    private void openWaterPage() {
        StepPrefs.setKeyName(app, "Ann");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgStart3Main).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DrinkFragment) page = f.getView();
    }

    /**
     * 50 ms of looper time runs the work a click posts, along with any short delayed step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Types value into the field, presses OK and returns the dialog so the caller can check
     * whether it stayed open.
     */
    private static Dialog enter(Dialog d, int editId, String value) {
        ((EditText) d.findViewById(editId)).setText(value);
        click(d.getWindow().getDecorView(), R.id.btOk);
        return d;
    }

    /**
     * Returns the drawable resource the image was created from.
     */
    private static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Picking the second cup hides the selector, shows its 600 ml and moves the check mark. The
     * add button then stores one 600 ml row with cup type 2 for today. After 300 ms a
     * congratulation dialog shows the amount and closes from its close button.
     */
    @Test
    public void addsDrinkOfChosenCupAndCongratulates() {
        openWaterPage();
        assertEquals("0 / 2200 ml", text(page, R.id.tvStatusDrink));
        click(page, R.id.lnTypeSelectDrink);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cvTypeDrink).getVisibility());
        click(page, R.id.lnType2Drink);
        assertEquals(View.GONE, page.findViewById(R.id.cvTypeDrink).getVisibility());
        assertEquals("600 ml", text(page, R.id.tvAmountTypeSelectDrink));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgChecked2Drink).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.imgChecked1Drink).getVisibility());
        click(page, R.id.fabDrink);
        assertEquals("600 / 2200 ml", text(page, R.id.tvStatusDrink));
        assertEquals(View.GONE, page.findViewById(R.id.lnNothingDrink).getVisibility());
        List<DrinkWater> rows = db.getDrinksByDate(day(0, "yyyy-MM-dd"));
        assertEquals(1, rows.size());
        assertEquals(600, rows.get(0).getCurrentDrink());
        assertEquals(2, rows.get(0).getTypeCup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog congrat = ShadowDialog.getLatestDialog();
        assertTrue(congrat.isShowing());
        assertEquals("600 ml", text(congrat.getWindow().getDecorView(), R.id.tvAmountCongratulation));
        click(congrat.getWindow().getDecorView(), R.id.imgCloseCongratulation);
        assertFalse(congrat.isShowing());
    }

    /**
     * Goal entries above 15000 and at 0 give two different toasts. Non-numeric text leaves the
     * dialog open with the goal still 2200, and exactly 15000 is accepted.
     */
    @Test
    public void goalAndCupSizeAcceptOnlyTheirRanges() {
        openWaterPage();
        click(page, R.id.lnStatusDrink);
        Dialog goal = ShadowDialog.getLatestDialog();
        assertEquals("2200", ((EditText) goal.findViewById(R.id.edtEditTarget)).getText().toString());
        enter(goal, R.id.edtEditTarget, "15001");
        assertEquals(app.getString(R.string.drink_noti_1), ShadowToast.getTextOfLatestToast());
        enter(goal, R.id.edtEditTarget, "0");
        assertEquals(app.getString(R.string.drink_noti_2), ShadowToast.getTextOfLatestToast());
        enter(goal, R.id.edtEditTarget, "x");
        assertTrue(goal.isShowing());
        assertEquals(2200, StepPrefs.getDrinkGoal(app));
        enter(goal, R.id.edtEditTarget, "15000");
        assertFalse(goal.isShowing());
        assertEquals("0 / 15000 ml", text(page, R.id.tvStatusDrink));

        // A long click on the third cup opens its size editor, prefilled with the current 500.
        // Here 10001 and 0 both give the first toast, and 10000 is accepted.
        page.findViewById(R.id.lnType3Drink).performLongClick();
        idle();
        Dialog cup = ShadowDialog.getLatestDialog();
        assertEquals("500", ((EditText) cup.findViewById(R.id.edtEditSizeCup)).getText().toString());
        // Clearing toasts makes each check see only the toast from this entry, since the goal
        // dialog already showed the same text.
        ShadowToast.reset();
        enter(cup, R.id.edtEditSizeCup, "10001");
        assertEquals(app.getString(R.string.drink_noti_1), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        enter(cup, R.id.edtEditSizeCup, "0");
        assertEquals(app.getString(R.string.drink_noti_1), ShadowToast.getTextOfLatestToast());
        assertTrue(cup.isShowing());
        enter(cup, R.id.edtEditSizeCup, "10000");
        assertFalse(cup.isShowing());
        assertEquals("10000 ml", text(page, R.id.tvType3Drink));
        click(page, R.id.lnType3Drink);
        assertEquals("10000 ml", text(page, R.id.tvAmountTypeSelectDrink));
    }

    /**
     * Yesterday holds 250 ml and 1 March 2024 holds 400 ml. Away from today the page shows a
     * return-to-today link and hides the report link.
     */
    @Test
    public void changesTheShownDay() {
        db.insertDrink(new DrinkWater(day(-1, "yyyy-MM-dd"), "10:00", 2200, 250, 1));
        db.insertDrink(new DrinkWater("2024-03-01", "10:00", 2200, 400, 1));
        openWaterPage();
        click(page, R.id.imgPreDateDrink);
        assertEquals(day(-1, "dd-MM-yyyy"), text(page, R.id.tvDateDrink));
        assertEquals("250 / 2200 ml", text(page, R.id.tvStatusDrink));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnReturnTodayDrink).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lnReportDrink).getVisibility());
        // The add button logs to the shown day rather than to today, so yesterday ends up with two
        // rows.
        click(page, R.id.fabDrink);
        assertEquals(2, db.getDrinksByDate(day(-1, "yyyy-MM-dd")).size());
        RecyclerView list = page.findViewById(R.id.rvList);
        View entry = list.getChildAt(0);
        // Remembers a point inside yesterday's first row so the same spot can be touched after the
        // list empties.
        int x = entry.getLeft() + 10, y = entry.getTop() + 10;
        click(page, R.id.imgNextDateDrink);
        assertEquals(day(0, "dd-MM-yyyy"), text(page, R.id.tvDateDrink));
        assertEquals("0 / 2200 ml", text(page, R.id.tvStatusDrink));
        assertEquals(0, list.getChildCount());
        // Touching that point on the list's parent after switching to today must open no dialog,
        // showing that yesterday's rows left the list.
        View area = (View) list.getParent();
        Dialog before = ShadowDialog.getLatestDialog();
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnReportDrink).getVisibility());

        click(page, R.id.tvDateDrink);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so (2024, 2, 1) is 1 March 2024.
        picker.updateDate(2024, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("01-03-2024", text(page, R.id.tvDateDrink));
        assertEquals("400 / 2200 ml", text(page, R.id.tvStatusDrink));
        // One day back from 1 March 2024 lands on the leap day, 29 February.
        click(page, R.id.imgPreDateDrink);
        assertEquals("29-02-2024", text(page, R.id.tvDateDrink));
        click(page, R.id.tvDateDrink);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // (2023, 10, 20) is 20 November 2023.
        picker.updateDate(2023, 10, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("20-11-2023", text(page, R.id.tvDateDrink));
        click(page, R.id.lnReturnTodayDrink);
        assertEquals(day(0, "dd-MM-yyyy"), text(page, R.id.tvDateDrink));
        assertEquals(View.GONE, page.findViewById(R.id.lnReturnTodayDrink).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lnReportDrink).getVisibility());
    }

    /**
     * Today holds 1000 + 500 = 1500 of a 2000 goal. The bar's progress is the share of the goal
     * times 1000, here 750, and at that share the bar is blue with the 80 icon.
     */
    @Test
    public void editsAndDeletesEntriesWithProgressFollowing() {
        String today = day(0, "yyyy-MM-dd");
        StepPrefs.setDrinkGoal(app, 2000);
        db.insertDrink(new DrinkWater(today, "08:00", 2000, 1000, 1));
        db.insertDrink(new DrinkWater(today, "09:00", 2000, 500, 2));
        openWaterPage();
        ProgressBar bar = page.findViewById(R.id.prStatusDrink);
        assertEquals("1500 / 2000 ml", text(page, R.id.tvStatusDrink));
        assertEquals(750, bar.getProgress());
        assertEquals(app.getColor(R.color.blue_4), bar.getProgressTintList().getDefaultColor());
        assertEquals(R.drawable.ic_drink_80, icon(page.findViewById(R.id.imgStatusDrink)));
        RecyclerView list = page.findViewById(R.id.rvList);
        assertEquals("08:00", text(list.getChildAt(0), R.id.tvHourItemDrink));

        // Tapping the first row, 08:00 with 1000 ml, opens its edit dialog prefilled with that
        // amount.
        list.getChildAt(0).performClick();
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        View ev = edit.getWindow().getDecorView();
        assertEquals("1000", ((EditText) edit.findViewById(R.id.edtSizeEditDrink)).getText().toString());
        // 10001 ml is refused with a toast and the dialog stays open.
        enter(edit, R.id.edtSizeEditDrink, "10001");
        assertEquals(app.getString(R.string.drink_noti_1), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        ((EditText) edit.findViewById(R.id.edtSizeEditDrink)).setText("1500");
        click(ev, R.id.lnType4Drink);
        click(ev, R.id.lnHourEditDrink);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the edited time to 09:05 through the time picker.
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("09:05", text(ev, R.id.tvHourEditDrink));
        click(ev, R.id.btOk);
        assertFalse(edit.isShowing());
        // The edited 08:00 row now reads 09:05 and comes after the 09:00 row, both in the query
        // and in the list, so entries follow hour order.
        List<DrinkWater> rows = db.getDrinksByDate(today);
        assertEquals("09:05", rows.get(1).getHour());
        assertEquals(1500, rows.get(1).getCurrentDrink());
        assertEquals(4, rows.get(1).getTypeCup());
        assertEquals("09:00", text(list.getChildAt(0), R.id.tvHourItemDrink));
        assertEquals("1500 ml", text(list.getChildAt(1), R.id.tvTypeItemDrink));
        // 500 + 1500 reaches the goal: progress 1000, red tint and the 100 icon.
        assertEquals("2000 / 2000 ml", text(page, R.id.tvStatusDrink));
        assertEquals(1000, bar.getProgress());
        assertEquals(app.getColor(R.color.red_2), bar.getProgressTintList().getDefaultColor());
        assertEquals(R.drawable.ic_drink_100, icon(page.findViewById(R.id.imgStatusDrink)));

        // Deleting the first row, now the 09:00 one with 500 ml, leaves only the edited row and
        // drops the total to 1500.
        list.getChildAt(0).performClick();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.imgDeleteEditDrink);
        rows = db.getDrinksByDate(today);
        assertEquals(1, rows.size());
        assertEquals("09:05", rows.get(0).getHour());
        assertEquals("1500 / 2000 ml", text(page, R.id.tvStatusDrink));
        assertEquals(1, list.getChildCount());
    }
}
