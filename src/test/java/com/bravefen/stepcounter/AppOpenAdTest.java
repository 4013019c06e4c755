/*
 * Runs the app-open ad manager through process foreground events under Robolectric. The test finds
 * the manager among the Application's activity lifecycle callbacks and starts an activity. It then
 * fakes returning to the foreground by moving the process lifecycle through stop and start. It
 * checks three things: an ad is available after foregrounding, a second foreground replaces the ad
 * object, and availability depends on how old loadTime is against a four-hour window.
 */
package com.bravefen.stepcounter;

import static com.bravefen.stepcounter.WorkoutTest.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bravefen.stepcounter.Helpers.ActivitySubcription;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdTest {

    /**
     * Sending ON_STOP before ON_START produces a fresh start event even when the process is
     * already started. idle(0) runs the queued main-looper work so the manager's reaction is done
     * before any assertion. The cast relies on the process lifecycle being a LifecycleRegistry.
     */
    private static void foreground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        idle(0);
    }

    @Test
    public void adShowsOnForegroundIsReloadedAfterDismissalAndGoesStaleAfterFourHours() {
        // The manager is found by reading the Application's private mActivityLifecycleCallbacks
        // list by reflection. If more than one entry matches, the last one wins.
        AppOpenManager m = null;
        for (Object o : ReflectionHelpers.<List<?>>getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks"))
            if (o instanceof AppOpenManager)
                m = (AppOpenManager) o;
        assertNotNull(m);
        // Starting an activity delivers lifecycle callbacks to the registered manager before the
        // first foreground event.
        WorkoutTest.start(ActivitySubcription.class, null);
        foreground();
        assertTrue(m.isAdAvailable());
        Object shown = ReflectionHelpers.getField(m, "appOpenAd");
        foreground();
        assertTrue(m.isAdAvailable());
        // assertNotSame compares identity, so this passes only if a new ad object was loaded after
        // the first one was shown and dismissed.
        assertNotSame(shown, ReflectionHelpers.getField(m, "appOpenAd"));

        // 4 * 3600000 = 14,400,000 ms. A loadTime one minute inside that window still counts as
        // available, and one exactly four hours old does not, so the boundary itself counts as
        // stale.
        long fourHours = 4 * 3600000L;
        ReflectionHelpers.setField(m, "loadTime", System.currentTimeMillis() - fourHours + 60000);
        assertTrue(m.isAdAvailable());
        ReflectionHelpers.setField(m, "loadTime", System.currentTimeMillis() - fourHours);
        assertFalse(m.isAdAvailable());
        // Foregrounding with a stale ad leaves a usable ad loaded again.
        foreground();
        assertTrue(m.isAdAvailable());
    }
}
