/*
 * Converts between dp, sp and pixels and reads screen and status bar sizes from the resources of
 * ContextProvider.context. That context must be set before any call. Two measuring helpers run an
 * unconstrained measure pass on a view and return its natural size.
 */
package com.evnotra.lib.utilandview.helper;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.evnotra.lib.utilandview.ContextProvider;

import java.lang.reflect.Field;

public final class DisplayUtils {

    /**
     * density = dpi / 160;
     * <p>
     * px = dp * (dpi / 160) = dp * density;
     */
    public static int dpToPx(float dpValue) {
        final float scale = ContextProvider.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // is 27.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * density = dpi / 160;
     * <p>
     * dp = px / (dpi / 160) = px / density;
     */
    public static int pxToDp(float pxValue) {
        final float scale = ContextProvider.context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 当系统字体为标准时：
     * <p>
     * px = sp = dp * (dpi/160) = dp * density
     */
    public static int spToPx(float spValue) {
        // scaledDensity includes the user's font size setting, so sp values grow with it while dp
        // values do not.
        final float fontScale = ContextProvider.context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight() {

        try {
            // Looks up the resource id by reflection on the platform's internal dimen class; any
            // failure is logged and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            return ContextProvider.context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("crazyerror", "getStatusBarHeight--" + e.toString());
        }
        return 0;
    }

    public static Point getScreenSize() {
        DisplayMetrics metric = ContextProvider.context.getResources().getDisplayMetrics();
        return new Point(metric.widthPixels, metric.heightPixels);
    }

    public static int getScreenWidth() {
        return getScreenSize().x;
    }

    public static int getScreenHeight() {
        return getScreenSize().y;
    }

    public static int measureWidth(View v) {
        // UNSPECIFIED specs let the view take its preferred size, ignoring parent limits; the call
        // also replaces the view's current measured size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return v.getMeasuredWidth();
    }

    public static int measureHeight(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return v.getMeasuredHeight();
    }
}
