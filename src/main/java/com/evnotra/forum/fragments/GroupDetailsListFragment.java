/*
 * Shows a group's topic list with theme filter tabs and buttons for posting and rewards. On start,
 * loadData fetches the group's themes on a worker thread. Back on the main thread it stores them,
 * rebuilds the tabs through handler message 0 and loads page 1. Each page load runs
 * LoadPageRunnable on another thread and posts the result back: details is replaced or appended,
 * then message 1 updates the adapter, the progress dialog and the pull view. page, selectedType,
 * details and themeItems are shared by these steps and are changed only on the main thread, while
 * the workers only read them.
 */
package com.evnotra.forum.fragments;

import org.json.JSONObject;
import org.json.JSONArray;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.activitys.PostDetailActivity;
import android.widget.AdapterView;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.GroupDetailsActivity;
import com.evnotra.forum.activitys.LoginActivity;
import com.evnotra.forum.activitys.SendPostActivity;
import com.evnotra.forum.activitys.SendRewardActivity;
import com.evnotra.forum.adapters.GroupDetailsAdapter;
import com.evnotra.forum.po.PoGroupDetail;
import com.evnotra.forum.po.PoGroupPage;
import com.evnotra.forum.po.PoTheme;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.views.PullDownRefreshView;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GroupDetailsListFragment extends Fragment  implements
		View.OnClickListener , PullDownRefreshView.PullDownListener{

	PullDownRefreshView pullView;
	ListView listView;

	/**
	 * This is the list handed to the adapter. It is only cleared or extended inside runnables
	 * posted to handler, so it changes on the main thread just before message 1 calls
	 * notifyDataSetChanged.
	 */
	ArrayList<PoGroupDetail> details = new ArrayList<PoGroupDetail>();
	public GroupDetailsAdapter adapter;

	PoGroupPage groupPage;
	
	ProgressDialog progressDialog;

	/**
	 * Starts at 0 and is always sent as at least 1. It is reset to 1 for each fresh load and
	 * raised by onLoadMore.
	 */
	int page;
	boolean loaded = true;
	
	LinearLayout themeScroll;
	private LinearLayout themeLayout;
	
	ApiClient dataHelper;
	public int pageStep = 2;
	private RelativeLayout refreshLayout;

	/**
	 * Holds the themes from the last theme fetch and is never null after it. It is also passed to
	 * the post and reward screens as the themeList extra.
	 */
	public ArrayList<PoTheme.PoThemeItem> themeItems;

	// @remind 从主題标签中选择一个数值
	public int selectedType = -1;

	private void initViews(View rootView) {
		refreshLayout = (RelativeLayout) rootView.findViewById(R.id.rl_refresh);
		pullView = (PullDownRefreshView) ViewUtils.findView(rootView, R.id.listview);
		pullView.setOnPullDownListener(this);
		listView = pullView.getListView();
		listView = pullView.getListView();
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(2);
		listView.setCacheColorHint(Color.TRANSPARENT);
		ViewUtils.findViewAndClick(rootView, R.id.iv_go_top, this);
		ViewUtils.findViewAndClick(rootView, R.id.btn_post, this);
		ViewUtils.findViewAndClick(rootView, R.id.btn_reward, this);
		themeLayout = (LinearLayout) rootView.findViewById(R.id.ll_theme);
		themeScroll = (LinearLayout) rootView.findViewById(R.id.scorll_theme);
		
		refreshLayout.setOnClickListener(this);
		progressDialog = new DefineProgressDialog(getActivity());
		
		if (getActivity() != null) {
			adapter = new GroupDetailsAdapter(getActivity(),details);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		// The list starts with load-more shown and scrolling disabled. Message 1 re-enables
		// scrolling once a page arrives.
		resetPullView();
	}
	
	private void resetPullView() {
		pullView.onLoadResult(false, 1);
		pullView.showLoadMore();
		pullView.disableScroll();
	}
	
	/**
	 * Prepends an all tab with typeid 0 to themeItems and creates one Button per entry, styling
	 * the first as selected. Each button's tag holds its typeid. All buttons share one tabs array
	 * so a click can restyle every tab. themeItems must be non-null; LoadDataRunnable ensures this
	 * before message 0 is sent.
	 */
	final void rebuildThemeTabs() {
		themeLayout.removeAllViews();
		ArrayList<PoTheme.PoThemeItem> tempThemes = new ArrayList<PoTheme.PoThemeItem>();
		
		PoTheme.PoThemeItem all = new PoTheme.PoThemeItem(0, "全部");
		tempThemes.add(all);
		tempThemes.addAll(themeItems);
		
		Button tabs[] = new Button[tempThemes.size()];
		// One Animation instance is started on every button, so they all run it together.
		Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_left);

		// A single LayoutParams with a 10 pixel left margin is shared by all buttons.
		final LinearLayout.LayoutParams param = DensityUtil.createLayoutParams(getActivity());
		param.setMargins(10, 0, 0, 0);
		
		int size = tempThemes.size();
		for(int i = 0; i < size; i++){
			Button button = new Button(getActivity());
			if(i == 0){
				button.setBackgroundResource(R.drawable.group_theme_click);
				button.setTextColor(getResources().getColor(R.color.white));
			}else{
				button.setBackgroundResource(getResources().getColor(R.color.transparent));
				button.setTextColor(getResources().getColor(R.color.text_gary));
			}

			button.setText(tempThemes.get(i).name);
			
			button.setLayoutParams(param);
			
			tabs[i] = button;
			themeLayout.addView(button);

			button.setTag(tempThemes.get(i).typeid);
			button.startAnimation(anim);
			
			button.setOnClickListener(new ThemeClickListener(this,tabs));
		}	
	}
	
	public void loadPage(int page) {
		loadPageData(page, true);
	}
	
	/**
	 * Shows the progress dialog, which message 1 dismisses, and fetches on a new thread. The first
	 * argument is passed on as the typeid filter; the page number comes from the page field.
	 */
	public void loadPageData(int page, boolean f) {
		progressDialog.show();
		new Thread(new LoadPageRunnable(this, page, f)).start();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// After a page comes back empty the list is marked ending and no further request is made.
		// Otherwise the next page is appended (replace false) under the current filter.
		if(!pullView.isEnding()){
			page++;
			loadPageData(selectedType, false);
		}
		Log.e("test", "onMore:"+pullView.isEnding());
		pullView.updateFooterText();
	}
	
	/**
	 * Created in the field initializer, so it is bound to the looper of the thread that builds the
	 * fragment. The worker runnables post to it to get back onto that thread.
	 */
	public Handler handler = new GroupDetailsHandler(this);

	public void postMessage(int msg) {
		postMessageWithFlag(msg, true);
	}
	
	/**
	 * For message 1, obj carries whether more pages may follow; handleMessage casts it back to
	 * Boolean.
	 */
	public void postMessageWithFlag(int msg, boolean flag) {
		Message message = handler.obtainMessage(msg);
		message.obj = flag;
		handler.sendMessage(message);
	}
	
	public void loadData() {
		progressDialog.show();
		new Thread(new LoadDataRunnable(this)).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			loadData();
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The reward screen is also started with SEND_POST, so a successful post or reward reloads
		// the themes and the first page.
		if(requestCode == MyActivityResultCode.SEND_POST){
			if(resultCode == Activity.RESULT_OK && getActivity() != null){
				loadData();
			}
		}else if(requestCode == MyActivityResultCode.LOGIN_REQUEST){
			// After a successful login the post screen opens directly, with the same extras the
			// post button sends.
			if(resultCode == Activity.RESULT_OK){
				if(getActivity() != null){
					Intent intent = new Intent();
					intent.setClass(getActivity(),SendPostActivity.class);
					intent.putExtra("fid", GroupDetailsActivity.fid);
					intent.putExtra("themeList",themeItems);
					startActivityForResult(intent, MyActivityResultCode.SEND_POST);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.iv_go_top:
			listView.setSelection(0);
			break;
		case R.id.btn_post:
			
			/* 统计发帖键的点击量 */
			MobclickAgent.onEvent(getActivity(),"2_0_"+"发帖键");
			//已登录
			if(getActivity() != null){
				if(LoginUtil.hasLogined(getActivity())){
					intent.setClass(getActivity(),SendPostActivity.class);
					intent.putExtra("fid", GroupDetailsActivity.fid);
					intent.putExtra("themeList",themeItems);
					startActivityForResult(intent, MyActivityResultCode.SEND_POST);
				//未登录
				}else{
					intent.setClass(getActivity(), LoginActivity.class);
					startActivityForResult(intent, MyActivityResultCode.LOGIN_REQUEST);
				}
			}
			break;
		case R.id.btn_reward:
			
			/* 统计发悬赏的点击量 */
			MobclickAgent.onEvent(getActivity(),"2_0_"+"发悬赏");

			// A reward post needs a login and a gold balance of at least 24. Without a login
			// nothing happens.
			if(LoginUtil.hasLogined(getActivity())){
				if(UserInfo.getInstance().gold>=24){
					intent.setClass(getActivity(), SendRewardActivity.class);
					intent.putExtra("fid", GroupDetailsActivity.fid);
					intent.putExtra("themeList",themeItems);
					startActivityForResult(intent, MyActivityResultCode.SEND_POST);
				}else{
					ToastUtils.showToast(getActivity(),"您的金豆数不足24个，不能发布悬赏帖");
				}
			}
			break;
		// Any other view registered here, such as the refresh layout, opens the login screen.
		default:
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, MyActivityResultCode.LOGIN_REQUEST);
			break;
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataHelper = ApiClient.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.listview_group_details, container, false);
		initViews(rootView);
		return rootView;
	}

	/** 点击帖子：打开帖子详情 */
	static class GroupItemClickListener implements AdapterView.OnItemClickListener {
		private final GroupDetailsListFragment fragment;

		GroupItemClickListener(GroupDetailsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header rows shift positions, so the index is corrected first. Clicks outside the
			// details range, such as on header or footer views, are ignored.
			int index = position - fragment.listView.getHeaderViewsCount();
			if (index < 0 || index >= fragment.details.size()) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), PostDetailActivity.class);
			intent.putExtra("tid", fragment.details.get(index).getTid());
			fragment.startActivity(intent);
		}
	}

	/** 点击主题分类：只看这一分类的帖子（typeid 0 为全部），从第一页重新取 */
	static class ThemeClickListener implements View.OnClickListener {
		private final GroupDetailsListFragment fragment;
		private final Button[] tabs;

		ThemeClickListener(GroupDetailsListFragment fragment, Button[] tabs) {
			this.fragment = fragment;
			this.tabs = tabs;
		}

		@Override
		public void onClick(View v) {
			// Every tab is restyled: the clicked one gets the highlight drawable and white text,
			// and the rest lose their background and use gray text.
			for (Button tab : tabs) {
				boolean selected = tab == v;
				tab.setBackgroundResource(selected ? R.drawable.group_theme_click : 0);
				tab.setTextColor(fragment.getResources().getColor(selected ? R.color.white : R.color.text_gary));
			}
			// The tag holds the typeid set in rebuildThemeTabs (0 for all). Changing the filter
			// restarts from page 1 and clears the ending flag so load-more works again.
			fragment.selectedType = (Integer) v.getTag();
			fragment.page = 1;
			fragment.pullView.setEnding(false);
			fragment.loadPageData(fragment.selectedType, true);
		}
	}

	/**
	 * 在后台取一页帖子（thread_list.json：fid、page、typeid）；replace 时替换列表，否则接在后面；
	 * 结果经 handler（1，obj 为是否还有下一页）显示
	 */
	static class LoadPageRunnable implements Runnable {
		private final GroupDetailsListFragment fragment;
		private final int typeid;
		private final boolean replace;

		LoadPageRunnable(GroupDetailsListFragment fragment, int typeid, boolean replace) {
			this.fragment = fragment;
			this.typeid = typeid;
			this.replace = replace;
		}

		@Override
		public void run() {
			if (fragment.getActivity() == null) {
				return;
			}
			// The initial page value of 0 is sent as 1.
			int page = Math.max(fragment.page, 1);
			// Builds, for example, "?fid=12&page=2&typeid=5". typeid is left out when it is 0 or
			// negative.
			String result = HttpClientUtils.get(fragment.getActivity()).doGet(HttpUrlParas.REQUEST_LIST_GROUP_DETAILS
					+ "?fid=" + GroupDetailsActivity.fid + "&page=" + page + (typeid > 0 ? "&typeid=" + typeid : ""));
			// A non-zero error code gives a null object and a null data array; the result list is
			// built either way.
			JSONObject json = ResponseUtils.getErrorCode(result) == 0 ? ResponseUtils.toJsonObject(result) : null;
			JSONArray data = json == null ? null : ResponseUtils.getJSONArray(json, "data");
			final ArrayList<PoGroupDetail> list = PoGroupPage.getGroupDetailList(data);
			// The list change is posted to the main thread, where the adapter reads details.
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					if (replace) {
						fragment.details.clear();
					}
					fragment.details.addAll(list);
					// An empty page sets more to false. That marks the pull view as ending and
					// stops onLoadMore from requesting again.
					fragment.postMessageWithFlag(1, list.size() > 0);
				}
			});
		}
	}

	/** 在后台取小组的主题分类（0），再取第一页帖子 */
	static class LoadDataRunnable implements Runnable {
		private final GroupDetailsListFragment fragment;

		LoadDataRunnable(GroupDetailsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if (fragment.getActivity() == null) {
				return;
			}
			String result = HttpClientUtils.get(fragment.getActivity()).doGet(HttpUrlParas.REQUEST_LIST_THEME + GroupDetailsActivity.fid);
			// A null response leaves themes null, which is turned into an empty list below.
			final PoTheme themes = result == null ? null : GsonUtils.fromJson(result, PoTheme.class);
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					// themeItems is set before message 0 is queued because rebuildThemeTabs reads
					// it. Message 0 runs after this runnable, by which time loadPageData has
					// already started the page fetch.
					fragment.themeItems = themes == null || themes.data == null ? new ArrayList<PoTheme.PoThemeItem>() : themes.data;
					fragment.postMessage(0);
					fragment.page = 1;
					fragment.loadPageData(fragment.selectedType, true);
				}
			});
		}
	}

	/** 0：主题分类已取到；1：一页帖子已取到（obj 为是否还有） */
	static class GroupDetailsHandler extends Handler {
		private final GroupDetailsListFragment fragment;

		GroupDetailsHandler(GroupDetailsListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment has left its activity are dropped.
			if (fragment.getActivity() == null) {
				return;
			}
			if (msg.what == 0) {
				fragment.rebuildThemeTabs();
			} else if (msg.what == 1) {
				// Message 1 closes the dialog and redraws the list from details. It then updates
				// the pull view: ending when the last page was empty, with the row count, loading
				// finished and scrolling enabled.
				fragment.progressDialog.dismiss();
				fragment.adapter.notifyDataSetChanged();
				boolean more = (Boolean) msg.obj;
				fragment.pullView.setEnding(!more);
				fragment.pullView.onLoadResult(more, fragment.details.size());
				fragment.pullView.finishLoading();
				fragment.pullView.enableScroll();
			}
		}
	}

}
