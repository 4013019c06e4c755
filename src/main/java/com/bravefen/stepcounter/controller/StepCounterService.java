/*
 * Counts steps in a long-running foreground service from whichever sensor
 * AppUtils.getStepSensorType selects: the hardware step counter, the step detector, or peaks in
 * accelerometer magnitude. Each counted step updates the in-memory currentRecord (steps, calories,
 * distance, goal state, active minutes), writes it with updateStep and sends the step-changed
 * broadcast. The service's own receiver answers that broadcast by reloading today's row through
 * loadRecord and redrawing the foreground notification's RemoteViews, so the notification shows
 * the database values. onCreate must open the database before it builds the notification and loads
 * the record. remoteViews must exist before updateStatusText or the receiver run.
 */
package com.bravefen.stepcounter.controller;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.activity.MainActivity;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.model.SensorVector;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StepCounterService extends Service implements SensorEventListener {

    /**
     * Static, so it can be read without a reference to the service; set true in onCreate and false
     * in onDestroy.
     */
    public static boolean running = false;
    public static boolean ignoreNextEvent = false; // skips the first sensor event after the service starts
    /**
     * Rewritten by loadRecord from AppUtils.hasStepRecordToday each time the record is reloaded.
     */
    public static boolean hasTodayRecord;

    NotificationCompat.Builder notificationBuilder;
    RemoteViews remoteViews;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    StepCounterDatabase stepDatabase;
    /**
     * Start of the current active-minute window. The sensor branches credit one minute when a step
     * lands 60 to 120 seconds after it, and restart the window on any longer gap.
     */
    long lastStepTimestamp = 0;
    /**
     * The step counter's total since boot at its last event; each event adds the difference.
     */
    float lastCounterValue;

    SensorManager sensorManager;
    Sensor accelerometer;
    Sensor stepSensor;
    NotificationManager notificationManager;

    StepCounter currentRecord;
    /**
     * stepState and previousStepState together detect rising edges for the accelerometer. The
     * state is 1 while the smoothed magnitude is above 11.0 and 0 once it drops below, and a step
     * counts only on a 0-to-1 change. Both are static, so they are shared by all instances.
     */
    private static int stepState;
    private static int previousStepState;
    private long lastStepEventTime;
    /**
     * Time of the last accelerometer rising edge; an edge within 250 ms of it is not counted as a
     * new step.
     */
    private long lastAccelTimestamp;
    /**
     * Low-pass filter state, carried from one accelerometer event to the next. It starts at zero,
     * so a steady reading of 10 on one axis gives 1.0, then 1.9, then 2.71 as the average catches
     * up.
     */
    private float[] smoothedValues = {0, 0, 0};

    /**
     * Kept in a field so onDestroy can unregister it.
     */
    BroadcastReceiver stepReceiver;

    /**
     * Inserts a zeroed row for today and points currentRecord at the new object. A failure is only
     * logged and leaves currentRecord as it was.
     */
    private void createTodayRecord() {
        try {
            Date nowDate = new Date();
            String todayDateString = dateFormat.format(nowDate);
            long timeInMillis = nowDate.getTime();
            StepCounter todayRecord = new StepCounter(todayDateString, timeInMillis, 0, 0, 0, 0);
            currentRecord = todayRecord;
            stepDatabase.insertStep(todayRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creates the low-importance "channel_id_step" channel on Android O and later. It then fills
     * the RemoteViews with today's steps, calories and progress, and promotes the service to the
     * foreground under id 24234. It reads today's row, so stepDatabase must already be open.
     */
    private void startForegroundNotification() {
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channel_id = "channel_id_step";
                CharSequence channel_name = "My Notifications";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_name, importance);
                notificationChannel.setDescription("Channel description");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must exist before updateStatusText and before the step receiver runs, since both write
        // into these views.
        remoteViews = new RemoteViews(getPackageName(), R.layout.custom_noti_step);

        try {
            updateStatusText();
            // If reading today's row throws, the catch leaves the numbers blank, but the
            // notification is still built and posted.
            StepCounter todayRecord = stepDatabase.loadStepByDay(AppUtils.getTodayDate(this));
            remoteViews.setTextViewText(R.id.tvStepCustomNoti, todayRecord.getStep() + "");
            remoteViews.setTextViewText(R.id.tvKcalCustomNoti, todayRecord.getCalo() + "");
            // The bar runs from 0 to 1000, in thousandths of the goal: 2500 steps toward a 5000
            // goal gives 1000*2500/5000 = 500, half the bar.
            remoteViews.setProgressBar(R.id.progressStepCustomNoti, 1000, (int) (1000 * todayRecord.getStep() / (StepPrefs.getKeyGoal(this))), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notificationBuilder = new NotificationCompat.Builder(this, "channel_id_step");
        // Not auto-cancelled and marked ongoing, so neither a tap nor a swipe clears it while the
        // service runs.
        notificationBuilder.setAutoCancel(false);

        notificationBuilder.setSmallIcon(R.drawable.ic_noti_mini).
                setCustomContentView(remoteViews).
                setTicker(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setColor(Color.YELLOW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        }
        // A tap opens MainActivity; request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        startForeground(24234, notificationBuilder.build());
    }

    /**
     * Exponential smoothing with factor 0.1: each component moves a tenth of the way toward the
     * new sample, so output 9.0 and input 10.0 give 9.1. output is changed in place and returned,
     * and either argument being null returns null. The loop runs over input's length, so output
     * needs at least that many entries.
     */
    private float[] lowPassFilter(float[] input, float[] output) {
        if (input == null || output == null)
            return null;
        for (int i = 0; i < input.length; i++)
            output[i] = output[i] + 0.1f * (input[i] - output[i]);
        return output;
    }

    private void registerStepReceiver() {
        // Runs on every step-changed broadcast, including the ones this service sends after its
        // own sensor events. Each step therefore reloads the row from the database instead of
        // reusing currentRecord.
        stepReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // Reloading here also moves currentRecord to a new day's row, which loadRecord
                    // inserts when today has none yet.
                    loadRecord();
                    updateStatusText();
                    StepCounter todayRecord = stepDatabase.loadStepByDay(AppUtils.getTodayDate(StepCounterService.this));
                    StepPrefs.updateStepInHour(StepCounterService.this, todayRecord.getStep());
                    // The hourly-update broadcast fires only when today's total is a multiple of
                    // 3, such as 300 but not 301. A step-counter event that jumps from 299 to 301
                    // sends none.
                    if (todayRecord.getStep() % 3 == 0) {
                        sendBroadcast(new Intent("update_step_in_hour"));
                    }
                    try {
                        remoteViews.setTextViewText(R.id.tvStepCustomNoti, todayRecord.getStep() + "");
                        remoteViews.setTextViewText(R.id.tvKcalCustomNoti, todayRecord.getCalo() + "");
                        remoteViews.setProgressBar(R.id.progressStepCustomNoti, 1000, (int) (1000 * todayRecord.getStep() / (StepPrefs.getKeyGoal(StepCounterService.this))), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Calling startForeground again with the same id reposts the notification
                        // with the new views. If that throws, a plain notify under the same id is
                        // tried instead.
                        startForeground(24234, notificationBuilder.build());
                    } catch (Exception e) {
                        notificationManager.notify(24234, notificationBuilder.build());
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The action must match the string StepChangeBroadcaster sends.
        IntentFilter intentFilter = new IntentFilter("com.ddh.smb.changestep");
        registerReceiver(stepReceiver, intentFilter);
    }

    /**
     * Makes currentRecord today's row. It first inserts a zeroed row when AppUtils.hasStepRecordToday
     * returns false; either way the row is read back from the database.
     */
    public void loadRecord() {
        hasTodayRecord = AppUtils.hasStepRecordToday(this);
        if (!hasTodayRecord) {
            createTodayRecord();
            currentRecord = stepDatabase.loadStepByDay(AppUtils.getTodayDate(this));
        } else {
            currentRecord = stepDatabase.loadStepByDay(AppUtils.getTodayDate(this));
        }
    }

    /**
     * Puts the paused text in red or the running text in green into the status view, following
     * StepPrefs.getPauseService. It only changes the views; callers repost the notification to
     * show the change.
     */
    public void updateStatusText() {
        if (StepPrefs.getPauseService(this)) {
            remoteViews.setTextViewText(R.id.tvStatusCustomNoti, getString(R.string.status_pause));
            remoteViews.setTextColor(R.id.tvStatusCustomNoti, getResources().getColor(R.color.red_2));
        } else {
            remoteViews.setTextViewText(R.id.tvStatusCustomNoti, getString(R.string.status_running));
            remoteViews.setTextColor(R.id.tvStatusCustomNoti, getResources().getColor(R.color.green_4));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Announces "draw_maps" with a true extra before setup starts; a failure here does not
            // stop the setup below.
            Intent intent = new Intent("draw_maps");
            intent.putExtra("draw_maps", true);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("myLogStepCounter", "onCreate Step Counter Service");

        // Set outside the setup try, so running stays true even if the setup below throws.
        running = true;
        try {
            stepDatabase = new StepCounterDatabase(this);
            sensorManager = (SensorManager) getSystemService(this.SENSOR_SERVICE);
            // Type 1 uses the step counter and type 2 the step detector; any other value uses the
            // accelerometer. Only one sensor is registered, and onSensorChanged branches on the
            // type of the sensor that sent the event.
            if (AppUtils.getStepSensorType(this) == 1) {
                stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_UI);
            } else if (AppUtils.getStepSensorType(this) == 2) {
                stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_GAME);
            } else {
                // Register sensor if there is not service sensors
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
            // Set after registering, so the first event from whichever sensor is chosen is
            // dropped; the step counter's first total becomes the base for the next one.
            ignoreNextEvent = true;
            // Order matters: the notification build reads stepDatabase, and the receiver writes
            // into the remoteViews built here. An exception at any step skips every step after it.
            startForegroundNotification();

            registerStepReceiver();

            loadRecord();
            // Opens the first active-minute window when the service starts.
            lastStepTimestamp = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("myLogStepCounter", "onDestroy Step Counter Service");
        try {
            // All cleanup shares one try. If sensorManager or notificationManager is null after a
            // failed onCreate, the steps after the failing one are skipped.
            running = false;
            sensorManager.unregisterListener(this);
            // Cancelling id 24234 also removes a reminder that ReminderReceiver posted under the
            // same id.
            notificationManager.cancel(24234);
            //unregister broadcast receiver
            if (stepReceiver != null) {
                unregisterReceiver(stepReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The step counter reports its total since boot, so an event that covers several steps
        // adds them all; each detector event adds exactly one step.
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            try {
                if (!ignoreNextEvent) {
                    if (!StepPrefs.getPauseService(this)) {
                        // Adds the counter's increase since the previous event: a previous total
                        // of 10200 and an event of 10215 add 15 steps. Calories and km are then
                        // recomputed from the day's whole total, not from the increase.
                        currentRecord.setStep(currentRecord.getStep() + (long) (event.values[0] - lastCounterValue));
                        currentRecord.setCalo(AppUtils.stepsToCalories(currentRecord.getStep()));
                        currentRecord.setKm(AppUtils.stepsToKm(currentRecord.getStep()));
                        // stateComplete is 1 once today's total reaches the goal and 0 otherwise.
                        // It is re-evaluated on every counted step, so a raised goal turns it back
                        // to 0.
                        if (currentRecord.getStep() >= StepPrefs.getKeyGoal(this)) {
                            currentRecord.setStateComplete(1);
                        } else {
                            currentRecord.setStateComplete(0);
                        }
                        // A step 60 to 120 seconds after lastStepTimestamp adds one active minute
                        // and restarts the window. A longer gap restarts it without credit, and a
                        // shorter one changes nothing. For steps at 0 s, 30 s and 90 s, one minute
                        // is credited at 90 s; a next step at 250 s earns none and restarts the
                        // window.
                        if (((System.currentTimeMillis() - lastStepTimestamp) >= 60000L) && (System.currentTimeMillis() - lastStepTimestamp) <= 120000L) {
                            currentRecord.setTime(currentRecord.getTime() + 1);
                            lastStepTimestamp = System.currentTimeMillis();
                        } else if ((System.currentTimeMillis() - lastStepTimestamp) >= 120000L) {
                            lastStepTimestamp = System.currentTimeMillis();
                        }

                        try {
                            // Goal reward fires on the event that brings the count to the goal,
                            // which a batched event may pass, and only while LastDay differs from
                            // today's date. It adds 1 to the streak and 2 coins, stores LastDay,
                            // broadcasts "goal_success" and plays the sound.
                            if (!StepPrefs.getLastDay(this).equals(AppUtils.getTodayDate(this))) {
                                if (currentRecord.getStep() >= StepPrefs.getKeyGoal(this)) {
                                    StepPrefs.setCompleteGoal(this, true);
                                    StepPrefs.setStreak(this, StepPrefs.getStreak(this) + 1);
                                    StepPrefs.setCoin(this, StepPrefs.getCoin(this) + 2);
                                    StepPrefs.setLastDay(this, AppUtils.getTodayDate(this));
                                    sendBroadcast(new Intent("goal_success"));

                                    AppUtils.playSound(this, R.raw.ringtone);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only the unpaused path writes the row. While paused the database is
                        // untouched, but the change broadcast still goes out.
                        stepDatabase.updateStep(currentRecord);
                    }
                    // Broadcast step changed event
                    StepChangeBroadcaster.notifyStepChanged(this);

                } else {
                    ignoreNextEvent = false;
                }
                // Steps taken while paused move the base too, so they are never counted.
                lastCounterValue = event.values[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            try {
                if (!ignoreNextEvent) {
                    if (!StepPrefs.getPauseService(this)) {
                        // Each detector event is exactly one step, so this sensor needs no base
                        // value.
                        currentRecord.setStep(currentRecord.getStep() + 1);
                        currentRecord.setCalo(AppUtils.stepsToCalories(currentRecord.getStep()));
                        currentRecord.setKm(AppUtils.stepsToKm(currentRecord.getStep()));
                        if (currentRecord.getStep() >= StepPrefs.getKeyGoal(this)) {
                            currentRecord.setStateComplete(1);
                        } else {
                            currentRecord.setStateComplete(0);
                        }
                        if (((System.currentTimeMillis() - lastStepTimestamp) >= 60000L) && (System.currentTimeMillis() - lastStepTimestamp) <= 120000L) {
                            currentRecord.setTime(currentRecord.getTime() + 1);
                            lastStepTimestamp = System.currentTimeMillis();
                        } else if ((System.currentTimeMillis() - lastStepTimestamp) >= 120000L) {
                            lastStepTimestamp = System.currentTimeMillis();
                        }

                        try {
                            if (!StepPrefs.getLastDay(this).equals(AppUtils.getTodayDate(this))) {
                                // Because each detector event adds one, the total passes through
                                // the goal value, and this equality test meets it on the step that
                                // reaches the goal.
                                if (currentRecord.getStep() == StepPrefs.getKeyGoal(this)) {
                                    StepPrefs.setCompleteGoal(this, true);
                                    StepPrefs.setStreak(this, StepPrefs.getStreak(this) + 1);
                                    StepPrefs.setCoin(this, StepPrefs.getCoin(this) + 2);
                                    StepPrefs.setLastDay(this, AppUtils.getTodayDate(this));
                                    sendBroadcast(new Intent("goal_success"));

                                    AppUtils.playSound(this, R.raw.ringtone);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        stepDatabase.updateStep(currentRecord);
                    }
                    // Broadcast step changed event
                    StepChangeBroadcaster.notifyStepChanged(this);

                } else {
                    ignoreNextEvent = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            try {
                // The first accelerometer sample after start is dropped without being fed to the
                // filter.
                if (ignoreNextEvent) {
                    ignoreNextEvent = false;
                } else {
                    if (!StepPrefs.getPauseService(this)) {
                        // The filter only runs while not paused, so during a pause its state
                        // freezes and later resumes from the old values.
                        smoothedValues = lowPassFilter(event.values, smoothedValues);
                        SensorVector vector = new SensorVector(smoothedValues);
                        // A magnitude of exactly 11.0 matches neither branch and leaves both
                        // states unchanged.
                        if (vector.magnitude > 11.0) {
                            stepState = 1;
                            if (previousStepState != 1) {
                                long eventTime = System.currentTimeMillis();
                                lastStepEventTime = eventTime;
                                // Returning here skips the previousStepState update, so the next
                                // sample above 11.0 is tested again as a rising edge against the
                                // refreshed timestamp. For example, edges at 0 ms and 180 ms
                                // reject the second and move the timestamp to 180.
                                if (eventTime - lastAccelTimestamp <= 250.0f) {
                                    lastAccelTimestamp = System.currentTimeMillis();
                                    return;
                                } else {
                                    lastAccelTimestamp = eventTime;
                                    currentRecord.setStep(currentRecord.getStep() + 1);
                                    currentRecord.setCalo(AppUtils.stepsToCalories(currentRecord.getStep()));
                                    currentRecord.setKm(AppUtils.stepsToKm(currentRecord.getStep()));
                                    if (currentRecord.getStep() >= StepPrefs.getKeyGoal(this)) {
                                        currentRecord.setStateComplete(1);
                                    } else {
                                        currentRecord.setStateComplete(0);
                                    }
                                    if (((System.currentTimeMillis() - lastStepTimestamp) >= 60000L) && (System.currentTimeMillis() - lastStepTimestamp) <= 120000L) {
                                        currentRecord.setTime(currentRecord.getTime() + 1);
                                        lastStepTimestamp = System.currentTimeMillis();
                                    } else if ((System.currentTimeMillis() - lastStepTimestamp) >= 120000L) {
                                        lastStepTimestamp = System.currentTimeMillis();

                                    }

                                    try {
                                        if (!StepPrefs.getLastDay(this).equals(AppUtils.getTodayDate(this))) {
                                            if (currentRecord.getStep() == StepPrefs.getKeyGoal(this)) {
                                                StepPrefs.setCompleteGoal(this, true);
                                                StepPrefs.setStreak(this, StepPrefs.getStreak(this) + 1);
                                                StepPrefs.setCoin(this, StepPrefs.getCoin(this) + 2);
                                                StepPrefs.setLastDay(this, AppUtils.getTodayDate(this));
                                                sendBroadcast(new Intent("goal_success"));

                                                AppUtils.playSound(this, R.raw.ringtone);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // In this branch only counted steps write the row and send the
                                    // change broadcast. The step-sensor branches broadcast on
                                    // every unskipped event.
                                    stepDatabase.updateStep(currentRecord);
                                    // Broadcast step changed event
                                    StepChangeBroadcaster.notifyStepChanged(this);

                                }
                            }
                            // Remembers the high state, so later samples in the same peak are not
                            // counted again.
                            previousStepState = stepState;
                        } else {
                            if (vector.magnitude < 11.0) {
                                stepState = 0;
                                // Falling below the threshold resets both states, which arms the
                                // next rising edge.
                                previousStepState = 0;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Reloads today's row on each start request, which also moves currentRecord to a new day.
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("myLogStepCounter", "onStartCommand Step Counter Service");
        try {
            loadRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * When the app's task is removed, this schedules the service to start again about one second
     * later through a one-shot PendingIntent with request code 1. ELAPSED_REALTIME does not wake a
     * sleeping device, so the restart may come later than that.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d("myLogStepCounter", "onTaskRemoved Step Counter Service");
        try {
            Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
            restartServiceIntent.setPackage(getPackageName());
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 1000,
                    PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onTaskRemoved(rootIntent);
    }
}
