/*
 * Shows one prenatal check item together with its stored record, and lets the user change the
 * date, edit the record, view the picture or open service pages. onViewCreated reads the item, the
 * record and a past flag from the host activity's intent and fills the views. It then fetches
 * service entries from the server and shows the icons of the entry matching the item. chart,
 * prenatal and holder are shared state: the date picker changes prenatal in place and saves it,
 * and a returned record editor replaces it. The title's right button renders llSave into the photo
 * album.
 */
package com.evnotra.crazy.prenatalchart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.adapter.OvulationPincipalAdapter;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.entity.PrenatalChart;
import com.evnotra.crazy.entity.PrenatalChartService;
import com.evnotra.crazy.fragments.dialog.DialogDatePickerFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ToastUtil;
import com.google.gson.Gson;

import hirondelle.date4j.DateTime;

/** 产检项目详情
 */
public class PrenatalChartDetailFragment extends BaseTitleBarFragment implements View.OnClickListener {
	/**
	 * Passed when launching PrenatalChartRecordFragment. onActivityResult below acts on RESULT_OK
	 * without checking which request code came back.
	 */
	public static final int REQUEST_CODE_FOR_IMAGE_URL = 1000;

	private ViewHolder holder;
	/** 产检项目 */
	private PrenatalChart chart;
	/** 产检记录 */
	private Prenatal prenatal;
	/** 是否过往记录 */
	private boolean isPast;
	/** 服务位置信息 */
	private int servicePosition ;
	/** 服务对象 */
	private PrenatalChartService.DataEntity serviceDataEntity = null ;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The activity theme is set before super.onCreate, so it is in place before this
		// fragment's views are inflated later in the lifecycle.
		getActivity().setTheme(R.style.BASE_DIALOG_DATE_ACTIVITY);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		holder = new ViewHolder(rlContainer);
		ButterKnife.bind(holder, rlContainer);
		// The order is required: initData must fill chart, prenatal and isPast before initView and
		// initTitle read them. loadData goes last because its callback writes into holder's views.
		initData();
		initView();
		initTitle();
		loadData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		chart = (PrenatalChart) getActivity().getIntent().getSerializableExtra(PrenatalChart.class.getName());
		prenatal = (Prenatal) getActivity().getIntent().getSerializableExtra(Prenatal.class.getName());
		isPast = getActivity().getIntent().getBooleanExtra("isPast", false);
		// chart is taken from the intent without a check, so a launch without the PrenatalChart
		// extra throws NullPointerException here. gcid is later matched against each service
		// entry's check_id.
		servicePosition = chart.getGcid();
	}

	private void initView() {
		initPrenatal();
		holder.llSuggest.setOnClickListener(this);
		holder.llTime.setOnClickListener(this);
		holder.ivChart.setOnClickListener(this);
		holder.tvProject.setText(chart.getProject());
		holder.tvTips.setText(chart.getTips());
		// For past records the date row is disabled, greyed out and stripped of its drawables, so
		// onClick never receives ll_time and the date cannot be changed.
		if (isPast) {
			holder.llTime.setEnabled(false);
			holder.tvTime.setTextColor(0xff999999);
			holder.tvTime.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}
	}

	@SuppressLint("DefaultLocale")
	private void initPrenatal() {
		// toTimestamp's result is multiplied by 1000 before formatMillis, so it is treated as
		// seconds. Casting to long first keeps that product from overflowing int.
		String time = DateUtil.formatMillis((long)DateUtil.toTimestamp(prenatal.getCheckDateTime()) * 1000,"yyyy-MM-dd");
		// numDaysFrom counts days from the check date to the pregnancy start, so it is negative
		// for later checks; the negation makes it days since start, and /7 truncates toward zero.
		// For example, a check 50 days after start gives -(-50)/7 = 7, shown as "孕7周". A check 3
		// days before start gives -(3)/7 = 0.
		int week = -prenatal.getCheckDateTime().numDaysFrom(PeriodInfoManager.getInstance().getPregnancyStage().startDate) / 7;
		holder.tvTime.setText(time + " 孕" + week + "周");
		String content = prenatal.getSuggest();
		// When both suggest and picurl are empty, the record block is hidden and the action reads
		// "录入"; if either has content, the block shows and it reads "编辑".
		holder.llRecord.setVisibility(isEmptyRecord(prenatal.getSuggest(), prenatal.getPicurl()) ? View.GONE : View.VISIBLE);
		holder.tvRecord.setText(isEmptyRecord(prenatal.getSuggest(), prenatal.getPicurl()) ? "录入" : "编辑");
		holder.tvSuggest.setText(content);
		if (!TextUtils.isEmpty(prenatal.getPicurl())) {
			if (prenatal.getPicurl().contains("http")) {
				ImageLoader.getInstance().load(prenatal.getPicurl()).into(holder.ivChart);
			} else {
				OvulationPincipalAdapter.imageLoader.displayImage("file://"+prenatal.getPicurl(), holder.ivChart);
			}
		}
		holder.tvPregnancyWeek.setText(String.format("孕 %d 周", week));
		holder.tvPregnancyDate.setText(DateUtil.formatMillis((long)DateUtil.toTimestamp(prenatal.getCheckDateTime()) * 1000,"yyyy 年 MM 月 dd 日"));
	}

	private boolean isEmptyRecord(String content, String picPath) {
		// TextUtils.isEmpty treats null as empty, so a record with null suggest and null picurl
		// counts as empty.
		return (TextUtils.isEmpty(content) && TextUtils.isEmpty(picPath));
	}

	private void initTitle() {
		setTitle(chart.getCheck_name());
		tvLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_btn_back, 0, 0, 0);
		// The right title button labelled here triggers onRightClick, which saves llSave to the
		// album.
		tvRight.setText("保存到相册");
		tvRight.setTextColor(0xffff668c);
	}

	/** 获取服务信息 */
	private void loadData() {
		// Fetches the service list on a RequestTask and parses it in onSuccess. onError only
		// returns true, so on failure initService never runs and the service icons keep their
		// layout state with no click listeners.
		new RequestTask(null).execute(context, new RequestCallback() {

			@Override
			public String requestHttp() {
				return HttpClient.getInstance(context).doGet(ApiUrls.PRENATAL_CHART_SERVICE, null);
			}

			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				Gson gson = new Gson();
				PrenatalChartService service =  gson.fromJson(json, PrenatalChartService.class);
				initService(service);
			}

			@Override
			public boolean onError(int errorCode, String response) {
				return true;
			}
		});
	}

	private void initService(PrenatalChartService service) {
		//查找当前所在服务
		for (PrenatalChartService.DataEntity data : service.getData()) {
			if (servicePosition == data.getCheck_id()) {
				serviceDataEntity = data ;
			}
		}
		// With no matching entry, neither icon gets a click listener. This is what keeps the
		// iv_service_a and iv_service_b cases in onClick from running while serviceDataEntity is
		// still null.
		if (serviceDataEntity != null) {
			// Each icon is visible only when its icon URL is non-empty; both get a listener either
			// way.
			holder.ivServiceA.setVisibility(TextUtils.isEmpty(serviceDataEntity.getA_icon()) ? View.GONE : View.VISIBLE);
			holder.ivServiceB.setVisibility(TextUtils.isEmpty(serviceDataEntity.getB_icon()) ? View.GONE : View.VISIBLE);
			holder.ivServiceA.setOnClickListener(this);
			holder.ivServiceB.setOnClickListener(this);
			com.evnotra.crazy.https.ImageLoader.getInstance().displayImage(serviceDataEntity.getA_icon(), holder.ivServiceA);
			com.evnotra.crazy.https.ImageLoader.getInstance().displayImage(serviceDataEntity.getB_icon(), holder.ivServiceB);
		}
	}

	@Override
	protected int getContainerLayoutResource() {
		return R.layout.fragment_prenatal_chart_detail;
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onRightClick() {
		ToastUtil.showToast("正在保存到相册...");
		// The header is made visible just for the synchronous saveToAlbum call on the UI thread
		// and hidden straight after. The second toast reports the boolean result.
		holder.llHeader.setVisibility(View.VISIBLE);
		boolean result = PrenatalChartData.saveToAlbum(holder.llSave);
		holder.llHeader.setVisibility(View.GONE);
		ToastUtil.showToast(result?"保存成功":"保存失败");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_time:
			showPickerDateDialog();
			StatisticsUtil.onEvent("产检表", "其它", "修改时间");
			break;
		case R.id.ll_suggest:
			Intent i = new Intent();
			i.putExtra(Prenatal.class.getName(), prenatal);
			// Sends the current record to the record editor. The edited copy comes back through
			// onActivityResult, which replaces prenatal and re-renders.
			CommonActivity.launchForFragmentResult(this, PrenatalChartRecordFragment.class, REQUEST_CODE_FOR_IMAGE_URL, i);
			BzAgent.onEvent(getActivity(), "产检表", "录入");
			StatisticsUtil.onEvent("产检表", "其它", "录入医嘱");
			break;
		case R.id.iv_chart:
			// Without a picture the click is ignored.
			if (TextUtils.isEmpty(prenatal.getPicurl())) {
				break;
			}
			String picurl = null;
			// 后台地址与本地地址不一致,需判断一下
			if (prenatal.getPicurl().contains("http")) {
				picurl = prenatal.getPicurl();
			} else {
				picurl = "file://"+prenatal.getPicurl();
			}
			IntentUtil.startImageBrowser(getActivity(), picurl);
			break;
		case R.id.iv_service_b: // 服务入口右
			// Reachable only after initService found a matching entry and attached this listener,
			// so serviceDataEntity is non-null here.
			CommonActivity.launchWebView(context, serviceDataEntity.getB_url());
			StatisticsUtil.onEvent("产检表", "服务入口", "入口右");
			break;
		case R.id.iv_service_a: // 服务入口左
			CommonActivity.launchWebView(context, serviceDataEntity.getA_url());
			StatisticsUtil.onEvent("产检表", "服务入口", "入口左");
			break;
		}
	}

	/**
	 * 设置产检时间
	 */
	private void showPickerDateDialog() {
		DialogDatePickerFragment fragment = new DialogDatePickerFragment("选择日期");
		fragment.setInitDate(prenatal.getCheckDateTime());
		fragment.setOnDateSetListener(new DialogDatePickerFragment.onDateSetListener() {
			@Override
			public void onDateSet(DialogFragment fragment, int year, int month, int dayOfMouth) {
				DateTime selectTime = DateTime.forDateOnly(year, month, dayOfMouth);
				String time = DateUtil.formatMillis((long)DateUtil.toTimestamp(selectTime) * 1000,"yyyy-MM-dd");
				// This is the same week formula as initPrenatal. A day 10 days before the
				// pregnancy start gives -(10)/7 = -1 and is rejected with a toast. Because of
				// truncation, 1 to 6 days before gives 0 and is accepted as week 0.
				int week = -selectTime.numDaysFrom(PeriodInfoManager.getInstance().getPregnancyStage().startDate) / 7;
				// 不能小于末次月经开始时间
				if (week < 0) {
					ToastUtil.showToast("选择范围为孕期开始以后");
				} else {
					// Only tvTime is refreshed here. prenatal is changed in place, and setDate
					// stores the seconds value from toTimestamp before the record is written to
					// the database at once.
					holder.tvTime.setText(time + " 孕" + week + "周");
					// 更改记录日期
					prenatal.setDate(DateUtil.toTimestamp(selectTime));
					// 保存到数据库
					DbUtils.getInstance(context).savePrenatal(prenatal);
				}
			}
		});
		ListUtils.showDialogFragment(getActivity(), fragment, "DialogDatePickerFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned Intent must carry the Prenatal extra. The record is replaced and every
		// record-dependent view is filled again, including the record and edit state.
		if (resultCode == Activity.RESULT_OK){
			prenatal = (Prenatal) data.getSerializableExtra(Prenatal.class.getName());
			initPrenatal();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds this screen's views. Its fields are filled by
	 * PrenatalChartDetailFragment$ViewHolder_ViewBinding through ButterKnife.bind, which the
	 * constructor calls.
	 */
	static class ViewHolder {
		@BindView(R.id.tv_time)
		TextView tvTime;
		@BindView(R.id.ll_time)
		LinearLayout llTime;
		@BindView(R.id.ll_suggest)
		LinearLayout llSuggest;
		@BindView(R.id.tv_suggest)
		TextView tvSuggest;
		@BindView(R.id.iv_chart)
		ImageView ivChart;
		@BindView(R.id.ll_record)
		LinearLayout llRecord;
		@BindView(R.id.tv_project)
		TextView tvProject;
		@BindView(R.id.tv_tips)
		TextView tvTips;
		@BindView(R.id.tv_record)
		TextView tvRecord;

		@BindView(R.id.iv_service_a)
		ImageView ivServiceA;
		@BindView(R.id.iv_service_b)
		ImageView ivServiceB;
		@BindView(R.id.ll_save)
		LinearLayout llSave;

		@BindView(R.id.tv_pregnancy_week)
		TextView tvPregnancyWeek;
		@BindView(R.id.tv_pregnancy_date)
		TextView tvPregnancyDate;
		@BindView(R.id.ll_header)
		LinearLayout llHeader;

		ViewHolder(View rootView) {
			ButterKnife.bind(this, rootView);
		}
	}
}
