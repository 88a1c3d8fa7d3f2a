/*
 * Lists the user's posts, with one PostHolder cached per row. getView inflates a row once, stores
 * the holder as the view's tag, and then fills subject, forum name, date and reply count from the
 * current MyPost. setListeners then attaches listeners built from that post, so taps on a recycled
 * row follow its new content. Taps on subject, date or reply count open the post detail screen for
 * the post's tid, and the forum name gets its own listener built from the same post.
 */
package com.evnotra.forum.adapters;

import com.evnotra.forum.activitys.PostDetailActivity;
import android.content.Intent;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.MyPost;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MyPostAdapter extends BaseAdapter {

	private ArrayList<MyPost> posts;
	Context context;
	
	private SimpleDateFormat dateFormat;
	
	public MyPostAdapter(Context context,ArrayList<MyPost> posts){
		this.context = context;
		this.posts = posts;
		
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA);
	}
	
	/**
	 * One PostItemClickListener instance is shared by the three fields, since all of them lead to
	 * the same post.
	 */
	private void setListeners(PostHolder holder, MyPost post){
		
		ForumNameClickListener forumNameListener = new ForumNameClickListener(this, post);
		PostItemClickListener itemListener = new PostItemClickListener(this, post);		
				
		holder.fname.setOnClickListener(forumNameListener);
		holder.dateline.setOnClickListener(itemListener);
		holder.replies.setOnClickListener(itemListener);
		holder.subject.setOnClickListener(itemListener);
		
	}


	@Override
	public int getCount() {
		return posts != null ? posts.size() : 0;
	}

	public MyPost getPost(int position){
		// A null list gives null; an index outside 0..size-1 throws from ArrayList.get.
		return posts != null ? posts.get(position) : null;
	}
	@Override
	public Object getItem(int position) {
		return getPost(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PostHolder holder;

		if (convertView == null) {
			holder = new PostHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.l_mypost_list_item,
					parent, false);
			
			holder.subject = (TextView)convertView.findViewById(R.id.tv_item_subject);
			holder.fname = (TextView)convertView.findViewById(R.id.tv_item_fname);
			holder.dateline = (TextView)convertView.findViewById(R.id.tv_item_datetime);
			holder.replies = (TextView)convertView.findViewById(R.id.tv_item_replies);
			
			// Only views inflated here carry a PostHolder tag, and the else branch relies on that
			// when it casts the tag back.
			convertView.setTag(holder);
		} else {
			holder = (PostHolder) convertView.getTag();
		}
		
		MyPost post = posts.get(position);

		// A null or empty subject is shown as "".
		holder.subject.setText(TextUtils.isEmpty(post.subject) ? "" : post.subject);
		holder.fname.setText(post.fname.name);
		holder.dateline.setText(post.dateline);
		// Appending "" turns the count into text, so 12 shows as "12"; a bare int passed to
		// setText would be read as a resource id.
		holder.replies.setText(post.replies+"");
		
		setListeners(holder,post);

		return convertView;
	}
	
	private class PostHolder{
		TextView subject;
		TextView fname;
		TextView dateline;
		TextView replies;
	}

	/** 点击帖子：打开帖子详情 */
	static class PostItemClickListener implements View.OnClickListener {
		private final MyPostAdapter adapter;
		private final MyPost post;

		PostItemClickListener(MyPostAdapter adapter, MyPost post) {
			this.adapter = adapter;
			this.post = post;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.context, PostDetailActivity.class);
			// tid is put under "tid" with its own type, so the detail screen must read it as that
			// type.
			intent.putExtra("tid", post.tid);
			adapter.context.startActivity(intent);
		}
	}
}
