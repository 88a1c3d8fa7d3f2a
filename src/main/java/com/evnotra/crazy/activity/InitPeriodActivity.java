/*
 * Opens the setup flow: the user picks a regular or irregular cycle and sets either one cycle
 * length or a minimum and maximum. The radio button's listener shows the row for the chosen mode
 * and hides the others. onClick steps the three counters and enables or disables buttons so that
 * each stays within 10 to 180 and min never passes max. doNextStep puts all values in a new
 * InitPersonal and hands it to InitSelectYueJinDate.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public class InitPeriodActivity extends BaseFragmentActivity implements CompoundButton.OnCheckedChangeListener {
	private ImageButton ibReduce, ibAdd;
	private ImageButton ibMinReduce, ibMinAdd, ibMaxReduce, ibMaxAdd;

	private TextView tvPeriodLength;
	private TextView tvMaxPeriodLength;
	private TextView tvMinPeriodLength;
	private RadioButton rbRule;
	private View llUnruleMax, llUnruleMin, llRule;

	private int normal = 28;// 规律的周期数
	private int max = 30; // 不规律的最大周期数
	private int min = 26;// 不规律的最小周期数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_initperiod);
		setTopBar();
		initUI();
	}

	@Override
	public void initUI() {
		((ImageView) ViewUtil.findView(this, R.id.iv_title)).setImageResource(R.drawable.initial_icon_page1);

		rbRule = (RadioButton) ViewUtil.findView(this, R.id.rb_rule);
		rbRule.setOnCheckedChangeListener(this);
		llRule = ViewUtil.findView(this, R.id.ll_rule);
		llUnruleMax = ViewUtil.findView(this, R.id.ll_unrule_max);
		llUnruleMin = ViewUtil.findView(this, R.id.ll_unrule_min);

		tvPeriodLength = (TextView) ViewUtil.findView(this, R.id.tv_period_length);
		tvMaxPeriodLength = (TextView) ViewUtil.findView(this, R.id.tv_max_period_length);
		tvMinPeriodLength = (TextView) ViewUtil.findView(this, R.id.tv_min_period_length);

		ibReduce = (ImageButton) ViewUtil.findView(this, R.id.ibReduce, this);
		ibAdd = (ImageButton) ViewUtil.findView(this, R.id.ibAdd, this);
		ibMinReduce = (ImageButton) ViewUtil.findView(this, R.id.ibMinReduce, this);
		ibMinAdd = (ImageButton) ViewUtil.findView(this, R.id.ibMinAdd, this);
		ibMaxReduce = (ImageButton) ViewUtil.findView(this, R.id.ibMaxReduce, this);
		ibMaxAdd = (ImageButton) ViewUtil.findView(this, R.id.ibMaxAdd, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibReduce: {
			normal--;
			tvPeriodLength.setText("" + normal);
			// Minus disables once the value reaches 10; with the starting value 28, eighteen
			// presses get there.
			boolean disable = (normal <= 10);
			ibReduce.setEnabled(!disable);
			ibAdd.setEnabled(true);
			break;
		}
		case R.id.ibAdd:
			normal++;
			tvPeriodLength.setText("" + normal);
			// This local sits directly in the switch block, not in braces, so the later cases
			// reuse it; each assigns it before reading.
			boolean disable = (normal >= 180);
			ibAdd.setEnabled(!disable);
			ibReduce.setEnabled(true);
			break;

		case R.id.ibMinReduce:
			min--;
			tvMinPeriodLength.setText("" + min);

			disable = (min <= 10);
			ibMinReduce.setEnabled(!disable);

			ibMinAdd.setEnabled(true);
			ibMaxReduce.setEnabled(true);
			break;
		case R.id.ibMinAdd:
			min++;
			tvMinPeriodLength.setText("" + min);

			// Min and max lock each other: with min 29 and max 30, pressing min plus gives 30 >=
			// 30, which disables both min plus and max minus. Pressing max plus or min minus
			// re-enables them.
			disable = (min >= max);
			ibMinAdd.setEnabled(!disable);
			if (disable) {
				ibMaxReduce.setEnabled(false);
			}

			ibMinReduce.setEnabled(true);
			break;
		case R.id.ibMaxReduce:
			max--;
			tvMaxPeriodLength.setText("" + max);

			// The mirror case: lowering max onto min disables max minus and min plus together.
			disable = (max <= min);
			ibMaxReduce.setEnabled(!disable);
			if (disable) {
				ibMinAdd.setEnabled(false);
			}

			ibMaxAdd.setEnabled(true);
			break;
		case R.id.ibMaxAdd:
			max++;
			tvMaxPeriodLength.setText("" + max);

			disable = (max >= 180);
			ibMaxAdd.setEnabled(!disable);

			ibMaxReduce.setEnabled(true);
			ibMinAdd.setEnabled(true);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		llRule.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		llUnruleMax.setVisibility(isChecked ? View.GONE : View.VISIBLE);
		llUnruleMin.setVisibility(isChecked ? View.GONE : View.VISIBLE);
	}

	public void doNextStep(View view) {
		// All three counts are stored whichever mode is checked; the later step reads getLaw() to
		// decide whether cycle or shortest is used.
		InitPersonal personal = new InitPersonal(null);
		personal.setLaw(rbRule.isChecked());
		personal.setCycle(normal);
		personal.setShortest(min);
		personal.setLongest(max);

		Intent intent = new Intent(this, InitSelectYueJinDate.class);
		intent.putExtra("extra_data", personal);
		startActivity(intent);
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
