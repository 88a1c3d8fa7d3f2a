/*
 * Serves two screens, the user's posts or the user's replies, chosen once from the isPost extra
 * (default true) read in onCreate. initVers fixes the title, the empty-list text and the request
 * URL for the chosen mode. getAdapterByType then picks the matching adapter over postList or
 * replyList, so only one of the two lists is ever filled. loadData is the single paging path: it
 * requests a page by uid, parses the response with the JSON helper for the current mode, and
 * updates pageIndex and isLoadCompeleted. The pull-down listener, item clicks and the no-network
 * panel all route back into loadData or on to a detail screen.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.MyPostAdapter;
import com.evnotra.crazy.adapter.MyReplyAdapter;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.entity.MyPost;
import com.evnotra.crazy.entity.MyReply;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *    "我的主题"界面和"我的回复"界面，根据传入的参数isPostActivity来进行两者的切换.
 */
public class MyPostOrReplyActivity extends BaseFragmentActivity {

	/**
	 * Serves as both the limit parameter and the full-page test in loadData.
	 */
	private static final int DEFAULT_PAGESIZE = 20;
	// 界面控件
	private ListView lvPost;
	private TextView tvNotify;
	private OvulationPullDownView ovulationPullDownView;
	private RelativeLayout rlNoNetwork;

	// 界面变量
	private ArrayList<MyPost> postList = new ArrayList<MyPost>();
	private ArrayList<MyReply> replyList = new ArrayList<MyReply>();
	private BaseAdapter adapter;
	private boolean isPostActivity;
	/**
	 * Next page to request on a load-more; a successful refresh resets it to 1, and every
	 * successful page advances it.
	 */
	private int pageIndex = 1;
	private String title;
	private String notify;
	/**
	 * Set when a page returns any count other than DEFAULT_PAGESIZE; it blocks further load-more
	 * requests until a refresh clears it.
	 */
	private boolean isLoadCompeleted = false;
	private String loadUrl;

	/* 封装了启动这个activity的过程 */
	public static void launch(Context context, boolean isPost) {
		Intent intent = new Intent(context, MyPostOrReplyActivity.class);
		intent.putExtra("isPost", isPost);
		// Starting an activity from a context that is not an Activity, such as an application
		// context, requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mypost);
		// Read before initVers and initUI, because both branch on it.
		isPostActivity = getIntent().getBooleanExtra("isPost", true);
		
		initVers();
		initUI();

		ovulationPullDownView.refreshView();
	}

	/***
	 * 根据两种类型的界面初始化变量唯一的地方
	 */
	private void initVers() {
		title = isPostActivity ? "我的主题" : "我的回复";
		notify = isPostActivity ? "您暂时还没发帖哟\n赶快去示例网社区逛逛吧"
				: "您暂时还没回复他人的帖子哟\n赶快去示例网社区逛逛吧";
		loadUrl = isPostActivity ? ApiUrls.MY_POST_URL : ApiUrls.MY_REPLY_URL;
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle(title);

		rlNoNetwork = (RelativeLayout) findViewById(R.id.ll_no_network);
		rlNoNetwork.setOnClickListener(this);

		ovulationPullDownView = (OvulationPullDownView) ViewUtil.findView(this,
				R.id.lvPost);
		lvPost = ovulationPullDownView.getListView();
		lvPost.setDivider(new ColorDrawable(Color.TRANSPARENT));
		
		RelativeLayout rl_emptyView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.l_item_upgradepaper_empty, lvPost,
				false);
		
		rl_emptyView.setVisibility(View.GONE);
		ViewGroup container = (ViewGroup) ViewUtil.findView(this, R.id.fl_content);
		container.addView(rl_emptyView);
		// The empty view's text is set from notify below, and onError later replaces it with a
		// retry message.
		tvNotify = (TextView) ViewUtil.findView(rl_emptyView, R.id.tvNotify);
		
