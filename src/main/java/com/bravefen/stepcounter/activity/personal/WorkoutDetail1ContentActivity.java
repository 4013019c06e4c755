/*
 * Shows the details of one of three plans. It reads the "id" extra, which defaults to plan 1, and
 * makes only that plan's layout visible. bindViews runs before showContent because showContent
 * uses the three layouts.
 */
package com.bravefen.stepcounter.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.preferences.AppUtils;

public class WorkoutDetail1ContentActivity extends BannerAdActivity {

    LinearLayout content1Layout, content2Layout, content3Layout;
    int planId = 1;

    /**
     * All three layouts are hidden first, so exactly one ends up visible. Any id other than 1 or 2
     * shows the third one, so 5 shows content3Layout.
     */
    private void showContent(int id) {
        content1Layout.setVisibility(View.GONE);
        content2Layout.setVisibility(View.GONE);
        content3Layout.setVisibility(View.GONE);
        if (id == 1) {
            content1Layout.setVisibility(View.VISIBLE);
        } else if (id == 2) {
            content2Layout.setVisibility(View.VISIBLE);
        } else {
            content3Layout.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        content1Layout = findViewById(R.id.lnContent1Detail1);
        content2Layout = findViewById(R.id.lnContent2Detail1);
        content3Layout = findViewById(R.id.lnContent3Detail1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_detail1_content);
        AppUtils.tintStatusBar(this, R.color.status_bar);
        try {
            // planId keeps its default of 1 when the extra is missing.
            if (getIntent().hasExtra("id")) {
                planId = getIntent().getIntExtra("id", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bindViews();
        showContent(planId);
        loadBanner(findViewById(R.id.banner));
    }
}
