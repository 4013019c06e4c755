/*
 * Interstitial ad unit backed by the Google Mobile Ads SDK, shared as one instance for its tag.
 * load rejects overlapping, too-early or id-less requests through the failure callbacks, and
 * otherwise, on the main thread, creates a fresh interstitial, requests an ad and arms a 30-second
 * timeout. The listener turns SDK events into the base class reports, and show records the display
 * before presenting. Closing or a failed load detaches and drops the interstitial, so the next
 * load starts from scratch.
 */
package com.bravefen.stepcounter.Helpers.ads.display.impl.miseru;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bravefen.stepcounter.Helpers.ads.display.impl.AbstractAdUnit;
import com.bravefen.stepcounter.Helpers.ads.cancelable.CancelableTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class AdmobInterstitialUnit extends AbstractAdUnit {
    /**
     * Lazily created and shared, so the entry, manager and callbacks set by one caller stay in
     * place for the next.
     */
    private static AdmobInterstitialUnit instance;
    private InterstitialAd interstitialAd;

    public static AdmobInterstitialUnit getInstance() {
        if (instance == null) {
            instance = new AdmobInterstitialUnit();
        }
        return instance;
    }

    public String getAdId() {
        // The configured name serves as the ad unit id; a missing entry yields an empty id, which
        // load refuses.
        try{ return adItem.getName();}
        catch (Exception exc) {}
        return "";
    }

    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AdmobInterstitialUnit.this.runCloseCallback();
            // Releasing after close means the next load creates a new interstitial.
            destroy();
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            AdmobInterstitialUnit.this.reportError(errorCode, getErrorMessage(errorCode));
            destroy();
        }
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AdmobInterstitialUnit.this.reportLoaded();
        }
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            AdmobInterstitialUnit.this.reportOpened();
        }
    };

    @Override
    public void load(final Activity activity) {
        // Each refusal runs the failure callbacks synchronously, which in a manager chain moves
        // straight to the next entry.
        if (isLoading()) {
            runFailureCallbacks();
            return;
        }

        if (!isLoadAllowed()) {
            runFailureCallbacks();
            return;
        }

        if (getAdId().isEmpty()) {
            runFailureCallbacks();
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Rechecked on the main thread, where readiness tests isLoaded; an ad already
                // waiting counts as success.
                if(canShow(activity)) {
                    runSuccessCallbacks();
                    return;
                }
                beginLoad();
                Context context = activity.getApplicationContext();
                MobileAds.initialize(context);
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(getAdId());
                interstitialAd.setAdListener(adListener);
                interstitialAd.loadAd(new AdRequest.Builder().build());
                timeoutTask = new CancelableTask() {
                    @Override
                    public void execute() {
                        AdmobInterstitialUnit.this.onTimeout();
                    }
                };
                // If neither load event arrives within 30000 ms, onTimeout fires the failure
                // listeners; a load report that comes first resets and cancels this task.
                getHandler().postDelayed(timeoutTask, 30000);
            }
        });
    }

    @Override
    public void destroy() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if(interstitialAd != null) {
                        // Detaching the listener stops late SDK events from reporting into this
                        // shared unit.
                        interstitialAd.setAdListener(null);
                        interstitialAd = null;
                    }
                }catch (Exception ignored){}
                finally { interstitialAd = null;}
            }
        });
    }

    @Override
    protected boolean isAdReady(Activity activity) {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            return interstitialAd != null && interstitialAd.isLoaded();
        }
        // Off the main thread only the presence of the ad is checked.
        return interstitialAd != null;
    }

    @Override
    public void show(final Activity activity) {
        if (canShow(activity)) {
            // Recorded before showing, so isShowAllowed waits the full timeout counted from this
            // display.
            markShown();
            interstitialAd.show();
        } else {
            // An ad that can no longer show reports failure, so the caller still navigates.
            runFailureCallbacks();
        }
    }

    @Override
    protected String getUnitKey() {
        return "miseru_admob";
    }
    private String getErrorMessage(int errorCode) {
        // Maps the SDK's internal, invalid-request, network and no-fill codes to names; any other
        // code is reported as APP_ID_MISSING.
        return (errorCode != AdRequest.ERROR_CODE_INTERNAL_ERROR) ? ((errorCode != AdRequest.ERROR_CODE_INVALID_REQUEST) ? ((errorCode != AdRequest.ERROR_CODE_NETWORK_ERROR) ? ((errorCode != AdRequest.ERROR_CODE_NO_FILL) ? "APP_ID_MISSING" : "NO_FILL") : "NETWORK_ERROR") : "INVALID_REQUEST" ) : "INTERNAL_ERROR";
    }
}
