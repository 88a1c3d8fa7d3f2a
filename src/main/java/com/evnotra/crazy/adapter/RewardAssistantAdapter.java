/*
 * Binds each reward message to a row that shows its formatted date and a sentence built from a
 * string resource with the user name, subject and amount. Tapping the row opens the post
 * identified by the item's tid.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.RewardMsg;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.MoneyUtil;

import java.util.List;

public class RewardAssistantAdapter extends AbsListAdapter<RewardMsg.RewardMsgItem> {

    private Context mContext = null;

    public RewardAssistantAdapter(Context context, List<RewardMsg.RewardMsgItem> data) {
        super(context,data);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RewardMsg.RewardMsgItem item = listData.get(position);
        RewardAssistantViewHolder mHolder = null;
        // A new row is inflated and its two text views are cached in the tag. A recycled row hands
        // back the holder it was built with, so findViewById runs once per row view.
        if (null == convertView) {
            mHolder = new RewardAssistantViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reward_assistant_item, null);
            mHolder.dateLine = (TextView) convertView.findViewById(R.id.tv_date_line);
            mHolder.content = (TextView) convertView.findViewById(R.id.tv_reward_assistant_content);
            convertView.setTag(mHolder);
        } else {
            mHolder = (RewardAssistantViewHolder) convertView.getTag();
        }
        // 显示

        mHolder.dateLine.setText(DateUtil.formatDate(item.time));

        // The amount is truncated to a long before formatting. If building the text throws, the
        // exception is printed and the content view is left unchanged, while the date line has
        // already been set.
        try {
            mHolder.content.setText(mContext.getResources().getString(R.string.reward_assistant_record,item.username,item.subject,MoneyUtil.formatAmount((long) item.amount)));
        } catch (Exception e){
            e.printStackTrace();
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.openPostDetail(mContext, item.tid);
            }
        });
        return convertView;
    }

    static public class RewardAssistantViewHolder{
        TextView dateLine;
        TextView content;
    }
}
