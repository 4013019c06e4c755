/*
 * Lists three workout plans and opens the content screen for the one tapped. The plan number, 1 to
 * 3, goes in the "id" extra, and the ad manager's start call opens the screen. All three plans
 * check the premium flag. Without it, a bottom dialog offers the subscription screen instead.
 * onCreate builds the views, then loads a banner and a second ad into the ad container.
 */
package com.bravefen.stepcounter.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;


import com.bravefen.stepcounter.Helpers.ActivitySubcription;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager;
import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;
import com.bravefen.stepcounter.Helpers.BannerAdActivity;
import com.bravefen.stepcounter.Helpers.PreferenceStore;
import com.bravefen.stepcounter.R;
import com.bravefen.stepcounter.preferences.AppUtils;

import bottomdialog.BottomDialog;
import bottomdialog.BottomDialogBuilder;
import bottomdialog.ButtonCallback;

public class WorkoutDetail1Activity extends BannerAdActivity implements View.OnClickListener {

    LinearLayout plan1Layout, plan2Layout, plan3Layout;

    /**
     * The back button closes this screen, and each plan row is routed to onClick below.
     */
    private void initViews() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        plan1Layout = findViewById(R.id.lnPlan1MeDetail1);
        plan2Layout = findViewById(R.id.lnPlan2MeDetail1);
        plan3Layout = findViewById(R.id.lnPlan3MeDetail1);
        plan1Layout.setOnClickListener(this);
        plan2Layout.setOnClickListener(this);
        plan3Layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Premium is checked before the view id, so a user without premium gets the upgrade dialog
        // for every one of the three plans.
        if (PreferenceStore.getInstance().isPremium()) {
            if (id == R.id.lnPlan1MeDetail1) {
                Intent intent = new Intent(WorkoutDetail1Activity.this, WorkoutDetail1ContentActivity.class);
                intent.putExtra("id", 1);
                AdsManager.getInstance().startActivityWithAd(WorkoutDetail1Activity.this, intent);
            } else if (id == R.id.lnPlan2MeDetail1) {
                Intent intent = new Intent(WorkoutDetail1Activity.this, WorkoutDetail1ContentActivity.class);
                intent.putExtra("id", 2);
                AdsManager.getInstance().startActivityWithAd(WorkoutDetail1Activity.this, intent);
            } else if (id == R.id.lnPlan3MeDetail1) {
                Intent intent = new Intent(WorkoutDetail1Activity.this, WorkoutDetail1ContentActivity.class);
                intent.putExtra("id", 3);
                AdsManager.getInstance().startActivityWithAd(WorkoutDetail1Activity.this, intent);
            }
        } else {
            BottomDialogBuilder builder = new BottomDialogBuilder(WorkoutDetail1Activity.this);
            builder.setTitle("Step Counter Premium");
            builder.setContent("This item is for premium only , please upgrade to premium !!!.");
            // Neither the back key nor a tap outside closes the dialog, so the user has to choose
            // one of its two buttons.
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);


            builder.setNegativeButton("Cancel", new ButtonCallback() {
                @Override
                public void onClick(BottomDialog bottomDialog) {
                    bottomDialog.dismiss();
                }
            });
            builder.setPositiveButton("Get Premium", new ButtonCallback() {
                @Override
                public void onClick(BottomDialog bottomDialog) {
                    // Opens the subscription screen, then closes the dialog. This screen stays
                    // underneath.
                    startActivity(new Intent(WorkoutDetail1Activity.this,ActivitySubcription.class));
                    bottomDialog.dismiss();
                }
            });
            builder.build().show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_detail1);
        AppUtils.tintStatusBar(this, R.color.status_bar);
        initViews();
        loadBanner(findViewById(R.id.banner));
        AdsManager2.getInstance().showAd(WorkoutDetail1Activity.this, findViewById(R.id.ad_container));
    }
}
