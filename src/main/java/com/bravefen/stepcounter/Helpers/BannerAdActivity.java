package com.bravefen.stepcounter.Helpers;

import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bravefen.stepcounter.Helpers.AdsBuilder.AdsManager2;

public class BannerAdActivity extends AppCompatActivity {

    /**
     * Puts a banner in the container, or hides the container for a premium user.
     */
    protected void loadBanner(RelativeLayout container) {
        AdsManager2.getInstance().showCardAd(this, container);
    }
}
