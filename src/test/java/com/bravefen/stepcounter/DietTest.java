/*
 * Drives the diet page of MainActivity and the screens it opens. The helpers open the first
 * bottom-bar tab and take the DietFragment's view. They open a day or the shopping list by
 * clicking, then build the activity the main screen started from that exact Intent. The tests
 * cover standard and vegetarian meal plans, the five weekly shopping-list pages and their page
 * transform, and a changed vegetarian setting being picked up after leaving the tab and coming
 * back. The fixed screen qualifiers keep the layout, and so the number of grid cells laid out, the
 * same on every run.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravefen.stepcounter.achievement.DietFragment;
import com.bravefen.stepcounter.activity.DietDetailActivity;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.activity.ProductListActivity;
import com.bravefen.stepcounter.adapters.TabPagerAdapter;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DietTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private View page;

    private void openDietPage() {
        StepPrefs.setKeyName(app, "Ann");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lnStart1Main).performClick();
        idle();
        // page stays null if no DietFragment is attached, and every later lookup on it would then
        // throw. If several match, the last one is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DietFragment) page = f.getView();
    }

    /**
     * Robolectric's paused main looper only runs tasks as its clock moves. Idling for 5 s runs
     * every task due in that time, including delayed work such as page changes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each call takes the next started
     * activity in order. The Intent is passed to buildActivity so its extras reach the new screen.
     * setup() then takes it through create, start and resume.
     */
    private <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * index is zero-based while the label is one-based; for example, index 2 must show "Day 3".
     * The grid must have all seven day cells laid out as child views.
     */
    private DietDetailActivity openDay(int index) {
        RecyclerView grid = page.findViewById(R.id.rvList);
        assertEquals(7, grid.getChildCount());
        assertEquals("Day " + (index + 1), text(grid.getChildAt(index), R.id.tvDayItemDiet));
        grid.getChildAt(index).performClick();
        return follow(DietDetailActivity.class);
    }

    private View openProductList() {
        page.findViewById(R.id.frMealDiet).performClick();
        idle();
        return follow(ProductListActivity.class).getWindow().getDecorView();
    }

    /**
     * Inspects the view of the fragment the pager adapter returns for that position. That page
     * must already have a view, or the following lookup throws.
     */
    private static View week(View products, int index) {
        ViewPager pager = products.findViewById(R.id.viewPager);
        return ((TabPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void gridOfDaysOpensMealsAndWeeklyShoppingLists() {
        openDietPage();
        assertEquals("Standard diet", text(page, R.id.tvVegetarianDiet));
        DietDetailActivity detail = openDay(2);
        View d = detail.getWindow().getDecorView();
        assertEquals("Day 3", text(d, R.id.tvDayDietDetail));
        assertEquals("Muesli with milk\n", text(d, R.id.tvWeek1ttttttttProductList));
        assertEquals("Omelette with spinach\nRye bread\n", text(d, R.id.tvWeek5ProductList));

        View products = openProductList();
        TabLayout tabs = products.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Week 1", tabs.getTabAt(0).getText().toString());
        // Only the start of week 1's list is fixed; the full list is compared for week 5 below.
        assertTrue(text(week(products, 0), R.id.tvContentProductlist).startsWith("Oats\nMilk\nBananas\n"));
        // Selecting the last tab and idling moves the pager there, so week 5's page has a view to
        // read.
        tabs.getTabAt(4).select();
        idle();
        assertEquals("Tortilla wraps\nCelery\nBeef steak\nSweet potatoes\nStrawberries\nLentils\nTrout\nQuinoa\nPeppers\n",
                text(week(products, 4), R.id.tvContentProductlist));
    }

    @Test
    public void vegetarianSettingPicksPlansAndListsOnReturn() {
        StepPrefs.setVegetarian(app, true);
        openDietPage();
        assertEquals("Vegetarian diet", text(page, R.id.tvVegetarianDiet));
        View d = openDay(0).getWindow().getDecorView();
        assertEquals("Day 1", text(d, R.id.tvDayDietDetail));
        assertEquals("Oatmeal with soy milk\n1 banana\n", text(d, R.id.tvWeek1ttttttttProductList));
        assertEquals("A handful of almonds\n", text(d, R.id.tvWeek2ProductList));
        assertEquals("Chickpea curry\nBrown rice\n", text(d, R.id.tvWeek3ProductList));
        assertEquals("1 apple\n", text(d, R.id.tvWeek4ProductList));
        assertEquals("Tofu stir-fry with vegetables\n", text(d, R.id.tvWeek5ProductList));
        View products = openProductList();
        assertTrue(text(week(products, 0), R.id.tvContentProductlist).startsWith("Oats\nSoy milk\n"));
        // The current page stays fully opaque, while its neighbour is drawn at about half alpha
        // and 0.9 scale by the pager's page transform.
        assertEquals(1f, week(products, 0).getAlpha(), 0f);
        assertEquals(0.5f, week(products, 1).getAlpha(), 0.01f);
        assertEquals(0.9f, week(products, 1).getScaleX(), 0.01f);

        // Switching to the second tab and back to the first makes the diet page show the new
        // setting without rebuilding MainActivity.
        StepPrefs.setVegetarian(app, false);
        main.findViewById(R.id.lnStart2Main).performClick();
        idle();
        main.findViewById(R.id.lnStart1Main).performClick();
        idle();
        assertEquals("Standard diet", text(page, R.id.tvVegetarianDiet));
        d = openDay(0).getWindow().getDecorView();
        assertEquals("Oatmeal with milk\n1 banana\n", text(d, R.id.tvWeek1ttttttttProductList));
        assertTrue(text(week(openProductList(), 0), R.id.tvContentProductlist).startsWith("Oats\nMilk\n"));
    }
}
