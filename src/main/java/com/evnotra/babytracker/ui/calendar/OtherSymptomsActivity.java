/*
 * Shows a screen where the user ticks symptoms from four fixed groups for one day. launch or
 * launchActivityForResult passes the day's timestamp and a comma-separated list of already-ticked
 * names. onCreate sets the title, then initData reads those extras and builds the groups, and then
 * initView hands the groups, the timestamp and the ticked list to OtherSymptomsAdapter. The ticked
 * list is one shared ArrayList: the adapter's checkboxes change it in place and save each change
 * at once, so this screen only has to close.
 */
package com.evnotra.babytracker.ui.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.OtherSymptomsEntity;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * 其他症状/阴道及分泌物/乳房变化症状/肠胃症状/其他症状
 *
 */

public class OtherSymptomsActivity extends BaseActivity {

	/**
	 * onCreate sets tvTitle right after super.onCreate, so both fields must already be bound by
	 * the time super.onCreate returns.
	 */
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.lrv_1)
	LRecyclerView lrv1;

	/**
	 * Holds the four symptom groups that initData builds, each with a title and its option names,
	 * in display order.
	 */
	private ArrayList<OtherSymptomsEntity> data = new ArrayList<>();
	/**
	 * Names that are currently ticked. The adapter receives this same list object and adds to it,
	 * removes from it and de-duplicates it in place.
	 */
	private ArrayList<String> checkedSymptoms = new ArrayList<>();
	/**
	 * Day key the adapter uses to load and save the State record. It is 0 when the extra is
	 * missing.
	 */
	private int currentTimestamp;

	/**
	 * A context that is not an Activity has no task to start into, and Android refuses the start
	 * without FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void launch(Context context, int timestamp, String otherSymptoms) {
		Intent intent = new Intent(context, OtherSymptomsActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("currentTimestamp", timestamp);
		intent.putExtra("otherSymptoms", otherSymptoms);
		context.startActivity(intent);
	}

	/**
	 * Puts the same two extras as launch, but the start is tied to the calling activity under
	 * requestCode.
	 */
	public static void launchActivityForResult(Activity activity, int timestamp, String otherSymptoms,
											   int requestCode) {
		Intent intent = new Intent(activity, OtherSymptomsActivity.class);
		intent.putExtra("currentTimestamp", timestamp);
		intent.putExtra("otherSymptoms", otherSymptoms);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.activity_other_symptoms;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("症状");
		// initData must run before initView. initData may replace checkedSymptoms with a new list
		// and sets currentTimestamp, and the adapter keeps both values when it is constructed. In
		// the reverse order the adapter would hold the old empty list and timestamp 0.
		initData();
		initView();
	}

	private void initView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		OtherSymptomsAdapter mDataAdapter = new OtherSymptomsAdapter(this, currentTimestamp, checkedSymptoms);
		LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(mDataAdapter);
		lrv1.setLayoutManager(linearLayoutManager);
		lrv1.setAdapter(adapter);
		// The group list is fixed, so pull-to-refresh and load-more are both turned off.
		lrv1.setPullRefreshEnabled(false);
		lrv1.setLoadMoreEnabled(false);
		// A 10dp grey spacer sits above the first group, and a 56dp spacer of the same colour
		// closes the list.
		View headerView = new View(this);
		headerView.setBackgroundColor(Color.parseColor("#F5F5F6"));
		headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(10.0F)));
		adapter.addHeaderView(headerView);

		View footerView = new View(this);
		footerView.setBackgroundColor(Color.parseColor("#F5F5F6"));
		footerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(56.0F)));
		adapter.addFooterView(footerView);

		mDataAdapter.addAll(data);
	}

	private void initData() {
		String otherSymptoms = getIntent().getStringExtra("otherSymptoms");
		currentTimestamp = getIntent().getIntExtra("currentTimestamp", 0);
		// If the extra is null or empty, checkedSymptoms stays empty. Otherwise "a,b" becomes
		// ["a","b"]. The result is copied into an ArrayList because Arrays.asList is fixed-size,
		// and the adapter's add and remove calls would throw on it.
		if (!TextUtils.isEmpty(otherSymptoms)) {
			checkedSymptoms = new ArrayList<>(Arrays.asList(otherSymptoms.split(",")));
		}
		OtherSymptomsEntity otherSymptomsEntity1 = new OtherSymptomsEntity();
		otherSymptomsEntity1.setSymptoms_title("阴道及分泌物");
		otherSymptomsEntity1.setSymptoms(Arrays.asList(
				new String[]{"清澈透明", "乳白色", "褐色分泌物", "瘙痒", "恶臭", "不规则出血", "其他"}));
		data.add(otherSymptomsEntity1);

		OtherSymptomsEntity otherSymptomsEntity2 = new OtherSymptomsEntity();
		otherSymptomsEntity2.setSymptoms_title("乳房变化症状");
		otherSymptomsEntity2.setSymptoms(Arrays.asList(
				new String[]{"乳房肿胀", "溢乳", "乳头变黑", "静脉"}));
		data.add(otherSymptomsEntity2);

		OtherSymptomsEntity otherSymptomsEntity3 = new OtherSymptomsEntity();
		otherSymptomsEntity3.setSymptoms_title("肠胃症状");
		otherSymptomsEntity3.setSymptoms(Arrays.asList(
				new String[]{"胃灼热", "胃酸过多", "消化不良", "便秘", "上腹痛", "下腹痛", "痔疮"}));
		data.add(otherSymptomsEntity3);

		OtherSymptomsEntity otherSymptomsEntity = new OtherSymptomsEntity();
		otherSymptomsEntity.setSymptoms_title("其他症状");
		otherSymptomsEntity.setSymptoms(Arrays.asList(
				new String[]{"疲劳", "尿频", "头痛", "头晕", "牙龈出血", "睡眠困难", "静脉曲张", "抽筋", "鼻塞",
						"呼吸急促", "妊娠纹", "脚部浮肿", "背痛", "假性宫缩", "做梦", "打鼾"}));
		data.add(otherSymptomsEntity);
	}

	/**
	 * Closing is all the back button does, because each tick has already been saved.
	 */
	@OnClick(R.id.tv_back)
	public void onClick() {
		finish();
	}
}
