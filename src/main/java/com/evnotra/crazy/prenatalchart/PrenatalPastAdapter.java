/*
 * Fills one list row for each recorded Prenatal: its order number, its pregnancy week and the key
 * point of the matching chart. It also shows the check date, a fixed recorded status and an icon
 * that appears only when a picture is attached. The view fields belong to the adapter itself
 * rather than to a per-row holder, so getItemView rebinds them to each row before initView writes
 * into them.
 */
package com.evnotra.crazy.prenatalchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.base.SimpleBaseAdapter;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.entity.PrenatalChart;
import com.evnotra.crazy.utils.DateUtil;

import hirondelle.date4j.DateTime;

import java.util.List;

public class PrenatalPastAdapter extends SimpleBaseAdapter<Prenatal> {

	@BindView(R.id.tv_order)
	TextView tvOrder;
	@BindView(R.id.tv_status)
	TextView tvStatus;
	@BindView(R.id.tv_pregnancy_week)
	TextView tvPregnancyWeek;
	@BindView(R.id.iv_has_pic)
	ImageView ivHasPic;
	@BindView(R.id.tv_point)
	TextView tvPoint;
	@BindView(R.id.tv_date)
	TextView tvDate;
	@BindView(R.id.tv_record)
	TextView tvRecord;

	/**
	 * The chart list is indexed by order minus one and is loaded once, when the adapter is built.
	 */
	private final List<PrenatalChart> charts;

	public PrenatalPastAdapter(Context context, List<Prenatal> data) {
		super(context, data);
		charts = PrenatalChartData.getCharts();
	}

	@Override
	public int getItemResource(int position) {
		return R.layout.adapter_prenatal_chart;
	}

	@Override
	public View getItemView(int position, View convertView, SimpleBaseAdapter<Prenatal>.ViewHolder holder, ViewGroup parent) {
		ButterKnife.bind(this, convertView);

		Prenatal prenatal = data.get(position);
		// Order is 1-based: order 1 maps to charts.get(0), and an order outside 1..charts.size()
		// throws.
		initView(charts.get(prenatal.getOrder() - 1), prenatal);

		return convertView;
	}

	@SuppressLint("DefaultLocale")
	private void initView(PrenatalChart chart, Prenatal prenatal) {
		tvOrder.setText(prenatal.getOrder() + "");
		long day = prenatal.getDay();
		// Integer division drops partial weeks, so day 20 gives week 2, shown as 孕2周.
		long week = day / 7;
		tvPregnancyWeek.setText(String.format("孕%d周", week));
		tvPoint.setText("重点:  " + chart.getPoint());
		tvRecord.setText("查看");
		tvStatus.setText("已记录");

		DateTime dateTime = prenatal.getCheckDateTime();
		tvDate.setText(DateUtil.formatDate(dateTime));

		// Every row uses the same color for all of its texts, including the record link.
		changeTextColor(0xff333333, 0xff333333);
		ivHasPic.setVisibility(TextUtils.isEmpty(prenatal.getPicurl()) ? View.GONE : View.VISIBLE);
	}

	private void changeTextColor(int textColor, int recordTextColor) {
		tvOrder.setTextColor(textColor);
		tvPoint.setTextColor(textColor);
		tvPregnancyWeek.setTextColor(textColor);
		tvStatus.setTextColor(textColor);
		tvDate.setTextColor(textColor);
		tvRecord.setTextColor(recordTextColor);
	}
}
