/*
 * Shows three checkable options for how tribe messages are received, and checks the one matching
 * msgRecType when the view is built. A tapped option's constant goes to the registered listener,
 * then the dialog is dismissed. setMsgRecType must be called before onCreateView for the
 * preselection to apply, since the checks are set only once in initUI.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ViewUtil;

public class TribeMsgRecTypeSetFragment extends StyledDialogFragment implements View.OnClickListener{

	private CheckedTextView tv_receive_and_remind,tv_only_receive,tv_not_receive;
	/**
	 * Holds the preselected option. It starts as receive-and-remind (2) unless setMsgRecType
	 * changes it before the view is created.
	 */
	private int msgRecType = TPYE_REC_AND_REMIND;//default

	public static final int TPYE_REC_AND_REMIND = 2;//消息接收并提醒
	public static final int TPYE_ONLY_RECEIVE = 1;//只接受不提醒
	public static final int TPYE_NOT_RECEIVE = 0;//不接受消息

	private MsgRecTypeClickListener mMsgRecTypeClickListener;

	public void setOnMsgRecTypeClickListener(
			MsgRecTypeClickListener l) {
		mMsgRecTypeClickListener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.l_tribe_rec_msg_typeset_dialog, container, false);

		initUI(view);

		return view;
	}

	private void initUI(View view) {
		// Each row registers this fragment as its click listener, so taps arrive in onClick.
		tv_receive_and_remind = (CheckedTextView) ViewUtil.findView(view,R.id.tv_receive_and_remind,this);
		tv_only_receive = (CheckedTextView) ViewUtil.findView(view,R.id.tv_only_receive,this);
		tv_not_receive = (CheckedTextView) ViewUtil.findView(view,R.id.tv_not_receive,this);
		
		setDefaultType(msgRecType);
		
	}

	/**
	 * For 0, 1 or 2 exactly one row ends up checked. Any other value leaves all three rows as the
	 * layout defines them.
	 */
	private void setDefaultType(int msgRecType) {
		switch (msgRecType) {
		case TPYE_REC_AND_REMIND:
			tv_receive_and_remind.setChecked(true);
			tv_only_receive.setChecked(false);
			tv_not_receive.setChecked(false);
			break;
		case TPYE_ONLY_RECEIVE:
			tv_receive_and_remind.setChecked(false);
			tv_only_receive.setChecked(true);
			tv_not_receive.setChecked(false);
			break;
		case TPYE_NOT_RECEIVE:
			tv_receive_and_remind.setChecked(false);
			tv_only_receive.setChecked(false);
			tv_not_receive.setChecked(true);
			break;

		default:
			break;
		}
	}

	public void setMsgRecType(int type) {
		msgRecType = type;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_receive_and_remind:
			// The listener is optional; with none set, a tap only dismisses the dialog.
			if (mMsgRecTypeClickListener != null) {
				mMsgRecTypeClickListener.onMsgRecTypeClickListener(TPYE_REC_AND_REMIND);
			}
			dismiss();
			break;
		case R.id.tv_only_receive:
			if (mMsgRecTypeClickListener != null) {
				mMsgRecTypeClickListener.onMsgRecTypeClickListener(TPYE_ONLY_RECEIVE);
			}
			dismiss();
			break;
		case R.id.tv_not_receive:
			if (mMsgRecTypeClickListener != null) {
				mMsgRecTypeClickListener.onMsgRecTypeClickListener(TPYE_NOT_RECEIVE);
			}
			dismiss();
		default:
			break;
		}
	}

	public interface MsgRecTypeClickListener {
		void onMsgRecTypeClickListener(int tpye);
	}

}
