/*
 * Contract for recording ad lifecycle events, each keyed by an ad unit and a network name.
 */
package com.bravefen.stepcounter.Helpers.ads.analytics;

public interface AdEventTracker {

    void logLoaded(String unit, String network);

    void logShown(String unit, String network);

    void logFailed(String unit, String network, String code, String message);

    void logRewarded(String unit, String network);

    void logStart(String unit, String network);

}
