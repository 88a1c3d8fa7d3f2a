/*
 * Displays a single antenatal checkup reminder built from an Antenatal record and its
 * AntenatalEntity. Both arrive as serializable intent extras that getIntent writes and initIntent
 * reads back under class-name keys. onViewCreated reads the extras before initView fills the
 * views, and onActivityResult reruns initView when an edit returns successfully. The static launch
 * methods open the screen inside CommonActivity for a result, and launchNext first looks up the
 * current checkup on a background thread, falling back to check order 13.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.AntenatalEntity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.other.DynamicListFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.views.BrochureView;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AntenatalRemindFragment extends BaseFragment {
	/**
	 * Intent extra key telling whether the screen was opened from the overview page; initIntent
	 * reads it and onTvRightClicked acts on it.
	 */
	private static final String IS_PANDECT = "isPandect";
	private Antenatal antenatal;
	private AntenatalEntity antenatalEntity;
	private boolean isPandect;
	@BindView(R.id.tv_back)
	AppCompatImageView tvBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.rl_title)
	RelativeLayout rlTitle;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.rv)
	RecyclerView rv;
	@BindView(R.id.tv_edit)
	TextView tvEdit;
	@BindView(R.id.tv_antenatal_point)
	TextView tvAntenatalPoint;
	@BindView(R.id.tv_antenatal_subject)
	TextView tvAntenatalSubject;
	@BindView(R.id.tv_antenatal_tips)
	TextView tvAntenatalTips;
	@BindView(R.id.tv_strategy)
	TextView tvStrategy;
	@BindView(R.id.tv_suggest)
	TextView tvSuggest;
	@BindView(R.id.bv_jntips)
	BrochureView bvJntips;
	private AntenatalRemindAdapter adapter;

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_antenatal_remind;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initIntent();
		initView();
	}

    @Override
    public void onStart() {
        super.onStart();
        BzAgent.enterPage(context, "产检计划");
    }

    /**
	 * init Intent
	 */
	private void initIntent() {
		// initView dereferences both objects directly, so they must be present; the launch methods
		// here all build the intent with getIntent.
		antenatal = (Antenatal) context.getIntent().getSerializableExtra(Antenatal.class.getName());
		antenatalEntity = (AntenatalEntity) context.getIntent().getSerializableExtra(AntenatalEntity.class.getName());
		isPandect = context.getIntent().getBooleanExtra(IS_PANDECT, false);
	}

	@SuppressLint("SetTextI18n")
	private void initView() {
        CommonUtils.hideBrochureIfFirstTime("antenatal", bvJntips);
		// dateline is in seconds, hence the multiplication by 1000 below. The title takes one of
		// three forms: the pregnancy week when a period covers dateline, the formatted date when
		// none does, and the entity name when dateline is not positive.
		long dateline = antenatal.getDateline();
		if (dateline > 0) {
			Period period = PeriodManager.getInstance().getPeriodAt(dateline);
			if (period == null) {
				tvTitle.setText(DateUtils2.formatMillis(dateline * 1000, "yyyy-MM-dd")
						             + " | " + antenatalEntity.getCheck_name());
			} else {
				int pregnancyWeeks = CommonUtils.getPregnancyWeeks(period, dateline);
				tvTitle.setText("孕" + pregnancyWeeks + "周 | " + antenatalEntity.getCheck_name());
			}
		} else {
			tvTitle.setText(antenatalEntity.getName() + " | " + antenatalEntity.getCheck_name());
		}
		// The check time is snapped to the start of its day, treated as seconds and converted to
		// milliseconds before formatting as yyyy-MM-dd.
		String format = DateUtils2.formatMillis(DateUtils2.dayStartOf(antenatal.getCheckDateTime()) * 1000L, "yyyy-MM-dd");
		tvTime.setText(format);
		tvSuggest.setText(antenatal.getSuggest());
		// A new adapter is built on every call, so rerunning initView after an edit replaces the
		// image list instead of appending to it.
		adapter = new AntenatalRemindAdapter(context, CommonUtils.parseLocalMedia(antenatal.getPic_url() + ""));
		rv.setAdapter(adapter);
		rv.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
		// The horizontal image strip is hidden when the parsed media list is empty.
		rv.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
		tvAntenatalPoint.setText(antenatalEntity.getPoint());
		tvAntenatalSubject.setText("产检项目:\n" + antenatalEntity.getProject());
		tvAntenatalTips.setText("产检贴士:\n" + antenatalEntity.getTips());
	}

	@OnClick(R.id.tv_back)
	public void onTvBackClicked() {
		context.finish();
	}

	@OnClick(R.id.tv_right)
	public void onTvRightClicked() {
		BzAgent.enterPageWithExt(context, "产检计划", "计划总览页");
		// When the screen was opened from the overview, finishing returns to that overview instead
		// of stacking a second one.
		if (isPandect) {
			context.finish();
		} else {
			AntenatalPandectActivity.launch(context);
		}
	}

	@OnClick(R.id.tv_edit)
	public void onTvEditClicked() {
		BzAgent.enterPageWithExt(context, "产检计划", "编辑");
		// The edit screen's result comes back through onActivityResult below.
		AntenatalEditFragment.launchForResult(context, antenatal);
	}

	@OnClick(R.id.tv_bscan)
	public void onTvBScanClicked() {
		// The URL path ends with the entity's gravidity week, so week 20 gives a path ending in
		// /Ultrasonography/20.
		WebViewFragment.launch(context, ServerUrls.mobileUrl + "/app/yunji/Ultrasonography/" + antenatalEntity.getGravidity_week());

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful edit refreshes the screen; any other result leaves it as it is.
		if (resultCode == Activity.RESULT_OK) {
			// Without returned data the record is reloaded from the repository by its check order;
			// otherwise the edited record from the extras replaces it. antenatalEntity is not
			// refreshed, so the names and texts it supplies stay as they were at launch.
			if (data == null) {
				antenatal = RecordRepository.getInstance(context).getAntenatalByCheckOrder(antenatal.getCheck_order());
			} else {
				antenatal = (Antenatal) data.getSerializableExtra(Antenatal.class.getName());
			}
			// Passes the same result up so the screen that launched this one can refresh too.
			context.setResult(Activity.RESULT_OK, data);

			initView();
		}

	}

	@OnClick(R.id.ll_strategy)
	public void onLlStrategyClicked() {
		BzAgent.enterPageWithExt(context, "产检计划", "动态列表");
		DynamicListFragment.launch(context, 1, "产检计划");
	}

	@Override
	public void onDestroyView() {
		BzAgent.enterPageWithExt(context, "产检计划", "返回");
		super.onDestroyView();
	}

	/**
	 * 跳转到下次产检提醒
	 */
	public static void launchNext(Activity activity) {
		// The dialog is shown before the lookup starts. It is dismissed on the worker thread when
		// nothing is found, or on the main thread just before the screen launches.
		LoadingDialog loadingDialog = DialogUtils.showLoadingDialog(activity, "正在加载...");
		loadingDialog.show();
		Observable.create(emitter -> {
			Antenatal antenatalToShow = AntenatalSchedule.getCurrentAntenatal();
			if (antenatalToShow == null) { // 如果没有,则首次时间为13周
				antenatalToShow = RecordRepository.getInstance(activity).getAntenatalByCheckOrder(13);
			}
			// If neither lookup finds a record, nothing is emitted and no screen opens.
			if (antenatalToShow == null) {
				loadingDialog.dismiss();
			} else {
				emitter.onNext(antenatalToShow);
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ToastErrorListener() {
					@Override
					public void onNext(Object o) {
						super.onNext((Antenatal) o);
						loadingDialog.dismiss();
						// Results are observed on the main thread, so the activity launch happens
						// there.
						AntenatalRemindFragment.launch(activity, ((Antenatal) o), false);
					}
				});
	}

	public static void launch(Activity context, Antenatal antenatal) {
		launch(context, antenatal, false);
	}

	public static void launch(Activity context, Antenatal antenatal, boolean isPandect) {
		// Started for a result with request code 0, so the caller receives the RESULT_OK this
		// screen sets after an edit.
		CommonActivity.launchActivityForResult(context, AntenatalRemindFragment.class, getIntent(antenatal, isPandect), 0);
	}

	@NonNull
	public static Intent getIntent(Antenatal antenatal, boolean isPandect) {
		Intent intent = new Intent();
		// These keys must match the ones initIntent reads.
		intent.putExtra(AntenatalEntity.class.getName(), antenatal.getAntenatalEntity());
		intent.putExtra(Antenatal.class.getName(), antenatal);
		intent.putExtra(IS_PANDECT, isPandect);
		return intent;
	}

    @OnClick({R.id.iv_title_tips, R.id.tv_title})
    public void onViewClicked(View view) {
        // Both the title and the tips icon open the brochure; the switch has no other cases, so
        // any other id does nothing.
        switch(view.getId()){
            case R.id.iv_title_tips:
            case R.id.tv_title:
            	BzAgent.enterPageWithExt(context, "产检计划", "查看锦囊");
                bvJntips.show();
        }
    }
}
