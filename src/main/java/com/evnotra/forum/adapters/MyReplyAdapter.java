/*
 * Lists the user's replies, showing for each one the quoted text or, when there is none, the
 * thread subject, along with the reply body and its time. Rows are inflated once and reused, and
 * their child views are looked up again on every bind.
 */
package com.evnotra.forum.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.MyReply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyReplyAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<MyReply> replies;
	private SimpleDateFormat dateFormat;
	
	public MyReplyAdapter(Context context, ArrayList<MyReply> replies) {
		super();
		this.context = context;
		this.replies = replies;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
	}
	
	/**
	 * The parameter is a long, so seconds * 1000 is computed in long arithmetic. For example, 90
	 * gives Date(90000), which is 1970-01-01 00:01 UTC and is printed in the device's default time
	 * zone as yyyy-MM-dd HH:mm.
	 */
	private String formatDate(long seconds){
		return dateFormat.format(new Date(seconds * 1000));
	}
	
	public MyReply getReply(int position){
		return replies != null ? replies.get(position) : null;
	}

	@Override
	public int getCount() {
		return replies != null ? replies.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getReply(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.l_myreply_list_item, parent, false);
		}
		
		MyReply reply = replies.get(position);
		
		TextView quoteText = (TextView) convertView.findViewById(R.id.tv_item_quto);
		// A null or empty quote falls back to the reply's subject.
		quoteText.setText(TextUtils.isEmpty(reply.quote) ? reply.subject : reply.quote);
		
		TextView contentText = (TextView) convertView.findViewById(R.id.tv_item_content);
		contentText.setText(reply.message);
		
		TextView dateTimeText = (TextView) convertView.findViewById(R.id.tv_item_datetime);
		dateTimeText.setText(formatDate(reply.dateline));
		
		
		return convertView;
	}

}
