/*
 * Collects a weight value in a dialog with a unit toggle. It is configured by chained setters
 * before being shown, and that configuration is applied once when the view is built. In normal
 * mode, confirm passes the typed text to the OnValueSetListener and by default dismisses, while
 * cancel only dismisses. In batch mode, set by setInBatch(true), the buttons become save-and-next
 * and finish, routed through DialogRecordCallBack; the last record is saved through the value
 * listener instead. The kg flag lives in SPUtil and is flipped by the unit button.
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
import com.evnotra.crazy.activity.WeightBatchRecordActivity;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;

import hirondelle.date4j.DateTime;

public class WeightInputDialogFragment extends StyledDialogFragment {

	/**
	 * Only a non-empty string replaces this value; see setInitContent.
	 */
	private String initContent;
	private TextWatcher tw;
	private String title, msg;
	/**
	 * Set by setMsg. The message view is filled only when a non-empty message was given.
	 */
	private boolean hasMsgSet = false;
	private OnValueSetListener listener;
	private OnDialogDismissListener dismissListener;
	private EditText etInput;
	/**
	 * When false, confirming in normal mode reports the value but leaves the dialog open.
	 */
	private boolean autoDismissWhenValueSet = true;
	public boolean inBatch = false;
	private SPUtil spfUtil = new SPUtil(CrazyApplication.mApplication);
	private DateTime batchRecordInitDate; // 批量记录初始日期
	private DialogRecordCallBack mDialogRecordCallBack;
	private boolean isLastRecord ;
	private boolean isHiddenBatchRecordBtn = false; // 是否隐藏'批量记录'按钮
	//单位在改变前的那个单位
	private String orginUnit = ListUtils.getWeightUnit();
	public WeightInputDialogFragment() {
	}

	public static WeightInputDialogFragment newInstance() {
		return new WeightInputDialogFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.d_weight_input, container, false);
		initUI(view);

		return view;
	}
	
	public WeightInputDialogFragment setInitContent(String content) {
		if (!TextUtils.isEmpty(content)) {
			this.initContent = content;
		}
		return this;
	}
	
	public WeightInputDialogFragment setTextWatcher(TextWatcher watcher) {
		this.tw = watcher;
		return this;
	}
	
	public WeightInputDialogFragment setTitle(String title) {
		this.title = title;
		return this;
	}
	
	public WeightInputDialogFragment setMsg(String msg) {
		this.msg = msg;
		hasMsgSet = TextUtils.isEmpty(msg)?false:true;
		return this;
	}
	
	/**
	 * Compares the current weight unit, ignoring case, with the one read when this fragment was
	 * created. True means the two now differ.
	 */
	public boolean hasUnitChanged(){
		return orginUnit.equalsIgnoreCase(ListUtils.getWeightUnit())?false:true;
	}
	
	public WeightInputDialogFragment hiddenBatchRecordBtn() {
		this.isHiddenBatchRecordBtn = true;
		return this;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Notifies the dismiss listener on each dismissal, before the framework's own handling in
		// super.onDismiss.
		if (dismissListener != null) {
			dismissListener.onDialogDismiss(this);
		}
		super.onDismiss(dialog);
	}

	public void setOnDialogDismissListener(OnDialogDismissListener listener){
		dismissListener = listener;
	}

	public void setBatchRecordInitDate(DateTime date) {
		batchRecordInitDate = date;
	}
	
	private void initUI(View view) {
		TextView tv_record = (TextView) view.findViewById(R.id.tv_record);
		
		if (tv_record != null) {
			// The batch-record shortcut is hidden while already in batch mode, or once
			// hiddenBatchRecordBtn was called.
			if (isInBatch() || isHiddenBatchRecordBtn) {
				tv_record.setVisibility(View.GONE);
			} else {
				tv_record.setVisibility(View.VISIBLE);
				tv_record.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent =new Intent();
						if (batchRecordInitDate != null) {
							// Passes the starting date in its toString form under the "date"
							// extra. With no date set, the batch screen gets no extra.
							intent.putExtra("date", batchRecordInitDate.toString());
						}
						intent.setClass(getActivity(), WeightBatchRecordActivity.class);
						startActivity(intent);
						dismiss();
					}
				});
			}
		}
		
		
		TextView tv_title = (TextView) ViewUtil.findView(view,R.id.tv_title);
		if (tv_title != null) {
			tv_title.setText(title);
			
			if (isInBatch()) {
				// In batch mode, the title's layout params are replaced with centred wrap-content
				// params and a 15dp top margin.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lp.setMargins(0, DensityUtil.dip2px(getActivity(), 15.0F), 0, 0);
				tv_title.setLayoutParams(lp);
				
			}
		}
		
		TextView tv_Msg = (TextView) ViewUtil.findView(view,R.id.tvMsg);
		if (tv_Msg != null) {
			if (hasMsgSet) {
				tv_Msg.setText(msg);
			}
		}

		etInput = (EditText) view.findViewById(R.id.et_temperature);
		// The input background depends on whether the stored unit is kg, and the unit button below
		// keeps it in step.
		etInput.setBackgroundResource(spfUtil.isKgUnit()?R.drawable.cld_bg_inputkg:R.drawable.cld_bg_inputlb);

		if (tw != null) {
			etInput.addTextChangedListener(tw);
		}
		
		if (!TextUtils.isEmpty(initContent)) {
			etInput.setText(initContent);
			// Selecting all on focus lets the first keystroke replace the prefilled value.
			etInput.setSelectAllOnFocus(true);
		}

		TextView tv_config = (TextView) view.findViewById(R.id.tv_config);
		if (!isInBatch()) {
			tv_config.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The value is read from etInput after dismiss, so the value listener runs
					// once the dialog has begun closing.
					if (autoDismissWhenValueSet) {
						dismiss();
						
						if (dismissListener != null) {
							dismissListener.onDialogDismiss(WeightInputDialogFragment.this);
						}
						
					}

					String value = etInput.getText().toString();
					if (listener != null) {
						listener.onValueSet(WeightInputDialogFragment.this, value);
					}
				}

			});
		} else {
			// The label depends on whether this is the batch's last record, which must be set with
			// setLastRecord before the view is built.
			tv_config.setText(isLastRecord()?"保存":"保存，下一天");
			tv_config.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a DialogRecordCallBack, confirm does nothing in batch mode. The last
					// record goes to the value listener and closes the dialog; any other goes to
					// saveAndNext and the dialog stays open.
					if (mDialogRecordCallBack != null) {
						String value = etInput.getText().toString();
						if (isLastRecord()) {
							listener.onValueSet(WeightInputDialogFragment.this, value);
							dismiss();
						}else {
							mDialogRecordCallBack.saveAndNext(WeightInputDialogFragment.this, value);
						}
					}
				}
			});
		}

		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		if (!isInBatch()) {
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();

					if (dismissListener != null) {
						dismissListener.onDialogDismiss(WeightInputDialogFragment.this);
					}
				}

			});
		} else {
			// In batch mode, the cancel button becomes a finish button. It hands the current text
			// to the callback's cancle method instead of dismissing.
			tv_cancel.setText("完成");
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = etInput.getText().toString();
					mDialogRecordCallBack.cancle(WeightInputDialogFragment.this, value);
				}

			});
		}
		Button changeUnitButton = (Button) view.findViewById(R.id.change_unit);
		changeUnitButton.setBackgroundResource(spfUtil.isKgUnit()?R.drawable.btn_weight_lb_sl:R.drawable.btn_weight_kg_sl);
		changeUnitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the unit clears the input, so a number typed for the old unit is not
				// kept. Both backgrounds then switch to match the new unit.
				spfUtil.setKgUnit(!spfUtil.isKgUnit());
				etInput.setText("");
				etInput.setBackgroundResource(spfUtil.isKgUnit()?R.drawable.cld_bg_inputkg:R.drawable.cld_bg_inputlb);
				v.setBackgroundResource(spfUtil.isKgUnit()?R.drawable.btn_weight_lb_sl:R.drawable.btn_weight_kg_sl);
			}
		});
	}

	public void setAutoDismissWhenValueSet(boolean auto) {
		autoDismissWhenValueSet = auto;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The soft keyboard is toggled 200 ms after resuming, and this is skipped if the activity
		// is gone by then. Focus is requested on the input at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() != null) {
					((InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}, 200);
		etInput.requestFocus();
	}

	public WeightInputDialogFragment setOnValueSetListener(OnValueSetListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Must be set before the view is created, because initUI reads it only once to choose the
	 * button behaviour.
	 */
	public WeightInputDialogFragment setInBatch(boolean inBatch) {
		this.inBatch = inBatch;
		return this;
	}
	
	public boolean isInBatch() {
		return inBatch;
	}
	
	public boolean isLastRecord() {
		return isLastRecord;
	}
	
	public WeightInputDialogFragment setLastRecord(boolean isLastRecord) {
		this.isLastRecord = isLastRecord;
		return this;
	}

	public WeightInputDialogFragment setDialogRecordCallBack(DialogRecordCallBack dialogRecordCallBack) {
		this.mDialogRecordCallBack = dialogRecordCallBack;
		return this;
	}
	
	public interface DialogRecordCallBack{
		void saveAndNext(DialogFragment fragment, String content);
		void cancle(DialogFragment fragment, String content);
	}
}
