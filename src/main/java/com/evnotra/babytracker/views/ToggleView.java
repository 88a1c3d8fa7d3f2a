/*
 * A yes/no switch made of two checkboxes that are kept in opposite states. A tap anywhere on the
 * layout flips both boxes and notifies the listener. setChecked and toggle update the boxes
 * without notifying it. The reported state is always read from the yes box.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evnotra.babytracker.R;

/**
 * 选择是否触发的view
 */
public class ToggleView extends LinearLayout {

    private CheckBox cbYes;
    private CheckBox cbNo;

    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    public ToggleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_toggle, this);
        cbYes = findViewById(R.id.cb_yes);
        cbNo = findViewById(R.id.cb_no);
        setOnClickListener(this::onToggleClick);
    }

    /**
     * Toggling both boxes keeps them opposite only if they were opposite before. setChecked is the
     * way to put them into a consistent state.
     */
    private void onToggleClick(View v) {
        cbYes.toggle();
        cbNo.toggle();
        if (listener != null) {
            listener.onCheckedChanged(isChecked());
        }
    }

    /**
     * 手动调用设置
     *
     * @param isChecked 会触发视觉的更新，但不会触发{@link OnCheckedChangeListener}监听回调
     */
    public void setChecked(boolean isChecked) {
        cbYes.setChecked(isChecked);
        cbNo.setChecked(!isChecked);
    }

    /**
     * Because this goes through setChecked, it does not fire the listener the way a tap does.
     */
    public void toggle() {
        setChecked(!isChecked());
    }

    public boolean isChecked() {
        return cbYes.isChecked();
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        this.listener = listener;
    }

}
