/*
 * Lists recent threads, each showing a bracketed forum name over the thread subject, with a holder
 * cached per row. setRecents replaces the list, and getView binds the item at the given index. It
 * also attaches a listener to the title that opens the group screen for that forum through the
 * stored Activity.
 */
package com.evnotra.forum.adapters;

import com.evnotra.forum.activitys.GroupDetailsActivity;
import android.content.Intent;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.PoRecent;

import java.util.ArrayList;

public class RecentListAdapter extends BaseAdapter{

	private ArrayList<PoRecent> recents = new ArrayList<PoRecent>();
	
	Context context;
	
	private LayoutInflater inflater;
	Activity activity;
	
	
	public RecentListAdapter(Context context,Activity activity){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return recents.size();
	}

	@Override
	public Object getItem(int i) {
		// Always returns null, and getItemId always returns 0, so row data is reachable only
		// through the list handed to setRecents.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		
		PoRecent recent = recents.get(i);
		
		RecentHolder holder;
		if(convertView == null){
			 holder = new RecentHolder();
			convertView=inflater.inflate(R.layout.items_main_home, null);
			holder.content = (TextView)convertView.findViewById(R.id.tv_content);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			
			convertView.setTag(holder);
			
		}else{
			holder = (RecentHolder)convertView.getTag();
		}
		bindRecent(holder,recent);
		return convertView;
	}
	
	
	private void bindRecent(RecentHolder holder,PoRecent r){
		
		// A null entry leaves the texts as the recycled row had them, but it still gets a
		// listener, which then ignores taps.
		if (r != null) {
			
			String fname = nullToEmpty(r.getFname());
			// A forum name "News" shows as "[News]", and a null one as "[]".
			holder.title.setText("["+fname+"]");
			
			holder.content.setText(nullToEmpty(r.getSubject()));
			
		}
		
		holder.title.setOnClickListener(new RecentFnameClickListener(this, r));	
	}
	
	/**
	 * null 转为空字符串
	 */
	public String nullToEmpty(String value) {
		if (value == null) {
			value = "";
		}
		return value;
	}

	public void setRecents(ArrayList<PoRecent> recents) {
		this.recents = recents;
	}
	
	class RecentHolder{
		TextView title;
		TextView content;
	}

	/** 点击版块名：打开该小组 */
	static class RecentFnameClickListener implements View.OnClickListener {
		private final RecentListAdapter adapter;
		private final PoRecent recent;

		RecentFnameClickListener(RecentListAdapter adapter, PoRecent recent) {
			this.adapter = adapter;
			this.recent = recent;
		}

		@Override
		public void onClick(View v) {
			if (recent == null) {
				return;
			}
			// Starts the activity from the Activity field rather than from context, passing fid
			// under "intentFid" and the forum name under "title".
			Intent intent = new Intent(adapter.activity, GroupDetailsActivity.class);
			intent.putExtra("intentFid", recent.getFid());
			intent.putExtra("title", recent.getFname());
			adapter.activity.startActivity(intent);
		}
	}
}
