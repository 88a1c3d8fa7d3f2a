/*
 * Binds system messages into reward_assistant_item rows and keeps the looked-up views in a
 * RewardAssistantHolder set as the row's tag. Each bind fills the date and title. The message's
 * tid then decides the row's behaviour. A nonzero tid shows the view-post label and divider, and a
 * click logs an event and opens that post's detail. Otherwise both are hidden and the click
 * listener is cleared.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DetailMessage;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.IntentUtil;

import java.util.List;

public class SystemMsgAdapter extends AbsListAdapter<DetailMessage> {
	public SystemMsgAdapter(Context context, List<DetailMessage> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final RewardAssistantHolder holder;
		if (view == null) {
			holder = new RewardAssistantHolder();
			view = LayoutInflater.from(context).inflate(R.layout.reward_assistant_item, null);
			holder.dateLine = (TextView) view.findViewById(R.id.tv_date_line);
			holder.content = (TextView) view.findViewById(R.id.tv_reward_assistant_content);
			holder.divider = view.findViewById(R.id.v_divider);
			holder.viewPost = (TextView) view.findViewById(R.id.tv_view_post);
			view.setTag(holder);
		} else {
			holder = (RewardAssistantHolder) view.getTag();
		}
		final DetailMessage message = listData.get(position);
		// The date and title are written only when the message exists and has a non-empty title.
		if(message!=null && !TextUtils.isEmpty(message.title)){
			holder.dateLine.setText(message.getReadableDateTime());
			holder.content.setText(message.title);
		}
		// A null entry is treated as having no tid, matching the guard above.
		boolean hasTid = message != null && message.getTid() != 0;
		// The listener is set or cleared on every bind, so a recycled row never keeps an earlier
		// message's click target.
		view.setOnClickListener(hasTid ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsUtil.onEvent("indexTab", "消息", "系统消息查看原帖");
				IntentUtil.openPostDetail(context,message.getTid());
			}
		} : null);
		holder.viewPost.setVisibility(hasTid ? View.VISIBLE : View.GONE);
		holder.divider.setVisibility(hasTid ? View.VISIBLE : View.GONE);
		return view;
	}

	public static class RewardAssistantHolder {
		TextView dateLine;
		TextView content;
		TextView viewPost;
		View divider;
	}
}
