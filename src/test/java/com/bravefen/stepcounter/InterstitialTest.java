/*
 * Checks the interstitial gate on WorkoutActivity's plan button, after AdRulesTest.freshAds resets
 * ad state. The first click opens WorkoutDetail2Activity at once with no dialog. The second click
 * shows a "Wait Ads is loading!" dialog that counts down three seconds, then shows the ad and
 * opens the screen. The test also checks the traces a display leaves: a shared-preference time, an
 * AdTimestampStore entry and a per-unit count in a JSON file. A second test destroys the ad unit
 * during the countdown and expects the screen to open anyway.
 */
package com.bravefen.stepcounter;

import static com.bravefen.stepcounter.WorkoutTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravefen.stepcounter.Helpers.ads.dateutil.FileStore;
import com.bravefen.stepcounter.Helpers.ads.display.impl.miseru.AdmobInterstitialUnit;
import com.bravefen.stepcounter.Helpers.ads.storage.AdTimestampStore;
import com.bravefen.stepcounter.activity.WorkoutActivity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail2Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        AdRulesTest.freshAds();
    }

    @Test
    public void secondNavigationCountsDownShowsTheAdThenOpensTheScreen() throws Exception {
        WorkoutActivity a = WorkoutTest.start(WorkoutActivity.class, null);
        a.findViewById(R.id.lnPlan2Me).performClick();
        idle(0);
        // getNextStartedActivity removes this Intent, so the null check during the countdown sees
        // only activities started after the second click.
        assertEquals(WorkoutDetail2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        a.findViewById(R.id.lnPlan2Me).performClick();
        idle(0);
        AlertDialog wait = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Wait Ads is loading!", ((TextView) wait.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Ads show in: 3 second", ((TextView) wait.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Idling for the three countdown seconds closes the dialog, and only then is the screen
        // started.
        idle(3);
        assertFalse(wait.isShowing());
        assertEquals(WorkoutDetail2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Each of the three stores must show the display: the "inter_time" value in "ad_prefs",
        // the last display time for "miseru_admob", and a count of 1 under "_caches".
        assertTrue(app.getSharedPreferences("ad_prefs", 0).getLong("inter_time", 0) > 0);
        assertTrue(new AdTimestampStore(app).getLastDisplayTime("miseru_admob") > 0);
        JSONObject counts = new JSONObject(FileStore.readText(new File(app.getFilesDir(), "IntersController_caching.json")));
        assertEquals(1, counts.getJSONObject("_caches").getInt("miseru_admob"));
    }

    @Test
    public void anAdThatCanNoLongerShowAfterTheCountdownStillOpensTheScreen() {
        WorkoutActivity a = WorkoutTest.start(WorkoutActivity.class, null);
        a.findViewById(R.id.lnPlan2Me).performClick();
        idle(0);
        // This takes the first navigation's Intent out of the queue so the assertion at the end
        // sees only the one started after the countdown.
        shadowOf(a).getNextStartedActivity();
        a.findViewById(R.id.lnPlan2Me).performClick();
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Destroying the singleton unit during the countdown leaves no ad to show when the
        // countdown ends.
        AdmobInterstitialUnit.getInstance().destroy();
        idle(3);
        assertEquals(WorkoutDetail2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
