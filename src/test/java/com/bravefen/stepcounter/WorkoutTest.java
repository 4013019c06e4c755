/*
 * Checks the workout screens. The profile page shows its figures, takes an avatar picked from the
 * gallery and links to its plans. Locked plans raise a premium prompt beside the free first plan.
 * A plan's content page shows its block, an exercise list with alternating pictures, and a start
 * intent. Started activities are captured as intents and built directly when a test needs the next
 * screen.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.Helpers.ActivitySubcription;
import com.bravefen.stepcounter.activity.RequireInforActivity;
import com.bravefen.stepcounter.activity.WorkoutActivity;
import com.bravefen.stepcounter.activity.personal.ExcerciseActivity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail1Activity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail1ContentActivity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail2Activity;
import com.bravefen.stepcounter.activity.personal.WorkoutDetail2ContentActivity;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's media store as the picker's answer reaches it. */
    public static class Gallery extends ContentProvider {
        /**
         * Path returned by every query; it is set before the picker result is delivered, since the
         * provider reads it at query time.
         */
        static String picked;
        public boolean onCreate() { return true; }
        /**
         * Answers any query with a single row holding the picked path in the first requested
         * column, whatever the URI or selection.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{picked});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Advances the main looper by whole seconds; 0 runs only the tasks already due.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The screen a click opens; 4 s covers the interstitial's countdown when an ad is ready. */
    static Intent open(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(4);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Builds and fully sets up the activity; i may be null, as several callers pass.
     */
    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Resource id the drawable was made from; the avatar check expects -1 once the image comes
     * from a decoded file.
     */
    static int picture(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * A female profile (sex false) shows the female sex icon and avatar, and vegetarian true reads
     * Yes.
     */
    @Test
    public void profileShowsFiguresTakesPickedAvatarAndOpensPlans() throws Exception {
        StepPrefs.setKeyName(app, "Ann");
        StepPrefs.setKeyAge(app, 30);
        StepPrefs.setKeyWeight(app, 60);
        StepPrefs.setKeyHeight(app, 170);
        StepPrefs.setKeySex(app, false);
        StepPrefs.setVegetarian(app, true);
        WorkoutActivity a = start(WorkoutActivity.class, null);
        View root = a.getWindow().getDecorView();
        assertEquals("Ann 30 60 170 Yes", text(root, R.id.tvNameMe) + " " + text(root, R.id.tvAgeMe) + " "
                + text(root, R.id.tvWeightMe) + " " + text(root, R.id.tvHeightMe) + " " + text(root, R.id.tvVegatarianMe));
        assertEquals(R.drawable.ic_female, picture(a.findViewById(R.id.imgSexMe)));
        assertEquals(R.drawable.select_female_active, picture(a.findViewById(R.id.imgAvatarMe)));

        // The avatar click is expected to start a pick action.
        Intent pick = open(a, R.id.imgAvatarMe);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real PNG is copied to a temp file so the picked path decodes to an actual bitmap.
        File photo = File.createTempFile("avatar", ".png");
        Files.copy(Paths.get("src/main/res/drawable/ic_male.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Gallery.picked = photo.getPath();
        // The fake gallery is registered under the media store authority before the result
        // arrives, so resolving the returned URI reaches it.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // The result URI is the pick URI with item 7 appended; the gallery answers with the temp
        // path whatever the id.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "7")));
        assertEquals(photo.getPath(), StepPrefs.getKeyAvatar(app));
        ImageView avatar = a.findViewById(R.id.imgAvatarMe);
        // Polls for up to 100 rounds of 50 ms, until the avatar holds a bitmap not made from a
        // resource. The real-time sleep gives work on other threads time to finish, and idling
        // runs whatever it posts back.
        for (int i = 0; i < 100 && !(avatar.getDrawable() instanceof BitmapDrawable && picture(avatar) == -1); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals(-1, picture(avatar));

        // Editing opens the info form with setting_infor true, and each plan row opens its own
        // detail screen.
        Intent edit = open(a, R.id.tvEditMe);
        assertEquals(RequireInforActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("setting_infor", false));
        assertEquals(WorkoutDetail1Activity.class.getName(), open(a, R.id.lnPlan1Me).getComponent().getClassName());
        assertEquals(WorkoutDetail2Activity.class.getName(), open(a, R.id.lnPlan2Me).getComponent().getClassName());
    }

    /**
     * The first plan of the first detail screen shows the premium prompt, and its positive button
     * dismisses it and opens the subscription screen.
     */
    @Test
    public void premiumPlansPromptForUpgradeExceptTheFreeFirstPlan() {
        WorkoutDetail1Activity d1 = start(WorkoutDetail1Activity.class, null);
        d1.findViewById(R.id.lnPlan1MeDetail1).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Step Counter Premium", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(prompt.isShowing());
        assertEquals(ActivitySubcription.class.getName(), shadowOf(d1).getNextStartedActivity().getComponent().getClassName());

        WorkoutDetail2Activity d2 = start(WorkoutDetail2Activity.class, null);
        // In the second detail screen plan 1 is free and opens its content with id 1. Plan 3
        // starts nothing and shows the prompt, whose negative button only dismisses it.
        Intent free = open(d2, R.id.lnPlan1MeDetail2);
        assertEquals(WorkoutDetail2ContentActivity.class.getName(), free.getComponent().getClassName());
        assertEquals(1, free.getIntExtra("id", 0));
        assertNull(open(d2, R.id.lnPlan3MeDetail2));
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(d2).getNextStartedActivity());
    }

    /**
     * The taller screen lets all five exercise rows lay out at once, so the child count reflects
     * the whole list.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void planContentShowsItsBlockAndWorkoutRowsAlternatePictures() {
        // Content id 2 shows only the second of three blocks.
        WorkoutDetail1ContentActivity c1 = start(WorkoutDetail1ContentActivity.class, new Intent().putExtra("id", 2));
        assertEquals(View.GONE, c1.findViewById(R.id.lnContent1Detail1).getVisibility());
        assertEquals(View.VISIBLE, c1.findViewById(R.id.lnContent2Detail1).getVisibility());
        assertEquals(View.GONE, c1.findViewById(R.id.lnContent3Detail1).getVisibility());

        WorkoutDetail2ContentActivity c2 = start(WorkoutDetail2ContentActivity.class, new Intent().putExtra("id", 1));
        // One second of idling lets the content for id 1 fill in 5 workouts and 220 in the calorie
        // field.
        idle(1);
        assertEquals("5 220", text(c2.getWindow().getDecorView(), R.id.tvNumberWorkoutExcList) + " " + text(c2.getWindow().getDecorView(), R.id.tvCaloExcList));
        RecyclerView list = c2.findViewById(R.id.rvList);
        assertEquals(5, list.getChildCount());
        assertEquals(c2.getString(R.string.exercise_description_10), text(list.getChildAt(0), R.id.tvPreviewItemExcList));
        assertEquals("x15", text(list.getChildAt(0), R.id.tvFreqItemExcList));
        assertEquals("x30", text(list.getChildAt(4), R.id.tvFreqItemExcList));
        // The preview swaps between two pictures, so either starting picture is accepted, as long
        // as the other one shows after a 2 s wait.
        int before = picture(list.getChildAt(0).findViewById(R.id.imgPreviewItemExcList));
        idle(2);
        int after = picture(list.getChildAt(0).findViewById(R.id.imgPreviewItemExcList));
        assertTrue(before == R.drawable.exc10_part1_tt ? after == R.drawable.exc10_part2_tt
                : before == R.drawable.exc10_part2_tt && after == R.drawable.exc10_part1_tt);

        // Starting passes a time of 560 and all 5 exercises to the exercise screen, and finishes
        // this one.
        Intent go = open(c2, R.id.btStartExcList);
        assertEquals(ExcerciseActivity.class.getName(), go.getComponent().getClassName());
        assertEquals(560, go.getIntExtra("time", 0));
        assertEquals(5, ((ArrayList<?>) go.getSerializableExtra("list_excercise")).size());
        assertTrue(c2.isFinishing());
    }
}
