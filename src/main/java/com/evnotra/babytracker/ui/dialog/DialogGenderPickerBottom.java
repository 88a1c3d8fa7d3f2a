/*
 * Bottom-sheet dialog with a two-entry number picker for choosing between the GENDER_BOY and
 * GENDER_GIRL codes. The starting code arrives as a fragment argument, is mapped to picker index 0
 * or 1 when the view is created, and on save the index is mapped back to a code and passed to the
 * listener. The title and listener are held in fields set by chained setters, and the title is
 * read in onViewCreated.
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

public class DialogGenderPickerBottom extends BaseBottomDialogFragment {
    /**
     * Codes passed in through the "gender" argument and returned through onSave; the picker itself
     * uses indexes 0 and 1.
     */
    public static final int GENDER_BOY = 1;
    public static final int GENDER_GIRL = 2;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.np_int)
    NumberPicker pickerGender;

    private Unbinder unbinder;
    private GenderSaveListener listener;
    /**
     * Default title, shown unless setTitle runs before onViewCreated.
     */
    private String title = "请选择";
    private int gender;

    public static DialogGenderPickerBottom showBottomListDialog(Activity activity, int gender) {
        DialogGenderPickerBottom dialog = new DialogGenderPickerBottom();
        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);
        dialog.setArguments(bundle);
        // The fragment is shown under the tag "DialogDatePickerBottom".
        CommonUtils.showDialogFragmentWithManager(((BaseActivity) activity).getSupportFragmentManager(),
                dialog, "DialogDatePickerBottom");

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_gender_picker_bottom, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields GENDER_BOY, but with no arguments at all gender stays 0.
            this.gender = bundle.getInt("gender", GENDER_BOY);
        }
        return v;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(title);

        initPicker();
    }

    /**
     * Index 0 shows "男" and index 1 shows "女", so the displayed values and the range 0 to 1 must
     * stay the same length.
     */
    private void initPicker() {
        pickerGender.setMinValue(0);
        pickerGender.setMaxValue(1);
        pickerGender.setDisplayedValues(new String[]{"男", "女"});
        // Any value other than GENDER_BOY selects index 1: a code of 2, or a field still at 0,
        // both start on "女".
        pickerGender.setValue(GENDER_BOY != gender ? 1 : 0); // 默认为男
    }

    @OnClick({R.id.tv_cancel, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:// 取消
                dismiss();
                break;
            case R.id.tv_save: // save
                if (listener != null) {
                    // Index 0 maps to GENDER_BOY and every other index maps to GENDER_GIRL.
                    listener.onSave(pickerGender.getValue() == 0 ? GENDER_BOY : GENDER_GIRL);
                }
                dismiss();
                break;
        }
    }

    public DialogGenderPickerBottom setListener(GenderSaveListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogGenderPickerBottom setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets the same field as setListener, so whichever is called last wins.
     */
    public DialogGenderPickerBottom setOnCallbackListener(GenderSaveListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onDestroyView() {
        this.unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Called with GENDER_BOY or GENDER_GIRL only.
     */
    public interface GenderSaveListener {
        void onSave(int gender);
    }

}
