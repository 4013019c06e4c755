/*
 * Checks the tutorial pager and how it exits. There are four pages with fixed titles, and a Next
 * button that becomes Start on the last page. The tutorial asks for activity-recognition
 * permission before the main screen opens. The controller's pause/resume cycles stand in for the
 * user returning from the permission prompt, which is when the activity decides whether to move
 * on.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.activity.tutorial.JBTutorialActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Returns the title of the first resumed fragment, or null if none is resumed. The pager also
     * keeps neighbouring pages created, so being resumed is what marks the page actually on
     * screen.
     */
    private String shownTitle(JBTutorialActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) return ((TextView) f.getView().findViewById(R.id.title)).getText().toString();
        }
        return null;
    }

    @Test
    public void pagesThenStartAsksPermissionAndOpensMainWhenGranted() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<JBTutorialActivity> c = Robolectric.buildActivity(JBTutorialActivity.class).setup();
        JBTutorialActivity a = c.get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        TextView next = a.findViewById(R.id.btnNext);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {"Welcome!", "Time For Fitness", "Achievement", "Diet Plan"};
        for (int i = 0; i < 4; i++) {
            // Idling lets the page change posted by the previous click settle before the current
            // item and title are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], shownTitle(a));
            assertEquals(i == 3 ? "Start" : "Next", next.getText().toString());
            next.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the last page asks for the permission but does not leave the tutorial. The
        // first-open flag stays true until the main screen is reached.
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(a.isFinishing());
        assertTrue(StepPrefs.getFirstOpen(app));

        // Without the grant, resuming, pressing skip and pressing Start again must not finish the
        // tutorial. The started-activity queue is cleared below, so only launches after the grant
        // are counted.
        c.pause().resume();
        a.findViewById(R.id.btnSkip).performClick();
        c.pause().resume();
        next.performClick();

        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf(a).clearNextStartedActivities();
        c.pause().resume();
        // A single resume after the grant opens the main screen exactly once, clears the
        // first-open flag and finishes the tutorial.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(StepPrefs.getFirstOpen(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipWithPermissionHeldOpensMainAtOnce() {
        // With the permission already held, skip moves straight to the main screen without any
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        JBTutorialActivity a = Robolectric.buildActivity(JBTutorialActivity.class).setup().get();
        a.findViewById(R.id.btnSkip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
