/*
 * Lists the stored periods in reverse of the order PeriodInfoManager returns them, and each row
 * either returns its period to the caller or deletes it. Deleting goes through a confirmation
 * dialog and a network check. It then builds a JSON array of calendar changes and sends it with a
 * PUT to the calendar sync endpoint on a RequestTask. Local Calendar rows are saved and the shared
 * PeriodInfoManager is refreshed only in onSuccess, while onFinally reloads the list from the
 * manager. The adapter collects the first dates of rows that showed a warning, and onDestroy saves
 * them to preferences.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.PeriodManagerItemViewHelper;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeriodListActivity extends BaseFragmentActivity implements PeriodManagerItemViewHelper.OnButtonClickListener {

	private PeriodAdapter adapter;
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.a_period_list);
		dbUtils = DbUtils.getInstance(this);
		initUI();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("经期报表");
		ListView lvPeriod = (ListView) ViewUtil.findView(this, R.id.lv_period);
		ArrayList<PeriodInfoEx> piexs = PeriodInfoManager.getInstance().getPeriodInfoList();
		// The list is reversed in place, and onFinally reverses the reloaded list the same way so
		// the order stays the same after a delete.
		Collections.reverse(piexs);
		adapter = new PeriodAdapter(this, piexs);
		lvPeriod.setAdapter(adapter);
	}

	@Override
	public void onButtonClick(PeriodInfo info, boolean isLeft) {
		// The left button picks this period: it goes back as the "extra_data" extra with RESULT_OK
		// and the screen closes; any other button starts the delete flow.
		if (isLeft) {
			Intent it = new Intent();
			it.putExtra("extra_data", info);
			this.setResult(RESULT_OK, it);
			finish();
		} else {
			doDelPeriod(info);
		}
	}

	private void doDelPeriod(final PeriodInfo info) {
		CommonDialogFragment dialogFragment = new CommonDialogFragment();
		dialogFragment.setTitle("删除本经期").setMessage("确定删除本经期吗?")
				.setLeftButtonText("取消").setLeftTextColorRes(R.color.text_gary)
				.setRightButtonText("删除")
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {

					@Override
					public void onButtonClick(CommonDialogFragment dialog, boolean isRight) {
						// The dialog passes true for its left button (取消), so "!isRight" means the
						// right button, 删除, confirmed deletion; the left button only dismisses.
						if (!isRight && info != null) {
							doDelRecord(info);
							StatisticsUtil.onEvent("经期管理", "经期日历", "删除本经期");
						}
					}
				});
		ListUtils.showDialogFragment(getSupportFragmentManager(), dialogFragment, "DEL_dialog");
	}

	private void doDelRecord(final PeriodInfo periodInfo) {
		// Deletion depends on the server request, so without a network it stops here with a
		// message and changes nothing.
		if (!NetworkUtil.isNetworkAvailable(application)) {
			DialogUtils.showMessageDialog(getSupportFragmentManager(), "信息提示",
					"删除月经周期需要连接网络，请检查您的网络连接后重试");
		} else {
			final JSONArray jArray = periodInfo.toJinQiJsonArray(true);
			DateTime ovl = periodInfo.getOvlDate();
			// An ovulation date gets one more entry in the same array with ovulate 0, so the
			// server clears it together with the period days.
			if (ovl != null) {
				JSONObject json = new JSONObject();
				try {
					json.put("date", DateUtil.formatDate(ovl));
					json.put("ovulate", 0);
					jArray.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (jArray != null) {
				final ArrayList<Calendar> list = new ArrayList<Calendar>();
				// These Calendar rows are only changed in memory here; they are written to the
				// database in onSuccess. Status is cleared on the first day and on the day
				// bloodDays later, e.g. firstDate the 3rd with bloodDays 5 gives the 8th.
				Calendar it = dbUtils.getCalendar(DateUtil.toTimestamp(periodInfo.firstDate));
				it.setStatus(0);
				list.add(it);
				it = dbUtils.getCalendar(DateUtil.toTimestamp(periodInfo.firstDate
						.plusDays(periodInfo.bloodDays)));
				it.setStatus(0);
				list.add(it);
				// This ovulation row depends on the ovalute field, not on getOvlDate used above
				// for the JSON.
				if (periodInfo.ovalute != null) {
					it = dbUtils
							.getCalendar(DateUtil.toTimestamp(periodInfo.ovalute));
					it.setOvulate(0);
					list.add(it);
				}
				submitTask(jArray.toString(), list);
			}
		}
	}

	private void submitTask(final String json, final List<Calendar> list) {
		RequestCallback requestCallback = new RequestCallback() {

			@Override
			public String requestHttp() {
				// The whole change array goes as one string under the single "params" key.
				ArrayMap<String, String> params = new ArrayMap<String, String>(1);
				params.put("params", json);
				return HttpClient.getInstance(getContext()).doPut(ApiUrls.CALENDAR_SYNC, params);
			}

			@Override
			public void onSuccess(String response) {
				// Local rows and the manager change only after the server accepts the request, so
				// a failed request leaves local data as it was.
				dbUtils.saveCalendars(list);
				PeriodInfoManager.getInstance().refresh();// 刷新PeriodManager
			}

			@Override
			public void onFinally() {
				super.onFinally();
				// The list is rebuilt from the manager, which onSuccess has already refreshed when
				// the delete succeeded.
				ArrayList<PeriodInfoEx> data = PeriodInfoManager.getInstance()
						.getPeriodInfoList();
				Collections.reverse(data);
				adapter.setData(data);
			}
		};
		// No progress dialog is passed here.
		new RequestTask(null).execute(this, requestCallback);
	}

	@Override
	public void onClick(View v) {

	}

	class PeriodAdapter extends AbsListAdapter<PeriodInfoEx> {
		/**
		 * Holds formatted first dates of rows whose warning was shown. As a set, it keeps a single
		 * entry per date even when getView runs many times for the same row.
		 */
		HashSet<String> errTipsDates = new HashSet<String>();

		PeriodAdapter(Context context, List<PeriodInfoEx> listData) {
			super(context, listData);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PeriodInfoEx piex = listData.get(position);
			PeriodManagerItemViewHelper vh;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.l_period_manager_item, parent, false);
				vh = new PeriodManagerItemViewHelper(convertView);
				vh.setOnButtonClickListener(PeriodListActivity.this);
			} else {
				// A recycled row must carry its PeriodManagerItemViewHelper as its view tag, or
				// this cast fails.
				vh = (PeriodManagerItemViewHelper) convertView.getTag();
			}
			vh.bindInfo(piex, true);
			if (vh.isWarningShown()) {
				errTipsDates.add(DateUtil.formatDate(piex.firstDate));
			}
			return convertView;
		}

		public void setData(List<PeriodInfoEx> listData) {
			this.listData.clear();
			this.listData.addAll(listData);
			notifyDataSetChanged();
		}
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

	@Override
	protected void onDestroy() {
		// The collected warning dates are handed to preferences before the activity is torn down.
		spfUtil.addErrTipsShowedDates(adapter.errTipsDates);
		super.onDestroy();
	}
}
