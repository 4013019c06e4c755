/*
 * Runs a timed workout: it steps through a list of exercises from the launching intent, counts
 * down each one's repetitions, shows a rest screen between them, and ends on a completion summary.
 * One Runnable, reposted on a Handler every second, drives all of it. Each tick takes a second off
 * the overall time, swaps the two exercise pictures and moves between exercise and rest through
 * the shared fields state, resting, restSeconds and exerciseIndex. toggleState starts and pauses
 * that ticker and ends a rest. onCreate reads the intent extras before bindViews and resetUi,
 * because both use the exercise list and the time.
 */
package com.bravefen.stepcounter.activity.personal;

import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.model.Exercise;
import com.bravefen.stepcounter.model.WorkoutPlan;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

import java.util.ArrayList;

public class ExcerciseActivity extends BannerAdActivity implements View.OnClickListener {



    /**
     * Each run is one second of workout. While exercising it advances the repetition phase, and
     * when the count reaches zero it switches to rest and loads the next exercise. While resting
     * it counts restSeconds up to 30. It reposts itself only while running is true, so it stops by
     * itself after the last exercise.
     */
    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            try {
                // Overall time goes down on every tick, rest included. A skipped rest has its
                // unused seconds taken off in toggleState.
                remainingMillis -= 1000;
                timeText.setText(AppUtils.formatDurationWithHours(remainingMillis));

                if (!resting) {
                    // Cleared on every exercise tick so that the next rest starts counting from
                    // zero.
                    restSeconds = 0;
                    // One repetition spans four ticks: second picture on tick 2, first picture on tick 4
                    phase++;
                    if (phase == 2) {
                        partImage.setImageResource(currentExercise.getExcPart2Picture());
                        if (StepPrefs.getSound(ExcerciseActivity.this))
                            soundPool.play(countTwoSoundId, 1.0f, 1.0f, 1, 0, 1);
                    } else if (phase == 4) {
                        phase = 0;
                        partImage.setImageResource(currentExercise.getExcPart1Picture());
                        if (StepPrefs.getSound(ExcerciseActivity.this))
                            soundPool.play(countOneSoundId, 1.0f, 1.0f, 1, 0, 1);
                        // At four ticks per repetition, a count of 12 reaches zero after 48 ticks,
                        // which is 48 seconds.
                        remainingCount--;
                        countText.setText(remainingCount + "");
                    }

                    // Checked on every exercise tick, so an exercise loaded with a count of 0 goes
                    // straight to rest on its first tick.
                    if (remainingCount == 0) {
                        timeText.setVisibility(View.INVISIBLE);
                        partFrame.setAlpha(0.2f);
                        restFrame.setVisibility(View.VISIBLE);
                        // With state 2, toggleState(false) only relabels the button as skip, and
                        // the ticker keeps running so it can count the rest.
                        state = 2;
                        toggleState(false);
                        resting = true;
                        // Becomes 1 because this tick already counts as the first second of rest.
                        restSeconds++;
                        // Advanced before showNextExercise so that it loads the following
                        // exercise, or the completion screen if this was the last one.
                        exerciseIndex++;
                        try {
                            if (StepPrefs.getSound(ExcerciseActivity.this)) {
                                // Paused and rewound rather than stopped, since a stopped player
                                // would need prepare before it starts again.
                                if (tickPlayer.isPlaying())
                                    tickPlayer.pause();
                                tickPlayer.seekTo(0);
                                tickPlayer.start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showNextExercise();
                    }
                } else {
                    // Rest between exercises ends automatically after 30 seconds
                    restSeconds++;
                    restText.setText(restSeconds + "");
                    restProgressBar.setProgress((float) restSeconds);
                    // Reaching the progress bar's 30-second maximum ends the rest the same way
                    // pressing skip does, and the time adjustment in toggleState is then zero.
                    if (restSeconds == 30) {
                        toggleState(true);

                    }
                }
                // running turns false only in showNextExercise after the last exercise, which ends
                // the loop.
                if (running)
                    handler.postDelayed(ticker, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    ImageView backImage;
    TextView titleText, countText, restText, descriptionText, timeText, calorieText, completeTimeText, completeCountText;
    ImageView partImage, soundImage;
    Button stateButton, saveButton;
    CircularProgressBar restProgressBar;
    FrameLayout partFrame, restFrame;
    LinearLayout completeLayout;

    /**
     * Twice the repetition count of the current exercise. totalCalories sums these over every
     * exercise loaded.
     */
    int caloriesPerSet = 0;
    int phase = 0;
    Exercise currentExercise;
    /**
     * Repetitions left in the current exercise. loadCount sets it and every fourth exercise tick
     * lowers it.
     */
    int remainingCount = 0;
    boolean resting = false;
    boolean running = true;
    Handler handler;

    int exerciseIndex = 0;
    int restSeconds = 0;
    int state = 0;

    /**
     * Overall workout time left in milliseconds, from the "time" extra given in seconds.
     */
    int remainingMillis = 0;
    int totalCalories = 0;

    ArrayList<Exercise> exercises;
    WorkoutPlan plan;

    SoundPool soundPool;
    int countOneSoundId;
    int countTwoSoundId;
    MediaPlayer tickPlayer;

    /**
     * Finds which of the plan's five exercise slots holds the current exercise's id and takes that
     * slot's repetition count. If none matches, remainingCount keeps its previous value, which is
     * 0 after a finished set. For example, a count of 15 gives caloriesPerSet 30, which is added
     * to totalCalories.
     */
    private void loadCount() {
        if (plan.getExercise1Id() == currentExercise.getId()) {
            remainingCount = plan.getExercise1Count();
        } else if (plan.getExercise2Id() == currentExercise.getId()) {
            remainingCount = plan.getExercise2Count();
        } else if (plan.getExercise3Id() == currentExercise.getId()) {
            remainingCount = plan.getExercise3Count();
        } else if (plan.getExercise4Id() == currentExercise.getId()) {
            remainingCount = plan.getExercise4Count();
        } else if (plan.getExercise5Id() == currentExercise.getId()) {
            remainingCount = plan.getExercise5Count();
        }
        caloriesPerSet = remainingCount * 2;
        totalCalories += caloriesPerSet;
        countText.setText(remainingCount + "");
    }

    /**
     * Puts the screen in its paused starting look and loads the exercise at exerciseIndex. It uses
     * the bound views, so it runs after bindViews.
     */
    private void resetUi() {
        completeLayout.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        partFrame.setAlpha(1.0f);
        restFrame.setVisibility(View.INVISIBLE);
        stateButton.setText(R.string.start);
        timeText.setText(AppUtils.formatDurationWithHours(remainingMillis));
        showNextExercise();
    }

    /**
     * Loads the count-one and count-two clips into a SoundPool and the tick sound into a
     * MediaPlayer. Any failure is only logged.
     */
    private void initSounds() {
        try {
            // Newer releases use the builder with game and sonification audio attributes. Older
            // ones use the stream-type constructor. Both allow 6 streams at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
            } else {
                soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
            }

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                }
            });
            countOneSoundId = soundPool.load(ExcerciseActivity.this, R.raw.step_counter_count_one_en, 1);
            countTwoSoundId = soundPool.load(ExcerciseActivity.this, R.raw.step_counter_count_two_en, 1);

            tickPlayer = MediaPlayer.create(this, R.raw.step_counter_tick_tock);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up all views, picks the sound icon from the saved preference and wires the buttons. It
     * also creates the Handler the ticker posts to, so it must run before toggleState.
     */
    private void bindViews() {
        backImage = findViewById(R.id.imgBack);
        titleText = findViewById(R.id.tvExcercise);
        countText = findViewById(R.id.tvCountExcercise);
        restText = findViewById(R.id.tvRestExcercise);
        restProgressBar = findViewById(R.id.prRestExcercise);
        partImage = findViewById(R.id.imgPartExcercise);
        timeText = findViewById(R.id.tvTimeExcercise);
        descriptionText = findViewById(R.id.tvDescriptionExcercise);
        stateButton = findViewById(R.id.btStateExcercise);
        partFrame = findViewById(R.id.frPartExcercise);
        restFrame = findViewById(R.id.frRestExcercise);
        calorieText = findViewById(R.id.tvCaloCompleteExcercise);
        completeTimeText = findViewById(R.id.tvTimeCompleteExcercise);
        completeCountText = findViewById(R.id.tvWorkoutCompleteExcercise);
        completeLayout = findViewById(R.id.lnCompleteExcersice);
        saveButton = findViewById(R.id.btSaveCompleteExcercise);
        soundImage = findViewById(R.id.imgSoundExcercise);
        if (StepPrefs.getSound(this))
            soundImage.setImageResource(R.drawable.ic_sound_on);
        else
            soundImage.setImageResource(R.drawable.ic_sound_off);
        // Fills the completion panel with the planned total time and the exercise count now,
        // before the ticker lowers remainingMillis. A missing exercise list is caught here.
        try {
            completeTimeText.setText(AppUtils.formatDurationWithHours(remainingMillis));
            completeCountText.setText(exercises.size() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flips the saved sound preference. The ticker reads it before every sound, so the change
        // takes effect at once.
        soundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StepPrefs.getSound(ExcerciseActivity.this)) {
                    StepPrefs.setSound(ExcerciseActivity.this, false);
                    soundImage.setImageResource(R.drawable.ic_sound_off);
                } else {
                    StepPrefs.setSound(ExcerciseActivity.this, true);
                    soundImage.setImageResource(R.drawable.ic_sound_on);
                }
            }
        });

        // Matches the 30-second rest length used by the ticker and toggleState.
        restProgressBar.setMaximum(30f);
        restProgressBar.setProgress(0f);
        handler = new Handler();
        saveButton.setOnClickListener(this);
        stateButton.setOnClickListener(this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });
    }

    // state: 0 = paused, 1 = running, 2 = resting
    public void toggleState(boolean force) {
        // Each call swaps paused and running. During rest, a call without force only relabels the
        // button. A call with force ends the rest. The ticker is not posted again here because it
        // kept running through the rest.
        if (state == 0) {
            state = 1;
            handler.postDelayed(ticker, 0);
            stateButton.setText(R.string.pause);
        } else if (state == 1) {
            state = 0;
            handler.removeCallbacks(ticker);
            stateButton.setText(R.string.start);
        } else if (state == 2) {
            stateButton.setText(R.string.skip);
            if (force) {
                state = 1;
                stateButton.setText(R.string.pause);
                // Charges the unused rest against the overall time. Skipping at restSeconds 10
                // takes off (30 - 10) * 1000 = 20000 ms.
                remainingMillis -= (30 - restSeconds) * 1000;
                resting = false;
                restFrame.setVisibility(View.INVISIBLE);
                partFrame.setAlpha(1.0f);
                timeText.setVisibility(View.VISIBLE);
                if (tickPlayer.isPlaying())
                    tickPlayer.pause();
            }
        }
    }

    /**
     * Asks before leaving. Yes finishes the activity and cancel only closes the dialog. The back
     * arrow and the system back key both come here.
     */
    public void showExitDialog() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.exit_workout);
            dialog.setIcon(AppUtils.getWaterDrawable(this));
            dialog.setNegativeButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    finish();
                    dialogInterface.dismiss();
                }
            });

            dialog.setPositiveButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void showNextExercise() {
        try {
            // Past the end of the list the workout is over: the ticker stops reposting and the
            // completion panel shows the summed calories.
            if (exerciseIndex < exercises.size()) {
                currentExercise = exercises.get(exerciseIndex);
                descriptionText.setText(currentExercise.getDescription());
                partImage.setImageResource(currentExercise.getExcPart1Picture());
                titleText.setText(getString(R.string.excercise) + " " + (exerciseIndex + 1));
                // loadCount adds this exercise's calories, so each exercise is counted once, when
                // it is shown.
                loadCount();
            } else {
                running = false;
                calorieText.setText(totalCalories + "");
                completeLayout.setVisibility(View.VISIBLE);
                titleText.setText(R.string.complete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btSaveCompleteExcercise) {
            finish();
        } else if (view.getId() == R.id.btStateExcercise) {
            // force matters only during rest, where this button then skips the rest.
            toggleState(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excercise);
        AppUtils.tintStatusBar(this, R.color.status_bar);
        try {
            if (getIntent().hasExtra("list_excercise")) {
                exercises = (ArrayList<Exercise>) getIntent().getSerializableExtra("list_excercise");
                // Seconds from the extra are stored as milliseconds, so 600 becomes 600000.
                remainingMillis = getIntent().getIntExtra("time", 0) * 1000;
                plan = (WorkoutPlan) getIntent().getSerializableExtra("day");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        initSounds();

        bindViews();
        resetUi();
        loadBanner(this.findViewById(R.id.banner));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pending ticks are removed first so the ticker cannot run after the sound objects are
            // released.
            if (handler != null)
                handler.removeCallbacks(ticker);
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            if (tickPlayer != null) {
                tickPlayer.release();
                tickPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
