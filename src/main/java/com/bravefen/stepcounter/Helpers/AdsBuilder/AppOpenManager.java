/*
 * Loads an app-open ad and shows it whenever the whole app process returns to the foreground.
 * Activity lifecycle callbacks keep track of the activity to show over. A loaded ad counts as
 * usable for four hours. Dismissing an ad clears it and starts the next load, and any failed show
 * attempt also triggers a load. The static isShowing flag keeps a second ad from starting while
 * one is on screen.
 */
package com.bravefen.stepcounter.Helpers.AdsBuilder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bravefen.stepcounter.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so every instance shares the same on-screen state.
     */
    private static boolean isShowing = false;

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApplication application;
    private Activity currentActivity;
    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        // Registers for per-activity callbacks (to know currentActivity) and for process-wide
        // lifecycle events (to react when the app comes to the foreground).
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void loadAd() {
        // Skips loading while a fresh ad is already held.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                // Epoch milliseconds, used by the four-hour freshness check.
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                application, "YOUR_APP_OPEN_AD_UNIT_ID", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        // Both a loaded ad and a load time under 4 hours old are required; an older ad is treated
        // as unavailable and reloaded.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Example: loaded 5 hours ago gives 18,000,000 ms, which is not below 4 × 3,600,000 =
        // 14,400,000, so the ad is stale.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void showAdIfAvailable() {
        if (!isShowing && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dropping the used ad lets isAdAvailable fail, so the loadAd call
                            // below is not skipped.
                            appOpenAd = null;
                            isShowing = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowing = true;
                        }
                    };
            // Shows over the activity last recorded by the start or resume callbacks.
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");

            loadAd();
        }
    }

    /**
     * Process-level ON_START fires when the app as a whole enters the foreground, not for each
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, even if it was not the current one.
        currentActivity = null;
    }

}
