/*
 * Sends ad lifecycle events to App Center Analytics. Each method builds a fresh property set
 * holding the unit as tag, the network as name and the device API level as os. It then tracks an
 * event whose name joins unit, network and a stage suffix with underscores.
 */
package com.bravefen.stepcounter.Helpers.ads.analytics;

import android.os.Build;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;

public class AppCenterEventTracker implements AdEventTracker {

    /**
     * Factory that returns the tracker as the interface type, so callers depend only on
     * AdEventTracker; each call makes a new instance.
     */
    public static AdEventTracker create() {
        return new AppCenterEventTracker();
    }

    @Override
    public void logLoaded(String unit, String network) {
        EventProperties properties = new EventProperties();
        properties.set("tag", unit);
        properties.set("name", network);
        properties.set("os", Build.VERSION.SDK_INT);
        // Event name example: unit "home" and network "net1" give "home_net1_loaded", so each unit
        // and network pair is tracked as its own event.
        Analytics.trackEvent(unit + "_" + network + "_loaded", properties);
    }

    @Override
    public void logShown(String unit, String network) {
        EventProperties properties = new EventProperties();
        properties.set("tag", unit);
        properties.set("name", network);
        properties.set("os", Build.VERSION.SDK_INT);
        Analytics.trackEvent(unit + "_" + network + "_shown", properties);
    }

    @Override
    public void logFailed(String unit, String network, String code, String message) {
        EventProperties properties = new EventProperties();
        properties.set("tag", unit);
        properties.set("name", network);
        properties.set("os", Build.VERSION.SDK_INT);
        // Only failures carry the error code and message as extra properties, next to the three
        // shared ones.
        properties.set("code", code);
        properties.set("message", message);
        Analytics.trackEvent(unit + "_" + network + "_failed", properties);
    }

    @Override
    public void logRewarded(String unit, String network) {
        EventProperties properties = new EventProperties();
        properties.set("tag", unit);
        properties.set("name", network);
        properties.set("os", Build.VERSION.SDK_INT);
        Analytics.trackEvent(unit + "_" + network + "_rewarded", properties);
    }

    @Override
    public void logStart(String unit, String network) {
        EventProperties properties = new EventProperties();
        properties.set("tag", unit);
        properties.set("name", network);
        properties.set("os", Build.VERSION.SDK_INT);
        Analytics.trackEvent(unit + "_" + network + "_start", properties);
    }

}
