package com.evnotra.forum.activitys;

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
import com.evnotra.forum.adapters.MyFriendsDelegate;
import com.evnotra.forum.adapters.MyTopicsDelegate;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.FriendInfo;
import com.evnotra.forum.po.TopicInfo;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.utils.ParamUtil;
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
	ProgressDialog progressDialog = null;
	String userName = "";

	// ==============ui=====================
	private RelativeLayout mainLayout;
	private Button backButton;
	private TextView titleView;
	TextView friendStatusView;

	CircleImageView avatarView;
	TextView nameView;
	TextView levelView;
	private Button sendButton;

	private RelativeLayout addFriendLayout;
	private TextView hisTopicTab;
	private TextView hisFriendTab;
	private RelativeLayout containerLayout;
	boolean showTopics = true;

	ListView topicList;
	/**
	 * Topic paging starts at 1, unlike the other list screens, which start at 0 and increment
	 * first.
	 */
	int topicPage = 1;
	List<TopicInfo> topics = new ArrayList<TopicInfo>();
	CommonAdapter<TopicInfo> topicAdapter = null;
	
	boolean hasMore;
	private MyGridView friendGrid;
	List<FriendInfo> friends = new ArrayList<FriendInfo>();
	CommonAdapter<FriendInfo> friendAdapter = null;

	TextView stat1, stat2, stat3, stat4;
	int topicCount = 0;
	int friendCount = 0;
	
	/**
	 * Cleared whenever scrolling leaves the fling state, then set again only when a load is
	 * started.
	 */
	private boolean isLoading = false;
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener(){
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a stopped or touch-scroll state triggers the end-of-list check, so loads are
			// not fired during a fling.
			if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING){//滑动惯性切换到静滑动
				isLoading = false;
				Log.d("@@","showTopics="+showTopics+" isLoading="+isLoading);
				
				if(view == friendGrid){
					// The grid also requires hasMore; the topic list below only checks that its
					// end is reached.
					if(hasMore && checkEndGridViewState(true)){
						//到底了，而且还有数据，加载更多
						isLoading = true;
						// Which loader runs depends on the current tab, not on which view
						// scrolled.
						if(showTopics)
							loadTopics();
						else
							loadGridData();
					}
				}else if(view == topicList){
					Log.d("@@","topicList");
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
	};
	View line;
	boolean hasFlagH;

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
		friendGrid.setNumColumns(GridView.AUTO_FIT);
		friendGrid.setBackgroundColor(Color.parseColor("#fef5f6"));
		friendGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		friendGrid.setVerticalSpacing(10);
		friendGrid.setHorizontalSpacing(10);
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
				ParamUtil.userParams(uid));
		doAsync(new UserInfoTask(this, url));
	}

	/**
	 * Sends topicPage as the page number; the dialog is shown before the request starts.
	 */
	final void loadTopics() {
		progressDialog.show();
		String url = HttpClientUtils.jointParams(HttpUrlParas.USER_TOPIC,
				ParamUtil.userPageParams(uid, topicPage));
		doAsync(new UserTopicsTask(this, url));
	}

	private void addFriend() {
		// Refuses to add oneself by comparing the stored login uid with the profile uid.
		if (CachePreferences.getUid(this) == uid) {
			showToast("不能加自己为好友哟～");
			return;
		}
		progressDialog.show();
		doAsync(new AddFriendTask(this, ""));
	}

	private void deleteFriend() {
		progressDialog.show();
		doAsync(new DeleteFriendTask(this, ""));
	}

	public void loadGridData() {
		progressDialog.show();
		String url = HttpClientUtils.jointParams(HttpUrlParas.USER_FRIEND,
				ParamUtil.userParams(uid));
		Log.d("getGridViewData", "url" + url);
		doAsync(new UserFriendsTask(this, url));
	}

	@Override
	public void initUI() {
		// ========ui
		mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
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
		// Starts the friend request before friendAdapter exists, so the result must not arrive
		// before the adapter is set.
		loadGridData();
		friendAdapter = new CommonAdapter<FriendInfo>(getLayoutInflater(), new MyFriendsDelegate(this, this));
		friendGrid.setAdapter(friendAdapter);
		friendGrid.setOnScrollListener(scrollListener);
		//=== ListView
		initListView();
		// Same order as the grid: request first, then the adapter is created and attached.
		loadTopics();
		topicAdapter = new CommonAdapter<TopicInfo>(getLayoutInflater(), new MyTopicsDelegate(this, this));
		topicList.setAdapter(topicAdapter);
		topicList.setOnScrollListener(scrollListener);
		// Puts the topic list in the container; the friend grid is only added when that tab is
		// picked.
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
			// The friend status label decides the action: text containing "加为" means add, any
			// other text means delete.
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
		// setContentView and initUI run before super.onCreate, so the base class sees the views
		// already set up.
		setContentView(R.layout.activity_other_personal_center);
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			// uid stays 0 when the extra is missing or zero, and loadUserInfo then runs with 0.
			if (bundle != null && bundle.getInt("uid") != 0) {
				uid = bundle.getInt("uid");
				Log.d("OthersPersonalCenterActivity", "uid : " + uid);
			}
		}
		initUI();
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
}
