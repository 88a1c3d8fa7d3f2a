package com.evnotra.forum.activitys;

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
	
	ArrayList<MyFriend> friends;
	
	/**
	 * Page counter starts at 0 so the first loadFriends call requests page 1.
	 */
	int page = 0;
	
	boolean loading = false;
	
	/**
	 * Skips the request while loading is set; page is advanced before the task starts, so the task
	 * sees the page it should fetch.
	 */
	protected void loadFriends() {
		if (!loading) {
			page ++;
			
			AsyncTaskUtils.doAsync(new MyFriendsLoadTask(this, HttpUrlParas.URL_MY_FRIENDS));
		}
	}
	
	@Override
	public void initUI() {
		((TextView)ViewUtils.findView(this, R.id.tv_title)).setText("我的好友");
		
		ViewUtils.findViewWithClick(this, R.id.btn_back, this);
		
		ListView listView = (ListView) ViewUtils.findView(this, R.id.lv_content);
		
		// The adapter holds this same list, so filling it later updates the list view.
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
		// Runs after initUI because the load task fills the list and adapter created there.
		loadFriends();
	}
	
}
