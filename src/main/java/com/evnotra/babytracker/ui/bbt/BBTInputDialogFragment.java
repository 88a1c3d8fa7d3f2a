/*
 * Provides a dialog for entering one temperature value, either as a single entry or as one step in
 * a day-by-day batch. Callers set it up through chained setters before showing it. onViewCreated
 * reads that state once in initUI, so setters called after the view exists, such as setInBatch or
 * setTitle, do not rewire the buttons. Outside batch mode, the confirm button sends the parsed
 * value to TempValueSetListener. In batch mode, it goes to DialogRecordCallBack.onNextRecord, or
 * to the listener when it is the last record. Each dismissal also reports to onDoneRecord with 0,
 * then to the dismiss listener, if those are set.
 */
package com.evnotra.babytracker.ui.bbt;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ui.dialog.OnDialogActionListener;
import com.evnotra.babytracker.ui.dialog.StyledDialogFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.crazy.utils.InputTextWatcher;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import hirondelle.date4j.DateTime;

public class BBTInputDialogFragment extends StyledDialogFragment {
    private EditText etInput;
    private String title;
    private String initContent;
    private OnDialogActionListener dismissListener;
    private DialogBatchRecordListener mDialogBatchRecord;
    private DialogRecordCallBack mDialogRecordCallBack;
    private TextWatcher tw;
    /**
     * Handed to the batch-record screen as text; when null, an empty string is passed instead.
     */
    private DateTime batchRecordInitDate;
    private boolean isLastRecord;
    private TempValueSetListener listener;
    /**
     * Read only by the single-entry confirm button; it defaults to true, so that button closes the
     * dialog before the value is reported.
     */
    private boolean autoDismissWhenValueSet = true;
    /**
     * Selects which wiring initUI gives the record, title, confirm and cancel views, so it must be
     * set before the view is created.
     */
    public boolean inBatch = false;
    /**
     * Used for the title only in batch mode, where it centers the title horizontally with a 15dp
     * top margin.
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bbt_input;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BzAgent.enterPageWithExt(getContext(), "基础体温", "记录");
        // The watcher must be stored before initUI runs, because initUI is the only place it is
        // attached to the input.
        setTextWatcher(new InputTextWatcher());
        initUI(view);
    }

    /**
     * Null or empty values are ignored, so an earlier non-empty value stays; for example,
     * setInitContent("") after setInitContent("36.50") still pre-fills "36.50".
     */
    public BBTInputDialogFragment setInitContent(String bodytempValue) {
        if (!TextUtils.isEmpty(bodytempValue)) {
            this.initContent = bodytempValue;
        }
        return this;
    }

    private BBTInputDialogFragment setTextWatcher(TextWatcher tw) {
        this.tw = tw;
        return this;
    }

    public BBTInputDialogFragment setTitle(String pregnantTime) {
        this.title = pregnantTime;
        return this;
    }

    public BBTInputDialogFragment setOnDialogBacthRecord(DialogBatchRecordListener listener) {
        this.mDialogBatchRecord = listener;
        return this;
    }

    public BBTInputDialogFragment setDialogRecordCallBack(DialogRecordCallBack callBack) {
        this.mDialogRecordCallBack = callBack;
        return this;
    }

