/*
 * Shows one of three fixed five-exercise workouts, picked by the "id" intent extra. onCreate
 * builds the views, reads the id and calls loadWorkout, which sets the banner, the WorkoutPlan and
 * the exercise list, derives calories and total time, and starts refreshTask. refreshTask toggles
 * the static showFirstImage flag and installs a new ExerciseListAdapter every two seconds, so the
 * exercise pictures animate. The start button sends the exercises, time and plan to
 * ExcerciseActivity through AdsManager and closes this screen; onDestroy removes the pending
 * refresh.
 */
package com.bravefen.stepcounter.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.model.WorkoutPlan;
import com.bravefen.stepcounter.model.Exercise;
import com.bravefen.stepcounter.preferences.AppUtils;

import java.util.ArrayList;

public class WorkoutDetail2ContentActivity extends BannerAdActivity implements View.OnClickListener {

    /**
     * Static and read by ExerciseListAdapter during binding; because it is static, its value
     * carries over to the next instance of this screen.
     */
    public static boolean showFirstImage = true;

    Toolbar toolbar;
    ImageView imgBanner;
    Handler handler;
    Button startButton;
    TextView caloriesText, workoutCountText;

    ArrayList<Exercise> exercises;
    ExerciseListAdapter adapter;
    RecyclerView recyclerView;
    WorkoutPlan plan;

    /**
     * Filled in by loadWorkout from the plan's five counts and shown in caloriesText.
     */
    int calories = 0;
    int workoutId = 0;
    /**
     * Derived from calories in loadWorkout and passed to ExcerciseActivity as the "time" extra.
     */
    int totalTime = 0;

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgBanner = findViewById(R.id.img);
        startButton = findViewById(R.id.btStartExcList);
        caloriesText = findViewById(R.id.tvCaloExcList);
        workoutCountText = findViewById(R.id.tvNumberWorkoutExcList);

        recyclerView = findViewById(R.id.rvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        startButton.setOnClickListener(this);
    }

