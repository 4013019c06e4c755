// Stand-in for the Mobile Ads SDK app-open ad: loads at once without network, a show opens then dismisses.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {

    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        handler.post(() -> callback.onAppOpenAdLoaded(new AppOpenAd()));
    }

    /**
     * The activity is ignored and dismissal follows showing at once, whereas the SDK waits for the
     * user to close the ad.
     */
    public void show(Activity activity, FullScreenContentCallback callback) {
        handler.post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
