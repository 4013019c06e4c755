/*
 * Singleton that wraps the registry's interstitial controller and launches activities behind an
 * interstitial when AdSettings allows one. Each launch method posts to a main-thread handler. If a
 * unit is ready, it shows a non-cancelable dialog, counts down three seconds and then shows the
 * ad. The activity starts from the ad's close or failure callback, or directly when no ad is ready
 * or none is due. Closing the ad records the time in PreferenceStore and preloads the next one.
 */
package com.bravefen.stepcounter.Helpers.AdsBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.bravefen.stepcounter.Helpers.AdSettings;
import com.bravefen.stepcounter.Helpers.PreferenceStore;
import com.bravefen.stepcounter.Helpers.ads.AdRegistry;
import com.bravefen.stepcounter.Helpers.ads.display.AdManager;
import com.bravefen.stepcounter.Helpers.ads.display.AdUnit;

public class AdsManager {


    /**
     * Bound to the main looper, so loads, dialogs and launches posted here run on the UI thread
     * even when the caller is on another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdsManager() {
    }

    private static AdsManager instance;


    /**
     * Runs during construction, so the shared "IntersController" manager is configured each time
     * the singleton is first built.
     */
    private final AdManager controller = AdRegistry.getIntersController().configure(buildConfig());

    private AdRegistry.AdConfigBuilder buildConfig() {
        AdRegistry.AdConfigBuilder builder = new AdRegistry.AdConfigBuilder();
        // The builder replaces 0 with its 60000 ms default, so both intervals end up at one
        // minute, not zero.
        builder.setDisplayInterval(0);
        builder.setStartInterval(0);
        builder.addAdUnit("miseru_admob", "YOUR_AD_UNIT_ID");

        return builder;
    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static AdsManager getInstance() {
        if (instance == null)
            instance = new AdsManager();
        return instance;
    }


    /**
     * The null second argument passes no callback to the load.
     */
    public void preloadAd(Activity activity) {
        handler.post(() -> controller.loadAd(activity, null));
    }

    public boolean isAdReady(Activity activity) {
        return controller.isReady(activity);
    }


    public void startActivityForResultWithAd(Activity activity, Intent intent, int requestCode) {
        if (AdSettings.getInstance().shouldShowInterstitial()) {
            handler.post(() -> {
                if (isAdReady(activity)) {

                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setCancelable(false);
                    dialog.setTitle("Wait Ads is loading!");
                    dialog.setMessage("");
                    dialog.show();


                    AdUnit adUnit = controller.getReadyUnit(activity);
                    // On close: record the display time, release this unit, start loading the next
                    // one, and only then launch the target activity.
                    adUnit.setCloseCallback(() -> {
                        PreferenceStore.getInstance().saveInterTime();
                        adUnit.destroy();
                        preloadAd(activity);
                        activity.startActivityForResult(intent, requestCode);
                    });
                    // On failure the unit is released and the activity is launched without
                    // recording a display time or preloading.
                    adUnit.addFailureCallback(() -> {
                        adUnit.destroy();
                        activity.startActivityForResult(intent, requestCode);
                    });

                    // 3000 ms with 1000 ms ticks gives about three message updates before onFinish
                    // dismisses the dialog and shows the ad.
                    new ActivityResultTimer(3000, 1000, dialog, adUnit, activity).start();

                } else {
                    preloadAd(activity);
                    activity.startActivityForResult(intent, requestCode);
                }
            });
        } else {
            // No interstitial is due, so the launch is immediate and not posted to the handler.
            activity.startActivityForResult(intent, requestCode);
        }
    }


    public void startActivityWithAd(Activity activity, Intent intent) {
        if (AdSettings.getInstance().shouldShowInterstitial()) {
            handler.post(() -> {
                if (isAdReady(activity)) {
                    AdUnit adUnit = controller.getReadyUnit(activity);
                    // Callbacks are attached before the dialog appears. The ad is only shown when
                    // the timer finishes, so they are in place first.
                    adUnit.setCloseCallback(() -> {
                        PreferenceStore.getInstance().saveInterTime();
                        adUnit.destroy();
                        preloadAd(activity);
                        activity.startActivity(intent);

                    });
                    adUnit.addFailureCallback(() -> {
                        adUnit.destroy();
                        activity.startActivity(intent);
                    });

                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setCancelable(false);
                    dialog.setTitle("Wait Ads is loading!");
                    dialog.setMessage("");
                    dialog.show();

                    new ActivityStartTimer(3000, 1000, dialog, adUnit, activity).start();

                } else {
                    // Not ready: trigger a load for next time and launch without waiting.
                    preloadAd(activity);
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }


}
