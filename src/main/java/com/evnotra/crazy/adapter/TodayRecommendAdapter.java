/*
 * Lists today's recommendations as single text rows. Clicking a row logs an analytics event with
 * the recommendation's title, then passes the item to the OnRecommendClick callback if one was set
 * through setRecommendClick.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.TodayRecommend;
import com.evnotra.crazy.utils.StatisticsUtil;

import java.util.List;

public class TodayRecommendAdapter extends AbsListAdapter<TodayRecommend> {
    private LayoutInflater inflater;
    private OnRecommendClick mOnRecommendClick;

    public TodayRecommendAdapter(Context context, List<TodayRecommend> listData) {
        super(context, listData);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setRecommendClick(OnRecommendClick onRecommendClick) {
        this.mOnRecommendClick = onRecommendClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_today_recommend, parent, false);
        }
        final TodayRecommend recommend = listData.get(position);
        // The inflated layout's root is cast straight to TextView, so item_today_recommend must
        // have a TextView as its root.
        TextView tv = (TextView) convertView;
        tv.setText(recommend.title);
        // Each bind replaces the listener with a new one that captures this position's item. The
        // callback field is read at click time, so a callback registered after binding still takes
        // effect.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("社区V4", "今日推荐", recommend.title);
                if (mOnRecommendClick != null)
                    mOnRecommendClick.onRecommendItemClick(recommend);
            }
        });
        return convertView;
    }


    public interface OnRecommendClick {
        void onRecommendItemClick(TodayRecommend recommend);
    }
}
