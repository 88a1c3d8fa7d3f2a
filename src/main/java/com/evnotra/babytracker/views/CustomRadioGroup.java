/*
 * Extends LinearLayout so that RadioButtons, either direct children or found inside child
 * ViewGroups, act as one single-choice group, which RadioGroup does not do for nested buttons.
 * When a child is added, a hierarchy listener attaches one shared check listener to its button.
 * When any button is checked, the listener unchecks the one in checkedId and records the new id.
 * Every programmatic uncheck runs with ignoreCheckChange set, so the listener does not react to
 * its own changes. Layout params default a missing width or height to WRAP_CONTENT.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * <p/>
 * for more information, see RadioGroup
 */

public class CustomRadioGroup extends LinearLayout {

    /**
     * -1 means nothing is selected, matching what getCheckedRadioButtonId returns.
     */
    private int checkedId = -1;

    private OnCheckedIdChangeListener checkedChangeListener;
    private PassThroughHierarchyListener passThroughListener;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Raised around each programmatic setChecked so that CheckedChangeListener returns at once
     * instead of treating the change as a user choice and recursing.
     */
    private boolean ignoreCheckChange = false;

    /**
     * Calls super directly because the override below only stores the caller's listener; the
     * pass-through listener must be the one the framework calls.
     */
    private void init() {
        onCheckedChangeListener = new CheckedChangeListener();
        passThroughListener = new PassThroughHierarchyListener();
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    /**
     * Register a callback to be invoked when an item in this RadioGroup is
     * selected
     *
     */
    public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
        checkedChangeListener = listener;

    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Stores the caller's listener inside the pass-through, which calls it after wiring the
     * buttons, so callers cannot remove the wiring.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        passThroughListener.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        // addView may have recorded a pre-checked button during inflation. Here it is checked
        // again with the flag raised, so no listener reacts, and then the selection is reported
        // through setCheckedId.
        super.onFinishInflate();
        if (checkedId != -1) {
            ignoreCheckChange = true;
            setRadioChecked(checkedId, true);
            ignoreCheckChange = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                ignoreCheckChange = true;
                // uncheck原来选中的button
                if (checkedId != -1) {
                    setRadioChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                // 这里会触发checkedChangeListener
                setCheckedId(button.getId());
            }
            // 兼容比如使用根布局FrameLayout, 里面包了RadioButton
        } else if (child instanceof ViewGroup) {
            // Handles a wrapper such as a FrameLayout holding a RadioButton; only the button
            // returned by findFirstRadioButton counts for that child.
            final RadioButton button = findFirstRadioButton((ViewGroup) child);
            if (button != null && button.isChecked()) {
                ignoreCheckChange = true;
                // uncheck原来选中的button
                if (checkedId != -1) {
                    setRadioChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                // 这里会触发checkedChangeListener
                setCheckedId(button.getId());
            }
        }
        // The framework then calls PassThroughHierarchyListener.onChildViewAdded, which attaches
        // the check listener.
        super.addView(child, index, params);
    }

    /**
     * Scans the children in order. A direct RadioButton child always replaces any earlier result,
     * so the last direct one wins; nested ViewGroups are searched, recursively, only while nothing
     * has been found. Returns null when there is no RadioButton.
     */
    public RadioButton findFirstRadioButton(ViewGroup rootView) {
        int length = rootView.getChildCount();
        RadioButton radioButton = null;
        for (int i = 0; i < length; i++) {
            if (rootView.getChildAt(i) instanceof RadioButton) {
                radioButton = (RadioButton) rootView.getChildAt(i);
            } else if (rootView.getChildAt(i) instanceof ViewGroup) {
                if (radioButton == null) {
                    radioButton = findFirstRadioButton((ViewGroup) rootView.getChildAt(i));
                }
            }
        }
        return radioButton;
    }


    /**
     * Notifies on every call, even if the id is unchanged.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedIdChanged(this, checkedId);
        }
    }

    /**
     * Searches the whole subtree by id, so nested buttons are found too; ids generated from
     * hashCode work the same way.
     */
    private void setRadioChecked(int id, boolean checked) {
        View radio = this.findViewById(id);
        if (radio != null && radio instanceof RadioButton) {
            ((RadioButton) radio).setChecked(checked);
        }
    }

    /**
     * <p>
     * Returns the identifier of the selected radio button in this group. Upon
     * empty selection, the returned value is -1.
     *
     * @return the unique id of the selected radio button in this group
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * Shared by every button in the group; it runs for both checking and unchecking.
     */
    private class CheckedChangeListener implements
            CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes the group itself makes arrive here while the flag is raised and are dropped.
            if (ignoreCheckChange) {
                return;
            }
            // uncheck原来选中的button
            ignoreCheckChange = true;
            // Unchecks the previous button under the flag, then records the button that fired as
            // the selection.
            if (checkedId != -1) {
                setRadioChecked(checkedId, false);
            }
            ignoreCheckChange = false;
            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    /**
     * Wraps the caller's hierarchy listener. For each direct child, it gives the RadioButton, or
     * the button findFirstRadioButton finds inside a child ViewGroup, the shared check listener
     * when added and clears it when removed, then forwards the event.
     */
    private class PassThroughHierarchyListener implements
            OnHierarchyChangeListener {
        /**
         * The original OnHierarchyChangeListener assigned by the user. Called
         * by our own listener method.
         */
        private OnHierarchyChangeListener listener;

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct children are handled, because this listener is only registered on the
            // group itself.
            if (parent == CustomRadioGroup.this && child instanceof RadioButton) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // A button without an id gets its hashCode as one, so checkedId and
                    // findViewById can refer to it; such ids are not fixed across runs.
                    id = child.hashCode();
                    child.setId(id);
                }
                ((RadioButton) child)
                        .setOnCheckedChangeListener(onCheckedChangeListener);
            }
            else if (parent == CustomRadioGroup.this && child instanceof ViewGroup) {
                // Only one button per wrapper gets the listener, so other buttons in the same
                // wrapper are not part of the group.
                RadioButton radioButton = findFirstRadioButton((ViewGroup) child);
                if (radioButton != null) {
                    int id = radioButton.getId();
                    // generates an id if it's missing
                    if (id == View.NO_ID) {
                        id = radioButton.hashCode();
                        radioButton.setId(id);
                    }
                    radioButton
                            .setOnCheckedChangeListener(onCheckedChangeListener);
                }
            }
            if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Clears the listener so a removed button can no longer change the group's selection;
            // checkedId itself is left as it was.
            if (parent == CustomRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            } else if (parent == CustomRadioGroup.this && child instanceof ViewGroup) {
                RadioButton radioButton = findFirstRadioButton((ViewGroup) child);
                if (radioButton != null) {
                    radioButton.setOnCheckedChangeListener(null);
                }
            }
            if (listener != null) {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * Children inflated from XML get RadioGroupLayoutParams, so the defaults in setBaseAttributes
     * apply to them.
     */
    @Override
    public RadioGroupLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioGroupLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params type fails this check, and the ViewGroup then builds new params for the
        // child.
        return p instanceof RadioGroupLayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new RadioGroupLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * <p>
     * This set of layout parameters defaults the width and the height of the
     * children to {@link #WRAP_CONTENT} when they are not specified in the XML
     * file. Otherwise, this class use the value read from the XML file.
     * <p/>
     * <p>
     * See{@link android.R.styleable#LinearLayout_Layout LinearLayout
     * Attributes} for a list of all child view attributes that this class
     * supports.
     * </p>
     */
    public static class RadioGroupLayoutParams extends LinearLayout.LayoutParams {
        public RadioGroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioGroupLayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * Reads each dimension only if the attribute is present and otherwise uses WRAP_CONTENT,
         * so XML children may leave out layout_width or layout_height.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * <p>
     * Interface definition for a callback to be invoked when the checked radio
     * button changed in this group.
     * </p>
     */
    public interface OnCheckedIdChangeListener {
        /**
         * <p>
         * Called when the checked radio button has changed.
         * </p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onCheckedIdChanged(CustomRadioGroup group, int checkedId);
    }

}
