/*
 * Shows the threads of one group as rows with avatar, author, time, view and reply counts, a
 * marker icon and a picture flag. getView inflates or reuses a row and bindView fills it from a
 * PoGroupDetail. The time text is chosen by dateMode, and the single marker icon is chosen by a
 * fixed priority. Reward threads also get a red reward prefix on the subject. Avatars load through
 * CustomPicasso with a default head drawable.
 */
package com.evnotra.forum.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.PoGroupDetail;
import com.evnotra.forum.utils.DateFormatter;
import com.evnotra.forum.utils.account.AvatarUrl;

import java.util.ArrayList;

public class GroupDetailsAdapter extends BaseAdapter {
	
	private final String tag = "GroupDetailsAdapter";
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This selects the time text. Mode 1 formats lastpost with DateFormatter; any other value
	 * shows dateline as given.
	 */
	private int dateMode = 2;
    private ArrayList<PoGroupDetail> details = new ArrayList<PoGroupDetail>();
	
	public GroupDetailsAdapter(Context context, ArrayList<PoGroupDetail> details) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		// The caller's list is used by reference, so the caller's later changes appear once the
		// list view is notified. A null list counts as empty.
		this.details = details;
	}
	
	// 设置时间显示模式，1：时间格式，2：标准格式
	public void setDateMode(int mode) {
		dateMode = mode;
	}
	
	@Override
	public int getCount() {
		return details == null ? 0 : details.size();
	}
	@Override
	public Object getItem(int position) {
		return details == null ? null : details.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupDetailsViewHolder holder = null;
		
		PoGroupDetail detail = details.get(position);
		
		if (convertView == null) {
			holder = new GroupDetailsViewHolder();
			
			convertView = inflater.inflate(R.layout.items_group_details, parent, false);
			
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.viewsView = (TextView) convertView.findViewById(R.id.tv_views);
			holder.repliesView = (TextView) convertView.findViewById(R.id.tv_replies);
			
			holder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
			holder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.iv_right);
			holder.picIcon = (ImageView) convertView.findViewById(R.id.iv_is_pic);
			convertView.setTag(holder);
		} else {
			holder = (GroupDetailsViewHolder) convertView.getTag();
		}
		
		if (detail != null) {
			bindView(holder, detail);
		}
		
		return convertView;
	}

	private void bindView(GroupDetailsViewHolder holder, PoGroupDetail detail) {
		
		final int uid = detail.getAuthorid();
		String userName = detail.getAuthor();
		
		// 用户名
		holder.authorView.setText(userName + "");
		
		if (dateMode == 1) {
			long time = Long.valueOf(detail.getLastpost());
			holder.timeView.setText(DateFormatter.format(Long.valueOf(time)));
		} else {
			holder.timeView.setText(detail.getDateline());
		}
		
		holder.viewsView.setText(" " + detail.getViews());
		holder.repliesView.setText(" " + detail.getReplies());

        // 右侧的小图标
		holder.rightIcon.setVisibility(View.VISIBLE);
        CharSequence subject = detail.getSubject();

		// Only the first matching case sets the icon, in this order: pinned, reward, digest, vote,
		// activity, then status bit 4. With no match the icon is hidden. A pinned reward thread
		// therefore gets the pinned icon and no reward prefix.
		if (detail.getDisplayorder() > 0) {
			holder.rightIcon.setImageResource(R.drawable.gd_item_top_bg);
		} else if (3 == detail.getSpecial()) { // 悬赏主题
			holder.rightIcon.setImageResource(R.drawable.gd_item_reward_bg);
			// The sign of price carries the state. Price 20 shows 20 with the unsolved suffix, and
			// price -20 shows 20 with the solved suffix. Zero falls into the solved branch.
			int price = detail.getPrice();
			String rewardStr = "";
			if (price > 0) {
	             rewardStr = "悬赏:" + price + "金豆(未解决)";
	        } else {
	        	 rewardStr = "悬赏:" + Math.abs(price) + "金豆(已解决)";
	        }
			SpannableStringBuilder style = new SpannableStringBuilder(rewardStr + " " + detail.getSubject());     
	        // Only the reward prefix is red, because the span ends at its length, before the space
	        // and the subject.
	        style.setSpan(new ForegroundColorSpan(Color.RED), 0,
	        		rewardStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	        subject = style;
            
		} else if (detail.getDigest() > 0) { // 精华
			holder.rightIcon.setImageResource(R.drawable.gd_item_good_bg);
		} else if (1 == detail.getSpecial()) {// 投票
			holder.rightIcon.setImageResource(R.drawable.gd_item_vote_bg);
		} else if (4 == detail.getSpecial()) { // 活动
			holder.rightIcon.setImageResource(R.drawable.gd_item_activity_bg);
		} else if (4 == (detail.getStatus() & 4)) { // 建楼
			holder.rightIcon.setImageResource(R.drawable.gd_item_building_bg);
		} else {
			holder.rightIcon.setVisibility(View.GONE);
		}

		// The subject stays plain text unless the reward branch replaced it with the styled one.
		holder.subjectView.setText(subject);

		// 头像
		String url = AvatarUrl.getUrl(String.valueOf(uid), true);
        // Placeholder and error both use the default head drawable, so a recycled row does not
        // keep the last avatar while loading or after a failed load.
        CustomPicasso.getPicasso(context).load(CustomPicasso.getImageUrlOrDefault(url)).placeholder(R.drawable.post_item_head).error(R.drawable.post_item_head).into(holder.avatar);

		// 如果帖子包含图片，显示小图标
		if ( detail.getAttachment() == 2) {
			holder.picIcon.setVisibility(View.VISIBLE);
		} else {
			holder.picIcon.setVisibility(View.GONE);
		}
		
		
	}
	
	class GroupDetailsViewHolder {
		ImageView avatar;
		TextView timeView;
		TextView viewsView;
		TextView repliesView;
		TextView authorView;
		TextView subjectView;
		
		ImageView rightIcon;
		ImageView picIcon;
	}

}
