/*
 * Wraps an OvulationScrollOverListView in a vertical layout and adds a tappable footer row for
 * loading more data, relaying the list's touch callbacks to a PullDownListener. A pull-up at the
 * bottom or a tap on the footer sets loading, spins the footer icon and calls onMore; the caller
 * ends the load with onLoadComplete, which resets the footer through the handler. A pull-down
 * release is signalled by the list through its static refreshReady flag, and onTouchUp turns it
 * into onRefresh. While loading or ending is set, no new load starts. setPullDownEnabled(true, …)
 * needs the list's adapter already set, because setBottomPosition throws otherwise.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.LogUtil;

public class OvulationPullDownView extends LinearLayout implements OvulationScrollOverListView.ScrollOverListener {
	public interface PullDownListener {
		//刷新
		void onRefresh();
		//加载更多
		void onMore();
	}

	protected OvulationScrollOverListView listView;
	
	protected PullDownListener listener;
	
	/**
	 * loading runs from a load start until message 5 clears it; ending is set when all rows
	 * already fit on screen and cleared by a refresh.
	 */
	protected boolean loading = false;
	protected boolean ending = false;
	
	protected float touchStartY;
	protected boolean pullDownEnabled;
	protected boolean touchHandled;
	protected View footerView;
	protected TextView footerText;

	private ImageView footerImage;
	private Animation rotateAnimation;

	public OvulationPullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Message 3 resyncs the list header and footer visibility, message 5 ends a load; posting them
	 * runs the work on the looper of the thread that built this view.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 3: {
					listView.onLoadComplete();
					if (listView.getAdapter() != null) {
						// The footer stays invisible while the adapter has no rows, so an empty
						// list shows no load-more prompt.
						footerView.setVisibility(listView.getAdapter().isEmpty() ? View.INVISIBLE : View.VISIBLE);
					}
					break;
				}
				case 5:
					loading = false;
					updateFooterText();
					footerImage.clearAnimation();
					footerImage.setImageResource(R.mipmap.ic_launcher_round);
					break;
			}
		};
	};
	
	public void onLoadComplete() {
		uiHandler.sendEmptyMessage(5);
	}
	
	public void refreshFooter( ) {
		uiHandler.sendEmptyMessage(3);
	}
	
	public void setOnPullDownListener(PullDownListener listener) {
		this.listener = listener;
	}
	
	public ListView getListView() {
		return listView;
	}
	
	/**
	 * When disabled, only the footer text is refreshed; when enabled, the trailing row count is
	 * handed to the list for its bottom test.
	 */
	public void setPullDownEnabled(boolean enable, int bottomPosition) {
		if (enable) {
			listView.setBottomPosition(bottomPosition);
		} else {
			updateFooterText();
		}
		pullDownEnabled = enable;
	}
	
	protected void initView(final Context context) {
		setOrientation(LinearLayout.VERTICAL);
		
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_rotate);

		footerView = LayoutInflater.from(context).inflate(R.layout.ovulation_pulldown_footer, listView, false);
		footerText = (TextView)footerView.findViewById(R.id.pulldown_footer_text);
		footerImage = (ImageView) footerView.findViewById(R.id.iv_xiaobo);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap during a load or after the end is ignored, so onMore is never called twice
				// at once.
				if(loading || ending)
					return;
				loading = true;
				footerText.setText("正在刷新数据中...");
				footerImage.setImageResource(R.mipmap.ic_launcher_round);
				footerImage.clearAnimation();
				footerImage.startAnimation(rotateAnimation);
				listener.onMore();
			}
		});
		footerView.setVisibility(View.INVISIBLE);
		
		listView = new OvulationScrollOverListView(context);
		listView.setOnScrollOverListener(this);
		listView.setCacheColorHint(0);
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Default no-op listener, so onMore and onRefresh can be called before
		// setOnPullDownListener.
		listener = new PullDownListener() {
			@Override
			public void onRefresh() {	
			}

			@Override
			public void onMore() {
			}
		};

		listView.addFooterView(footerView);
	}
	
	/**
	 * Compares the visible rows with the total, both without footers. Example: first 0, last 10,
	 * one footer gives 10 visible; 21 rows minus 1 footer gives 20, so 10 < 20 is scrollable.
	 */
	protected boolean isContentScrollable() {
		int first = listView.getFirstVisiblePosition();
		int visibleCount = listView.getLastVisiblePosition()
				- listView.getFooterViewsCount() - first + 1;
		int count = listView.getCount() - listView.getFooterViewsCount();
		return visibleCount < count;
	}
	
	@Override
	public boolean onBottomPullUp(int deltaY) {
		LogUtil.info("test", "onListViewBottomAndPullUp");
		if(!pullDownEnabled || loading)
			return false;

		// When every row already fits there is nothing more to show, so the end state is set
		// instead of loading.
		if (!isContentScrollable()) {
			ending = true;
			updateFooterText();
			return false;
		}
		
		footerView.setVisibility(View.VISIBLE);
		loading = true;
		footerText.setText("正在刷新数据中....");
		footerImage.setImageResource(R.mipmap.ic_launcher_round);
		footerImage.clearAnimation();
		footerImage.startAnimation(rotateAnimation);
		listener.onMore();
		return true;
	}

	@Override
	public boolean onTouchDown(MotionEvent ev) {
		touchHandled = false;
		touchStartY = ev.getRawY();
		return false;
	}

	@Override
	public boolean onScrollOver(MotionEvent ev, int deltaY) {
		if (touchHandled)
			return true;
		
		// Moves under 50 px from touch-down are consumed so the list does not scroll: 30 px
		// returns true, 60 px returns false.
		int absDy = (int)Math.abs(ev.getRawY() - touchStartY);
		return absDy >= 50 ? false : true;
	}

	@Override
	public boolean onTouchUp(MotionEvent ev) {
		// The flag is static on the list class, so it is cleared here before onRefresh to stop the
		// same release from firing twice.
		if (OvulationScrollOverListView.refreshReady) {
			OvulationScrollOverListView.refreshReady = false;
			ending = false;
			listener.onRefresh();
		}
		return false;
	}
	
	public void disableScrollOver() {
		listView.scrollOverEnabled = false;
	}

	public void setEnding(boolean ending) {
		this.ending = ending;
	}

	public void updateFooterText() {
		footerText.setText(ending? "加载完成" : "上拉可以刷新");
	}

	/**
	 * Auto-load enables the bottom pull with one trailing row excluded from the bottom test.
	 */
	public void setAutoLoadAtButtom(boolean autoLoadAtButtom){
		setPullDownEnabled(true, 1);
		listView.setAutoLoadAtButtom(autoLoadAtButtom);
	}
}
