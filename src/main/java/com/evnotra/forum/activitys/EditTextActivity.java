/*
 * Shows one text field prefilled from the launching intent and returns its trimmed text to the
 * caller as "extra_data" with RESULT_OK. The intent supplies the text ("extra_data"), the title
 * ("extra_data2") and the caller's simple class name ("extra_data3"). Both the save button and the
 * "yes" of the back-press dialog go through trySave. When the caller is MyDataActivity,
 * EditTextUserNameSaver first posts the name to the rename URL, and the activity finishes with a
 * result only if the server's error code is 0. For any other caller it finishes at once, while
 * cancel and "no" finish without a result.
 */
package com.evnotra.forum.activitys;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.NameValuePair;
import java.util.ArrayList;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.forum.MFragmentActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改 编辑内容页
 */
public class EditTextActivity extends MFragmentActivity {

	/**
	 * Bound in onCreate; every save path reads its current text, so it must exist before any
	 * listener fires.
	 */
	EditText editText = null;

	/**
	 * Compared with MyDataActivity's simple name in trySave to decide whether the text must reach
	 * the server before the result is returned.
	 */
	private String callerName = "";

	/**
	 * Shown in the saver's onPre and dismissed in its onPost, so it covers exactly the network
	 * call.
	 */
	ProgressDialog progressDialog;

	/**
	 * Back press comes here instead of finishing, so leaving always asks first: "yes" runs
	 * trySave, "no" finishes without setting a result.
	 */
	final void showSaveConfirm() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("是否保存修改?")
				.setPositiveButton("是", new EditTextConfirmListener(this))
				.setNegativeButton("否", new EditTextDiscardListener(this)).create();
		alertDialog.show();
	}

	/**
	 * The name arrives already trimmed, so "   " counts as empty and only produces the toast;
	 * otherwise the rename request runs through runTask.
	 */
	private void saveUserName(String userName) {
		if (!TextUtils.isEmpty(userName)) {
			runTask(new EditTextUserNameSaver(this, userName));
		} else
			showToast("用户名不能为空!");
	}

	/**
	 * For MyDataActivity the result is returned later by the saver's onPost, and only on success;
	 * every other caller gets it immediately.
	 */
	final void trySave() {
		if (callerName.equals(MyDataActivity.class.getSimpleName())) {
			saveUserName(editText.getText().toString().trim());
		} else
			finishWithResult();
	}

	/**
	 * Hides the keyboard before finishing and trims again, so a field holding "  abc " reaches the
	 * caller as "abc".
	 */
	protected void finishWithResult() {
		ChannelUtil.hideKeyboard(editText, this);
		Intent data = new Intent();
		data.putExtra("extra_data", editText.getText().toString()
				.trim());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		showSaveConfirm();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_activity_edit);

		TextView tvTitle = (TextView) ViewUtils.findView(this, R.id.tv_title);

		editText = (EditText) ViewUtils.findView(this, R.id.edit_edit_text);

		if (getIntent() != null) {
			editText.setText(getIntent().getStringExtra("extra_data"));
			tvTitle.setText(getIntent().getStringExtra("extra_data2"));
			callerName = getIntent().getStringExtra("extra_data3");
		}

		// One dimension is used as both left and right padding of both title-bar buttons.
		int paddingRight = getResources().getDimensionPixelSize(
				R.dimen.large);

		Button btnCancel = (Button) ViewUtils.findView(this, R.id.btn_back);
		btnCancel.setText(R.string.text_cancle);
		btnCancel.setTextColor(getResources().getColor(R.color.white));
		btnCancel.setTextSize(16);
		btnCancel.setPadding(paddingRight, 0, paddingRight, 0);
		btnCancel.setBackgroundResource(getResources().getColor(
				R.color.transparent));

		btnCancel.setOnClickListener(new EditTextCancelListener(this));

		Button btnOk = (Button) ViewUtils.findView(this, R.id.btn_menu);
		btnOk.setText(R.string.text_save);
		btnOk.setTextColor(getResources().getColor(R.color.white));
		btnOk.setTextSize(16);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setPadding(paddingRight, 0, paddingRight, 0);
		btnOk.setBackgroundDrawable(null);

		btnOk.setOnClickListener(new EditTextSaveListener(this));

		// Created once here and reused by every rename attempt.
		progressDialog = new DefineProgressDialog(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 保存修改：是 */
	static class EditTextConfirmListener implements DialogInterface.OnClickListener {
		private final EditTextActivity activity;

		EditTextConfirmListener(EditTextActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.trySave();
		}
	}

	/** 保存修改：否，直接离开 */
	static class EditTextDiscardListener implements DialogInterface.OnClickListener {
		private final EditTextActivity activity;

		EditTextDiscardListener(EditTextActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}

	/** 取消：不保存，离开 */
	static class EditTextCancelListener implements View.OnClickListener {
		private final EditTextActivity activity;

		EditTextCancelListener(EditTextActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 保存 */
	static class EditTextSaveListener implements View.OnClickListener {
		private final EditTextActivity activity;

		EditTextSaveListener(EditTextActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.trySave();
		}
	}

	/** 改用户名（user_reusername.json）；成功后带着新名字返回 */
	static class EditTextUserNameSaver extends AsyncTaskCallable<String> {
		private final EditTextActivity activity;
		private final String userName;

		EditTextUserNameSaver(EditTextActivity activity, String userName) {
			this.activity = activity;
			this.userName = userName;
		}

		@Override
		public void onPre() {
			activity.progressDialog.show();
		}

		@Override
		public String onAsync() throws Exception {
			// Sends the trimmed name as the single "username" form field; the string returned
			// becomes onPost's argument.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", userName));
			return HttpClientUtils.get(activity).doPost(HttpUrlParas.URL_RENAME, params);
		}

		@Override
		public void onPost(String result) {
			// Dismissed before the outcome is checked, so the dialog closes on success and failure
			// alike.
			activity.progressDialog.dismiss();
			// Error code 0 means the rename succeeded, and the returned text equals userName. A
			// null result toasts the generic send-error string; any other failure toasts the
			// server's message.
			if (ResponseUtils.getErrorCode(result) == 0) {
				activity.finishWithResult();
			} else {
				activity.showToast(result == null ? activity.getString(R.string.send_error) : ResponseUtils.getErrorMessage(result));
			}
		}
	}
}
