/*
 * Persists, per ad tag, the last time an ad was started and the last time one was displayed,
 * together with a day string, in one JSON file in the app's files directory. The constructor reads
 * the file once, and every record call or date refresh rewrites the whole file. Read and write
 * errors are swallowed, so a missing or corrupt file just gives empty maps and zero times.
 */
package com.bravefen.stepcounter.Helpers.ads.storage;

import android.content.Context;

import com.bravefen.stepcounter.Helpers.ads.dateutil.DateUtils;
import com.bravefen.stepcounter.Helpers.ads.dateutil.FileStore;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AdTimestampStore {

    // Instance variables
    // =======================

    private final HashMap<String, Long> starts;
    /**
     * Tag to epoch milliseconds of the last display; starts holds the same for starts.
     */
    private final HashMap<String, Long> displays;

    private final Context context;

    /**
     * Day string from DateUtils. It stays null if the file could not be read, and then refreshDate
     * with skipIfSameDay still saves.
     */
    private String date;

    // Constructors
    // =======================
    public AdTimestampStore(Context context) {
        this.context = context;

        // Initialize
        starts = new HashMap<>();
        displays = new HashMap<>();

        // Load from file
        load();
    }

    // Private methods
    // =======================

    /**
     * Load data from file
     */
    private void load() {
        // Any failure here, such as a missing file or invalid JSON, leaves the maps empty.
        try {
        /*
            {
                "_date": "2020-12-23",
                "_starts": {
                    "1": 343042342354,
                    "3": 315678576000,
                    "4": 142345667890
                },
                "_displays": {
                    "1": 343042342354,
                    "3": 315678576000,
                    "4": 142345667890
                }
            }
        */
            String fileData = FileStore.readText(getFile());

            JSONObject data = new JSONObject(fileData);


            date = data.optString("_date", "");

            // Try to read starts from file
            try {
                // Own try block, so a bad "_starts" section does not stop "_displays" from
                // loading.
                JSONObject starts = data.optJSONObject("_starts");

                this.starts.clear();
                if (starts != null) {
                    for (Iterator<String> it = starts.keys(); it.hasNext(); ) {

                        String key = it.next();

                        // A value that is not a number is stored as 0.
                        long value = starts.optLong(key, 0);

                        this.starts.put(key, value);
                    }
                }
            } catch (Exception ex) {
                // Ignore error
            }

            // Try to read displays from file
            JSONObject displays = data.optJSONObject("_displays");

            this.displays.clear();
            if (displays != null) {
                for (Iterator<String> it = displays.keys(); it.hasNext(); ) {

                    String key = it.next();

                    long value = displays.optLong(key, 0);

                    this.displays.put(key, value);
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
        // Fixed file name, so every instance reads and writes the same file.
        return new File(context.getFilesDir().getAbsolutePath() + File.separator + "caching.json");
    }

    private <V> V getOrDefault(HashMap<String, V> map, String key, V def) {

        V val = map.get(key);

        // The containsKey check returns a stored value even when it is null, instead of the
        // default.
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
                "_starts": {
                    "1": 343042342354,
                    "3": 315678576000,
                    "4": 142345667890
                },
                "_displays": {
                    "1": 343042342354,
                    "3": 315678576000,
                    "4": 142345667890
                }
            }
        */
            JSONObject data = new JSONObject();

            data.put("_date", date);

            JSONObject starts = new JSONObject();

            for (String key : this.starts.keySet()) {
                starts.put(key, this.starts.get(key));
            }

            data.put("_starts", starts);

            JSONObject displays = new JSONObject();

            for (String key : this.displays.keySet()) {
                displays.put(key, this.displays.get(key));
            }

            data.put("_displays", displays);

            // Write file
            FileStore.writeText(getFile(), data.toString(4));
        } catch (Exception ignored) {
            // Ignore any error
        }
    }

    /**
     * Refresh the stored date
     */
    public void refreshDate(boolean skipIfSameDay) {
        // With skipIfSameDay, a same-day date is left as is and nothing is written. Without it, the
        // date is always rewritten and saved.
        if (skipIfSameDay) {
            // If the date is same don't reset
            if (DateUtils.getTodayString().equals(date)) {
                return;
            }
        }

        // Changing the date leaves the stored times untouched.
        date = DateUtils.getTodayString();

        // Save to file
        save();
    }

    /**
     * Record a display
     */
    public void recordDisplay(String tag) {

        // Overwrites any earlier time for the tag, so only the latest display is kept.
        displays.put(tag, DateUtils.getNowMillis());

        save();
    }

    /**
     * Return the last display time
     */
    public long getLastDisplayTime(String tag) {

        // 0 means no display has been recorded for this tag.
        return getOrDefault(displays, tag, 0L);
    }


    public void recordStart(String tag) {
        // Same as recordDisplay, but for start times.
        starts.put(tag, DateUtils.getNowMillis());

        save();
    }


    public long getStartTime(String tag) {

        // 0 means no start has been recorded for this tag.
        return getOrDefault(starts, tag, 0L);
    }


}
