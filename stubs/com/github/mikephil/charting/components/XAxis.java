// Stand-in for MPAndroidChart's XAxis (not served here): position, axis line and label formatter of the x axis.
package com.github.mikephil.charting.components;

import b.d.a.a.d.c_2;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    public c_2 formatter;

    // The stand-in chart always draws labels below the bars and no axis line.
    public void O(XAxisPosition position) {
    }

    public void G(boolean drawAxisLine) {
    }

    public void K(c_2 formatter) {
        this.formatter = formatter;
    }
}
