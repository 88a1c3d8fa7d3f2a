/*
 * Drives the forum home screen: a row of five tabs above one pull-to-refresh list, which shows
 * either category content with ads or the user's recently viewed posts. A refresh or a tab click
 * starts a background loader thread. The loader fetches JSON over HTTP and hands its result back
 * through the handler, so list fields are replaced only on the handler's thread. Tabs one to four
 * pick an index into the fetched category list, and showTab rebuilds the home adapter from that
 * entry; tab five loads recents instead. Row clicks map a list position back to a post id and open
 * the detail screen.
 */
package com.evnotra.forum.fragments;

import android.widget.Toast;
import com.google.gson.reflect.TypeToken;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.activitys.PostDetailActivity;
import com.evnotra.crazy.entity.BaseFiledList;
import android.widget.AdapterView;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.CommunitySelectPostPopupWindow;
import com.evnotra.forum.activitys.LoginActivity;
import com.evnotra.forum.activitys.SearchActivity;
import com.evnotra.forum.adapters.HomeListAdapter;
import com.evnotra.forum.adapters.RecentListAdapter;
import com.evnotra.forum.po.PoAd;
import com.evnotra.forum.po.PoHomeContent;
import com.evnotra.forum.po.PoMainHome;
import com.evnotra.forum.po.PoRecent;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.Constant;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.evnotra.forum.widget.DragHeadListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Acts as its own click listener for every tab and button and as the list's refresh listener;
 * onRefresh reloads whichever mode recentSelected names, and onLoadMore does nothing.
 */
