/*
 * Final setup screen, showing today's stage name, a rounded-down chance value with its level
 * label, and a rate chart starting from today. The chance comes from the current PeriodInfo and a
 * freshly updated PoMenses, or 1 when there is no PeriodInfo for today. Back key and back gesture
 * are both disabled, so the user leaves only through doNextStep to MainActivity. doGetHelp opens a
 * confirm dialog with help text.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.InitPregnancyRateChart;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

public class InitialFinishActivity extends BaseFragmentActivity {
	private TextView tvStage;
	private TextView tvPrentRange;
	private TextView tvPrentLeve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_initialfinish);
		setTopBar();
		initUI();

		// fillContent writes into the TextViews found by initUI, so it has to run after it.
		fillContent();
	}

	@Override
	public void initUI() {
		tvStage = (TextView) ViewUtil.findView(this, R.id.tvStage);
		tvPrentRange = (TextView) ViewUtil.findView(this, R.id.tvPrentRange);
		tvPrentLeve = (TextView) ViewUtil.findView(this, R.id.tvPrentLeve);

		InitPregnancyRateChart rateChart = (InitPregnancyRateChart) ViewUtil.findView(this, R.id.pregRateChart);
		rateChart.initViewPage(DateUtil.getToday(), getAppPoMenses());
	}

	private void fillContent() {
		tvStage.setText("今天处在" + PeriodInfoManager.getInstance().getPeriodInfo().stage.getName() + ",好孕率为");
		// The cast truncates, so 23.7 shows as 23, and the level label is chosen from that
		// truncated value.
		int prent = (int) getPrentRange();
		tvPrentRange.setText(prent + "");
		tvPrentLeve.setText(PoMensesUtil.getLevelLabel((double) prent));
	}

	private double getPrentRange() {
		DateTime dt = DateUtil.getToday();
		PoMenses poMenses = CrazyApplication.getInstance().updatePoMenses();
		PeriodInfo period = PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(dt));

		// Stays 1 when no PeriodInfo exists for today's timestamp; otherwise the ovulation date
		// and period length are derived from the updated PoMenses.
		double prent = 1d;
		if (period != null) {
			prent = PoMensesUtil.getChanceForDay(period.optOvlDate(poMenses), dt, period.firstDate, period.bloodDays,
					period.optPeriodLength(poMenses));
		}
		return prent;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Left empty so the back key does nothing; together with isGestureBackEnable returning false,
	 * the user cannot return to the setup steps.
	 */
	@Override
	public void onBackPressed() {
	}

	public void doGetHelp(View v) {
		MobclickAgent.onEvent(getContext(), "推荐理由-初步推算");
		FragmentManager fManager = getSupportFragmentManager();
		ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance();
		dialogFragment.setDialogTitle(getString(R.string.recomand_resune));
		dialogFragment.setDialogMessage(getString(R.string.initial_hlep));

		dialogFragment.show(fManager, "help_dialog");
	}

	public void doNextStep(View view) {
		startActivity(new Intent(getContext(), MainActivity.class));
	}

	@Override
	protected boolean isGestureBackEnable() {
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
