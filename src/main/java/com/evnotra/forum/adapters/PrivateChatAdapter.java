/*
 * Renders a private conversation as chat bubbles. Each row layout holds both a left and a right
 * bubble, and bindMessage shows one and hides the other depending on whether the message's author
 * id equals its user id. Message text passes through linkify, which wraps each web address found
 * by Patterns.WEB_URL in a LinkSpan that opens it through IntentUtil. The content views get
 * LinkMovementMethod at inflation so those spans receive taps. A tap on the left avatar opens the
 * author's profile, and a tap on the right one opens MyDataActivity.
 */
package com.evnotra.forum.adapters;

import com.evnotra.forum.activitys.MyDataActivity;
import com.evnotra.forum.activitys.OthersPersonalCenterActivity;
import android.content.Intent;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.PmInfo;
import com.evnotra.forum.utils.DateFormatter;
import com.evnotra.forum.utils.IntentUtil;
import com.evnotra.forum.utils.account.AvatarUrl;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class PrivateChatAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context context;

	private ArrayList<PmInfo> messages = new ArrayList<PmInfo>();

	/**
	 * Set at the start of each getView and read back a few lines later to pick the message, so it
	 * only holds the index of the call in progress.
	 */
	private int position;

	public PrivateChatAdapter(Context context, int userID) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null message gives "". Otherwise all matches are gathered first, with the array growing by
	 * one element per match, and then each match is spanned; a message with two addresses yields a
	 * two-element links array and two LinkSpans.
	 */
	private CharSequence linkify(String userMessage) {

		CharSequence text = "";

		if (userMessage == null) {
			text = "";
		} else {

			Matcher matcher = Patterns.WEB_URL.matcher(userMessage);
			String[] links = new String[] {};

			while (matcher.find()) {
				String match = matcher.group();

				// add match to links
				String[] expanded = new String[links.length + 1];
				System.arraycopy(links, 0, expanded, 0, expanded.length - 1);
				expanded[expanded.length - 1] = match;
				links = expanded;

			}

			SpannableString span = new SpannableString(userMessage);

			// set each link
			for (String link : links) {

				// indexOf finds the first occurrence, so a URL that appears twice gets both of its
				// spans at that first position.
				int offset = userMessage.indexOf(link);

				LinkSpan clickable = new LinkSpan(link);

				// EXCLUSIVE_EXCLUSIVE keeps text inserted right at either edge out of the link.
				span.setSpan(clickable, offset, offset + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

			text = span;

		}

		return text;

	}

	/**
	 * 消息中链接的点击处理
	 */
	class LinkSpan extends ClickableSpan {
		String url;

		public LinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View view) {

			// Being an inner class, the span reaches the adapter's context to open its stored url.
			IntentUtil.openUrl(context, "", url);
		}
	}

	/**
	 * Holds the views of both bubbles, since every row layout contains both sides and bindMessage
	 * toggles between them.
	 */
	class ChatHolder {

		public boolean visible = true;

		// left
		LinearLayout leftLayout;
		ImageView leftAvatar;
		TextView leftDate;
		TextView leftContent;

		// right
		LinearLayout rightLayout;
		TextView rightDate;
		TextView rightContent;
		ImageView rightAvatar;
		View rootView;

		public ChatHolder(View rootView) {
			this.rootView = rootView;
		}
	}

	public void bindMessage(ChatHolder holder, PmInfo po) {

		// 用户头像
		int uid = po.getAuthorid();
		String url = AvatarUrl.getUrl(uid);

		// The message goes on the left when its author id equals getUserID(); for example, author
		// 7 with user id 7 goes left, and author 7 with user id 3 goes right.
		if (uid == po.getUserID()) {

			// 创建左边气泡

			holder.rightLayout.setVisibility(View.GONE);
			holder.leftLayout.setVisibility(View.VISIBLE);
			CustomPicasso.getPicasso(context).load(url).error(R.drawable.post_item_head)
					.placeholder(R.drawable.post_item_head).into(holder.leftAvatar);

			holder.leftAvatar.setOnClickListener(new ChatAvatarClickListener(this, po));
			holder.leftDate.setText(DateFormatter.formatDate(po.getDateline()));
			CharSequence cs = linkify(po.getMessage());
			holder.leftContent.setText(cs);

		} else {

			// 创建右边气泡
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
			CustomPicasso.getPicasso(context).load(url).error(R.drawable.post_item_head)
					.placeholder(R.drawable.post_item_head).into(holder.rightAvatar);
			holder.rightAvatar.setOnClickListener(new RightAvatarClickListener(this));
			// The raw dateline is also kept as the right date view's tag, beside the formatted
			// text.
			holder.rightDate.setTag(po.getDateline());
			holder.rightDate.setText(DateFormatter.formatDate(po.getDateline()));
			CharSequence cs = linkify(po.getMessage());
			holder.rightContent.setText(cs);
		}
	}

	/**
	 * @param messages
	 *            the messages to set
	 */
	public void setMessages(ArrayList<PmInfo> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Messages whose isComMeg() is true report view type 0, and all others report type 1.
		return this.messages.get(position).isComMeg() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		this.position = position;

		ChatHolder chatHolder;

		if (convertView == null) {
			// 创建view
			convertView = inflater.inflate(R.layout.items_chatting, parent, false);

			// get references
			chatHolder = new ChatHolder(convertView);
			chatHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.chat_left_ll);
			chatHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.chat_right_ll);
			chatHolder.leftAvatar = (ImageView) convertView.findViewById(R.id.chat_head_left);
			chatHolder.rightAvatar = (ImageView) convertView.findViewById(R.id.chat_head_right);
			chatHolder.leftContent = (TextView) convertView.findViewById(R.id.chat_left_tv_content);
			// Set once at inflation; without a movement method, the ClickableSpans from linkify
			// would not react to taps.
			chatHolder.leftContent.setMovementMethod(LinkMovementMethod.getInstance());
			chatHolder.rightContent = (TextView) convertView.findViewById(R.id.chat_right_tv_content);
			chatHolder.rightContent.setMovementMethod(LinkMovementMethod.getInstance());
			chatHolder.leftDate = (TextView) convertView.findViewById(R.id.chat_left_tv_date);
			chatHolder.rightDate = (TextView) convertView.findViewById(R.id.chat_right_tv_date);

			// store object to view
			convertView.setTag(chatHolder);

		} else {
			chatHolder = (ChatHolder) convertView.getTag();
		}

		// Safeguard
		PmInfo po = messages.get(this.position);

		// convertView is non-null by this point in both branches, so only po decides whether the
		// row is bound.
		if (po != null && convertView != null) {
			/**
			 * 绑定记录
			 */
			bindMessage(chatHolder, po);
		}

		return convertView;
	}

	/** 点击对方头像：打开对方的个人页 */
	static class ChatAvatarClickListener implements View.OnClickListener {
		private final PrivateChatAdapter adapter;
		private final PmInfo message;

		ChatAvatarClickListener(PrivateChatAdapter adapter, PmInfo message) {
			this.adapter = adapter;
			this.message = message;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.context, OthersPersonalCenterActivity.class);
			intent.putExtra("uid", message.getAuthorid());
			adapter.context.startActivity(intent);
		}
	}

	/** 点击自己的头像：打开我的资料 */
	static class RightAvatarClickListener implements View.OnClickListener {
		private final PrivateChatAdapter adapter;

		RightAvatarClickListener(PrivateChatAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			adapter.context.startActivity(new Intent(adapter.context, MyDataActivity.class));
		}
	}
}
