// Stand-in for MPAndroidChart's Description (not served here): the text a chart shows when enabled.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text;

    public void setText(String text) {
        this.text = text;
    }
}
