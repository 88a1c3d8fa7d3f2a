/*
 * Shows a dialog whose picker lists the entries of the week_array string resource and reports the
 * selected entry through a listener. The labels are read in initView after the views are bound.
 * Both buttons share onClick, which always dismisses the dialog.
 */
package com.evnotra.babytracker.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.picker.NumberPicker;

public class BirthWeekFragment extends StyledDialogFragment {
    @BindView(R.id.birth_week_picker)
    NumberPicker mBirthWeekPicker;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    private OnBirthWeekSelectedListener mListener;
    /**
     * Stays null until initView runs. onClick indexes into it, so it relies on initView having run
     * first.
     */
    private String[] birthTypes;

    public interface OnBirthWeekSelectedListener {
        void onBirthWeekSelected(String week);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_birth_week;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // The picker range follows the resource size. For example, 12 entries give a range of
        // 0..11, with 0 selected at the start.
        birthTypes = getResources().getStringArray(R.array.week_array);
        mBirthWeekPicker.setMaxValue(birthTypes.length - 1);
        mBirthWeekPicker.setMinValue(0);
        mBirthWeekPicker.setValue(0);
        mBirthWeekPicker.setDisplayedValues(birthTypes);
    }

    /**
     * The binding class attaches this method to both tv_cancel and tv_confirm.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_confirm:
                if (this.mListener != null) {
                    int index = mBirthWeekPicker.getValue();
                    // The picker value indexes into the same array that supplies the displayed
                    // labels, so the reported string is exactly the text the user sees.
                    this.mListener.onBirthWeekSelected(birthTypes[index]);
                }
                break;
        }
        // Dismisses the dialog after either button, whether or not a listener is set.
        dismiss();
    }

    /**
     * Stores the week listener. If it is left unset, confirm only closes the dialog.
     */
    public void setOnBirthTypeSelectedListener(OnBirthWeekSelectedListener listener){
        this.mListener = listener;
    }
}
