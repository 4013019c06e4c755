/*
 * Drives StepCounterService through Robolectric's shadow sensor manager and checks today's
 * StepCounter row after every event. The tests cover goal completion and its once-per-day reward,
 * active minutes from gaps between detector steps, and step detection on raw accelerometer
 * readings. Each test registers one sensor and starts the service, then feeds events whose timing
 * comes from idling the main looper.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.bravefen.stepcounter.controller.StepCounterService;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The controller package is instrumented so Robolectric's shadows also apply inside the service's
 * own classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bravefen.stepcounter.controller")
public class StepRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private ServiceController<StepCounterService> service;
    private Sensor sensor;

    @After
    public void tearDown() {
        // Destroys the started service so the next test does not begin with one still running.
        if (service != null) service.destroy();
    }

    /**
     * Adds a shadow sensor of the given type first, then creates and starts the service, so the
     * sensor already exists when the service runs.
     */
    private void start(int type) {
        sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        service = Robolectric.buildService(StepCounterService.class).create().startCommand(0, 1);
    }

    /**
     * Advances the main-looper clock by waitMs, delivers one event to every listener of the
     * current sensor, runs the work it posts, then reads today's row back from the database.
     */
    private StepCounter feed(long waitMs, float... values) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
        shadowOf(Looper.getMainLooper()).idle();
        return new StepCounterDatabase(app).loadStepByDay(AppUtils.getTodayDate(app));
    }

    private long goalBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "goal_success".equals(i.getAction())).count();
    }

    @Test
    public void goalRewardOnlyOncePerDay() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Any data source gets empty media info so players can be prepared, and each created
        // player's shadow is kept for checking its state.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Today's row starts at 198 steps against a goal of 200. With a step counter the first
        // reading of 1 only sets the baseline and the reading of 4 adds 3, giving 201 and crossing
        // the goal.
        new StepCounterDatabase(app).insertStep(new StepCounter(AppUtils.getTodayDate(app), 0, 198, 0, 0, 0));
        StepPrefs.setKeyGoal(app, 200);
        start(Sensor.TYPE_STEP_COUNTER);
        feed(0, 1f);
        StepCounter row = feed(0, 4f);
        assertEquals(201, row.getStep());
        assertEquals(1, row.getStateComplete());
        assertEquals(6.7f, row.getCalo(), 0.001f);
        assertEquals(0.12f, row.getKm(), 0.001f);
        assertEquals(1, StepPrefs.getStreak(app));
        assertEquals(2, StepPrefs.getCoin(app));
        assertTrue(StepPrefs.getCompleteGoal(app));
        assertEquals(1, goalBroadcasts());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Raising the goal to 203 makes reading 5 (202 steps) incomplete and reading 6 (203)
        // complete again. Streak, coins and the broadcast count stay put, so the reward fires once
        // per day.
        StepPrefs.setKeyGoal(app, 203);
        assertEquals(0, feed(0, 5f).getStateComplete());
        assertEquals(1, feed(0, 6f).getStateComplete());
        assertEquals(1, StepPrefs.getStreak(app));
        assertEquals(2, StepPrefs.getCoin(app));
        assertEquals(1, goalBroadcasts());
    }

    /**
     * Four detector events leave 3 steps. The expectations show gaps of 30 s then 40 s adding up
     * to one active minute, a 200 s gap adding nothing, and a 61 s gap adding the next minute.
     */
    @Test
    public void activeMinutesFromGapsBetweenSteps() {
        start(Sensor.TYPE_STEP_DETECTOR);
        feed(0, 1f);
        feed(0, 1f);
        assertEquals(0, feed(30000, 1f).getTime());
        StepCounter row = feed(40000, 1f);
        assertEquals(3, row.getStep());
        assertEquals(1, row.getTime());
        assertEquals(1, feed(200000, 1f).getTime());
        assertEquals(2, feed(61000, 1f).getTime());
    }

    /**
     * Each reading (0, 0, 30) is a strong acceleration. The first five at 100 ms spacing count
     * nothing, the sixth counts one step, and staying high counts no more. After three low
     * readings, a high one with no time passed keeps the count at 1, and another 300 ms later
     * makes it 2.
     */
    @Test
    public void accelerometerCountsRisingEdgesAfterDebounce() {
        start(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 5; i++) assertEquals(0, feed(100, 0, 0, 30).getStep());
        assertEquals(1, feed(100, 0, 0, 30).getStep());
        assertEquals(1, feed(100, 0, 0, 30).getStep());
        for (int i = 0; i < 3; i++) feed(0, 0, 0, 0);
        assertEquals(1, feed(0, 0, 0, 30).getStep());
        assertEquals(2, feed(300, 0, 0, 30).getStep());
    }
}
