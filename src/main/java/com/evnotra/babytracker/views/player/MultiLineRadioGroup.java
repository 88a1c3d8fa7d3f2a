/*
 * Keeps one RadioButton checked across buttons placed inside LinearLayout rows, which a plain
 * RadioGroup does not manage because it only tracks its direct children. When a row is added, each
 * RadioButton already in it gets a click listener. A click notifies the stored listener, checks
 * that button, then unchecks every other RadioButton found directly in the group or one row level
 * down.
 */
package com.evnotra.babytracker.views.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MultiLineRadioGroup extends RadioGroup {
    /**
     * Kept here rather than forwarded to the superclass, so the only change reports come from
     * onButtonClicked.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public MultiLineRadioGroup(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof LinearLayout) {
            LinearLayout lineLayout = (LinearLayout) child;
            // Only buttons already in the row when the row is added get wired; buttons added to
            // the row later get no click listener.
            for (int i = 0, size = lineLayout.getChildCount(); i < size; i++) {
                View btnView = lineLayout.getChildAt(i);
                if (btnView instanceof RadioButton) {
                    RadioButton button = (RadioButton) btnView;
                    button.setOnClickListener(v -> onButtonClicked(button, v));
                }
            }
        }
        super.addView(child, index, params);
    }

    /**
     * The listener receives the clicked button's id before any checked state changes.
     */
    private void onButtonClicked(RadioButton radioButton, View v) {
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, radioButton.getId());
        }
        radioButton.setChecked(true);
        uncheckOtherButtons(radioButton);
    }

    private void uncheckOtherButtons(RadioButton radioButton) {
        // Scans two levels only: RadioButtons that are direct children, and RadioButtons directly
        // inside a LinearLayout row; deeper nesting is not visited.
        for (int i = 0, size = getChildCount(); i < size; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof RadioButton) {
                if (childAt != radioButton) {
                    ((RadioButton) childAt).setChecked(false);
                }
            } else if (childAt instanceof LinearLayout) {
                LinearLayout lineLayout = (LinearLayout) childAt;
                for (int j = 0, childCount = lineLayout.getChildCount(); j < childCount; j++) {
                    View btnView = lineLayout.getChildAt(j);
                    if (btnView instanceof RadioButton) {
                        RadioButton button = (RadioButton) btnView;
                        if (button != radioButton) {
                            button.setChecked(false);
                        }
                    }
                }
            }
        }
    }
}
