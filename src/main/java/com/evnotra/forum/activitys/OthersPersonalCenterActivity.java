/*
 * Shows another user's profile: a header with name, level, avatar and four counts, a tab of that
 * user's topics in a ListView, and a tab of their friends in a grid, plus buttons for private chat
 * and for adding or removing a friend. onCreate reads uid from the extras, and initUI builds both
 * list views in code and starts the friend and topic loads; loadUserInfo then fills the header.
 * Each load shows the shared progressDialog and runs a nested AsyncTaskCallable whose onPost
 * dismisses it and writes results back into the activity's fields. switchTab decides which of the
 * two views sits in containerLayout, and showTopics records that choice for the shared scroll
 * listener.
 */
package com.evnotra.forum.activitys;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.NameValuePair;
import com.google.gson.reflect.TypeToken;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.account.AvatarUrl;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.crazy.entity.BaseFiledList;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.FriendItemBuilder;
import com.evnotra.forum.adapters.TopicItemBuilder;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.FriendInfo;
import com.evnotra.forum.po.TopicInfo;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.views.MyGridView;
import com.evnotra.forum.widget.CircleImageView;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class OthersPersonalCenterActivity extends BaseActivity {
	// ==============data=================
	int uid;
	/**
	 * Shared by every task; created in initUI, so no load may start before initUI has run.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Filled by UserInfoTask and passed to the private chat screen as "tousername"; empty until
	 * the info request succeeds.
	 */
	String userName = "";

	// ==============ui=====================
	private RelativeLayout mainLayout;
	private Button backButton;
	private TextView titleView;
	/**
	 * Its text doubles as the friendship state: onClick checks it for "加为" to decide between
	 * adding and deleting.
	 */
	TextView friendStatusView;

	CircleImageView avatarView;
	TextView nameView;
	TextView levelView;
	private Button sendButton;

	private RelativeLayout addFriendLayout;
	private TextView hisTopicTab;
	private TextView hisFriendTab;
	private RelativeLayout containerLayout;
	/**
	 * Which tab is showing; the scroll listener reads it to choose between loadTopics and
	 * loadGridData.
	 */
	boolean showTopics = true;

	ListView topicList;
	/**
	 * Next topic page to request; starts at 1 and advances only after a successful topics load, so
	 * a failed request retries the same page.
	 */
	int topicPage = 1;
	/**
	 * Accumulates topics across pages; the adapter is pointed at this list after each load.
	 */
	List<TopicInfo> topics = new ArrayList<TopicInfo>();
	CommonAdapter<TopicInfo> topicAdapter = null;
	
	/**
	 * Set by UserTopicsTask: true when the last topics page had items, false when a load returned
	 * nothing. The scroll listener checks it only in the grid branch.
	 */
	boolean hasMore;
	private MyGridView friendGrid;
	/**
	 * Cleared and refilled by each friends load rather than appended to.
	 */
	List<FriendInfo> friends = new ArrayList<FriendInfo>();
	CommonAdapter<FriendInfo> friendAdapter = null;

	/**
	 * Filled by UserInfoTask with threads, posts, friends and credits, in that order.
	 */
	TextView stat1, stat2, stat3, stat4;
	int topicCount = 0;
	int friendCount = 0;
	
	/**
	 * Cleared when a load's result arrives, then set again only when a load is
	 * started.
	 */
	private boolean isLoading = false;
	/**
	 * One listener serves both the grid and the topic list; it tells them apart by comparing the
	 * view against friendGrid and topicList.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Both SCROLL_STATE_IDLE and SCROLL_STATE_TOUCH_SCROLL pass this test; only a fling is
			// skipped.
			if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING){//滑动惯性切换到静滑动
				if(isLoading)
					return;
				Log.d("@@","showTopics="+showTopics+" isLoading="+isLoading);
				
				if(view == friendGrid){
					// The grid needs both hasMore and its last item on screen; the loader called
					// depends on showTopics, not on which view scrolled.
					if(hasMore && checkEndGridViewState(true)){
						//到底了，而且还有数据，加载更多
						isLoading = true;
						if(showTopics)
							loadTopics();
						else
							loadGridData();
					}
				}else if(view == topicList){
					Log.d("@@","topicList");
					// The topic list needs only to be at its end, without the hasMore check.
					if(checkEndListViewState(true)){
						Log.d("@@","checkEndListViewState");
						isLoading = true;
						if(showTopics)
							loadTopics();
						else
							loadGridData();
					}
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		}
	};
	SlidingUpPanelLayout slidingLayout;
	private SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
		
		@Override
		public void onPanelSlide(View panel, float slideOffset) {
		}
		
		@Override
		public void onPanelExpanded(View panel) {

		}
		
		@Override
		public void onPanelCollapsed(View panel) {

		}
		
		@Override
		public void onPanelAnchored(View panel) {
			
		}

		@Override
		public void onPanelHidden(View panel) {
		}
	};
	View line;
	boolean hasFlagH;

	/**
	 * Only one of the two views is attached at a time; removeAllViews comes first because adding a
	 * view that already has a parent throws IllegalStateException.
	 */
	private void switchTab(boolean showTopic) {
		if (showTopic) {
			hisTopicTab.setBackgroundResource(R.drawable.psn_tab_btn_underline);
			hisFriendTab.setBackgroundResource(R.drawable.tra_bg);
			containerLayout.removeAllViews();
			containerLayout.addView(topicList);
		} else {
			hisFriendTab.setBackgroundResource(R.drawable.psn_tab_btn_underline);
			hisTopicTab.setBackgroundResource(R.drawable.tra_bg);
			containerLayout.removeAllViews();
			containerLayout.addView(friendGrid);
		}
	}
	
	/**
	 * The topic list is built in code rather than inflated, so topicList is null until initUI
	 * calls this.
	 */
	private void initListView() {
		topicList = new ListView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		topicList.setLayoutParams(params);
		topicList.setBackgroundColor(Color.WHITE);
		topicList.setCacheColorHint(Color.BLACK);
		topicList.setDivider(getResources().getDrawable(
				R.color.topicline));
		topicList.setDividerHeight(2);
		topicList.setSelector(R.drawable.items_bg_selector);
	}

	private void initGridView(){
		friendGrid =new MyGridView(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		friendGrid.setLayoutParams(params);
		// AUTO_FIT with a fixed column width and STRETCH_COLUMN_WIDTH lets the grid fit as many
		// 70dp columns as the width allows and spread any leftover space across them.
		friendGrid.setNumColumns(GridView.AUTO_FIT);
		friendGrid.setBackgroundColor(Color.parseColor("#fef5f6"));
		friendGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		friendGrid.setVerticalSpacing(10);
		friendGrid.setHorizontalSpacing(10);
		// dip2px turns 70dp into pixels for the current screen density.
		friendGrid.setColumnWidth(DensityUtil.dip2px(this, 70.0F));
		friendGrid.setOverScrollListener(new MyGridView.OnOverScrollListener() {
			@Override
			public void overScrollTop() {
				
			}
			@Override
			public void overScrollBottom() {
			}
		});
	}

	private void loadUserInfo(int uid) {
		progressDialog.show();
		String url = HttpClientUtils.jointParams(HttpUrlParas.USER_INFO,
				ParamsHelper.getUid(uid));
		doAsync(new UserInfoTask(this, url));
	}

	/**
	 * Builds the URL from uid and the current topicPage; the page is advanced in
	 * UserTopicsTask.onPost, not here.
	 */
	final void loadTopics() {
		progressDialog.show();
		String url = HttpClientUtils.jointParams(HttpUrlParas.USER_TOPIC,
				ParamsHelper.getThreadList(uid, topicPage));
		doAsync(new UserTopicsTask(this, url));
	}

	private void addFriend() {
		// Compares the stored own uid with the viewed uid to block adding oneself.
		if (CachePreferences.getUid(this) == uid) {
			showToast("不能加自己为好友哟～");
			return;
		}
		progressDialog.show();
		// The String constructor delegates to AddFriendTask(activity, false), so this sends an add
		// request.
		doAsync(new AddFriendTask(this, ""));
	}

	private void deleteFriend() {
		progressDialog.show();
		// DeleteFriendTask passes remove=true to AddFriendTask, so this sends the same request
		// with the DELETE marker.
		doAsync(new DeleteFriendTask(this, ""));
	}

	public void loadGridData() {
		progressDialog.show();
		// Requests the friend list by uid alone, with no page number.
		String url = HttpClientUtils.jointParams(HttpUrlParas.USER_FRIEND,
				ParamsHelper.getUid(uid));
		Log.d("getGridViewData", "url" + url);
		doAsync(new UserFriendsTask(this, url));
	}

	@Override
	public void initUI() {
		// ========ui
		mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
		// Its text is set by UserInfoTask and AddFriendTask and read in onClick to pick add or
		// delete.
		friendStatusView = (TextView) findViewById(R.id.tvFriend);
		progressDialog = new DefineProgressDialog(this, "请求中...");
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("个人中心");
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		avatarView = (CircleImageView) findViewById(R.id.post_detail_author_img);
		nameView = (TextView) findViewById(R.id.name);
		levelView = (TextView) findViewById(R.id.level);
		sendButton = (Button) findViewById(R.id.send);
		sendButton.setOnClickListener(this);

		addFriendLayout = (RelativeLayout) findViewById(R.id.rlAddFriend);
		addFriendLayout.setOnClickListener(this);
		hisTopicTab = (TextView) findViewById(R.id.tvHisTopic);
		hisTopicTab.setOnClickListener(this);
		hisFriendTab = (TextView) findViewById(R.id.tvHisFriend);
		hisFriendTab.setOnClickListener(this);
		containerLayout = (RelativeLayout) findViewById(R.id.rlContainer);

		stat1 = (TextView) findViewById(R.id.tv1Line1);
		stat2 = (TextView) findViewById(R.id.tv2Line1);
		stat3 = (TextView) findViewById(R.id.tv3Line1);
		stat4 = (TextView) findViewById(R.id.tv4Line1);
		
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		slidingLayout.setPanelSlideListener(panelSlideListener);
		line = findViewById(R.id.line);
		//==== GridView
		initGridView();
		// The grid is built before its data is requested; the adapter and scroll listener are
		// attached right after.
		loadGridData();
		friendAdapter = new CommonAdapter<FriendInfo>(getLayoutInflater(), new FriendItemBuilder(this, this));
		friendGrid.setAdapter(friendAdapter);
		friendGrid.setOnScrollListener(scrollListener);
		//=== ListView
		initListView();
		loadTopics();
		topicAdapter = new CommonAdapter<TopicInfo>(getLayoutInflater(), new TopicItemBuilder(this, this));
		topicList.setAdapter(topicAdapter);
		topicList.setOnScrollListener(scrollListener);
		// Starts on the topics tab, matching the initial value of showTopics.
		switchTab(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.send) {
			Intent intent = new Intent(this, PrivateChatActivity.class);
			// uid is passed as a String extra, not an int.
			intent.putExtra("uid", uid + "");
			intent.putExtra("tousername", userName);
			startActivity(intent);
		} else if (v.getId() == R.id.rlAddFriend) {//添加好友
			// Text containing "加为" (as in "加为好友") means they are not yet friends, so the click
			// adds; any other text means delete.
			if(friendStatusView.getText().toString().contains("加为")){
				Log.d("@@", "rlAddFriend.click");
				addFriend();
			}else{
				
				deleteFriend();
				
			}
		} else if (v.getId() == R.id.tvHisTopic) {
			showTopics = true;
			switchTab(showTopics);
		} else if (v.getId() == R.id.tvHisFriend) {
			showTopics = false;
			switchTab(showTopics);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set first because initUI looks up views in it.
		setContentView(R.layout.activity_other_personal_center);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// Bundle.getInt returns 0 for a missing key, so 0 is treated as no uid and the field
			// keeps its default of 0.
			if (bundle != null && bundle.getInt("uid") != 0) {
				uid = bundle.getInt("uid");
				Log.d("OthersPersonalCenterActivity", "uid : " + uid);
			}
		}
		initUI();
		// Runs after initUI because loadUserInfo shows progressDialog, which initUI creates.
		loadUserInfo(uid);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		Log.d("@@", "onPostCreate");
		line.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 1000);
		
		super.onPostCreate(savedInstanceState);
	}

	/** 好友列表是否已滑到末尾（与 end 相同时为 true） */
	final boolean checkEndGridViewState(boolean end) {
		// Passing false asks the opposite: true when the grid is not at its end.
		return atEnd(friendGrid) == end;
	}

	final boolean checkEndListViewState(boolean end) {
		// Same test as checkEndGridViewState, applied to the topic list.
		return atEnd(topicList) == end;
	}

	private static boolean atEnd(AbsListView view) {
		// Null or empty views never count as at the end; with 10 items and last visible index 9, 9
		// >= 9 gives true.
		return view != null && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1;
	}

	/** 取这位用户的资料（common_member.json 也放在 info 的字段中），显示名字、头像、统计与好友状态 */
	static class UserInfoTask extends AsyncTaskCallable<String> {
		private final OthersPersonalCenterActivity activity;
		private final String url;

		UserInfoTask(OthersPersonalCenterActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public String onAsync() throws Exception {
			return HttpClientUtils.get(activity).doGet(url);
		}

		@Override
		public void onPost(String result) {
			// Dismissed before the error check so the dialog closes on both outcomes.
			activity.progressDialog.dismiss();
			if (ResponseUtils.getErrorCode(result) != 0) {
				activity.showToast(result == null ? activity.getString(R.string.send_error) : ResponseUtils.getErrorMessage(result));
				return;
			}
			// Every field below is read from the response's data object through ResponseUtils
			// helpers.
			org.json.JSONObject data = ResponseUtils.getData(result);
			activity.userName = ResponseUtils.getString(data, "username");
			activity.nameView.setText(activity.userName);
			activity.levelView.setText(ResponseUtils.getString(data, "group_name"));
			activity.stat1.setText(String.valueOf(ResponseUtils.getInt(data, "threads")));
			activity.stat2.setText(String.valueOf(ResponseUtils.getInt(data, "posts")));
			activity.stat3.setText(String.valueOf(ResponseUtils.getInt(data, "friends")));
			activity.stat4.setText(String.valueOf(ResponseUtils.getInt(data, "credits")));
			// This text later drives the add-or-delete choice in onClick.
			activity.friendStatusView.setText(ResponseUtils.getBoolean(data, "is_friend") ? "取消关注" : "加为好友");
			// The avatar URL is derived from uid; the placeholder image is shown while loading and
			// also on error.
			CustomPicasso.getPicasso(activity).load(AvatarUrl.getUrl(activity.uid)).placeholder(R.drawable.post_item_head)
					.error(R.drawable.post_item_head).into(activity.avatarView);
		}
	}

	/** 取这位用户的帖子的下一页 */
	static class UserTopicsTask extends AsyncTaskCallable<BaseFiledList<TopicInfo>> {
		private final OthersPersonalCenterActivity activity;
		private final String url;

		UserTopicsTask(OthersPersonalCenterActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public BaseFiledList<TopicInfo> onAsync() throws Exception {
			// Parsing happens off the main thread; a non-zero error code yields null instead of a
			// list.
			String result = HttpClientUtils.get(activity).doGet(url);
			return ResponseUtils.getErrorCode(result) != 0 ? null : GsonUtils.<BaseFiledList<TopicInfo>>fromType(result,
					new TypeToken<BaseFiledList<TopicInfo>>() {
					}.getType());
		}

		@Override
		public void onPost(BaseFiledList<TopicInfo> result) {
			activity.progressDialog.dismiss();
			// Clears the guard set by the scroll listener so the next scroll to the end can load
			// again.
			activity.isLoading = false;
			if (result == null || result.data == null) {
				// A null result, from a failed request or an error code, ends paging through
				// hasMore.
				activity.hasMore = false;
				return;
			}
			activity.topics.addAll(result.data);
			activity.topicCount = result.count;
			// An empty page sets hasMore false; e.g. a page of 0 items stops the grid-branch
			// paging, while topicPage still advances.
			activity.hasMore = result.data.size() > 0;
			activity.topicPage++;
			// The adapter is given the same accumulated list each time, so it holds every page so
			// far.
			activity.topicAdapter.setItems(activity.topics);
			activity.topicAdapter.notifyDataSetChanged();
		}
	}

	/** 取这位用户关注的人 */
	static class UserFriendsTask extends AsyncTaskCallable<BaseFiledList<FriendInfo>> {
		private final OthersPersonalCenterActivity activity;
		private final String url;

		UserFriendsTask(OthersPersonalCenterActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public BaseFiledList<FriendInfo> onAsync() throws Exception {
			String result = HttpClientUtils.get(activity).doGet(url);
			// Like the topics task, an error code becomes null here so onPost can skip it.
			return ResponseUtils.getErrorCode(result) != 0 ? null : GsonUtils.<BaseFiledList<FriendInfo>>fromType(result,
					new TypeToken<BaseFiledList<FriendInfo>>() {
					}.getType());
		}

		@Override
		public void onPost(BaseFiledList<FriendInfo> result) {
			activity.progressDialog.dismiss();
			activity.isLoading = false;
			if (result == null || result.data == null) {
				return;
			}
			// Replaces the whole list, so repeated loads never create duplicates.
			activity.friends.clear();
			activity.friends.addAll(result.data);
			activity.friendCount = result.count;
			activity.friendAdapter.setItems(activity.friends);
			activity.friendAdapter.notifyDataSetChanged();
		}
	}

	/** 加为好友（home_friend.json：fuid）；remove 时为取消（__method=DELETE） */
	static class AddFriendTask extends AsyncTaskCallable<String> {
		final OthersPersonalCenterActivity activity;
		/**
		 * Chooses between the add and delete requests and decides which text and toast to show on
		 * success.
		 */
		private final boolean remove;

		AddFriendTask(OthersPersonalCenterActivity activity, String note) {
			this(activity, false);
		}

		AddFriendTask(OthersPersonalCenterActivity activity, boolean remove) {
			this.activity = activity;
			this.remove = remove;
		}

		@Override
		public String onAsync() throws Exception {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// fuid is the uid of the profile being viewed.
			params.add(new BasicNameValuePair("fuid", String.valueOf(activity.uid)));
			if (remove) {
				// The delete is sent as the same POST to HOME_FRIEND with an extra "__method" form
				// field set to "DELETE".
				params.add(new BasicNameValuePair("__method", "DELETE"));
			}
			return HttpClientUtils.get(activity).doPost(HttpUrlParas.HOME_FRIEND, params);
		}

		@Override
		public void onPost(String result) {
			activity.progressDialog.dismiss();
			if (ResponseUtils.getErrorCode(result) == 0) {
				// On success the label flips, so the next click does the opposite: after an add it
				// reads "取消关注" and the next click deletes.
				activity.friendStatusView.setText(remove ? "加为好友" : "取消关注");
				activity.showToast(remove ? "已取消关注" : "添加好友成功");
			} else {
				activity.showToast(result == null ? activity.getString(R.string.send_error) : ResponseUtils.getErrorMessage(result));
			}
		}
	}

	/** 取消关注 */
	static class DeleteFriendTask extends AddFriendTask {
		/**
		 * Reuses all of AddFriendTask with remove set to true.
		 */
		DeleteFriendTask(OthersPersonalCenterActivity activity, String note) {
			super(activity, true);
		}
	}
}
