// Stand-in for the PageIndicatorView library view (not served here): draws a dot a page, the selected one darker.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) return;
        // Dot size follows the view's size here, whereas the library uses a fixed dot radius in
        // dp.
        float radius = Math.min(getHeight() / 2f, getWidth() / (count * 3f));
        float start = getWidth() / 2f - radius * 3 * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFF2196F3 : 0xFFCCCCCC);
            canvas.drawCircle(start + i * radius * 3, getHeight() / 2f, radius, paint);
        }
    }
}
