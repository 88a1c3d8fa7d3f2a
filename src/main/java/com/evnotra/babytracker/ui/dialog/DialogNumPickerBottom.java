/*
 * Shows a bottom sheet with an integer picker and an optional decimal picker separated by a point
 * view, and returns both values to NumPickerListener on save. The factory puts the starting values
 * in the arguments, and chained setters on the returned instance configure ranges, title and
 * decimal visibility. onCreateView reads the starting values, onViewCreated applies title and
 * visibility, and initPicker applies ranges and clamps the starting values. Setters take effect
 * only if called before onViewCreated runs. Values from setLeftNum and setRightNum are replaced in
 * onCreateView whenever arguments exist, as they always do through the factory.
 */
package com.evnotra.babytracker.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.views.picker.NumberPicker;

/**
 * 数字选择弹窗（支持两个数字获取,默认整数和小数位数隐藏也可前端显示）
 */

public class DialogNumPickerBottom extends BaseBottomDialogFragment {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.np_int)
    NumberPicker pickerInt;
    @BindView(R.id.v_point)
    View vPoint;
    @BindView(R.id.np_decimal)
    NumberPicker pickerDecimal;
    private Unbinder unbinder;
    private NumPickerListener listener;
    /**
     * Starting values, taken from the arguments and later raised to the minimums if they fall
     * below them.
     */
    private int leftNum;
    private int rightNum;

    /**
     * A maximum of 0 leaves the picker's own maximum untouched, while minimums are always applied
     * as given.
     */
    private int leftMax = 0;
    private int leftMin = 0;
    private int rightMax = 0;
    private int rightMin = 0;

    /**
     * Applied to both the decimal picker and the point view, so showing decimals means passing
     * View.VISIBLE through setVisibleRightNum.
     */
    private int visibleRightNum = View.GONE;             //右边小数区域的可见性(默认隐藏)
    private String title = "请选择";

    /**
     * Shown under the tag "DialogDatePickerBottom". The returned instance is meant for the chained
     * setters.
     */
    public static DialogNumPickerBottom showBottomListDialog(Activity activity, int leftNum, int rightNum) {
        DialogNumPickerBottom dialog = new DialogNumPickerBottom();
        Bundle bundle = new Bundle();
        bundle.putInt("leftNum", leftNum);
        bundle.putInt("rightNum", rightNum);
        dialog.setArguments(bundle);
        CommonUtils.showDialogFragmentWithManager(((BaseActivity) activity).getSupportFragmentManager(), dialog, "DialogDatePickerBottom");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_num_picker_bottom, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            leftNum = bundle.getInt("leftNum", 0);
            rightNum = bundle.getInt("rightNum", 0);
        }
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(title);

        pickerDecimal.setVisibility(visibleRightNum);
        vPoint.setVisibility(visibleRightNum);

        initPicker();
    }

    /**
     * The maximum is set before the minimum and the value, and only a nonzero maximum is applied.
     * No clamping against the maximum is done here.
     */
    private void initPicker() {
        //整数
        if (leftMax != 0) {
            pickerInt.setMaxValue(leftMax);
        }
        pickerInt.setMinValue(leftMin);
        // Raises the value to the minimum: leftNum 0 with leftMin 30 gives 30, while leftNum 45
        // stays 45.
        leftNum = leftNum <= leftMin ? leftMin : leftNum;
        pickerInt.setValue(leftNum);
        //小数
        if (rightMax != 0) {
            pickerDecimal.setMaxValue(rightMax);
        }
        pickerDecimal.setMinValue(rightMin);
        rightNum = rightNum <= rightMin ? rightMin : rightNum;
        pickerDecimal.setValue(rightNum);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onClick(View view) {
        // Both buttons notify the listener first and dismiss afterwards.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.tv_save:
                if (listener != null) {
                    // Reads the pickers directly rather than the fields, so the result reflects
                    // what the user scrolled to. The decimal value is sent even when its picker is
                    // hidden.
                    listener.onSave(pickerInt.getValue(), pickerDecimal.getValue());
                }
                dismiss();
                break;
        }
    }

    public DialogNumPickerBottom setVisibleRightNum(int visibleRightNum) {
        this.visibleRightNum = visibleRightNum;
        return this;
    }

    public DialogNumPickerBottom setLeftNum(int leftNum) {
        this.leftNum = leftNum;
        return this;
    }

    public DialogNumPickerBottom setRightNum(int rightNum) {
        this.rightNum = rightNum;
        return this;
    }

    public DialogNumPickerBottom setLeftMax(int leftMax) {
        this.leftMax = leftMax;
        return this;
    }

    public DialogNumPickerBottom setLeftMin(int leftMin) {
        this.leftMin = leftMin;
        return this;
    }

    public DialogNumPickerBottom setRightMax(int rightMax) {
        this.rightMax = rightMax;
        return this;
    }

    public DialogNumPickerBottom setRightMin(int rightMin) {
        this.rightMin = rightMin;
        return this;
    }

    /**
     * setListener and setOnCallbackListener write the same field, so whichever is called last
     * wins.
     */
    public DialogNumPickerBottom setListener(NumPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogNumPickerBottom setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogNumPickerBottom setOnCallbackListener(NumPickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    public interface NumPickerListener {
        void onSave(int leftNum, int rightNum);
        void onCancel();
    }
}
