/*
 * Dialog for choosing why a pregnancy record is being cancelled, from a fixed list of ten reasons
 * whose last entry, "其它", takes free text. Picking that entry shows the text field, and
 * setConfirmBtn keeps confirm disabled while "其它" is chosen with only blank text. Cancel reports
 * index 0, an empty reason and isCancel true. Confirm reports the picker index plus one and the
 * reason text. setCancelPregnantByYueJin swaps the title and message, and it is read only while
 * the view is built.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.picker.NumberPicker;

/**
 * 取消怀孕记录时，选择或输入原因。
 * 
 * 
 */
public class CancelPregnantReasonDialogFragment extends StyledDialogFragment
        implements TextWatcher, View.OnClickListener {

    /**
     * 是否为姨妈来/出血要叫停怀孕
     */
    private boolean isCancelPregnantByYueJin = false;

    /**
     * The order matters: the listener gets each reason's position plus one, and INDEX_OTHER must
     * point at "其它".
     */
    private static final String[] REASONS = {"已经生育", "胎停育", "生化妊娠", "先兆流产", "自然流产", "习惯性流产", "引产",
            "药物/人工流产", "诈糊", "其它"};
    /**
     * 其它的位置
     */
    private static final int INDEX_OTHER = 9;

    private NumberPicker reasonPicker;
    private EditText etOtherReason;
    private TextView tvConfirm;
    private OnReasonSelected onReasonSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_cancel_pregnant_reason, container, false);

        initUI(view);

        return view;
    }

    private void initUI(View view) {
        tvConfirm = ViewUtil.findView(view, R.id.tv_right, this);
        TextView tvTitle = ViewUtil.findView(view, R.id.tv_title);
        TextView tvMsg = ViewUtil.findView(view, R.id.tv_msg);
        // Set this flag before onCreateView; a later change does not update the texts.
        if (isCancelPregnantByYueJin) {
            tvTitle.setText("怀孕期姨妈来了?");
            tvMsg.setText("根据记录,你现在处于怀孕期间,确定姨妈来了?");
        }
        etOtherReason = ViewUtil.findView(view, R.id.et_other_reason);
        // Each edit re-runs setConfirmBtn, so confirm turns on once the other reason has non-blank
        // text.
        etOtherReason.addTextChangedListener(this);

        reasonPicker = ViewUtil.findView(view, R.id.numberPicker1);
        reasonPicker.setDisplayedValues(REASONS);
        reasonPicker.setMinValue(0);
        reasonPicker.setMaxValue(REASONS.length - 1);
        // Starting at 0, which is not the other entry, so confirm begins enabled.
        reasonPicker.setValue(0);
        reasonPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Leaving "其它" hides the field and re-enables confirm, even if blank text remains.
                etOtherReason.setVisibility(newVal == INDEX_OTHER ? View.VISIBLE : View.GONE);
                setConfirmBtn();
            }
        });
        ViewUtil.findView(view, R.id.tv_left, this);
    }

    /**
     * 是否姨妈来停止怀孕期。
     */
    public void setCancelPregnantByYueJin(boolean b) {
        this.isCancelPregnantByYueJin = b;
    }

    public void setOnReasonSelected(OnReasonSelected mOnReasonSelected) {
        this.onReasonSelected = mOnReasonSelected;
    }

    public interface OnReasonSelected {
        void onReasonSelected(CancelPregnantReasonDialogFragment fragment, int reasonIndex, String reason,
                boolean isCancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_left:
            if (onReasonSelected != null) {
                // 0 never clashes with a real choice, because confirmed reasons are reported from
                // 1 upward.
                onReasonSelected.onReasonSelected(this, 0, "", true);
            }
            dismiss();
            break;
        case R.id.tv_right:
            int index = reasonPicker.getValue();

            if (onReasonSelected != null) {
                // Example: index 2 reports 3 and "生化妊娠". For "其它" the untrimmed field text is
                // sent, while the enable check trims it.
                String reason = index == INDEX_OTHER ? etOtherReason.getText().toString() : REASONS[index];
                onReasonSelected.onReasonSelected(this, index + 1, reason, false);
            }

            dismiss();

            break;

        default:
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        setConfirmBtn();
    }

    private void setConfirmBtn() {
        String reason = etOtherReason.getText().toString().trim();
        // Example: "其它" with "  " trims to empty and disables confirm; any other entry enables it
        // whatever the text.
        if ((reasonPicker.getValue() == INDEX_OTHER)
                && TextUtils.isEmpty(reason)) {
            tvConfirm.setEnabled(false);
        } else {
            tvConfirm.setEnabled(true);
        }
    }

}
