/*
 * Shows today's steps, calories, distance, active time, progress toward the goal, and an hourly
 * bar chart, and lets the user pause or resume counting. onCreateView loads today's record from
 * StepCounterDatabase, fills the views, starts StepCounterService if it is not running, and draws
 * the chart from StepPrefs hourly counts. It then registers two receivers on the activity: one
 * reloads today's record on each step-change broadcast, the other redraws the chart on each hourly
 * broadcast. Pausing only sets the pause flag after the user confirms; resuming clears it and
 * starts the service if needed.
 */
package com.bravefen.stepcounter.achievement;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.controller.StepCounterService;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Silences deprecation warnings from calls used below, such as Resources.getColor(int) and the
 * no-argument Handler constructor.
 */
@SuppressWarnings("deprecation")

public class StartFragment extends Fragment implements View.OnClickListener, SensorEventListener {

    TextView goalText, caloriesText, timeText, stepsText, goalLabelText, stateText, distanceText;
    ArcProgress progressArc;
    LinearLayout stateButton;
    StepCounterDatabase stepDatabase;
    /**
     * Loaded once in onCreateView; initViews and updateStepColor read it, while the step receiver
     * loads its own fresh copy.
     */
    StepCounter todayRecord;
    BroadcastReceiver stepReceiver;
    BarChart stepChart;
    ArrayList<BarEntry> barEntries;
    BarDataSet barDataSet;
    BarData barData;
    BroadcastReceiver hourReceiver;

    /**
     * Per-hour step counts from StepPrefs; value i is drawn as bar i+1.
     */
    ArrayList<Long> hourlySteps;


