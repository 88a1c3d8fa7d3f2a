/*
 * Lists reward records in one of two modes fixed at construction. Income rows show a subject and
 * an amount and open BalanceDetailForPostActivity with the thread id. Spend rows show a user, an
 * amount, a post title and a date, and open the post detail through IntentUtil. getView picks the
 * row builder from the mode, and each builder recycles rows through its own holder type kept in
 * the view tag. Both modes mark the last row by swapping the short divider for the long one.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BalanceDetailForPostActivity;
import com.evnotra.crazy.entity.RewardUserEntity;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.IntentUtil;

import java.util.List;

/**
 * 泡泡余额收入详情适配器
 *
 */
public class BalanceDetailAdapter extends AbsListAdapter<RewardUserEntity.RewardItem> {
	
	/**
	 * These are the mode values tested by the switch in getView; the default mode is income.
	 */
	public static final int TYPE_TOTAL_INCOME = 1; //总收入
	public static final int TYPE_TOTAL_SPEND = 2;//总支出

	private Context mContext = null;
	private int mDetailType = TYPE_TOTAL_INCOME;
	
	public BalanceDetailAdapter(Context context,List<RewardUserEntity.RewardItem> listData,int detailType) {
		super(context,listData);
		mContext = context;
		setDetailType(detailType);
	}
	
	private void setDetailType(int type){
		mDetailType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The mode, not the position, picks the layout, so every row in one adapter shares one
		// layout and one holder class, and a recycled view carries the holder type that mode
		// expects.
		switch (mDetailType) {
		case TYPE_TOTAL_INCOME:
			view = getIncomeView(position, view, parent);
			break;
		case TYPE_TOTAL_SPEND:
			view = getSpendView(position, view, parent);
			break;
		}
		
		return view;
	}
	
	/**
	 * 支出明细view
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getSpendView(final int position, View convertView, ViewGroup parent) {
		SpendViewHolder holder = null;
		final RewardUserEntity.RewardItem item = listData.get(position);
		
		if (convertView == null) {
			holder = new SpendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.r_balance_spend_item, parent,false);
			 holder.username = (TextView)convertView.findViewById(R.id.tv_spend_username);
			 holder.amount = (TextView)convertView.findViewById(R.id.tv_spend_amount);
			 holder.postTitle = (TextView)convertView.findViewById(R.id.tv_post_title);
			 holder.date = (TextView)convertView.findViewById(R.id.tv_spend_date);
			 holder.shortLine = convertView.findViewById(R.id.v_short_line);
			 holder.longLine = convertView.findViewById(R.id.v_long_line);
			 convertView.setTag(holder);
		} else {
			holder = (SpendViewHolder) convertView.getTag();
		}
		
		holder.username.setText(item.username);
		// The amount is cast to long before formatting and suffixed with 元; an exception from
		// formatting is printed, and the row keeps whatever amount text it already had.
		try {
			holder.amount.setText(MoneyUtil.formatAmount((long) item.amount)+"元");
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.postTitle.setText(item.subject);
		holder.date.setText(DateUtil.formatDate(item.time));
		
		// Position getCount() - 1 is the last row: it hides the short line and shows the long one.
		boolean lastItem = (position == getCount() - 1);
		holder.shortLine.setVisibility(lastItem?View.GONE:View.VISIBLE);
		holder.longLine.setVisibility(lastItem?View.VISIBLE:View.GONE);
		
		// The listener is replaced on each bind, so a click uses the current item's tid.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.openPostDetail(mContext, item.tid);
			}
		});
		return convertView;
	}

	/**
	 * 收入详情view
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getIncomeView(int position, View convertView,ViewGroup parent) {
		final RewardUserEntity.RewardItem item = listData.get(position);
		IncomeViewHolder holder = null;
		if (convertView == null) {
			holder = new IncomeViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.r_balance_income_item, parent,false);
			holder.subject = (TextView) convertView.findViewById(R.id.tv_income_subject);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_income_atamount);
			holder.shortLine = convertView.findViewById(R.id.v_short_line);
			holder.longLine = convertView.findViewById(R.id.v_long_line);
			convertView.setTag(holder);
		} else {
			holder = (IncomeViewHolder) convertView.getTag();
		}
		
		holder.subject.setText(item.subject);
		try {
			holder.amount.setText(MoneyUtil.formatAmount((long) item.at_amount)+"元");
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean lastItem = (position == getCount() - 1);
		holder.shortLine.setVisibility(lastItem?View.GONE:View.VISIBLE);
		holder.longLine.setVisibility(lastItem?View.VISIBLE:View.GONE);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// item.tid is passed under the extra key "tid", which the receiving activity must
				// read with the same key.
				Intent intent = new Intent();
				intent.setClass(mContext, BalanceDetailForPostActivity.class);
				intent.putExtra("tid", item.tid);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Holder for income rows, created in getIncomeView and read back from the tag when a row is
	 * recycled.
	 */
	public static class IncomeViewHolder {
		TextView subject; // 标题
		TextView amount; // 收入金额
		View shortLine;
		View longLine;
	}
	
	/**
	 * Holder for spend rows, filled in getSpendView.
	 */
	public static class SpendViewHolder {
		TextView username; // 支出用户名
		TextView amount; // 支出金额
		TextView postTitle;//支出帖子标题
		TextView date; //支出日期
		View shortLine;
		View longLine;
	}
}