    /**
     * Only ids 1, 2 and 3 set a plan. For any other id, including the default 0, plan stays null,
     * so the calorie sum throws. The catch in onCreate then ends loading before the labels are set
     * or the refresh loop starts.
     */
    private void loadWorkout(int id) {
        exercises = new ArrayList<>();
        if (id == 1) {
            imgBanner.setImageResource(R.drawable.banner_7min);
            plan = new WorkoutPlan(10,15, 17,20, 18,20, 29,25, 28,30);
            exercises.add(new Exercise(10, R.drawable.exc10_part1_tt, R.drawable.exc10_part1_tt, R.drawable.exc10_part2_tt, getString(R.string.exercise_description_10)));
            exercises.add(new Exercise(17, R.drawable.exc17_part1_tt, R.drawable.exc17_part1_tt, R.drawable.exc17_part2_tt, getString(R.string.exercise_description_17)));
            exercises.add(new Exercise(18, R.drawable.exc18_part1_tt, R.drawable.exc18_part1_tt, R.drawable.exc18_part2_tt, getString(R.string.exercise_description_18)));
            exercises.add(new Exercise(29, R.drawable.exc29_part1_tt, R.drawable.exc29_part1_tt, R.drawable.exc29_part2_tt, getString(R.string.exercise_description_29)));
            exercises.add(new Exercise(28, R.drawable.exc28_part1_tt, R.drawable.exc28_part1_tt, R.drawable.exc28_part2_tt, getString(R.string.exercise_description_28)));
        }
        else if (id == 2) {
            imgBanner.setImageResource(R.drawable.banner_abs);
            plan= new WorkoutPlan(7,35, 8,35, 9,35, 1,40, 4,25);
            exercises.add(new Exercise(7, R.drawable.abs_exc7_part1_tt, R.drawable.abs_exc7_part1_tt, R.drawable.abs_exc7_part2_tt, getString(R.string.abs_excercise_description_7), getString(R.string.abs_excercise_title_7)));
            exercises.add(new Exercise(8, R.drawable.abs_exc8_part1_tt, R.drawable.abs_exc8_part1_tt, R.drawable.abs_exc8_part2_tt, getString(R.string.abs_excercise_description_8), getString(R.string.abs_excercise_title_8)));
            exercises.add(new Exercise(9, R.drawable.abs_exc9_part1_tt, R.drawable.abs_exc9_part1_tt, R.drawable.abs_exc9_part2_tt, getString(R.string.abs_excercise_description_9), getString(R.string.abs_excercise_title_9)));
            exercises.add(new Exercise(1, R.drawable.abs_exc1_part1_tt, R.drawable.abs_exc1_part1_tt, R.drawable.abs_exc1_part2_tt, getString(R.string.abs_excercise_description_1), getString(R.string.abs_excercise_title_1)));
            exercises.add(new Exercise(4, R.drawable.abs_exc4_part1_tt, R.drawable.abs_exc4_part1_tt, R.drawable.abs_exc4_part2_tt, getString(R.string.abs_excercise_description_4), getString(R.string.abs_excercise_title_4)));
        }
        else if (id == 3) {
            imgBanner.setImageResource(R.drawable.banner_full_body);
            plan = new WorkoutPlan(7,35, 8,35, 9,35, 27,40, 38,25);
            exercises.add(new Exercise( 7, R.drawable.exc7_part1_tt, R.drawable.exc7_part1_tt, R.drawable.exc7_part2_tt, getString(R.string.exercise_description_7)));
            exercises.add(new Exercise(8, R.drawable.exc8_part1_tt, R.drawable.exc8_part1_tt, R.drawable.exc8_part2_tt, getString(R.string.exercise_description_8)));
            exercises.add(new Exercise(9, R.drawable.exc9_part1_tt, R.drawable.exc9_part1_tt, R.drawable.exc9_part2_tt, getString(R.string.exercise_description_9)));
            exercises.add(new Exercise(27, R.drawable.exc27_part1_tt, R.drawable.exc27_part1_tt, R.drawable.exc27_part2_tt, getString(R.string.exercise_description_27)));
            exercises.add(new Exercise(38, R.drawable.exc38_part1_tt, R.drawable.exc38_part1_tt, R.drawable.exc38_part2_tt, getString(R.string.exercise_description_38)));
        }

        // Twice the sum of the five counts; counts summing to 100 give 200.
        calories = 2 * (plan.getExercise1Count() + plan.getExercise2Count() + plan.getExercise3Count() + plan.getExercise4Count() + plan.getExercise5Count()) ;

        // With 200 calories this gives 200 * 2 + 120 = 520.
        totalTime = calories * 2 + 120;

        // Each branch adds five exercises, so this shows 5.
        workoutCountText.setText(exercises.size() + "");
        caloriesText.setText(calories + "");

        try {
            handler = new Handler();
            // A zero delay runs the first refresh on a later pass of the main looper, after
            // onCreate has finished.
            handler.postDelayed(refreshTask, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting from true, the first pass flips the flag to false, so the first list shows each
     * exercise's second-part picture. Each pass replaces the whole adapter, and every visible row
     * rebinds with the new flag. The task then schedules itself again.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                showFirstImage = !showFirstImage;
                if (exercises != null && exercises.size() > 0) {
                    adapter = new ExerciseListAdapter(exercises, plan, WorkoutDetail2ContentActivity.this, 0);
                    recyclerView.setAdapter(adapter);
                }
                // The repost sits inside the try, so an exception earlier in the pass stops the
                // loop.
                handler.postDelayed(refreshTask, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes on the toolbar's up arrow; the item is still passed to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_workout_detail2_content);
        // set status bar tint
        AppUtils.tintStatusBar(this, R.color.status_bar);
        // init views and actions
        initViews();

        try {
            if (getIntent().hasExtra("id")) {
                // The hasExtra check leaves workoutId at 0 when the caller sends no "id".
                workoutId = getIntent().getIntExtra("id", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        try {
            initViews();
            loadWorkout(workoutId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hands the banner container to loadBanner from the base class after the workout has
        // loaded.
        loadBanner(findViewById(R.id.banner));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btStartExcList) {
            Intent intent = new Intent(this, ExcerciseActivity.class);
            // An ArrayList goes through the Serializable overload of putExtra, so every Exercise
            // in it must be serializable when the intent is sent.
            intent.putExtra("list_excercise", exercises);
            intent.putExtra("time", totalTime);
            intent.putExtra("day", plan);
            AdsManager.getInstance().startActivityWithAd(this, intent);

            // Closing right after launching means back from the exercise screen does not return
            // here.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes the self-reposting task so it no longer fires and swaps adapters on a
            // destroyed screen.
            handler.removeCallbacks(refreshTask);
        }
    }
}
