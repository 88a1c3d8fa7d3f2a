/*
 * Shows a paged list of friends fetched from HttpUrlParas.URL_MY_FRIENDS. onCreate builds the list
 * and asks for page 1. MyFriendsLoadTask requests the page named by the activity's page field and
 * appends the parsed entries to the friends list that backs the adapter. MyFriendsScrollListener
 * asks for the next page when scrolling stops on the last row. The page counter and the loading
 * flag are shared by the activity and both nested classes; page is raised before each request and
 * lowered when a request fails.
 */
package com.evnotra.forum.activitys;

import com.google.gson.reflect.TypeToken;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.crazy.entity.BaseFiledList;
import android.widget.AbsListView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.MyFriendsAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.MyFriend;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

import java.util.ArrayList;

public class MyFriendsActivity extends BaseActivity implements OnItemClickListener {

	MyFriendsAdapter adapter;
	
	/**
	 * The same list instance the adapter was built with; results are appended to it, so replacing
	 * it after initUI would detach it from the adapter.
	 */
	ArrayList<MyFriend> friends;
	
	/**
	 * Number of the last page asked for; 0 before any load, so the first request is page 1.
	 */
	int page = 0;
	
	/**
	 * Set in the task's onPre and cleared in its onPost; while it is true, loadFriends starts
	 * nothing, so scroll events during a request do not stack requests.
	 */
	boolean loading = false;
	
	protected void loadFriends() {
		if (!loading) {
			// Incremented before the task is built because onAsync reads activity.page when it
			// forms the URL; onPost undoes this on error.
			page ++;
			
			AsyncTaskUtils.doAsync(new MyFriendsLoadTask(this, HttpUrlParas.URL_MY_FRIENDS));
		}
	}
	
	@Override
	public void initUI() {
		((TextView)ViewUtils.findView(this, R.id.tv_title)).setText("我的好友");
		
		ViewUtils.findViewAndClick(this, R.id.btn_back, this);
		
		ListView listView = (ListView) ViewUtils.findView(this, R.id.lv_content);
		
		// The list must exist before the adapter is constructed around it.
		friends = new ArrayList<MyFriend>();
		
		adapter = new MyFriendsAdapter(this,friends);
		
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		
		listView.setOnScrollListener(new MyFriendsScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_myfriends);
		initUI();
		// Runs after initUI because the task appends to friends and notifies adapter, both created
		// there.
		loadFriends();
	}

	/** 取下一页（page 从 1 起），加到列表末尾 */
	static class MyFriendsLoadTask extends AsyncTaskCallable<String> {
		private final MyFriendsActivity activity;
		private final String url;

		MyFriendsLoadTask(MyFriendsActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onPre() {
			activity.loading = true;
		}

		@Override
		public String onAsync() throws Exception {
			// The page number is concatenated straight onto the URL constant; with page 2 the
			// request ends in "page=2".
			return HttpClientUtils.get(activity).doGet(url + "page=" + activity.page);
		}

		@Override
		public void onPost(String result) {
			// Cleared before the error check so both the failure and success paths allow the next
			// load.
			activity.loading = false;
			if (ResponseUtils.getErrorCode(result) != 0) {
				activity.showToast(result == null ? "加载失败，请检查网络" : ResponseUtils.getErrorMessage(result));
				// Rolling back the counter makes the next scroll retry the same page number
				// instead of skipping it.
				activity.page--;
				return;
			}
			BaseFiledList<MyFriend> page = GsonUtils.fromType(result, new TypeToken<BaseFiledList<MyFriend>>() {
			}.getType());
			// A response with no data leaves the list unchanged, while the page counter stays
			// advanced.
			if (page != null && page.data != null) {
				activity.friends.addAll(page.data);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	/** 滑到底时取下一页 */
	static class MyFriendsScrollListener implements AbsListView.OnScrollListener {
		private final MyFriendsActivity activity;

		MyFriendsScrollListener(MyFriendsActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only on SCROLL_STATE_IDLE, so one load per stop rather than one per scroll frame;
			// with 20 rows and last visible index 19, 19 >= 19 and the next page is requested.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
				activity.loadFriends();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}
