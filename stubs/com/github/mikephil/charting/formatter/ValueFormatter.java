// Stand-in for MPAndroidChart's ValueFormatter (not served here): gives the label for an x value.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
