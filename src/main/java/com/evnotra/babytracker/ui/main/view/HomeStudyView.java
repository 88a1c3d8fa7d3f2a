/*
 * Inflates the home page's study area into this view and fills it from a HomeEntity in one of two
 * ways. initOtherKnowledge uses the server tip and titles the weekly entry with the current
 * pregnancy week. initBabyKnowledge uses the BabyInfo description when the tip is empty and labels
 * both titles with the baby's age. Both end in initKnowledgeList, which sets a new TipsAdapter
 * each time. onViewClicked sends the tip, weekly and more views to their screens, choosing
 * pregnancy or growth tips by the current phase.
 */
package com.evnotra.babytracker.ui.main.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.babyinfo.BabyInfo;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.entity.HomeEntity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsActivity;
import com.evnotra.babytracker.ui.dailytips.view.DailyTipsPandectActivity;
import com.evnotra.babytracker.ui.home.TipsAdapter;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangeActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import butterknife.ButterKnife;

/**
 * 首页"学习"区：今日提示、宝宝本周变化入口和知识列表.
 */
public class HomeStudyView extends LinearLayout {

    TextView tvTipsContent;
    TextView tvMore;
    TextView tvTips;
    TextView tvWeeklyChange;
    TextView tvCheck;
    View viewWeek;
    ConstraintLayout clyTips;
    RecyclerView rvTips;

    public HomeStudyView(Context context) {
        this(context, null);
    }

    public HomeStudyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_home_study, this, true);
        ButterKnife.bind(this, this);
        rvTips.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the list scrolls along with the page around it instead of on
        // its own.
        rvTips.setNestedScrollingEnabled(false);
    }

    /**
     * 孕期或不取宝宝信息时：服务器的提示和知识列表.
     */
    public void initOtherKnowledge(HomeEntity home) {
        HomeEntity.TipInfoBean tip = home.getTip_info();
        String content = tip == null ? null : tip.getContent();
        tvTipsContent.setText(content);
        // The tip card is hidden when the tip is missing or its content is null or empty.
        clyTips.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        int weeks = CommonUtils.getCurrentPregnancyWeeks();
        // A week of 0 or less gives the title without a week number.
        tvWeeklyChange.setText(weeks > 0 ? "孕" + weeks + "周宝宝变化" : "宝宝变化");
        initKnowledgeList(home);
    }

    /**
     * 宝宝出生后：提示为空时用当天的宝宝发育描述.
     */
    public void initBabyKnowledge(HomeEntity home, BabyInfo babyInfo) {
        HomeEntity.TipInfoBean tip = home.getTip_info();
        String content = tip == null ? null : tip.getContent();
        // The server tip wins; the baby's own description fills in only when the tip is empty.
        if (TextUtils.isEmpty(content)) {
            content = babyInfo.getDescription();
        }
        tvTipsContent.setText(content);
        clyTips.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvTips.setText(babyInfo.getAgeText());
        tvWeeklyChange.setText("宝宝" + babyInfo.getAgeText());
        initKnowledgeList(home);
    }

    private void initKnowledgeList(HomeEntity home) {
        // A null knowledge list counts as empty: the list and tvCheck are hidden, and the adapter
        // is still set with that list.
        boolean empty = home.getKnowledge_list() == null || home.getKnowledge_list().isEmpty();
        rvTips.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvCheck.setVisibility(empty ? View.GONE : View.VISIBLE);
        rvTips.setAdapter(new TipsAdapter(getContext(), home.getKnowledge_list()));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_week:
                WeeklyChangeActivity.launch(getContext(), CommonUtils.getCurrentPregnancyWeeks());
                break;
            case R.id.cly_tips:
                // Phase 0 opens the tip for today's pregnancy day, and every other phase opens the
                // growth tip for BabyInfoStore's current day index.
                if (CommonUtils.getCurrentPhase() == 0) {
                    DailyTipsActivity.launch(getContext(), CommonUtils.getPregnancyDays(DateUtils2.currentTimeSeconds()));
                } else {
                    DailyTipsActivity.launchGrow(getContext(), BabyInfoStore.getCurrentDayIndex());
                }
                break;
            case R.id.tv_more:
                DailyTipsPandectActivity.launch(getContext());
                break;
        }
    }
}
