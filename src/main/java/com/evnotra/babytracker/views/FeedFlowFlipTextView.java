/*
 * A TextSwitcher that shows a rotating list of text items. startFlipping adds an optional
 * generated tip at the front, loads the list and starts a Handler loop. Each run of the loop posts
 * the next run three seconds later, sets the icon and gravity on the incoming view and switches in
 * the next text. currentIndex always points one past the item on screen, so a click reports the
 * item before it. stopFlipping ends the loop by removing the pending message.
 */
package com.evnotra.babytracker.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.JsonTag;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;

import java.util.ArrayList;
import java.util.List;

public class FeedFlowFlipTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * The index of the item the next tick will show, not the one on screen.
     */
    private int currentIndex;
    private List<TextAd.Content> contentList = new ArrayList<>();
    private FlipItemClickListener itemClickListener;
    /**
     * Used by makeView and again on every tick, so a change through setGravity affects later
     * ticks.
     */
    private int gravity = Gravity.CENTER ;

    public FeedFlowFlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setFactory(this);

        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_in_fast);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_out_fast);
        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    @Override
    public View makeView() {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = gravity ;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.item_flip_todo, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_flip);
        textView.setLayoutParams(p);
        return view ;
    }

    /**
     * Adds the cached tip to the front of the caller's own list before copying it, so the list
     * passed in is changed too.
     */
    public void startFlipping(List<TextAd.Content> contentList, FlipItemClickListener itemClickListener){
        contentList.addAll(0, getFeedFlowFlipTempList());
        this.itemClickListener = itemClickListener;
        if(this.contentList.size() > 0){
            this.contentList.clear();
        }
        this.contentList.addAll(contentList);
        currentIndex = 0 ;
        // Removing any pending tick first keeps repeated calls from starting a second loop.
        handler.removeMessages(11);
        handler.sendEmptyMessage(11);
    }

    public void setData(List<TextAd.Content> content) {
        // Without a click listener, ticks clear any click handler on the view.
        startFlipping(content, null);
    }

    /**
     * Clears the icon on the visible view and cancels the next tick, which ends the loop;
     * startFlipping starts it again from index 0.
     */
    public void stopFlipping() {
        View currentView = getCurrentView();
        if(currentView instanceof TextView){
            ((TextView)currentView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        handler.removeMessages(11);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The message code 11 is shared by startFlipping, stopFlipping and the tick itself.
            if(msg.what == 11){
                if(contentList.size() > 0){
                    // The next tick is posted before the work, so the loop keeps running at a
                    // three-second interval; with an empty list it keeps ticking without showing
                    // anything.
                    handler.sendEmptyMessageDelayed(11, 3000);
                    TextAd.Content content = contentList.get(currentIndex);
                    FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)getCurrentView().getLayoutParams() ;
                    p.gravity = gravity ;
                    ((TextView)getNextView()).setCompoundDrawablesWithIntrinsicBounds(0,0, content.icon, 0);
                    getCurrentView().invalidate();
                    FrameLayout.LayoutParams p2 = (FrameLayout.LayoutParams)getNextView().getLayoutParams() ;
                    p2.gravity = gravity ;
                    getNextView().invalidate();
                    setText(content.ad_text);
                }
                // Moves on and wraps to 0: with 3 items, index 2 becomes 3 and is reset to 0. With
                // an empty list it also settles at 0.
                currentIndex++;
                if(currentIndex > contentList.size() - 1){
                    currentIndex = 0;
                }


                // 点击事件：回调当前显示的条目
                if(itemClickListener != null){
                    // The handler is set again on every tick so it follows the current listener.
                    setOnClickListener(v -> showPrevious(v));
                } else {
                    setOnClickListener(null);
                }
            }
        }

        // Maps back to the item on screen. If index 3 was shown and the index is now 4, the click
        // reports 3; if the last item was shown and the index wrapped to 0, it reports size minus
        // 1.
        private void showPrevious(View v) {
            if (currentIndex == 0) {
                itemClickListener.onItemClick(contentList.size() - 1);
            } else {
                itemClickListener.onItemClick(currentIndex - 1);
            }
        }
    };

    public static class TextAd implements JsonTag {
        public List<Content> list;

        public static class Content implements JsonTag {
            public String ad_text;
            public int type;
            public int icon ;

            public Content(String ad_text, int type, int icon) {
                this.ad_text = ad_text;
                this.type = type;
                this.icon = icon ;
            }
        }

    }

    public  interface FlipItemClickListener {
        void onItemClick(int position);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Built on first use and then reused, so the random tip stays the same for the life of this
     * view.
     */
    private ArrayList<TextAd.Content> feedFlowTempList ;
    /**
     * 按孕期天数随机取一条提示语，结果只生成一次
     */
    private ArrayList<TextAd.Content> getFeedFlowFlipTempList() {
        if(null == feedFlowTempList){
            feedFlowTempList = new ArrayList<>() ;
            // Tips are offered only when getCurrentPhase returns 0; otherwise the cached list
            // stays empty and nothing is added to the front.
            if (CommonUtils.getCurrentPhase() == 0) {
                final int days = CycleCalculator.getInstance().getPregnancyDay();
                ArrayList<String> tempList = new ArrayList<String>() ;
                // The cut-offs are 84, 280 and 294 days, and each range has its own set of tips.
                // Past 294 days only the tip added every seventh day can appear.
                if (days <= 12 * 7) {
                    tempList.add("睡眠时长对胎儿的影响？记录下试试");
                    tempList.add("你有一条关于孕吐的小建议，请查收");
                    tempList.add("今天的心情是否和昨天一样?");
                    tempList.add("今天，你测量体重了吗?");
                    tempList.add("把回忆装进幸福迹里面");
                } else if (days <= 40 * 7) {
                    tempList.add("睡眠时长对胎儿的影响？记录下试试");
                    tempList.add("今天的心情是否和昨天一样?");
                    tempList.add("今天，你测量体重了吗?");
                    tempList.add("把回忆装进幸福迹里面");
                } else if (days <= 42 * 7) {
                    tempList.add("今天，你测量体重了吗?");
                }
                // On every day that divides evenly by 7 (7, 14, 21 and so on) one more tip joins
                // the pool, in any range.
                if (days % 7 == 0) {
                    tempList.add("新的一周，B超指标又更新啦");
                }
                if (tempList.size() > 0) {
                    // Picks an index from 0 to size minus 1; the result is stored with type 1 and
                    // no icon.
                    int index = (int) (Math.random()*tempList.size());
                    feedFlowTempList.add(new TextAd.Content(tempList.get(index),1, 0) );
                }
            }
        }
        return feedFlowTempList;
    }
}
