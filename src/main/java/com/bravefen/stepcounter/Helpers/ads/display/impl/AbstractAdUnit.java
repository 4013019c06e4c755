/*
 * Shared base for ad units: subclasses supply the readiness check and a key, and call the
 * protected report methods from their ad events. Permission to show or load comes from the
 * manager's impression limiter and timestamp store, keyed by the unit key. Success and failure
 * listeners are kept per manager name, run once, and are then cleared along with any pending
 * timeout. A load is expected to go through beginLoad and then reportLoaded or an error report,
 * with the loading flag guarding against overlapping loads.
 */
package com.bravefen.stepcounter.Helpers.ads.display.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bravefen.stepcounter.Helpers.ads.display.AdManager;
import com.bravefen.stepcounter.Helpers.ads.display.AdUnit;
import com.bravefen.stepcounter.Helpers.ads.analytics.AppCenterEventTracker;
import com.bravefen.stepcounter.Helpers.ads.cancelable.CancelableTask;
import com.bravefen.stepcounter.Helpers.ads.dateutil.DateUtils;
import com.bravefen.stepcounter.Helpers.ads.records.TaggedMetric;

import java.util.HashMap;

public abstract class AbstractAdUnit implements AdUnit {

    /**
     * True from beginLoad until a success or failure run; subclasses read it through isLoading to
     * refuse a second load.
     */
    private boolean loading;
    protected TaggedMetric adItem;
    protected AdManager manager;

    /**
     * Bound to the main looper, so timeout tasks and posted work run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable pendingCallback;
    private Runnable closeCallback;
    /**
     * Keyed by manager name, so a second registration from the same manager replaces its earlier
     * callback instead of adding another.
     */
    private final HashMap<String, Runnable> successCallbacks = new HashMap<>();
    private final HashMap<String, Runnable> failureCallbacks = new HashMap<>();

    protected CancelableTask timeoutTask;

    protected AbstractAdUnit() {}

    /**
     * Clears both listener maps, then removes and cancels the timeout task; an exception while
     * cancelling is swallowed, and the task reference is dropped either way.
     */
    private synchronized void reset() {
        successCallbacks.clear();
        failureCallbacks.clear();
        try {
            if (timeoutTask != null) {
                getHandler().removeCallbacks(timeoutTask);
                timeoutTask.cancel();
            }
        } catch (Exception ignored) {
        } finally { timeoutTask = null; }
    }

    protected abstract boolean isAdReady(Activity activity);

    protected abstract String getUnitKey();

    @Override
    public final boolean canShow(Activity activity) {
        // Permission is checked first, so a missing item or manager returns false without asking
        // the subclass.
        return isShowAllowed() && isAdReady(activity);
    }

    @Override
    public final void setAdItem(TaggedMetric config) {
        this.adItem = config;
    }

    @Override
    public final void addFailureCallback(Runnable failureCallback) {
        // The manager must be set first, since the key comes from its name.
        this.failureCallbacks.put(manager.getName(), failureCallback);
    }

    @Override
    public final void setManager(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void setCloseCallback(Runnable closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    public final void addSuccessCallback(Runnable successCallback) {
        this.successCallbacks.put(manager.getName(), successCallback);
    }

    /**
     * A missing item or manager always blocks. Example: a last display at 1000 with a timeout of
     * 60000 allows showing only once now exceeds 61000, since the check is strict.
     */
    protected final boolean isShowAllowed() {
        if (adItem == null || manager == null) {
            return false;
        }
        // A count of zero or less turns off the impression cap; only a positive count consults the
        // limiter.
        if (adItem.getCount() > 0) {
            if (manager.getFrequencyStore().isLimitReached(getUnitKey())) {
                return false;
            }
        }
        long lastTime = manager.getTimestampStore().getLastDisplayTime(getUnitKey());
        long timeout = manager.getTimeoutMillis();
        return lastTime + timeout < DateUtils.getNowMillis();
    }

    /**
     * Same checks as isShowAllowed, but measured from the last load start using the display
     * interval.
     */
    protected final boolean isLoadAllowed() {
        if (adItem == null || manager == null) {
            return false;
        }
        if (adItem.getCount() > 0) {
            if (manager.getFrequencyStore().isLimitReached(getUnitKey())) {
                return false;
            }
        }
        // Example: a load started at 5000 with an interval of 60000 permits another load only
        // after 65000.
        long lastTimestamp = manager.getTimestampStore().getStartTime(getUnitKey());
        long timeout = manager.getIntervalMillis();
        return lastTimestamp + timeout < DateUtils.getNowMillis();
    }

    /**
     * Each listener runs once; reset then drops all of them and cancels the timeout, so a later
     * load needs fresh registrations.
     */
    protected final void runFailureCallbacks() {
        for(Runnable callback : failureCallbacks.values()) {
            callback.run();
        }
        reset();
        loading = false;
    }

    protected final void runSuccessCallbacks() {
        for(Runnable callback : successCallbacks.values()) {
            callback.run();
        }
        reset();
        loading = false;
    }

    protected final Handler getHandler() {
        return mainHandler;
    }


    public final boolean isLoading() {
        return loading;
    }

    protected final void runCloseCallback() {
        if (closeCallback != null) {
            closeCallback.run();
        }
    }

    /**
     * Feeds the last-display time that isShowAllowed reads.
     */
    protected final void markShown() {
        manager.getTimestampStore().recordDisplay(getUnitKey());
    }

    protected final void reportError(int code, String message) {
        logFailure(String.valueOf(code), message);
    }

    protected final void logFailure(String code, String message) {
        // Logs the failure under the manager name and unit key, then runs the failure listeners,
        // which also clears the loading flag.
        AppCenterEventTracker.create().logFailed(manager.getName(), getUnitKey(), code, message);
        runFailureCallbacks();
    }

    protected final void reportLoaded() {
        AppCenterEventTracker.create().logLoaded(manager.getName(), getUnitKey());
        runSuccessCallbacks();
    }
    /**
     * Runs the pending callback at most once: any exception from it is swallowed, and the
     * reference is cleared in finally.
     */
    protected final void reportRewarded() {
        AppCenterEventTracker.create().logRewarded(manager.getName(), getUnitKey());
        try {
            if(pendingCallback != null) {
                pendingCallback.run();
            }
        }catch (Exception ignored){}
        finally { pendingCallback = null; }
    }

    protected final void reportOpened() {
        AppCenterEventTracker.create().logShown(manager.getName(), getUnitKey());
        // Counts the impression that isShowAllowed and isLoadAllowed check against the limit when
        // the entry's count is positive.
        manager.getFrequencyStore().recordImpression(getUnitKey());
    }

    /**
     * Sets the start time read by isLoadAllowed and by manager scheduling. The loading flag stays
     * true until a success or failure run clears it.
     */
    protected final void beginLoad() {
        AppCenterEventTracker.create().logStart(manager.getName(), getUnitKey());
        manager.getTimestampStore().recordStart(getUnitKey());
        loading = true;
    }

    // Called when loading took too long: notifies failure listeners without clearing the loading flag.
    protected final void onTimeout() {
        if (failureCallbacks != null) {
            for (Runnable callback : this.failureCallbacks.values()) {
                callback.run();
            }
        }
        AbstractAdUnit.this.reset();
    }
}
