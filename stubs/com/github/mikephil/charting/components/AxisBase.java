// Stand-in for MPAndroidChart's AxisBase (not served here): label count and grid-line flag of an axis.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {
    public int labelCount = 6;

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    // Grid lines are not drawn by the stand-in chart.
    public void setDrawGridLines(boolean drawGridLines) {
    }
}
