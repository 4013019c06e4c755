/*
 * Lists every stored daily step record and shows their per-day averages. setupViews reads all
 * records from StepCounterDatabase once, hands that list to the adapter, then calls updateSummary.
 * updateSummary sums steps, calories, time and distance and divides each sum by the record count.
 * onCreate builds the views before the banner and native ad load.
 */
package com.bravefen.stepcounter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.adapters.ArchievementAdapter;
import com.bravefen.stepcounter.database.StepCounterDatabase;
import com.bravefen.stepcounter.model.StepCounter;
import com.bravefen.stepcounter.preferences.AppUtils;

import java.util.ArrayList;

public class ListAchievementActivity extends BannerAdActivity {
    StepCounterDatabase achievementRepository;
    ArchievementAdapter achievementAdapter;
    /**
     * Shared by the adapter and updateSummary, so both work on the same records.
     */
    ArrayList<StepCounter> achievements;
    RecyclerView recyclerView;
    TextView stepText, calorieText, timeText, distanceText;

    private void setupViews() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stepText = findViewById(R.id.tvstepListArchievement);
        calorieText = findViewById(R.id.tvCaloListArchievement);
        timeText = findViewById(R.id.tvTimeListArchievement);
        distanceText = findViewById(R.id.tvKmListArchievement);

        //recycler View
        recyclerView = findViewById(R.id.rvListArchievement);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        achievementRepository = new StepCounterDatabase(this);
        // Read once here, so records added later show only when the activity is created again.
        achievements = achievementRepository.getAllSteps();

        achievementAdapter = new ArchievementAdapter(achievements, this);
        recyclerView.setAdapter(achievementAdapter);

        updateSummary();

    }

    private void updateSummary() {

        int step = 0;
        float calo = 0;
        int time = 0;
        float km = 0;

        // Steps and time sum as int, calories and distance as float; one record that throws stops
        // the whole summary, so the text views keep their layout values.
        for (int i = 0; i < achievements.size(); i++) {
            try {
                step += achievements.get(i).getStep();
                calo += achievements.get(i).getCalo();
                time += achievements.get(i).getTime();
                km += achievements.get(i).getKm();
            } catch (Exception e) {

                e.printStackTrace();
                return;
            }

        }

        // No records: nothing to average
        if (achievements.isEmpty()) {
            return;
        }

        // Integer division truncates: steps of 3000, 4500 and 5000 sum to 12500 and average 4166,
        // while the float averages keep their fraction and are rounded to two places below.
        int averageStep = step / achievements.size();
        float averageCalo = calo / achievements.size();
        int averageTime = time / achievements.size();
        float averageKm = km / achievements.size();
        stepText.setText(averageStep + "");
        calorieText.setText(AppUtils.roundTo(averageCalo, 2) + "");
        // The average is multiplied by 60 and by 1000, treating time as minutes and passing
        // milliseconds, so an average of 45 becomes 2,700,000.
        timeText.setText(AppUtils.formatTimeHhMm(averageTime * 60 * 1000));
        distanceText.setText(AppUtils.roundTo(averageKm, 2) + "");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_achievement);
        AppUtils.tintStatusBar(this, R.color.status_bar);
        setupViews();
        loadBanner(findViewById(R.id.banner));
        AdsManager2.getInstance().showNativeAd(this, findViewById(R.id.ad_container));
    }
}