    /**
     * Inserts a record for today with all counters at zero, keyed by the current date as
     * year-month-day and stamped with the current time in milliseconds. A failed insert is printed
     * and ignored.
     */
    private void saveInitialRecord(){
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date today = new Date();
            StepCounter counter = new StepCounter(format.format(today), today.getTime(), 0L, 0f, 0, 0f);
            stepDatabase.insertStep(counter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Expects todayRecord to be loaded already. If it is null, the first getter throws inside the
     * try, and everything after it is skipped: service start, state label, color and initial
     * record.
     */
    private void initViews(View v) {
        stepChart = v.findViewById(R.id.barChartStart);
        stepsText = v.findViewById(R.id.tvNumberStepStart);
        goalText = v.findViewById(R.id.tvGoalStart);
        goalLabelText = v.findViewById(R.id.tvtextGoalStart);
        caloriesText = v.findViewById(R.id.tvCaloStart);
        timeText = v.findViewById(R.id.tvTimeStart);
        distanceText = v.findViewById(R.id.tvKmStart);
        stateText = v.findViewById(R.id.tvStateStart);
        progressArc = v.findViewById(R.id.arcPercentStart);
        // A maximum of 1000 gives the arc tenths of a percent, so 3,500 of 10,000 steps shows as
        // 350.
        progressArc.setMax(1000);
        stateButton = v.findViewById(R.id.lnStateStart);
        stateButton.setOnClickListener(this);
        try {

            goalText.setText(StepPrefs.getKeyGoal(getActivity())+"");
            stepsText.setText(todayRecord.getStep()+ "");
            caloriesText.setText(todayRecord.getCalo() + "");
            distanceText.setText(todayRecord.getKm()+"");
            // The stored time is treated as minutes and converted to milliseconds, so 90 becomes
            // 5,400,000.
            timeText.setText(AppUtils.formatTimeHhMm(todayRecord.getTime()*60*1000));
            // Progress is parsed back from the text just set, so it uses todayRecord's step count.
            updateProgress(Long.parseLong(stepsText.getText().toString()), StepPrefs.getKeyGoal(getActivity()));
            // Start service if it is not running
            if(!StepCounterService.running) {
                // Below Android P the service is started normally; from P on it is started as a
                // foreground service.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    Intent startIntent = new Intent(getActivity(), StepCounterService.class);
                    getActivity().startService(startIntent);
                } else {
                    getActivity().startForegroundService(new Intent(getActivity(), StepCounterService.class));
                }
            }
            setStateLabel(StepPrefs.getPauseService(getActivity()));
            updateStepColor();
            // An empty record for today is inserted only when AppUtils.hasStepRecordToday returns
            // false.
            if (!AppUtils.hasStepRecordToday(getActivity()))
                saveInitialRecord();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the pause flag before refreshing, so the label reads the new, unpaused state.
     */
    private void resumeCounter(){
        StepPrefs.setPauseService(getActivity(), false);
        // Resume service
        if(!StepCounterService.running) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                Intent startIntent = new Intent(getActivity(), StepCounterService.class);
                getActivity().startService(startIntent);
            } else {
                getActivity().startForegroundService(new Intent(getActivity(), StepCounterService.class));
            }
        }
        setStateLabel(StepPrefs.getPauseService(getActivity()));
    }

    /**
     * A state of 1 colors the count blue and 0 colors it black; any other value leaves the color
     * as it was.
     */
    private void updateStepColor(){
        try {
            if(todayRecord.getStateComplete() == 1) {
                stepsText.setTextColor(getResources().getColor(R.color.blue_4));
            }else if (todayRecord.getStateComplete() == 0){
                stepsText.setTextColor(getResources().getColor(R.color.black_4));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }





    /**
     * The step receiver ignores the intent's contents and reloads today's record from the
     * database, repeating what initViews shows. The hour receiver clears the chart and rebuilds
     * it.
     */
    private void registerReceivers() {
        stepReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try{
                    StepCounter counter = stepDatabase.loadStepByDay(AppUtils.getTodayDate(getActivity()));
                    stepsText.setText(counter.getStep() + "");
                    caloriesText.setText(counter.getCalo() + "");
                    distanceText.setText(counter.getKm()+ "");
                    timeText.setText(AppUtils.formatTimeHhMm(counter.getTime() * 60 * 1000));

                    if(counter.getStateComplete() == 1) {
                        stepsText.setTextColor(getResources().getColor(R.color.blue_4));
                    }else if (counter.getStateComplete() == 0){
                        stepsText.setTextColor(getResources().getColor(R.color.black_4));
                    }
                    // Same 1000-step scale as initViews, using the count just written to the text.
                    updateProgress(Long.parseLong(stepsText.getText().toString()), StepPrefs.getKeyGoal(getActivity()));

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        // Both receivers are registered on the activity and live until this fragment's
        // onDestroyView.
        getActivity().registerReceiver(stepReceiver, new IntentFilter("com.ddh.smb.changestep"));

        hourReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try{
                    if (stepChart!=null){
                        // Clearing first drops the old data set before setupChart builds a new
                        // one.
                        stepChart.clear();
                    }
                    setupChart();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        getActivity().registerReceiver(hourReceiver, new IntentFilter("update_step_in_hour"));
    }


    /**
     * A paused state selects the start_start text, and a running state selects start_pause.
     */
    public void setStateLabel(boolean paused) {
        if (paused) stateText.setText(R.string.start_start);
        else stateText.setText(R.string.start_pause);
    }


    /**
     * Draws 24 bars, numbered 1 to 24 on the x axis. If StepPrefs returns fewer than 24 values,
     * get(i) throws, the exception is caught below, and setData is never reached, so the chart
     * keeps no new data.
     */
    public void setupChart(){
        try{
            barEntries = new ArrayList<>();
            hourlySteps = StepPrefs.getStepsInHour(getActivity());
            for (int i=0; i< 24; i++){
                barEntries.add(new BarEntry(i+1, hourlySteps.get(i)));
            }
            barDataSet = new BarDataSet(barEntries, "Step (today)");
            barDataSet.setColor(getResources().getColor(R.color.blue_4));
            barDataSet.setValueTextSize(0f);
            barDataSet.setBarBorderWidth(0f);
            barData = new BarData(barDataSet);
            stepChart.getDescription().setEnabled(false);
            stepChart.setData(barData);

            // chart description
            stepChart.getDescription().setText("Hour");
            stepChart.getDescription().setEnabled(true);
            stepChart.getDescription().setTextColor(getResources().getColor(R.color.black_3));
            stepChart.getLegend().setTextColor(getResources().getColor(R.color.black_3));
            stepChart.getLegend().setTextSize(13f);

            // x and y ax
            XAxis xAxis = stepChart.getXAxis();
            // Twelve labels for twenty-four bars, so about every other hour is labelled.
            xAxis.setLabelCount(12);
            xAxis.setTextColor(getResources().getColor(R.color.black_3));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setTextSize(12f);
            YAxis yAxis = stepChart.getAxisLeft();
            yAxis.setTextColor(getResources().getColor(R.color.black_3));
            yAxis.setLabelCount(4);
            // Both axes start at zero, so bar heights are measured from a zero baseline.
            yAxis.setAxisMinimum(0f);
            yAxis.setTextSize(12f);
            YAxis yAxisR = stepChart.getAxisRight();
            yAxisR.setTextColor(getResources().getColor(R.color.black_3));
            yAxisR.setLabelCount(4);
            yAxisR.setAxisMinimum(0f);
            yAxisR.setTextSize(12f);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("tbtbtb", "error start frag: " +1+"");
        }
    }


    /**
     * While steps are at or below the goal, progress is steps*1000/goal, so 2,500 of 10,000 gives
     * 250. Above the goal it is capped at 1000. A goal of 0 with 0 steps divides by zero; the
     * exception is caught and the arc keeps its last value.
     */
    public void updateProgress(long steps, long goal){
        if (steps<= goal){
            try{
                progressArc.setProgress((int) (steps*1000/goal));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            progressArc.setProgress(1000);
        }
    }


    /**
     * "Yes" is wired to the negative button and "cancel" to the positive one. Yes only sets the
     * pause flag and refreshes the label; the service is not stopped here.
     */
    public void showPauseDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(AppUtils.getWaterDrawable(getActivity()));
        builder.setTitle(R.string.are_you_sure);
        builder.setNegativeButton(R.string.app_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                StepPrefs.setPauseService(getActivity(), true);
                setStateLabel(StepPrefs.getPauseService(getActivity()));
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }




    @Override
    public void onClick(View view) {
        // While counting, a tap disables the button for 300 ms, then shows the confirm dialog and
        // enables the button again, so repeat taps in that window are ignored. The return keeps
        // that path from reaching the resume code. While paused, a tap runs the optional GPS check
        // and resumes.
        switch (view.getId()) {
            case R.id.lnStateStart:
                try {
                    if (!StepPrefs.getPauseService(getActivity())) {
                        stateButton.setEnabled(false);
                        try{
                            // The no-argument Handler binds to the current thread's looper, here
                            // the main thread, so the delayed run touches views on the UI thread.
                            Handler myHandler = new Handler();
                            myHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showPauseDialog();
                                    stateButton.setEnabled(true);
                                }
                            }, 300);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        AppUtils.logEvent(getActivity(), "pause_step_counter_button");
                        return;
                    }

                    // The GPS check runs only when StepPrefs.isEnabled is true, and only on the
                    // resume path.
                    if (StepPrefs.isEnabled(getActivity())){
                        AppUtils.checkGpsEnabled(getActivity());
                    }

                    // Resume runs whatever the GPS check found.
                    resumeCounter();
                    AppUtils.logEvent(getActivity(), "resume_step_counter_button");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

        }
    }


    /**
     * The order matters: the database and today's record must exist before initViews, setupChart
     * needs stepChart bound by initViews, and the receivers are registered last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_start, container, false);
        stepDatabase = new StepCounterDatabase(getActivity());
        todayRecord = stepDatabase.loadStepByDay(AppUtils.getTodayDate(getActivity()));
        initViews(rootView);
        setupChart();
        // Bars rise from zero over 1.5 seconds when the view is first shown.
        stepChart.animateY(1500);
        registerReceivers();
        return rootView;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            // Each receiver is unregistered only if it was created, matching the registrations
            // made in onCreateView, which registers them again when the view is recreated.
            if (stepReceiver!=null){
                getActivity().unregisterReceiver(stepReceiver);
            }
            if (hourReceiver!=null){
                getActivity().unregisterReceiver(hourReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Nothing is refreshed here; the display changes through the two broadcast receivers.
        super.onResume();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only step-counter events are handled; the sensor's first value is written to the step
        // text, and progress is recomputed from it.
        if(event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            stepsText.setText(event.values[0] + "");
            updateProgress(Long.parseLong(stepsText.getText().toString()), StepPrefs.getKeyGoal(getActivity()));
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
