/*
 * Shows a tabbed achievement screen for step, distance, calorie and time data read from
 * StepCounterDatabase. onCreateView opens the database, loads every record into allRecords and
 * calls initViews, which binds the views and registers the tab listener and a broadcast receiver,
 * then calls showTab for the default tab. showTab toggles the per-measure layouts and fills
 * today's value and the day, 7-day and 30-day texts through updateHeader and updateSummary.
 * refreshChart rebuilds a seven-bar chart for the current selectedTab, and updateBadges swaps
 * badge images from the database maxima. Tab selection, the receiver and onResume all route back
 * through these methods and share selectedTab, dataHelper and the view fields set in initViews.
 */
package com.bravefen.stepcounter.achievement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.activity.ListAchievementActivity;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * The update and chart methods read view fields that initViews fills, so they need initViews to
 * have run first. selectedTab picks the measure each of them shows: 0 steps, 1 kilometers, 2
 * calories, 3 minutes.
 */
public class AchievementFragment extends Fragment {

    TextView todayValueText,  dayValueText, weekValueText, monthValueText, typeText, chartTypeText;
    ImageView listImage, completeImage;

    private TabLayout tabLayout;
    /**
     * Holds the position returned by TabLayout.Tab.getPosition. refreshChart reads it directly,
     * and the other methods receive it as an argument; a value outside 0..3 matches no branch in
     * any of them.
     */
    public int selectedTab;
    LinearLayout stepLayout, calorieLayout, timeLayout, distanceLayout;

    ArrayList<BarEntry> entries;
    BarChart chart;
    BarDataSet dataSet;
    BarData barData;
    StepCounterDatabase dataHelper;
    /**
     * allRecords is loaded once in onCreateView and read only by updateSummary. weekRecords is
     * reloaded and reshaped on every refreshChart call.
     */
    ArrayList<StepCounter> allRecords, weekRecords;

    /**
     * This pattern both builds the seven chart dates and is compared with StepCounter.getToday
     * strings in refreshChart, so a record lands on a bar only if its stored date text has exactly
     * this form.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    String dayText, weekText, monthText;

    /**
     * Maps an x-axis position to a label by truncating the float to an int index into the given
     * array. With the seven labels from refreshChart, bars at x 0 to 6 get the names from six days
     * ago through today; an x outside 0..6 would throw ArrayIndexOutOfBoundsException.
     */
    public class DayAxisFormatter extends ValueFormatter {
        private final String[] values;

        public DayAxisFormatter(String[] values) {
            this.values = values;
        }

        @Override
        public String getFormattedValue(float value) {
            // For example, 3.0f yields values[3], and a fractional 2.7f truncates to values[2].
            return values[(int) value];
        }
    }


    BroadcastReceiver stepReceiver;


    /**
     * Each array holds the six badge ImageViews of one measure, with the lowest tier at index 0.
     * initViews fills them and updateBadges writes their images.
     */
    ImageView[] caloBadges = new ImageView[6];
    ImageView[] timeBadges = new ImageView[6];
    ImageView[] distanceBadges = new ImageView[6];
    ImageView[] stepBadges = new ImageView[6];

    /**
     * Returns seven yyyy-MM-dd strings ending with today: element i is today minus 6 plus i, so
     * index 0 is six days ago and index 6 is today. On a Wednesday, index 0 is the previous
     * Thursday.
     */
    private String[] getWeekDates() {
        String[] dates = new String[7];
        Calendar[] cals = new Calendar[7];
        for (int i = 0; i < 7; i++) {
            // Each pass creates a fresh Calendar at the current time, so the two adds never
            // accumulate across iterations.
            cals[i] = Calendar.getInstance();
            cals[i].add(Calendar.DATE, -6);
            cals[i].add(Calendar.DATE, i);
            dates[i] = dateFormat.format(cals[i].getTime());
        }
        return dates;
    }


