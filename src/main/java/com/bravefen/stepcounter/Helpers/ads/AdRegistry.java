/*
 * Keeps one ad manager per string identifier, built on first request with the app context, and
 * supplies a builder for the configuration those managers take. The builder collects tagged ad
 * units plus display and start intervals, each defaulting to one minute.
 */
package com.bravefen.stepcounter.Helpers.ads;

import com.bravefen.stepcounter.Helpers.AppInfo;
import com.bravefen.stepcounter.Helpers.ads.display.AdManager;
import com.bravefen.stepcounter.Helpers.ads.display.impl.AdManagerImpl;
import com.bravefen.stepcounter.Helpers.ads.records.TaggedMetric;

import java.util.ArrayList;
import java.util.HashMap;

public class AdRegistry {

    /**
     * Process-wide cache; entries are never removed.
     */
    private static final HashMap<String, AdManager> registry;

    static {
        registry = new HashMap<>();
    }

    // Shortcuts
    public static AdManager getIntersController() {
        return getController("IntersController");
    }

    // Manager methods

    public static synchronized AdManager getController(String identifier) {
        if (!registry.containsKey(identifier)) {
            registry.put(identifier, new AdManagerImpl(identifier, AppInfo.getContext()));
        }
        return registry.get(identifier);
    }


    public static class AdConfigBuilder {

        private final ArrayList<TaggedMetric> adUnits;
        private long displayInterval;
        private long startInterval;


        public AdConfigBuilder() {
            adUnits = new ArrayList<>();
            // 1000 × 60 = 60000 ms, one minute.
            displayInterval = 1000 * 60;
            startInterval = 1000 * 60;
        }

        public AdConfigBuilder addAdUnit(String tag, String key) {
            adUnits.add(new TaggedMetric(tag, key));
            return this;
        }

        public AdConfigBuilder setDisplayInterval(long displayInterval) {
            // Zero means "use the default", so an interval of 0 becomes 60000 ms and cannot
            // disable spacing.
            this.displayInterval = displayInterval == 0 ? 1000 * 60 : displayInterval;
            return this;
        }

        public AdConfigBuilder setStartInterval(long startInterval) {
            this.startInterval = startInterval == 0 ? 1000 * 60 : startInterval;
            return this;
        }

        public long getDisplayInterval() {
            return displayInterval;
        }

        public ArrayList<TaggedMetric> getAdUnits() {
            // Returns the builder's own list, so changes by the caller show up in the builder.
            return adUnits;
        }

        public long getStartInterval() {
            return startInterval;
        }
    }

}
