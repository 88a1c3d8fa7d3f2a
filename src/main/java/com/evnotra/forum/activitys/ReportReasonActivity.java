package com.evnotra.forum.activitys;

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
	 * The three report ids come from the launching intent. Each defaults to 0 when absent or when
	 * no intent is present.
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
		// The text is padded on the right by 10dp converted to pixels for this screen's density.
		button.setPadding(0, 0, DensityUtil.dip2px(this, 10.0F), 0);
		// The default background is removed so the button shows as plain text on the title bar.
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
}
