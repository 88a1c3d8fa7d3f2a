/*
 * Lists stored B-scan records grouped under the menstrual periods they fall in, followed by a
 * "周期：无" group for records outside every period. The flat list mixes header items (type 0) and
 * record items (type 1). It is rebuilt from the database on every onResume, so changes made in the
 * record screen show up on return. Tapping a record item opens the record screen in edit mode with
 * that record attached.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.BscanAdapter;
import com.evnotra.crazy.db.Bscan;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.BscanItem;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class BscanListActivity extends BaseFragmentActivity {
	public static final String EXTRA_KEY = "BscanRecord";
	private Context context;
	private DbUtils mDbUtils;
	private PoMenses poMenses;
	private LinearLayout ll_empty;
	private ListView lv_list;
	private BscanAdapter mAdapter;
	/**
	 * Serves as both the adapter data and the lookup in the click handler, so its positions must
	 * match the rows shown.
	 */
	private List<BscanItem> mBscanItemList = new ArrayList<BscanItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_bscan_list);
		context = this;
		mDbUtils = DbUtils.getInstance(context);
		poMenses = application.getPoMenses();
		initUI();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("过往记录");
		ll_empty = ViewUtil.findView(this, R.id.ll_empty);
		lv_list = ViewUtil.findView(this, R.id.lv_list);
		mAdapter = new BscanAdapter(this);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BscanItem item = mBscanItemList.get(position);
				// Header rows are type 0 and do nothing when tapped.
				if (item.getItem_type() == 1) {
					Intent intent = new Intent();
					intent.putExtra("is_edit", true);
					intent.putExtra(EXTRA_KEY, item.getBscan());
					intent.setClass(BscanListActivity.this, BscanAddRecordsActivity.class);
					context.startActivity(intent);
				}
			}
		});
	}

	private void initData() {
		getBscanItemList();
		if (mBscanItemList == null || mBscanItemList.size() == 0) {
			ll_empty.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
		} else {
			ll_empty.setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
			mAdapter.setData(mBscanItemList, true);
		}
	}

	/**
	 * Walks periods from the last list entry to the first. For each one it emits a header only if
	 * at least one record falls inside, followed by those records, and collects every placed
	 * record in data1. A record inside two periods is listed under both.
	 */
	private void getBscanItemList() {
		mBscanItemList.clear();
		List<Bscan> bscanList = mDbUtils.getAllBscans();
		if (bscanList == null || bscanList.size() == 0) {
			return;
		}
		List<PeriodInfo> periodInfoList = poMenses.periodInfoList;
		// With no periods known, every record is listed in the ungrouped group.
		if (periodInfoList == null || periodInfoList.size() == 0) {
			periodInfoList = new ArrayList<PeriodInfo>();
		}
		List<Bscan> data1 = new ArrayList<Bscan>();
		for (int j = periodInfoList.size() - 1; j >= 0; j--) {
			PeriodInfo period = periodInfoList.get(j);
			boolean isAdd = false;
			for (int k = 0; k < bscanList.size(); k++) {
				Bscan bscan = bscanList.get(k);
				// The start bound compares the raw timestamp, while the end bound compares the
				// record's day start, so at the end date only the record's day matters, not its
				// time of day.
				if (bscan.getDate() >= DateUtil.toTimestamp(period.firstDate)
						&& DateUtil.dayStart(bscan.getDate()) <= DateUtil.toTimestamp(period.endDate)) {
					if (!isAdd) {
						BscanItem item = new BscanItem();
						item.setItem_type(0);
						item.setPeriod("周期：" + DateUtil.format("MM月dd日", DateUtil.toTimestamp(period.firstDate)) + "~"
								+ DateUtil.format("MM月dd日", DateUtil.toTimestamp(period.endDate)));
						mBscanItemList.add(item);
						isAdd = true;
					}
					BscanItem item = new BscanItem();
					item.setItem_type(1);
					item.setBscan(bscan);
					mBscanItemList.add(item);
					data1.add(bscan);
				}
			}
		}
		// 不属于任何周期的记录
		List<Bscan> data2 = new ArrayList<Bscan>();
		if (data1 == null || data1.size() == 0) {
			data2.addAll(bscanList);
		} else {
			// removeAll alters the list returned by the database, removing each record already
			// placed in a period; whatever remains forms the ungrouped group.
			if (bscanList.removeAll(data1)) {
				data2.addAll(bscanList);
			}
		}
		if (data2 != null && data2.size() > 0) {
			BscanItem item = new BscanItem();
			item.setItem_type(0);
			item.setPeriod("周期：无");
			mBscanItemList.add(item);
			for (Bscan bscan : data2) {
				BscanItem bitem = new BscanItem();
				bitem.setItem_type(1);
				bitem.setBscan(bscan);
				mBscanItemList.add(bitem);
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs here rather than in onCreate so the list also refreshes after returning from
		// editing a record.
		initData();
	}
}
