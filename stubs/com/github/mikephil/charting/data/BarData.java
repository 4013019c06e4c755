// Stand-in for MPAndroidChart's BarData (not served here): holds the data set a chart draws.
package com.github.mikephil.charting.data;

public class BarData {
    public final BarDataSet set;

    public BarData(BarDataSet set) {
        this.set = set;
    }
}
