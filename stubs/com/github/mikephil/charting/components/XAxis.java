// Stand-in for MPAndroidChart's XAxis (not served here): position, axis line and label formatter of the x axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public ValueFormatter formatter;

    // The stand-in chart always draws labels below the bars and no axis line.
    public void setPosition(XAxisPosition position) {
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }
}
