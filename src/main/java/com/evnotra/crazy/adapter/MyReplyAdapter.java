/*
 * Binds MyReply entries to rows inflated from l_myreply, and caches five text views in a holder
 * stored in each row's tag for reuse. Each row shows a title made of a fixed reply prefix, the
 * author and the subject. It also shows the message and a readable date from the entry. The status
 * label appears only while the reply is being checked, and the quote line appears only when the
 * reply has quote text.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.MyReply;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

public class MyReplyAdapter extends AbsListAdapter<MyReply> {

    public MyReplyAdapter(Context context, List<MyReply> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyReplyViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.l_myreply, parent, false);
            viewHolder = new MyReplyViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tvStatus);
            viewHolder.quoteView = (TextView) ViewUtil.findView(convertView, R.id.tv_quote);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyReplyViewHolder) convertView.getTag();
        }

        MyReply myReply = listData.get(position);
        // A null entry leaves the row unbound, so a reused row keeps whatever an earlier entry
        // wrote into it.
        if (myReply != null) {
            String title = "回复:" + myReply.author + ": " + myReply.subject;
            viewHolder.titleView.setText(title);
            viewHolder.contentView.setText(myReply.message);
            viewHolder.timeView.setText(myReply.getReadableDateTime());
            viewHolder.statusView.setVisibility(myReply.isInCheckingStatus() ? View.VISIBLE : View.GONE);
            viewHolder.quoteView.setText(MoneyUtil.nullToEmpty(myReply.quote));
            // TextUtils.isEmpty treats null and an empty string alike, so the quote line is hidden
            // in both cases and shown only when there is text.
            viewHolder.quoteView.setVisibility(TextUtils.isEmpty(myReply.quote) ?View.GONE:View.VISIBLE);
        }
        return convertView;
    }

    private static class MyReplyViewHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView statusView;
        TextView quoteView;
    }
}
