package com.bravefen.stepcounter.adapters;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades and shrinks a page as it slides away from the centre.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - offset / 2);
        page.setScaleX(1f - offset / 10);
        page.setScaleY(1f - offset / 10);
    }
}
