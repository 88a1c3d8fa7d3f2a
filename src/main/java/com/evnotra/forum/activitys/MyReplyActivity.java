/*
 * Shows a paged list of replies fetched from HttpUrlParas.URL_MY_REPLY; tapping a row opens the
 * post it belongs to. loadReplies raises the page counter and runs MyReplyLoadTask, which appends
 * each parsed page to the replies list held by the adapter. MyReplyScrollListener triggers the
 * next page when scrolling stops at the last row. The page and loading fields are shared by the
 * activity and both nested classes, and a failed request lowers page again so it can be retried.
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
import com.evnotra.forum.adapters.MyReplyAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.MyReply;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

import java.util.ArrayList;

public class MyReplyActivity extends BaseActivity implements OnItemClickListener {

	MyReplyAdapter adapter;
	
	/**
	 * Shared with the adapter; pages are appended here, so this reference must stay fixed after
	 * initUI.
	 */
	ArrayList<MyReply> replies;
	
	/**
	 * Page most recently requested; 0 at start, so the first load asks for page 1.
	 */
	int page = 0;
	
	/**
	 * Set in onPre and cleared in onPost so scroll events cannot start a second request while one
	 * is running.
	 */
	boolean loading = false;
	
	protected void loadReplies() {
		if (!loading) {
			// Must happen before the task is built because onAsync reads activity.page for the
			// URL.
			page ++;
			
			AsyncTaskUtils.doAsync(new MyReplyLoadTask(this, HttpUrlParas.URL_MY_REPLY));
		}
	}
	
	@Override
	public void initUI() {
		((TextView)ViewUtils.findView(this, R.id.tv_title)).setText("我的回复");
		
		ViewUtils.findViewAndClick(this, R.id.btn_back, this);
		
		ListView listView = (ListView) ViewUtils.findView(this, R.id.lv_content);
		
		replies = new ArrayList<MyReply>();
		
		adapter = new MyReplyAdapter(this,replies);
		
		listView.setAdapter(adapter);
		
		// Row clicks lead to the post detail screen through onItemClick.
		listView.setOnItemClickListener(this);
		
		listView.setOnScrollListener(new MyReplyScrollListener(this));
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
		// The reply is looked up through the adapter by list position.
		MyReply myreply =  adapter.getReply(position);
		
		// When getReply gives null for this position, the click does nothing.
		if (myreply != null) {
			// Opens the post detail screen using the reply's tid.
			IntentHelper.intentPostDetailActivity(this, myreply.tid);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_myreply);
		initUI();
		// Follows initUI, which creates the list and adapter that the task's onPost fills.
		loadReplies();
	}

	/** 取下一页（page 从 1 起），加到列表末尾 */
	static class MyReplyLoadTask extends AsyncTaskCallable<String> {
		private final MyReplyActivity activity;
		private final String url;

		MyReplyLoadTask(MyReplyActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onPre() {
			activity.loading = true;
		}

		@Override
		public String onAsync() throws Exception {
			// With page 1 the request is the URL constant followed by "page=1".
			return HttpClientUtils.get(activity).doGet(url + "page=" + activity.page);
		}

		@Override
		public void onPost(String result) {
			// Cleared before branching so that both outcomes re-enable loading.
			activity.loading = false;
			if (ResponseUtils.getErrorCode(result) != 0) {
				// Restores the counter so a later scroll requests this page again instead of the
				// one after it.
				activity.page --;
				activity.showToast(result == null ? "加载失败，请检查网络" : ResponseUtils.getErrorMessage(result));
				return;
			}
			BaseFiledList<MyReply> page = GsonUtils.fromType(result, new TypeToken<BaseFiledList<MyReply>>() {
			}.getType());
			// An empty or unparsable response leaves the list as it was.
			if (page != null && page.data != null) {
				activity.replies.addAll(page.data);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	/** 滑到底时取下一页 */
	static class MyReplyScrollListener implements AbsListView.OnScrollListener {
		private final MyReplyActivity activity;

		MyReplyScrollListener(MyReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only when idle with the last row showing, e.g. 10 rows and last visible index 9, is
			// the next page requested.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
				activity.loadReplies();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}
