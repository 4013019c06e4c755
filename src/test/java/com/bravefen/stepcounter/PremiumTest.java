/*
 * Follows a purchase from the main screen's remove-ads button through the subscription screen and
 * back. BillingStore's static paid flag decides whether a subscribe click succeeds; the test turns
 * it on partway through. PreferenceStore's premium flag is what the main screen and the plan list
 * read after the purchase.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravefen.stepcounter.Helpers.ActivitySubcription;
import com.bravefen.stepcounter.Helpers.PreferenceStore;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail1Activity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail1ContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import billing.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void unpaid() {
        // Runs after every test, even a failing one, so a paid state set here cannot carry into
        // other tests that use the same static store.
        BillingStore.setPaidForTest(false);
    }

    /** Buys premium on the subscription screen; the store answers paid only when a test says so. */
    static ActivitySubcription subscribe(Intent offer) {
        ActivitySubcription s = WorkoutTest.start(ActivitySubcription.class, offer);
        s.findViewById(R.id.btnSubscribe).performClick();
        return s;
    }

    @Test
    public void paidSubscriptionHidesRemoveAdsAndAdsAndOpensPremiumWorkouts() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        View removeAds = m.findViewById(R.id.btnRemoveAds);
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        removeAds.performClick();
        Intent offer = shadowOf(m).getNextStartedActivity();
        assertEquals(ActivitySubcription.class.getName(), offer.getComponent().getClassName());

        ActivitySubcription s = subscribe(offer);
        // With the store unpaid, the click shows this message, keeps the screen open and leaves
        // premium off.
        assertEquals("Payment not completed. Ads stay on.", ((TextView) s.findViewById(R.id.txtSubscriptionMessage)).getText().toString());
        assertFalse(s.isFinishing());
        assertFalse(PreferenceStore.getInstance().isPremium());
        BillingStore.setPaidForTest(true);
        s.findViewById(R.id.btnSubscribe).performClick();
        assertTrue(s.isFinishing());
        assertTrue(PreferenceStore.getInstance().isPremium());

        // Pausing and resuming makes the main screen read the premium state again, after which the
        // remove-ads button is gone.
        main.pause().resume();
        assertEquals(View.GONE, removeAds.getVisibility());
        WorkoutDetail1Activity plans = WorkoutTest.start(WorkoutDetail1Activity.class, null);
        plans.findViewById(R.id.lnPlan2MeDetail1).performClick();
        Intent plan = shadowOf(plans).getNextStartedActivity();
        assertEquals(WorkoutDetail1ContentActivity.class.getName(), plan.getComponent().getClassName());
        // With premium set, tapping the second plan opens its content screen with 2 in the "id"
        // extra.
        assertEquals(2, plan.getIntExtra("id", 0));
    }
}
