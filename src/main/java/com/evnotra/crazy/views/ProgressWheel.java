/*
 * A ProgressBar that both constructors switch to indeterminate, so it animates from creation
 * without any progress value being set.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning wheel shown while a video loads.
 */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
