/*
 * Contract for a manager that loads configured ads on demand and returns a unit ready to show. It
 * exposes the interval, the timeout and the stores its units consult before loading or showing.
 */
package com.bravefen.stepcounter.Helpers.ads.display;

import android.app.Activity;

import com.bravefen.stepcounter.Helpers.ads.AdRegistry.AdConfigBuilder;
import com.bravefen.stepcounter.Helpers.ads.storage.AdTimestampStore;
import com.bravefen.stepcounter.Helpers.ads.storage.ImpressionLimiter;

public interface AdManager {
    boolean isReady(Activity activity);
    AdUnit getReadyUnit(Activity activity);
    AdManager configure(AdConfigBuilder settings);

    long getIntervalMillis();
    ImpressionLimiter getFrequencyStore();
    AdTimestampStore getTimestampStore();
    String getName();
    long getTimeoutMillis();
    void loadAd(Activity activity,  Runnable callback);
}
