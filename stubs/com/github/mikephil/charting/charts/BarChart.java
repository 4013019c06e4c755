// Stand-in for MPAndroidChart's BarChart (not served here): draws the data set's bars scaled to the largest value, x labels, legend and description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * The duration is ignored and the chart only redraws, whereas MPAndroidChart's animateY grows
     * the bars from zero over that many milliseconds.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    // Sets the paint for a text line and returns its height.
    private float text(int color, float size) {
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        return paint.getTextSize() * 1.4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = 0, bottom = getHeight();
        if (description.enabled && description.text != null) {
            top = text(description.color, description.textSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            // The description is drawn in the top-right corner, whereas MPAndroidChart draws it in
            // the bottom-right corner by default.
            canvas.drawText(description.text, getWidth(), top * 0.8f, paint);
        }
        // With no data nothing more is drawn, whereas MPAndroidChart shows its no-data text in the
        // middle of the chart.
        if (data == null || data.set.entries.isEmpty()) return;
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.enabled && data.set.label != null) {
            float line = text(legend.color, legend.textSize);
            bottom -= line;
            canvas.drawText(data.set.label, line, getHeight() - line * 0.3f, paint);
            paint.setColor(data.set.color);
            canvas.drawRect(0, bottom + line * 0.2f, line * 0.6f, bottom + line * 0.8f, paint);
        }
        List<BarEntry> entries = data.set.entries;
        int n = entries.size();
        float slot = getWidth() / (float) n;
        if (xAxis.enabled) {
            float line = text(xAxis.color, xAxis.textSize);
            bottom -= line;
            paint.setTextAlign(Paint.Align.CENTER);
            int step = xAxis.labelCount > 0 ? (int) Math.ceil(n / (double) xAxis.labelCount) : 1;
            for (int i = 0; i < n; i += step) {
                float x = entries.get(i).x;
                String label = xAxis.formatter != null ? xAxis.formatter.getFormattedValue(x) : String.valueOf((int) x);
                canvas.drawText(label, slot * (i + 0.5f), bottom + line * 0.75f, paint);
            }
        }
        float max = 0;
        for (BarEntry e : entries) max = Math.max(max, e.y);
        if (max <= 0) return;
        paint.setColor(data.set.color);
        for (int i = 0; i < n; i++) {
            float barTop = bottom - (bottom - top) * entries.get(i).y / max;
            canvas.drawRect(slot * (i + 0.15f), barTop, slot * (i + 0.85f), bottom, paint);
        }
    }
}
