/*
 * Caps daily impressions per ad unit tag. Each tag has a per-day limit derived from its count and
 * duration, and a counter of impressions shown. Limits, counters and the day string are stored in
 * a JSON file named after the cache key. syncAdUnits must run with the unit list before limits
 * exist; on a new day it recomputes every limit and zeroes every counter. recordImpression
 * increments a counter and saves, and isLimitReached compares the two.
 */
package com.bravefen.stepcounter.Helpers.ads.storage;

import android.content.Context;

import com.bravefen.stepcounter.Helpers.ads.dateutil.DateUtils;
import com.bravefen.stepcounter.Helpers.ads.dateutil.FileStore;
import com.bravefen.stepcounter.Helpers.ads.records.TaggedMetric;

import core.util.random.RandomProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ImpressionLimiter {

    // Instance variables
    // =======================

    private final HashMap<String, Integer> caches;
    /**
     * Tag to today's allowed impressions; caches holds tag to impressions shown today.
     */
    private final HashMap<String, Integer> limits;

    private String date;

    private final Context context;
    /**
     * Prefixes the file name, so limiters with different keys keep separate files.
     */
    private final String cacheKey;


    // Constructors
    // =======================

    public ImpressionLimiter(Context context, String cacheKey) {
        this.context = context;
        this.cacheKey = cacheKey;

        // Initialize
        caches = new HashMap<>();
        limits = new HashMap<>();

        // Load from file
        load();
    }


    // Picks a daily limit around the unit's count, spread by its duration
    private int computeLimit(TaggedMetric adUnit) {
        // A count of 0 gives limit 0, which isLimitReached treats as already reached.
        if (adUnit.getCount() == 0) return 0;
        if (adUnit.getDuration() == 0) return adUnit.getCount();

        // Example: count 5, duration 2 gives a draw between 3 and 7; count 2, duration 5 is
        // clamped to start at 1 and goes up to 7.
        int start = Math.max(1, adUnit.getCount() - adUnit.getDuration());
        int stop = adUnit.getCount() + adUnit.getDuration();

        return RandomProvider.getInstance().nextInt(start, stop);
    }


    // Private methods
    // =======================

    /**
     * Load data from file
     */
    private void load() {
        try {
        /*
            {
                "_date": "2020-12-23",
                "_caches": {
                    "1": 5,
                    "3": 1,
                    "4": 2
                },

                "_limits": {
                    "1": 7,
                    "3": 3,
                    "4": 5
                }
            }
        */
            String fileData = FileStore.readText(getFile());

            JSONObject data = new JSONObject(fileData);


            date = data.optString("_date", "");

            // Try to read caches from file
            try {
                JSONObject caches = data.optJSONObject("_caches");

                this.caches.clear();
                if (caches != null) {
                    for (Iterator<String> it = caches.keys(); it.hasNext(); ) {

                        String key = it.next();

                        // A value that is not a number is stored as 0.
                        int value = caches.optInt(key, 0);

                        this.caches.put(key, value);
                    }
                }
            } catch (Exception ex) {
                // Ignore error
            }

            // Try to read limits from file
            JSONObject limits = data.optJSONObject("_limits");

            this.limits.clear();
            if (limits != null) {
                for (Iterator<String> it = limits.keys(); it.hasNext(); ) {

                    String key = it.next();

                    int value = limits.optInt(key, 0);

                    this.limits.put(key, value);
                }
            }
        } catch (Exception ex) {
            // It is ok, use default values
        }
    }

    /**
     * Return cache file
     */
    private File getFile() {
        // Example: cache key "inter" gives "inter_caching.json" in the app files directory.
        return new File(context.getFilesDir().getAbsolutePath() + File.separator + cacheKey + "_caching.json");
    }

    private <V> V getOrDefault(HashMap<String, V> map, String key, V def) {

        V val = map.get(key);

        if (val != null || map.containsKey(key)) {
            return val;
        } else {
            return def;
        }
    }

    /**
     * Save cache information to file
     */
    private void save() {
        try {
        /*
            {
                "_date": "2020-12-23",
                "_caches": {
                    "1": 5,
                    "3": 1,
                    "4": 2
                },

                "_limits": {
                    "1": 7,
                    "3": 3,
                    "4": 5
                }
            }
        */
            JSONObject data = new JSONObject();

            data.put("_date", date);

            JSONObject caches = new JSONObject();

            for (String key : this.caches.keySet()) {
                caches.put(key, this.caches.get(key));
            }

            data.put("_caches", caches);

            JSONObject limits = new JSONObject();

            for (String key : this.limits.keySet()) {
                limits.put(key, this.limits.get(key));
            }

            data.put("_limits", limits);

            // Write file
            FileStore.writeText(getFile(), data.toString(4));
        } catch (Exception ignored) {
            // Ignore any error
        }
    }


    public boolean isLimitReached(String adUnitTag) {
        try {
            // An unsynced tag reads as 0 of 0 and so counts as reached.
            int cache = getOrDefault(caches, adUnitTag, 0);
            int limit = getOrDefault(limits, adUnitTag, 0);

            return cache >= limit;
        } catch (Exception ignored) {
        }

        // Reached only if the lookup throws.
        return false;
    }


    public void syncAdUnits(ArrayList<TaggedMetric> units) {
        for (TaggedMetric unit : units) {
            // Fills in only tags not yet known; existing limits and counts are kept, and nothing
            // is saved if the day is unchanged.
            if (!limits.containsKey(unit.getTag())) {
                limits.put(unit.getTag(), computeLimit(unit));
            }

            if (!caches.containsKey(unit.getTag())) {
                caches.put(unit.getTag(), 0);
            }
        }

        // If the date is same don't reset
        if (DateUtils.getTodayString().equals(date)) {
            return;
        }

        // New day: every limit is redrawn and every counter is zeroed. Tags not in the list are
        // dropped.
        date = DateUtils.getTodayString();

        // Recompute limits
        limits.clear();
        caches.clear();

        for (TaggedMetric unit : units) {
            limits.put(unit.getTag(), computeLimit(unit));
            caches.put(unit.getTag(), 0);
        }

        // Save to file
        save();
    }

    public void recordImpression(String unitKey) {

        // Works for unknown tags too, starting from 0. Each impression rewrites the file.
        caches.put(unitKey, getOrDefault(caches, unitKey, 0) + 1);

        save();
    }
}
