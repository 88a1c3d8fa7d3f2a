/*
 * Adds a pull-to-refresh header at the left edge of a horizontal scroll view whose only child is a
 * horizontal LinearLayout. The header is inflated and measured, then hidden by a negative left
 * padding equal to its width. Touch moves made while the view is at its recorded scroll offset
 * drive a state machine (DONE, PULL_To_REFRESH, RELEASE_To_REFRESH, REFRESHING) that reveals the
 * header in step with the drag. Releasing past the threshold enters REFRESHING: the header shows
 * in full, the progress image spins and the refresh listener is called, until onRefreshComplete
 * collapses it. Each touch phase also goes first to a scroll-over listener, which can consume it
 * before the base scrolling runs.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.LogUtil;

/**
 * 水平滚动的scrollview,里边是一个linearlayout。
 * 在左侧有拉动刷新功能，需要先在初始时调用see{@link #setOnRefreshListener(OnRefreshListener)} 方法设置刷新监听器。
 * 然后可以在刷新完成后调用see{@link #onRefreshComplete()} 方法把刷新的样子恢复过去。
 */
public class PullToRefreshHorScrollView extends HorizontalScrollView {
    private static final String TAG = "listview";
    /**
     * Drag divisor: the header moves one pixel for every three pixels of finger travel, so a 300
     * px drag reveals 100 px.
     */
    private static final int RATIO = 3;

    /**
     * Values of state. LOADING, like REFRESHING, blocks every header change that touch events
     * would make.
     */
    private static final int PULL_To_REFRESH = 1;
    private static final int RELEASE_To_REFRESH = 0;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;
    private static final int LOADING = 4;

    private LayoutInflater inflater;

    private LinearLayout headView;

    //刷新的文本框。
    private TextView tipsTextview;
    //刷新的多媒体动画。
    private ImageView ivProgress;
    /**
     * True once a drag start X has been recorded for the current gesture; ACTION_UP resets it.
     */
    private boolean isRecored;
    /**
     * Measured header width, used both as the hidden negative padding and as the reveal threshold.
     */
    private int headContentWidth;
    /**
     * Set when a drag crosses into RELEASE_To_REFRESH; cleared on release and when the header
     * switches to PULL_To_REFRESH.
     */
    private boolean isBack;

    /**
     * Scroll offset captured at construction, before any scrolling. A pull can start only while
     * getScrollX equals it, that is, while the content sits at its left edge.
     */
    private int firstItemIndex;

    private int state;

    private boolean isAutoloadAtButtom=false;

    /**
     * Static, so all instances share it; a release that starts a refresh sets it to true.
     */
    public static boolean canRefleash = true;

    public PullToRefreshHorScrollView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshHorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshHorScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The header is built and hidden, and the state starts as DONE, before any touch can arrive.
     */
    private void init(Context context) {
        mBottomPosition = 0;
        inflater = LayoutInflater.from(context);
        addContentView();
        firstItemIndex=this.getScrollX();
        state = DONE;
    }

    /**
     * Builds the inner row with the header first, so the header sits left of all items and is
     * pushed off-screen by its own width. removeAllViews calls this again, so the row and header
     * are rebuilt each time.
     */
    private void addContentView() {
        headView=(LinearLayout)inflater.inflate(R.layout.header_ptr_hsv, null);
        tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
        ivProgress = (ImageView) headView.findViewById(R.id.iv_progress);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_rotate);
        // Measured here, before layout, because its width is needed at once to hide it.
        measureView(headView);
        headContentWidth = headView.getMeasuredWidth();

        headView.setPadding(headContentWidth * -1, 0, 0, 0);
        headView.invalidate();

