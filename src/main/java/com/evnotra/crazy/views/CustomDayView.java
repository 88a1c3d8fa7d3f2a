/*
 * Adds nothing to the support-library checkbox but its own type; both constructors pass straight
 * through, the attribute one serving layout inflation.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * A weekday of the weight reminder, checked when the reminder rings that day.
 */
public class CustomDayView extends AppCompatCheckBox {

    public CustomDayView(Context context) {
        super(context);
    }

    public CustomDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
