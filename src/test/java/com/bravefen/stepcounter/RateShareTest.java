/*
 * Covers the rating screen and the drawer's share and feedback items. A five-star rating leads to
 * the app's store page and a low rating to a mail compose intent. In exit mode the screen either
 * closes quietly or sends an "exitFromRateApp" broadcast. fromDrawer returns the intent started by
 * a drawer click. afterSecond advances the one second after which the rating screen finishes and
 * starts its follow-up. starRes tells which drawable each star shows.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.activity.RateAppActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RateShareTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Star views in order, so index i is the star for a rating of i + 1.
     */
    private final int[] stars = {R.id.imgStarLight1Rate, R.id.imgStarLight2Rate, R.id.imgStarLight3Rate, R.id.imgStarLight4Rate, R.id.imgStarLight5Rate};

    /**
     * Stores a name before building the main screen, then idles so work posted during startup runs
     * before the drawer item is clicked.
     */
    private Intent fromDrawer(int id) {
        StepPrefs.setKeyName(app, "Ann");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent afterSecond(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(a.isFinishing());
        return shadowOf(a).getNextStartedActivity();
    }

    private int starRes(Activity a, int i) {
        // Reads the resource id of the star's current drawable, which tells a selected star from
        // an unselected one.
        return shadowOf(((ImageView) a.findViewById(stars[i])).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rateUsSavesStarsAndFiveOpensStore() {
        Intent rate = fromDrawer(R.id.btnMenuRateUs);
        RateAppActivity a = Robolectric.buildActivity(RateAppActivity.class, rate).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnDialogRateApp).getVisibility());
        assertEquals(R.drawable.ic_star_un_selected, starRes(a, 0));
        a.findViewById(stars[4]).performClick();
        // Tapping the fifth star saves a rating of 5 and lights all five stars.
        assertEquals(5, StepPrefs.getRateApp(app));
        for (int i = 0; i < 5; i++) assertEquals(R.drawable.ic_star_selected, starRes(a, i));
        Intent store = afterSecond(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void lowRatingMailsFeedbackAndExitModeBroadcasts() {
        // Registers a mail activity that accepts SENDTO with the mailto scheme, so the feedback
        // intent has an activity to resolve to.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, filter);

        RateAppActivity a = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        a.findViewById(stars[1]).performClick();
        // Only the first tap counts: after the second star, a tap on the fourth leaves the rating
        // at 2 and the third star unlit.
        a.findViewById(stars[3]).performClick();
        assertEquals(2, StepPrefs.getRateApp(app));
        assertEquals(R.drawable.ic_star_un_selected, starRes(a, 2));
        Intent feedback = afterSecond(a);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertTrue(feedback.getDataString().startsWith("mailto:support%40example.com?subject="));

        a = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        // Back does not dismiss the rating dialog.
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // Setting isRate false and isExit true hides the rating dialog and shows the exit prompt
        // instead.
        Intent exit = new Intent(app, RateAppActivity.class).putExtra("isRate", false).putExtra("isExit", true);
        a = Robolectric.buildActivity(RateAppActivity.class, exit).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.lnDialogRateApp).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvExitRateApp).getVisibility());
        a.findViewById(R.id.tvCancelExitApp).performClick();
        assertTrue(a.isFinishing());
        // Cancel finishes without any broadcast, while yes finishes and sends the exit broadcast.
        // Both read the same application-wide broadcast list, so the empty check has to come
        // before the yes click.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        a = Robolectric.buildActivity(RateAppActivity.class, exit).setup().get();
        a.findViewById(R.id.tvYesExitApp).performClick();
        assertTrue(a.isFinishing());
        assertEquals("exitFromRateApp", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void drawerSharesStoreLinkAndMailsFeedback() {
        Intent share = fromDrawer(R.id.btnMenuShare);
        // Share wraps a plain-text send in a chooser. The subject is the app name and the text is
        // the app's store link after a leading space.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(" https://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        Intent feedback = fromDrawer(R.id.btnMenuFeedback);
        // Feedback also goes through a chooser, wrapping ACTION_SEND with a single support address
        // and a fixed subject.
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        send = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("FeedBack from Android", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
