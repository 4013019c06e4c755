/*
 * Shows one day of a diet plan: onCreate takes a DietPlan serialized in the launching intent under
 * the key "id", finds the views, then fills a day heading and five meal texts from it before
 * loading a banner and a native ad. The back image closes the screen.
 */
package com.bravefen.stepcounter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.model.DietPlan;
import com.bravefen.stepcounter.preferences.AppUtils;

public class DietDetailActivity extends BannerAdActivity {
    /**
     * Stays null when the intent has no "id" extra; bindDietData then fails on its first call into
     * it, and the catch leaves the texts as the layout defines them.
     */
    DietPlan dietPlan;
    ImageView backButton;
    TextView breakfastText, secondBreakfastText, lunchText, afternoonSnackText, dinnerText, dayText;


    private void initViews() {
        backButton = findViewById(R.id.imgBack);
        breakfastText = findViewById(R.id.tvWeek1ttttttttProductList);
        secondBreakfastText = findViewById(R.id.tvWeek2ProductList);
        lunchText = findViewById(R.id.tvWeek3ProductList);
        afternoonSnackText = findViewById(R.id.tvWeek4ProductList);
        dinnerText = findViewById(R.id.tvWeek5ProductList);
        dayText = findViewById(R.id.tvDayDietDetail);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void bindDietData() {
        try {
            // Plan ids count from zero, so an id of 0 shows the day label followed by " 1", and an
            // id of 6 shows it followed by " 7".
            dayText.setText(getString(R.string.day) + " " + (dietPlan.getId()+1));
            // The five text views take the meals in order breakfast, second breakfast, lunch,
            // afternoon snack, dinner.
            breakfastText.setText(dietPlan.getBreakfast());
            secondBreakfastText.setText(dietPlan.getSecondBreakfast());
            lunchText.setText(dietPlan.getLunch());
            afternoonSnackText.setText(dietPlan.getAfternoonSnack());
            dinnerText.setText(dietPlan.getDinner());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_detail);
        AppUtils.tintStatusBar(this, R.color.colorstatus);
        try {
            // The extra is read only when present; a value of another type fails the cast, which
            // the catch logs before finishing the activity.
            if (getIntent().hasExtra("id")) {
                dietPlan = (DietPlan) getIntent().getSerializableExtra("id");

            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        initViews();
        bindDietData();
        loadBanner(findViewById(R.id.banner));
        AdsManager2.getInstance().showNativeAd(this, findViewById(R.id.ad_container));
    }
}
