/*
 * Rotates through a list of dynamic items in a two-child ViewSwitcher, showing each item's count
 * and avatar and sliding the next one in from the bottom every 2000 ms. setData replaces the list,
 * shows the first item at once and starts the timer. BulletScreenHandler then calls showNextItem
 * and re-arms itself, so scrolling goes on until stopAutoScroll removes the pending message. The
 * list, the index and the handler are used on the thread whose looper the handler was created on.
 */
package com.evnotra.babytracker.views.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.entity.PlayerInfo;
import com.evnotra.lib.utilandview.view.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BulletScreenView extends ViewSwitcher {

    private BulletScreenHandler handler;
    private List<PlayerInfo.DynamicBean> dynamicList;
    /**
     * Index of the item now on screen; setData sets it to -1 so that showNextItem's increment
     * lands on 0.
     */
    private int currentIndex;

    public BulletScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        dynamicList = new ArrayList<>();
        handler = new BulletScreenHandler(this);
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_in_fast));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_out_fast));
        // ViewSwitcher asks this factory for its two children; both inflate the same layout and
        // are reused in turn.
        setFactory(this::createView);
    }

    private View createView() {
        // Inflated with a null parent; the ViewSwitcher supplies layout params when it adds the
        // view.
        return LayoutInflater.from(getContext()).inflate(R.layout.view_bullet_screen, null);
    }

    /**
     * 设置数据
     */
    public void setData(List<PlayerInfo.DynamicBean> dynamicBeans) {
        dynamicList.clear();
        if (dynamicBeans == null || dynamicBeans.isEmpty()) return;
        stopAutoScroll();
        dynamicList.addAll(dynamicBeans);
        // With 3 items, -1 is not size - 1 (2), so showNextItem moves to 0 and shows the first
        // item immediately.
        currentIndex = -1;
        showNextItem();
        startAutoScroll();
    }

    public void prependDynamic(PlayerInfo.DynamicBean dynamic) {
        dynamicList.add(0, dynamic);
    }

    public List<PlayerInfo.DynamicBean> getDynamicList() {
        return dynamicList;
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        if (dynamicList == null) return;
        // Removing first keeps at most one step pending, so repeated calls do not speed up the
        // rotation.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    private void showNextItem() {
        int dataSize = dynamicList.size();
        // Wraps after the last item: with 3 items index 2 goes back to 0, and any other index goes
        // up by one. With an empty list -1 equals size - 1 and becomes 0, which the bounds check
        // below rejects.
        currentIndex = currentIndex == dataSize - 1 ? 0 : currentIndex + 1;
        // currentIndex超出列表范围时（列表已被清空或变短），不再处理
        if (currentIndex >= dataSize) return;
        // getNextView is the hidden child, so it is filled before showNext animates it in.
        bindItem(dynamicList.get(currentIndex), getNextView());
        showNext();
    }

    @SuppressLint("SetTextI18n")
    private void bindItem(PlayerInfo.DynamicBean data, View view) {
        TextView tvNdNum = view.findViewById(R.id.tv_nd_num);
        tvNdNum.setText("X" + data.getNuandou());
        CircleImageView avatar = view.findViewById(R.id.civ_avatar);
        ImageLoader.with(avatar)
              .load(data.getFrom_avatar())
              .placeholder(R.drawable.default_icon)
              .into(avatar);
    }

    /**
     * Keeps only a weak reference so a message queued for 2000 ms does not hold a detached view;
     * once the view is collected the loop ends.
     */
    private static class BulletScreenHandler extends Handler {
        private WeakReference<BulletScreenView> viewRef;

        BulletScreenHandler(BulletScreenView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BulletScreenView view = viewRef.get();
            if (view == null) return;
            view.showNextItem();
            // Re-arming after each step turns single delayed messages into a repeating chain.
            view.startAutoScroll();
        }
    }
}
