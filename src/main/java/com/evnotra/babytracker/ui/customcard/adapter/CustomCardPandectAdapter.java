/*
 * Adapter for a custom card's overview list, where every item uses one layout and the summary item
 * shows either a join prompt or a stats panel with a clock-in button. The summary binding reads
 * two inherited fields, mSummaryPage and customData, and does nothing past the header until both
 * are set. The join path reports to the inherited mListener (toJoin, cancelJoin). The clock-in
 * path reports to mToClockListener. Which button label and click action are bound depends on the
 * card's join, finish and sign flags.
 */
package com.evnotra.babytracker.ui.customcard.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePandectAdapter;
import com.evnotra.babytracker.base.SimpleRecyclerviewAdapter;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.util.List;

public class CustomCardPandectAdapter extends BasePandectAdapter {

    /**
     * Null until setToClockListener is called; while it is null, tapping the clock-in button does
     * nothing and tracks no event.
     */
    private CustomCardPandectAdapter.ToClockListener mToClockListener;
    private int cardId;

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public CustomCardPandectAdapter(Context context, List list, int height) {
        super(context, list, height);
    }

    @Override
    public int getItemResource(int itemType) {
        return R.layout.item_daily_tips_pandect;
    }

    @Override
    protected void removePlanDialogShow() {
        // The dialog result only triggers tracking and cancelJoin when the positive button was
        // pressed (which is true) and a join listener is set; cancelling leaves everything
        // untouched.
        CommonDialogFragment.newInstance().setTitle("移除待办")
                .setMsg("日程正在进行，移除后进度数据将重置。确定退出？")
                .setOnButtonClicked((dialog, which) -> {
                    if (which && mListener != null) {
                        EventTracker.trackEvent("计划总览2", "操作", "移除待办");
                        mListener.cancelJoin();
                    }
                })
                .show(((FragmentActivity) context).getSupportFragmentManager(), "removePlan");
    }

    @Override
    protected void bindNormalViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder, int position) {

    }

    @Override
    protected int getSummaryItemResource() {
        return R.layout.item_common_pandect_summary;
    }

    @Override
    protected void bindSummaryViewHolder(SimpleRecyclerviewAdapter.CustomViewHolder holder) {
        ((LinearLayout) holder.getView(R.id.ll_all)).setVisibility(View.VISIBLE);
        ((TextView) holder.getView(R.id.tv_title)).setText("详情");
        Button button = holder.getView(R.id.to_clock);
        // Returns after the header is made visible and titled but before any button text or click
        // listener is set, so the button is left as the layout or an earlier bind configured it.
        if (mSummaryPage == null || customData == null) {
            return;
        }
        // Only is_join equal to 0 is treated as not joined; any other value shows the stats panel
        // instead.
        if (mSummaryPage.card_info.is_join == 0) {
            holder.getView(R.id.ll_summary_card).setVisibility(View.GONE);
            holder.getView(R.id.ll_join_complete).setVisibility(View.VISIBLE);
            button.setText("立即参与");
            TextView tvNumber = holder.getView(R.id.tv_number);
            // Shows completion_bottom as the plan length, e.g. 21 becomes "21" followed by the day
            // suffix set on the next line.
            tvNumber.setText("" + customData.getCompletion_bottom());
            ((TextView) holder.getView(R.id.tv_number_end)).setText(" 天");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        EventTracker.trackEvent("计划总览2", "操作", "立即参与");
                        mListener.toJoin();
                    }
                }
            });
        } else {
            holder.getView(R.id.ll_summary_card).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_join_complete).setVisibility(View.GONE);
            TextView allClock = holder.getView(R.id.tv_left);
            // getDataPanelTxt builds one panel cell from value, unit and label; e.g. sign_total 5
            // yields value "5", unit day and the total clock-in label.
            CharSequence clock = getDataPanelTxt(context, customData.getSign_total() + "", "天", "累计打卡");
            allClock.setText(clock);
            TextView continueClock = holder.getView(R.id.tv_midder);
            CharSequence conClock = getDataPanelTxt(context, customData.getSign_series() + "", "天", "连续打卡");
            continueClock.setText(conClock);
            TextView alreadyRelease = holder.getView(R.id.tv_right);
            // Completion is shown as top over bottom by passing "/" plus bottom as the unit, e.g.
            // top 3 and bottom 21 give "3" with "/21".
            CharSequence relea = getDataPanelTxt(context, customData.getCompletion_top() + "", "/" + customData.getCompletion_bottom(), "完成度");
            alreadyRelease.setText(relea);

            // Either flag equal to 1 marks today as done, so a finished plan and an already signed
            // day get the same button.
            if (customData.getIs_finish() == 1 || customData.getIs_sign() == 1) {
                button.setText("本次已完成");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is read from customData when clicked, not when bound, so it
                        // reflects the latest data handed to the adapter; an empty URL only shows
                        // a toast.
                        String data = CustomCardPandectAdapter.this.customData.getUrl();
                        if (!TextUtils.isEmpty(data)) {
                            WebViewFragment.launch(context, data);
                        } else {
                            ToastUtils.showToast("今天已打卡哦~");
                        }
                    }
                });
            } else {
                button.setText("去打卡");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mToClockListener != null) {
                            EventTracker.trackEvent("计划总览2", "操作", "去打卡");
                            // The URL may be empty; the listener decides whether to clock in
                            // directly or open a page.
                            mToClockListener.toClock(CustomCardPandectAdapter.this.customData.getUrl());
                        }
                    }
                });
            }

        }
    }


    /**
     * Callback for the clock-in button, receiving the card's URL, which may be empty.
     */
    public interface ToClockListener {
        void toClock(String url);
    }

    public void setToClockListener(ToClockListener toClockListener) {
        mToClockListener = toClockListener;
    }
}
