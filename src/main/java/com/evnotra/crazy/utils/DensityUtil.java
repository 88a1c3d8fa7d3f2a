/*
 * Converts dp and sp to pixels and reads screen, status bar and view sizes. Most values come from
 * the display metrics of the given Context; the status bar height comes from system resources, and
 * view sizes are delegated to DisplayUtils.
 */
package com.evnotra.crazy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.evnotra.lib.utilandview.helper.DisplayUtils;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtil {

    /**
     * Adding 0.5 before the cast rounds to nearest instead of truncating: 10dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Unlike dip2px, this also applies the user's font scale through TypedValue, then rounds the
     * same way.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // When the platform defines no such dimen, getIdentifier returns 0 and the height is
        // reported as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 测量后的宽度(还没有布局的控件也能取到) */
    public static int getViewWidth(View view) {
        return DisplayUtils.measureWidth(view);
    }

    /**
     * Same as getViewWidth, but for height.
     */
    public static int getViewHeight(View view) {
        return DisplayUtils.measureHeight(view);
    }
}
