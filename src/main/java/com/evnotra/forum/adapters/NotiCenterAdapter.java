/*
 * Shows notification items, with a reusable NotiHolder per row. getView inflates the row and looks
 * up its child views once, then bindView clears any pending avatar load for system items. It then
 * calls bindItemState to set the type-specific widgets, the unread styling and the message text,
 * loads the sender's avatar for non-system items and wires the avatar tap. setItems replaces the
 * item list, addItems extends it, and getItems hands out that same list. An avatar tap opens the
 * sender's profile, except on system items.
 */
package com.evnotra.forum.adapters;

import com.evnotra.forum.activitys.OthersPersonalCenterActivity;
import android.content.Intent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.PoNoti;
import com.evnotra.forum.utils.account.AvatarUrl;

import java.util.ArrayList;
import java.util.List;

public class NotiCenterAdapter extends BaseAdapter {
	private final String tag = "NotiCenterAdapter";
	private LayoutInflater inflater;
	Context context;

	/**
	 * Starts empty so getCount works before any setItems call; setItems then swaps in the caller's
	 * list by reference.
	 */
	private ArrayList<PoNoti.PoNotiItem> items = new ArrayList<PoNoti.PoNotiItem>();

	String query = null;

	public NotiCenterAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	private void bindViews(View contentView, NotiHolder holder) {

		holder.avatar = (ImageView) contentView.findViewById(R.id.iv_head);
		holder.dot = (ImageView) contentView.findViewById(R.id.iv_dot);
		holder.date = (TextView) contentView.findViewById(R.id.tv_date);
		holder.name = (TextView) contentView.findViewById(R.id.tv_name);
		holder.content = (TextView) contentView.findViewById(R.id.tv_content);
		holder.topBg = (LinearLayout) contentView.findViewById(R.id.ll_top_bg);
		holder.lineStat = (ImageView) contentView.findViewById(R.id.ll_line_stat);
		holder.line = (ImageView) contentView.findViewById(R.id.iv_line);
		holder.friendIcon = (ImageView) contentView.findViewById(R.id.iv_friend);
		holder.quoteContent = (TextView) contentView.findViewById(R.id.iv_quote_content);
		holder.quoteLayout = (LinearLayout) contentView.findViewById(R.id.ll_quote);
		holder.leftQuote = (ImageView) contentView.findViewById(R.id.iv_left_quote);
		holder.rightQuote = (ImageView) contentView.findViewById(R.id.iv_right_quote);
	}

	/**
	 * The type decides which extras show. Friend types show the friend icon, requests with the
	 * accept-click drawable and "friend" with the normal one. "post" shows the quote block, and
	 * "system" shows neither and puts a horn in the avatar slot. The type must be non-null,
	 * because equals is called on it.
	 */
	private void bindItemState(PoNoti.PoNotiItem noti, NotiHolder notiHolder) {

		String type = noti.getType();
		if (type.equals("friendrequest")) {
			notiHolder.quoteLayout.setVisibility(View.GONE);
			notiHolder.friendIcon.setVisibility(View.VISIBLE);
			notiHolder.friendIcon.setBackgroundResource(R.drawable.btn_accept_click);

		} else if (type.equals("friend")) {
			notiHolder.quoteLayout.setVisibility(View.GONE);
			notiHolder.friendIcon.setVisibility(View.VISIBLE);
			notiHolder.friendIcon.setBackgroundResource(R.drawable.btn_accept_normal);

		} else if (type.equals("post")) {
			notiHolder.quoteLayout.setVisibility(View.VISIBLE);
			notiHolder.friendIcon.setVisibility(View.GONE);

		} else if (type.equals("system")) {
			notiHolder.quoteLayout.setVisibility(View.GONE);
			notiHolder.friendIcon.setVisibility(View.GONE);
			if (noti.getIsnew() == 0) {
				notiHolder.avatar.setImageResource(R.drawable.horn_normal);
			} else {
				notiHolder.avatar.setImageResource(R.drawable.horn_click);
			}

		} else if (type.equals("pintu")) {
			notiHolder.quoteLayout.setVisibility(View.GONE);
			notiHolder.friendIcon.setVisibility(View.GONE);

		} else if (type.equals("other")) {
			notiHolder.quoteLayout.setVisibility(View.GONE);
			notiHolder.friendIcon.setVisibility(View.GONE);
		}

		// getIsnew() == 0 marks the item as read: no dot, a transparent top and the normal line,
		// quote and text colours. Any other value, such as 1, gets the dot and the pink set.
		if (noti.getIsnew() == 0) {
			notiHolder.dot.setVisibility(View.GONE);
			notiHolder.topBg.setBackgroundResource(R.color.transparent);
			notiHolder.lineStat.setBackgroundResource(R.drawable.items_msg_line_normal);
			notiHolder.line.setBackgroundResource(R.drawable.lv_line);
			notiHolder.leftQuote.setImageResource(R.drawable.quote_left_normal);
			notiHolder.rightQuote.setImageResource(R.drawable.quote_right_normal);
			notiHolder.quoteContent.setTextColor(context.getResources().getColor(R.color.post_quote));
		} else {
			notiHolder.dot.setVisibility(View.VISIBLE);
			notiHolder.topBg.setBackgroundResource(R.color.listview_item_click);
			notiHolder.lineStat.setBackgroundResource(R.drawable.items_msg_line_click);
			notiHolder.line.setBackgroundResource(R.drawable.lv_line_pink);
			notiHolder.leftQuote.setImageResource(R.drawable.quote_left_click);
			notiHolder.rightQuote.setImageResource(R.drawable.quote_right_click);
			notiHolder.quoteContent.setTextColor(context.getResources().getColor(R.color.noti_pink_text));
		}

		// set value
		List<PoNoti.NotiMsg> notiMsg = noti.getMessage();
		if (notiMsg != null) {
			for (int j = 0; j < notiMsg.size(); j++) {
				String notiType = notiMsg.get(j).type;
				if (notiType.equals("text")) {
					notiHolder.content.setText(notiMsg.get(j).content);
				} else if (notiType.equals("post")) {
					notiHolder.quoteContent.setText(notiMsg.get(j).content);
				}
			}
		}
		// 系统消息清除未读消息的标志
		if (type.equals("system")) {
			notiHolder.dot.setVisibility(View.GONE);
		}
	}

