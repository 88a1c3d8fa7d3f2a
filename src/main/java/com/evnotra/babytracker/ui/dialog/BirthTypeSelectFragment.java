/*
 * Shows a dialog with a two-entry picker for the birth type and reports the chosen label through a
 * listener. The binding class fills the picker and both text buttons, and routes both buttons to
 * onClick. The listener must be set before confirm is tapped.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.NumberPicker;

public class BirthTypeSelectFragment extends StyledDialogFragment {
    @BindView(R.id.birth_type_picker)
    NumberPicker mBirthTypePicker;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    /**
     * Picker index 0 maps to the first label and index 1 to the second, so the array order must
     * match the picker range set in initView.
     */
    private String[] birthTypes = {"顺产", "剖腹产"};
    private OnBirthTypeSelectedListener mListener;

    public interface OnBirthTypeSelectedListener {
        void onBirthTypeSelected(String type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_birth_type;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Runs from onActivityCreated, after the views have been bound. The picker is limited to 0..1
     * and its raw numbers are replaced by the two labels.
     */
    private void initView() {
        mBirthTypePicker.setMaxValue(1);
        mBirthTypePicker.setMinValue(0);
        mBirthTypePicker.setValue(0);
        mBirthTypePicker.setDisplayedValues(birthTypes);
    }

    /**
     * No ids are listed here, but the binding class attaches this method to both tv_cancel and
     * tv_confirm.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_confirm:
                if (this.mListener != null) {
                    int index = mBirthTypePicker.getValue();
                    // The picker value is used directly as the array index. For example, a value
                    // of 1 reports the second label.
                    this.mListener.onBirthTypeSelected(birthTypes[index]);
                }
                break;
        }
        // Runs for cancel, for confirm, and for any other id, so the dialog closes on every tap,
        // even when no listener is set.
        dismiss();
    }

    public void setOnBirthTypeSelectedListener(OnBirthTypeSelectedListener listener){
        this.mListener = listener;
    }
}
