/*
 * Shows a paged list of diary entries grouped by day. When the hosting activity carries the
 * isChecklist extra, it instead shows checklist records from a different endpoint, reshaped into
 * the same diary entity. loadData is called with a page number, and updateUi reads the base
 * class's page to decide whether to replace the list or append to it. On the first page a
 * placeholder for today is put at the top when the newest group is not today, or as the only item
 * when nothing came back. onResume triggers onRefresh, so the list reloads every time the screen
 * comes back to the front.
 */
package com.evnotra.babytracker.ui.calendar.diary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.entity.DiaryListEntity;
import com.evnotra.babytracker.entity.DiaryListEntity.ListBean;
import com.evnotra.babytracker.ui.calendar.diary.CommonDiaryListActivity;
import com.evnotra.babytracker.ui.calendar.diary.DiaryListData;
import com.evnotra.babytracker.ui.calendar.diary.adapter.DairyListAdapter;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 日记列表
 */

public class DiaryListFragment extends BaseRefreshRecyclerFragment<DairyListAdapter>
{
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.iv_right) ImageView ivRight;
	@BindView(R.id.ll) LinearLayout ll;
	
	/**
	 * Starts without the isChecklist extra, so the list opens in diary mode.
	 */
	public static void launch(Context context){
		CommonDiaryListActivity.launch(context, DiaryListFragment.class);
	}
	
	/**
	 * The flag goes into the hosting activity's intent, which is where isChecklist reads it.
	 */
	public static void launchChecklist(Context context){
		Intent intent = new Intent();
		intent.putExtra("isChecklist", true);
		CommonDiaryListActivity.launch(context, DiaryListFragment.class, intent);
	}
	
	@Override protected int getLayoutResource(){
		return R.layout.fragment_diary_list;
	}
	
	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		tvTitle.setText(isChecklist() ? "检查单存档" : "幸福迹");
		rv.setFooterViewColor(R.color.font2, R.color.font2, R.color.transparent);
		// Checklist mode only changes the background. Diary mode shows the animated icon, which
		// opens the book web page and logs an event.
		if( isChecklist() )
			ll.setBackgroundResource(R.drawable.rl_xfj_bg_qb_zs);
		else{
			ivRight.setVisibility(View.VISIBLE);
			ImageLoader.with(context).load(R.drawable.rl_xfj_xfjs_gif).into(ivRight);
			ivRight.setOnClickListener(v -> {
				WebViewFragment.launch(context, ServerUrls.sourceUrl + "activity/yunji/xfjbook/index.html");
				EventTracker.trackEvent("diary", "幸福迹书");
			});
		}
	}
	
	/**
	 * Reloading here picks up entries created, edited or deleted on other screens once the user
	 * returns.
	 */
	@Override public void onResume(){
		super.onResume();
		onRefresh();
	}
	
	/**
	 * Reads from the activity intent rather than fragment arguments, and defaults to false when
	 * the extra is absent.
	 */
	private boolean isChecklist(){
		return context.getIntent().getBooleanExtra("isChecklist", false);
	}
	
	@NonNull @Override protected DairyListAdapter getAdapterInstance(){
		return new DairyListAdapter(context, null);
	}
	
	/**
	 * Both branches stop the swipe refresh when the request completes. On error they call
	 * rv.refreshComplete(0), which reports that no items were loaded.
	 */
	@Override protected void loadData(int page){
		if( isChecklist() )
			ApiFactory.getProgressItem(context, page).subscribe(new ToastErrorListener()
			{
				@Override public void onNext(Object data){
					handleChecklistJson((JsonElement) data);
				}
				
				public void handleChecklistJson(JsonElement result){
					super.onNext(result);
					
					// 把检查单字段改名为日记字段，复用日记列表的解析
					String json = result.toString().replaceAll("checklist_id", "id").replaceAll("report_name", "message").replaceAll("check_time", "diary_time");
					DiaryListEntity entity = new Gson().fromJson(json, DiaryListEntity.class);
					updateUi(entity);
				}
				
				@Override public void onComplete(){
					super.onComplete();
					// Returns early when there is no refresh layout, so completion does not fail.
					if( refresh == null ) return;
					refresh.setRefreshing(false);
				}
				
				@Override public void onError(int code, String msg){
					super.onError(code, msg);
					rv.refreshComplete(0);
				}
			});
		else
			ApiFactory.getDiaryList(context, page).subscribe(new ToastErrorListener()
			{
				@Override public void onNext(Object data){
					handleDiaryList((DiaryListEntity) data);
				}
				
				public void handleDiaryList(DiaryListEntity result){
					super.onNext(result);
					updateUi(result);
				}
				
				@Override public void onComplete(){
					super.onComplete();
					if( refresh == null ) return;
					refresh.setRefreshing(false);
				}
				
				@Override public void onError(int code, String msg){
					super.onError(code, msg);
					rv.refreshComplete(0);
				}
			});
	}
	
	/**
	 * Groups entries by calendar day. The LinkedHashMap keeps groups in the order their first
	 * entry arrives. For example, entries on day A, day A and day B give two groups, with A
	 * holding two beans.
	 */
	private void updateUi(DiaryListEntity entity){
		List<ListBean> list = entity.getList();
		int size = list.size();
		Map<String, DiaryListData> linkedHashMap = new LinkedHashMap<>();
		for( int i = 0; i < size; i++ ){
			ListBean bean = list.get(i);
			// diary_time is in seconds, and multiplying by 1000L makes the product a long, so it
			// does not overflow int. The key includes the year, so the same month and day in
			// different years stay in separate groups.
			String key = DateUtils2.formatMillis(bean.getDiary_time() * 1000L, "yyyy MM月dd");
			DiaryListData data = linkedHashMap.get(key);
			if( data == null )
				linkedHashMap.put(key, new DiaryListData(bean));
			else
				data.getList().add(bean);
		}
		Iterator<Entry<String, DiaryListData>> iterator = linkedHashMap.entrySet().iterator();
		ArrayList<DiaryListData> traverseList = new ArrayList<>();
		while( iterator.hasNext() )
			traverseList.add(iterator.next().getValue());
		if( page == 1 ){
			String field = "";
			// Builds the label for the placeholder. Phase 0 uses pregnancy age, but past day 280
			// it becomes an overdue count: on day 285, diff is -5 and the label is 留级5天. Phase 1
			// uses baby age. Phases 2 and 3, and any other value, leave it empty.
			switch( CommonUtils.getCurrentPhase() ){
				case 0:
					field = CommonUtils.formatPregnancyAgeCode((int) (System.currentTimeMillis() / 1000l));
					int diff = 280 - CycleCalculator.getInstance().getPregnancyDay();
					if( diff < 0 )
						field = "留级" + Math.abs(diff) + "天";
					break;
				case 1:
					field = CommonUtils.getBabyAgeText(BabyInfoStore.getCurrentDayIndex());
					break;
				case 2:
				case 3:
					field = "";
					break;
			}
			// The two checks cannot both fire, because after this insert the list is no longer
			// empty. This one adds a noData entry for today only above existing groups.
			if( traverseList.size() > 0 && !traverseList.get(0).isToday() ){
				ListBean trafficBean = new ListBean();
				trafficBean.setDiary_time((int) (System.currentTimeMillis() / 1000l));
				trafficBean.setField(field);
				DiaryListData data = new DiaryListData(trafficBean);
				data.setNoData(true);
				traverseList.add(0, data);
			}
			// With no entries at all, the single placeholder is also marked empty, which lets the
			// adapter tell it apart from the case where today merely has no entry.
			if( traverseList.size() == 0 ){
				ListBean trafficBean = new ListBean();
				trafficBean.setDiary_time((int) (System.currentTimeMillis() / 1000l));
				trafficBean.setField(field);
				DiaryListData data = new DiaryListData(trafficBean);
				data.setNoData(true);
				data.setEmpty(true);
				traverseList.add(0, data);
			}
			// Only page 1 gets a placeholder and replaces the adapter contents. Later pages are
			// appended as they arrive.
			adapter.replaceAll(traverseList);
		}else
			adapter.addAll(traverseList);
		// Reports the number of day groups, including any placeholder, not the number of raw
		// entries.
		rv.refreshComplete(traverseList.size());
	}
}
