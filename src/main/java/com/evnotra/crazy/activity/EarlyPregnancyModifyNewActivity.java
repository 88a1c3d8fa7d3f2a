/*
 * Lets the user add or edit one early-pregnancy blood-test record (HCG, progesterone, E2 with
 * units, date and remarks) and save it to the local database. onCreate reads the intent first, so
 * isEdit and mEarlyPregnancy are known before the date and views are set up. Unit pickers are
 * popups that write the chosen unit into one of three TextViews, and saveReport validates those
 * views before copying them into the record. setDate shows pregnancy-week text for the chosen day
 * from PeriodInfoManager and runs again in onResume. After saving or deleting, performIntent
 * either returns a result to the list screen or opens HormoneViewActivity.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.UnitAdapter;
import com.evnotra.crazy.db.EarlyPregnancy;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.Arrays;

/**
 * 早孕 血检 编辑/新增
 *
 */
public class EarlyPregnancyModifyNewActivity extends BaseHormoneActivity implements
		DialogDatePickerFragment.onDateSetListener {

	private static final String TAG = OvarianReserveModifyActivity.class.getSimpleName();

	private Button btnDel, btnSave;

	/**
	 * Null when adding until saveReport creates it; in edit mode it is the object passed in the
	 * intent, and it is updated in place.
	 */
	private EarlyPregnancy mEarlyPregnancy;
	private EditText etHcg, etP, etE2, etRemarks;
	private TextView tvDate, tvHcgUnit, tvPUnit, tvE2Unit;

	/**
	 * Units offered in each popup; a value is taken from here only through the popup, and a
	 * record's stored unit may also be restored into the TextView directly.
	 */
	private static final String[] unitHcg = { "IU/L", "mIU/mL" };
	private static final String[] unitP = { "nmol/L", "ng/mL", "μg/L" };
	private static final String[] unitE2 = { "pg/ml", "pmol/L" };

	private ImageView ivHcg, ivP, ivE2;
	private PopupWindow mPopupWindow;
	private Context mContext;
	private String remind = "亲，您不小心选择了未来的时间哦~~";
	private DbUtils mDbUtils;
	/**
	 * Date of the test; today when adding, the record's date when editing. onDateSet only replaces
	 * it with a date that is not after today.
	 */
	private DateTime mSelectedDate;
	/*** 被编辑的的item position  ***/
	private int mPosition = -1;
	/*** 是否是编辑 ***/
	private boolean isEdit = false;
	/*** 是否是由列表页跳转而来 ***/
	private boolean isFromList = false;

	private EditText et_report_name;
	/** 从包经期日历信息里读取数据 **/
	private TextView tvPeriod,tvModifyBirthday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_early_pregnacy_modify);

		getIntentData();
		initData();
		initUI();
	}

	/**
	 * Edit mode is inferred only from a non-null "extra_data" record; "extra_data_2" is the list
	 * position handed back unchanged in performIntent.
	 */
	private void getIntentData() {
		mEarlyPregnancy = (EarlyPregnancy) getIntent().getSerializableExtra("extra_data");
		if (mEarlyPregnancy != null)  isEdit = true; 
		mPosition = getIntent().getIntExtra("extra_data_2", -1);
		isFromList = getIntent().getBooleanExtra("hormone_from", false);
	}

	private void initData() {
		mContext = this;
		mDbUtils = DbUtils.getInstance(this);
		// Relies on getIntentData having already run, since both isEdit and mEarlyPregnancy come
		// from it.
		if (!isEdit) {	    // 新增
			mSelectedDate = DateUtil.getToday();
		} else {			// 编辑
			mSelectedDate = DateUtil.toDateTime(mEarlyPregnancy.getDate());
		}
	}

	@Override
	public void initUI() {
		setTopBarTitle("孕早期检查");
		ViewUtil.findView(this, R.id.btn_back, this);

		// 添加名称
		et_report_name = (EditText) ViewUtil.findView(EarlyPregnancyModifyNewActivity.this, R.id.et_report_name);
		
		tvDate = (TextView) ViewUtil.findView(this, R.id.tv_date, this);
		// Shows the date at once; in edit mode setDate rewrites it and also fills the period text.
		tvDate.setText(DateUtil.format("yyyy年MM月dd日", DateUtil.toTimestamp(mSelectedDate)));
		btnDel = (Button) ViewUtil.findView(this, R.id.btn_del, this);
		btnDel.setVisibility(isEdit ? View.VISIBLE : View.GONE);

		etHcg = (EditText) ViewUtil.findView(this, R.id.et_HCG);
		etHcg.setFilters(new InputFilter[] { MoneyUtil.getDecimalFilter(2, 6) });
		tvHcgUnit = (TextView) ViewUtil.findView(this, R.id.tv_HCG_unit, this);
		ivHcg = (ImageView) ViewUtil.findView(this, R.id.iv_HCG, this);
		
		etP = (EditText) ViewUtil.findView(this, R.id.et_P);
		etP.setFilters(new InputFilter[] { MoneyUtil.getDecimalFilter(2, 5) });
		tvPUnit = (TextView) ViewUtil.findView(this, R.id.tv_P_unit, this);
		ivP = (ImageView) ViewUtil.findView(this, R.id.iv_P, this);
		
		etE2 = (EditText) ViewUtil.findView(this, R.id.et_E2);
		etE2.setFilters(new InputFilter[] { MoneyUtil.getDecimalFilter(2, 5) });
		tvE2Unit = (TextView) ViewUtil.findView(this, R.id.tv_E2_unit, this);
		ivE2 = (ImageView) ViewUtil.findView(this, R.id.iv_E2, this);
		
		etRemarks = (EditText) ViewUtil.findView(this, R.id.et_remarks);
		btnSave = (Button) ViewUtil.findView(this, R.id.btn_save, this);

		// 包经期信息显示
		tvPeriod = (TextView) ViewUtil.findView(this, R.id.tv_period);
		tvModifyBirthday = (TextView) ViewUtil.findView(this, R.id.tv_modify_birthday);
		ViewUtil.findView(this, R.id.rl_modify_birthday, this);

		// Runs last because it writes into the views found above.
		if (isEdit)  InitUIFromIntentData();
	}

	/**
	 * A field is restored only when its value is non-zero and its unit is non-empty, matching
	 * saveReport, which stores 0 and "" for a field left blank. A record with HCG 0 and unit
	 * "IU/L" therefore opens with that field empty and the placeholder unit.
	 */
	private void InitUIFromIntentData() {
		if (mEarlyPregnancy.getHcg() != 0f &&
		        !TextUtils.isEmpty(mEarlyPregnancy.getHcg_unit())) {
			etHcg.setText(MoneyUtil.formatNumber(mEarlyPregnancy.getHcg()));
			tvHcgUnit.setText(mEarlyPregnancy.getHcg_unit());
		}

		if (mEarlyPregnancy.getProg() != 0f &&
		        !TextUtils.isEmpty(mEarlyPregnancy.getProg_unit())) {
			etP.setText(MoneyUtil.formatNumber(mEarlyPregnancy.getProg()));
			tvPUnit.setText(mEarlyPregnancy.getProg_unit());
		}

		if (mEarlyPregnancy.getE2() != 0f &&
		        !TextUtils.isEmpty(mEarlyPregnancy.getE2_unit())) {
			etE2.setText(MoneyUtil.formatNumber(mEarlyPregnancy.getE2()));
			tvE2Unit.setText(mEarlyPregnancy.getE2_unit());
		}
		
		if (!TextUtils.isEmpty(mEarlyPregnancy.getRemarks()))
			etRemarks.setText(mEarlyPregnancy.getRemarks());

		setDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_del:
			doDelete();
			break;
		case R.id.tv_date:
			onCheckDateClicked();
			break;
			
		case R.id.rl_modify_birthday: // 跳转到包经期页面
			startActivity(new Intent(EarlyPregnancyModifyNewActivity.this, PersonActivity.class));
			StatisticsUtil.onEvent("化验单", "列表", "跳转修改预产期");
			break;
		case R.id.iv_HCG:
		case R.id.tv_HCG_unit:
			// The last argument is the field index (0 HCG, 1 P, 2 E2) that comes back in
			// onUnitItemClick to pick which TextView receives the unit.
			mPopupWindow = getSelectUnitPopupWindow(tvHcgUnit, ivHcg, unitHcg, 0);
			break;
		case R.id.iv_P:
		case R.id.tv_P_unit:
			mPopupWindow = getSelectUnitPopupWindow(tvPUnit, ivP, unitP, 1);
			break;
		case R.id.iv_E2:
		case R.id.tv_E2_unit:
			mPopupWindow = getSelectUnitPopupWindow(tvE2Unit, ivE2, unitE2, 2);
			break;
		case R.id.btn_save:
			saveReport();
			break;
		default:
			break;
		}
	}
	/*** 
	 * 1.如果已经有记录，显示对话框；
	 * 2.根据点击的对话框按钮做相应处理。
	 * ***/
	private void doDelete() {
		if (mEarlyPregnancy != null) {
			showCommonDialog();
		}
	}
	/*** 
	 * 删除
	 * ***/
	private void showCommonDialog() {
		CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
		commonDialogFragment.setTitle("删除化验单")
				.setMessage("确定删除这份化验单吗？")
				.setLeftButtonText("删除")
				.setLeftTextColorRes(R.color.common_title_color)
				.setRightButtonText("取消").
			setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
				@Override
				public void onButtonClick(CommonDialogFragment dialog, boolean confirm) {
					if (confirm) {
						// Deletion is soft: the record stays in the database with its delete flag
						// set to 1 and is written back through update.
						mEarlyPregnancy.setIsdelete(1);
						mDbUtils.update(mEarlyPregnancy);
						showToast("删除成功!");
						performIntent(HormoneViewActivity.EDIT_TYPE_DEL);
					}
				}
		});
		commonDialogFragment.show(getSupportFragmentManager(), "upgrade_dialogFragment");
	}
	
	/**
	 * The popup is 180dp wide and shifted 105dp left of the anchor. The arrow points up while it
	 * is shown and is reset by the dismiss listener, so any way of closing it restores the arrow.
	 */
	private PopupWindow getSelectUnitPopupWindow(View anchor, final ImageView imgArrow,
	        String[] unit, int position) {
		View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_unit_select, null);
		ListView listView = (ListView) ViewUtil.findView(popupView, R.id.lv_list_sort);
		UnitAdapter adapter = new UnitAdapter(mContext, Arrays.asList(unit), position);
		listView.setAdapter(adapter);
		adapter.setOnQueryItemClick(new UnitAdapter.OnQueryClick() {
			@Override
			public void onQueryItemClick(String value, int position) {
				onUnitItemClick(value, position);
			}
		});
		PopupWindow pw = new PopupWindow(popupView, DensityUtil.dip2px(mContext, 180), LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// the popup close it.
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				LogUtil.log("onDismiss()----------------------");
				imgArrow.setImageResource(R.drawable.common_btn_arrow_bottom_selector);
			}
		});
		pw.showAsDropDown(anchor, -DensityUtil.dip2px(mContext, 105), DensityUtil.dip2px(mContext, 0));
		imgArrow.setImageResource(R.drawable.common_btn_arrow_top_selector);
		return pw;
	}

	/**
	 * The switch uses position as the field index passed to the adapter; any other value changes
	 * no unit but still closes the popup.
	 */
	private void onUnitItemClick(String value, int position) {
		switch (position) {
			case 0: tvHcgUnit.setText(value); break;
			case 1: tvPUnit.setText(value); break;
			case 2: tvE2Unit.setText(value); break;
		}
		dismissPopupWindow();
	}

	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Checks run in this order: a date is present, each filled value has a unit that is not the
	 * placeholder string, and at least one value is non-empty. Only then is the record built and
	 * saved.
	 */
	private void saveReport() {
		if (mSelectedDate == null) {
			showToast("请选择检查日期");
			return;
		}
		
		String select = getString(R.string.hormone_select_unit);
		String hcg = etHcg.getText().toString();
		String hcg_unit = tvHcgUnit.getText().toString(); //人绒毛膜促性腺激素
		// The unit TextView still shows the placeholder text when no unit was picked; e.g. HCG
		// "12" with the placeholder unit stops the save here.
		if (!TextUtils.isEmpty(hcg) && hcg_unit.equals(select)) {
			showToast("请选择人绒毛膜促性腺激素的单位");
			return;
		}
		
		String p = etP.getText().toString();
		String p_unit = tvPUnit.getText().toString();	// 孕酮

		if (!TextUtils.isEmpty(p) && p_unit.equals(select)) {
			showToast("请选择孕酮的单位");
			return;
		}
		
		String e2 = etE2.getText().toString();
		String e2_unit = tvE2Unit.getText().toString();	// 雌二醇
		if (!TextUtils.isEmpty(e2) && e2_unit.equals(select)) {
			showToast("请选择雌二醇的单位");
			return;
		}
		
		if (TextUtils.isEmpty(hcg) && TextUtils.isEmpty(p) && TextUtils.isEmpty(e2)) {
			showToast("请至少完整填写一项指标");
			return;
		}
		// Adding creates the record lazily at this point, so a failed check above leaves
		// mEarlyPregnancy null.
		if (mEarlyPregnancy == null) {
			mEarlyPregnancy = new EarlyPregnancy();
		}

		mEarlyPregnancy.setDate(DateUtil.toTimestamp(mSelectedDate));

		// Blank fields are stored as value 0 and unit "", which is the form InitUIFromIntentData
		// treats as empty.
		if (!TextUtils.isEmpty(hcg)) {
			mEarlyPregnancy.setHcg(ListUtils.parseFloat(hcg, 0));
			mEarlyPregnancy.setHcg_unit(hcg_unit);
		} else {
			mEarlyPregnancy.setHcg(0);
			mEarlyPregnancy.setHcg_unit("");// 无hcg数据时，单位置空
		}

		if (!TextUtils.isEmpty(p)) {
			mEarlyPregnancy.setProg(ListUtils.parseFloat(p, 0));
			mEarlyPregnancy.setProg_unit(p_unit);
		} else {
			mEarlyPregnancy.setProg(0);
			mEarlyPregnancy.setProg_unit(""); 
		}

		if (!TextUtils.isEmpty(e2)) {
			mEarlyPregnancy.setE2(ListUtils.parseFloat(e2, 0));
			mEarlyPregnancy.setE2_unit(e2_unit);
		} else {
			mEarlyPregnancy.setE2(0);
			mEarlyPregnancy.setE2_unit(""); 
		}
		
		// Catches input that is non-empty but parses to 0; e.g. "0" in HCG alone passes the
		// earlier emptiness check, becomes 0 here and is rejected.
		if (mEarlyPregnancy.getHcg() == 0 && mEarlyPregnancy.getProg() == 0
		        && mEarlyPregnancy.getE2() == 0) {
			showToast("请至少完整填写一项指标");
			return;
		}
	
		String remarks = etRemarks.getText().toString();
		mEarlyPregnancy.setRemarks(remarks);
		// The same update call is used for both new and edited records.
		mDbUtils.update(mEarlyPregnancy);
		
		showToast("保存成功！");
		performIntent(isEdit ? HormoneViewActivity.EDIT_TYPE_MODIFY : HormoneViewActivity.EDIT_TYPE_ADD); // 3：代表新增；1：代表编辑  2：代表删除
	}

	/**
	 * When opened from the list, the result carries the list position, edit type and hormone type
	 * 6 back to the caller. Otherwise it opens the view screen for type 6. Both paths finish this
	 * activity.
	 */
	private void performIntent(int type) {
		if (isFromList) {
			Intent data = new Intent();
			data.putExtra("extra_data", mPosition);
			data.putExtra("editType", type);
			data.putExtra("hormone_type", 6);
			setResult(RESULT_OK, data);
			finish();
		} else {
			Intent intent = new Intent(this, HormoneViewActivity.class);
			intent.putExtra("hormone_type", 6);
			startActivity(intent);
			finish();
		}
	}

	private void onCheckDateClicked() {
		DialogDatePickerFragment dialogDatePickerFragment = new DialogDatePickerFragment("请选择检查日期");
		dialogDatePickerFragment.setInitDate(mSelectedDate);
		dialogDatePickerFragment.setOnDateSetListener(this);
		ListUtils.showDialogFragment(this, dialogDatePickerFragment, "date_dialog");
	}

	@Override
	public void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
		DateTime selected = DateTime.forDateOnly(year, monthOfYear, dayOfMonth);
		if (selected.compareTo(DateUtil.getToday()) > 0) {
			new ConfirmDialogFragment().setDialogMessage(remind).setCartoonPic(1)
			        .show(getSupportFragmentManager(), remind);
		} else {
			mSelectedDate = selected ;
			setDate();
		}
	}

	/**
	 * Three cases for the chosen day: period info exists (show its week text), only a switch count
	 * above 0 (offer switching), or neither (offer to add a due date). Nothing changes when
	 * mSelectedDate is null.
	 */
	private void setDate() {
		if (mSelectedDate != null) {
			int day_code = DateUtil.toTimestamp(mSelectedDate);
			tvDate.setText(DateUtil.format("yyyy年MM月dd日", day_code));
		
			// 从包经期读取孕周信息，同步预产期和切换状态
			if (PeriodInfoManager.getInstance().hasPeriodInfo(day_code)) { 		//查到经期信息
				String periodType = PeriodInfoManager.getInstance().getPeriodText(day_code);// 获取孕周信息
				tvPeriod.setText(periodType);
				tvModifyBirthday.setText("修改预产期");
			} else if (PeriodInfoManager.getInstance().getSwitchCount(day_code) > 0) { // 查到切换状态
				tvPeriod.setText("去切换孕期版");
				tvModifyBirthday.setText("切换状态");
			}else    { tvPeriod.setText("没查到孕周期信息"); tvModifyBirthday.setText("补记预产期"); } 
		}
		
	}

	@Override
	public int getClazzType() {
		return 3;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rerunning here refreshes the period text after returning from PersonActivity, where the
		// due date may have changed.
		setDate();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
