package com.evnotra.forum.activitys;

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
import com.evnotra.forum.utils.IntentUtil;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

import java.util.ArrayList;

public class MyReplyActivity extends BaseActivity implements OnItemClickListener {

	MyReplyAdapter adapter;
	
	ArrayList<MyReply> replies;
	
	/**
	 * Starts at 0 so the first loadReplies call fetches page 1.
	 */
	int page = 0;
	
	boolean loading = false;
	
	/**
	 * Guarded by loading; page is bumped before the task runs, so the task reads the page it
	 * fetches.
	 */
	protected void loadReplies() {
		if (!loading) {
			page ++;
			
			AsyncTaskUtils.doAsync(new MyReplyLoadTask(this, HttpUrlParas.URL_MY_REPLY));
		}
	}
	
	@Override
	public void initUI() {
		((TextView)ViewUtils.findView(this, R.id.tv_title)).setText("我的回复");
		
		ViewUtils.findViewWithClick(this, R.id.btn_back, this);
		
		ListView listView = (ListView) ViewUtils.findView(this, R.id.lv_content);
		
		// Shared with the adapter; the load task adds to this list.
		replies = new ArrayList<MyReply>();
		
		adapter = new MyReplyAdapter(this,replies);
		
		listView.setAdapter(adapter);
		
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
		// getReply can return null, for example for a position the adapter has no reply for, so
		// the null check below is needed.
		MyReply myreply =  adapter.getReply(position);
		
		if (myreply != null) {
			IntentUtil.openTopic(this, myreply.tid);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_myreply);
		initUI();
		// Called after initUI so replies and adapter already exist.
		loadReplies();
	}
	
}
