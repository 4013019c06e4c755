/*
 * Contract for one ad placement: it is given its entry and manager, then loads, shows and reports
 * success, failure and closing through registered callbacks.
 */
package com.bravefen.stepcounter.Helpers.ads.display;

import android.app.Activity;

import com.bravefen.stepcounter.Helpers.ads.records.TaggedMetric;

public interface AdUnit {
    boolean canShow(Activity activity);
    void setAdItem(TaggedMetric item);

    void setManager(AdManager manager);
    void setCloseCallback(Runnable callback);
    void addSuccessCallback(Runnable callback);

    void load(Activity activity);
    void show(Activity activity);
    void addFailureCallback(Runnable callback);

    void destroy();
}
