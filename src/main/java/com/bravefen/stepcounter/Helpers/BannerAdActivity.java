package com.bravefen.stepcounter.Helpers;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdActivity extends AppCompatActivity {

    /**
     * Puts a banner in the container, or hides the container for a premium user.
     */
    protected void loadBanner(RelativeLayout container) {
        if (PreferenceStore.getInstance().isPremium()) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
