/*
 * Sets itself indeterminate in both constructors, so the ProgressBar always spins with no progress
 * value, whatever attributes it is given.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinning wheel shown while something loads. */
public class TProgressWheel extends ProgressBar {

    public TProgressWheel(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public TProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
