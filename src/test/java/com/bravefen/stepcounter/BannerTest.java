/*
 * Checks ad placement on WorkoutActivity. For an unpaid user, the banner container and the card
 * container each hold an ad view whose text is "Ad". After the paid flag is set and a subscription
 * is recorded, a freshly started WorkoutActivity hides both containers and leaves them empty. The
 * @After hook resets the paid flag so other tests start unpaid.
 */
package com.bravefen.stepcounter;

import static com.bravefen.stepcounter.WorkoutTest.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravefen.stepcounter.activity.WorkoutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.BillingStore;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @After
    public void unpaid() {
        BillingStore.setPaidForTest(false);
    }

    private static ViewGroup box(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Reads the text of the container's first child's first child. This assumes the ad view is a
     * ViewGroup whose first child is a TextView; any other layout throws ClassCastException.
     */
    private static String ad(Activity a, int id) {
        return ((TextView) ((ViewGroup) box(a, id).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void screensShowBannerAndCardAdsButNoneForPremium() {
        WorkoutActivity w = WorkoutTest.start(WorkoutActivity.class, null);
        idle(0);
        assertEquals("Ad Ad", ad(w, R.id.banner) + " " + ad(w, R.id.ad_container));

        // The activity is started again after this so the premium state is read during its
        // creation; the first instance keeps its ads.
        BillingStore.setPaidForTest(true);
        PremiumTest.subscribe(null);
        w = WorkoutTest.start(WorkoutActivity.class, null);
        idle(0);
        for (int id : new int[]{R.id.banner, R.id.ad_container}) {
            assertEquals(View.GONE, box(w, id).getVisibility());
            assertEquals(0, box(w, id).getChildCount());
        }
    }
}