		Button button = (Button) rl_emptyView.findViewById(R.id.btnBBS);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyPostOrReplyActivity.this, MainActivity.class);
				intent.putExtra("Tab", MainActivity.TAB_BBS);
				startActivity(intent);
			}
		});
		
		lvPost.setEmptyView(rl_emptyView);
		tvNotify.setText(notify);
		adapter = getAdapterByType();
		lvPost.setAdapter(adapter);
		lvPost.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isPostActivity) {
					// Positions are shifted down by one before the lookup, and each doClick
					// overload does nothing when the lookup yields null.
					doClick(ListUtils.get(postList, position - 1));
				} else {
					doClick(ListUtils.get(replyList, position - 1));
				}
			}
		});
		ovulationPullDownView.setAutoLoadAtButtom(true);
		ovulationPullDownView
				.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
					@Override
					public void onRefresh() {
						loadData(true);
					}

					@Override
					public void onMore() {
						loadData(false);
					}
				});
	}

	private void refreshUI(boolean show) {
		lvPost.setVisibility(show ? View.VISIBLE : View.GONE);
		rlNoNetwork.setVisibility(show ? View.GONE : View.VISIBLE);
		rlNoNetwork.bringToFront();
	}

	private void doClick(MyPost post) {
		if (post != null) {
			IntentUtil.openPostDetail(this, post.tid);
		}
	}
	
	private void doClick(MyReply reply) {
		if (reply != null) {
			Intent intent = new Intent(this,
					CommunityPostDetailActivity.class);
			intent.putExtra("tid", reply.tid);
			// Tells the detail screen whether this reply is still in checking status.
			intent.putExtra("isCheckingReply",reply.isInCheckingStatus());
			startActivity(intent);
		}
	}
	
	/** 根据加载的对象(主题或者回复)返回对应的Adapter */
	private BaseAdapter getAdapterByType() {
		if (isPostActivity) {
			return new MyPostAdapter(this, postList);
		} else {
			return new MyReplyAdapter(this, replyList);
		}
	}
	
	 /**
	  * isClearAll true is a refresh: it clears isLoadCompeleted so a fully loaded list can page
	  * again, and it requests page 1.
	  */
	 private void loadData(final boolean isClearAll) {
		if (isClearAll) {
			isLoadCompeleted = false;
		}
		if (isLoadCompeleted) {
			// All pages are loaded, so the load-more footer is ended without a request.
			ovulationPullDownView.notifyDidMore();
		} else {
			new RequestTask(null).execute(this, new RequestCallback() {

				@Override
				public String requestHttp() {
					// uid comes from spfUtil, and the paging values come from DEFAULT_PAGESIZE
					// and, except on a refresh, pageIndex.
					String url = loadUrl + "uid=" + spfUtil.getUid() + "&limit=" + DEFAULT_PAGESIZE
							+ "&page=" + (isClearAll ? 1 : pageIndex);
					return HttpClient.getInstance(getApplicationContext()).doGet(url, null);
				}

				@Override
				public void onSuccess(String result) {
					String data = JsonUtils.getData(result);
					int numOfPull = 0;
					// Both lists are cleared on a refresh, though only the one for the current
					// mode is refilled below.
					if (isClearAll) {
						postList.clear();
						replyList.clear();
						pageIndex = 1;
					}
					if (isPostActivity) {
						// The whole response is passed on, because the parse helpers extract the
						// data part themselves.
						ArrayList<MyPost> myThemeList = getPostListFromJson(result);
						postList.addAll(myThemeList);
						numOfPull = myThemeList.size();
					} else {
						ArrayList<MyReply> myreplyList = getReplyListFromJson(result);
						replyList.addAll(myreplyList);
						numOfPull = myreplyList.size();
					}

					pageIndex++;
					// Example: a refresh returning 20 items leaves pageIndex at 2. The next
					// load-more asks for page 2, and 7 items there set isLoadCompeleted with
					// pageIndex at 3.
					if (numOfPull != DEFAULT_PAGESIZE) {
						isLoadCompeleted = true;
					}
					adapter.notifyDataSetChanged();

					refreshUI(true);
				}
				 @Override
				 public boolean onError(int errorCode, String apiMessage) {
				 // Every error replaces the empty-view text with a retry message and shows the
				 // no-network panel.
				 tvNotify.setText("加载失败,点击重试");
				 refreshUI(false);
				 return super.onError(errorCode, apiMessage);
				 }

				@Override
				public void onFinally() {
					super.onFinally();
					// Closes the refresh header or the load-more footer to match this request,
					// whether it succeeded or failed.
					if (isClearAll) {
						ovulationPullDownView.refreshComplete();
					} else {
						ovulationPullDownView.notifyDidMore();
					}
				}

			});
		}
	}
	/**
	 * 根据Json数据获取ArrayList<MyPost>集合对象的方法
	 * */
	protected ArrayList<MyPost> getPostListFromJson(String jsonstring) {
		// Each array element is converted to a MyPost on its own, and null results are skipped. A
		// JSONException stops the loop and returns the items parsed before it.
		ArrayList<MyPost> postList = new ArrayList<MyPost>();
		// The argument is the whole response; an empty data part yields an empty list.
		String data = JsonUtils.getData(jsonstring);
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONArray jsonarray = new JSONArray(data);
				Gson gson = new Gson();
				int length = jsonarray.length();
				for (int i = 0; i < length; i++) {
					MyPost myTheme = gson.fromJson(jsonarray.getJSONObject(i)
							.toString(), MyPost.class);
					if (myTheme != null)
						postList.add(myTheme);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return postList;
	}

	/**
	 * 根据Json数据获取ArrayList<MyReply>集合对象的方法
	 * */
	private ArrayList<MyReply> getReplyListFromJson(String jsonstring) {
		// Same per-element parsing as getPostListFromJson, producing MyReply items; an empty data
		// part gives an empty list, and a JSONException returns the items read so far.
		ArrayList<MyReply> replyList = new ArrayList<MyReply>();
		String data = JsonUtils.getData(jsonstring);
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONArray jsonarray = new JSONArray(data);
				Gson gson = new Gson();
				int length = jsonarray.length();
				for (int i = 0; i < length; i++) {
					MyReply myReply = gson.fromJson(jsonarray.getJSONObject(i)
							.toString(), MyReply.class);
					if (myReply != null) {
						replyList.add(myReply);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return replyList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			// Retry requests page pageIndex without clearing, so the results are appended to the
			// current list.
			loadData(false);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MobclickAgent resume call here is paired with the pause call in onPause.
		MobclickAgent.onResume(this);
		BzAgent.onPageView(this, "我的");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
