/*
 * Lists the Prenatals returned by getRecordedPrenatals through a PrenatalPastAdapter. Tapping a
 * row opens PrenatalChartDetailFragment with the matching chart, the Prenatal and an isPast flag
 * set to true. Whenever any result comes back, the list is reloaded from the database and the
 * adapter is refreshed with it.
 */
package com.evnotra.crazy.prenatalchart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.entity.PrenatalChart;

import java.io.Serializable;
import java.util.List;

public class PrenatalPastFragment extends BaseTitleBarFragment {

	private ViewHolder holder;
	private PrenatalPastAdapter adapter;
	private List<Prenatal> recordedPrenatals;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		holder = new ViewHolder(rlContainer);
		ButterKnife.bind(holder, rlContainer);
		initTitle();
		initView();
	}

	private void initTitle() {
		setTitle("过往记录");
		tvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back_selector, 0, 0, 0);
		tvRight.setVisibility(View.GONE);
	}

	private void initView() {
		recordedPrenatals = DbUtils.getInstance(context).getRecordedPrenatals();
		adapter = new PrenatalPastAdapter(context, recordedPrenatals);
		holder.lv.setAdapter(adapter);

		holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Reads the field rather than a captured list, so positions still match what the
				// adapter shows after updateView replaces the list.
				Prenatal prenatal = recordedPrenatals.get(position);

				// The chart index is order minus one, the same mapping the adapter uses for its
				// point text.
				intent.putExtra(PrenatalChart.class.getName(), (Serializable) PrenatalChartData.getCharts().get(prenatal.getOrder() - 1));
				intent.putExtra(Prenatal.class.getName(), prenatal);
				intent.putExtra("isPast", true);
				// Uses request code 0, although onActivityResult ignores the codes and reloads on
				// any result, including a cancel.
				CommonActivity.launchForActivityResult(getActivity(), PrenatalChartDetailFragment.class, intent, 0);
				BzAgent.onEvent(getActivity(), "产检表", "查看");
			}
		});
		// The tip stays hidden whether or not the list is empty.
		holder.tvTip.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		updateView();
	}

	private void updateView() {
		recordedPrenatals = DbUtils.getInstance(context).getRecordedPrenatals();
		adapter.replaceAll(recordedPrenatals);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getContainerLayoutResource() {
		return R.layout.fragment_prenatal_chart;
	}

	static class ViewHolder {
		@BindView(R.id.tv_tip)
		TextView tvTip;
		@BindView(R.id.lv)
		ListView lv;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
