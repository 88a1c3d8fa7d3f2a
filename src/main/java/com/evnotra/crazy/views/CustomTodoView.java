/*
 * Lays its children out vertically and centred, with an icon view created in code and placed
 * first, ahead of any children added later from a layout.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A to-do entry of the home page: its icon (ivMain, which a home skin may replace) above the
 * entry's other views.
 */
public class CustomTodoView extends LinearLayout {

    public ImageView ivMain;

    public CustomTodoView(Context context) {
        this(context, null);
    }

    public CustomTodoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ivMain = new ImageView(context);
        // The icon is sized to wrap its image.
        addView(ivMain, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
