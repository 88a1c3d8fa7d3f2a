/*
 * Shows a one-field input dialog built from a layout whose id the caller passes to newInstance.
 * Chained setters store the title, message, starting text, text watcher, mode flags and callbacks
 * in fields, and initUI reads them when the view is created, so they must be set before the dialog
 * is shown. In normal mode, confirm hands the typed text to the OnValueSetListener and cancel
 * closes the dialog. In batch mode the two buttons are relabelled and route through
 * DialogRecordCallBack instead. Every dismissal reports to the record callback and the dismiss
 * listener, and onResume focuses the field and toggles the soft keyboard.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.TemperatureBatchRecordActivity;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;

import hirondelle.date4j.DateTime;

public class DialogInputFragment extends StyledDialogFragment {
    private EditText        etInput;
    private OnValueSetListener listener;
    private OnDialogDismissListener dismissListener;

    private String          initContent;
    private String          title,msg;
    private boolean         hasMsgSet = false;
    private boolean         autoDismissWhenValueSet = true;
    private TextWatcher tw;

    /**
     * Holds the Celsius/Fahrenheit preference that picks the input and unit-button backgrounds;
     * the unit button flips it.
     */
    private SPUtil          spfUtil = new SPUtil(CrazyApplication.mApplication);
    public boolean          inBatch = false;    //默认为false，表示不属于批量记录
    /**
     * Applied only to the title in batch mode, where it centres the title horizontally with a 15dp
     * top margin.
     */
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    private DialogBatchRecord mDialogBatchRecord;
    private DialogRecordCallBack mDialogRecordCallBack;
    /**
     * When set, its string form goes to the batch-record activity as the "date" extra; when null,
     * no extra is added.
     */
    private DateTime batchRecordInitDate;
    /**
     * Only matters in batch mode, where it picks the confirm label and whether confirm finishes or
     * moves on to the next day.
     */
    private boolean isLastRecord;
    private boolean isTemperature = false;

    /**
     * The layout id is kept in the arguments under "layout" for onCreateView. The layout must
     * contain et_temperature, tv_config and tv_cancel, which initUI uses directly; tv_record,
     * tv_title, tvMsg and change_unit are optional.
     */
    public static DialogInputFragment newInstance(int layoutId) {
        DialogInputFragment fragment = new DialogInputFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("layout", layoutId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Passing parent with attachToRoot false lets the layout's root params resolve without
        // adding the view to parent here.
        View view = inflater.inflate(getArguments().getInt("layout"), parent, false);

        initUI(view);

        return view;
    }

    public DialogInputFragment setInitContent(String content) {
        // Null or empty content is ignored, so an earlier non-empty value stays in place.
        if (!TextUtils.isEmpty(content))
            this.initContent = content;
        return this;
    }

    public DialogInputFragment setTextWatcher(TextWatcher tw) {
        this.tw = tw;
        return this;
    }

    public DialogInputFragment setTitle(String title){
        this.title = title;
        return this;
    }
    public DialogInputFragment setMsg(String msg){
        this.msg = msg;
        // initUI writes tvMsg only when this flag is true, so an empty or null message leaves the
        // layout's own text showing.
        hasMsgSet = !TextUtils.isEmpty(msg);
        return this;
    }
    public DialogInputFragment setOnDialogBacthRecord(DialogBatchRecord listener){
        this.mDialogBatchRecord = listener;
        return this;
    }
    public DialogInputFragment setDialogRecordCallBack(DialogRecordCallBack mDialogRecordCallBack){
        this.mDialogRecordCallBack = mDialogRecordCallBack;
        return this;
    }

    /**
     * Runs on every dismissal, including those started by the confirm, record and cancel handlers.
     * The record callback always gets cancle with an empty string here, so in batch mode it can
     * receive cancle twice: once with the typed text from the relabelled cancel button and once
     * with "" on dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(this.mDialogRecordCallBack!=null){
            this.mDialogRecordCallBack.cancle(this, "");
        }
        if(this.dismissListener != null) {
            this.dismissListener.onDialogDismiss(this);
        }
        super.onDismiss(dialog);
    }
    
    public DialogInputFragment setOnDialogDismissListener(OnDialogDismissListener listener) {
    	this.dismissListener = listener;
    	return this;
    }

    /**
     * Unlike most setters here it returns void, so it cannot be chained. It must be called before
     * the record link is clicked to have any effect.
     */
    public void setBatchRecordInitDate(DateTime date){
        batchRecordInitDate = date;
    }

    /**
     * Wires every control from the stored fields. Mode switches such as inBatch, isTemperature and
     * isLastRecord are read only here and in the click handlers they install.
     */
    private void initUI(View view) {
        TextView tvRecord = (TextView) view.findViewById(R.id.tv_record);
        if (tvRecord != null) {
            tvRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the batch-record activity, notifies the batch listener and then
                    // dismisses. The dismissal in turn fires onDismiss.
                    Intent intent = new Intent();
                    if(batchRecordInitDate != null){
                        intent.putExtra("date", batchRecordInitDate.toString());
                    }
                    intent.setClass(getActivity(), TemperatureBatchRecordActivity.class);
                    startActivity(intent);
                    if(mDialogBatchRecord!=null){
                        mDialogBatchRecord.onBatchRecord(DialogInputFragment.this);
                    }
                    dismiss();
                    StatisticsUtil.onEvent("基础体温V2plus", "点击记录", "批量记录");
                }
            });
            // Inside a batch the link to start a batch is hidden.
            if(isInBatch()){
                tvRecord.setVisibility(View.GONE);
            }
        }

        TextView tvTitle = (TextView) ViewUtil.findView(view,R.id.tv_title);
        if (null != tvTitle) {
            tvTitle.setText(title);
            if (isInBatch()) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 15.0f), 0, 0);
                tvTitle.setLayoutParams(layoutParams);
            }
        }
        TextView tvMsg = (TextView) ViewUtil.findView(view, R.id.tvMsg);
        if (tvMsg != null && hasMsgSet) {
        	tvMsg.setText(msg);
        }
        
        etInput = (EditText) view.findViewById(R.id.et_temperature);
        // Temperature input uses the Celsius or Fahrenheit background matching the stored
        // preference; any other input uses the plain send background.
        if(isTemperature()) {
            etInput.setBackgroundResource(spfUtil.isDegreesCelsius()?
                R.drawable.bbt_bg_inputcels: R.drawable.bbt_bg_inputfahr);
        } else {
            etInput.setBackgroundResource(R.drawable.et_send_bg);
        }

        if (this.tw != null) {
            etInput.addTextChangedListener(this.tw);
        }

        // Select-all on focus means the first keystroke replaces the starting text instead of
        // appending to it.
        if (!TextUtils.isEmpty(this.initContent)) {
            etInput.setText(this.initContent);
            etInput.setSelectAllOnFocus(true);
        }


        TextView tvConfig =(TextView) view.findViewById(R.id.tv_config);
        // Normal mode: confirm reports the text, cancel only logs an event and dismisses.
        if(!isInBatch()){
            tvConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal is requested before the text is read; the text still comes from
                    // the etInput reference kept in the field. With autoDismissWhenValueSet false
                    // the dialog stays open, so the listener can reject the value.
                    if (autoDismissWhenValueSet) {
                        dismiss();
                    }
                    String input = etInput.getText().toString();
                    if (listener!=null) {
                        listener.onValueSet(DialogInputFragment.this, input);
                    }
                }
            });
        }else{
            // In batch mode the confirm label depends on isLastRecord.
            tvConfig.setText(isLastRecord()?"保存":"保存，下一天");
            tvConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a record callback, confirm in batch mode does nothing at all.
                    if(mDialogRecordCallBack!=null){
                        StatisticsUtil.onEvent("基础体温V2plus", "点击记录", "保存");
                        String input =  etInput.getText().toString();
                        // On the last record the value goes to the OnValueSetListener and the
                        // dialog closes. Otherwise saveAndNext gets the text and the dialog stays
                        // open.
                        if(isLastRecord()){
                            listener.onValueSet(DialogInputFragment.this, input);
                            dismiss();
                        }else{
                            mDialogRecordCallBack.saveAndNext(DialogInputFragment.this, input);
                        }
                    }
                }
            });
        }

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        if(!isInBatch()){
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("基础体温V2plus", "点击记录", "取消");
                    dismiss();
                }
            });
        }else{
            // In batch mode cancel is relabelled and passes the current text to cancle. This
            // handler does not dismiss the dialog itself.
            tvCancel.setText("完成");
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String input =  etInput.getText().toString();
                    mDialogRecordCallBack.cancle(DialogInputFragment.this, input);
                    StatisticsUtil.onEvent("基础体温V2plus", "点击记录", "取消");
                }
            });
        }

        // The button's background shows the unit it switches to: with Celsius stored, it shows the
        // to-Fahrenheit selector.
        Button changeUnitButton = (Button) view.findViewById(R.id.change_unit);
        if (changeUnitButton != null) {
            changeUnitButton.setBackgroundResource(spfUtil.isDegreesCelsius()? 
                R.drawable.tem_btn_tofahr_selector: R.drawable.tem_btn_tocels_selector);
            changeUnitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtil.onEvent("基础体温V2plus", "点击记录", "切换单位");
                    // Flips the stored unit; the backgrounds below are then re-read from the new
                    // value.
                    if (spfUtil.isDegreesCelsius()) {
                        spfUtil.setDegreesCelsius(false);
                    } else {
                        spfUtil.setDegreesCelsius(true);
                    }
                    if(etInput!=null){
                        // Clearing the field means no number typed under the old unit remains
                        // alongside the new unit background.
                        etInput.setText("");
                        etInput.setBackgroundResource(spfUtil.isDegreesCelsius()? 
                            R.drawable.bbt_bg_inputcels: R.drawable.bbt_bg_inputfahr);
                    }
                    v.setBackgroundResource(spfUtil.isDegreesCelsius()? 
                        R.drawable.tem_btn_tofahr_selector: R.drawable.tem_btn_tocels_selector);
                }
            });
        }

    }

    /**
     * False keeps the dialog open after a normal-mode confirm. It returns void, so it cannot be
     * chained.
     */
    public void setAutoDismissWhenValueSet(boolean autoDismissWhenValueSet) {
        this.autoDismissWhenValueSet = autoDismissWhenValueSet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard toggle runs 200 ms after resume. The null check skips it if the fragment
        // has been detached from its activity by then. toggleSoftInput flips the keyboard, so a
        // hidden keyboard is shown.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(getActivity() == null) return;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
        
        // Focus is requested at once, ahead of the delayed toggle, so the keyboard opens on the
        // input field.
        etInput.requestFocus();
    }
    
    public DialogInputFragment setOnValueSetListener(OnValueSetListener listener){
        this.listener = listener;
        return this;
    }

    public DialogInputFragment setInBatch(boolean inBatch){
        this.inBatch = inBatch;
        return this;
    }

    public boolean isInBatch(){
        return inBatch;
    }

    /**
     * Called by the record link after the batch activity is started and before this dialog
     * dismisses.
     */
    public interface DialogBatchRecord{
        void onBatchRecord(DialogFragment dialogFragment);
    }
    /**
     * saveAndNext receives the typed text for non-final records. cancle receives the text from the
     * batch cancel button, or "" from onDismiss.
     */
    public interface DialogRecordCallBack{
        void saveAndNext(DialogFragment dialogFragment, String input);
        void cancle(DialogFragment dialogFragment, String input);
    }

    public boolean isLastRecord() {
        return isLastRecord;
    }

    public DialogInputFragment setLastRecord(boolean isLastRecord) {
        this.isLastRecord = isLastRecord;
        return this;
    }

    public boolean isTemperature() {
        return isTemperature;
    }

    public DialogInputFragment setTemperature(boolean isTemperature) {
        this.isTemperature = isTemperature;
        return this;
    }
}
