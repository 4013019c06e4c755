/*
 * Plays a full workout session in ExcerciseActivity, opened from the first workout's detail
 * screen. The looper clock moves one second at a time to check the total countdown, the
 * per-repetition pictures and count sounds, the rest break and its tick sound, skipping rest,
 * pausing, the sound toggle, the completion screen and the exit dialog. Sounds are checked by
 * reading the private soundPool and tickPlayer fields by reflection and counting playbacks on the
 * Robolectric shadows.
 */
package com.bravefen.stepcounter;

import static com.bravefen.stepcounter.WorkoutTest.idle;
import static com.bravefen.stepcounter.WorkoutTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravefen.stepcounter.activity.personal.ExcerciseActivity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail2ContentActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExerciseSessionTest {

    private ExcerciseActivity a;

    /** The session the first workout's start button opens (15, 20, 20, 25 and 30 repetitions). */
    private void session() {
        // Robolectric's media player shadow needs media info for each data source it is given.
        // This provider returns default info for every source so the activity's players can be set
        // up.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        WorkoutDetail2ContentActivity c = WorkoutTest.start(WorkoutDetail2ContentActivity.class, new Intent().putExtra("id", 1));
        // The session is built from the Intent the detail screen starts when its start button is
        // clicked.
        a = WorkoutTest.start(ExcerciseActivity.class, WorkoutTest.open(c, R.id.btStartExcList));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle(0);
    }

    /** One tick a step: screen frames nudge the clock, so one long idle can miss the last tick. */
    private void ticks(int seconds) {
        for (int i = 0; i < seconds; i++)
            idle(1);
    }

    private int played(int sound) {
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(a, "soundPool"));
        return pool.getResourcePlaybacks(sound).size();
    }

    private boolean ticking() {
        return ((MediaPlayer) ReflectionHelpers.getField(a, "tickPlayer")).isPlaying();
    }

    @Test
    public void repetitionsCountDownWithPicturesAndSoundsRestIsSkippedAndCompletionShowsCalories() {
        session();
        // The starting total follows from four seconds per repetition and thirty seconds per rest.
        // 15+20+20+25+30 = 110 repetitions × 4 s = 440 s, plus 4 rests × 30 s = 120 s, gives 560 s
        // = 09:20.
        assertEquals("Exercise 1 15 09:20 Start", text(R.id.tvExcercise) + " " + text(R.id.tvCountExcercise) + " "
                + text(R.id.tvTimeExcercise) + " " + text(R.id.btStateExcercise));
        click(R.id.btStateExcercise);
        // Pressing Start ticks once at once, so the clock already reads one second less.
        assertEquals("09:19 Pause", text(R.id.tvTimeExcercise) + " " + text(R.id.btStateExcercise));
        // One second in, the second picture and the "two" sound appear. Two seconds later the
        // first picture and the "one" sound come back and the count drops from 15 to 14.
        ticks(1);
        assertEquals(R.drawable.exc10_part2_tt, picture(a.findViewById(R.id.imgPartExcercise)));
        assertEquals(1, played(R.raw.step_counter_count_two_en));
        ticks(2);
        assertEquals(R.drawable.exc10_part1_tt, picture(a.findViewById(R.id.imgPartExcercise)));
        assertEquals(1, played(R.raw.step_counter_count_one_en));
        assertEquals("14", text(R.id.tvCountExcercise));

        // The one tick at Start plus 59 more makes 60 s, which is 15 repetitions × 4 s, so the
        // first exercise is over and the rest break appears with exercise 2 shown.
        ticks(56);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frRestExcercise).getVisibility());
        assertEquals("Skip Exercise 2 20", text(R.id.btStateExcercise) + " " + text(R.id.tvExcercise) + " " + text(R.id.tvCountExcercise));
        assertTrue(ticking());
        click(R.id.btStateExcercise);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.frRestExcercise).getVisibility());
        ticks(1);
        assertEquals("07:50 Pause", text(R.id.tvTimeExcercise) + " " + text(R.id.btStateExcercise));

        // A single long idle is enough here: about 470 s of session remain, well under 600 s.
        idle(600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lnCompleteExcersice).getVisibility());
        assertEquals("Workout complete 220", text(R.id.tvExcercise) + " " + text(R.id.tvCaloCompleteExcercise));
        // The "one" sound plays once per repetition, so 110 matches the 110 repetitions of the
        // session.
        assertEquals(110, played(R.raw.step_counter_count_one_en));
        click(R.id.btSaveCompleteExcercise);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pauseHoldsTheCountdownAndRestEndsAfterThirtySecondsSilentlyWhenSoundIsOff() {
        session();
        // The sound toggle is stored in StepPrefs and swaps the icon. With sound off, neither
        // count sound plays and the tick player stays silent during rest.
        click(R.id.imgSoundExcercise);
        assertFalse(StepPrefs.getSound(a));
        assertEquals(R.drawable.ic_sound_off, picture(a.findViewById(R.id.imgSoundExcercise)));
        // Start, two ticks, then pause: 09:20 minus the immediate tick and two seconds is 09:17.
        // The ten ticks while paused leave it unchanged.
        click(R.id.btStateExcercise);
        ticks(2);
        click(R.id.btStateExcercise);
        ticks(10);
        assertEquals("09:17 Start", text(R.id.tvTimeExcercise) + " " + text(R.id.btStateExcercise));
        click(R.id.btStateExcercise);
        ticks(56);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frRestExcercise).getVisibility());
        // If not skipped, the rest ends by itself after thirty seconds and the next exercise, with
        // 20 repetitions, starts.
        ticks(28);
        assertEquals("29 Skip", text(R.id.tvRestExcercise) + " " + text(R.id.btStateExcercise));
        ticks(1);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.frRestExcercise).getVisibility());
        assertEquals("07:51 Pause 20", text(R.id.tvTimeExcercise) + " " + text(R.id.btStateExcercise) + " " + text(R.id.tvCountExcercise));
        assertEquals(0, played(R.raw.step_counter_count_one_en) + played(R.raw.step_counter_count_two_en));
        assertFalse(ticking());
    }

    @Test
    public void leavingAsksForConfirmation() {
        session();
        // The positive button must come first: it keeps the session open so the same activity can
        // be tested again. The negative button finishes it.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            a.findViewById(R.id.imgBack).performClick();
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertEquals(a.getString(R.string.exit_workout), ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
            d.getButton(button).performClick();
            idle(0);
            assertFalse(d.isShowing());
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, a.isFinishing());
        }
    }
}
