/*
 * Drives the notification screen by opening it with a message in the "id" extra. It checks the
 * screen's title, its sound, its delayed "not now" button and its start button. The test opens it
 * twice: first with a plain message, then with the drink-reminder string, which changes the start
 * button's label and target.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravefen.stepcounter.activity.JBActivitySplash;
import com.bravefen.stepcounter.activity.NotiAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * Runs create, start and resume through setup, so the views and the sound player exist before
     * the caller asserts.
     */
    private NotiAdsActivity open(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotiAdsActivity.class).putExtra("id", message);
        return Robolectric.buildActivity(NotiAdsActivity.class, intent).setup().get();
    }

    @Test
    public void showsMessageSoundsAndLetsGoAfterDelay() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets a default MediaInfo, so the shadow player can prepare and start
        // instead of failing on an unknown source. The create listener records each player's
        // shadow, so the newest one can be checked for the started state.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        NotiAdsActivity activity = open("Walk now");
        assertEquals("Walk now", ((TextView) activity.findViewById(R.id.tvTitleNotiAds)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        View notNow = activity.findViewById(R.id.tvNotnowNotiAds);
        // The "not now" button starts hidden. Clicking it and pressing back during that time must
        // both leave the screen open.
        assertEquals(View.INVISIBLE, notNow.getVisibility());
        notNow.performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // After 3.5 seconds of main-looper time the button is shown, and only then does a click
        // finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(View.VISIBLE, notNow.getVisibility());
        notNow.performClick();
        assertTrue(activity.isFinishing());

        // Opening with this string makes the start button read as the drink prompt. Clicking it
        // launches the splash screen and finishes the notice.
        activity = open(activity.getString(R.string.drink_well_done_3));
        TextView start = activity.findViewById(R.id.tvStartNotiAds);
        assertEquals(activity.getString(R.string.drink_now), start.getText().toString());
        start.performClick();
        assertEquals(JBActivitySplash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
