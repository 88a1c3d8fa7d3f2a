/*
 * Lists message conversations. Each row shows the other user's avatar, name, last summary and
 * formatted time, styled as read or unread by isnew; tapping the avatar opens that user's personal
 * page. items starts as an empty list. setItems replaces it and appendItems adds to whichever list
 * is current; neither notifies the list view.
 */
package com.evnotra.forum.adapters;

import com.evnotra.forum.activitys.OthersPersonalCenterActivity;
import android.content.Intent;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.PoMsg;
import com.evnotra.forum.po.PoMsg.PoMsgItem;
import com.evnotra.forum.utils.DateFormatter;
import com.evnotra.forum.utils.account.AvatarUrl;

import java.util.ArrayList;

/**
 * 消息中心
 * 
 *
 */
public class MsgCenterAdapter extends BaseAdapter {

	private final String TAG = "MsgCenterAdapter";

	/**
	 * getItems hands out this live list, so changes a caller makes show up on the next redraw.
	 */
	private ArrayList<PoMsgItem> items = new ArrayList<PoMsg.PoMsgItem>();
	private LayoutInflater inflater;
	Context context;

	public MsgCenterAdapter(Context context, Activity activity) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArrayList<PoMsgItem> getItems() {
		return items;
	}
	
	/**
	 * isnew 0 gives the read style; any other value gives the unread style, with the dot, a
	 * highlighted background and the pink line. Both branches set the same views, so a recycled
	 * row never keeps the previous row's style.
	 */
	public void bindItem(MsgCenterViewHolder view, final PoMsgItem item) {
		if (item.isnew == 0) {
			view.dotImage.setVisibility(View.GONE);
			view.topBgLayout.setBackgroundResource(R.color.transparent);
			view.lineStatImage.setImageResource(R.color.transparent);
			view.lineImage.setBackgroundResource(R.drawable.lv_line);

			view.nameText.setTextColor(context.getResources().getColor(
					R.color.color_msg_item_tv_normal));
			view.contentText.setTextColor(context.getResources().getColor(
					R.color.color_msg_item_tv_normal));
		} else {
			view.dotImage.setVisibility(View.VISIBLE);
			view.topBgLayout.setBackgroundResource(R.color.listview_item_click);
			view.lineStatImage.setImageResource(R.drawable.items_msg_line_click);
			view.lineImage.setBackgroundResource(R.drawable.lv_line_pink);

			view.nameText.setTextColor(context.getResources().getColor(
					R.color.color_msg_item_tv_click));
			view.contentText.setTextColor(context.getResources().getColor(
					R.color.color_msg_item_content_tv_click));
		}
		// The avatar URL comes from touid, the same id that HeadClickListener passes to the
		// profile screen.
		String url = AvatarUrl.getUrl(item.touid);
		Log.e("test", "headurl:" + url);
		
		CustomPicasso.getPicasso(context)
			.load(CustomPicasso.getImageUrlOrDefault(url))
			.error(R.drawable.post_item_head)
			.placeholder(R.drawable.post_item_head)
			.into(view.headImage);
		view.headImage.setOnClickListener(new HeadClickListener(this,item));
		
		// The last message time is formatted by DateFormatter before display.
		String lastTime = DateFormatter.formatDate(item.lastdateline);
		view.dateText.setText(lastTime);
		view.nameText.setText(item.tousername);
		view.contentText.setText(item.lastsummary);
	}

	public void setItems(ArrayList<PoMsgItem> items) {
		this.items = items;
	}

	/**
	 * Adds to the current list object. After setItems, that is the caller's list, so the caller's
	 * list grows too.
	 */
	public void appendItems(ArrayList<PoMsgItem> items) {
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgCenterViewHolder view = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_list_msg,
					parent, false);
			view = new MsgCenterViewHolder();
			view.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
			view.dotImage = (ImageView) convertView.findViewById(R.id.iv_dot);
			view.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			view.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			view.contentText = (TextView) convertView
					.findViewById(R.id.tv_content);
			view.topBgLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_top_bg);
			view.lineStatImage = (ImageView) convertView
					.findViewById(R.id.ll_line_stat);
			view.lineImage = (ImageView) convertView.findViewById(R.id.iv_line);
			convertView.setTag(view);
		} else {
			view = (MsgCenterViewHolder) convertView.getTag();
		}
		// A null entry leaves the recycled row unbound.
		PoMsgItem item = items.get(position);
		if (item != null) {
			bindItem(view,item);
		}
		return convertView;
	}

	class MsgCenterViewHolder {
		ImageView headImage;
		ImageView dotImage;
		TextView nameText;
		TextView dateText;
		TextView contentText;
		LinearLayout topBgLayout;
		ImageView lineStatImage;
		ImageView lineImage;
	}

	/** 点击头像：打开对方的个人页 */
	static class HeadClickListener implements View.OnClickListener {
		private final MsgCenterAdapter adapter;
		private final PoMsgItem item;

		HeadClickListener(MsgCenterAdapter adapter, PoMsgItem item) {
			this.adapter = adapter;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// The profile screen receives the other user's touid under the extra "uid".
			Intent intent = new Intent(adapter.context, OthersPersonalCenterActivity.class);
			intent.putExtra("uid", item.touid);
			adapter.context.startActivity(intent);
		}
	}
}
