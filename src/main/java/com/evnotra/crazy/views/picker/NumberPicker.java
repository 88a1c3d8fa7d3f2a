/*
 * Wraps the framework listener so that the app's listener receives this subclass instead of the
 * framework type. With disableReuse on, every call to setMinValue or setMaxValue first clears the
 * displayed texts, so texts from an earlier list are not kept against the new range.
 */
package com.evnotra.crazy.views.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's number wheel, with the app's change listener (it receives this picker) and the
 * option to use one picker for lists of different lengths (disableReuse).
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private boolean reuseDisabled;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Null clears the framework listener instead of wrapping null, which would fail on the
        // first change.
        setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    /**
     * The shown texts are dropped before the range changes, so the picker can be given a list of
     * another length (the texts must be set again after the range).
     */
    public void disableReuse() {
        reuseDisabled = true;
    }

    @Override
    public void setMinValue(int minValue) {
        if (reuseDisabled) {
            // Clears on both the min and the max call, so when both are changed the texts go only
            // after the second call.
            setDisplayedValues(null);
        }
        super.setMinValue(minValue);
    }

    @Override
    public void setMaxValue(int maxValue) {
        if (reuseDisabled) {
            setDisplayedValues(null);
        }
        super.setMaxValue(maxValue);
    }
}
