/*
 * Loads and shows one rewarded ad through the "Rewards" controller and checks what a view leaves
 * behind. The controller is configured with a single unit, and loadAd reports through its
 * callback. getReadyUnit hands out the provider singleton. Showing it fires the close callback,
 * records a display time and raises a per-unit count in a JSON file.
 */
package com.bravefen.stepcounter;

import static com.bravefen.stepcounter.WorkoutTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravefen.stepcounter.Helpers.ActivitySubcription;
import com.bravefen.stepcounter.Helpers.ads.AdRegistry;
import com.bravefen.stepcounter.Helpers.ads.dateutil.FileStore;
import com.bravefen.stepcounter.Helpers.ads.display.AdManager;
import com.bravefen.stepcounter.Helpers.ads.display.AdUnit;
import com.bravefen.stepcounter.Helpers.ads.display.impl.shohin.RewardedAdProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    @Test
    public void controllerWithTheRewardedUnitLoadsAndShowsItAndCountsTheView() throws Exception {
        AdRulesTest.freshAds();
        Activity a = WorkoutTest.start(ActivitySubcription.class, null);
        AdManager c = AdRegistry.getController("Rewards").configure(new AdRegistry.AdConfigBuilder().addAdUnit("shohin_admob", "rw"));
        // One counter serves both callbacks: load adds 1 and close adds 10, so a total of 11 means
        // each ran exactly once.
        int[] done = {0};
        c.loadAd(a, () -> done[0]++);
        idle(0);
        assertEquals(1, done[0]);
        AdUnit unit = c.getReadyUnit(a);
        assertSame(RewardedAdProvider.getInstance(), unit);

        unit.setCloseCallback(() -> done[0] += 10);
        unit.show(a);
        idle(0);
        assertEquals(11, done[0]);
        // Once shown, the controller no longer reports a ready unit.
        assertFalse(c.isReady(a));
        assertTrue(c.getTimestampStore().getLastDisplayTime("shohin_admob") > 0);
        JSONObject counts = new JSONObject(FileStore.readText(new File(a.getFilesDir(), "Rewards_caching.json")));
        // The count file is in the files directory, named from the controller name plus
        // "_caching.json". Per-unit counts sit under "_caches".
        assertEquals(1, counts.getJSONObject("_caches").getInt("shohin_admob"));
    }
}
