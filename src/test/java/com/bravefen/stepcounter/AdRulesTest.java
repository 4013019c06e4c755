/*
 * Robolectric tests of the ad rules kept by an AdRegistry controller and its helpers: which
 * configured unit is loaded, one-minute spacing of loads and displays, per-day impression limits,
 * and the JSON files that keep them. Static ad state is reset for each case, so a unit loaded or
 * loading in one test does not carry into the next.
 */
package com.bravefen.stepcounter;

import static com.bravefen.stepcounter.WorkoutTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bravefen.stepcounter.Helpers.ActivitySubcription;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager;
import com.bravefen.stepcounter.Helpers.ads.AdRegistry;
import com.bravefen.stepcounter.Helpers.ads.dateutil.DateUtils;
import com.bravefen.stepcounter.Helpers.ads.dateutil.FileStore;
import com.bravefen.stepcounter.Helpers.ads.display.AdManager;
import com.bravefen.stepcounter.Helpers.ads.display.impl.miseru.AdmobInterstitialUnit;
import com.bravefen.stepcounter.Helpers.ads.display.impl.shohin.RewardedAdProvider;
import com.bravefen.stepcounter.Helpers.ads.records.TaggedMetric;
import com.bravefen.stepcounter.Helpers.ads.storage.AdTimestampStore;
import com.bravefen.stepcounter.Helpers.ads.storage.ImpressionLimiter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity a;

    /** Ad singletons as a newly started process has them. */
    static void freshAds() {
        // Static fields outlive a test in the same JVM, so each one is nulled by reflection and
        // the registry map is emptied in place.
        ReflectionHelpers.setStaticField(AdsManager.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(AdRegistry.class, "registry").clear();
        ReflectionHelpers.setStaticField(AdmobInterstitialUnit.class, "instance", null);
        ReflectionHelpers.setStaticField(RewardedAdProvider.class, "instance", null);
    }

    @Before
    public void setUp() {
        freshAds();
        // WorkoutTest's helper opens the subscription screen only to have a live activity for load
        // and show calls.
        a = WorkoutTest.start(ActivitySubcription.class, null);
    }

    private File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    /**
     * Resets the singletons, writes json as caching.json, and then builds the named controller
     * from arguments read in pairs: ("a", "x", "b", "y") registers unit a with key x and unit b
     * with key y.
     */
    private AdManager controller(String name, String json, String... tagsAndKeys) throws Exception {
        freshAds();
        FileStore.writeText(file("caching.json"), json);
        AdRegistry.AdConfigBuilder b = new AdRegistry.AdConfigBuilder();
        for (int i = 0; i < tagsAndKeys.length; i += 2)
            b.addAdUnit(tagsAndKeys[i], tagsAndKeys[i + 1]);
        return AdRegistry.getController(name).configure(b);
    }

    @Test
    public void chainSkipsUnknownAndFailingUnitsTriesTheLongestIdleFirstAndAnswersAtOnceWhileBusy() throws Exception {
        // Neither the unknown tag nor the interstitial unit yields an ad, yet the chain goes on to
        // the rewarded unit, which becomes the ready one.
        AdManager c = controller("chain", "{}", "nope", "x", "miseru_admob", "", "shohin_admob", "r");
        int[] done = {0};
        c.loadAd(a, () -> done[0]++);
        // A second load while the first is running still gets its callback, so done ends at 2.
        c.loadAd(a, () -> done[0]++);
        idle(0);
        assertEquals(2, done[0]);
        assertSame(RewardedAdProvider.getInstance(), c.getReadyUnit(a));
        assertFalse(AdmobInterstitialUnit.getInstance().canShow(a));

        long before = DateUtils.getNowMillis() - 120000;
        // The rewarded unit started two minutes ago and the interstitial never did; the one never
        // started is loaded even though it is listed second, and the other stays unloaded.
        c = controller("order", "{\"_starts\":{\"shohin_admob\":" + before + "}}", "shohin_admob", "r", "miseru_admob", "m");
        c.loadAd(a, null);
        idle(0);
        assertSame(AdmobInterstitialUnit.getInstance(), c.getReadyUnit(a));
        assertFalse(RewardedAdProvider.getInstance().canShow(a));
    }

    @Test
    public void noLoadWithinAMinuteOfTheLastLoadAndNoShowWithinAMinuteOfTheLastDisplay() throws Exception {
        long recent = DateUtils.getNowMillis() - 30000;
        // A start 30 seconds old blocks a new load: the stored start time is unchanged and nothing
        // is ready.
        AdManager c = controller("started", "{\"_starts\":{\"miseru_admob\":" + recent + "}}", "miseru_admob", "m");
        c.loadAd(a, null);
        idle(0);
        assertEquals(recent, c.getTimestampStore().getStartTime("miseru_admob"));
        assertFalse(c.isReady(a));

        // A display 30 seconds old does not stop a load, since the start time moves past it and
        // loading finishes, yet isReady stays false.
        c = controller("shown", "{\"_displays\":{\"miseru_admob\":" + recent + "}}", "miseru_admob", "m");
        c.loadAd(a, null);
        idle(0);
        assertTrue(c.getTimestampStore().getStartTime("miseru_admob") > recent);
        assertFalse(AdmobInterstitialUnit.getInstance().isLoading());
        assertFalse(c.isReady(a));
    }

    @Test
    public void impressionLimitsHoldForTheDayAndResetOnTheNext() throws Exception {
        // A metric built from only a tag and key is at its limit at once; "two" allows two
        // impressions, and one impression leaves "spread" open.
        ArrayList<TaggedMetric> units = new ArrayList<>(Arrays.asList(new TaggedMetric("two", "k", 2, 0, 0),
                new TaggedMetric("spread", "k", 5, 3, 0), new TaggedMetric("none", "k")));
        ImpressionLimiter limiter = new ImpressionLimiter(app, "L");
        limiter.syncAdUnits(units);
        assertFalse(limiter.isLimitReached("two"));
        assertTrue(limiter.isLimitReached("none"));
        limiter.recordImpression("spread");
        assertFalse(limiter.isLimitReached("spread"));
        limiter.recordImpression("two");
        limiter.recordImpression("two");
        assertTrue(limiter.isLimitReached("two"));

        // A new limiter with the same name reloads the day's counts from L_caching.json, so "two"
        // stays blocked.
        limiter = new ImpressionLimiter(app, "L");
        limiter.syncAdUnits(units);
        assertTrue(limiter.isLimitReached("two"));

        JSONObject saved = new JSONObject(FileStore.readText(file("L_caching.json")));
        // An earlier _date makes the next sync treat the counts as stale: "two" opens again, and
        // today's date is written back.
        FileStore.writeText(file("L_caching.json"), saved.put("_date", "2000_01_01").toString());
        limiter = new ImpressionLimiter(app, "L");
        limiter.syncAdUnits(units);
        assertFalse(limiter.isLimitReached("two"));
        assertEquals(DateUtils.getTodayString(), new JSONObject(FileStore.readText(file("L_caching.json"))).getString("_date"));
    }

    @Test
    public void timestampsSurviveInTheirFileAndAnUnreadableFileCountsAsNone() throws Exception {
        AdTimestampStore store = new AdTimestampStore(app);
        // Writes today's date into caching.json, which the last check of the block reads.
        store.refreshDate(true);
        store.recordStart("x");
        store.recordDisplay("y");
        // A second store on the same file sees the recorded times; "y" has only a display, so its
        // start time is 0.
        AdTimestampStore again = new AdTimestampStore(app);
        assertEquals(store.getStartTime("x"), again.getStartTime("x"));
        assertEquals(store.getLastDisplayTime("y"), again.getLastDisplayTime("y"));
        assertTrue(again.getStartTime("x") > 0);
        assertEquals(0, again.getStartTime("y"));
        assertEquals(DateUtils.getTodayString(), new JSONObject(FileStore.readText(file("caching.json"))).getString("_date"));

        // Text that is not JSON reads as an empty store, so the start time of x is 0.
        FileStore.writeText(file("caching.json"), "not json");
        assertEquals(0, new AdTimestampStore(app).getStartTime("x"));
    }
}
