/*
 * Community home screen: tabs over a ViewPager, built from the app config or from a default list,
 * with the list chosen by the pregnancy flag from PeriodInfoManager. onCreate reads the requested
 * tab and builds the tab list. onCreateView binds the views, wires the adapter, the optional grid
 * switcher panel, the custom tab for column id 2 and the analytics listeners, then fetches the
 * user profile. onResume rebuilds the whole tab setup when the pregnancy flag has changed, and
 * refetches the profile when the stored uid differs. currentTabId holds a column id, not a pager
 * position, and is shared by the pager listeners, setCurrentTab, page tracking and the grid check
 * mark.
 */
package com.evnotra.crazy.communitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.MyDraftBoxActivity;
import com.evnotra.crazy.activity.MyFavoriteActivity;
import com.evnotra.crazy.activity.MyPostOrReplyActivity;
import com.evnotra.crazy.activity.SongZiLingMiaoIndexActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.OwnEntity;
import com.evnotra.crazy.fragments.MainFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.crazy.utils.AnimationEndListener;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DrawableUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommunityHomePage2Fragment extends MainFragment {


	/**
	 * Argument key under which newInstance stores the starting tab's column id; onCreate reads it
	 * back.
	 */
	private static final String WHICH_TAB = "TabPosition";
	/**
	 * Profile from the last successful USER_INFO request, null until one succeeds; it is passed to
	 * the menu popup, and onResume compares its uid with the stored one.
	 */
	private OwnEntity mUserInfo;

	/**
	 * Passing -1 lets initTabsByConfig pick the tab the config marks as default.
	 */
	public static CommunityHomePage2Fragment newInstance(int currentTabId) {
		CommunityHomePage2Fragment fragment = new CommunityHomePage2Fragment();
		Bundle args = new Bundle();
		args.putInt(WHICH_TAB, currentTabId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Column id of the selected tab; it is turned into a pager index only through
	 * adapter.getPositionByTabID.
	 */
	private int currentTabId;
	/**
	 * Pregnancy flag the current tab list was built from.
	 */
	private boolean cachedIsInPregncy = false;// 用于比较状态是否改变

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the id stays 0, so column 0 is requested; the config default is looked
		// up only for -1.
		if (getArguments() != null) {
			currentTabId = getArguments().getInt(WHICH_TAB);
		}

		// Caching this before the tabs are built means onResume compares against the state the tab
		// list was made from.
		cachedIsInPregncy = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();

		initTabsByConfig();
	}

	/**
	 * Replaces currentTabs with a new list each call, which lets onResume rebuild it in place. It
	 * uses config tabs filtered by pregnancy state when the config has a non-empty bbs_tab, and
	 * otherwise the default list.
	 */
	private void initTabsByConfig() {
		currentTabs = new ArrayList<>();
		ConfigEntry configEntry = CrazyApplication.getInstance().getCrazyConfig();
		if (configEntry != null && ListUtils.isNotEmpty(configEntry.bbs_tab)) {
			boolean isPregnant = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
			currentTabs.addAll(configEntry.getBBSTabByState(isPregnant));
		} else {
			currentTabs.addAll(ConfigEntry.BBSTab.getDefaultTabList());
		}

		// With several tabs marked default, the last one in the list wins; with none, currentTabId
		// stays -1.
		if (currentTabId == -1) {
			for (ConfigEntry.BBSTab bbsTab : currentTabs) {
				if (bbsTab.isDefaultTab()) {
					this.currentTabId = bbsTab.column_id;
				}
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View container_view = inflater.inflate(R.layout.fragment_community_home_page2, container, false);
		// Binding must happen first because the setup below reads the bound fields.
		ButterKnife.bind(this, container_view);
		setUpTabAndViwePager(container_view);
		// Posted so the profile request starts only after the view has been returned and attached.
		container_view.post(new Runnable() {
			@Override
			public void run() {
				loadUserInfo();
			}
		});
		return container_view;
	}

	/**
	 * Runs from onCreateView and again from onResume. The adapter must exist before setUpSisterTab
	 * and setCurrentTab, because both map column ids to positions through it.
	 */
	private void setUpTabAndViwePager(View view) {
		((BaseFragmentActivity) getActivity()).setTopBar(view);

		adapter = new TabAdapter(getChildFragmentManager(), currentTabs);
		vpContent.setAdapter(adapter);
		tabLayout.setupWithViewPager(vpContent);

		// Tab widths are known only after layout, so the overflow check and the grid setup are
		// posted to run after it.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				boolean needShowGridView = isNeedShowGridView();
				ibOpen.setVisibility(needShowGridView ? View.VISIBLE : View.GONE);
				if (needShowGridView) {
					setUpGridView();
				}
			}
		});

		setUpSisterTab();// 设置姐姐TAB

		setCurrentTab(currentTabId, false);

		vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Keeping the selection as a column id lets onRefresh and onResume track the page
				// actually shown.
				currentTabId = adapter.getTab(position).column_id;
				// Selecting column 2 saves a flag in SPUtil and clears the dot background from its
				// custom tab view.
				if (currentTabId == 2) {
					//  点击取消红点
					SPUtil.getDefault().setTabSister(true);
					removePointonSisterTab();
				}
			}
		});

		addPageStatic();// 埋点
	}

	/**
	 * TabLayout, as a HorizontalScrollView, holds one strip of tabs, so the last child is that
	 * strip. Example: on a 1080 px screen, a strip whose right edge is at 1300 px overflows, so
	 * the grid button is shown.
	 */
	private boolean isNeedShowGridView() {

		boolean needShow = false;

		View rightView = tabLayout.getChildAt(tabLayout.getChildCount() - 1);
		if (rightView != null && rightView.getRight() > DensityUtil.getScreenWidth(getActivity())) {
			needShow = true;
		}

		return needShow;
	}

	@BindView(R.id.vp_content)
	ViewPager vpContent;
	@BindView(R.id.rl_floder)
	RelativeLayout rlFloder;
	@BindView(R.id.gv_tabs)
	GridView gvTabs;
	@BindView(R.id.ib_open)
	View ibOpen;
	@BindView(R.id.tl)
	TabLayout tabLayout;

	private ArrayList<ConfigEntry.BBSTab> currentTabs;
	private TabAdapter adapter;


	private TextView sisterTabView;// 姐姐TAB

	/**
	 * The grid lists the same tabs with the current one checked. A tap folds the panel and
	 * smooth-scrolls the pager to that tab. A further page listener moves the check mark when the
	 * user swipes instead.
	 */
	private void setUpGridView() {

		TabSwitchAdapter tabsGridViewAdapter = new TabSwitchAdapter(getActivity(), currentTabs);
		tabsGridViewAdapter.setChecked(currentTabId);

		gvTabs.setAdapter(tabsGridViewAdapter);
		gvTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				floderPlane();
				ConfigEntry.BBSTab bbsTab = tabsGridViewAdapter.getItem(position);
				setCurrentTab(bbsTab.column_id, true);
			}
		});

		vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				ConfigEntry.BBSTab bbsTab = adapter.getTab(position);
				tabsGridViewAdapter.setChecked(bbsTab.column_id);
			}
		});
	}

	/**
	 * Only when the adapter has column id 2: that tab's view is replaced by a TextView with 8 dp
	 * side padding and a color state list, and the server is asked whether to show a dot.
	 */
	private void setUpSisterTab() {
		int sisterTabIndex = adapter.getPositionByTabID(2);
		if (sisterTabIndex != -1) {// 如果包含姐姐TAB
			sisterTabView = new TextView(getActivity());
			sisterTabView.setText(adapter.getTab(sisterTabIndex).column_name);
			int horizontalPadding = DensityUtil.dip2px(getActivity(), 8.0F);
			sisterTabView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
			sisterTabView.setTextColor(getResources().getColorStateList(R.color.color_pink_gray));
			TabLayout.Tab tabAt = tabLayout.getTabAt(sisterTabIndex);
			if (tabAt != null) {
				tabAt.setCustomView(sisterTabView);// 添加自定义TAB
				//  请求加载 姐姐TAB是否有红点
				loadSisterPoint();
			}
		}
	}

	/**
	 * Posts the date stored by SPUtil as the "date" parameter; the + "" turns it into a string.
	 */
	private void loadSisterPoint() {
		RequestTask requestTask = new RequestTask(null);
		requestTask.execute(getActivity(), new RequestCallback() {
			@Override
			public String requestHttp() {
				Map<String, String> params = new ArrayMap<>();
				params.put("date", SPUtil.getDefault().getSisterTabOpenDate() + "");
				return HttpClient.getInstance(getActivity().getApplicationContext()).doPost(ApiUrls.BBS_SISTER_POINT, params);
			}

			@Override
			public void onSuccess(String jsonData) {
				JSONObject jo = JsonUtils.toJsonObject(jsonData);
				if (jo != null) {
					// optInt gives 0 when the field is missing, so only an explicit 1 shows the
					// dot; JSON that cannot be parsed also leaves the tab unchanged.
					int result = jo.optInt("point");
					boolean hasPoint = result == 1;
					//  这里开始显示 红点
					if (getActivity() != null && !getActivity().isFinishing() && hasPoint)
						addPointOnSisterTab();
				}
			}

			@Override
			public boolean onError(int errCode, String error) {
				return true;
			}
		});

	}

	/**
	 * Adds one more page listener that reports each selected page twice: to BzAgent through
	 * bzBuryPage, and to StatisticsUtil with one label per column id from 0 to 6; other ids send
	 * nothing here.
	 */
	private void addPageStatic() {
		vpContent.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				ConfigEntry.BBSTab bbsTab = adapter.getTab(position);
				int column_id = bbsTab.column_id;

				bzBuryPage(column_id);

				switch (column_id) {
					case 0:
						StatisticsUtil.onEventBBSV4("接好孕");
						break;
					case 1:
						StatisticsUtil.onEventBBSV4("群组");
						break;
					case 2:
						StatisticsUtil.onEventBBSV4("姐妹");
						break;
					case 3:
						StatisticsUtil.onEventBBSV4("深夜开扒");
						break;
					case 4:
						StatisticsUtil.onEventBBSV4("造人现场");
						break;
					case 5:
						StatisticsUtil.onEventBBSV4("医生有话说");
						break;
					case 6:
						StatisticsUtil.onEventBBSV4("精彩活动");
						break;

				}

			}
		});
	}

	/**
	 * Maps column ids 0 to 6 to page names for BzAgent; any other id sends nothing. It is called
	 * on page change, from onRefresh and from onResume.
	 */
	private void bzBuryPage(int tabId) {
		switch (tabId)//当前是第几页就传入参数
		{
			case 0:
				BzAgent.trackPage(getActivity(), "tab接好孕");
				break;
			case 1:
				BzAgent.trackPage(getActivity(), "tab群组");
				break;
			case 2:
				BzAgent.trackPage(getActivity(), "tab姐妹");
				break;
			case 3:
				BzAgent.trackPage(getActivity(), "tab深夜开扒");
				break;
			case 4:
				BzAgent.trackPage(getActivity(), "tab造人现场");
				break;
			case 5:
				BzAgent.trackPage(getActivity(), "tab医生有话说");
				break;
			case 6:
				BzAgent.trackPage(getActivity(), "tab精彩活动 ");
				break;
		}
	}

	/**
	 * When the views or the adapter are not ready, only the id is stored. A call made after
	 * onCreate is then applied once setUpTabAndViwePager runs.
	 */
	public void setCurrentTab(int tabId, boolean smoothScroll) {
		this.currentTabId = tabId;
		if (vpContent != null && adapter != null) {
			int index = adapter.getPositionByTabID(tabId);
			vpContent.setCurrentItem(index, smoothScroll);
		}
	}

	private void addPointOnSisterTab() {
		if (sisterTabView != null)
			sisterTabView.setBackgroundResource(R.drawable.bg_bbs_tab_point);
	}

	private void removePointonSisterTab() {
		// Resource 0 removes the background, which hides the dot.
		if (sisterTabView != null)
			sisterTabView.setBackgroundResource(0);
	}

	/**
	 * GETs USER_INFO and parses it into BaseFiled<OwnEntity> through the type below. mUserInfo
	 * changes only when both the wrapper and its data are non-null, so a failed or empty response
	 * keeps the previous profile.
	 */
	private void loadUserInfo() {
		RequestTask task = new RequestTask(null);
		task.execute(getActivity(), new TypedRequestCallback() {
			@Override
			public void onSuccess(Object result) {
				handleUserInfo((BaseFiled<OwnEntity>) result);
			}

			@Override
			public String requestHttp() {
				return HttpClient.getInstance(getActivity()).doGet(ApiUrls.USER_INFO, null);
			}

			@Override
			@NonNull
			public Type getType() {
				// An anonymous TypeToken subclass keeps the full generic type for Gson.
				return new TypeToken<BaseFiled<OwnEntity>>() {
				}.getType();
			}

			public void handleUserInfo(BaseFiled<OwnEntity> data) {
				if (data != null && data.data != null) {
					mUserInfo = data.data;
				}
			}

			@Override
			public boolean onError(int errCode, String error) {
				return true;
			}
		});
	}


	/**
	 * Shows application.lastPregPeoples in a white-text popup under the view for three seconds;
	 * nothing happens when the text is empty.
	 */
	private void showLastPrePop(View view) {

		String hyStats = application.lastPregPeoples;
		if (!TextUtils.isEmpty(hyStats)) {


			TextView tv = new TextView(getActivity());
			// Integer division: a 9-character text gives 9 / 2 * 14 + 4 = 60, which is passed as
			// the width argument to the background builder.
			int drawWidth = hyStats.length() / 2 * 14 + 4;
			tv.setBackgroundDrawable(DrawableUtil.createPopupBackground(getActivity(), true, drawWidth));
			tv.setText(hyStats);
			tv.setTextColor(Color.WHITE);

			int padding10dp = DensityUtil.dip2px(getActivity(), 10.0F);

			// With 10 dp as p: sides get p/2, the top gets 1.5p and the bottom gets p.
			tv.setPadding(padding10dp / 2, padding10dp / 2 + padding10dp, padding10dp / 2, padding10dp);

			final PopupWindow popupWindow = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
					.WRAP_CONTENT);
			// A non-null background together with setOutsideTouchable lets a touch outside the
			// popup close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			// 显示位置
			popupWindow.showAsDropDown(view, DensityUtil.dip2px(getActivity(), 4), DensityUtil.dip2px(getActivity(), -4.0F));
			// 记录显示过了
			spfUtil.setHaoYunNumShowDate(DateUtil.formatDate(DateUtil.getToday()));
			// Closes the popup 3000 ms after it is shown.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					popupWindow.dismiss();
				}
			}, 3000);
		}
	}


	// ----------------------------------------------------------------- public

	@Override
	public void onRefresh() {
		// Each refresh logs a display event and tracks the current page.
		StatisticsUtil.onEventBBSV4("展示次数");
		bzBuryPage(currentTabId);
		// Compares today's formatted date with the stored one, so the popup shows at most once a
		// day. The date is saved before showing, so a second refresh on the same day skips it.
		if (!DateUtil.formatDate(DateUtil.getToday()).equals(spfUtil.getShowHaoYunNumDateInBbs())) {   /*显示好孕数提示*/
			spfUtil.setShowHaoYunNumDateInBbs(DateUtil.formatDate(DateUtil.getToday()));
			showLastPrePop(tabLayout);
		}

	}

	@OnClick(R.id.btn_szlm)
	public void doGoToSZLM() {
		StatisticsUtil.onEvent("社区V4", "入口", "送子灵庙入口");
		startActivity(new Intent(getActivity(), SongZiLingMiaoIndexActivity.class));
	}

	@OnClick(R.id.tv_search)
	public void doGoToSearch() {
		StatisticsUtil.onEvent("社区V4", "其他", "搜索");
		Intent i = new Intent(getActivity(), CommunitySearchActivity.class);
		i.putExtra("txt", "q8q9");
		startActivity(i);
	}

	@OnClick(R.id.ib_open)
	public void openTabPlane() {
		// Raises the panel above its siblings so the slide is drawn over the pager.
		rlFloder.bringToFront();
		// Slides down from one full own height above its final place. The panel is made visible
		// before the animation starts.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		translateAnimation.setDuration(300);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				rlFloder.setVisibility(View.VISIBLE);
			}
		});
		rlFloder.setVisibility(View.VISIBLE);
		rlFloder.startAnimation(translateAnimation);
	}

	@OnClick(R.id.btn_floder)
	public void floderPlane() {
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		translateAnimation.setDuration(300);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				rlFloder.setVisibility(View.GONE);
			}
		});
		rlFloder.startAnimation(translateAnimation);
	}

	@OnClick(R.id.ib_mine)
	public void popupMinePlane(View view) {
		StatisticsUtil.onEvent("社区V4", "入口", "我的");
		MinePlaneUtil.showPopupMenu(getActivity(), view, mUserInfo, new MinePlaneUtil.OnItemClick() {
			@Override
			public void onItemClick(String item) {
				switch (item) {
					case "主题":
						MyPostOrReplyActivity.launch(getActivity(), true);
						StatisticsUtil.onEvent("社区V4", "入口", "我的主题");
						break;
					case "回复":
						MyPostOrReplyActivity.launch(getActivity(), false);
						StatisticsUtil.onEvent("社区V4", "入口", "我的回复");
						break;
					case "草稿":
						startActivity(new Intent(getActivity(), MyDraftBoxActivity.class));
						StatisticsUtil.onEvent("社区V4", "入口", "我的草稿");
						break;
					case "收藏":
						startActivity(new Intent(getActivity(), MyFavoriteActivity.class));
						StatisticsUtil.onEvent("社区V4", "入口", "我的收藏");
						break;
					case "关注":
						FollowListActivity.launch(getActivity(), spfUtil.getUid(), true);
						StatisticsUtil.onEvent("社区V4", "入口", "我的关注");
						break;
					case "粉丝":
						FollowListActivity.launch(getActivity(), spfUtil.getUid(), false);
						StatisticsUtil.onEvent("社区V4", "入口", "我的粉丝");
						break;
					case "浏览记录":
						startActivity(new Intent(getActivity(), RecentViewsActivity.class));
						StatisticsUtil.onEvent("社区V4", "其他", "最近浏览");
						break;
					case "个人资料":
					default:
						UserInfoActivity.lanuch(getActivity(), spfUtil.getUid());
						StatisticsUtil.onEvent("社区V4", "入口", "我的资料");
						break;
				}
			}
		});
	}

	@Override
	public void onTabChanged() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result on to every non-null child fragment, so the pages inside the pager
		// also receive activity results delivered to this fragment.
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fList = getChildFragmentManager().getFragments();
		if (fList != null) {
			for (Fragment f : fList) {
				if (f != null) {
					f.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}


	@Override
	public void onResume() {
		// Tracks the page only when the fragment is visible, so hidden instances add no page
		// views.
		super.onResume();

		if (!isHidden()) {
			bzBuryPage(currentTabId);
		}

		// A refetch happens only when a profile has been loaded and its uid differs from the
		// stored one; if the first load never succeeded, mUserInfo is null and nothing is retried
		// here.
		boolean needRefresh = mUserInfo != null && mUserInfo.uid != spfUtil.getUid();
		if (needRefresh) {
			loadUserInfo();
		}


		// When the pregnancy flag differs from the cached one, the tab list is re-read and the
		// pager, tab bar and listeners are set up again on the existing view, keeping
		// currentTabId.
		boolean statusChanged = cachedIsInPregncy != PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
		if (statusChanged) {
			cachedIsInPregncy = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
			initTabsByConfig();// 重新读取TAB
			setUpTabAndViwePager(getView());
		}

	}

	@Override
	public void onActivityFocusChanged(boolean hasFocus) {
	}

}
