/*
 * Feeds fake step-counter readings to StepCounterService and checks each place the count appears.
 * These are the main screen's number, calories, distance, time, progress arc and hourly bar chart,
 * plus today's database row and the foreground notification. The main screen starts the service,
 * and the test builds it from the started intent. Events go through the shadow sensor manager, and
 * the main looper is idled so results reach the views. The test then pauses counting with the
 * state button and checks that readings taken while paused are not counted.
 */
package com.bravefen.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.controller.StepCounterService;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.github.mikephil.charting.data.BarData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StepCountingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * Kept in a field so tearDown can destroy the service even when an assertion fails midway.
     */
    private ServiceController<StepCounterService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
    }

    /**
     * Registers a shadow sensor of the given type so the service can find it through the sensor
     * manager.
     */
    private Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    /**
     * Delivers one event to the sensor's listeners, then idles so work the service posts runs
     * before the caller asserts.
     */
    private void feed(Sensor sensor, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startPageCountsStepsAndPauses() {
        StepPrefs.setKeyName(app, "Ann");
        StepPrefs.setKeyGoal(app, 200);
        Sensor counter = addSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detector = addSensor(Sensor.TYPE_STEP_DETECTOR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepCounterService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(StepCounterService.class, started).create().startCommand(0, 1);
        // With a step counter present, the service does not also listen to the step detector.
        assertFalse(shadowOf(sensors).hasListener(service.get(), detector));
        // The readings are 100, 101, 102 and 103. The first is taken as the base and each later
        // one adds 1, so the count is 3 steps.
        for (int i = 0; i < 4; i++) feed(counter, 100 + i);
        TextView steps = main.findViewById(R.id.tvNumberStepStart);
        assertEquals("3", steps.getText().toString());
        assertEquals("0.1", ((TextView) main.findViewById(R.id.tvCaloStart)).getText().toString());
        assertEquals("0.0", ((TextView) main.findViewById(R.id.tvKmStart)).getText().toString());
        assertEquals("00:00", ((TextView) main.findViewById(R.id.tvTimeStart)).getText().toString());
        // The expected 15 for both the arc here and the notification bar below equals 3 / 200 ×
        // 1000.
        assertEquals(15, (int) ReflectionHelpers.getField(main.findViewById(R.id.arcPercentStart), "progress"));
        BarData chart = ReflectionHelpers.getField(main.findViewById(R.id.barChartStart), "data");
        // The chart's entry for the current hour and today's database row hold the same 3 steps as
        // the screen.
        assertEquals(3f, chart.set.entries.get(AppUtils.getCurrentHour(app)).y, 0f);
        assertEquals(3, new StepCounterDatabase(app).loadStepByDay(AppUtils.getTodayDate(app)).getStep());
        Notification noti = shadowOf(service.get()).getLastForegroundNotification();
        // Inflates the notification's remote views, so its step count, status text and progress
        // can be read like ordinary views.
        View notiView = noti.contentView.apply(app, null);
        assertEquals("3", ((TextView) notiView.findViewById(R.id.tvStepCustomNoti)).getText().toString());
        assertEquals(app.getString(R.string.status_running), ((TextView) notiView.findViewById(R.id.tvStatusCustomNoti)).getText().toString());
        assertEquals(15, ((ProgressBar) notiView.findViewById(R.id.progressStepCustomNoti)).getProgress());
        assertTrue((noti.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        main.findViewById(R.id.lnStateStart).performClick();
        // Advances 300 ms before taking the latest alert dialog. Its negative button confirms the
        // pause, after which the label offers start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = main.findViewById(R.id.tvStateStart);
        assertEquals(app.getString(R.string.start_start), state.getText().toString());
        // A reading of 200 while paused leaves the count at 3.
        feed(counter, 200);
        assertEquals("3", steps.getText().toString());
        // Resuming needs no dialog. A reading of 204 then gives 7, that is 3 + (204 − 200), so the
        // reading taken while paused became the new base.
        main.findViewById(R.id.lnStateStart).performClick();
        assertEquals(app.getString(R.string.start_pause), state.getText().toString());
        feed(counter, 204);
        assertEquals("7", steps.getText().toString());
    }
}
