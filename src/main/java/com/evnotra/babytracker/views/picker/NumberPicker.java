/*
 * Wraps a platform android.widget.NumberPicker that fills this frame and passes values, bounds,
 * displayed values, wrapping and formatting straight through to it. The listener setters adapt the
 * app's own interfaces to the platform ones and report this wrapper, not the inner picker, as the
 * source. Blocking focus for the inner picker's children keeps its text field from being edited,
 * so values change by scrolling only.
 */
package com.evnotra.babytracker.views.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * The app's number picker: a value between min and max (or one of the displayed values), picked by
 * scrolling; the platform picker does the picking, shown for picking only (no keyboard).
 */
public class NumberPicker extends FrameLayout {

    /** Called when the picked value changes. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    /** Called when the scrolling starts, flings or stops (android.widget.NumberPicker.OnScrollListener states). */
    public interface OnScrollListener {
        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    /** How a value is shown. */
    public interface Formatter {
        String format(int value);
    }

    /** "05" for 5. */
    public static final Formatter TWO_DIGIT_FORMATTER = value -> String.format(Locale.getDefault(), "%02d", value);

    /**
     * Every getter reads from this picker, so the wrapper keeps no value of its own.
     */
    private final android.widget.NumberPicker picker;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        picker = new android.widget.NumberPicker(context);
        addView(picker, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        prepare();
    }

    /** Ready for picking: values are picked by scrolling, not typed. */
    public void prepare() {
        // Descendants cannot take focus, so the inner text field never opens the keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void init() {
        // Same as prepare, which the constructor already runs.
        prepare();
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public int getValue() {
        return picker.getValue();
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public int getMinValue() {
        return picker.getMinValue();
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public int getMaxValue() {
        return picker.getMaxValue();
    }

    public void setDisplayedValues(String[] displayedValues) {
        picker.setDisplayedValues(displayedValues);
    }

    public String[] getDisplayedValues() {
        return picker.getDisplayedValues();
    }

    public void setWrapSelectorWheel(boolean wrap) {
        picker.setWrapSelectorWheel(wrap);
    }

    public void setFormatter(final Formatter formatter) {
        // A null formatter is passed on as null and clears any formatter; otherwise each value is
        // formatted by the given one.
        picker.setFormatter(formatter == null ? null : formatter::format);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // The platform picker's own reference is dropped for this wrapper, so listeners see the
        // NumberPicker they registered with.
        picker.setOnValueChangedListener(listener == null ? null
                : (p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        picker.setOnScrollListener(listener == null ? null
                : (p, scrollState) -> listener.onScrollStateChange(this, scrollState));
    }

    /** How a value too long for the picker is shortened. */
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Walks only the inner picker's direct children and applies the setting to any EditText
        // among them, its text field.
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setEllipsize(where);
            }
        }
    }
}
