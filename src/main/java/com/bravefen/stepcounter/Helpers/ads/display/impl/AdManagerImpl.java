/*
 * Picks and loads ads from a configured list of entries. Entries are ordered by when their next
 * load is allowed, and AdUnitFactory turns each tag into a unit. loadAd walks that order on the
 * main thread, trying one unit after another until one loads, one is already showable, or the list
 * runs out. The caller's callback runs in each of those outcomes, including when a chain is
 * already running. Timing and impression state live in the two stores created here, which units
 * reach through setManager.
 */
package com.bravefen.stepcounter.Helpers.ads.display.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravefen.stepcounter.Helpers.ads.display.AdManager;
import com.bravefen.stepcounter.Helpers.ads.display.AdUnit;
import com.bravefen.stepcounter.Helpers.ads.AdRegistry.AdConfigBuilder;
import com.bravefen.stepcounter.Helpers.ads.storage.AdTimestampStore;
import com.bravefen.stepcounter.Helpers.ads.storage.ImpressionLimiter;
import com.bravefen.stepcounter.Helpers.ads.records.TaggedMetric;
import com.bravefen.stepcounter.Helpers.ads.records.TimedMetric;

import java.util.ArrayList;

import java8.util.Comparators;
import java8.util.Lists;
import java8.util.function.ToLongFunction;

public final class AdManagerImpl implements AdManager {

    private final String name;
    private final Handler handler;

    /**
     * Set while a loadFirstAvailable chain runs, so a second loadAd call returns at once instead
     * of starting another chain.
     */
    private boolean busy;

    /**
     * Null until configure runs; while it is, the interval and timeout getters fall back to 60000
     * ms.
     */
    private AdConfigBuilder settings;
    private ArrayList<TaggedMetric> adItems;
    private final ImpressionLimiter frequencyStore;
    private final AdTimestampStore timestampStore;

    public AdManagerImpl(String name, Context context) {
        this.name = name;
        this.handler = new Handler(Looper.getMainLooper());
        this.frequencyStore = new ImpressionLimiter(context, getName());
        this.timestampStore = new AdTimestampStore(context);
    }

    private void clearBusy() {
        busy = false;
    }

    /**
     * Pairs each entry with the time its next load is allowed: start time plus display interval,
     * or 0 for a unit never started. Example: with a 60000 ms interval, a start at 5000 gives
     * 65000, and a never-started unit at 0 sorts ahead of it.
     */
    private ArrayList<TimedMetric> scheduleItems(ArrayList<TaggedMetric> adItems) {
        ArrayList<TimedMetric> result = new ArrayList<>();
        if (adItems != null) {
            for (TaggedMetric item : adItems) {
                long lastTime = getTimestampStore().getStartTime(item.getTag());
                long timeNext = 0L;
                if (lastTime != 0L) {
                    timeNext = lastTime + getIntervalMillis();
                }
                result.add(new TimedMetric(item, timeNext));
            }
        }
        // Units that are available soonest come first.
        Lists.sort(result, Comparators.comparingLong(new ToLongFunction<TimedMetric>() {
            @Override
            public long applyAsLong(TimedMetric k) {
                return k.getTime();
            }
        }));
        return result;
    }

    private boolean isBusy() {
        return busy;
    }

    private ArrayList<TaggedMetric> getAdItems() {
        // Never returns null, so callers can iterate before configure.
        return adItems == null ? new ArrayList<TaggedMetric>() : adItems;
    }

    private void markBusy() {
        busy = true;
    }

    /**
     * Consumes items from the front, so each retry continues with the rest of the same list; the
     * callback runs when the list empties, when a unit can already show, or when a load succeeds.
     */
    private void loadFirstAvailable(
            final ArrayList<TimedMetric> items,
            final Activity activity,
            final Runnable callback
    ) {
        if (items.isEmpty()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        // Null entries and tags without a unit are skipped by recursing on what remains.
        TaggedMetric item = items.remove(0);
        if (item == null) {
            loadFirstAvailable(items, activity, callback);
            return;
        }
        AdUnit unit = AdUnitFactory.createAdUnit(item.getTag());
        if (unit == null) {
            loadFirstAvailable(items, activity, callback);
            return;
        }
        unit.setManager(this);
        // An ad that can already show needs no load, so the chain stops here.
        if (unit.canShow(activity)) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        unit.setAdItem(item);
        unit.addSuccessCallback(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        // A failed or refused load moves on to the next entry in the list.
        unit.addFailureCallback(new Runnable() {
            @Override
            public void run() {
                loadFirstAvailable(items, activity, callback);
            }
        });
        unit.load(activity);
    }

    public boolean isReady(Activity activity) {
        // Returns true for the first unit, in schedule order, that passes canShow.
        ArrayList<TimedMetric> items = scheduleItems(getAdItems());
        for (TaggedMetric item : items) {
            AdUnit unit = AdUnitFactory.createAdUnit(item.getTag());
            if (unit == null) {
                continue;
            }
            unit.setManager(this);
            if (unit.canShow(activity)) {
                return true;
            }
        }
        return false;
    }

    public AdUnit getReadyUnit(Activity activity) {
        ArrayList<TimedMetric> items = scheduleItems(getAdItems());
        for (TaggedMetric item : items) {
            AdUnit unit = AdUnitFactory.createAdUnit(item.getTag());
            if (unit == null) {
                continue;
            }
            unit.setAdItem(item);
            if (unit.canShow(activity)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * Settings is dereferenced, so it must be non-null; the same entry list is also handed to the
     * impression limiter.
     */
    public AdManager configure(AdConfigBuilder settings) {
        this.settings = settings;
        this.adItems = settings.getAdUnits();
        this.frequencyStore.syncAdUnits(settings.getAdUnits());
        this.timestampStore.refreshDate(true);
        return this;
    }

    public long getIntervalMillis() {
        return settings == null ? 60000 : settings.getDisplayInterval();
    }

    public ImpressionLimiter getFrequencyStore() {
        return frequencyStore;
    }

    public AdTimestampStore getTimestampStore() {
        return timestampStore;
    }

    public String getName() {
        return name;
    }

    public long getTimeoutMillis() {
        // Units use this as the wait after a display before the next show, compared against the
        // last display time.
        return settings == null ? 60000 : settings.getStartInterval();
    }

    public void loadAd(final Activity activity, final Runnable callback) {
        // Posted to the main looper, so the busy flag and all checks run on one thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A chain already in progress does its own loading, so this caller is released at
                // once.
                if (isBusy()) {
                    if (callback != null) {
                        callback.run();
                    }
                    return;
                }

                if (isReady(activity)) {
                    if (callback != null) {
                        callback.run();
                    }
                    return;
                }

                ArrayList<TaggedMetric> items = getAdItems();

                if (items == null || items.isEmpty()) {
                    if (callback != null) {
                        callback.run();
                    }
                    return;
                }

                // Cleared only by the callback handed to loadFirstAvailable, which runs once the
                // chain ends.
                markBusy();
                ArrayList<TimedMetric> scheduled = scheduleItems(items);
                loadFirstAvailable(scheduled, activity, new Runnable() {
                    @Override
                    public void run() {
                        clearBusy();
                        if (callback != null) {
                            callback.run();
                        }
                    }
                });
            }
        });
    }
}
