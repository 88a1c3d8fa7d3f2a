/*
 * Backs the day-detail list of a calendar screen: one row for the day's own records (period
 * start/end, pain, flow, temperature, ovulation tests, ultrasound scans, ovulation flag) and three
 * rows drawn by helper classes. setCalendar picks the day and sets the future flag; getView then
 * binds rows from the shared calendar field and from DbUtils. Period and ovulation changes go
 * through sendRequest, which PUTs JSON change objects to the sync endpoint and, only on success,
 * saves the rows locally, swaps the current calendar and broadcasts a reload. Pain, flow and
 * temperature edits are saved locally only.
 */
package com.evnotra.crazy.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BscanAddRecordsActivity;
import com.evnotra.crazy.activity.CalendarNewActivity;
import com.evnotra.crazy.activity.LuckPregnancyHelpActivity;
import com.evnotra.crazy.activity.ModifyBirthDateHelpActivity;
import com.evnotra.crazy.activity.ModifyPeriodHelpActivity;
import com.evnotra.crazy.activity.OvulationAlbumActivity;
import com.evnotra.crazy.activity.OvulationPreviewActivity;
import com.evnotra.crazy.activity.OvulationTakePicActivity;
import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.entity.ProStage;
import com.evnotra.crazy.fragments.dialog.BloodEndDatePickerDialogFragment;
import com.evnotra.crazy.fragments.dialog.CancelPregnantReasonDialogFragment;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.CommonSheetDialogFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.DialogInputFragment;
import com.evnotra.crazy.fragments.dialog.OnDialogDismissListener;
import com.evnotra.crazy.fragments.dialog.OptionMenuDialogFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.scan.OvulationTakePicActivityNew;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.InputTextWatcher;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.lib.utilandview.view.DrawableCenterTextView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the record row's controls; onClick sends each control id to
 * its handler after logging analytics.
 */
