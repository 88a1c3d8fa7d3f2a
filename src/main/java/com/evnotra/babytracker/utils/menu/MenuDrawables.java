/*
 * Builds a fresh GradientDrawable on each call: a black fill with the given opacity and a 4 dp
 * radius on three corners, with the square corner chosen by direction.
 */
package com.evnotra.babytracker.utils.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.evnotra.lib.utilandview.helper.DisplayUtils;

/**
 * The background of the player's popup menus: a dark rounded panel of the given opacity (percent),
 * its sharp corner on the side the menu opens from.
 */
public class MenuDrawables {

    public static Drawable createBackground(Context context, boolean toLeft, int opacityPercent) {
        GradientDrawable background = new GradientDrawable();
        // Converts the percentage to an alpha value from 0 to 255. 80 gives 204 and 100 gives 255,
        // with integer division rounding down.
        background.setColor(Color.argb(255 * opacityPercent / 100, 0, 0, 0));
        float r = DisplayUtils.dpToPx(4);
        // The radii come in pairs in the order top-left, top-right, bottom-right, bottom-left.
        // toLeft makes the top-left corner square, and otherwise the top-right corner is square.
        background.setCornerRadii(toLeft
                ? new float[]{0, 0, r, r, r, r, r, r}
                : new float[]{r, r, 0, 0, r, r, r, r});
        return background;
    }
}
