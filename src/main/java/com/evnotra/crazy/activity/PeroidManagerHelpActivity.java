/*
 * Edits four limits: cycle length min and max, and bleeding days min and max. The fields are
 * filled from preferences and shown with a "天" (day) suffix. doSave parses the fields, checks
 * their ranges and order, and sends them with a PUT. Preferences are written and the screen closes
 * only when the server accepts. Losing focus adds the suffix back to a field.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class PeroidManagerHelpActivity extends BaseFragmentActivity implements
		View.OnFocusChangeListener {

	private EditText etPeriodMin;
	private EditText etPeriodMax;
	private EditText etBloodDaysMin;
	private EditText etBloodDaysMax;
	private DefineProgressDialog savingPd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_peroid_manager_help);
		initUI();
		loadExceptionSetting();
	}

	@Override
	public void initUI() {
		setTopBar(false);
		setTopBarTitle("帮助");

		etPeriodMin = (EditText) findViewById(R.id.etPeriodMin);
		etPeriodMin.setOnFocusChangeListener(this);
		etPeriodMax = (EditText) findViewById(R.id.etPeriodMax);
		etPeriodMax.setOnFocusChangeListener(this);
		etBloodDaysMin = (EditText) findViewById(R.id.etBloodDaysMin);
		etBloodDaysMin.setOnFocusChangeListener(this);
		etBloodDaysMax = (EditText) findViewById(R.id.etBloodDaysMax);
		etBloodDaysMax.setOnFocusChangeListener(this);
	}

	@SuppressLint("SetTextI18n")
	private void loadExceptionSetting() {
		etPeriodMin.setText(spfUtil.getCustomPeriodMin() + "天");
		etPeriodMax.setText(spfUtil.getCustomPeriodMax() + "天");
		etBloodDaysMax.setText(spfUtil.getBloodMaxDays() + "天");
		etBloodDaysMin.setText(spfUtil.getBloodMinDays() + "天");
	}

	@SuppressLint("SetTextI18n")
	public void doReset(View v) {
		// Reset only fills in the default texts; nothing is stored until doSave runs.
		etPeriodMin.setText("21天");
		etPeriodMax.setText("35天");
		etBloodDaysMin.setText("3天");
		etBloodDaysMax.setText("7天");
	}

	public void doSave(View v) {
		// An empty field or one that does not parse gives -1, which checkInput always rejects
		// because it is below every lower bound.
		int pmin = getIntValueFromEditText(etPeriodMin, -1);
		int pmax = getIntValueFromEditText(etPeriodMax, -1);
		int bmin = getIntValueFromEditText(etBloodDaysMin, -1);
		int bmax = getIntValueFromEditText(etBloodDaysMax, -1);
		if (checkInput(pmin, pmax, bmin, bmax)) {// 检查输入是否有效 并提示
			submitInput(pmin, pmax, bmin, bmax);
		}
	}

	private int getIntValueFromEditText(EditText et, int defValue) {
		int ret = defValue;
		String src = et.getText().toString().trim();
		if (!TextUtils.isEmpty(src)) {
			// Only the day suffix is removed, so "28天" gives 28. Any other non-digit text makes
			// parseInt throw, and the default is kept.
			src = src.replace("天", "");
			try {
				ret = Integer.parseInt(src);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	private boolean checkInput(int pmin, int pmax, int bmin, int bmax) {
		boolean ret = false;
		// The checks run in order and only the first failure shows a toast. For example, pmin 25
		// and pmax 20 pass the range checks and then fail the order check. Equal min and max
		// values pass.
		if (pmin < 10 || pmin > 180) {
			showToast("周期只能在10天~180天之间");
		} else if (pmax < 10 || pmax > 180) {
			showToast("周期只能在10天~180天之间");
		} else if (bmin < 1 || bmin > 14) {
			showToast("经期只能在1天~14天之间");
		} else if (bmax < 1 || bmax > 14) {
			showToast("经期只能在1天~14天之间");
		} else if (pmin > pmax) {
			showToast("周期最小天数必须小于周期最大天数!");
		} else if (bmin > bmax) {
			showToast("经期最小天数必须小于经期最大天数!");
		} else {
			ret = true;
		}
		return ret;
	}

	private void submitInput(final int pmin, final int pmax, final int bmin, final int bmax) {
		// The progress dialog is kept in a field so onDestroy can dismiss it if the screen closes
		// while saving.
		savingPd = DialogUtils.showProgressDialog(this, "保存中....");
		RequestCallback requestCallback = new RequestCallback() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<String, String>(4);
				params.put("period_min", "" + pmin);
				params.put("period_max", "" + pmax);
				params.put("days_min", "" + bmin);
				params.put("days_max", "" + bmax);
				return HttpClient.getInstance(getContext())
						.doPut(ApiUrls.PERIOD_EXCEPTION_SETTING, params);
			}

			@Override
			public void onSuccess(String response) {
				// The limits reach preferences only after the server has stored them.
				spfUtil.setCustomPeriodMax(pmax);
				spfUtil.setCustomPeriodMin(pmin);
				spfUtil.setBloodMaxDays(bmax);
				spfUtil.setBloodMinDays(bmin);
				showToast("保存成功!");
				finish();
			}
		};
		new RequestTask(savingPd).execute(this, requestCallback);
	}

	@Override
	public void onClick(View v) {

	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText et = (EditText) v;
		if (!hasFocus) {
			String value = et.getText().toString();
			// A field left as "30" becomes "30天". An emptied field becomes "天", which doSave turns
			// into "" and then -1.
			if (!value.endsWith("天")) {
				et.setText(value + "天");
			}
		}

	}

	@Override
	protected void onDestroy() {
		DialogUtils.dismissDialog(savingPd);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
