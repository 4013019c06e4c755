// Stand-in for MPAndroidChart's Legend (not served here): colour and size of the data set label a chart shows.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
