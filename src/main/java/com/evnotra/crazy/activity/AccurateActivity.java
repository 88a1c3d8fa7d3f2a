/*
 * Collects a yes/no rating of an analysis result, plus an optional comment, and posts it to the
 * feedback endpoint. The title bar's right button starts the submit. The request also carries a
 * time range and period taken from the launching intent's extras. On success a thank-you dialog
 * appears, and its confirm button closes the activity. Statistics events are sent on submit, on
 * confirm and when the activity is destroyed.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class AccurateActivity extends BaseFragmentActivity {

	private RadioGroup rgChoice;
	private EditText etComment;
	/**
	 * Created once in initUI and handed to every RequestTask; onDestroy dismisses it if it is
	 * still showing.
	 */
	private DefineProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_temp_accurate);
		initUI();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("准不准?");
		// Passing this as the third argument registers the activity as the click listener, which
		// routes taps to onClick.
		Button btn = (Button) ViewUtil.findView(this, R.id.btn_title_right, this);
		btn.setText("提交");
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Resource 0 clears the button's background, so only the text shows.
		btn.setBackgroundResource(0);
		btn.setVisibility(View.VISIBLE);
		rgChoice = (RadioGroup) ViewUtil.findView(this, R.id.rg_choice);
		etComment = (EditText) ViewUtil.findView(this, R.id.et_comment);
		pdialog = DialogUtils.createProgressDialog(this, "");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_right:
			submitAccurateFeedback();
			break;

		default:
			break;
		}
	}

	private void submitAccurateFeedback() {
		// -1 means no radio button is checked, so nothing is sent until the user picks one.
		if (rgChoice.getCheckedRadioButtonId() == -1) {
			showToast("您觉得分析准不准呢?");
		} else {
			StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "准不准提交");
			StatisticsUtil
					.onEvent(
							"基础体温V2plus",
							"智能分析",
							rgChoice.getCheckedRadioButtonId() == R.id.rb_yes ? "分析接口:准"
									: "分析接口:不准");
			new RequestTask(pdialog).execute(AccurateActivity.this,
					new RequestCallback() {
						@Override
						public String requestHttp() {
							// Capacity 5 matches the most keys ever put: types, comment,
							// start_time, end_time and period.
							ArrayMap<String, String> params = new ArrayMap<String, String>(
									5);
							// Only rb_yes sends "1"; any other checked button sends "0".
							params.put(
									"types",
									rgChoice.getCheckedRadioButtonId() == R.id.rb_yes ? "1"
											: "0");
							// The comment key is left out entirely when the field is empty.
							if (!TextUtils.isEmpty(etComment.getText()
									.toString())) {
								params.put("comment", etComment.getText()
										.toString());
							}
							// A missing extra defaults to 0 and is sent as the string "0".
							int start_time = getIntent().getIntExtra(
									"extra_data", 0);
							int end_time = getIntent().getIntExtra(
									"extra_data_2", 0);
							params.put("start_time", start_time + "");
							params.put("end_time", end_time + "");
							params.put(
									"period",
									""
											+ getIntent().getIntExtra(
													"extra_data_3", 0));
							LogUtil.log("test", "params:" + params.toString());
							// The returned string is the raw response of the POST.
							return HttpClient.getInstance(application).doPost(
									ApiUrls.ACCURATE_FEEDBACK, params);
						}

						@Override
						public void onSuccess(String object) {
							super.onSuccess(object);
							showThankYouDialog();
						}
					});
		}
	}

	protected void showThankYouDialog() {
		ConfirmDialogFragment cdf = new ConfirmDialogFragment();
		cdf.setDialogMessage(getSpannableText()).setButtonText("不客气");
		cdf.setCartoonPic(0);
		cdf.show(getSupportFragmentManager(), "cdf");
		// The listener is attached right after show(); confirming finishes the activity before
		// logging the event.
		cdf.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
			@Override
			public void onComfirmed(Fragment f) {
				finish();
				StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "不客气");
			}
		});
	}

	/**
	 * Static, so the text can be built without an instance. The count in the middle is drawn 2.5
	 * times larger and in red, between two plain segments.
	 */
	public static CharSequence getSpannableText() {
		SpannableStringBuilder sb = new SpannableStringBuilder("您的评价已帮助");
		sb.append(MoneyUtil.buildSpannable("350万", new Object[] {
				new RelativeSizeSpan(2.5f),
				new ForegroundColorSpan(Color.RED) }));
		sb.append("名姐妹提升好孕率.感谢有您!");
		return sb;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a still-showing dialog here stops it outliving its activity window.
		if (pdialog != null && pdialog.isShowing()) {
			DialogUtils.dismissDialog((Dialog) pdialog);
		}
		StatisticsUtil.onEvent("基础体温V2plus", "智能分析", "准不准退出");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
