/*
 * Dialog offering two ask choices, expert or sister. Each tap calls the matching listener method
 * and then dismisses the dialog. showAskDoctorDialog builds the dialog, attaches the listener and
 * shows it under the tag "askDoctorDialog". The context must be a FragmentActivity, because it is
 * cast to one to reach the support FragmentManager.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 支持对话框
 */
public class AskDoctorFragment extends StyledDialogFragment implements View.OnClickListener {
	private TextView tv_ask_expert, tv_ask_sister;
	
	public interface OnClickListener {
		void onAskExpertClick(DialogFragment dialog);
		void onAskSisterClick(DialogFragment dialog);
	}
	
	/**
	 * Kept only in memory; when it is null, either option just dismisses the dialog.
	 */
	private OnClickListener mOnClickListener;
	
	public void setOnClickListener(OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.l_ask_doctor_dialog, container, false);
		initUI(view);
		return view;
	}

	private void initUI(View view) {
		// The fragment itself is passed as the click handler, so taps on both views reach onClick
		// below.
		tv_ask_expert=ViewUtil.findView(view, R.id.tv_ask_expert,this);
		tv_ask_sister=ViewUtil.findView(view, R.id.tv_ask_sister,this);
	}

	@Override
	public void onClick(View v) {
		// The listener is called before dismiss, so it can still use the dialog passed to it. Any
		// other view id is ignored.
		switch(v.getId()){
		case R.id.tv_ask_expert:
			if (mOnClickListener !=null) {
				mOnClickListener.onAskExpertClick(this);
			}
			dismiss();
			break;
		case R.id.tv_ask_sister:
			if (mOnClickListener !=null) {
				mOnClickListener.onAskSisterClick(this);
			}
			dismiss();
			break;
		}
	}

	public static void showAskDoctorDialog(Context context, OnClickListener onClickListener){
		AskDoctorFragment fragment = new AskDoctorFragment();
		fragment.setOnClickListener(onClickListener);
		// The cast fails with a ClassCastException if the context is not a FragmentActivity.
		fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "askDoctorDialog");
	}
}
