/*
 * Shows a picture-book record: a cover with its title, then a horizontal pager of the record's
 * pictures that stays locked until the recording timer finishes. onViewCreated sets up the cover,
 * the pager and the share overlay in that order, all from the inherited record. The canScroll flag
 * is shared by startRecord, finishTimer and the pager's layout manager, so swiping is off before
 * and during recording and on afterwards. When the record's lock value is 1 a share overlay is
 * shown; startRecord does nothing while it is visible, and only a completed share hides it.
 */
package com.evnotra.babytracker.ui.record;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.ShareUtils;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.HashMap;

public class RecordBookFragment extends BaseRecordFragment {

    @BindView(R.id.tv_pic_title)
    TextView tvPicTitle;
    @BindView(R.id.iv_story_cover)
    ImageView ivStoryCover;
    @BindView(R.id.vp)
    RecyclerViewPager vp;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.fl_book)
    FrameLayout flBook;
    @BindView(R.id.iv_rock)
    ImageView ivRock;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    /**
     * Read by the pager's layout manager on every scroll check; false until finishTimer sets it,
     * and set back to false by startRecord.
     */
    boolean canScroll = false;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDetailView();
        initCover();
        initBook();
        initShare();
    }

    private void initDetailView() {
        sBottom.setVisibility(View.VISIBLE);
    }

    private void initShare() {
        // A lock value of 1 shows the overlay; any other value hides it, so startRecord can
        // proceed at once.
        rlShare.setVisibility(record.getLock() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void startRecord() {
        // 如果出现此弹窗，说明还没有分享
        if (rlShare.getVisibility() == View.VISIBLE) {
            // Returning before super.startRecord means no recording state changes at all while the
            // overlay is up.
            return;
        }
        super.startRecord();
        flBook.setVisibility(View.VISIBLE);
        tvPicTitle.setVisibility(View.GONE);
        ivStoryCover.setVisibility(View.GONE);
        // Swiping stays disabled for the whole recording; finishTimer turns it back on after the
        // base timer handling.
        canScroll = false;
    }

    @Override
    public void finishTimer(boolean timeUp) {
        super.finishTimer(timeUp);
        canScroll = true;
    }

    @SuppressLint("SetTextI18n")
    private void initBook() {
        // Moves the rock image from 0 to -10 px horizontally over 500 ms and back in reverse,
        // forever, so one full rock cycle takes 1 s.
        TranslateAnimation animation = new TranslateAnimation(0, -10, 0, 0);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        ivRock.startAnimation(animation);

        // Counted once here and used for every page label, so with 5 pictures the label runs from
        // 1/5 to 5/5, and an empty list shows 1/0.
        int totalPage = record.getPic_content().size();
        vp.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // Both this flag and the default check must allow it, so a swipe is ignored until
                // finishTimer has run.
                return canScroll && super.canScrollHorizontally();
            }
        });
        vp.setAdapter(new RecordBookAdapter(context, record.getPic_content()));
        vp.addOnPageChangedListener((oldPosition, newPosition) -> {
            // Positions are zero-based: moving to position 2 of 5 shows 3/5. The tips row is
            // hidden on the first page change and is not shown again here.
            tvPage.setText((newPosition + 1) + "/" + totalPage);
            llTips.setVisibility(View.GONE);
        });

        tvPage.setText("1/" + totalPage);
    }

    private void initCover() {
        tvPicTitle.setText(record.getTitle());
        ImageLoader.with(context).load(record.getCover()).into(ivStoryCover);
    }

    @Override
    @OnClick
    public void onViewClicked(View view) {
        // The base class handles the click first; the view binding routes only tv_share here, and
        // only that id starts a share.
        super.onViewClicked(view);
        if (view.getId() == R.id.tv_share) {
            share();
        }
    }

    private void share() {
        EventTracker.trackEvent("首页", "首页", "图文读本解锁分享");
        ShareUtils.shareToPlatformWithListener(
                context,
                WechatMoments.NAME,
                "一个超级好用的胎教工具，邀请你也来试试",
                "https://m.share.example/app/invite?id=invite6",
                record.getCover(),
                "",
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Hiding the overlay is what lets the next startRecord call go ahead. The
                        // follow-up request's errors go to ToastErrorListener, and its result is
                        // not otherwise used.
                        rlShare.setVisibility(View.GONE);
                        ApiFactory.getTopicList(context, record.getStory_id())
                                .subscribe(new ToastErrorListener<>());
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_record_book;
    }

}
