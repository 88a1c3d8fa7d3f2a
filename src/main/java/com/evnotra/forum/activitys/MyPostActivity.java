/*
 * Shows a paged list of posts fetched from HttpUrlParas.URL_MY_POST, growing as the user scrolls.
 * loadPosts raises the page counter and starts MyPostLoadTask, which appends the parsed entries to
 * the posts list behind the adapter. MyPostScrollListener calls loadPosts again when scrolling
 * comes to rest on the last row. The page and loading fields are shared by the activity and both
 * nested classes.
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
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.MyPostAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.MyPost;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

import java.util.ArrayList;

public class MyPostActivity extends BaseActivity {

	MyPostAdapter adapter;
	
	/**
	 * The adapter holds this same list, so loaded pages are added to it in place and never replace
	 * it.
	 */
	ArrayList<MyPost> posts;
	
	/**
	 * Last page requested; starts at 0 so the first call to loadPosts asks for page 1.
	 */
	int page = 0;
	
	/**
	 * True from onPre until onPost; loadPosts checks it to skip new requests while one is running.
	 */
	boolean loading = false;
	
	final void loadPosts() {
		if (!loading) {
			// Raised before the task is created since onAsync reads the counter when it builds the
			// request.
			page ++;
			
			AsyncTaskUtils.doAsync(new MyPostLoadTask(this, HttpUrlParas.URL_MY_POST));
		}
	}

	@Override
	public void initUI() {
		((TextView)ViewUtils.findView(this, R.id.tv_title)).setText("我的主题");
		
		ViewUtils.findViewAndClick(this, R.id.btn_back, this);
		
		ListView listView = (ListView) ViewUtils.findView(this, R.id.lv_content);
		
		posts = new ArrayList<MyPost>();
		
		adapter = new MyPostAdapter(this,posts);
		
		listView.setAdapter(adapter);
		
		// Hooks up paging; rows have no click listener here.
		listView.setOnScrollListener(new MyPostScrollListener(this));
		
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mypost);
		initUI();
		// initUI must come first, as the task's onPost writes into posts and adapter.
		loadPosts();
	}

	/** 取下一页（page 从 1 起），加到列表末尾 */
	static class MyPostLoadTask extends AsyncTaskCallable<String> {
		private final MyPostActivity activity;
		private final String url;

		MyPostLoadTask(MyPostActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onPre() {
			activity.loading = true;
		}

		@Override
		public String onAsync() throws Exception {
			// For page 3 the URL constant gets "page=3" appended with no separator added here.
			return HttpClientUtils.get(activity).doGet(url + "page=" + activity.page);
		}

		@Override
		public void onPost(String result) {
			activity.loading = false;
			if (ResponseUtils.getErrorCode(result) != 0) {
				// A failed page is handed back so the next scroll requests the same number again.
				activity.page --;
				// A null result shows the fixed network message; otherwise the server's error
				// message is shown.
				activity.showToast(result == null ? "加载失败，请检查网络" : ResponseUtils.getErrorMessage(result));
				return;
			}
			BaseFiledList<MyPost> page = GsonUtils.fromType(result, new TypeToken<BaseFiledList<MyPost>>() {
			}.getType());
			// Null or missing data is ignored, with the counter left at the page just asked for.
			if (page != null && page.data != null) {
				activity.posts.addAll(page.data);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	/** 滑到底时取下一页 */
	static class MyPostScrollListener implements AbsListView.OnScrollListener {
		private final MyPostActivity activity;

		MyPostScrollListener(MyPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires once when scrolling stops with the final row visible, e.g. 15 rows and last
			// visible index 14.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
				activity.loadPosts();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}
