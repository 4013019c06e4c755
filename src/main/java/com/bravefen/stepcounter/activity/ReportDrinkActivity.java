/*
 * Shows water-intake statistics and a per-day bar chart for one month, read from
 * DrinkWaterDatabase. onCreate sets up the month format, the current month and the database.
 * loadStatistics then fills in the last-7-day and last-30-day figures once, and loadChart draws
 * the month held in currentMonth. The previous and next arrows move currentMonth by one month
 * through changeMonth, which clears and redraws only the chart.
 */
package com.bravefen.stepcounter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.database.DrinkWaterDatabase;
import com.bravefen.stepcounter.model.DrinkWater;
import com.bravefen.stepcounter.preferences.AppUtils;
import com.bravefen.stepcounter.preferences.StepPrefs;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportDrinkActivity extends BannerAdActivity implements View.OnClickListener {

    ImageView prevButton, nextButton;
    TextView monthChartTitle, monthText, weekText, completionText, frequencyText;
    /**
     * currentMonth uses "yyyy-MM" and is the state that changeMonth and loadChart share; the other
     * three are "yyyy-MM-dd" bounds set by loadStatistics.
     */
    String currentMonth = "", startDate, endDate, weekStartDate;
    ArrayList<DrinkWater> monthLogs, last7Logs, last30Logs, dailyTotals;
    SimpleDateFormat monthFormat, dayFormat;
    BarChart chart;
    /**
     * Running sums and derived figures written by loadStatistics.
     */
    int monthTotal = 0, weekTotal = 0, completionPercent = 0, frequency = 0;
    DrinkWaterDatabase database;
    BarData chartData;
    BarDataSet dataSet;

    ArrayList<BarEntry> entries;

    private void changeMonth(boolean isNext) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Calendar rolls over the year, so moving forward from December gives January of the
            // next year, and moving back from January gives December of the year before.
            calendar.setTime(monthFormat.parse(currentMonth));

            if (isNext)
                calendar.add(Calendar.MONTH, 1);
            else
                calendar.add(Calendar.MONTH, -1);

            currentMonth = monthFormat.format(calendar.getTime());

            // Clearing drops the old data before loadChart builds a new data set for the new
            // month.
            if (chart != null)
                chart.clear();
            loadChart();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        nextButton = findViewById(R.id.imgNextDateDrinkReport);
        prevButton = findViewById(R.id.imgPreDateDrinkReport);
        monthChartTitle = findViewById(R.id.tvMonthChartDrinkReport);
        weekText = findViewById(R.id.tvWeekDrinkReport);
        monthText = findViewById(R.id.tvMonthDrinkReport);
        completionText = findViewById(R.id.tvCompletionDrinkReport);
        frequencyText = findViewById(R.id.tvFrequencyDrinkReport);
        chart = findViewById(R.id.barChartDrinkReport);

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
    }

    private void loadStatistics() {
        try {
            int weekDrinkMl = 0;
            Calendar calendar = Calendar.getInstance();

            // Bounds are "yyyy-MM-dd" strings, both inclusive. For example, if today is day 31,
            // weekStartDate is day 25 and startDate is day 2.
            dayFormat = new SimpleDateFormat("yyyy-MM-dd");
            endDate = dayFormat.format(calendar.getTime());

            calendar.add(Calendar.DATE, -6);
            weekStartDate = dayFormat.format(calendar.getTime());

            // -6 then -23 puts startDate 29 days before today, so the range holds 30 days.
            calendar.add(Calendar.DATE, -23);
            startDate = dayFormat.format(calendar.getTime());

            // Both ranges end today; the first covers 7 days and the second 30.
            last7Logs = database.getDrinksBetweenDates(weekStartDate, endDate);
            last30Logs = database.getDrinksBetweenDates(startDate, endDate);

            // A null or empty result leaves that total unchanged.
            if (last7Logs != null && last7Logs.size() > 0)
                for (int i = 0; i < last7Logs.size(); i++) {
                    weekTotal += last7Logs.get(i).getCurrentDrink();
                }

            if (last30Logs != null && last30Logs.size() > 0)
                for (int i = 0; i < last30Logs.size(); i++) {
                    monthTotal += last30Logs.get(i).getCurrentDrink();
                }

            database.getAllDrinks();

            for (int i = 0; i < last7Logs.size(); i++) {
                weekDrinkMl = weekDrinkMl + last7Logs.get(i).getCurrentDrink();
            }
            
            int drinkGoal = StepPrefs.getDrinkGoal(this);
            // Percent of a weekly goal of seven daily goals, using integer division: a goal of
            // 2000 and 7000 ml this week give 700000 / 14000 = 50. A goal of 0 throws
            // ArithmeticException, which the catch below logs, leaving the remaining texts unset.
            completionPercent = (weekDrinkMl * 100) / (drinkGoal * 7);

            // Integer division of the number of logged rows by 7: 20 rows give 2, and fewer than 7
            // give 0.
            frequency = last7Logs.size() / 7;

            // Daily averages, both truncated: the 7-day sum divided by 7 and the 30-day sum
            // divided by 30.
            weekText.setText(getString(R.string.drink_type_ml, weekTotal / 7));
            monthText.setText(getString(R.string.drink_type_ml, monthTotal / 30));
            completionText.setText(completionPercent + "");
            frequencyText.setText(getString(R.string.drink_times, frequency));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds 31 placeholder entries keyed "yyyy-MM-01" to "yyyy-MM-31" whatever the month's
     * length, so loadChart has one slot per bar.
     */
    private void buildDailyList(String currMonth) {
        dailyTotals = new ArrayList<>();
        // Days of the month run from 1 to 31
        for (int i = 0; i < 31; i++) {
            int day = i + 1;
            // Days below 10 get a leading zero to match the "yyyy-MM-dd" form used in the database
            // dates.
            if (day < 10)
                dailyTotals.add(new DrinkWater(currMonth + "-0" + day, "", 0, 0, 0));
            else
                dailyTotals.add(new DrinkWater(currMonth + "-" + day, "", 0, 0, 0));
        }
    }

    private void loadChart() {
        try {
            monthLogs = database.searchDrinksByDate(currentMonth);
            buildDailyList(currentMonth);

            // Each log is added into the slot whose date string equals its own, so several logs on
            // one day sum into one bar and a log with any other date is skipped.
            for (int i = 0; i < monthLogs.size(); i++) {
                for (int j = 0; j < dailyTotals.size(); j++) {
                    if (dailyTotals.get(j).getDate().equals(monthLogs.get(i).getDate())) {
                        dailyTotals.get(j).setCurrentDrink((dailyTotals.get(j).getCurrentDrink() + monthLogs.get(i).getCurrentDrink()));
                    }
                }
            }

            monthChartTitle.setText(AppUtils.formatMonthYear(this, currentMonth));

            entries = new ArrayList<>();
            for (int i = 0; i < 31; i++) {
                // Bar x values run from 1 to 31, matching the day numbers.
                entries.add(new BarEntry(i + 1, dailyTotals.get(i).getCurrentDrink()));
            }
            dataSet = new BarDataSet(entries, "Amount of water");

            dataSet.setColor(getResources().getColor(R.color.green));
            // A text size of 0 keeps per-bar value labels from showing.
            dataSet.setValueTextSize(0f);
            dataSet.setBarBorderWidth(0f);

            chartData = new BarData(dataSet);
            // The description is switched off, the data is set, then the description is turned
            // back on with the "ml" unit text.
            chart.getDescription().setEnabled(false);
            chart.setData(chartData);
            chart.getDescription().setText("ml");
            chart.getDescription().setEnabled(true);
            
            chart.getDescription().setTextColor(getResources().getColor(R.color.green));
            chart.getLegend().setTextColor(getResources().getColor(R.color.green));
            chart.getLegend().setTextSize(13f);

            XAxis xAxis = chart.getXAxis();
            xAxis.setLabelCount(10);
            xAxis.setTextColor(getResources().getColor(R.color.black_2));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setTextSize(12f);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.black_2));
            leftAxis.setLabelCount(6);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(12f);
            leftAxis.setDrawGridLines(true);
            leftAxis.setAxisMinimum(0f);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setTextColor(getResources().getColor(R.color.black_3));
            rightAxis.setLabelCount(6);
            rightAxis.setDrawZeroLine(true);
            rightAxis.setTextSize(1f);
            rightAxis.setDrawGridLines(false);
            // The right axis is configured but then disabled, so only the left axis, with its
            // minimum of 0, is drawn.
            rightAxis.setEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_drink);
        AppUtils.tintStatusBar(this, R.color.status_bar);

        try {
            monthFormat = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            currentMonth = monthFormat.format(calendar.getTime());

            // If this block throws, database stays null and the loads below fail inside their own
            // catch blocks.
            database = new DrinkWaterDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupViews();
        // Statistics are computed once here; month navigation only reruns loadChart.
        loadStatistics();
        loadChart();
        // The animation starts after the first chart load, so the initial bars grow in over 1.5
        // seconds.
        chart.animateY(1500);

        loadBanner(findViewById(R.id.banner));
        AdsManager2.getInstance().loadAd(this, findViewById(R.id.ad_container));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgNextDateDrinkReport:
                changeMonth(true);
                break;

            case R.id.imgPreDateDrinkReport:
                changeMonth(false);
                break;

            default:
                break;
        }
    }
}