    /**
     * Runs on every dismissal, including those started by the buttons, so a set record callback
     * receives onDoneRecord with value 0 before the dismiss listener runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDialogRecordCallBack != null) {
            mDialogRecordCallBack.onDoneRecord(this, 0);
        }
        if (dismissListener != null) {
            dismissListener.onDialogAction(this);
        }
        super.onDismiss(dialog);
    }

    public BBTInputDialogFragment setOnDialogDismissListener(OnDialogActionListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public void setBatchRecordInitDate(DateTime date) {
        batchRecordInitDate = date;
    }

    /**
     * 初始化UI
     */
    private void initUI(View view) {
        // The record, title and subtitle views are optional in the layout; et_temperature,
        // tv_config and tv_cancel are used without null checks, so the layout must contain them.
        TextView tv_record = view.findViewById(R.id.tv_record);
        if (tv_record != null) {
            // Opens the batch-record screen, notifies the batch listener, then closes this dialog;
            // the view is hidden when the dialog is already part of a batch.
            tv_record.setOnClickListener(v -> {
                BBTBatchRecordActivity.launch(getContext(), batchRecordInitDate != null ? batchRecordInitDate.toString() : "");
                if (mDialogBatchRecord != null) mDialogBatchRecord.onBatchRecord(this);
                dismiss();
            });
            if (isInBatch()) tv_record.setVisibility(View.GONE);
        }
        TextView tv_title = view.findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title);
            if (isInBatch()) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, DisplayUtils.dpToPx(15.0F), 0, 0);
                tv_title.setLayoutParams(layoutParams);
            }
        }
        etInput = view.findViewById(R.id.et_temperature);
        // Picks one of two input backgrounds according to PreferenceStore.isAlwaysTrueFlag().
        etInput.setBackgroundResource(PreferenceStore.isAlwaysTrueFlag() ?
                R.drawable.bbt_bg_inputcels : R.drawable.bbt_bg_inputfahr);
        if (tw != null) etInput.addTextChangedListener(tw);
        // Pre-filled text is selected whole on focus, so typing replaces it rather than appending.
        if (!TextUtils.isEmpty(initContent)) {
            etInput.setText(initContent);
            etInput.setSelectAllOnFocus(true);
        }
        TextView tv_config = view.findViewById(R.id.tv_config);
        if (!isInBatch()) {
            tv_config.setOnClickListener(v -> {
                // With auto-dismiss turned off, the dialog stays open after reporting, and closing
                // it is left to the listener.
                if (autoDismissWhenValueSet) {
                    dismiss();
                }
                String temp = etInput.getText().toString();
                if (listener != null) {
                    listener.onTempValueSet(BBTInputDialogFragment.this, getTempValue(temp));
                }
            });
        } else {
            // The label depends on isLastRecord: the last record saves through the listener and
            // closes, while any other record hands its value to onNextRecord and leaves the dialog
            // open.
            tv_config.setText(isLastRecord() ? "保存" : "保存，下一天");
            tv_config.setOnClickListener(v -> {
                // Without a DialogRecordCallBack, this button does nothing in batch mode, even on
                // the last record.
                if (mDialogRecordCallBack != null) {
                    String temp = etInput.getText().toString();
                    if (isLastRecord()) {
                        listener.onTempValueSet(BBTInputDialogFragment.this, getTempValue(temp));
                        dismiss();
                    } else mDialogRecordCallBack.onNextRecord(this, getTempValue(temp));
                }
            });
        }
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        if (!isInBatch()) {
            tv_cancel.setOnClickListener(v -> dismiss());
        } else {
            // In batch mode, the cancel button becomes a finish button that reports the typed
            // value through onDoneRecord and does not dismiss the dialog itself.
            tv_cancel.setText("完成");
            tv_cancel.setOnClickListener(v -> {
                String temp = etInput.getText().toString();
                mDialogRecordCallBack.onDoneRecord(this, getTempValue(temp));
            });
        }
    }

    public void setAutoDismissWhenValueSet(boolean autoDismissWhenValueSet) {
        this.autoDismissWhenValueSet = autoDismissWhenValueSet;
    }

    @Override
    public void onResume() {
        super.onResume();
        //让软键盘自动显示出来
        etInput.postDelayed(() -> {
            // Runs 200 ms later; the fragment may have been detached by then, so a null Activity
            // skips the keyboard toggle.
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
        // Focus is requested immediately, ahead of the delayed keyboard toggle.
        etInput.requestFocus();
    }

    public BBTInputDialogFragment setOnTempValueSetListener(TempValueSetListener listener) {
        this.listener = listener;
        return this;
    }

    public BBTInputDialogFragment setInBatch(boolean inBatch) {
        this.inBatch = inBatch;
        return this;
    }

    public boolean isInBatch() {
        return inBatch;
    }

    public boolean isLastRecord() {
        return isLastRecord;
    }

    public BBTInputDialogFragment setLastRecord(boolean lastRecord) {
        isLastRecord = lastRecord;
        return this;
    }

    /**
     * Converts the raw input with CommonUtils.parseVersionCode; every listener and callback
     * receives this int, never the text.
     */
    private int getTempValue(@NonNull String s) {
        return CommonUtils.parseVersionCode(s);
    }

    /**
     * In batch mode, it is called only for the last record.
     */
    public interface TempValueSetListener {
        void onTempValueSet(DialogFragment fragment, int tempValue);
    }

    public interface DialogBatchRecordListener {
        void onBatchRecord(DialogFragment fragment);
    }

    /**
     * onNextRecord is called for each batch step except the last; onDoneRecord comes from the
     * batch finish button with the typed value and from each dismissal with 0.
     */
    public interface DialogRecordCallBack {
        void onNextRecord(DialogFragment fragment, int tempValue);

        void onDoneRecord(DialogFragment fragment, int tempValue);
    }
}
