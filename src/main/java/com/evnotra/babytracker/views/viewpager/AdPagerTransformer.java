/*
 * Fades each page by its distance from the centre: opacity 1 at position 0, 0.5 at ±0.5, and 0
 * from ±1 outward.
 */
package com.evnotra.babytracker.views.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The advertisement pager's page change: the page leaving fades out as the next one slides in.
 */
public class AdPagerTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
