/*
 * Lists the rewards of a single post: each row shows an avatar built from the user id, the user
 * name, a formatted date and the amount, and the last row swaps its short divider for a long one.
 * Rows are recycled through a holder kept in the view tag, and the rows have no click handling.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.RewardThreadEntity;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.lib.utilandview.view.CircleImageView;

import java.util.List;

/**
 * 
 * 单贴详情的收入列表适配器
 *
 */
public class BalanceDetailForPostAdapter extends AbsListAdapter<RewardThreadEntity.RewardItem>{

	private Context mContext = null;
	
	public BalanceDetailForPostAdapter(Context context,List<RewardThreadEntity.RewardItem> listData) {
		super(context,listData);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final RewardThreadEntity.RewardItem item = listData.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.balance_detail_forpost_item, parent,false);
			holder.head = (CircleImageView) convertView.findViewById(R.id.ivHead); //头像
			holder.username = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_atamount);
			holder.shortLine = convertView.findViewById(R.id.v_short_line);
			holder.longLine = convertView.findViewById(R.id.v_long_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 头像
		setHeadImg(item,holder.head);
		// 姓名
		holder.username.setText(item.username);
		// 日期
		holder.date.setText(DateUtil.formatDate(item.time));
		// The amount is formatted without the 元 suffix that BalanceDetailAdapter adds; a
		// formatting exception is printed and the text is left as it was.
		try {
			holder.amount.setText(MoneyUtil.formatAmount((long) item.at_amount));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With 4 rows, only position 3 shows the long line.
		boolean lastItem = (position == getCount() - 1);
		holder.shortLine.setVisibility(lastItem?View.GONE:View.VISIBLE);
		holder.longLine.setVisibility(lastItem?View.VISIBLE:View.GONE);
		return convertView;
	}

	/**
	 * 设置头像
	 */
	private void setHeadImg(RewardThreadEntity.RewardItem item, CircleImageView headImage) {
		// The avatar URL is derived from item.uid alone through AvatarUtil. An empty result sets
		// the default user drawable directly; otherwise the loader shows that drawable while
		// loading and on error.
		String url = AvatarUtil.getAvatarUrl(item.uid);
		if (TextUtils.isEmpty(url)) {
			headImage.setImageResource(R.drawable.icon_default_paper_user);
		} else {
			ImageLoader
					.getInstance()
					.load(url)
					.placeholder(R.drawable.icon_default_paper_user)
					.error(R.drawable.icon_default_paper_user)
					.into(headImage);
		}
	}
	
	/**
	 * Caches the row's child views so a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		CircleImageView head; // 头像
		TextView username; // 用户名
		TextView date; // 日期
		TextView amount;
		View shortLine;
		View longLine;
	}
}