	public ArrayList<PoNoti.PoNotiItem> getItems() {
		return this.items;
	}

	public void bindView(NotiHolder holder, PoNoti.PoNotiItem po) {

		// set background
		String type = po.getType();
		// The state is set before the avatar load, because for system items bindItemState has
		// already put the horn in the avatar and the load is skipped. A load still pending from a
		// recycled row is cleared first, so it cannot replace the horn.
		if (type.equals("system")) {
			CustomPicasso.getPicasso(context).clear(holder.avatar);
		}
		bindItemState(po, holder);

		// load avatar image
		if (!po.getType().equals("system")) {
			// The avatar URL is built from the sender's uid.
			String url = AvatarUrl.getUrl(po.getUid());

			CustomPicasso.getPicasso(context).load(url).error(R.drawable.post_item_head)
					.placeholder(R.drawable.post_item_head).into(holder.avatar);
		}
		// A new listener is made on each bind, carrying this row's type and item.
		holder.avatar.setOnClickListener(new NotiClickListener(this, type, po));
		holder.date.setText(po.getDateline());
		holder.name.setText(po.getAuthor());

	}

	/**
	 * Stores the given list itself, so later addItems calls and the caller's own changes show up
	 * in each other.
	 */
	public void setItems(ArrayList<PoNoti.PoNotiItem> items) {
		this.items = items;
	}

	public void addItems(ArrayList<PoNoti.PoNotiItem> items) {
		// Appends into the current list, which after setItems is the caller's list; a null
		// argument throws from addAll.
		this.items.addAll(items);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		return this.items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NotiHolder notiHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.items_list_noti, parent, false);
			notiHolder = new NotiHolder();
			bindViews(convertView, notiHolder);
			convertView.setTag(notiHolder);
		} else {
			notiHolder = (NotiHolder) convertView.getTag();
		}

		PoNoti.PoNotiItem po = this.items.get(position);

		// A null entry is not bound, so a recycled view keeps its previous content.
		if (po != null) {
			bindView(notiHolder, po);
		}

		return convertView;
	}

	class NotiHolder {
		ImageView avatar;
		ImageView dot;
		TextView date;
		TextView name;
		TextView content;
		LinearLayout topBg;
		ImageView lineStat;
		ImageView line;
		ImageView friendIcon;
		TextView quoteContent;
		LinearLayout quoteLayout;
		ImageView leftQuote;
		ImageView rightQuote;
	}

	/** 点击头像：打开提醒发送者的个人页（系统消息没有发送者） */
	static class NotiClickListener implements View.OnClickListener {
		private final NotiCenterAdapter adapter;
		private final String type;
		private final PoNoti.PoNotiItem item;

		NotiClickListener(NotiCenterAdapter adapter, String type, PoNoti.PoNotiItem item) {
			this.adapter = adapter;
			this.type = type;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if ("system".equals(type)) {
				return;
			}
			Intent intent = new Intent(adapter.context, OthersPersonalCenterActivity.class);
			intent.putExtra("uid", item.getUid());
			adapter.context.startActivity(intent);
		}
	}
}
