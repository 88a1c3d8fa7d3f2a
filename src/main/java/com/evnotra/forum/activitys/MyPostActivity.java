package com.evnotra.forum.activitys;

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
	
	ArrayList<MyPost> posts;
	
	/**
	 * Starts at 0; loadPosts increments before each request, so the first request is page 1.
	 */
	int page = 0;
	
	boolean loading = false;
	
	/**
	 * Does nothing while loading is set, so scroll events cannot start duplicate page requests.
	 */
	final void loadPosts() {
		if (!loading) {
			page ++;
			
			AsyncTaskUtils.doAsync(new MyPostLoadTask(this, HttpUrlParas.URL_MY_POST));
		}
	}

	@Override
	public void initUI() {
		((TextView)ViewUtils.findView(this, R.id.tv_title)).setText("我的主题");
		
		ViewUtils.findViewWithClick(this, R.id.btn_back, this);
		
		ListView listView = (ListView) ViewUtils.findView(this, R.id.lv_content);
		
		posts = new ArrayList<MyPost>();
		
		adapter = new MyPostAdapter(this,posts);
		
		listView.setAdapter(adapter);
		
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
		// initUI must run first so posts and adapter exist when results arrive.
		loadPosts();
	}
	
	
}
