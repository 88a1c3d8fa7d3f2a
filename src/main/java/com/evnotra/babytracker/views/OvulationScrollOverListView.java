/*
 * ListView with a pull-to-refresh header and bottom-overscroll callbacks. The header is hidden by
 * a negative top padding equal to its measured height, and dragging down from the top reveals it
 * at one third of the finger's travel. pullState 3 is idle, 1 is pulling below the threshold, 0 is
 * past the threshold (release to refresh) and 2 is refreshing. Every touch event is also offered
 * to a ScrollOverListener, which may consume it; a bottom pull-up is reported when the last row is
 * on screen and the finger moves up. Releasing in state 0 enters state 2 and raises the static
 * refreshReady flag for the owning view. onLoadComplete returns the header to idle.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.babytracker.R;

public class OvulationScrollOverListView extends ListView implements AbsListView.OnScrollListener {


    /**
     * Static, so one flag is shared by every instance; it starts true and is set again on a
     * release past the threshold, and the consumer clears it.
     */
    public static boolean refreshReady = true;
    /**
     * When false, the header pull logic in ACTION_MOVE is skipped, but the bottom callbacks still
     * run.
     */
    public boolean scrollOverEnabled = true;
    /**
     * Number of trailing adapter rows left out when testing whether the end of the list is
     * reached.
     */
    private int bottomPosition;
    /**
     * Measured once at init; it is both the hiding padding and the pull distance (after dividing
     * by 3) needed to arm a refresh.
     */
    private int headerHeight;
    private LinearLayout headerLayout;
    /**
     * View-relative Y where the current pull began, unlike lastRawY, which uses raw screen Y.
     */
    private int pullStartY;
    private int pullState;

    private boolean pulling;
    /**
     * Set when the pull first crosses the threshold; cleared on release or when the header drops
     * back to state 1.
     */
    private boolean readyToRefresh;

    /**
     * Taken from onScroll; a pull can only start while the first row (the header) is at index 0.
     */
    private int firstVisibleItem;
    private AbsListView.OnScrollListener userScrollListener;
    private LayoutInflater inflater;
    private TextView headerText;
    private ImageView headerProgressImage;
    private Animation rotateAnimation;
    /**
     * Raw Y of the previous event; deltaY between moves is measured from it, so list scrolling
     * does not skew the value.
     */
    private int lastRawY;
    /**
     * No-op default, so the touch code can call the listener before setOnScrollOverListener.
     */
    private ScrollOverListener scrollOverListener = new ScrollOverListener() {
        public boolean onTouchDown(MotionEvent ev) {
            return false;
        }

        public boolean onBottomPullUp(int deltaY) {
            return false;
        }

        public boolean onScrollOver(MotionEvent ev, int deltaY) {
            return false;
        }

        public boolean onTouchUp(MotionEvent ev) {
            return false;
        }
    };
    private boolean autoLoadAtBottom = false;

    public OvulationScrollOverListView(Context context) {
        super(context);
        initHeader(context);
    }

    private void initHeader(Context context) {
        this.bottomPosition = 0;
        setCacheColorHint(0);
        this.inflater = LayoutInflater.from(context);

        // Inflated without a parent, so it has no layout params and measureHeader falls back to
        // match-parent by wrap-content.
        this.headerLayout = ((LinearLayout) this.inflater.inflate(R.layout.ovulation_pull_down_head, null));
        this.headerText = ((TextView) headerLayout.findViewById(R.id.head_tipsTextView));
        this.headerProgressImage = ((ImageView) headerLayout.findViewById(R.id.iv_progress));
        this.rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_rotate);

        // The header must be measured before layout to know its height; a top padding of minus
        // that height pushes its content above the visible edge.
        measureHeader(this.headerLayout);
        this.headerHeight = this.headerLayout.getMeasuredHeight();
        this.headerLayout.setPadding(0, -1 * this.headerHeight, 0, 0);
        this.headerLayout.invalidate();
        // Added as a non-selectable header row, so it takes up adapter position 0.
        addHeaderView(this.headerLayout, null, false);

        // This goes through the override below, which registers the view itself without storing it
        // as the user listener.
        setOnScrollListener(this);
        this.pullState = 3;
    }

    /**
     * The view always stays the real scroll listener so firstVisibleItem keeps updating; any other
     * listener is stored and called from onScroll and onScrollStateChanged.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        if (l != this) {
            this.userScrollListener = l;
        }
        super.setOnScrollListener(this);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int y = (int) ev.getRawY();

        // Cancelling on every event stops a drag from also firing a long press.
        cancelLongPress();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if ((this.firstVisibleItem == 0) && (!this.pulling)) {
                    this.pulling = true;
                    this.pullStartY = ((int) ev.getY());
                }
                this.lastRawY = y;
                // If the listener consumes the down event, the method returns before super, so
                // ListView's own handling never sees that down.
                boolean ret = scrollOverListener.onTouchDown(ev);
                if( ret ) {
                    lastRawY = y;
                    return ret;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY;
                int pullY = (int) ev.getY();
                if(scrollOverEnabled){
                    if ((!this.pulling) && (this.firstVisibleItem == 0)) {
                        this.pulling = true;
                        this.pullStartY = pullY;
                    }

                    // States 2 and 4 freeze the header while the finger moves.
                    if ((this.pullState != 2) && (this.pulling) && (this.pullState != 4)) {
                        if ((this.pullState == 0)) {
                            // Keeps the list pinned to the top while the header is being pulled.
                            setSelection(0);
                            // The threshold is travel divided by 3 against the header height. With
                            // a 90 px header, 200 px of travel gives 66 and stays in state 1; 270
                            // px gives 90 and moves to state 0.
                            if (((pullY - this.pullStartY) / 3 < this.headerHeight)
                                    && (pullY - this.pullStartY > 0)) {
                                this.pullState = 1;
                                updateHeaderState();
                            } else if (pullY - this.pullStartY <= 0) {
                                this.pullState = 3;
                                updateHeaderState();
                            }
                        }
                        if ((this.pullState == 1)) {
                            setSelection(0);
                            if ((pullY - this.pullStartY) / 3 >= this.headerHeight) {
                                this.pullState = 0;
                                this.readyToRefresh = true;
                                updateHeaderState();
                            } else if (pullY - this.pullStartY <= 0) {
                                this.pullState = 3;
                                updateHeaderState();
                            }
                        }
                        // The checks run in sequence, so one event can pass through several of
                        // them: from idle, any downward move enters state 1 and the padding is
                        // applied in the same event.
                        if ((this.pullState == 3)) {
                            if (pullY - this.pullStartY > 0) {
                                this.pullState = 1;
                                updateHeaderState();
                            }
                        }
                        if ((this.pullState == 1)) {
                            // Padding is minus the height plus travel/3. With a 90 px header and a
                            // 150 px drag it is -90 + 50 = -40, so 50 px of the header shows.
                            this.headerLayout.setPadding(0, -1 * this.headerHeight
                                    + (pullY - this.pullStartY) / 3, 0, 0);
                        }
                        // Past the threshold the padding goes above zero. With a 300 px drag it is
                        // 100 - 90 = 10, pushing the header down past its full height.
                        if ((this.pullState == 0)) {
                            this.headerLayout.setPadding(0,
                                    (pullY - this.pullStartY) / 3 - this.headerHeight, 0, 0);
                        }
                    }
                }

                int childCount = getChildCount();
                // With no children there is no last row to measure, so the event goes straight to
                // ListView.
                if(childCount == 0)
                    return super.onTouchEvent(ev);

                // getAdapter returns the wrapping adapter when headers or footers exist, so this
                // count includes those rows; bottomPosition then subtracts trailing rows.
                int itemCount = getAdapter().getCount() - this.bottomPosition;
                deltaY = y - lastRawY;
                int bottomToBorder = getChildAt(childCount - 1).getBottom();
                int listHeight = getHeight() - getPaddingBottom();

                int firstPos = getFirstVisiblePosition();
                //Overscroll
                if( scrollOverListener.onScrollOver(ev, deltaY) ) {
                    lastRawY = y;
                    return true;
                }
                //Bottom pull up
                if ((firstPos + childCount) >= itemCount && bottomToBorder <= listHeight && deltaY < 0) {
                    boolean handled = scrollOverListener.onBottomPullUp(deltaY);
                    if( handled ) {
                        lastRawY = y;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // On release, a pull still below the threshold collapses back to idle, while a
                // pull past it enters refreshing and raises the shared flag.
                if ((this.pullState != 2) && (this.pullState != 4)) {
                    if ((this.pullState == 1)) {
                        this.pullState = 3;
                        updateHeaderState();
                    }

                    if ((this.pullState == 0)) {
                        this.pullState = 2;
                        updateHeaderState();
                        this.refreshReady = true;
                    }
                }
                this.pulling = false;
                this.readyToRefresh = false;

                // onTouchUp runs after the state update, so the listener already sees refreshReady
                // set by this release.
                boolean ret1 = scrollOverListener.onTouchUp(ev);
                if( ret1 ) {
                    lastRawY = y;
                    return true;
                }
                break;
        }
        // Store the position so the next move measures its delta from here.
        lastRawY = y;
        return super.onTouchEvent(ev);
    }

    /**
     * Only checks its preconditions; the index is not stored.
     */
    public void setTopPosition(int index) {
        if (getAdapter() == null) {
            throw new NullPointerException("You must set mImageSelectAdapter before setTopPosition!");
        }
        if (index < 0) {
            throw new IllegalArgumentException("Top position must > 0");
        }
    }

    /**
     * Needs an adapter, and throws for negative values; zero means no rows are excluded.
     */
    public void setBottomPosition(int index) {
        if (getAdapter() == null) {
            throw new NullPointerException("You must set mImageSelectAdapter before setBottonPosition!");
        }
        if (index < 0) {
            throw new IllegalArgumentException("Bottom position must > 0");
        }
        this.bottomPosition = index;
    }

    /** 滚动越界回调事件的实现地方
     */
    public void setOnScrollOverListener(ScrollOverListener l) {
        scrollOverListener = l;
    }

    public void setAutoLoadAtButtom(boolean autoLoadAtButtom){
        this.autoLoadAtBottom = autoLoadAtButtom;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        if (this.userScrollListener != null)
            this.userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With auto-load on, reaching the last position and stopping reports a bottom pull with
        // delta 0; the return value is ignored here.
        if (autoLoadAtBottom && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            scrollOverListener.onBottomPullUp(0);
        }
        if (this.userScrollListener != null)
            this.userScrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * A zero parent spec is UNSPECIFIED mode, so the width is unconstrained. The height is exact
     * only for a positive pixel value; otherwise the header reports its natural height.
     */
    private void measureHeader(View childHeader) {
        ViewGroup.LayoutParams lp = childHeader.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        childHeader.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Returning to state 3 re-hides the header and stops the spinner.
     */
    public void onLoadComplete() {
        this.pullState = 3;
        updateHeaderState();
    }

    private void updateHeaderState() {
        // State 2 sets the padding to 0 so the whole header shows while it spins; state 3 restores
        // the hiding padding. States 0 and 1 leave the padding to the move handler.
        switch (this.pullState) {
            case 0:
                this.headerProgressImage
                        .setImageResource(R.mipmap.ic_launcher_round);
                this.headerProgressImage.clearAnimation();
                this.headerText.setVisibility(View.VISIBLE);
                this.headerText.setText("  松手立即刷新");
                break;
            case 1:
                this.headerProgressImage
                        .setImageResource(R.mipmap.ic_launcher_round);
                this.headerProgressImage.clearAnimation();
                this.headerText.setVisibility(View.VISIBLE);
                // Dropping back below the threshold clears readyToRefresh.
                if (this.readyToRefresh) {
                    this.readyToRefresh = false;
                    this.headerText.setText("  下拉可以刷新");
                } else {
                    this.headerText.setText("  下拉可以刷新");
                }
                break;
            case 2:
                this.headerLayout.setPadding(0, 0, 0, 0);
                this.headerProgressImage
                        .setImageResource(R.mipmap.ic_launcher_round);
                this.headerProgressImage.clearAnimation();
                this.headerProgressImage.startAnimation(this.rotateAnimation);

                this.headerText.setText("  正在刷新数据中...");
                break;
            case 3:
                this.headerLayout.setPadding(0, -1 * this.headerHeight, 0, 0);
                this.headerProgressImage.clearAnimation();

                this.headerText.setText("  下拉可以刷新");
        }
    }

    /**
     * Returning true consumes the event, and onTouchEvent then returns without calling ListView's
     * handling.
     */
    public interface ScrollOverListener {
        boolean onTouchDown(MotionEvent ev);
        boolean onBottomPullUp(int deltaY);
        boolean onScrollOver(MotionEvent ev, int deltaY);
        boolean onTouchUp(MotionEvent ev);
    }
}
