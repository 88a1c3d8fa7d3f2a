/*
 * Lets the user pick a report reason and posts it with three integer ids taken from the launching
 * intent. The title-bar submit button searches the view tree for the checked RadioButton, falling
 * back to a fixed label when none is checked, and runs ReportTask through doAsync. ReportTask
 * shows a progress dialog, posts, and on error code 0 toasts success and finishes; otherwise it
 * stays open and toasts an error.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.widget.RadioButton;
import android.view.ViewGroup;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evnotra.forum.MActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class ReportReasonActivity extends MActivity {

	/**
	 * Each id defaults to 0 when the intent lacks the extra, and the three are passed in order to
	 * postReport.
	 */
	int extraData;
	int extraData2;
	int extraData3;
	DefineProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_report_reason);
		if (getIntent() != null) {
			extraData = getIntent().getIntExtra("extra_data", 0);
			extraData2 = getIntent().getIntExtra("extra_data2", 0);
			extraData3 = getIntent().getIntExtra("extra_data3", 0);
		}
		initViews();
	}

	private void initViews() {
		progressDialog = new DefineProgressDialog(this,"提交中...");
		setTitleBarLeftBtnAsBack();
		setTitleBarTitle("举报");
		Button button = (Button) findViewById(R.id.btn_menu);
		button.setVisibility(View.VISIBLE);
		button.setText("提交");
		button.setTextColor(getResources().getColor(R.color.white));
		button.setPadding(0, 0, DensityUtil.dip2px(this, 10.0F), 0);
		// A null background leaves only the white text, padded 10dp on the right.
		button.setBackgroundDrawable(null);
		button.setOnClickListener(new ReportSubmitListener(this));
	}

	protected void submitReport(String reason) {
		doAsync(new ReportTask(this, reason));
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

	/** 提交：理由为页面上选中的一项，没有选中时为“其他” */
	static class ReportSubmitListener implements View.OnClickListener {
		private final ReportReasonActivity activity;

		ReportSubmitListener(ReportReasonActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			String reason = checked(activity.getWindow().getDecorView());
			activity.submitReport(reason == null ? "其他" : reason);
		}

		private static String checked(View view) {
			// Depth-first in child order, so if two buttons in different groups are checked, the
			// one earlier in the layout wins.
			if (view instanceof RadioButton && ((RadioButton) view).isChecked()) {
				return ((RadioButton) view).getText().toString();
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					String found = checked(((ViewGroup) view).getChildAt(i));
					if (found != null) {
						return found;
					}
				}
			}
			return null;
		}
	}

	/** 举报（misc/report.json：理由、楼 rid、帖子 tid、版块 fid） */
	static class ReportTask extends AsyncTaskCallable<String> {
		private final ReportReasonActivity activity;
		private final String reason;

		ReportTask(ReportReasonActivity activity, String reason) {
			this.activity = activity;
			this.reason = reason;
		}

		@Override
		public void onPre() {
			// Dismissed again in onPost on both the success and the error path.
			activity.progressDialog.show();
		}

		@Override
		public String onAsync() throws Exception {
			return HttpClientUtils.get(activity).executePost(HttpUrlParas.URL_REPORT,
					ParamsHelper.postReport(reason, activity.extraData, activity.extraData2, activity.extraData3));
		}

		@Override
		public void onPost(String result) {
			activity.progressDialog.dismiss();
			// Only error code 0 counts as success; in the other branch a null result, meaning no
			// reply, shows the network-failure text instead of a server message.
			if (ResponseUtils.getErrorCode(result) == 0) {
				activity.showToast("举报成功");
				activity.finish();
			} else {
				activity.showToast(result == null ? "发送失败,请检查网络" : ResponseUtils.getErrorMessage(result));
			}
		}
	}
}
