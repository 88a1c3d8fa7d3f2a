/*
 * Displays one user's login details in a dialog: name, UID, registration and last-visit times, and
 * the two IPs. One button closes it, and the other copies the same details to the clipboard and
 * closes. The caller supplies the data through setUserLoginInfo, as showUserInfoDialog does,
 * before the dialog is shown, and initData reads it once when the view is created. The stored uid
 * is kept for getUid but not displayed.
 */
package com.evnotra.crazy.fragments.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.UserLoginInfo;
import com.evnotra.crazy.utils.ViewUtil;

public class UserInfoDialogFragment extends StyledDialogFragment  implements View.OnClickListener{

	private TextView tv_username,tv_uid,tv_register,tv_last,tv_regip,tv_lastip;
	private UserLoginInfo mUserLoginInfo;
	private Context mContext;
	private int mUid;
	
	public UserLoginInfo getUserLoginInfo() {
		return mUserLoginInfo;
	}
	
	public void setUserLoginInfo(UserLoginInfo mUserLoginInfo) {
		this.mUserLoginInfo = mUserLoginInfo;
	}
	
	public int getUid() {
		return mUid;
	}
	
	public void setUid(int uid) {
		this.mUid = uid;
	}
	
	/**
	 * This context is used for inflation, the clipboard and the toast. Without it, onCreateView
	 * falls back to the hosting activity.
	 */
	public UserInfoDialogFragment(Context context){
		mContext = context;
	}
	
	public UserInfoDialogFragment(){
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContext == null) {
			mContext = getActivity();
		}
		// The layout is inflated into a newly created RelativeLayout instead of the dialog's
		// container. Inflating with a root and no attach flag attaches the layout to it, so the
		// returned view is that wrapper.
		View view = inflater.inflate(R.layout.l_user_info_dialog, new RelativeLayout(mContext));

		initUI(view);
		initData();
		
		return view;
	}

	private void initUI(View view) {
		tv_username = (TextView) ViewUtil.findView(view,R.id.tv_username);
		tv_uid = (TextView) ViewUtil.findView(view,R.id.tv_uid);
		tv_register = (TextView) ViewUtil.findView(view,R.id.tv_register);
		tv_last = (TextView) ViewUtil.findView(view,R.id.tv_last);
		tv_regip = (TextView) ViewUtil.findView(view,R.id.tv_regip);
		tv_lastip = (TextView) ViewUtil.findView(view,R.id.tv_lastip);
		ViewUtil.findView(view,R.id.tv_left,this);
		ViewUtil.findView(view,R.id.tv_right,this);
	}
	
	private void initData() {
		// With no info set, the text views keep whatever text the layout gives them.
		if (mUserLoginInfo != null) {
			tv_username.setText(mUserLoginInfo.username);
			tv_uid.setText(""+mUserLoginInfo.uid);
			tv_register.setText(mUserLoginInfo.regdate);
			tv_last.setText(mUserLoginInfo.lastvisit);
			tv_regip.setText(mUserLoginInfo.regip);
			tv_lastip.setText(mUserLoginInfo.lastip);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			dismiss();
			break;
		case R.id.tv_right:
			copyInfo();
			dismiss();
			break;

		default:
			break;
		}
	}
	
	
	@SuppressWarnings("deprecation")
	private void copyInfo() {
		// Uses the text clipboard API, hence the deprecation suppression. The copied text comes
		// from getClipStr, which is empty when no info was set.
		ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
		cmb.setText(getClipStr()); 
		Toast.makeText(mContext, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
	}

	private String getClipStr() {
		if (mUserLoginInfo != null) {
			StringBuilder sb = new StringBuilder();
			// Builds newline-separated label and value lines in the same order as the dialog's
			// fields.
			sb.append("用户名：").append(mUserLoginInfo.username).append("\nUID：").append(mUserLoginInfo.uid).append("\n注册时间：")
			.append(mUserLoginInfo.regdate).append("\n最后访问：").append(mUserLoginInfo.lastvisit).append("\n注册IP：").
			append(mUserLoginInfo.regip).append("\n上次访问IP：").append(mUserLoginInfo.lastip);
			return sb.toString();
		} else {
			return "";
		}
	}

	public static void showUserInfoDialog(Context context,int uid,UserLoginInfo userLoginInfo) {
		UserInfoDialogFragment dialogFragment = new UserInfoDialogFragment(context);
		dialogFragment.setUid(uid);
		dialogFragment.setUserLoginInfo(userLoginInfo);
		// The context must be a FragmentActivity, otherwise this cast throws ClassCastException.
		FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
		dialogFragment.show(fm, "userInfoDialog");
	}

}
