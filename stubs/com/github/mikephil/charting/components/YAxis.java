// Stand-in for MPAndroidChart's YAxis (not served here): bars always start at zero, so these settings are not drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setAxisMinimum(float minimum) {
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
    }
}
