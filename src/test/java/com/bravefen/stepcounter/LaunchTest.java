/*
 * Launches the splash activity with the package's own launcher Intent, checks that the splash
 * finishes, and reads which activity it started. On a fresh state it routes to the tutorial; after
 * the first-open flag is cleared it routes to MainActivity. The test also checks that Robolectric
 * created the application as MyApplication.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bravefen.stepcounter.activity.JBActivitySplash;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.activity.tutorial.JBTutorialActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Building the splash with the launcher Intent gives it the same action and category as a
        // real launch.
        Activity splash = Robolectric.buildActivity(JBActivitySplash.class, main).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTutorialFirstThenMainScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(JBTutorialActivity.class.getName(), launch().getComponent().getClassName());
        // The flag is stored in preferences, so the next launch in the same test reads it.
        StepPrefs.setFirstOpen(RuntimeEnvironment.getApplication(), false);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
