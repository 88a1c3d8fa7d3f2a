/*
 * Header for the index screen. It shows a to-do progress bar with a "(done/total)" label and a
 * recommendation panel that appears once it receives items. It also holds an ad displayer and a
 * button that opens the tracker screen. The fields are filled by ButterKnife through the @BindView
 * ids. setTodoCount and setFinishedNum each touch the bar and rebuild the label only when their
 * value differs from what the bar already holds.
 */
package com.evnotra.babytracker.ui.main.view;

import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.IndexCardEntry;
import com.evnotra.babytracker.ui.mytracker.view.MyTrackerActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.views.AutoScrollADDisplayer;
import com.evnotra.babytracker.views.SimpleProgressBar;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.view.DrawableCenterTextView;

import java.util.List;

public class IndexProgressHeaderView extends RelativeLayout {

    @BindView(R.id.tv_todo)
    TextView tvTodo;
    @BindView(R.id.pb_todo)
    SimpleProgressBar pbTodo;
    @BindView(R.id.ad_displayer)
    AutoScrollADDisplayer adDisplayer;
    @BindView(R.id.todayRecommondView)
    IndexTodayRecommondView itr1;
    @BindView(R.id.tv_gen)
    DrawableCenterTextView tvGen;

    /**
     * An opaque ARGB colour applied only to the bracketed count in the label.
     */
    private int highlightColor = 0xffffba2c;

    public void setTodayRecommondData(@Nullable List<IndexCardEntry.RecommondBean> data) {
        this.itr1.setData(data);
        // The panel is made visible only for non-empty data and is never hidden here, so a later
        // empty list leaves it showing.
        if(CommonUtils.isNotEmpty(data)){
            itr1.setVisibility(VISIBLE);
        }

    }

    @OnClick(R.id.tv_gen)
    protected void clickTvGen(){
        // Logs the tap before opening the tracker screen.
        EventTracker.trackEvent("首页", "首页", "定制我的待办");
        MyTrackerActivity.launch(getContext());
    }

    public void setTodoCount(int mTotalCount) {
        // Comparing with the bar's current max skips redundant label rebuilds; the label reads
        // both max and progress, so either setter refreshes the whole text.
        if (mTotalCount != pbTodo.getMax()) {
            pbTodo.setMax(mTotalCount);
            updateTodoText();
        }
    }

    public void setFinishedNum(int mFinishedNum) {
        if (mFinishedNum != pbTodo.getProgress()) {
            // The bar's progress is compared first, so repeating the same count does nothing.
            pbTodo.updateProgress(mFinishedNum, true);
            updateTodoText();
        }
    }

    private void updateTodoText() {
        // With progress 3 and max 5 the label reads the fixed prefix, a space, then "(3/5)", and
        // only "(3/5)" gets the highlight colour.
        SpannableString spannable = TextHelper.createSpannable("(" + pbTodo.getProgress() + "/" + pbTodo.getMax() + ")",
                new Object[]{new ForegroundColorSpan(highlightColor)});
        SpannableStringBuilder ssb = new SpannableStringBuilder("当天待办 ");
        ssb.append(spannable);
        tvTodo.setText(ssb);
    }

    protected IndexProgressHeaderView() {
        super(null);
    }

}