public class CalendarRecordAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Hosting activity; used for inflating, starting screens, showing dialogs, sending broadcasts
	 * and reading getAppPoMenses.
	 */
	private CalendarNewActivity activity;
	private DbUtils dbUtils;
	/**
	 * Start of the shown day. It defaults to today and is replaced by setCalendar; many handlers
	 * read it for timestamps and intent extras.
	 */
	private DateTime date;
	/**
	 * Progress dialog created lazily by the first sendRequest and reused for every later request.
	 */
	private DefineProgressDialog pdialog;
	private OtherViewHelper otherViewHelper;
	private PregnantViewHelper pregnantViewHelper;
	private IllViewHelper illViewHelper;
	private SPUtil spfUtil;
	/**
	 * Row types start at 1 rather than 0, which is why getViewTypeCount returns 5: every value
	 * returned must stay below that count.
	 */
	public static final int TYPE_RECORD = 1;
	public static final int TYPE_OTHER = 2;
	public static final int TYPE_PREGNANT = 3;
	public static final int TYPE_ILL = 4;

	private boolean isFuture = false;

	/**
	 * Bundle key under which an Ovulation record is passed to the preview screen when editing.
	 */
	public static final String SER_KEY = "com.evnotra.crazy.intent.pd";
	/**
	 * Row for the shown day. setCalendar sets it, and a successful sendRequest replaces it with
	 * the row that request saved, so handlers always work on the latest copy.
	 */
	private Calendar calendar;

	/**
	 * Guide topic for the non-period, non-pregnancy case, 1 to 4. It is a field so the click
	 * listener reads the value chosen at the latest bind.
	 */
	private int mSextype = 0;

	/**
	 * Starts on today's date until setCalendar is called. The pregnancy helper gets this adapter
	 * so it can call back into package-level methods such as sendRequest.
	 */
	public CalendarRecordAdapter(CalendarNewActivity activity) {
		this.activity = activity;
		date = DateUtil.getToday();
		dbUtils = DbUtils.getInstance(activity);
		spfUtil = new SPUtil(activity);

		illViewHelper = new IllViewHelper(activity);
		otherViewHelper = new OtherViewHelper(activity);
		pregnantViewHelper = new PregnantViewHelper(activity, this);
	}

	/**
	 * Inflates one scan row showing left and right size triples and one more value, each in mm,
	 * e.g. "18*16*15mm".
	 */
	private View bscanToView(Bscan bscan, ViewGroup parent) {
		View bscanView = LayoutInflater.from(activity).inflate(R.layout.l_simple_bscan_item, parent, false);
		((TextView) ViewUtil.findView(bscanView, R.id.tv_left_value)).setText(bscan.getLeft1() + "*"
				+ bscan.getLeft2() + "*" + bscan.getLeft3() + "mm");
		((TextView) ViewUtil.findView(bscanView, R.id.tv_right_value)).setText(bscan.getRight1() + "*"
				+ bscan.getRight2() + "*" + bscan.getRight3() + "mm");
		((TextView) ViewUtil.findView(bscanView, R.id.tv_neimo_value)).setText(bscan.getEndothelium() + "mm");
		ImageView iv_img = (ImageView) ViewUtil.findView(bscanView, R.id.iv_report_img);

		String onlinePath = bscan.getPicurl();
		String path = TextUtils.isEmpty(onlinePath) ? "file://" + bscan.getLocation() : onlinePath;

		int width = activity.getResources().getDimensionPixelSize(R.dimen.calendar_record_bscan_img_width);
		int height = activity.getResources().getDimensionPixelSize(R.dimen.calendar_record_bscan_img_height);

		// The same drawable serves as placeholder, error and fallback, so the slot never stays
		// blank.
		ImageLoader.getInstance().load(path).placeholder(R.drawable.bscan_luanpao).error(R.drawable.bscan_luanpao)
				.fallback(R.drawable.bscan_luanpao).resize(width, height).into(iv_img);
		return bscanView;
	}

	/**
	 * Caches the record row's views so recycled rows skip findView calls.
	 */
	private static class RecordViewHolder {
		View divider;
		TextView tvModifyPeriod;
		DrawableCenterTextView btnAddTodo;
		View vAddTodo;
		View llContainer;
		TextView tvAddTemp;
		Switch cbOvulation;
		LinearLayout llPaper;
		LinearLayout llBscan;
		LinearLayout llYuejin;
		TextView tvYuejin;
		ImageView ivYuejinIcon;
		ImageView ibAddBscan;
		Switch cbYj;
		CheckBox cbTongjingLight;
		CheckBox cbTongjingMedium;
		CheckBox cbTongjingHeavy;
		CheckBox cbXueliangLite;
		CheckBox cbXueliangNormal;
		CheckBox cbXueliangTooMuch;
	}

	// 清除该经期内的经期状态
	private void delYueJinDate(final DateTime date) {
		// Stays null unless the row for the given date itself has a period status; sendRequest
		// then leaves the current calendar as it is.
		Calendar firstCal = null;
		PeriodInfo pi = PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(date));
		if (pi != null) {
			ArrayList<JSONObject> objs = new ArrayList<JSONObject>();
			// An open period with no end date is cleared up to today.
			DateTime endDate = pi.endDate == null ? DateUtil.getToday() : pi.endDate;
			DateTime beginDate = pi.firstDate;
			ArrayList<Calendar> cals = new ArrayList<Calendar>();
			// Days between first and last date. The loop bound is inclusive, so a period from the
			// 1st to the 5th visits 5 rows (i = 0..4).
			int dayCont = beginDate.numDaysFrom(endDate);
			for (int i = 0; i <= dayCont; i++) {
				Calendar cal = dbUtils.getCalendar(DateUtil.toTimestamp(beginDate.plusDays(i)));
				// Skips days never stored (no id) and days with no positive status, so only real
				// marks are cleared and sent.
				if (cal.getId() == null || cal.getStatus() <= 0) {
					continue;
				}
				// Builds the sync object before clearing the local field; both end up at status 0.
				objs.add(cal.setStatusJo(0));
				cal.setStatus(0);
				if (cal.getDate() == DateUtil.toTimestamp(date)) {
					firstCal = cal;
				} else {
					cals.add(cal);
				}
			}

			// Copied to an array because sendRequest takes the change objects as varargs.
			JSONObject[] jsonObjs = new JSONObject[objs.size()];
			for (int i = 0, len = jsonObjs.length; i < len; i++) {
				jsonObjs[i] = objs.get(i);
			}
			// Passing true shows the success toast once the server accepts the changes.
			sendRequest(firstCal, cals, true, null, jsonObjs);
		}
	}

	// 获取条目数 根据未来，过去来判断是否设置显示
	@Override
	public int getCount() {
		return isFuture ? 1 : 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// 配置条目类型
	@Override
	public int getItemViewType(int position) {
		// Positions map in order 0..3 to record, other, pregnant and illness; any position from 3
		// up is treated as illness.
		if (position == 0) {
			return TYPE_RECORD;
		} else if (position == 1) {
			return TYPE_OTHER;
		} else if (position == 2) {
			return TYPE_PREGNANT;
		} else { // 疾病
			return TYPE_ILL;
		}
	}

	/**
	 * Largest offset, in days, allowed for the period-end picker: at most 14, no later than the
	 * current period's end, and never past today. Example: day 3 days before today in a period
	 * ending 10 days later gives min(min(14,10),3) = 3.
	 */
	private int getMaxDay(DateTime day) {
		PeriodInfo pinfo = PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(day));
		int maxDay = 14;
		if (pinfo != null) {
			maxDay = Math.min(14, day.numDaysFrom(pinfo.endDate));
		}
		return Math.min(maxDay, day.numDaysFrom(DateUtil.getToday()));
	}

	// 基础操作
	private View getRecordView(View convertView, ViewGroup parent) {
		RecordViewHolder recordViewHolder;
		// Builds the row once. Each pain and flow box gets two tags: its stored value and the
		// shared array of its group, which cb_tongjing and cb_xueliang use to uncheck the others.
		if (convertView == null) {
			recordViewHolder = new RecordViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.l_calendar_record_item, parent, false);
			recordViewHolder.divider = ViewUtil.findView(convertView, R.id.v_divider);
			recordViewHolder.tvModifyPeriod = (TextView) ViewUtil.findView(convertView, R.id.tv_modify_period);
			recordViewHolder.btnAddTodo = (DrawableCenterTextView) ViewUtil.findView(convertView, R.id.btn_add_todo);
			recordViewHolder.vAddTodo = ViewUtil.findView(convertView, R.id.v_add_todo);
			recordViewHolder.llContainer = ViewUtil.findView(convertView, R.id.ll_container);
			recordViewHolder.llYuejin = (LinearLayout) ViewUtil.findView(convertView, R.id.ll_yuejin);
			recordViewHolder.cbYj = (Switch) ViewUtil.findView(convertView, R.id.cb_yj);
			recordViewHolder.tvYuejin = (TextView) ViewUtil.findView(convertView, R.id.tv_yuejin);
			recordViewHolder.ivYuejinIcon = (ImageView) ViewUtil.findView(convertView, R.id.iv_yuejin_icon);
			recordViewHolder.tvAddTemp = (TextView) ViewUtil.findView(convertView, R.id.tv_add_temp, this);
			recordViewHolder.cbOvulation = (Switch) ViewUtil.findView(convertView, R.id.cb_ovulation, this);
			// Only the click listener is needed for the add-test button, so no reference is kept.
			ViewUtil.findView(convertView, R.id.ib_add_paper, this);
			recordViewHolder.llPaper = (LinearLayout) ViewUtil.findView(convertView, R.id.ll_paper);
			recordViewHolder.ibAddBscan = (ImageView) ViewUtil.findView(convertView, R.id.ib_add_bscan, this);
			recordViewHolder.llBscan = (LinearLayout) ViewUtil.findView(convertView, R.id.ll_bscan);
			recordViewHolder.cbTongjingLight = (CheckBox) ViewUtil.findView(convertView, R.id.cb_tongjing_light, this);
			CheckBox[] cbs_tongjing = new CheckBox[3];
			cbs_tongjing[0] = recordViewHolder.cbTongjingLight;
			// Pain values: light 1, medium 2, heavy 3. The bind switch below uses the same
			// mapping.
			recordViewHolder.cbTongjingLight.setTag(R.integer.tag_value, 1);
			recordViewHolder.cbTongjingLight.setTag(R.integer.tag_viewlist, cbs_tongjing);
			recordViewHolder.cbTongjingMedium = (CheckBox) ViewUtil.findView(convertView, R.id.cb_tongjing_medium, this);
			cbs_tongjing[1] = recordViewHolder.cbTongjingMedium;

			recordViewHolder.cbTongjingMedium.setTag(R.integer.tag_value, 2);
			recordViewHolder.cbTongjingMedium.setTag(R.integer.tag_viewlist, cbs_tongjing);
			recordViewHolder.cbTongjingHeavy = (CheckBox) ViewUtil.findView(convertView, R.id.cb_tongjing_heavy, this);
			cbs_tongjing[2] = recordViewHolder.cbTongjingHeavy;
			recordViewHolder.cbTongjingHeavy.setTag(R.integer.tag_value, 3);
			recordViewHolder.cbTongjingHeavy.setTag(R.integer.tag_viewlist, cbs_tongjing);
			CheckBox[] cbs_xueliang = new CheckBox[3];
			recordViewHolder.cbXueliangLite = (CheckBox) ViewUtil.findView(convertView, R.id.cb_xueliang_lite, this);
			cbs_xueliang[0] = recordViewHolder.cbXueliangLite;
			// Flow values are not in display order: light 2, normal 1, heavy 3. The bind switch
			// uses the same mapping, so both must change together.
			recordViewHolder.cbXueliangLite.setTag(R.integer.tag_value, 2);
			recordViewHolder.cbXueliangLite.setTag(R.integer.tag_viewlist, cbs_xueliang);

			recordViewHolder.cbXueliangNormal = (CheckBox) ViewUtil.findView(convertView, R.id.cb_xueliang_normal, this);
			cbs_xueliang[1] = recordViewHolder.cbXueliangNormal;
			recordViewHolder.cbXueliangNormal.setTag(R.integer.tag_value, 1);
			recordViewHolder.cbXueliangNormal.setTag(R.integer.tag_viewlist, cbs_xueliang);

			recordViewHolder.cbXueliangTooMuch = (CheckBox) ViewUtil.findView(convertView, R.id.cb_xueliang_too_much,
					this);
			cbs_xueliang[2] = recordViewHolder.cbXueliangTooMuch;
			recordViewHolder.cbXueliangTooMuch.setTag(R.integer.tag_value, 3);
			recordViewHolder.cbXueliangTooMuch.setTag(R.integer.tag_viewlist, cbs_xueliang);
			convertView.setTag(recordViewHolder);
		} else {
			recordViewHolder = (RecordViewHolder) convertView.getTag();
		}

		// Nothing is bound until setCalendar gives a day; the holder still returns the inflated
		// row.
		if (calendar != null) {
			if (isFuture) {
				// 未来日期格式
				recordViewHolder.tvModifyPeriod.setVisibility(View.GONE);
				recordViewHolder.btnAddTodo.setVisibility(View.VISIBLE);
				recordViewHolder.divider.setVisibility(View.GONE);
				// A fresh listener is attached on every bind because the view may be recycled.
				recordViewHolder.btnAddTodo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IntentUtil.openCustomTodo(activity);
					}
				});
				recordViewHolder.vAddTodo.setVisibility(View.VISIBLE);
				recordViewHolder.llContainer.setVisibility(View.GONE);
			} else {
				// 今日与过去
				recordViewHolder.tvModifyPeriod.setVisibility(View.VISIBLE);
				recordViewHolder.btnAddTodo.setVisibility(View.GONE);
				recordViewHolder.divider.setVisibility(View.VISIBLE);
				recordViewHolder.vAddTodo.setVisibility(View.GONE);
				recordViewHolder.llContainer.setVisibility(View.VISIBLE);
				int dateInt = DateUtil.toTimestamp(date);

				setYueJinDisplay(recordViewHolder);
				
				// 如何修改经期/怀孕设置
				setModifyPeriod(recordViewHolder);

				// 设置痛经
				switch (calendar.getDysmenorrhea()) {
				case 1:
					recordViewHolder.cbTongjingLight.setChecked(true);
					recordViewHolder.cbTongjingHeavy.setChecked(false);
					recordViewHolder.cbTongjingMedium.setChecked(false);
					break;
				case 2:
					recordViewHolder.cbTongjingLight.setChecked(false);
					recordViewHolder.cbTongjingHeavy.setChecked(false);
					recordViewHolder.cbTongjingMedium.setChecked(true);
					break;
				case 3:
					recordViewHolder.cbTongjingLight.setChecked(false);
					recordViewHolder.cbTongjingHeavy.setChecked(true);
					recordViewHolder.cbTongjingMedium.setChecked(false);
					break;
				default:
					recordViewHolder.cbTongjingLight.setChecked(false);
					recordViewHolder.cbTongjingHeavy.setChecked(false);
					recordViewHolder.cbTongjingMedium.setChecked(false);
					break;
				}
				// 设置血量
				switch (calendar.getBloodvolume()) {
				case 1:
					recordViewHolder.cbXueliangNormal.setChecked(true);
					recordViewHolder.cbXueliangLite.setChecked(false);
					recordViewHolder.cbXueliangTooMuch.setChecked(false);
					break;
				case 2:
					recordViewHolder.cbXueliangNormal.setChecked(false);
					recordViewHolder.cbXueliangLite.setChecked(true);
					recordViewHolder.cbXueliangTooMuch.setChecked(false);
					break;
				case 3:
					recordViewHolder.cbXueliangNormal.setChecked(false);
					recordViewHolder.cbXueliangLite.setChecked(false);
					recordViewHolder.cbXueliangTooMuch.setChecked(true);
					break;
				default:
					recordViewHolder.cbXueliangNormal.setChecked(false);
					recordViewHolder.cbXueliangLite.setChecked(false);
					recordViewHolder.cbXueliangTooMuch.setChecked(false);
					break;
				}
				// 设置体温
				double temp = dbUtils.getTemperatureOfDay(dateInt);
				if (temp > 0) {
					if (!spfUtil.isDegreesCelsius()) {
						temp = ListUtils.celsiusToFahrenheit(temp);
					}
					recordViewHolder.tvAddTemp.setText(MoneyUtil.formatNumber(temp) + ListUtils.getTemperatureUnit());
				} else {
					recordViewHolder.tvAddTemp.setText("");
				}
				// 设置测排卵试纸
				recordViewHolder.llPaper.removeAllViews();
				List<Ovulation> ovulations = dbUtils.getOvulationsOfDay(dateInt);
				for (Ovulation o : ovulations) {
					recordViewHolder.llPaper.addView(ovulationToView(o, recordViewHolder.llPaper));
				}
				// 设置B超
				recordViewHolder.llBscan.removeAllViews();
				// Reset so a day without scans does not keep an older day's record. Below, each
				// scan sets the tag, so the last one in the list is the one opened for editing.
				recordViewHolder.ibAddBscan.setTag(null);
				List<Bscan> bscans = dbUtils.getBscans(dateInt);
				// The add button shows an edit icon once at least one scan exists.
				recordViewHolder.ibAddBscan.setImageResource(bscans.isEmpty() ? R.drawable.sl_common_btn_add
						: R.drawable.sl_common_btn_edit);
				for (Bscan bscan : bscans) {
					recordViewHolder.llBscan.addView(bscanToView(bscan, recordViewHolder.llBscan));
					recordViewHolder.llBscan.addView(getsplitView());
					recordViewHolder.ibAddBscan.setTag(bscan);
				}
				// 设置排卵按钮
				recordViewHolder.cbOvulation.setChecked(calendar.getOvulate() == 1);
			}
		}
		return convertView;
	}

	/**
	 * Returns epoch seconds for the given calendar date at the current time of day in the default
	 * time zone. Example: date 2 March with the clock at 14:05:30 gives 2 March 14:05:30 as
	 * seconds.
	 */
	private int getSpacifDateAndNowTime(DateTime td) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.set(java.util.Calendar.YEAR, td.getYear());
		cal.set(java.util.Calendar.MONTH, td.getMonth() - 1);
		cal.set(java.util.Calendar.DAY_OF_MONTH, td.getDay());
		return (int) (cal.getTimeInMillis() / 1000);
	}
	
	// B超条目之间的分割线
	private View getsplitView() {
		// A one-pixel, full-width grey line placed after each scan row.
		View splitLine = new View(activity);
		splitLine.setBackgroundColor(Color.parseColor("#DCDCDC"));
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		splitLine.setLayoutParams(param);
		return splitLine;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_RECORD:
			v = getRecordView(convertView, parent);
			break;
		case TYPE_OTHER:
			v = otherViewHelper.getView(calendar, convertView, parent);
			break;
		case TYPE_PREGNANT:
			v = pregnantViewHelper.getView(calendar, convertView, parent);
			break;
		case TYPE_ILL:
			v = illViewHelper.getView(calendar, convertView, parent);
			break;
		}
		return v;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Every branch logs an analytics event before acting; pain and flow boxes share one
		// handler per group.
		switch (v.getId()) {
		case R.id.cb_ovulation: {
			bzBuryPoint("排卵日");
			cb_ovulation((Switch) v);
			break;
		}
		case R.id.cb_tongjing_light:
		case R.id.cb_tongjing_medium:
		case R.id.cb_tongjing_heavy: {
			StatisticsUtil.onEvent("日历V2", "其他", "痛经");
			bzBuryPoint("痛经");
			cb_tongjing(v);
			break;
		}
		case R.id.cb_xueliang_lite:
		case R.id.cb_xueliang_normal:
		case R.id.cb_xueliang_too_much: {
			StatisticsUtil.onEvent("日历V2", "其他", "血量");
			bzBuryPoint("血量");
			cb_xueliang(v);
			break;
		}
		case R.id.tv_add_temp: {
			bzBuryPoint("基础体温");
			showTempInputDialog(v, date);
			break;
		}
		case R.id.ib_add_paper: {
			bzBuryPoint("排卵试纸");
			setTakePhoto(false);
			break;
		}
		case R.id.ib_add_bscan: {// B超条目
			bzBuryPoint("B超测排");
			StatisticsUtil.onEvent("日历V2", "其他", "B超测排");
			// The tag is set during bind to the last scan of the day; non-null opens the add
			// screen in edit mode for that record.
			Bscan bscan = (Bscan) v.getTag();
			Intent intent = new Intent(activity, BscanAddRecordsActivity.class);
			// The date extra is the shown day at the current clock time, not midnight.
			intent.putExtra("extra_data", DateUtil.toDateTime(getSpacifDateAndNowTime(date)));
			if (bscan != null) {
				intent.putExtra("BscanRecord", bscan);
				intent.putExtra("is_edit", true);
			}
			activity.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	// 排卵测排试纸
	private View ovulationToView(final Ovulation ovulation, final ViewGroup parent) {
		// Inflates one test row: a value badge shown only when the test value is positive, an icon
		// chosen by the smart flag, the record date and the photo.
		View ovView = LayoutInflater.from(activity).inflate(R.layout.l_simple_ovalute_item, parent, false);
		ViewUtil.findView(ovView, R.id.btn_fanse).setVisibility(View.GONE);
		View lh_fl = ViewUtil.findView(ovView, R.id.fl_lh);
		TextView lh_data = (TextView) ViewUtil.findView(ovView, R.id.tv_lh_data);
		if (ListUtils.getLhValue(ovulation) > 0) {
			lh_fl.setVisibility(View.VISIBLE);
			lh_data.setText(String.valueOf((ListUtils.getLhValue(ovulation))));
		} else {
			lh_fl.setVisibility(View.GONE);
		}

		ImageView rl_lh = (ImageView) ViewUtil.findView(ovView, R.id.rl_lh);
		if (ovulation.getIs_smart() == 1) {
			rl_lh.setImageResource(R.drawable.ovulation_img_lhsmart);
		} else {
			rl_lh.setImageResource(R.drawable.ovulation_img_lh);
		}

		TextView time = (TextView) ViewUtil.findView(ovView, R.id.tv_ov_time);
		time.setText(DateUtil.formatDate(DateUtil.toDateTime(ovulation.getDate())));

		ImageView image = (ImageView) ViewUtil.findView(ovView, R.id.iv_ov_img);
		// Like scans, a stored URL is preferred and a local file path is used otherwise.
		String path = TextUtils.isEmpty(ovulation.getImage()) ? "file://" + ovulation.getLocation() : ovulation
				.getImage();
		LogUtil.log("test", "path:" + path);
		ImageLoader.getInstance().load(path).placeholder(R.drawable.ov_default_photo)
				.fallback(R.drawable.ov_default_photo).error(R.drawable.ov_default_photo).centerCrop().into(image);
		// Long press offers a two-item menu; v here is this test row itself, so removeView drops
		// just this entry.
		ovView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(final View v) {
				final OptionMenuDialogFragment menuFragment = new OptionMenuDialogFragment();
				menuFragment.setItems(new String[] { "编辑", "删除" });
				menuFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						if (position == 0) {// 编辑
							Intent intent = new Intent(activity, OvulationPreviewActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Bundle bundle = new Bundle();
							bundle.putSerializable(SER_KEY, ovulation);
							intent.putExtras(bundle);
							intent.putExtra("FromCalendar", true);
							intent.putExtra("flag", Constant.INTENT_FLAG_TIME);
							activity.startActivity(intent);
						} else if (position == 1) {// 删除
							// Marked deleted before the database call, and removed from the list
							// at once instead of waiting for a reload.
							ovulation.setIsdelete(1);
							dbUtils.deleteOvulation(ovulation);
							showToast("删除成功!");
							parent.removeView(v);
						}
					}
				});
				ListUtils.showDialogFragment(activity, menuFragment, "OvulateDialog");
				// Returning false leaves the long-press event unconsumed.
				return false;
			}
		});
		return ovView;
	}

	/**
	 * Broadcasts the screen's reload action so registered receivers can refresh after a change.
	 */
	private void requestReflashUI() {
		Intent intent = new Intent("com.evnotra.crazy.activity.CalendarNewActivity.ReloadData");
		activity.sendBroadcast(intent);
	}

	/**
	 * Sends the given change objects as one JSON array under "params" by PUT to the sync URL.
	 * Nulls are skipped, so callers can pass optional objects. Only on success: calendar is saved
	 * and becomes the current day, other rows are saved, the toast is shown if asked, cycle data
	 * is recalculated, runnable runs, and a reload is broadcast. On failure nothing local changes.
	 */
	void sendRequest(final Calendar calendar, final List<Calendar> other, final boolean isNeedToast,
			final Runnable runnable, JSONObject... objs) {
		if (pdialog == null) {
			pdialog = DialogUtils.createProgressDialog(activity, null);
		}
		// Capacity 1 because only the "params" entry is added.
		final ArrayMap<String, String> params = new ArrayMap<String, String>(1);
		JSONArray array = new JSONArray();
		for (JSONObject obj : objs) {
			if (obj != null) {
				array.put(obj);
			}
		}
		LogUtil.log("test", "put json:" + array.toString());
		params.put("params", array.toString());

		new RequestTask(pdialog).execute(activity, new RequestCallback() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtil.log("test", "success");
				if (calendar != null) {
					CalendarRecordAdapter.this.calendar = calendar;
					dbUtils.saveCalendar(calendar);
				}
				if (other != null) {
					dbUtils.saveCalendars(other);
				}
				if (isNeedToast) {
					showToast("删除成功");
				}
				CrazyApplication.getInstance().updatePoMenses();
				if (runnable != null) {
					runnable.run();
				}
				requestReflashUI();
			}

			@Override
			public String requestHttp() {
				return HttpClient.getInstance(activity).doPut(ApiUrls.CALENDAR_SYNC, params);
			}
		});
	}

	//经期设置为结束时候的
	private void setBloodEndDate(final Calendar cal) {
		// Marks cal as the period's last day (status 2). The first day's status 1 is sent again
		// along with it, and an older last day in the same period is cleared to 0.
		PeriodInfo pinfo = PeriodInfoManager.getInstance().getPeriodInfo(cal.getDate());
		if (pinfo != null) {
			DateTime bloodStatusDate = pinfo.optBloodEndDate();

			Calendar beforeCalendar = dbUtils.getCalendar(DateUtil.toTimestamp(bloodStatusDate));
			// The first day's object is built from a fresh row without being saved locally; only
			// the server copy is refreshed.
			JSONObject beforeJO = dbUtils.getCalendar(DateUtil.toTimestamp(pinfo.firstDate)).setStatusJo(1);
			ArrayList<Calendar> otherCalendars = new ArrayList<Calendar>();
			JSONObject statusBeforeJo = null;
			// Only a different day already marked as the end needs clearing; picking the same day
			// sends just the new end and start.
			if (beforeCalendar.getDate() != cal.getDate() && beforeCalendar.getStatus() == 2) {
				// 此情况条件是 设置的日常比经期末日早 所以需要把之前的末日设置成0
				statusBeforeJo = beforeCalendar.setStatusJo(0);
				otherCalendars.add(beforeCalendar);
			}
			sendRequest(cal, otherCalendars, false, null, statusBeforeJo, cal.setStatusJo(2), beforeJO);
		}
	}

	/**
	 * The pregnancy helper is reset even on null, but a null day leaves the date, future flag and
	 * list unchanged.
	 */
	public void setCalendar(Calendar calendar) {
		pregnantViewHelper.reset();
		if (calendar != null) {
			this.calendar = calendar;
			this.date = DateUtil.startOfDay(DateUtil.toDateTime(this.calendar.getDate()));
			// Compared at start of day, so today itself counts as not future.
			this.isFuture = this.date.gt(DateUtil.getToday());
			notifyDataSetChanged();
		}
	}

	/**
	 * With no earlier ovulation day, marks this day and sends it. Otherwise clears the earlier
	 * day's flag and sends both in one request, the earlier row as the primary calendar and this
	 * one in the extra list.
	 */
	private void setOvulatDate(DateTime beforeDate, Calendar calendar, JSONObject obj) {
		if (beforeDate == null) {
			calendar.setOvulate(1);
			MobclickAgent.onEvent(activity, "排卵-日历");
			sendRequest(calendar, null, false, null, obj);
		} else {
			Calendar before = dbUtils.getCalendar(DateUtil.toTimestamp(beforeDate));
			JSONObject beforeobj = before.setOvulateJo(0);
			before.setOvulate(0);
			List<Calendar> cals = new ArrayList<Calendar>();
			cals.add(calendar);
			sendRequest(before, cals, false, null, beforeobj, obj);
		}
	}

	// 测排卵试纸内容中 排卵试纸验孕棒测排条目
	void setTakePhoto(final boolean isTestKit) {
		if (isTestKit) {
			StatisticsUtil.onEvent("日历V2", "其他", "早早孕试纸/验孕棒");
			final CommonDialogFragment dialog = new CommonDialogFragment();
			dialog.setMessage("请选择试纸录入的途径").setCartoonPic(0)
					.setLeftButtonText("摄像头拍照").setRightButtonText("从相册中选取")
					.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
						@Override
						public void onButtonClick(CommonDialogFragment dialog, boolean isRightButtonClick) {
							// The callback gets true for the left button, which opens the camera;
							// the right button opens the album.
							Class<?> activityClass = !isRightButtonClick ? OvulationAlbumActivity.class
									: OvulationTakePicActivity.class;
							Intent intent = new Intent(activity, activityClass);
							intent.putExtra("FromCalendar", true);
							intent.putExtra("ovulationPicTime", getSpacifDateAndNowTime(date));
							intent.putExtra("isTestKit", isTestKit);
							activity.startActivity(intent);
						}
					});
			ListUtils.showDialogFragment(activity, dialog, "setTakePhotoDialog");
		} else {
			StatisticsUtil.onEvent("日历V2", "其他", "排卵试纸");
			final CommonSheetDialogFragment sheet = new CommonSheetDialogFragment();
			sheet.setOptionList(activity.getResources().getStringArray(R.array.ovulation_options_array))
					.setOnSheetItemClickListener(new CommonSheetDialogFragment.OnSheetItemClickListener() {
						@Override
						public void onSheetItemClick(int position) {
							Class<?> activityClass = null;
							// Positions follow the order of the ovulation options string array;
							// changing that array means changing this mapping.
							switch (position) {
							case 0:
								activityClass = OvulationTakePicActivityNew.class;
								break;
							case 1:
								activityClass = OvulationTakePicActivity.class;
								break;
							case 2:
								activityClass = OvulationAlbumActivity.class;
								break;
							}
							Intent intent = new Intent(activity, activityClass);
							intent.putExtra("FromCalendar", true);
							intent.putExtra("ovulationPicTime", getSpacifDateAndNowTime(date));
							intent.putExtra("isTestKit", isTestKit);
							activity.startActivity(intent);
						}
					});
			ListUtils.showDialogFragment(activity, sheet, "chooseTakePhotoOption");
		}
	}

	// 经期来了
	private void setYueJinDate(final DateTime date, final Calendar cal) {
		// A stored day with status 1 in the 23 days before date means the new cycle would be
		// shorter than 24 days, so the user is warned first. Example: a start 20 days earlier sets
		// flag.
		boolean flag = false;
		for (int i = 1; i < 24; i++) { // 查询当前时间24天之前是否点击设置过时间
			DateTime bdate = date.minusDays(i);
			Calendar tcal = dbUtils.getCalendar(DateUtil.toTimestamp(bdate));
			if (tcal.getId() != null && tcal.getStatus() == 1) {
				flag = true;
				break;
			}
		}
		if (flag) {
			showPeriodTooShortComfirmDialog();
		} else {
			// Inside a pregnancy the pregnancy must be ended first; that dialog reopens the period
			// picker after it succeeds.
			if (cal.isInPregnancyPeriod) {
				showCancelPregnantDialog(true);
			} else {
				showPickerBloodEndDateDialog("添加经期记录", date, true);
			}
		}
	}

	// 经期来了设置显示
	private void setYueJinDisplay(final RecordViewHolder holder) {
		// The period status decides label, icon, switch state and whether the period row shows.
		// Status 2 is shown as started and checked; 4 and 8 as ended but unchecked; 512 as ended,
		// checked and hidden; anything else as unstarted.
		switch (calendar.luaPeriodStatus) {
		case 2:
			holder.tvYuejin.setText("月经来了");
			holder.ivYuejinIcon.setImageResource(R.drawable.cld_icon_mstrtn);
			holder.cbYj.setChecked(true);
			holder.llYuejin.setVisibility(View.VISIBLE);
			break;
		case 4:
		case 8:
			holder.tvYuejin.setText("月经走了");
			holder.ivYuejinIcon.setImageResource(R.drawable.cld_icon_mstrtn_stop);
			holder.cbYj.setChecked(false);
			holder.llYuejin.setVisibility(View.VISIBLE);
			break;
		case 512:
			holder.tvYuejin.setText("月经走了");
			holder.ivYuejinIcon.setImageResource(R.drawable.cld_icon_mstrtn_stop);
			holder.cbYj.setChecked(true);
			holder.llYuejin.setVisibility(View.GONE);
			break;
		default:
			holder.tvYuejin.setText("月经来了");
			holder.ivYuejinIcon.setImageResource(R.drawable.cld_icon_mstrtn);
			holder.cbYj.setChecked(false);
			holder.llYuejin.setVisibility(View.GONE);
			break;
		}
		// The Switch has already toggled by the time onClick runs, so each refused path flips it
		// back to undo the tap.
		holder.cbYj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Analytics is picked from the label currently shown, not from the status.
				String text = holder.tvYuejin.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					if (text.equals("月经来了")) {
						bzBuryPoint("姨妈来了");
					} else if (text.equals("月经走了")) {
						bzBuryPoint("姨妈走了");
					}
				}
				if (NetworkUtil.isNetworkAvailable(activity)) {
					switch (calendar.luaPeriodStatus) {
					case 4:
					case 8:
						StatisticsUtil.onEvent("日历V2", "打开记录", "姨妈走了");
						holder.llYuejin.setVisibility(View.GONE);
						// Marks the shown day as the period's end.
						setBloodEndDate(calendar);
						break;
					case 512:
						StatisticsUtil.onEvent("日历V2", "关闭记录", "姨妈走了");
						holder.llYuejin.setVisibility(View.VISIBLE);
						// Reopens the end picker from the period's first day so the end date can
						// be chosen again.
						PeriodInfo pInfo = PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(date));
						if (pInfo != null) {
							showPickerBloodEndDateDialog("重新选择姨妈走了日期", pInfo.firstDate, false);
						}
						break;
					case 2:
						StatisticsUtil.onEvent("日历V2", "关闭记录", "姨妈来了");
						holder.llYuejin.setVisibility(View.GONE);
						// Turning off a started period clears the status of every day in that
						// period.
						delYueJinDate(date);
						break;
					default:
						StatisticsUtil.onEvent("日历V2", "打开记录", "姨妈来了");
						// A record anywhere from 14 days before to 14 days after, or an ovulation
						// mark on this day, blocks a new start.
						if (dbUtils.hasRecordBetween(DateUtil.toTimestamp(date.minusDays(14)),
								DateUtil.toTimestamp(date.plusDays(14))) || calendar.getOvulate() == 1) {
							// 当前时间上下14天中存在月经记录，这个时候不可以对月经 来了进行设置
							showUnreasonableDialog();
							holder.cbYj.setChecked(!holder.cbYj.isChecked());
						} else {
							holder.llYuejin.setVisibility(View.VISIBLE);
							setYueJinDate(date, calendar);
						}
						break;
					}
				} else {
					DialogUtils.showNoNetworkTip(activity, "经期");
					holder.cbYj.setChecked(!holder.cbYj.isChecked());
				}
			}
		});
	}
	
	//如何修改经期/怀孕设置
	private void setModifyPeriod(final RecordViewHolder holder) {
		// Picks the guide link by stage: period, pregnancy, or otherwise one of four random
		// topics. An empty text hides the link.
		String txt = "";
		View.OnClickListener listener = null;
		
		ProStage status = PeriodInfoManager.getInstance().getProStage(calendar.getDate());
		switch (status) {
			case YueJin:
				txt = "小播告诉你如何修改经期";
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						StatisticsUtil.onEvent("日历V2", "其他", "[引导]如何修改经期");
						bzBuryPoint("新手引导");
						Intent intent = new Intent(activity, ModifyPeriodHelpActivity.class);
						activity.startActivity(intent);
					}
				};
				break;
			case HuaiYun:
				txt = "如何修改孕周期/预产期";
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						StatisticsUtil.onEvent("日历V2", "其他", "[引导]如何修改预产期");
						bzBuryPoint("新手引导");
						Intent intent = new Intent(activity, ModifyBirthDateHelpActivity.class);
						activity.startActivity(intent);
					}
				};
				break;
			default:
				// nextInt(4) gives 0..3, so topics run 1..4; 1 falls to the default case in
				// getPeriodText and getUmengText.
				mSextype = new Random().nextInt(4);
				mSextype = mSextype + 1;
				txt = getPeriodText(mSextype);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						StatisticsUtil.onEvent("日历V2", "其他", getUmengText(mSextype));
						bzBuryPoint("新手引导");
						LuckPregnancyHelpActivity.launch(activity, mSextype);
					}
				};
				break;
		}
		holder.tvModifyPeriod.setVisibility(TextUtils.isEmpty(txt) ? View.GONE : View.VISIBLE);
		holder.tvModifyPeriod.setText(txt);
		holder.tvModifyPeriod.setOnClickListener(listener);
	}
	
	/**
	 * Link text for topics 2, 3 and 4; 1 and any other value give the default text.
	 */
	private String getPeriodText(int type) {
		String result = "";
		switch (type) {
			case 2:
				result = "找准排卵日[必中篇]-之基础体温法";
				break;
			case 3:
				result = "找准排卵日[必中篇]-之排卵试纸法";
				break;
			case 4:
				result = "找准排卵日[必中篇]-之B超测排法";
				break;
			default:
				result = "找准排卵日[必中篇]-之月经周期法";
				break;
		}
		return result;
	}
	
	/**
	 * Analytics label matching getPeriodText for the same topic number.
	 */
	private String getUmengText(int type) {
		String result = "";
		switch (type) {
			case 2:
				result = "[引导]基础体温法";
				break;
			case 3:
				result = "[引导]排卵试纸法";
				break;
			case 4:
				result = "[引导]B超测排法";
				break;
			default:
				result = "[引导]月经周期法";
				break;
		}
		return result;
	}

	// 取消怀孕dialog
	private void showCancelPregnantDialog(final boolean addRecord) {
		CancelPregnantReasonDialogFragment cPregnant = new CancelPregnantReasonDialogFragment();
		cPregnant.setCancelPregnantByYueJin(addRecord);
		cPregnant.setOnReasonSelected(new CancelPregnantReasonDialogFragment.OnReasonSelected() {
			@Override
			public void onReasonSelected(CancelPregnantReasonDialogFragment dialog, final int position,
					final String content, boolean cancel) {
				Runnable runnable = null;
				if (addRecord) {
					runnable = new Runnable() {
						@Override
						public void run() {
							showPickerBloodEndDateDialog("添加经期记录", date, true);
						}
					};
				}

				// The cancel flag skips the request, but the reload below is broadcast either way.
				if (!cancel) {
					List<Calendar> cals = new ArrayList<Calendar>();
					JSONObject old1 = null, old2 = null, old3 = null;
					PregnancyStage pStage = PeriodInfoManager.getInstance().getPregnancyStage(calendar.getDate());
					// If the due date has already passed, that day's pregnancy mark and reason are
					// cleared too, so two end markers do not remain.
					if (pStage != null && pStage.endDate.lteq(DateUtil.getToday())) {
						// 已经到预产期
						Calendar endPCal = dbUtils.getCalendar(DateUtil.toTimestamp(pStage.endDate));// 拿到预定结束日
						old1 = endPCal.setPregnancyJo(0);
						old2 = endPCal.setCancelPregnancyReason("");
						old3 = endPCal.setCancelPregnancyReasonInt(0);
						cals.add(endPCal);
					}

					// The end day is the shown day, moved forward to the record date if earlier.
					// Example: shown day 1 May, record date 5 May, so 5 May is used.
					DateTime endPregnDate = DateUtil.startOfDay(date);
					if (pStage != null && endPregnDate.lt(pStage.recordDate)) {// 结束日不早于记录日
						endPregnDate = pStage.recordDate;
					}
					Log.e("test", "endPregnDate:" + endPregnDate.toString());
					Calendar endCal = dbUtils.getCalendar(DateUtil.toTimestamp(endPregnDate));
					JSONObject obj1 = endCal.setPregnancyJo(2);
					JSONObject obj2 = endCal.setCancelPregnancyReason(content);
					JSONObject obj3 = endCal.setCancelPregnancyReasonInt(position);
					cals.add(endCal);
					// old1..old3 are null when the due date has not passed; sendRequest drops
					// them.
					sendRequest(calendar, cals, false, runnable, obj1, obj2, obj3, old1, old2, old3);
				}
				requestReflashUI();
			}
		});
		ListUtils.showDialogFragment(activity, cPregnant, "CancelPregnant");
	}

	// 排卵确认dialog
	private void showOvaluteDialog(final DateTime beforeDate, final DateTime date, final Calendar cal,
			final JSONObject obj) {
		CharSequence message = "";
		// With an earlier ovulation day the message names its month and day as the record that
		// will be replaced.
		if (beforeDate != null) {
			message = MoneyUtil.buildColoredText(
					new int[] { Color.parseColor("#666666"), Color.parseColor("#FF6086"),
							Color.parseColor("#666666") },
					new String[] { "1个周期理论上仅有1个排卵日,故设定后原纪录", DateUtil.formatMonthDay(beforeDate), "会被删除,是否确认添加?" });
		} else {
			message = "亲爱的，每周期仅一个排卵日，更改排卵日将改变排卵期及好孕率，要确定以后再点击哦。";
		}

		CommonDialogFragment dialog = new CommonDialogFragment();
		// Not cancelable, so the user must pick a button and the local flag is always settled.
		dialog.setCancelable(false);
		dialog.setTitle("造造提示").setMessage(message)
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
			@Override
			public void onButtonClick(CommonDialogFragment dialog, boolean isRightButtonClick) {
				// The left button confirms. The right button undoes the switch by saving ovulate 0
				// locally and rebinding, without any request.
				if (!isRightButtonClick) {
					setOvulatDate(beforeDate, cal, obj);
				} else {
					cal.setOvulate(0);
					dbUtils.saveCalendar(cal);
					notifyDataSetChanged();
				}
			}
		});
		ListUtils.showDialogFragment(activity, dialog, "ovaluteDialog");
	}

	// 经期时间小于24确认消息框
	private void showPeriodTooShortComfirmDialog() {
		CommonDialogFragment dialog = new CommonDialogFragment();
		dialog.setTitle("提醒");
		dialog.setCancelable(false);
		dialog.setMessage("您所记录的月经周期小于24天,将不能为您预测排卵期,请确认输入是否正确!");
		dialog.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
			@Override
			public void onButtonClick(CommonDialogFragment dialog, boolean isRightButtonClick) {
				if (!isRightButtonClick) {
					if (calendar.isInPregnancyPeriod) {
						showCancelPregnantDialog(true);
					} else {
						showPickerBloodEndDateDialog("添加经期记录", date, true);
					}
				} else {
					calendar.setStatus(0);
					dbUtils.saveCalendar(calendar);
					requestReflashUI();
				}
			}
		});
		ListUtils.showDialogFragment(activity, dialog, "mc_dialog");
	}

	// 经期选择结束日dialog
	private void showPickerBloodEndDateDialog(final String title, final DateTime date, final boolean isAdd) {
		// 时间是今天 假如是添加记录 那么就是 添加经期开始记录
		if (isAdd && date.isSameDayAs(DateUtil.getToday())) {
			Calendar cal = dbUtils.getCalendar(DateUtil.toTimestamp(date));
			JSONObject obj = cal.setStatusJo(1);
			cal.setStatus(1);
			sendRequest(cal, null, false, null, obj);
			return;
		}

		// 需要返回结果后进行其他处理
		int maxDay = getMaxDay(date);
		int settingDays = dbUtils.getInitPersonal().getDays();
		// Default length: the cycle data's bleeding days if positive, else the personal setting if
		// positive, else 6, capped by getMaxDay. Example: maxDay 5 and both sources 0 give min(5,
		// 6) = 5.
		int days = settingDays <= 0 ? 6 : settingDays;
		int bestValue = Math.min(maxDay, activity.getAppPoMenses() != null && activity.getAppPoMenses().bloodDays > 0 ? activity
				.getAppPoMenses().bloodDays : days);

		BloodEndDatePickerDialogFragment pDialog = new BloodEndDatePickerDialogFragment();
		pDialog.setYueJinLaiDateStr(date).setInitValue(bestValue).setMaxValue(maxDay)
				.setOnValueSetedListener(new BloodEndDatePickerDialogFragment.onValueSetedListener() {
					@Override
					public void onValueSeted(BloodEndDatePickerDialogFragment dialog, final DateTime endDate,
							boolean isCanel) {
						if (!isCanel) {
							// Re-picking an end: a past day becomes the period end, while choosing
							// today clears the status of the current day, with a toast on success.
							if (!isAdd) {
								if (!endDate.isSameDayAs(DateUtil.getToday())) {
									Calendar cal = dbUtils.getCalendar(DateUtil.toTimestamp(endDate));//不是今天的话就是日历中已经存在的
									setBloodEndDate(cal);
								}else {
									//是今天直接设置成失效阶段，
									JSONObject obj = calendar.setStatusJo(0);
									sendRequest(calendar, null, true, null, obj);
								}
							} else {
								// Adding: the start day gets status 1 and, unless the end is
								// today, the end day gets status 2. A null end object is dropped
								// by sendRequest.
								Calendar start = dbUtils.getCalendar(DateUtil.toTimestamp(date));
								JSONObject startObj = start.setStatusJo(1);
								
								ArrayList<Calendar> calendars = new ArrayList<Calendar>();
								
								JSONObject endObj = null;
								if (!endDate.isSameDayAs(DateUtil.getToday())) {
									Calendar end = dbUtils.getCalendar(DateUtil.toTimestamp(endDate));
									endObj = end.setStatusJo(2);
									calendars.add(end);
								}
								
								sendRequest(start, calendars, false, null, startObj, endObj);
							}
						} else {
							// Cancelling only broadcasts a reload, which restores the switch state
							// from stored data.
							requestReflashUI();
						}
					}
				});
		ListUtils.showDialogFragment(activity, pDialog, "BloodEndDateDialog");
	}

	// 基础体温 对应的dialog方法
	private void showTempInputDialog(final View v, final DateTime date) {
		StatisticsUtil.onEvent("其他", "其他", "基础体温");
		// Unit signs are stripped so the input starts with the bare number; the unit at opening is
		// remembered for the dismiss check.
		final String content = ((TextView) v).getText().toString().replace("℃", "").replace("℉", "");
		final boolean isCelsius = spfUtil.isDegreesCelsius();

		final DialogInputFragment dialogFragment = DialogInputFragment.newInstance(R.layout.food_save_temperature)
				.setTemperature(true).setInitContent(content).setTextWatcher(new InputTextWatcher())
				.setTitle(DateUtil.formatDate(date)).setOnDialogDismissListener(new OnDialogDismissListener() {
					@Override
					public void onDialogDismiss(DialogFragment dialog) {
						// If the unit was changed inside the dialog, the list is reloaded so the
						// display uses the new unit.
						boolean isCurrentCelsius = spfUtil.isDegreesCelsius();
						if (isCelsius != isCurrentCelsius) {
							requestReflashUI();
						}
					}
				}).setOnValueSetListener(new OnValueSetListener() {
					@Override
					public void onValueSet(DialogFragment dialog, String s) {
						// Reuses the day's record or makes a new one; an empty input marks it
						// deleted instead.
						Temperature temperature = dbUtils.getTemperatureRecord(DateUtil.toTimestamp(date));
						if (temperature == null) {
							temperature = new Temperature(DateUtil.toTimestamp(date));
						}
						if (!TextUtils.isEmpty(s)) {
							boolean isCelsius = spfUtil.isDegreesCelsius();
							double temp = ListUtils.parseDouble(s, -1);
							if (!isCelsius) {
								// Fahrenheit input is turned into Celsius before storing, since
								// display and range check use Celsius.
								temp = ListUtils.fahrenheitToCelsius(temp);
							}

							// Rounds to two decimals half-up. Example: 36.555 stored as double may
							// become 36.55 or 36.56 depending on its binary value, since new
							// BigDecimal(double) keeps the exact binary value.
							BigDecimal tmpNumber = new BigDecimal(temp);
							temp = tmpNumber.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

							// Accepted range is 31 to 42 °C; the Fahrenheit message gives the same
							// limits, 31 × 1.8 + 32 = 87.8 and 42 × 1.8 + 32 = 107.6.
							if (ListUtils.isInRange(temp, 31, 42)) {
								temperature.setTemperature(temp);
								dbUtils.saveTemperature(temperature);
								requestReflashUI();

								// 有结果后才提示怀孕几率的提示
								if (PoMensesUtil.getCurrentAnalysis() == PoMensesUtil.INTELLIGENT_ANALYSIS.CHANCE_OF_PREGNANT) {
									DialogUtils.showPregnancyTips(activity, spfUtil, "日历V2");
								}
							} else {
								if (spfUtil.isDegreesCelsius()) {
									String message = "体温必须在" + String.format("%.1f", 31.0f) + "℃和"
											+ String.format("%.1f", 42.0f) + "℃之间!";
									showToast(message);
								} else {
									String message = "体温必须在" + String.format("%.1f", 87.8f) + "℉和"
											+ String.format("%.1f", 107.6f) + "℉之间!";
									showToast(message);
								}
							}
						} else {
							temperature.setIsdelete(1);
							dbUtils.saveTemperature(temperature);
							requestReflashUI();
						}
					}
				});
		ListUtils.showDialogFragment(activity, dialogFragment, "TemperatureDialog");
	}

	// 测排表格条目血量点击情况
	@SuppressWarnings("deprecation")
	private void cb_xueliang(View v) {
		// The box has already toggled when this runs. Unchecking stores 0; checking unchecks the
		// other two and stores this box's tag value. Saved locally only.
		CheckBox cb = (CheckBox) v;
		if (!cb.isChecked()) {
			calendar.setBloodvolume(0);
		} else {
			CheckBox[] cbs_xueliang = (CheckBox[]) v.getTag(R.integer.tag_viewlist);
			for (CheckBox checkBox : cbs_xueliang) {
				if (cb == checkBox) {
					continue;
				}
				checkBox.setChecked(false);
			}
			calendar.setBloodvolume((Integer) cb.getTag(R.integer.tag_value));
		}
		dbUtils.saveCalendar(calendar);
	}

	// 测排表格条目痛经情况
	@SuppressWarnings("deprecation")
	private void cb_tongjing(View v) {
		// Same pattern as cb_xueliang for pain: 0 when cleared, else 1, 2 or 3 from the checked
		// box's tag.
		CheckBox cb = (CheckBox) v;
		if (!cb.isChecked()) {
			calendar.setDysmenorrhea(0);
		} else {
			CheckBox[] cbs_tongjing = (CheckBox[]) v.getTag(R.integer.tag_viewlist);
			for (CheckBox checkBox : cbs_tongjing) {
				if (cb == checkBox) {
					continue;
				}
				checkBox.setChecked(false);
			}
			calendar.setDysmenorrhea((Integer) cb.getTag(R.integer.tag_value));
		}
		dbUtils.saveCalendar(calendar);
	}

	// 测排表格条目排卵按钮状况
	@SuppressWarnings("deprecation")
	private void cb_ovulation(Switch cb) {
		// Offline, period days (status 2, 4, 8 or 512) and pregnancy days all refuse the change
		// and flip the switch back.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			if (calendar.luaPeriodStatus == 2
					|| calendar.luaPeriodStatus == 4
					|| calendar.luaPeriodStatus == 8
					|| calendar.luaPeriodStatus == 512) {
				// 当前是经期 不允许排卵设置
				showUnreasonableDialog();
				cb.setChecked(!cb.isChecked());
			} else {
				// 怀孕
				if (calendar.isInPregnancyPeriod) {
					showUnreasonableDialog();
					cb.setChecked(!cb.isChecked());
				} else {
					if (cb.isChecked()) {
						StatisticsUtil.onEvent("日历V2", "打开记录", "排卵日");
					} else {
						StatisticsUtil.onEvent("日历V2", "关闭记录", "排卵日");
					}
					// The change object is built before any dialog, so a confirmed dialog sends
					// exactly the value the switch showed.
					int ov = cb.isChecked() ? 1 : 0;
					JSONObject obj = calendar.setOvulateJo(ov);
					if (ov == 0) { // 取消排卵日
						// cb.isChecked() is false on this branch, so removing the ovulation day
						// shows no toast.
						sendRequest(calendar, null, cb.isChecked(), null, obj);
					} else { // 这里需要设置 并且之前已经在 非预测日期下进行过排卵日设置此
						PeriodInfo pi = PeriodInfoManager.getInstance().getPeriodInfo(DateUtil.toTimestamp(date));
						// A forecast ovulation day is not a user record, so only a real earlier
						// mark in the same period is offered for replacement.
						DateTime beforeDate = (pi == null || pi.isForecastOvulateDay) ? null : pi.ovalute;
						showOvaluteDialog(beforeDate, date, calendar, obj);
					}
				}
			}
		} else {
			DialogUtils.showNoNetworkTip(activity, "排卵日");
			cb.setChecked(!cb.isChecked());
		}
	}

	/**
	 * Short toast centred on screen.
	 */
	private void showToast(String text) {
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 不符合生理规律的提示框
	void showUnreasonableDialog() {
		final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance();
		dialog.setDialogTitle("造造提示");
		dialog.setDialogMessage("该操作不符合正常生理规律，请确认后再重新记录～");
		dialog.setCartoonPic(1);
		dialog.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
			@Override
			public void onComfirmed(Fragment f) {
				dialog.dismiss();
			}
		});
		ListUtils.showDialogFragment(activity, dialog, "sex_man");
	}
	
	/**
	 * Sends a tracking event under the calendar category; empty events or a null activity are
	 * skipped.
	 */
	private void bzBuryPoint(String event) {
		if (!TextUtils.isEmpty(event) && activity != null) {
			BzAgent.trackEvent(activity, "日历", event);
		}
	}
}
