/*
 * Shows a bottom-sheet dialog with a wheel of strings supplied by the caller, a title and left and
 * right buttons. showDialog puts the initial index into the arguments, and onCreateView reads it
 * back. The chained setters store the data, labels, ellipsize mode, single-wheel flag and
 * listener, and onViewCreated applies them. setLeftPicker must be given a non-empty array before
 * the view is built, because its length sets the wheel's maximum. Each button reports the left
 * wheel's index and then dismisses the dialog.
 */
package com.evnotra.babytracker.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

public class DialogBottomPickerFragment extends BaseBottomDialogFragment {

    /**
     * Argument key for the initially selected index.
     */
    private static final String BUNDLE_VALUE = "value";

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.picker_left)
    NumberPicker pickerLeft;
    @BindView(R.id.picker_right)
    NumberPicker pickerRight;


    private OnPickerCallbackListener listener;

    public interface OnPickerCallbackListener {
        void onLeftPicked(int value);

        void onRightPicked(int value);
    }

    private Unbinder unbinder;
    private String[] pickerDatas;
    private int value;
    /**
     * When true the right picker is set to GONE, leaving only the left wheel.
     */
    private boolean isShowSigle;

    /**
     * value is an index into the array given to setLeftPicker.
     */
    public static DialogBottomPickerFragment showDialog(Activity activity, int value) {
        DialogBottomPickerFragment diaglogCityPickerFragment = new DialogBottomPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_VALUE, value);
        diaglogCityPickerFragment.setArguments(bundle);
        CommonUtils.showDialogFragmentWithManager(((BaseActivity) activity).getSupportFragmentManager(),
                diaglogCityPickerFragment,
                "DialogBottomPickerFragment");
        return diaglogCityPickerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_picker_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives index 0.
            value = arguments.getInt(BUNDLE_VALUE, 0);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Texts are applied without an empty check, so an unset label replaces the layout text.
        tvTitle.setText(titleText);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        pickerRight.setVisibility(isShowSigle ? View.GONE : View.VISIBLE);
        pickerLeft.setMinValue(0);
        pickerLeft.setValue(value);
        // e.g. 12 entries give a range of 0..11, wheel position i showing pickerDatas[i].
        pickerLeft.setMaxValue(pickerDatas.length - 1);
        pickerLeft.setDisplayedValues(pickerDatas);
        // Without setEllipsize the picker keeps its own ellipsize setting.
        if (ellipsis != null) {
            pickerLeft.setEllipsize(ellipsis);
        }
    }

    @OnClick(R.id.tv_left)
    public void onTvLeftClicked() {
        if (listener != null) {
            // Both buttons report pickerLeft's index; pickerRight's value is never read.
            listener.onLeftPicked(pickerLeft.getValue());
        }
        this.dismiss();
    }

    @OnClick(R.id.tv_right)
    public void onTvRightClicked() {
        if (listener != null) {
            listener.onRightPicked(pickerLeft.getValue());
        }
        this.dismiss();
    }

    /**
     * Array positions match wheel positions; stored until onViewCreated.
     */
    public DialogBottomPickerFragment setLeftPicker(String[] data) {
        pickerDatas = data;
        return this;
    }

    public DialogBottomPickerFragment showSinglePicker(boolean isShowSigle) {
        this.isShowSigle = isShowSigle;
        return this;
    }

    public DialogBottomPickerFragment setEllipsize(TextUtils.TruncateAt where) {
        ellipsis = where;
        return this;
    }


    private String titleText, leftText, rightText;
    private TextUtils.TruncateAt ellipsis;

    public DialogBottomPickerFragment setTitle(String title) {
        titleText = title;
        return this;
    }

    public DialogBottomPickerFragment setLeftText(String left) {
        leftText = left;
        return this;
    }

    public DialogBottomPickerFragment setRightText(String right) {
        rightText = right;
        return this;
    }

    public DialogBottomPickerFragment setOnCallbackListener(OnPickerCallbackListener onCallbackListener) {
        this.listener = onCallbackListener;
        return this;
    }
}
