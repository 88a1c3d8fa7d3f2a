/*
 * A dialog that takes a weight in grams or kilograms and reports the entered text. Callers set it
 * up with chained setters before showing it, because onViewCreated reads the title, unit, colour
 * and starting value once, when the view is built. Confirm hides the keyboard, dismisses the
 * dialog and passes the raw text to the OnValueSetListener. Cancel only closes the dialog, and the
 * batch-record link opens WeightBatchRecordActivity. Each onResume schedules the keyboard to
 * appear after a short delay.
 */
package com.evnotra.babytracker.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ui.weight.WeightBatchRecordActivity;
import com.evnotra.crazy.utils.DecimalTextWatcher;

public class WeightInputDialogFragment extends StyledDialogFragment {
    public static final int UNIT_G = 0;
    public static final int UNIT_KG = 1;
    public static final int BACKGROUPCOLOR_YELLOW = 0xfff9b907;
    public static final int BACKGROUPCOLOR_BLUE = 0xff51c1d2;
    @BindView(R.id.et_weight)
    EditText mEtWeight;
    private OnValueSetListener listener;

    private CharSequence title;
    private int titleRes;
    private String initValue;
    /**
     * Any value other than UNIT_G falls into the kg branch, so the default and unknown values both
     * behave as kilograms.
     */
    private int unit = UNIT_KG;
    /**
     * Only BACKGROUPCOLOR_YELLOW selects the yellow styling; any other int, not just
     * BACKGROUPCOLOR_BLUE, gets the blue styling with a gray cancel label.
     */
    private int backgroupColor = BACKGROUPCOLOR_YELLOW;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_unit)
    TextView tvUnit;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_weight_input;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitle();
        // Only the kg branch attaches DecimalTextWatcher; gram input gets no such watcher.
        if(unit==UNIT_G){
            tvUnit.setText("g");
        }else{
            mEtWeight.addTextChangedListener(new DecimalTextWatcher());
            tvUnit.setText("kg");
        }
        if(backgroupColor==BACKGROUPCOLOR_YELLOW){
            mEtWeight.setBackgroundResource(R.drawable.cld_bg_inputg);
            tvUnit.setTextColor(BACKGROUPCOLOR_YELLOW);
            tvCancel.setTextColor(BACKGROUPCOLOR_YELLOW);
            tvConfirm.setTextColor(BACKGROUPCOLOR_YELLOW);
        }else{
            mEtWeight.setBackgroundResource(R.drawable.cld_bg_inputkg);
            tvUnit.setTextColor(BACKGROUPCOLOR_BLUE);
            tvCancel.setTextColor(Color.GRAY);
            tvConfirm.setTextColor(BACKGROUPCOLOR_BLUE);
        }
        mEtWeight.setText(initValue);
    }

    private void setupTitle() {
        // A positive resource id wins over the text. Each setDialogTitle overload clears the other
        // field, so whichever setter was called last decides the title.
        if (titleRes > 0) {
            tvTitle.setText(titleRes);
        } else {
            tvTitle.setText(title == null ? "" : title);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        // Focus is dropped and the keyboard is hidden using the field's window token before
        // dismiss, while that token is still attached.
        mEtWeight.setFocusable(false);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEtWeight.getWindowToken(), 0);
        dismiss();
    }

    @OnClick(R.id.tv_confirm)
    public void onTvConfirmClicked() {
        mEtWeight.setFocusable(false);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEtWeight.getWindowToken(), 0);
        dismiss();
        // The text is read after dismiss and passed on unparsed. It may be empty, and in gram mode
        // it has no decimal filtering.
        String value = mEtWeight.getText().toString();
        // Without a listener, confirming only closes the dialog.
        if (listener != null) {
            listener.onValueSet(this, value);
        }
    }

    @OnClick(R.id.tv_batch_record)
    public void gotoBatchRecord(){
        dismiss();
        WeightBatchRecordActivity.launch(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyBoard();
    }

    private void showKeyBoard() {
        // The 200 ms delay gives the dialog window time to appear. The null check skips the work
        // if the fragment was detached during the wait.
        mEtWeight.postDelayed(() -> {
            if (getActivity() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // show/hide
                inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                mEtWeight.requestFocus();
            }
        }, 200);
    }

    public WeightInputDialogFragment setOnValueSetListener(OnValueSetListener listener) {
        this.listener = listener;
        return this;
    }

    public WeightInputDialogFragment setDialogTitle(String title) {
        this.title = title;
        this.titleRes = 0;
        return this;
    }

    public WeightInputDialogFragment setDialogTitle(@StringRes int title) {
        this.titleRes = title;
        // The title is set to an empty string rather than null; setupTitle ignores it anyway while
        // titleRes is positive.
        this.title = "";
        return this;
    }

    public WeightInputDialogFragment setInitValue(String initValue) {
        this.initValue = initValue;
        return this;
    }

    public WeightInputDialogFragment setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    public WeightInputDialogFragment setBackgroupColor(int color){
        this.backgroupColor = color;
        return this;
    }

}