        llContent = new LinearLayout(getContext());
        llContent.setOrientation(LinearLayout.HORIZONTAL);
        llContent.addView(headView);
        llContent.setGravity(Gravity.CENTER_VERTICAL);
        llContent.setDividerPadding(DensityUtil.dip2px(getContext(), 8.0F));
        addView(llContent);
    }

    private LinearLayout llContent;

    /**
     * Callers add their items to this row, where they follow the header.
     */
    public LinearLayout getLlContent() {
        return llContent;
    }

    /**
     * Clearing the children drops the content row and header, so both are rebuilt at once. Items
     * added to the old row do not carry over.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        addContentView();
    }

    /**
     * Reports horizontal scrolling as possible in both directions, whatever the content width.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;

    }

    /**
     * Raw screen X of the previous event, used to work out the move distance passed to the
     * scroll-over listener.
     */
    private int mLastX;
    private int mBottomPosition;
    /**
     * View-relative X where the pull began; the reveal is measured from here.
     */
    private int startX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Screen X, used only for the listener's move distance; the pull logic uses the
        // view-relative getX.
        int x=(int)event.getRawX();

        boolean onTouchEvent = false;
        // Cancels any pending long press on this view, for every touch event.
        cancelLongPress();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the start only when the content is at its left edge and no start has
                // been recorded yet.
                if (firstItemIndex == this.getScrollX()&&!isRecored) {
                    isRecored = true;
                    startX=(int)event.getX();//手指按下时记录当前位置
                    LogUtil.log(TAG, "在down时候记录当前位置");
                }

                mLastX = x;
                // If the listener consumes the event, the base class never sees it, so no
                // scrolling happens for that event.
                onTouchEvent = mOnScrollOverListener.onMotionDown(event);
                if(onTouchEvent){
                    mLastX = x;
                    return onTouchEvent;
                }

                break;

            case MotionEvent.ACTION_UP:

                // A release during REFRESHING or LOADING leaves the header as it is.
                if(state!=REFRESHING&&state!=LOADING){

                    if (state==DONE) {

                    }
                    //松手时刷新状态回复到done折叠状态。
                    if (state == PULL_To_REFRESH) {
                        state = DONE;
                        changeHeaderViewByState();
                        LogUtil.log(TAG, "由下拉刷新状态，到done状态");
                    }
                    // Checked after the PULL branch, which has already set DONE, so at most one
                    // branch acts per release. Entering REFRESHING calls the refresh listener
                    // through changeHeaderViewByState.
                    if (state == RELEASE_To_REFRESH) {
                        state = REFRESHING;
                        changeHeaderViewByState();
                        canRefleash=true;

                        LogUtil.log(TAG, "由松开刷新状态，到done状态");
                    }
                }
                // Reset for the next gesture, whatever state was reached.
                isRecored = false;
                isBack = false;
                onTouchEvent = mOnScrollOverListener.onMotionUp(event);
                if(onTouchEvent){
                    mLastX = x;
                    return onTouchEvent;
                }
                break;

            case MotionEvent.ACTION_MOVE:

                // Despite its name, this holds the finger's view-relative X.
                int tempY = (int)event.getX();

                // When showRefresh is false the header logic is skipped, but the listener and base
                // scrolling still run.
                if (showRefresh) {
                    // If DOWN recorded no start because the content was scrolled, the pull can
                    // still begin mid-gesture once the scroll offset returns to the recorded one.
                    if (!isRecored && firstItemIndex == this.getScrollX()) {

                        LogUtil.log(TAG, "在move时候记录下位置");
                        isRecored = true;
                        startX=tempY;
                    }

                    if (state != REFRESHING && isRecored && state != LOADING) {
                        // With headContentWidth 100, a 240 px drag gives 80 < 100 and falls back
                        // to PULL_To_REFRESH; a drag of zero or less collapses to DONE.
                        if (state == RELEASE_To_REFRESH) {

                            if (((tempY - startX) / RATIO < headContentWidth) && tempY - startX > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();

                            } else if (tempY - startX <= 0) {
                                state = DONE;
                                changeHeaderViewByState();

                                LogUtil.log(TAG, "由松开刷新状态转变到done状态");
                            }
                        }
                        // Arming the refresh needs a drag of at least RATIO times the header
                        // width, e.g. 300 px for a 100 px header.
                        if (state == PULL_To_REFRESH) {
                            if ((tempY - startX) / RATIO >= headContentWidth) {
                                state = RELEASE_To_REFRESH;
                                isBack = true;
                                changeHeaderViewByState();
                                LogUtil.log(TAG, "由done或者下拉刷新状态转变到松开刷新");
                            } else if (tempY - startX <= 0) {
                                state = DONE;
                                changeHeaderViewByState();
                                LogUtil.log(TAG, "由DOne或者下拉刷新状态转变到done状态");
                            }

                        }

                        // Any rightward drag from the start point begins a pull.
                        if (state == DONE) {
                            if (tempY - startX > 0) {
                                state = PULL_To_REFRESH;
                                changeHeaderViewByState();
                            }
                        }

                        // The padding moves from -headContentWidth toward 0 as the drag grows: a
                        // 150 px drag on a 100 px header gives -100 + 50 = -50.
                        if (state == PULL_To_REFRESH) {
                            headView.setPadding(headContentWidth * -1 + (tempY - startX) / RATIO, 0, 0, 0);
                        }
                        // Same formula, but past the threshold the padding turns positive and the
                        // header is pulled beyond its width: a 450 px drag gives 150 - 100 = 50.
                        if (state == RELEASE_To_REFRESH) {
                            headView.setPadding((tempY - startX) / RATIO - headContentWidth, 0, 0, 0);
                        }
                    }
                }



                // With no child there is nothing to scroll, so the listener is skipped and the
                // base class handles the move.
                if (getChildCount() == 0) {
                    return super.onTouchEvent(event);
                }

                // Change in raw X since the previous event; positive when the finger moves right.
                int distance = x - mLastX;
                onTouchEvent = mOnScrollOverListener.onMotionMove(event, distance);
                if(onTouchEvent){
                    mLastX = x;
                    return onTouchEvent;
                }

                break;
        }
        // Reached when no listener consumed the event; the base class then scrolls as usual.
        mLastX = x;
        onTouchEvent = super.onTouchEvent(event);
        return onTouchEvent;
    }

    /**
     * Touch hooks offered before the base scrolling; returning true from a motion hook consumes
     * that event.
     */
    public interface OnScrollOverListener{
        //当触控基类的onTouchEvent接收到ACTION_DOWN时调用
        boolean onMotionDown(MotionEvent ev);
        //当触控基类的onTouchEvent接收到ACTION_MOVE时调用
        boolean onMotionMove(MotionEvent ev, int distance);
        //当触控基类的onTouchEvent接收到ACTION_UP时调用
        boolean onMotionUp(MotionEvent ev);
        boolean onListViewTopAndPullDown(int delta);
        boolean onListViewBottomAndPullUp(int delta);
    }

    public void setOnScrollOverListener(OnScrollOverListener onScrollBorderListener){
        mOnScrollOverListener = onScrollBorderListener;
    }

    /**
     * The default consumes nothing, so without a custom listener every touch reaches the base
     * scrolling.
     */
    private OnScrollOverListener mOnScrollOverListener=new OnScrollOverListener() {
        @Override
        public boolean onMotionDown(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onMotionMove(MotionEvent ev, int distance) {
            return false;
        }

        @Override
        public boolean onMotionUp(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean onListViewTopAndPullDown(int delta) {

            return false;
        }

        @Override
        public boolean onListViewBottomAndPullUp(int delta) {
            return false;
        }
    };

    public void setAutoLoadAtButtom(boolean autoLoadAtButtom){
        isAutoloadAtButtom=autoLoadAtButtom;
    }

    /**
     * Gives the header a measured width before layout. Missing layout params are replaced with
     * wrap-content width and match-parent height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.height);
        int width = lp.width;
        int childHeightSpec;
        if (width > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Call after the refresh work finishes; DONE restores the negative padding that hides the
     * header.
     */
    public void onRefreshComplete() {
        state = DONE;

        changeHeaderViewByState();
    }

    /**
     * Shows the refreshing look without a drag, and this also calls the refresh listener.
     */
    public void showRefreshView() {
        state = REFRESHING;
        changeHeaderViewByState();
    }

    /**
     * Applies the look for the current state. Padding changes here only for REFRESHING and DONE;
     * in the pull states the touch handler sets it.
     */
    private void changeHeaderViewByState() {
        switch (state) {
            case RELEASE_To_REFRESH:
                ivProgress.setImageResource(R.drawable.common_img_borefreshloading);
                ivProgress.clearAnimation();
                tipsTextview.setVisibility(View.VISIBLE);

                LogUtil.log(TAG, "当前状态，松开刷新");
                break;
            case PULL_To_REFRESH:

                ivProgress.setImageResource(R.drawable.common_img_borefreshdropdown);
                ivProgress.clearAnimation();
                tipsTextview.setVisibility(View.VISIBLE);
                //是由松开刷新状态转变来的
                if (isBack) {
                    isBack = false;

                }
                LogUtil.log(TAG, "当前状态，下拉刷新");
                break;

            case REFRESHING:

                headView.setPadding(0, 0, 0, 0);
                ivProgress.setImageResource(R.drawable.common_img_borefreshloading);
                ivProgress.clearAnimation();
                ivProgress.startAnimation(rotateAnimation);

                // Called every time REFRESHING is entered, whether from a release or from
                // showRefreshView.
                onRefreshListener.onRefresh();
                LogUtil.log(TAG, "当前状态,正在刷新...");
                break;
            case DONE:
                headView.setPadding(headContentWidth * -1, 0, 0, 0);
                ivProgress.clearAnimation();

                LogUtil.log(TAG, "当前状态，done");
                break;
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * A no-op default, so a refresh works even before a listener is set.
     */
    private OnRefreshListener onRefreshListener = new OnRefreshListener() {
        public void onRefresh() {

        }
    };

    private Animation rotateAnimation;

    /**
     * When false, drags never change the header state.
     */
    public boolean showRefresh=true;


}