    /**
     * Converts each yyyy-MM-dd string to a short weekday name with the "EE" pattern in the default
     * locale, keeping array order. A string that fails to parse leaves its slot null and prints a
     * stack trace.
     */
    private String[] toWeekdayNames(String[] date) {
        String[] weekdays = new String[date.length];
        final SimpleDateFormat dayFormat = new SimpleDateFormat("EE");
        for (int i = 0; i < weekdays.length; i++) {
            try {
                weekdays[i] = dayFormat.format(dateFormat.parse(date[i]));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return weekdays;
    }


    /**
     * Binds every view, adds the four tabs with tab 0 selected, and registers the tab listener,
     * the list button and the broadcast receiver, then ends with showTab. onCreateView must set
     * dataHelper and allRecords first, because that final showTab reads both.
     */
    private void initViews(View view) {

        typeText = view.findViewById(R.id.tvTypeArchievement);
        tabLayout = view.findViewById(R.id.tabLayout);

        stepLayout = view.findViewById(R.id.lnStepArchi);
        calorieLayout = view.findViewById(R.id.lnCaloArchi);
        timeLayout = view.findViewById(R.id.lnTimeArchi);
        distanceLayout = view.findViewById(R.id.lnDistanceArchi);


        chartTypeText=view.findViewById(R.id.tvTypeChartAchievement);
        selectedTab = 0; // mặc định là tính tổng số bước
        // The first tab is added already selected before any listener exists, so onTabSelected
        // does not fire for it. The showTab call at the end of this method covers the initial
        // state instead.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_1),0,true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_2),1,false);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_3),2,false);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_4),3,false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    // The new position is stored before refreshChart runs, because refreshChart
                    // reads the field rather than a parameter. Clearing the chart first drops the
                    // old data set so the rebuilt one replaces it. Any exception is caught and
                    // printed rather than leaving the listener.
                    selectedTab = tab.getPosition();
                    showTab(selectedTab);

                    if (chart != null) {
                        chart.clear();
                    }
                    refreshChart();
                    // Only tab changes and onResume play this 1500 ms bar animation; the receiver
                    // redraws without it.
                    chart.animateY(1500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Set up widget
        chart = view.findViewById(R.id.barChartArchievement);

        todayValueText = view.findViewById(R.id.tvNumberStepArchievement);
        dayValueText = view.findViewById(R.id.tvCaloArchievement);
        weekValueText = view.findViewById(R.id.tvTimeArchievement);
        monthValueText = view.findViewById(R.id.tvKmArchievement);
        listImage = view.findViewById(R.id.imgListArchievement);
        completeImage = view.findViewById(R.id.imgCompleteArchievement);


        // The badge views are stored in tier order, so index i of each array matches the i-th
        // threshold that updateBadges tests.
        stepBadges[0] = view.findViewById(R.id.lnBadge1);
        stepBadges[1] = view.findViewById(R.id.lnBadge2);
        stepBadges[2] = view.findViewById(R.id.lnBadge3);
        stepBadges[3] = view.findViewById(R.id.lnBadge4);
        stepBadges[4] = view.findViewById(R.id.lnBadge5);
        stepBadges[5] = view.findViewById(R.id.lnBadge6);

        caloBadges[0] = view.findViewById(R.id.lnBadge11);
        caloBadges[1] = view.findViewById(R.id.lnBadge22);
        caloBadges[2] = view.findViewById(R.id.lnBadge33);
        caloBadges[3] = view.findViewById(R.id.lnBadge44);
        caloBadges[4] = view.findViewById(R.id.lnBadge55);
        caloBadges[5] = view.findViewById(R.id.lnBadge66);

        timeBadges[0] = view.findViewById(R.id.lnBadge111);
        timeBadges[1] = view.findViewById(R.id.lnBadge222);
        timeBadges[2] = view.findViewById(R.id.lnBadge333);
        timeBadges[3] = view.findViewById(R.id.lnBadge444);
        timeBadges[4] = view.findViewById(R.id.lnBadge555);
        timeBadges[5] = view.findViewById(R.id.lnBadge666);

        distanceBadges[0] = view.findViewById(R.id.lnBadge1111);
        distanceBadges[1] = view.findViewById(R.id.lnBadge2222);
        distanceBadges[2] = view.findViewById(R.id.lnBadge3333);
        distanceBadges[3] = view.findViewById(R.id.lnBadge4444);
        distanceBadges[4] = view.findViewById(R.id.lnBadge5555);
        distanceBadges[5] = view.findViewById(R.id.lnBadge6666);


        // Open the achievement list
        listImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens ListAchievementActivity from the host activity.
                startActivity(new Intent(getActivity(), ListAchievementActivity.class));
            }
        });


        // On each matching broadcast, this reloads today's value for the current tab, recomputes
        // badges from the database maxima and redraws the chart. It does not call updateSummary,
        // so the day, 7-day and 30-day texts keep the values from the last showTab.
        stepReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                try {

                    updateHeader(selectedTab);
                    updateBadges(dataHelper.getMaxStep(getActivity()), dataHelper.getMaxCalories(getActivity()),dataHelper.getMaxTime(getActivity()), dataHelper.getMaxKm(getActivity()));
                    if (chart != null) {
                        chart.clear();
                    }
                    refreshChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Registered on the host activity and unregistered in onDestroyView. Only broadcasts with
        // this exact action string reach the receiver.
        getActivity().registerReceiver(stepReceiver, new IntentFilter("com.ddh.smb.changestep"));

        // Fills the labels, the period texts and today's value for tab 0. The chart is first drawn
        // by refreshChart from onResume, not here.
        showTab(selectedTab);

    }




    /**
     * Fills the three period texts for the given measure from allRecords, skipping index 0. The
     * day text comes from index 1, the week text sums indices 1 to 7 and the month text sums
     * indices 1 to 30. With fewer than two records, all three show "--".
     */
    private void updateSummary(int type) {


        if (allRecords.size() <= 1) {
            dayText = "--";
            weekText = "--";
            monthText="--";

        } else if (type == 0) {
            // day total step
            dayText = allRecords.get(1).getStep() + "";

            // last 7 days total step
            long sum = 0;
            // Indices past the end of allRecords throw IndexOutOfBoundsException, which is caught
            // and printed per index, so a short list sums only what exists. With four records,
            // indices 1 to 3 are added and indices 4 to 7 each print a trace.
            for (int i = 1; i < 8; i++) {
                try {
                    sum += allRecords.get(i).getStep();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            // sum is reset before the 30-day loop. That loop covers the same indices 1 to 7 again,
            // so the month total includes the week's entries.
            weekText = sum + "";
            sum = 0;
            for (int i = 1; i < 31; i++) {
                try {
                    sum += allRecords.get(i).getStep();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            monthText = sum + "";

        } else if (type == 1) {
            // day total km
            dayText = AppUtils.roundTo(allRecords.get(1).getKm(), 2) + "";

            // last 7 days total km
            float total = 0;
            // Totals are summed in float and rounded to two decimals only for display, so rounding
            // happens once on the total rather than on each day.
            for (int i = 1; i < 8; i++) {
                try {
                    total += allRecords.get(i).getKm();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            weekText = AppUtils.roundTo(total, 2) + "";

            // last 30 days total km
            total = 0;
            for (int i = 1; i < 31; i++) {
                try {
                    total += allRecords.get(i).getKm();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            monthText = AppUtils.roundTo(total, 2) + "";


        } else if (type == 2) {
            // day total calories
            dayText = AppUtils.roundTo(allRecords.get(1).getCalo(), 2) + "";
            // last 7 days total cal
            float total = 0;
            // This uses the same index windows as the step and km branches, applied to getCalo.
            for (int i = 1; i < 8; i++) {
                try {
                    total += allRecords.get(i).getCalo();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            weekText = AppUtils.roundTo(total, 2) + "";

            // last 30 days total cal
            total = 0;
            for (int i = 1; i < 31; i++) {
                try {
                    total += allRecords.get(i).getCalo();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            monthText = AppUtils.roundTo(total, 2) + "";


        } else  if (type == 3) {

            // day total time
            dayText = AppUtils.formatTimeHhMm(allRecords.get(1).getTime() * 60 * 1000);
            // last 7 days

            int totalMinutes = 0;
            // Stored times are summed as minutes, and formatTimeHhMm receives milliseconds, so
            // each total is multiplied by 60 * 1000; 90 minutes becomes 5,400,000 ms. The product
            // uses int arithmetic and stays exact only up to 35,791 minutes.
            for (int i = 1; i < 8; i++) {
                try {
                    totalMinutes += allRecords.get(i).getTime();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            weekText =  AppUtils.formatTimeHhMm(totalMinutes * 60 * 1000);

            // last month
            totalMinutes = 0;
            for (int i = 1; i < 31; i++) {
                try {
                    totalMinutes += allRecords.get(i).getTime();
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
            monthText = AppUtils.formatTimeHhMm(totalMinutes * 60 * 1000);

        }

        // For every type, the day, 7-day and 30-day values go to these three views in this order.
        dayValueText.setText(dayText);
        weekValueText.setText(weekText);
        monthValueText.setText(monthText);

    }

    // Unlock the badges reached by the best step, calorie, time and distance values
    public void updateBadges(int step, float calo,int time,float km) {


        // Each block only sets images and never clears any. A value under a measure's lowest
        // threshold leaves that row as it already is, and a lower value on a later call does not
        // revert earlier tiers. For step = 60000, the 50000 to 80000 branch sets badges 0 to 3.
        if (step >= 5000) {
            if (step >= 120000) {
                stepBadges[0].setImageResource(R.drawable.badget_step_5000);
                stepBadges[1].setImageResource(R.drawable.badget_step_10000);
                stepBadges[2].setImageResource(R.drawable.badget_step_15000);
                stepBadges[3].setImageResource(R.drawable.badget_step_50000);
                stepBadges[4].setImageResource(R.drawable.badget_step_80000);
                stepBadges[5].setImageResource(R.drawable.badget_step_120000);
            } else if (step >= 80000 && step < 120000) {
                stepBadges[0].setImageResource(R.drawable.badget_step_5000);
                stepBadges[1].setImageResource(R.drawable.badget_step_10000);
                stepBadges[2].setImageResource(R.drawable.badget_step_15000);
                stepBadges[3].setImageResource(R.drawable.badget_step_50000);
                stepBadges[4].setImageResource(R.drawable.badget_step_80000);
            } else if (step >= 50000 && step < 80000) {
                stepBadges[0].setImageResource(R.drawable.badget_step_5000);
                stepBadges[1].setImageResource(R.drawable.badget_step_10000);
                stepBadges[2].setImageResource(R.drawable.badget_step_15000);
                stepBadges[3].setImageResource(R.drawable.badget_step_50000);
            } else if (step >= 15000 && step < 50000) {
                stepBadges[0].setImageResource(R.drawable.badget_step_5000);
                stepBadges[1].setImageResource(R.drawable.badget_step_10000);
                stepBadges[2].setImageResource(R.drawable.badget_step_15000);
            } else if (step >= 10000 && step < 15000) {
                stepBadges[0].setImageResource(R.drawable.badget_step_5000);
                stepBadges[1].setImageResource(R.drawable.badget_step_10000);
            } else if (step >= 5000 && step < 10000) {
                stepBadges[0].setImageResource(R.drawable.badget_step_5000);
            }
        }

        // Calorie tiers start at 250, 500, 1000, 2000, 3500 and 5000. These thresholds, not the
        // drawable names, decide which badges are set.
        if (calo>=250) {
            // For calo = 1200.5, the 1000 to 2000 branch sets badges 0 to 2.
            if (calo>=5000) {
                caloBadges[0].setImageResource(R.drawable.badget_calo_250);
                caloBadges[1].setImageResource(R.drawable.badget_calo_500);
                caloBadges[2].setImageResource(R.drawable.badget_calo_1000);
                caloBadges[3].setImageResource(R.drawable.badget_calo_2000);
                caloBadges[4].setImageResource(R.drawable.badget_calo_3500);
                caloBadges[5].setImageResource(R.drawable.badget_calo_5000);
            }
            else if (calo>=3500 && calo<5000) {
                caloBadges[0].setImageResource(R.drawable.badget_calo_250);
                caloBadges[1].setImageResource(R.drawable.badget_calo_500);
                caloBadges[2].setImageResource(R.drawable.badget_calo_1000);
                caloBadges[3].setImageResource(R.drawable.badget_calo_2000);
                caloBadges[4].setImageResource(R.drawable.badget_calo_3500);
            }
            else if (calo>=2000 && calo<3500) {
                caloBadges[0].setImageResource(R.drawable.badget_calo_250);
                caloBadges[1].setImageResource(R.drawable.badget_calo_500);
                caloBadges[2].setImageResource(R.drawable.badget_calo_1000);
                caloBadges[3].setImageResource(R.drawable.badget_calo_2000);
            }
            else if (calo>=1000 && calo<2000) {
                caloBadges[0].setImageResource(R.drawable.badget_calo_250);
                caloBadges[1].setImageResource(R.drawable.badget_calo_500);
                caloBadges[2].setImageResource(R.drawable.badget_calo_1000);

            }
            else if (calo>=500 && calo<1000) {
                caloBadges[0].setImageResource(R.drawable.badget_calo_250);
                caloBadges[1].setImageResource(R.drawable.badget_calo_500);

            }
            else if (calo>=250 && calo<500) {
                caloBadges[0].setImageResource(R.drawable.badget_calo_250);
            }
        }

        // Time tiers, in minutes, start at 120, 240, 480, 960, 1800 and 2400 (2 to 40 hours), each
        // setting all badges below it as well.
        if (time>=120) {
            // For time = 500 minutes, the 480 to 960 branch sets badges 0 to 2.
            if (time>=2400) {
                timeBadges[0].setImageResource(R.drawable.badget_time_2hrs);
                timeBadges[1].setImageResource(R.drawable.badget_time_4hrs);
                timeBadges[2].setImageResource(R.drawable.badget_time_8hrs);
                timeBadges[3].setImageResource(R.drawable.badget_time_16hrs);
                timeBadges[4].setImageResource(R.drawable.badget_time_30hrs);
                timeBadges[5].setImageResource(R.drawable.badget_time_40hrs);
            }
            else if (time>=1800 && time<2400) {
                timeBadges[0].setImageResource(R.drawable.badget_time_2hrs);
                timeBadges[1].setImageResource(R.drawable.badget_time_4hrs);
                timeBadges[2].setImageResource(R.drawable.badget_time_8hrs);
                timeBadges[3].setImageResource(R.drawable.badget_time_16hrs);
                timeBadges[4].setImageResource(R.drawable.badget_time_30hrs);
            }
            else if (time>=960 && time<1800) {
                timeBadges[0].setImageResource(R.drawable.badget_time_2hrs);
                timeBadges[1].setImageResource(R.drawable.badget_time_4hrs);
                timeBadges[2].setImageResource(R.drawable.badget_time_8hrs);
                timeBadges[3].setImageResource(R.drawable.badget_time_16hrs);
            }
            else if (time>=480 && time<960) {
                timeBadges[0].setImageResource(R.drawable.badget_time_2hrs);
                timeBadges[1].setImageResource(R.drawable.badget_time_4hrs);
                timeBadges[2].setImageResource(R.drawable.badget_time_8hrs);

            }
            else if (time>=240 && time<480) {
                timeBadges[0].setImageResource(R.drawable.badget_time_2hrs);
                timeBadges[1].setImageResource(R.drawable.badget_time_4hrs);

            }
            else if (time>=120 && time<240) {
                timeBadges[0].setImageResource(R.drawable.badget_time_2hrs);
            }
        }


        // Distance tiers start at 8, 16, 32, 64, 75 and 90 in the units getMaxKm returns. For km =
        // 20.5, the 16 to 32 branch sets badges 0 and 1.
        if (km>=8) {
            if (km>=90) {
                distanceBadges[0].setImageResource(R.drawable.badget_distance_8km);
                distanceBadges[1].setImageResource(R.drawable.badget_distance_16km);
                distanceBadges[2].setImageResource(R.drawable.badget_distance_32km);
                distanceBadges[3].setImageResource(R.drawable.badget_distance_64km);
                distanceBadges[4].setImageResource(R.drawable.badget_distance_75km);
                distanceBadges[5].setImageResource(R.drawable.badget_distance_90km);
            }
            else if (km>=75 && km<90) {
                distanceBadges[0].setImageResource(R.drawable.badget_distance_8km);
                distanceBadges[1].setImageResource(R.drawable.badget_distance_16km);
                distanceBadges[2].setImageResource(R.drawable.badget_distance_32km);
                distanceBadges[3].setImageResource(R.drawable.badget_distance_64km);
                distanceBadges[4].setImageResource(R.drawable.badget_distance_75km);
            }
            else if (km>=64 && km<75) {
                distanceBadges[0].setImageResource(R.drawable.badget_distance_8km);
                distanceBadges[1].setImageResource(R.drawable.badget_distance_16km);
                distanceBadges[2].setImageResource(R.drawable.badget_distance_32km);
                distanceBadges[3].setImageResource(R.drawable.badget_distance_64km);
            }
            else if (km>=32 && km<64) {
                distanceBadges[0].setImageResource(R.drawable.badget_distance_8km);
                distanceBadges[1].setImageResource(R.drawable.badget_distance_16km);
                distanceBadges[2].setImageResource(R.drawable.badget_distance_32km);
            }
            else if (km>=16 && km<32) {
                distanceBadges[0].setImageResource(R.drawable.badget_distance_8km);
                distanceBadges[1].setImageResource(R.drawable.badget_distance_16km);
            }
            else if (km>=8 && km<16) {
                distanceBadges[0].setImageResource(R.drawable.badget_distance_8km);
            }
        }

    }


    /**
     * Rebuilds the bar chart for selectedTab from a fresh getAllSteps list, reshaped into exactly
     * seven records, one per date from getWeekDates with the oldest first. A date with no record
     * whose getToday matches it gets a new StepCounter in its slot.
     */
    public void refreshChart() {

        // Keep just 7 days of data
        weekRecords = dataHelper.getAllSteps();

        // Only the first seven records are kept; removal runs from the end so the remaining
        // indices stay valid. A list of zero or one record is left untouched.
        if (weekRecords.size() > 1) {
            for (int i = weekRecords.size() - 1; i >= 0; i--) {
                if (i >= 7) {
                    weekRecords.remove(i);
                }
            }
        }

        String[] weekdays = toWeekdayNames(getWeekDates());
        String[] date = getWeekDates();


        // The date pass below overwrites every slot, so the final order comes from date matching
        // alone. The front padding exists so weekRecords has seven slots; without it, set(i) would
        // throw for indices beyond a short list.
        Collections.reverse(weekRecords);

        int recordCount = weekRecords.size();
        if (weekRecords.size() < 7) {
            for (int i = 0; i < 7 - recordCount; i++) {
                weekRecords.add(0, new StepCounter());
            }
        }

        // Update date last week records
        ArrayList<StepCounter> records = new ArrayList<>(weekRecords);
        // records is a snapshot taken before the overwrites, so a record moved into one slot can
        // still be found for another date. Each date i takes the last snapshot record whose
        // getToday equals it. If only today's and two-days-ago records exist, slots 6 and 4 hold
        // them and the other five are new StepCounter objects.
        for (int i = date.length - 1; i >= 0; i--) {
            boolean found = false;
            for (int j = records.size() - 1; j >= 0; j--) {
                if (date[i].equals(records.get(j).getToday())) {
                    weekRecords.set(i, records.get(j));
                    found = true;
                    break;
                }
            }
            if (!found) {
                weekRecords.set(i, new StepCounter());
            }
        }

        // Each bar's x is its slot index 0..6, matching the DayAxisFormatter labels. Km and
        // calorie heights are rounded to two decimals, while steps and minutes are used as stored.
        entries = new ArrayList<>();
        for (int i = 0; i < weekRecords.size(); i++) {

            if (selectedTab == 0) {
                entries.add(new BarEntry((float) i, weekRecords.get(i).getStep()));
            } else if (selectedTab == 1) {
                entries.add(new BarEntry((float) i, AppUtils.roundTo(weekRecords.get(i).getKm(), 2)));
            } else if (selectedTab == 2) {
                entries.add(new BarEntry((float) i, AppUtils.roundTo(weekRecords.get(i).getCalo(), 2)));
            } else if (selectedTab == 3) {
                entries.add(new BarEntry((float) i, weekRecords.get(i).getTime()));
            }

        }

        // The data set label, which the legend displays, follows the tab. dataSet is reassigned
        // only for tabs 0 to 3.
        if (selectedTab == 0) {
            dataSet = new BarDataSet(entries, "Step");

        } else if (selectedTab == 1) {
            dataSet = new BarDataSet(entries, "kilometer");


        } else if (selectedTab == 2) {
            dataSet = new BarDataSet(entries, "Calorite");

        } else if (selectedTab == 3) {
            dataSet = new BarDataSet(entries, "Minute");
        }

        // Set up data
        dataSet.setColor(getResources().getColor(R.color.blue_4));
        dataSet.setValueTextSize(0.f);
        dataSet.setBarBorderWidth(0.f);
        barData = new BarData(dataSet);

        // Set up chart
        chart.getDescription().setEnabled(false);
        // The description is disabled, the data is set, a per-tab unit text is chosen and the
        // description is enabled again, so the chart always ends with a visible unit description.
        chart.setData(barData);

        if (selectedTab == 0) {
            chart.getDescription().setText("Step");
        } else if (selectedTab == 1) {
            chart.getDescription().setText("km");
        } else if (selectedTab == 2) {
            chart.getDescription().setText("Calo");
        } else if (selectedTab == 3) {
            chart.getDescription().setText("minute");
        }

        chart.getDescription().setEnabled(true);
        chart.getDescription().setTextColor(getResources().getColor(R.color.black_3));

        // Set up legend
        chart.getLegend().setTextColor(getResources().getColor(R.color.black_3));
        chart.getLegend().setTextSize(13f);

        // Set up X axis
        XAxis xAxis = chart.getXAxis();
        // Seven x labels line up with the seven bars and their weekday names.
        xAxis.setLabelCount(7);
        xAxis.setTextColor(getResources().getColor(R.color.black_3));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new DayAxisFormatter(weekdays));
        xAxis.setTextSize(12f);

        // Set up Y-Left axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.black_3));
        leftAxis.setLabelCount(4);
        // Both y axes start at zero and show four labels each, so bar heights are measured from
        // zero on either side.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12f);

        // Set up Y-right axis
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(getResources().getColor(R.color.black_3));
        rightAxis.setLabelCount(4);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setTextSize(12f);
    }

    /**
     * Hides all four per-measure layouts, then shows the one for the given tab and sets its titles
     * and image, and finally refreshes the period texts and today's value. The parameter shadows
     * the field, so callers pass the position explicitly.
     */
    public void showTab(int selectedTab) {

        stepLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        distanceLayout.setVisibility(View.GONE);
        calorieLayout.setVisibility(View.GONE);

        if (selectedTab == 0) {
            typeText.setText("Steps");
            chartTypeText.setText("Step Chart");
            completeImage.setImageResource(R.drawable.archives_step);

            stepLayout.setVisibility(View.VISIBLE);


        } else if (selectedTab == 1) {
            typeText.setText("Kilometers");
            chartTypeText.setText("Distance Chart");
            completeImage.setImageResource(R.drawable.archives_distance);


            distanceLayout.setVisibility(View.VISIBLE);

        } else if (selectedTab == 2) {
            typeText.setText("Calories");
            chartTypeText.setText("Calories Chart");
            completeImage.setImageResource(R.drawable.archives_calo);

            calorieLayout.setVisibility(View.VISIBLE);


        } else if (selectedTab == 3) {
            typeText.setText("Minutes");
            chartTypeText.setText("Time Chart");
            completeImage.setImageResource(R.drawable.archives_time);

            timeLayout.setVisibility(View.VISIBLE);


        }

        updateSummary(selectedTab);
        updateHeader(selectedTab);

    }

    /**
     * Looks up today's record using the date from AppUtils.getTodayDate and writes the chosen
     * measure to todayValueText, formatted as in updateSummary. Unlike updateSummary, which reads
     * the list loaded in onCreateView, each call queries the database again.
     */
    public void updateHeader(int selectedTab) {
        if (selectedTab == 0) {
            todayValueText.setText(dataHelper.loadStepByDay(AppUtils.getTodayDate(getActivity())).getStep() + "");
        } else if (selectedTab == 1) {
            todayValueText.setText(AppUtils.roundTo(dataHelper.loadStepByDay(AppUtils.getTodayDate(getActivity())).getKm(), 2) + "");
        } else if (selectedTab == 2) {
            todayValueText.setText(AppUtils.roundTo(dataHelper.loadStepByDay(AppUtils.getTodayDate(getActivity())).getCalo(), 2) + "");
        }
        else if (selectedTab == 3) {
            todayValueText.setText(AppUtils.formatTimeHhMm(dataHelper.loadStepByDay(AppUtils.getTodayDate(getActivity())).getTime() * 60 * 1000));
        }
    }

    /**
     * dataHelper and allRecords are set before initViews because initViews ends with showTab,
     * which reads both. The ad container is then passed to AdsManager2 with the host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_archievement, container, false);
        dataHelper = new StepCounterDatabase(getActivity());
        allRecords = dataHelper.getAllSteps();


        // Init all views
        initViews(view);

        CardView cardView=view.findViewById(R.id.ad_container);
        AdsManager2.getInstance().loadAd(getActivity(),cardView);

        return view;
    }


    /**
     * Pairs with the registerReceiver call in initViews, so each view lifetime adds and removes
     * one receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An unregister failure is caught and printed so onDestroyView still completes.
        try {
            if (stepReceiver != null) {
                getActivity().unregisterReceiver(stepReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Recomputes badges and redraws the chart with animation each time the fragment resumes, which
     * also draws the first chart after onCreateView. An exception skips the rest of the refresh
     * and is printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            updateBadges(dataHelper.getMaxStep(getActivity()),dataHelper.getMaxCalories(getActivity()),dataHelper.getMaxTime(getActivity()),dataHelper.getMaxKm(getActivity()));
            refreshChart();
            chart.animateY(1500);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
