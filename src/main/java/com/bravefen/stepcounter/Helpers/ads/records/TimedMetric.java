/*
 * Copies all five fields of the given TaggedMetric and adds a time value.
 */
package com.bravefen.stepcounter.Helpers.ads.records;

public class TimedMetric extends TaggedMetric {

    private final long time;

    public TimedMetric(TaggedMetric metric, long time) {
        super(metric.getTag(), metric.getName(), metric.getCount(), metric.getDuration(), metric.getRatio());
        this.time = time;
    }

    public long getTime() {
        return time;
    }

}
