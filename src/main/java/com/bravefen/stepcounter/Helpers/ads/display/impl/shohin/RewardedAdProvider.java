/*
 * Loads and shows one rewarded ad through the Google Mobile Ads SDK as a shared singleton ad unit.
 * load checks the unit's guards. Then, on the handler thread, it either reports success at once
 * when an ad is already showable, or starts a request with a 30 second timeout. Load and show
 * outcomes arrive in two callback objects that forward to the base class's report methods. Load
 * failure, show failure and close all drop the ad through destroy, so the next load builds a new
 * one.
 */
package com.bravefen.stepcounter.Helpers.ads.display.impl.shohin;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bravefen.stepcounter.Helpers.ads.display.impl.AbstractAdUnit;
import com.bravefen.stepcounter.Helpers.ads.cancelable.CancelableTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedAdProvider extends AbstractAdUnit {

    /**
     * Created on the first call of getInstance and reused after, so all callers share one ad.
     */
    private static RewardedAdProvider instance;
    private RewardedAd rewardedAd;

    public static RewardedAdProvider getInstance() {
        if (instance == null) {
            instance = new RewardedAdProvider();
        }
        return instance;
    }

    /**
     * Any failure reading the ad item yields an empty id. load treats that as no unit configured
     * and answers with the failure callbacks.
     */
    public String getAdUnitId() {
        try {
            return adItem.getName();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected String getUnitKey() {
        return "shohin_admob";
    }

    private final RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            super.onRewardedAdFailedToLoad(errorCode);
            // A failed load is reported with its code and a readable label, then the ad is dropped
            // so a later load starts fresh.
            reportError(errorCode, loadErrorMessage(errorCode));
            destroy();
        }

        @Override
        public void onRewardedAdLoaded() {
            super.onRewardedAdLoaded();
            reportLoaded();
        }
    };

    private final RewardedAdCallback showCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdClosed() {
            super.onRewardedAdClosed();
            // Close callbacks run first, then the used ad is dropped so a later load requests a
            // new one.
            runCloseCallback();
            destroy();
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            super.onRewardedAdFailedToShow(errorCode);
            reportError(errorCode, showErrorMessage(errorCode));
            destroy();
        }

        @Override
        public void onRewardedAdOpened() {
            super.onRewardedAdOpened();
            reportOpened();
        }

        @Override
        public void onUserEarnedReward(RewardItem item) {
            // Earning the reward is reported as rewarded; the impression was counted when the ad
            // opened.
            reportRewarded();
        }
    };

    @Override
    public void load(final Activity activity) {
        // Each guard answers with the failure callbacks and returns without posting anything: a
        // load already in progress, a load not allowed now, or an empty unit id.
        if (isLoading()) {
            runFailureCallbacks();
            return;
        }
        if (!isLoadAllowed()) {
            runFailureCallbacks();
            return;
        }
        if (getAdUnitId().isEmpty()) {
            runFailureCallbacks();
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // An ad that is already showable is reused: success callbacks run and no new
                // request is made.
                if (canShow(activity)) {
                    runSuccessCallbacks();
                } else {
                    beginLoad();
                    Context context = activity.getApplicationContext();
                    // The application context is used for the SDK and the ad, so the ad keeps no
                    // reference to the activity.
                    MobileAds.initialize(context);
                    rewardedAd = new RewardedAd(context, getAdUnitId());
                    rewardedAd.loadAd(new AdRequest.Builder().build(), loadCallback);
                    // The timeout calls onTimeout after 30000 ms (30 s); as a CancelableTask
                    // stored in timeoutTask, it does nothing if cancel is called on it first.
                    timeoutTask = new CancelableTask() {
                        @Override
                        protected void execute() {
                            onTimeout();
                        }
                    };
                    getHandler().postDelayed(timeoutTask, 30000);
                }
            }
        });
    }

    @Override
    public void destroy() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Clearing is posted to the handler, so it runs after any load work already queued
                // there; the ad is released only by dropping the reference.
                try {
                    if (rewardedAd != null) {
                        rewardedAd = null;
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    @Override
    protected boolean isAdReady(Activity activity) {
        // Off the main thread only the reference is checked; isLoaded is consulted only when
        // called on the main looper.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        if (mainThread) {
            return rewardedAd != null && rewardedAd.isLoaded();
        } else {
            return rewardedAd != null;
        }
    }

    @Override
    public void show(Activity activity) {
        if (canShow(activity)) {
            // markShown runs before the SDK show call, and show does nothing when canShow is
            // false.
            markShown();
            rewardedAd.show(activity, showCallback);
        }
    }

    /**
     * Maps a show error code to a label for reporting; codes other than 0 to 3 give UNKNOWN.
     */
    private String showErrorMessage(int errorCode) {
        String message = "UNKNOWN";
        if (errorCode == 2) {
            message = "NOT_READY";
        } else if (errorCode == 1) {
            message = "AD_REUSED";
        } else if (errorCode == 0) {
            message = "INTERNAL_ERROR";
        } else if (errorCode == 3) {
            message = "NOT_FOREGROUND";
        }
        return message;
    }

    private String loadErrorMessage(int errorCode) {
        // Maps load error codes using the AdRequest constants; any other code keeps the
        // APP_ID_MISSING label.
        String message = "APP_ID_MISSING";
        if (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) {
            message = "INTERNAL_ERROR";
        } else if (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) {
            message = "INVALID_REQUEST";
        } else if (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) {
            message = "NETWORK_ERROR";
        } else if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            message = "NO_FILL";
        }
        return message;
    }

}