public class MainHomeFragment extends Fragment implements View.OnClickListener,
		DragHeadListView.RefreshListener {
	DragHeadListView listView;
	private RelativeLayout tabOneLayout;
	private RelativeLayout tabTwoLayout;
	private RelativeLayout tabThreeLayout;
	private RelativeLayout tabFourLayout;
	private RelativeLayout tabFiveLayout;

	private Button searchButton;
	TextView tabOneText;
	TextView tabTwoText;
	TextView tabThreeText;
	TextView tabFourText;
	private TextView tabFiveText;
	private ImageButton sendPostButton;
	private ImageView noLoginImage;// 未登陆的时候用来占位的图片

	/**
	 * Replaced rather than refilled by showTab, so the adapter is handed the new list each time
	 * through setAdList.
	 */
	private ArrayList<PoAd> ads;
	ArrayList<PoHomeContent> homeContents;// 除广告外的主页内容
	HomeListAdapter homeAdapter;
	public RelativeLayout rightTitleLayout;

	/**
	 * Category entries from the last successful home fetch; while it is empty, showTab skips its
	 * rebuild.
	 */
	ArrayList<PoMainHome> mainHomes = new ArrayList<PoMainHome>();
	/**
	 * Index into mainHomes: tabs one to four map to 0 to 3. It survives a fetch, so a reload
	 * redisplays the same category.
	 */
	int selectedIndex = 0;
	ProgressDialog progressDialog;
	/**
	 * Replaced whole on the handler thread by RecentDataLoader before message 1 is sent.
	 */
	ArrayList<PoRecent> recents = new ArrayList<PoRecent>();
	RecentListAdapter recentAdapter;
	/**
	 * Decides which loader onRefresh runs, which success message the handler acts on, and which
	 * list a row click reads.
	 */
	boolean recentSelected = false;// 标识是否为最近浏览tab被选中

	/**
	 * Stays 0 until a tab is picked; onActivityResult checks it to reload recents after a login
	 * made while tab five was current.
	 */
	int selectedTabId = 0;// 保存当前选中tab的id

	private String userId; // 保存用户ID
	/**
	 * Cut to its first comma-separated part in onCreate; onActivityCreated opens tab two for "2"
	 * and tab three for "3", and any other value leaves tab one.
	 */
	private String initialTab;
	com.evnotra.forum.utils.account.ApiClient settingsHelper;

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that built it, and
	 * loader results run there.
	 */
	public Handler handler = new MainHomeHandler(this);

	private void initViews(View view) {
		TextView title = (TextView) view.findViewById(R.id.tv_title);

		// Outside the product environment the title gets the push prefix, so test builds are told
		// apart on screen.
		if (com.evnotra.forum.http.HttpUrlParas.environment != com.evnotra.forum.http.HttpUrlParas.ENVIRONMENT_PRODUCT) {
			title.setText(com.evnotra.forum.http.HttpUrlParas.PUSH_PREFIX + "热门");
		}

		tabOneLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_one);// 备孕tab
		tabTwoLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_two);// 孕子tab
		tabThreeLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_three);
		tabFourLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_four);
		tabFiveLayout = (RelativeLayout) view.findViewById(R.id.rl_tab_five);

		tabOneText = (TextView) view.findViewById(R.id.tv_tab_one);// 备孕按钮
		tabTwoText = (TextView) view.findViewById(R.id.tv_tab_two);// 孕子按钮
		tabThreeText = (TextView) view.findViewById(R.id.tv_tab_three);
		tabFourText = (TextView) view.findViewById(R.id.tv_tab_four);
		tabFiveText = (TextView) view.findViewById(R.id.tv_tab_five);
		searchButton = (Button) view.findViewById(R.id.btn_search);
		sendPostButton = (ImageButton) view.findViewById(R.id.btn_send_post);
		rightTitleLayout = (RelativeLayout) view
				.findViewById(R.id.rl_right_title);

		listView = (DragHeadListView) view.findViewById(R.id.listview);
		noLoginImage = (ImageView) view.findViewById(R.id.iv_no_login);
		bindListeners();
	}

	/**
	 * 改变选中tab的背景和颜色
	 * 
	 * @param id
	 *            :被选中的tab的id,如R.id.rl_tab_one
	 */
	private void updateTabStyle(int id) {
		// Exactly one tab gets the clicked background and pink text, and the other four get the
		// normal background and grey text; an id outside the five leaves every tab as it was.
		if (id == R.id.rl_tab_one) {
			tabOneLayout.setBackgroundResource(R.drawable.home_tab_click_bg);
			tabTwoLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabThreeLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabFourLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabFiveLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);

			tabOneText.setTextColor(getResources().getColor(R.color.text_pink));
			tabTwoText.setTextColor(getResources().getColor(R.color.text_gary));
			tabThreeText
					.setTextColor(getResources().getColor(R.color.text_gary));
			tabFourText
					.setTextColor(getResources().getColor(R.color.text_gary));
			tabFiveText
					.setTextColor(getResources().getColor(R.color.text_gary));
		} else if (id == R.id.rl_tab_two) {
			tabOneLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabTwoLayout.setBackgroundResource(R.drawable.home_tab_click_bg);
			tabThreeLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabFourLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabFiveLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);

			tabOneText.setTextColor(getResources().getColor(R.color.text_gary));
			tabTwoText.setTextColor(getResources().getColor(R.color.text_pink));
			tabThreeText
					.setTextColor(getResources().getColor(R.color.text_gary));
			tabFourText
					.setTextColor(getResources().getColor(R.color.text_gary));
			tabFiveText
					.setTextColor(getResources().getColor(R.color.text_gary));
		} else if (id == R.id.rl_tab_three) {
			tabOneLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabTwoLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabThreeLayout.setBackgroundResource(R.drawable.home_tab_click_bg);
			tabFourLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabFiveLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);

			tabOneText.setTextColor(getResources().getColor(R.color.text_gary));
			tabTwoText.setTextColor(getResources().getColor(R.color.text_gary));
			tabThreeText
					.setTextColor(getResources().getColor(R.color.text_pink));
			tabFourText
					.setTextColor(getResources().getColor(R.color.text_gary));
			tabFiveText
					.setTextColor(getResources().getColor(R.color.text_gary));
		} else if (id == R.id.rl_tab_four) {
			tabOneLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabTwoLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabThreeLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabFourLayout.setBackgroundResource(R.drawable.home_tab_click_bg);
			tabFiveLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);

			tabOneText.setTextColor(getResources().getColor(R.color.text_gary));
			tabTwoText.setTextColor(getResources().getColor(R.color.text_gary));
			tabThreeText
					.setTextColor(getResources().getColor(R.color.text_gary));
			tabFourText
					.setTextColor(getResources().getColor(R.color.text_pink));
			tabFiveText
					.setTextColor(getResources().getColor(R.color.text_gary));
		} else if (id == R.id.rl_tab_five) {
			tabOneLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabTwoLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabThreeLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabFourLayout.setBackgroundResource(R.drawable.home_tab_normal_bg);
			tabFiveLayout.setBackgroundResource(R.drawable.home_tab_click_bg);

			tabOneText.setTextColor(getResources().getColor(R.color.text_gary));
			tabTwoText.setTextColor(getResources().getColor(R.color.text_gary));
			tabThreeText
					.setTextColor(getResources().getColor(R.color.text_gary));
			tabFourText
					.setTextColor(getResources().getColor(R.color.text_gary));
			tabFiveText
					.setTextColor(getResources().getColor(R.color.text_pink));
		}
	}

	private void bindListeners() {
		tabOneLayout.setOnClickListener(this);
		tabTwoLayout.setOnClickListener(this);
		tabThreeLayout.setOnClickListener(this);
		tabFourLayout.setOnClickListener(this);
		tabFiveLayout.setOnClickListener(this);

		searchButton.setOnClickListener(this);
		sendPostButton.setOnClickListener(this);
		noLoginImage.setOnClickListener(this);
		rightTitleLayout.setOnClickListener(this);
		// Built once with the views; loadHomeData shows it and every handler message dismisses it.
		progressDialog = new DefineProgressDialog(getActivity());

		initListView();

	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		// The home adapter starts with two empty lists, so the list is attached before any data
		// arrives; row clicks in both modes go through HomeItemClickListener.
		listView.setOnRefreshListener(this);
		ads = new ArrayList<PoAd>();
		ads.clear();
		homeAdapter = new HomeListAdapter(getActivity(), ads, getActivity());

		homeContents = new ArrayList<PoHomeContent>();
		homeContents.clear();
		homeAdapter.setContentList(homeContents);
		listView.setAdapter(homeAdapter);
		homeAdapter.notifyDataSetInvalidated();
		homeAdapter.notifyDataSetChanged();
		listView.hideHeader();
		listView.setOnItemClickListener(new HomeItemClickListener(this));
	}

	// 加载最近浏览的数据
	public void loadRecentData() {
		// Fetches off the UI thread; the result or a failure comes back as handler message 1 or 2.
		new Thread(new RecentDataLoader(this)).start();
	}

	/**
	 * Rebuilds the home list from mainHomes at selectedIndex: content is parsed from jo_content
	 * and merged with jo_content_s when that array is non-empty, and ads come from jo_ads. Once
	 * data exists, the index must be below mainHomes.size(). With no data yet it only stores the
	 * index. In both cases message 0 follows, which closes the dialog and header and reattaches
	 * the home adapter unless recents are showing.
	 */
	public void showTab(int selectedIndex) {
		this.selectedIndex = selectedIndex;

		if (mainHomes.size() > 0) {
			homeContents.clear();
			ads.clear();
			ArrayList<PoHomeContent> homeContents_t = ResponseUtils
					.parseHomeContents(mainHomes.get(this.selectedIndex).getJo_content());
			JSONArray jo_content_s = mainHomes.get(this.selectedIndex)
					.getJo_content_s();
			ads = ResponseUtils.parseAds(mainHomes.get(
					this.selectedIndex).getJo_ads());

			if (jo_content_s != null && jo_content_s.length() > 0)
				homeContents = ResponseUtils
						.mergeHomeContents(jo_content_s, homeContents_t);
			else
				homeContents = homeContents_t;
			homeAdapter.setAdList(ads);
			homeAdapter.setContentList(homeContents);
			homeAdapter.refreshData();
		}
		sendHandlerMessage(0);

	}

	/**
	 * The dialog is shown before the thread starts; HomeDataLoader ends either with message 2 or
	 * by posting showTab, whose message 0 closes it.
	 */
	public void loadHomeData() {
		progressDialog.show();
		new Thread(new HomeDataLoader(this)).start();
	}

	/**
	 * Callable from loader threads, because Handler.sendMessage queues the message for the
	 * handler's own thread.
	 */
	public void sendHandlerMessage(int message) {
		Message m = handler.obtainMessage(message);
		handler.sendMessage(m);
	}

	@Override
	public void onRefresh() {
		// Both branches skip the fetch once the fragment is detached, since the loaders need the
		// activity for their HTTP client.
		if (recentSelected) {
			if (getActivity() != null)
				loadRecentData();
		} else {
			if (getActivity() != null)
				loadHomeData();
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The fetch starts first, so showTab below runs on an empty mainHomes and only records the
		// index. For example, initialTab "3" sets selectedIndex 2, and when HomeDataLoader posts
		// its result it calls showTab(2) to fill the third category.
		if (getActivity() != null)
			loadHomeData();

		selectedIndex = 0;
		if (initialTab != null && !initialTab.equals("")) {
			if (initialTab.equals("2")) {
				selectedIndex = 1;
				tabTwoLayout.requestFocus();
				selectedTabId = R.id.rl_tab_two;
				noLoginImage.setVisibility(View.GONE);
				recentSelected = false;
				updateTabStyle(R.id.rl_tab_two);
				showTab(1);
			} else if (initialTab.equals("3")) {
				selectedIndex = 2;
				tabThreeLayout.requestFocus();
				selectedTabId = R.id.rl_tab_three;
				noLoginImage.setVisibility(View.GONE);
				recentSelected = false;
				updateTabStyle(R.id.rl_tab_three);
				showTab(2);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the login request is handled: after a successful login the placeholder is hidden,
		// and recents are fetched again only when tab five is the current tab, so that list is
		// loaded for the logged-in user.
		if (requestCode == MyActivityResultCode.LOGIN_REQUEST) {
			if (LoginUtil.hasLogined(getActivity())) {
				// 登录成功后
				noLoginImage.setVisibility(View.GONE);
				if (selectedTabId == R.id.rl_tab_five) {
					loadRecentData();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// One intent object serves the search and login branches; tab clicks ignore it.
		Intent i = new Intent();

		if (v.getId() == R.id.rl_tab_one) {

			// Tabs one to four follow the same steps: log the analytics event, remember the tab
			// id, hide the login placeholder, leave recents mode, restyle the tabs, then show
			// category 0 to 3 from data already fetched, without a new request.
			MobclickAgent.onEvent(getActivity(), "2_0_备孕");
			Constant.onEvent("首页", "上方分类Tab", "备孕");
			selectedTabId = v.getId();
			noLoginImage.setVisibility(View.GONE);
			recentSelected = false;
			updateTabStyle(v.getId());
			if (getActivity() != null)
				showTab(0);

		} else if (v.getId() == R.id.rl_tab_two) {

			MobclickAgent.onEvent(getActivity(), "2_0_怀孕");
			Constant.onEvent("首页", "上方分类Tab", "怀孕");

			selectedTabId = v.getId();
			noLoginImage.setVisibility(View.GONE);
			recentSelected = false;
			updateTabStyle(v.getId());
			if (getActivity() != null)
				showTab(1);

		} else if (v.getId() == R.id.rl_tab_three) {

			MobclickAgent.onEvent(getActivity(), "2_0_育儿");
			Constant.onEvent("首页", "上方分类Tab", "育儿");

			selectedTabId = v.getId();
			noLoginImage.setVisibility(View.GONE);
			recentSelected = false;
			updateTabStyle(v.getId());
			if (getActivity() != null)
				showTab(2);
		} else if (v.getId() == R.id.rl_tab_four) {

			MobclickAgent.onEvent(getActivity(), "2_0_女性");
			Constant.onEvent("首页", "上方分类Tab", "女性");

			selectedTabId = v.getId();
			noLoginImage.setVisibility(View.GONE);
			recentSelected = false;
			updateTabStyle(v.getId());
			if (getActivity() != null)
				showTab(3);
		} else if (v.getId() == R.id.rl_tab_five) {

			MobclickAgent.onEvent(getActivity(), "2_0_最近浏览");
			Constant.onEvent("首页", "上方分类Tab", "最近浏览");

			// Tab five fetches recents whether or not the user is logged in, and shows the
			// placeholder image only when nobody is logged in; tapping the placeholder starts the
			// login flow.
			selectedTabId = v.getId();
			recentSelected = true;
			updateTabStyle(v.getId());
			Log.d("test", "recent");
			if (getActivity() != null)
				loadRecentData();
			if (LoginUtil.hasLogined(getActivity()))
				noLoginImage.setVisibility(View.GONE);
			else
				noLoginImage.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_search) {

			MobclickAgent.onEvent(getActivity(), "2_0_搜索");
			Constant.onEvent("首页", "上方分类Tab", "搜索");

			// Started through the activity rather than the fragment, so the result is delivered to
			// the activity's onActivityResult.
			i.setClass(getActivity(), SearchActivity.class);
			getActivity().startActivityForResult(i, MyActivityResultCode.SEARCH);
		} else if (v.getId() == R.id.btn_send_post) {
			// Posting needs a login; otherwise the same login screen as the placeholder opens,
			// with is_main set.
			if (LoginUtil.hasLogined(getActivity())) {
				Constant.onEvent("首页", "上方分类Tab", "发帖");
				startActivity(new Intent(getActivity(),
						CommunitySelectPostPopupWindow.class));
			} else {

				MobclickAgent.onEvent(getActivity(), "2_0_首页登录");
				i.setClass(getActivity(), LoginActivity.class);
				i.putExtra("is_main", true);
				getActivity().startActivityForResult(i, MyActivityResultCode.LOGIN_REQUEST);

			}

		} else if (v.getId() == R.id.iv_no_login) {

			MobclickAgent.onEvent(getActivity(), "2_0_最近浏览登录");
			Constant.onEvent("首页", "上方分类Tab", "最近浏览");

			i.setClass(getActivity(), LoginActivity.class);
			i.putExtra("is_main", true);
			getActivity().startActivityForResult(i, MyActivityResultCode.LOGIN_REQUEST);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settingsHelper = com.evnotra.forum.utils.account.ApiClient
				.getInstance();
		// Concatenating with an empty string turns the cached uid into text, whatever its type.
		userId = "" + CachePreferences.getUid(getActivity());

		// Keeps the part of initialTab before the first comma, e.g. "3,x" becomes "3". If that
		// throws, as when initialTab is still null, initialTab is set to the user id string
		// instead.
		try {
			initialTab = initialTab.split(",")[0];
		} catch (Exception e) {
			initialTab = userId;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_home, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// The list's adapter is built with the view, so its ad auto-scroll ends with it.
		homeAdapter.stopAutoScroll();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/** 0：首页内容已显示；1：最近浏览已取得；2：取数据失败 */
	static class MainHomeHandler extends Handler {
		private final MainHomeFragment fragment;

		MainHomeHandler(MainHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// A message that arrives after the fragment has detached is dropped before it touches
			// any view.
			if (fragment.getActivity() == null) {
				return;
			}
			// Every message, failures included, closes the dialog and the pull header, so the list
			// never stays in its loading state.
			fragment.progressDialog.dismiss();
			fragment.listView.hideHeader();
			// Each success message is applied only while its mode is still selected. For example,
			// recents that arrive after the user switched back to tab one still close the dialog
			// but leave the home adapter attached.
			if (msg.what == 0 && !fragment.recentSelected) {
				fragment.listView.setAdapter(fragment.homeAdapter);
				fragment.homeAdapter.notifyDataSetChanged();
			} else if (msg.what == 1 && fragment.recentSelected) {
				// Created on first use and kept for later loads.
				if (fragment.recentAdapter == null) {
					fragment.recentAdapter = new RecentListAdapter(fragment.getActivity(), fragment.getActivity());
				}
				fragment.recentAdapter.setRecents(fragment.recents);
				fragment.listView.setAdapter(fragment.recentAdapter);
				fragment.recentAdapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				Toast.makeText(fragment.getActivity(), R.string.send_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 在后台取首页各分类（hot_class.json），取到后显示当前分类 */
	static class HomeDataLoader implements Runnable {
		private final MainHomeFragment fragment;

		HomeDataLoader(MainHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if (fragment.getActivity() == null) {
				return;
			}
			// Runs on the loader thread; a non-zero error code from ResponseUtils ends in message
			// 2 and leaves mainHomes unchanged.
			String result = HttpClientUtils.get(fragment.getActivity()).doGet(HttpUrlParas.REQUEST_URL_HOT);
			if (ResponseUtils.getErrorCode(result) != 0) {
				fragment.sendHandlerMessage(2);
				return;
			}
			// Parsed on the loader thread, but assigned to mainHomes and shown only inside the
			// posted runnable, so the UI thread never sees the field change mid-use.
			final ArrayList<PoMainHome> homes = PoMainHome.getMainList(result);
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.mainHomes = homes;
					fragment.showTab(fragment.selectedIndex);
				}
			});
		}
	}

	/** 在后台取最近浏览（user/recviews.json） */
	static class RecentDataLoader implements Runnable {
		private final MainHomeFragment fragment;

		RecentDataLoader(MainHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if (fragment.getActivity() == null) {
				return;
			}
			String result = HttpClientUtils.get(fragment.getActivity()).doGet(HttpUrlParas.RECENT);
			// list is null when the error code is non-zero or when Gson yields null, and both
			// cases become message 2.
			BaseFiledList<PoRecent> list = ResponseUtils.getErrorCode(result) != 0 ? null
					: GsonUtils.<BaseFiledList<PoRecent>>fromType(result, new TypeToken<BaseFiledList<PoRecent>>() {
					}.getType());
			if (list == null) {
				fragment.sendHandlerMessage(2);
				return;
			}
			// Missing data becomes an empty list, so a successful response with no entries shows
			// an empty recents list instead of an error.
			final ArrayList<PoRecent> recents = list.data == null ? new ArrayList<PoRecent>()
					: new ArrayList<PoRecent>(list.data);
			// The field is swapped on the handler thread and message 1 is queued after it, so the
			// handler reads the new list.
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.recents = recents;
					fragment.sendHandlerMessage(1);
				}
			});
		}
	}

	/** 点击一行：打开帖子（首页第 0 行为广告） */
	static class HomeItemClickListener implements AdapterView.OnItemClickListener {
		private final MainHomeFragment fragment;

		HomeItemClickListener(MainHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header views such as the pull header come before adapter rows, so their count is
			// subtracted first.
			int index = position - fragment.listView.getHeaderViewsCount();
			int tid;
			if (fragment.recentSelected) {
				if (index < 0 || index >= fragment.recents.size()) {
					return;
				}
				tid = fragment.recents.get(index).getTid();
			} else {
				// Home rows start with the ad row, so one more is subtracted. With one header
				// view, position 3 gives index 2, then 1, the second content item. Positions out
				// of range, including the header and ad rows, are ignored.
				index = index - 1;
				if (index < 0 || index >= fragment.homeContents.size()) {
					return;
				}
				tid = fragment.homeContents.get(index).getTid();
			}
			// The post id is the only extra the detail screen receives.
			Intent intent = new Intent(fragment.getActivity(), PostDetailActivity.class);
			intent.putExtra("tid", tid);
			fragment.startActivity(intent);
		}
	}

}
