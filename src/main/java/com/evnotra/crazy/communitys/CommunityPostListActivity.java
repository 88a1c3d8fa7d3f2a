/*
 * Shows one forum board's thread list with a header of ads and a row of theme filter buttons.
 * onCreate reads the board id, builds the header and loads the board's themes; pull-to-refresh,
 * load-more, the sort popup and the theme buttons then change the shared query fields page, order,
 * sortid and currentPoTheme and call getListData. Each response reaches the handler through
 * sendHandleMessage, which either swaps in a new adapter or appends and re-sorts, then closes the
 * pull view's refresh or load-more state. Joining the group, ad impressions and viewing time are
 * stored locally, and a successful join is returned to the caller on exit.
 */
package com.evnotra.crazy.communitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.entity.AdStatistics;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.EssencePost;
import com.evnotra.crazy.entity.ForumViewsLog;
import com.evnotra.crazy.entity.HysgAdEntity;
import com.evnotra.crazy.entity.PagerAble;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.crazy.utils.AdvertiseManager;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DirectionOnScrollListener;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.ScrollUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.views.OvulationPullDownView.OnPullDownListener;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区--帖子列表界面
 *
 */
public class CommunityPostListActivity extends BaseFragmentActivity implements
		 OnClickListener, OnPullDownListener {

	private static final String TAG = "CommunityPostListActivity";
	/**
	 * Query state read by getListData: page 0 sends no page parameter, order starts at 1
	 * (SORT_NEWREPLY) and sortid 0 omits the sortid parameter.
	 */
	@SuppressWarnings("unused")
	private int page = 0, fid = 0, order = 1, sortid = 0;
	/**
	 * Set only after a successful join and handed back in the result Intent by exitActivity.
	 */
	private boolean is_me = false;// 是否已加入我的群组
	private String fname = "";// 版块名称
	/**
	 * Thread rows shown by the adapter; REFRESH_ALL replaces this reference with the parsed list
	 * and REFRESH_MORE appends to it.
	 */
	private List<CommunityThreadListParcelable> ctps = new ArrayList<CommunityThreadListParcelable>();
	/**
	 * Handler message codes; they share one switch, so each value must differ from the others.
	 */
	private final static int SHOW_TOAST = 50;
	/**
	 * Pull view states kept in refreshType so that REFRESH_HIDE_PULLVIEW knows whether to end a
	 * refresh or a load-more.
	 */
	private final static int REFRESH_TYPE_NONE = -1;
	private final static int REFRESH_TYPE_REFRESH = 1;
	private final static int REFRESH_TYPE_MORE = 2;
	private final static int REFRESH_HIDE_PULLVIEW = 40;
	private final static int REFRESH_ALL = 10;
	private final static int REFRESH_MORE = 20;
	private final static int REFRESH_ADDGRUOPBTN = 30;
	private int refreshType = REFRESH_TYPE_NONE;
	private Button btnRight;
	private CommunityPostAdapter cpa;
	/**
	 * Gates exitActivity: the join flag is returned only when this is true.
	 */
	private boolean hasClickBtnAndJoinGroupSuccessed = false;

	/** 帖子列表精华帖数据 */
	private ArrayList<EssencePost> essencePostList = new ArrayList<EssencePost>();

	/** 精华帖总数 */
	private int essencePostCount = 0;

	/**
	 * Starts the list for board fid; a Context that is not an Activity needs
	 * FLAG_ACTIVITY_NEW_TASK for startActivity to work.
	 */
	public static void launch(Context context, int fid) {
		Intent intent = new Intent(context, CommunityPostListActivity.class);
		intent.putExtra("fid", fid);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Same as launch, but the caller gets the isMyFavGroup result set in exitActivity.
	 */
	public static void launchForResult(Activity context, int fid,
			int requestCode) {
		Intent intent = new Intent(context, CommunityPostListActivity.class);
		intent.putExtra("fid", fid);
		context.startActivityForResult(intent, requestCode);
	}

	private OvulationPullDownView mPullDownView;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle _SavedInstanceState) {
		setContentView(R.layout.community_listview_group_details);
		// A missing extra gives fid 0, and getEssencePost then skips the essence request.
		fid = getIntent().getIntExtra("fid", 0);
		fname = getIntent().getStringExtra("title");
		// The starting theme has typeid 0, so the first load fetches essence posts and sends no
		// typeid.
		currentPoTheme = new CommunityPoTheme(fid, fname);
		initUI();
		loadSortInfo();
		// Starts the first pull-to-refresh, which leads to onRefresh and the first getListData
		// call.
		mPullDownView.refreshView();
		super.onCreate(_SavedInstanceState);
	}

	/**
	 * 加载版块信息
	 */
	private void loadSortInfo() {
		// The board id is appended straight to the themes URL; the parsed themes become the radio
		// buttons in setTheMeUI.
		new RequestTask(null).execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				String url = ApiUrls.FORUM_THEMES + fid;
				String result = HttpClient.getInstance(CommunityPostListActivity.this).doGet(url, null);
				return result;
			}

			@Override
			public void onSuccess(String jsonStr) {
				ArrayList<CommunityPoTheme> list = CommunityPoTheme.getTheMeList(jsonStr);
				setTheMeUI(list);
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle(fname);
		btnRight = (Button) findViewById(R.id.btn_title_right);
		btnRight.setText("排序");
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundDrawable(null);
		btnRight.setTextSize(16.0f);
		btnRight.setOnClickListener(this);

		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_animation);
		rgTheme = (RadioGroup) findViewById(R.id.rg_theme);

		// The join button routes clicks to onClick; the bar around it stays hidden when the board
		// is already saved as a favourite group.
		ViewUtil.findView(this, R.id.community_listview_join_group, this);
		llJoinGroup = ViewUtil.findView(this, R.id.ll_join_group);

		boolean hasMyFocusGroup = BaseFragmentActivity.spfUtil.isFavGroup("" + fid);
		llJoinGroup.setVisibility(hasMyFocusGroup ? View.GONE : View.VISIBLE);

		mPullDownView = (OvulationPullDownView) findViewById(R.id.community_list);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();

		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		llAdHeaderView = setUpAdvertise();
		mListView.addHeaderView(llAdHeaderView);

		cpa = new CommunityPostAdapter(this, ctps, fname);
		mListView.setAdapter(cpa);

		// The list starts empty; the first REFRESH_ALL message replaces this adapter.
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(2);
		mListView.setCacheColorHint(Color.TRANSPARENT);

		// Lets the pull view trigger onMore when the list is scrolled to the bottom.
		mPullDownView.setAutoLoadAtButtom(true);

		ImageButton ibSendPost = ViewUtil.findView(this, R.id.community_post, this);
		setUpPostBtnAnim(ibSendPost);
	}

	private void setUpPostBtnAnim(final ImageButton ibSendPost) {
		// Moves the post button according to scroll direction, so this listener occupies the
		// list's only scroll listener slot.
		mListView.setOnScrollListener(new DirectionOnScrollListener() {

			@Override
			public void onScrollDirectionChange(int direction) {
				ScrollUtil.animateByScrollDirection(ibSendPost, direction);
			}

		});
	}

	Animation hyperspaceJumpAnimation;
	private AutoScrollADDisplayer adDisplayer;
	private LinearLayout llAdHeaderView;
	private View hysgView;

	/**
	 * 设置置顶广告
	 */
	private LinearLayout setUpAdvertise() {
		// The vertical header holds, from top to bottom, the scrolling ad, the optional service
		// entry row and then the text ads, with dividers between them and after the last one.
		LinearLayout group = new LinearLayout(this);

		//顶部完全公条+滚动广告+新加的合围试管娃儿区分割线
		Drawable draEdge = ResourcesCompat.getDrawable(getResources(), R.drawable.lin_dividers_gray, getTheme());
		group.setDividerDrawable(draEdge);
		group.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);

		group.setOrientation(LinearLayout.VERTICAL);

		List<Advertise> advertises = AdvertiseManager.getInstance().getAdvertiseList("groupList", fid);

		// Only text ads become rows here; the scrolling displayer shows the rest of this board's
		// ads.
		for (final Advertise advertise : advertises) {
			if (advertise.isTextAD()) {
				View adTextView = getTextAdView(group, advertise);
				group.addView(adTextView);
			}
		}
		adDisplayer = new AutoScrollADDisplayer(this);

		LinearLayout.LayoutParams adDisplayerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adDisplayer.setLayoutParams(adDisplayerParams);
		AdvertiseManager.getInstance().showAdvertise(adDisplayer, "groupList", fid);
		// Inserted at index 0 after the text ads, so it ends up first; loadHYSGEntry relies on
		// this order.
		group.addView(adDisplayer, 0);

		// Only for board 1929 is the service entry row requested.
		if (isSGYEBoard()) {
			loadHYSGEntry();
		}
		return group;
	}

	/**
	 * 获取置顶文字广告View
	 */
	private View getTextAdView(LinearLayout group, final Advertise advertise) {
		View ad = LayoutInflater.from(this).inflate(R.layout.community_list_stick_ad, group, false);
		TextView adText = (TextView) ad.findViewById(R.id.community_list_stick_text);
		adText.setText(advertise.title);
		adText.setTextColor(getResources().getColor(R.color.community_c3));

		ad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A first tid of 0 means the ad opens its first link in a browser page; any other
				// tid opens that post.
				if (advertise.tid.get(0) == 0) {
					IntentUtil.openUrl(CommunityPostListActivity.this, advertise.links.get(0));

				} else {
					IntentUtil.openPostDetail(CommunityPostListActivity.this, advertise.tid.get(0));
				}
			}
		});
		return ad;
	}

	private void loadHYSGEntry() {
		// Fetches the service entry items; on an empty or null list no row is added, and the error
		// callback shows nothing and returns true.
		new RequestTask(null).execute(this, new TypedRequestCallback<BaseFiledList<HysgAdEntity>>() {

			@Override
			public String requestHttp() {
				return HttpClient.getInstance(getContext()).doGet(ApiUrls.HYSG_ENTRANCES, null);
			}

			@NonNull
			@Override
			public Type getType() {
				return new TypeToken<BaseFiledList<HysgAdEntity>>() {
				}.getType();
			}

			@Override
			public void onSuccess(BaseFiledList<HysgAdEntity> data) {
				onSuccessList(data);
			}

			@Override
			public boolean onError(int errorCode, String errorMsg) {
				return true;
			}

			public void onSuccessList(BaseFiledList<HysgAdEntity> adList) {
				if (adList == null || !ListUtils.isNotEmpty(adList.data)) return;

				// Places the row right after the scrolling ad when it is visible (index 1),
				// otherwise at the top (index 0).
				int postion = adDisplayer.getVisibility() == View.VISIBLE ? 1 : 0;
				hysgView = getHWSGAd(llAdHeaderView, adList.data);
				llAdHeaderView.addView(hysgView, postion);
				// The row is shown only while the selected theme is the service theme; theme
				// clicks toggle it afterwards.
				hysgView.setVisibility(isCurrentTypeHysg() ? View.VISIBLE : View.GONE);
			}

		});
	}

	private boolean isSGYEBoard() {
		return fid == 1929;
	}

	private boolean isCurrentTypeHysg() {
		return currentPoTheme != null && currentPoTheme.isHysgTpye();
	}

	private View getHWSGAd(ViewGroup parent, List<HysgAdEntity> data) {
		LinearLayout hysgView = new LinearLayout(parent.getContext());
		hysgView.setOrientation(LinearLayout.HORIZONTAL);
		hysgView.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		Drawable draEdge = ResourcesCompat.getDrawable(getResources(), R.drawable.lin_dividers_gray, getTheme());
		hysgView.setDividerDrawable(draEdge);

		// Positions are counted from 1 for the statistics label: three entries log positions 1, 2
		// and 3.
		int index = 0;
		for (HysgAdEntity entiry : data) {
			index++;
			View itemView = LayoutInflater.from(this).inflate(R.layout.l_bbs_hysg_ad_item, hysgView, false);
			setupHWSGItemView(itemView, entiry, index);
			hysgView.addView(itemView);
		}
		return hysgView;
	}

	private void setupHWSGItemView(View itemView, final HysgAdEntity entiry, final int index) {
		TextView title = ViewUtil.findView(itemView, R.id.tv_title);
		title.setText(entiry.enter_name);
		TextView desc = ViewUtil.findView(itemView, R.id.tv_desc);
		desc.setText(entiry.enter_content);
		ImageView adImg = ViewUtil.findView(itemView, R.id.iv_ad);
		ImageLoader.getInstance().load(entiry.enter_pic).into(adImg);

		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent("社区V4", "入口",
						"试管婴儿/[服务入口位置" + index + "]");
				IntentUtil.openUrl(getContext(), entiry.enter_link);
			}
		});
	}

	private void initPullDownView() {
		mPullDownView.setShowFooter();
		mPullDownView.setShowHeader();
	}

	@SuppressWarnings("deprecation")
	private void getListData() {
		new RequestTask(null).execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				// Essence posts are loaded within the same request, only for the first two page
				// values and only under the "all" theme (typeid 0).
				if (page < 2 && currentPoTheme.typeid == 0) {
					getEssencePost();
				}
				ArrayMap<String, String> params = new ArrayMap<String, String>();
				params.put("fid", "" + fid);
				params.put("order", "" + order);
				if (page > 0) {
					params.put("page", "" + page);
				}
				if (sortid != 0) {
					params.put("sortid", "" + sortid);
				}
				if (currentPoTheme.typeid != 0) {
					params.put("typeid", "" + currentPoTheme.typeid);
				}
				return HttpClient.getInstance(CommunityPostListActivity.this).doGet(ApiUrls.THREAD_LIST, params);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				getFnameAndSetTitle(result);

				List<CommunityThreadListParcelable> l = new ArrayList<CommunityThreadListParcelable>();
				l = getListData(l, result);
				// Page 0 replaces the whole list; any other page, including the page 1 set by a
				// theme click, is appended to the current list.
				if (page == 0) {
					sendHandleMessage(REFRESH_ALL, l);
				} else {
					sendHandleMessage(REFRESH_MORE, l);
				}
			}

			@Override
			public void onFinally() {
				super.onFinally();
				// Ends the pull view's state even if the request fails; after a successful
				// REFRESH_ALL or REFRESH_MORE, refreshType is already -1, so this second message
				// does nothing.
				sendHandleMessage(REFRESH_HIDE_PULLVIEW, null);
			}
		});
	}

	/**
	 * If the response carries a board name, it is decoded and becomes both the title and the
	 * current theme's name.
	 */
	protected void getFnameAndSetTitle(String result) {
		JSONObject json = JsonUtils.toJsonObject(result);
		if (json != null && json.has("fname")) {
			fname = ListUtils.decode(json.optString("fname"));
			currentPoTheme.setName(fname);
			setTopBarTitle(fname);
		}
	}

	protected void getEssencePost() {
		// Each successful essence fetch replaces essencePostList. A theme switch also clears
		// that list before the next fetch.
		if (currentPoTheme.fid != 0) {// 没有fid时不加载精华帖
			// Runs synchronously inside requestHttp and reports problems only through SHOW_TOAST
			// messages, since it does not touch views directly.
			ArrayMap<String, String> params = new ArrayMap<String, String>(1);
			params.put("fid", "" + currentPoTheme.fid);
			String jsonStr = HttpClient.getInstance(this).doGet(ApiUrls.ESSENCE_THREADS, params);
			// An empty response counts as a connection failure, while a non-zero error code shows
			// the server's message only if it has one.
			if (TextUtils.isEmpty(jsonStr)) {//失败
				sendHandleMessage(SHOW_TOAST, "未能连接到服务器,请稍后再试!");
			} else if (JsonUtils.getErrorCode(jsonStr) == 0) {//成功
				Type t = new TypeToken<BaseFiled<PagerAble<EssencePost>>>() {
				}.getType();
				BaseFiled<PagerAble<EssencePost>> baseFiled = JsonUtil.fromJson(jsonStr, t);
				if (baseFiled != null && baseFiled.data != null) {
					essencePostCount = baseFiled.data.count;
					essencePostList = new ArrayList<EssencePost>(baseFiled.data.list);
				}
			} else {//失败
				String errorMsg = JsonUtils.getErrorMessage(jsonStr);
				if (!TextUtils.isEmpty(errorMsg)) {
					sendHandleMessage(SHOW_TOAST, errorMsg);
				}
			}
		}
	}

	/**
	 * The handler is built in a field initializer and so is bound to the looper of the thread that
	 * creates the activity; messages sent here are handled there.
	 */
	public void sendHandleMessage(int what, Object obj) {
		Message msg = handler.obtainMessage(what);
		msg.obj = obj;
		msg.sendToTarget();
	}

	/**
	 * 解析帖子列表, special 为 2 或 5 的帖子不加入列表
	 */
	public List<CommunityThreadListParcelable> getListData(List<CommunityThreadListParcelable> list, String result) {
		// Items that fail to parse are skipped, and a missing or empty data array returns the list
		// unchanged but sorted.
		JSONObject json = JsonUtils.toJsonObject(result);
		if (json != null) {
			JSONArray data = JsonUtils.getJSONArray(json, "data");
			if (data != null && data.length() > 0) {
				for (int i = 0; i < data.length(); i++) {
					CommunityThreadListParcelable thread = JsonUtil.fromJson(
							JsonUtils.getJSONObject(data, i).toString(), CommunityThreadListParcelable.class);
					if (thread != null && thread.getSpecial() != 2 && thread.getSpecial() != 5) {
						list.add(thread);
					}
				}
			}
		}
		// Sorting uses CommunityThreadListParcelable's natural order, so REFRESH_MORE must sort
		// again after merging pages.
		Collections.sort(list);
		return list;
	}

	/**
	 * 显示主题分类按钮
	 */
	private void setTheMeUI(ArrayList<CommunityPoTheme> list) {
		// A null list leaves the existing buttons untouched; otherwise an "all" theme with sortid
		// and typeid 0 is put first in the caller's list and checked.
		if (list != null) {
			rgTheme.removeAllViews();
			CommunityPoTheme allTheme = new CommunityPoTheme(fid, "全部");
			allTheme.setSortid(0);
			allTheme.setTypeid(0);
			list.add(0, allTheme);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_left);
			for (CommunityPoTheme poTheme : list) {
				RadioButton themeButton = getThemeButton(poTheme, animation);
				rgTheme.addView(themeButton);
			}
			((RadioButton) rgTheme.getChildAt(0)).setChecked(true);
		}
	}

	private RadioButton getThemeButton(final CommunityPoTheme poTheme, Animation animation) {
		RadioButton themeButton = (RadioButton) LayoutInflater.from(this)
				.inflate(R.layout.i_bbs_theme_raido_btn, rgTheme, false);
		// 试管婴儿分类需要显示提示点
		final boolean showPoint = poTheme.isHysgTpye() && spfUtil.isHysgClickDue();
		themeButton.setBackgroundResource(showPoint ? R.drawable.bg_bbs_potheme_point : R.drawable.bg_bbs_potheme);
		themeButton.setText(poTheme.getName());
		themeButton.startAnimation(animation);
		themeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking the theme already selected does nothing; a new theme resets the list
				// and essence data before reloading.
				if (currentPoTheme.typeid != poTheme.typeid) {
					if (showPoint) {
						v.setBackgroundResource(R.drawable.bg_bbs_potheme);
					}
					currentPoTheme = poTheme;
					sortid = poTheme.getSortid();
					// Page 1 sends a page parameter and sends the result down the append path,
					// onto the list just cleared here.
					page = 1;
					if (ctps.size() > 0) {
						ctps.clear();
						cpa.notifyDataSetChanged();
					}
					essencePostList.clear();
					essencePostCount = 0;
					getListData();
					if (hysgView != null) {
						hysgView.setVisibility(isCurrentTypeHysg() ? View.VISIBLE : View.GONE);
					}
					if (isCurrentTypeHysg()) {
						// Choosing the service theme stores the click date, which
						// spfUtil.isHysgClickDue reads the next time the dots are built.
						BaseFragmentActivity.spfUtil.saveHysgClickDate();
					}
				}
			}
		});
		return themeButton;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtil.log(TAG, "handleMessage-->" + msg.what);
			switch (msg.what) {
			case REFRESH_ALL:
				if (msg.obj != null) {
					// Clearing the old list empties the rows still held by the old adapter before
					// the new list and adapter replace them.
					ctps.clear();
					ctps = (List<CommunityThreadListParcelable>) msg.obj;
				}
				/** ctps和essencePostList联合渲染 */
				cpa = new CommunityPostAdapter(CommunityPostListActivity.this, ctps, fname);
				// Essence posts are passed to each new adapter, because the adapter is rebuilt on
				// every full refresh.
				cpa.setEssencePost(essencePostList, essencePostCount);
				mListView.setAdapter(cpa);
				initPullDownView();
				sendEmptyMessage(REFRESH_HIDE_PULLVIEW);
				break;
			case REFRESH_MORE:
				if (msg.obj != null) {
					ctps.addAll((List<CommunityThreadListParcelable>) msg.obj);
					Collections.sort(ctps);// 合并后重新排序
				}
				// The adapter is kept for more pages; its stick-post count is taken again from the
				// merged list.
				cpa.setStickPostNum(ctps);
				cpa.setEssencePost(essencePostList, essencePostCount);
				cpa.notifyDataSetChanged();
				sendEmptyMessage(REFRESH_HIDE_PULLVIEW);
				break;
			case REFRESH_HIDE_PULLVIEW:
				switch (refreshType) {
				case REFRESH_TYPE_REFRESH:
					mPullDownView.refreshComplete();
					break;
				case REFRESH_TYPE_MORE:
					mPullDownView.notifyDidMore();
					break;
				}
				// Resets refreshType so that a repeated hide message leaves the pull view alone.
				refreshType = -1;
				break;
			case REFRESH_ADDGRUOPBTN:
				StatisticsUtil.onEvent("社区V4", "其他", "我的群组'+'");
				is_me = true;// 传递给上个页面,用于刷新我的群组列表
				llJoinGroup.setVisibility(View.GONE);
				break;
			case SHOW_TOAST:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exitActivity();
			break;
		case R.id.btn_title_right:
			showOrderSelectionDialog();
			break;
		case R.id.community_post:// 发帖
			StatisticsUtil.onEvent("社区V2plus", "帖子列表", "发帖");
			// Visitors are sent to login instead of the post editor; the editor gets the selected
			// theme so it can show it.
			if (spfUtil.isVisitor()) {
				LoginUtil.startLogin(this, true);
			} else {
				Intent intent = new Intent(this,CommunitySendPostNewActivity.class);
				intent.putExtra("extra_data_2",currentPoTheme);//传入当前类型,以展示类型
				startActivity(intent);
			}
			break;
		case R.id.community_listview_join_group:// 加入我的群组
			joinMyGroup("" + fid);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exitActivity();
		super.onBackPressed();
	}

	private void exitActivity() {
		Intent data = new Intent();
		// Without a successful join, no result is set, so the caller receives the default canceled
		// result.
		if(hasClickBtnAndJoinGroupSuccessed){// 有点击&&加入成功 再收集回来数据
			data.putExtra("isMyFavGroup", is_me);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	private View llJoinGroup;
	private RadioGroup rgTheme;
	private CommunityPoTheme currentPoTheme;

	/**
	 * 加入我的群
	 */
	private void joinMyGroup(final String fid) {
		// The fid parameter hides the field; the board id arrives here as a string.
		new RequestTask(null).execute(this, new RequestCallback() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<String, String>(1);
				params.put("fid", fid);
				return HttpClient.getInstance(CommunityPostListActivity.this).doPut(ApiUrls.MY_GROUPS, params);
			}

			@Override
			public void onSuccess(String jsonStr) {
				// The bar is hidden through the handler, while the flag and the stored favourite
				// are updated right away.
				handler.sendEmptyMessage(REFRESH_ADDGRUOPBTN);
				hasClickBtnAndJoinGroupSuccessed = true;
				// 记录自己关注了哪个group
				BaseFragmentActivity.spfUtil.updateFavGroup("" + fid, true);
				showToast("成功加入群组");
			}

			@Override
			public boolean onError(int errCode, String errMsg) {
				LogUtil.log(TAG, "joinMyGroupTask-->failed");
				showToast("未能加入群组");
				return true;
			}
		});
	}

	@Override
	public void onRefresh() {
		// Page 0 makes the response replace the list with a new adapter.
		page = 0;
		getListData();
		refreshType = REFRESH_TYPE_REFRESH;
	}

	@Override
	public void onMore() {
		// From page 0 the next request asks for page 2, because the first load without a page
		// parameter already showed the first page; after that the page number goes up by one each
		// time.
		if (page == 0) {
			page = 2;
		} else {
			page += 1;
		}
		getListData();
		refreshType = REFRESH_TYPE_MORE;
	}

	/**
	 * 排序类型 1:最新回复 2:最新发帖 3:热度
	 */
	public final static int SORT_NEWREPLY = 1;
	public final static int SORT_NEWPOST = 2;
	public final static int SORT_HOTPOST = 3;

	@SuppressLint("RtlHardcoded")
	private void showOrderSelectionDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.group_top_right_dialog, null);
		final PopupWindow orderSelectionDialog = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
																   LayoutParams.WRAP_CONTENT);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_dialog_sort);
		// Pre-selects the current order; any value other than 1 to 3 shows "newest reply".
		switch (order) {
		case SORT_NEWREPLY:
			radioGroup.check(R.id.rb_new_reply);
			break;
		case SORT_NEWPOST:
			radioGroup.check(R.id.rb_new_post);
			break;
		case SORT_HOTPOST:
			radioGroup.check(R.id.rb_hot_post);
			break;
		default:
			radioGroup.check(R.id.rb_new_reply);
			break;
		}
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_new_post:
					order = SORT_NEWPOST;
					break;
				case R.id.rb_hot_post:
					order = SORT_HOTPOST;
					break;
				default:
					// Any id other than the two named buttons falls back to SORT_NEWREPLY.
					order = SORT_NEWREPLY;
					break;
				}

				orderSelectionDialog.dismiss();
				// A new order always reloads from page 0, replacing the list.
				page = 0;
				getListData();

			}
		});
		orderSelectionDialog.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		orderSelectionDialog.setOutsideTouchable(true);
		orderSelectionDialog.setFocusable(true);

		// Places the popup 4dp from the right edge and 4dp below the status bar, at the top right
		// near the sort button.
		int px4 = DensityUtil.dip2px(this, 4);
		orderSelectionDialog.showAtLocation(btnRight, Gravity.RIGHT | Gravity.TOP, px4,
											   DensityUtil.getStatusBarHeight() + px4);
	}

	private long comeInTimeMillis = 0;

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
		BzAgent.trackPage(this, "列表页");
		// Logs one impression for the ad the scrolling displayer is showing at resume time, if
		// there is one.
		Advertise advertise = adDisplayer.getAdvertise();
		if (advertise != null) {
			AdStatistics data = new AdStatistics(1, advertise.id, DateUtil.formatDate(DateUtil.now()));
			LogUtil.log("AdStatistics", "CommunityPostListActivity : " + data.toString());
			ListUtils.saveStatistics(data, spfUtil);
		}
		// Start time for saveForumViewsLog; onPause measures from here.
		comeInTimeMillis = System.currentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		saveForumViewsLog();

	}

	private void saveForumViewsLog() {
		//保存日志
		long watchSecond = (System.currentTimeMillis() - comeInTimeMillis) / 1000;
		ForumViewsLog log = new ForumViewsLog(DateUtil.currentTimeSeconds(), fid, 0, 1, watchSecond);
		BaseFragmentActivity.spfUtil.addGroupStatistic(log.toJsonStr());
	}
}
