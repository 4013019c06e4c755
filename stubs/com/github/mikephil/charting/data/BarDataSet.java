// Stand-in for MPAndroidChart's BarDataSet (not served here): bars with a label and a colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {
    public final List<BarEntry> entries;
    public final String label;
    public int color = Color.GRAY;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    // Value texts and bar borders are not drawn by the stand-in chart.
    public void setValueTextSize(float size) {
    }

    public void setBarBorderWidth(float width) {
    }
}
