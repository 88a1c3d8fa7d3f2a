/*
 * Binds each MyYunjiContent record to an item_my_tracker row showing its name, join count, icon,
 * completion and a not-joined marker, and routes row taps to a detail screen. A tap first logs an
 * event, then redirectPage picks the target. Type 2 opens the custom card screen by id. Any other
 * type passes the alias to redirectPandectPage, which maps a fixed set of alias strings to
 * built-in screens. The list and context come from SimpleRecyclerviewAdapter; MyTrackerFragment
 * creates this adapter and later swaps its data with replaceAll.
 */
package com.evnotra.babytracker.ui.mytracker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.entity.MyYunji;
import com.evnotra.babytracker.ui.antenatal.AntenatalPandectActivity;
import com.evnotra.babytracker.ui.bbt.BBTPandectActivity;
import com.evnotra.babytracker.ui.customcard.view.CustomCardPandectActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsPandectActivity;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorPandectActivity;
import com.evnotra.babytracker.ui.pregnancypicture.PregnancyPicPandectActivity;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangePandectActivity;
import com.evnotra.babytracker.ui.weight.WeightPandectActivity;
import com.evnotra.babytracker.utils.EventTracker;

import java.util.List;

public class MyTrackerAdapter extends SimpleRecyclerviewAdapter<MyYunji.MyYunjiContent> {

    /**
     * Type codes compared against getType(). Only the web value is tested, so any other value,
     * including 1, takes the built-in branch.
     */
    private static final int CARD_TYPE_ORIG = 1;
    private static final int CARD_TYPE_WEB = 2;

    public MyTrackerAdapter(Context context, List<MyYunji.MyYunjiContent> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(CustomViewHolder holder, int position) {
        // The click lambda captures this record, so rebinding a recycled holder replaces the
        // previous item's click target.
        MyYunji.MyYunjiContent myYunji = data.get(position);
        LinearLayout llMyTracker = (LinearLayout) holder.getView(R.id.ll_my_tracker);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvCompletion = (TextView) holder.getView(R.id.tv_completion);
        TextView tvJoinPersonNum = (TextView) holder.getView(R.id.tv_join_person_num);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
        ImageView ivNotJoin = (ImageView) holder.getView(R.id.iv_not_join);
        llMyTracker.setOnClickListener(view -> {
            EventTracker.trackEvent("首页", "我的孕迹", myYunji.getName());
            redirectPage(myYunji);
        });
        tvName.setText(myYunji.getName());
        // Completion shows only when the item has completion text and is joined. INVISIBLE rather
        // than GONE keeps the row layout the same either way.
        if (TextUtils.isEmpty(myYunji.getCompletion()) || myYunji.getIs_join() == 0) {
            tvCompletion.setVisibility(View.INVISIBLE);
        } else {
            tvCompletion.setText(context.getString(R.string.completion, myYunji.getCompletion()));
            tvCompletion.setVisibility(View.VISIBLE);
        }
        // The headcount is concatenated into a string because it fills a string argument of the
        // join_person_num format.
        tvJoinPersonNum.setText(context.getString(R.string.join_person_num, "" + myYunji.getHeadcount()));
        ImageLoader.with(ivIcon)
                .load(myYunji.getPic())
                .placeholder(R.drawable.default_community_icon)
                .into(ivIcon);
        // The not-joined marker follows is_join exactly: 0 shows it and any other value hides it.
        if (myYunji.getIs_join() == 0) {
            ivNotJoin.setVisibility(View.VISIBLE);
        } else {
            ivNotJoin.setVisibility(View.GONE);
        }
    }

    /**
     * 根据页面索引设置跳转
     *
     * @param myYunji 跳转页面标示
     */
    private void redirectPage(MyYunji.MyYunjiContent myYunji) {
        // Web cards are addressed by their id, and built-in cards by their alias string.
        if (myYunji.getType() == CARD_TYPE_WEB) {
            //跳转自定义卡片
            CustomCardPandectActivity.launch(context, myYunji.getId());
        } else {
            //跳转内建卡片
            redirectPandectPage(myYunji.getAlias());
        }
    }

    private void redirectPandectPage(String alias) {
        // An alias that matches none of the cases does nothing, so the tap only logs the event.
        switch (alias) {
            //每日提示
            case "daily_tips":
                DailyTipsPandectActivity.launch(context);
                break;
            //每周变化
            case "weekly_change":
                WeeklyChangePandectActivity.launch(context);
                break;
            //产检计划
            case "antenatal":
                // The antenatal screen's launch takes a BaseActivity, so this cast needs the
                // adapter to have been built with such an activity as its context.
                AntenatalPandectActivity.launch((BaseActivity) context);
                break;
            //早早孕监测
            case "hcg":
                HCGMonitorPandectActivity.launch(context);
                break;
            //孕期照片
            case "album":
                PregnancyPicPandectActivity.launch(context);
                break;
            //体温单
            case "bbt":
                BBTPandectActivity.launch(context);
                break;
            //体重管理
            case "weight":
                WeightPandectActivity.launch(context);
                break;
        }
    }

    @Override
    public int getItemResource(int position) {
        // Every row uses the same layout, whatever its position.
        return R.layout.item_my_tracker;
    }

    @Override
    public void onViewRecycled(CustomViewHolder holder) {
        super.onViewRecycled(holder);
    }

}
