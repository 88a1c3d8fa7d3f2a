/*
 * A ListView with a pull-down refresh header and a tap-to-load-more footer. Touches reach
 * handleActionDown, handleActionMove and handleActionUp through onTouchEvent; these move the
 * header by changing its top padding and step it through HeaderState. Releasing far enough
 * switches to loading and, 200 ms later, calls onRefresh on the UI thread. The caller must then
 * call onRefreshComplete to hide the header. A footer tap sets loading and calls onLoadMore; the
 * caller resets the footer with setHasMoreData, setNoMoreData or setLoadingEnabled.
 */
package com.evnotra.forum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.utils.DateFormatter;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DragHeadListView extends ListView implements
		android.view.View.OnClickListener, android.widget.AbsListView.OnScrollListener {

	/**
	 * Updated from onScroll. It stays -1 until the first scroll callback, so no drag can start
	 * before the list reports it is at the top.
	 */
	private int firstVisibleItem = -1;
	/**
	 * True from the moment a gesture starts while row 0 is the first visible row until the finger
	 * lifts; startY is only valid while it is set.
	 */
	private boolean isDragging = false;

	/**
	 * Package-private state that drives the header views; it changes only through setHeaderState.
	 */
	HeaderState headerState = HeaderState.LV_NORMAL;
	private FooterState footerState = FooterState.LV_NORMAL;

	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView footerTextView;
	private View footerLoadingView;
	View headerView;

	// headerView的宽度
	private int headerWidth;
	// headerView的高度
	private int headerHeight;
	// 开始y点坐标
	private int startY;
	// 当前y点坐标
	private int currentY;
	// 箭头动画
	private Animation arrowAnimation;
	// 刷新头和尾监听
	private RefreshListener refreshListener;

	private GestureDetector gestureDetector;

	// update the arrow
	Handler animationHandler;

	public DragHeadListView(Context context) {
		super(context, null);
		init(context);
	}
	
	public DragHeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Measures a view that has not been laid out yet, so its height is known before it is added. A
	 * parent spec of 0 leaves the width unconstrained. A positive fixed height is measured
	 * exactly; anything else is measured unspecified, which gives wrap-content its natural height.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		int width = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
		int height = lp.height;
		int heightSpec;
		if (height > 0)
			heightSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
		else
			heightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		view.measure(width, heightSpec);
	}

	/**
	 * Changes the footer views for the new state, then records it. LV_CANCEL leaves the views as
	 * they are but is still recorded.
	 */
	private void setFooterState(FooterState state) {
		switch (state) {
		case LV_CANCEL:
			break;
		case LV_NORMAL:
			footerLoadingView.setVisibility(View.GONE);
			footerTextView.setVisibility(View.VISIBLE);
			footerTextView.setText("查看更多");
			break;
		case LV_LOADING:
			footerLoadingView.setVisibility(View.VISIBLE);
			footerTextView.setVisibility(View.GONE);
			break;
		case LV_OVER:
			footerLoadingView.setVisibility(View.GONE);
			footerTextView.setVisibility(View.VISIBLE);
			footerTextView.setText("加载完毕");
			break;
		default:
			break;
		}
		footerState = state;
	}

	/**
	 * 设置headerView的状态
	 * 
	 * @param state {@link HeaderState}
	 */
	private void setHeaderState(HeaderState state) {
		// Each case changes only the views it lists. LV_NORMAL, for example, resets the arrow
		// image but keeps the current tip text.
		switch (state) {
		case LV_CANCEL:
			progressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			break;
		case LV_NORMAL:
			arrowImageView.clearAnimation();
			arrowImageView.setImageResource(R.drawable.arrow);
			break;
		case LV_PULL_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText("下拉可以刷新");
			arrowImageView.clearAnimation();
			if (isRefreshPending) {
				isRefreshPending = false;
			}
			break;
		case LV_RELEASE_REFRESH:
			progressBar.setVisibility(View.GONE);
			arrowImageView.setVisibility(View.VISIBLE);
			tipsTextView.setText("松开刷新");
			arrowImageView.clearAnimation();
			break;
		case LV_LOADING:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			progressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("载入中...");
			break;
		default:
			return;
		}
		headerState = state;
	}

	// 初始化每一个箭头的动画
	private void initArrowAnimation() {
		// Moves the arrow 100 px up over 200 ms. fillAfter keeps it at the end point until
		// clearAnimation is called.
		arrowAnimation = new TranslateAnimation(0, 0, 0, -100);
		arrowAnimation.setInterpolator(new LinearInterpolator());
		arrowAnimation.setAnimationListener(new AnimationEndListener(this));
		arrowAnimation.setDuration(200);
		arrowAnimation.setFillAfter(true);
	}

	/**
	 * 隐藏headerView，并恢复为普通状态。
	 */
	public void hideHeader() {
		// A top padding of minus the header height pushes the whole header above the list's top
		// edge.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		HeaderState previousState = headerState;
		setHeaderState(HeaderState.LV_NORMAL);
	}

	public void init(Context context) {
		// init header view
		initHeader(
				context,
				DateFormatter.format(new Date(),
						"MM-dd HH:mm:ss"));
		// init footer view: "查看更多" / loading, a click loads more
		View footerView = LayoutInflater.from(context).inflate(R.layout.drag_listview_footer, null);
		footerTextView = (TextView) footerView.findViewById(R.id.load_more_tv);
		footerLoadingView = footerView.findViewById(R.id.loading_layout);
		footerView.setOnClickListener(this);
		// Added as not selectable, so it does not take part in item selection.
		addFooterView(footerView, null, false);

		setOnScrollListener(this);
		animationHandler = new AnimationHandler();
		gestureDetector = new GestureDetector(context,
				new ScrollDirectionListener());
        this.setFadingEdgeLength(0);
	}

	public void initHeader(Context context, String lastUpdated) {
		// 初始化headerView
		headerView = LayoutInflater.from(context).inflate(
				R.layout.drag_listview_head, null);
		arrowImageView = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImageView.setMinimumWidth(60);
		progressBar = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		progressBar.setMinimumWidth(60);
		tipsTextView = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);
		lastUpdatedTextView.setText("最近更新:" + lastUpdated);

		// The height is needed here, before the first layout, to hide the header with a negative
		// padding.
		measureView(headerView);
		headerWidth = headerView.getMeasuredWidth();
		headerHeight = headerView.getMeasuredHeight();
		addHeaderView(headerView, null, false);

		// The header starts fully hidden; dragging then shows it by raising this padding toward 0.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);

		initArrowAnimation();
	}

	// 为false时，onTouchEvent直接消费事件，不交给ListView处理
	private boolean canScroll = true;

	// 从松开刷新退回下拉刷新时置为true
	private boolean isRefreshPending = false;

	/**
	 * 下拉刷新
	 */
	void handleActionDown(MotionEvent event) {
		// A drag counts only when it starts while the first row is at the top; otherwise the list
		// scrolls normally.
		if (!isDragging && firstVisibleItem == 0) {
			startY = (int) event.getY();
			isDragging = true;
		}
	}

	void handleActionMove(MotionEvent event) {
		int rawY = (int) event.getY();
		currentY = rawY;

		// The finger may go down while the list is scrolled and then reach the top. The drag then
		// starts from the current point rather than from the down event.
		if (!isDragging && firstVisibleItem == 0) {
			this.startY = (int) event.getY();
			this.isDragging = true;
		}

		// While loading, moves do not change the header, so a second refresh cannot start.
		if (!isDragging || headerState == HeaderState.LV_LOADING) {
			return;
		}

		// The header follows at half the finger's distance. With a header height of 80, a 100 px
		// drag gives scrollY 50 and a top padding of -30.
		int scrollY = (currentY - startY) / 2;
		switch (headerState) {
		// 什么都没做的时候
		case LV_NORMAL:
			if (scrollY > 0) {
				// Only leaves LV_NORMAL on a downward move. A drag of 200 px, scrollY 100 > 80,
				// moves on to LV_RELEASE_REFRESH on a later move.
				headerView.setPadding(0, scrollY - headerHeight, 0, 0);
				setHeaderState(HeaderState.LV_PULL_REFRESH);
			}
			break;
		// 下拉刷新的时候
		case LV_PULL_REFRESH:
			// Keeps row 0 pinned at the top while the header is being pulled.
			this.setSelection(0);
			headerView.setPadding(0, scrollY - headerHeight, 0, 0);
			if (scrollY < 0) {
				// Pushing back above the start point makes onTouchEvent swallow events until the
				// finger lifts, so the list does not scroll during this gesture.
				canScroll = false;
				setHeaderState(HeaderState.LV_NORMAL);
				Log.e("jj", "isScroller=" + canScroll);
			} else if (scrollY > headerHeight) {
				setHeaderState(HeaderState.LV_RELEASE_REFRESH);
			}
			break;
		// 松开刷新的时候
		case LV_RELEASE_REFRESH:
			this.setSelection(0);
			headerView.setPadding(0, scrollY - headerHeight, 0, 0);
			// Moving back inside the header height drops to pull-to-refresh, so releasing there
			// cancels the refresh.
			if (scrollY >= 0 && scrollY <= headerHeight) {
				isRefreshPending = true;
				setHeaderState(HeaderState.LV_PULL_REFRESH);
			} else if (scrollY < 0) {
				setHeaderState(HeaderState.LV_NORMAL);
			}
			break;
		default:
			break;
		}
	}

	// 根据不同的状态作出不同的响应
	public void handleActionUp(MotionEvent event) {

		// These flags are reset before the loading check, so the next gesture starts clean even
		// while a refresh is running.
		isDragging = false;
		canScroll = true;
		isRefreshPending = false;

		if (headerState == HeaderState.LV_LOADING) {
			return;
		}

		switch (headerState) {
		// 下拉刷新，放弃刷新
		case LV_PULL_REFRESH:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			HeaderState previousState = headerState;
			setHeaderState(HeaderState.LV_NORMAL);
			break;
		case LV_RELEASE_REFRESH:
			// Padding 0 shows the whole header while loading.
			headerView.setPadding(0, 0, 0, 0);
			arrowImageView.setImageResource(R.drawable.arrow_up);
			arrowImageView.clearAnimation();
			setHeaderState(HeaderState.LV_LOADING);

			final Timer timer = new Timer();
			TimerTask timerTask = new DelayedRefreshTask(this);
			// The refresh call is delayed 200 ms after release; the header stays in LV_LOADING
			// until onRefreshComplete.
			timer.schedule(timerTask, 200);
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {
			// Discard
		}
	}

	@Override
	public void onClick(View v) {
		// Only acts in LV_NORMAL, so taps while loading or after LV_OVER do not call onLoadMore
		// again.
		if (refreshListener != null && footerState == FooterState.LV_NORMAL) {
			setFooterState(FooterState.LV_LOADING);
			refreshListener.onLoadMore();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when both ListView and the gesture detector agree; the detector agrees
		// only for mostly vertical scrolls.
		return super.onInterceptTouchEvent(ev) ? gestureDetector
				.onTouchEvent(ev) : false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handleActionDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			handleActionMove(event);
			break;
		case MotionEvent.ACTION_UP:
			handleActionUp(event);
			break;
		}
		// When canScroll is false, the event is reported as handled without passing it to
		// ListView.
		return canScroll ? super.onTouchEvent(event) : true;
	}

	final void triggerRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void setOnRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	// 只在纵向滑动时拦截事件
	class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			// A tie counts as vertical; for example, distanceX 5 and distanceY 5 returns true.
			if (Math.abs(distanceY) >= Math.abs(distanceX)) {
				return true;
			}
			return false;
		}

	}

	// 播放箭头动画
	class AnimationHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			// Starts the arrow animation when any message arrives.
			DragHeadListView.this.arrowImageView
					.startAnimation(DragHeadListView.this.arrowAnimation);
		}
	}
	
	private enum FooterState {
		LV_CANCEL, LV_NORMAL, LV_LOADING, LV_OVER
	}

	enum HeaderState {
		LV_CANCEL, LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING
	}

	/**
	 * <p>
	 * 刷新头和尾监听
	 * </p>
	 * 
	 */
	public interface RefreshListener {

		public void onRefresh();

		public void onLoadMore();
	}

	/** 箭头动画：停在终点（fillAfter），不另做处理 */
	static class AnimationEndListener implements Animation.AnimationListener {
		private final DragHeadListView listView;

		AnimationEndListener(DragHeadListView listView) {
			this.listView = listView;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	/** 松手 200 毫秒后在主线程开始刷新 */
	static class DelayedRefreshTask extends TimerTask {
		private final DragHeadListView listView;

		DelayedRefreshTask(DragHeadListView listView) {
			this.listView = listView;
		}

		@Override
		public void run() {
			// run is called on the Timer's own thread; post hands triggerRefresh to the view's UI
			// thread.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.triggerRefresh();
				}
			});
		}
	}

	/** 刷新结束：收起头部 */
	public void onRefreshComplete() {
		// Hides the header and returns it to LV_NORMAL, which ends the LV_LOADING state so that
		// new drags work again.
		hideHeader();
	}

	/** 没有更多：底部显示“加载完毕”，不再加载更多 */
	public void setNoMoreData() {
		setFooterState(FooterState.LV_OVER);
	}

	/**
	 * Shows "查看更多" again, so that footer taps load more.
	 */
	public void setHasMoreData() {
		setFooterState(FooterState.LV_NORMAL);
	}

	/** 底部显示正在加载（true）或恢复为“查看更多” */
	public void setLoadingEnabled(boolean loading) {
		// Passing true also blocks taps, because onClick acts only in LV_NORMAL.
		setFooterState(loading ? FooterState.LV_LOADING : FooterState.LV_NORMAL);
	}
}
