/*
 * Immutable record of a tag, a name, a count, a duration and a ratio; the two-argument constructor
 * starts all three numbers at zero.
 */
package com.bravefen.stepcounter.Helpers.ads.records;

public class TaggedMetric {

    private final String tag;
    private final String name;
    private final int count;
    private final int duration;
    private final double ratio;

    public TaggedMetric(String tag, String name) {
        this.tag = tag;
        this.name = name;
        this.count = 0;
        this.duration = 0;
        this.ratio = 0;
    }

    @Override
    public TaggedMetric clone() {
        return new TaggedMetric(tag, name, count, duration, ratio);
    }

    public int getCount() {
        return count;
    }

    public String getTag() {
        return tag;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public double getRatio() {
        return ratio;
    }

    public TaggedMetric(String tag, String name, int count, int duration, double ratio) {
        this.tag = tag;
        this.name = name;
        this.count = count;
        this.duration = duration;
        this.ratio = ratio;
    }

}
