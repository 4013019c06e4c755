/*
 * Every public entry point funnels into showCardAd, so all of them behave alike: read the premium
 * flag, then either hide the container or fill it with a banner.
 */
package com.bravefen.stepcounter.Helpers.AdsBuilder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.bravefen.stepcounter.Helpers.PreferenceStore;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts the same card ad in a CardView for each entry point; premium users get the card hidden.
 */
public class AdsManager2 {

    private static AdsManager2 instance;

    private AdsManager2() {
    }

    public static AdsManager2 getInstance() {
        if (instance == null)
            instance = new AdsManager2();
        return instance;
    }

    public void showBanner(Activity activity, CardView card) {
        showCardAd(activity, card);
    }

    public void loadAd(Activity activity, CardView card) {
        showCardAd(activity, card);
    }

    public void showNativeAd(Activity activity, CardView card) {
        showCardAd(activity, card);
    }

    public void showAd(Activity activity, CardView card) {
        showCardAd(activity, card);
    }

    /**
     * Also puts BannerAdActivity's banner in its container.
     */
    public void showCardAd(Activity activity, ViewGroup container) {
        // Checked on each call; GONE rather than INVISIBLE so the hidden container takes no space
        // in the layout.
        if (PreferenceStore.getInstance().isPremium()) {
            container.setVisibility(View.GONE);
            return;
        }
        // A new AdView is made and added on every call, and no view already in the container is
        // removed.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        container.addView(adView);
        // Loading is asynchronous, and nothing here listens for its result.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
