/*
 * Shows a book stored in the intent as flippable pages, starting at a chosen chapter or at the
 * last page read. A BookBuilder draws pages into two off-screen bitmaps, and the PageWidget
 * animates between them. Touch handling picks the drag direction on press, moves the builder one
 * page on the first real move, and on release toggles the menu, shows a first/last-page toast, or
 * lets the widget finish the turn and nudges the builder by its reported correction. After each
 * page change the chapter, the set of read chapters and the progress bar are refreshed. On pause
 * the page is stored and the book is serialized to app storage under the book ID.
 */
package com.evnotra.crazy.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.MyBook;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.views.PageWidget;
import com.evnotra.crazy.views.BookBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * 好孕课堂
 */
public class LessonReadingActivity extends BaseFragmentActivity implements
		View.OnTouchListener {

	private PageWidget mPageWidget;
	/**
	 * Screen-sized bitmaps, each with its own canvas below; the builder draws into the canvases
	 * and the widget displays the bitmaps.
	 */
	private Bitmap mCurPageBitmap, mNextPageBitmap;
	private Canvas mCurPageCanvas, mNextPageCanvas;
	private BookBuilder pagefactory;

	private View rlMenu;
	private ProgressBar readingPb;
	/**
	 * Placeholder size, replaced in initUI by the full screen size before any bitmap is created.
	 */
	private int viewWidth = 400;
	private MyBook currentBook;
	private int pageWidgetBgColor;

	/**
	 * Index into the book's chapter start-page list; the intent value -1 means resume at lastPage
	 * instead.
	 */
	private int currentCapter;
	private int viewHeight = 400;

	/**
	 * Gesture state written on ACTION_DOWN and read by the following MOVE and UP events of the
	 * same touch.
	 */
	boolean hasMoved = false;
	boolean isFirstMove = false;
	boolean isTurnRight = false;
	/**
	 * Time of the last finished page turn; a tap within 1000 ms of it does not toggle the menu.
	 */
	long scrollStartTime = 0;
	float downX = 0;
	boolean isStartOrEnd = false;
	private String bookID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI must run before openBook, because it creates the builder and canvases that
		// openBook draws into.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_lesson_reading);
		setTopBar();
		initUI();
		openBook();
	}

	@Override
	public void initUI() {
		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		rlMenu = findViewById(R.id.rl_menu);
		readingPb = (ProgressBar) findViewById(R.id.pb_readbook);
		LinearLayout ll_pager = (LinearLayout) findViewById(R.id.ll_pager);

		Point screen = DensityUtil.getScreenSize(LessonReadingActivity.this);
		viewWidth = screen.x;
		viewHeight = screen.y;

		mPageWidget = new PageWidget(LessonReadingActivity.this);
		NetworkUtil.setSoftwareLayer(mPageWidget);
		mPageWidget.setViewSize(viewWidth, viewHeight);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll_pager.addView(mPageWidget, mLayoutParams);
		initPageWidget();

	}

	@SuppressLint("ClickableViewAccessibility")
	private void initPageWidget() {
		// Sized to the whole screen, not to the layout's measured size.
		pagefactory = new BookBuilder(LessonReadingActivity.this, viewWidth,
				viewHeight);
		pageWidgetBgColor = getResources().getColor(R.color.common_bg_color);
		pagefactory.setBackgroundColor(pageWidgetBgColor);

		mCurPageBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(viewWidth, viewHeight,
				Bitmap.Config.ARGB_8888);

		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap);
		mPageWidget.setBgColor(pageWidgetBgColor);
		mPageWidget.postInvalidate();

		mPageWidget.setOnTouchListener(this);

	}

	private void openBook() {
		// Expects a non-null "MyBook" extra; "Capter" defaults to chapter 0 when absent.
		currentBook = (MyBook) getIntent().getSerializableExtra("MyBook");
		currentCapter = getIntent().getIntExtra("Capter", 0);

		bookID = getIntent().getStringExtra("BookID");
		pagefactory.setBook(currentBook);

		if (currentCapter == -1) {
			goToPage(currentBook.lastPage);
		} else {
			goToPage(currentBook.getIndex().get(currentCapter));
		}
	}

	/**
	 * Scans chapter start pages from the last one down and takes the first start not above the
	 * current page. Example: index [0, 10, 25] and page 12 skips 25 and picks chapter 1. If the
	 * page is below every start, currentCapter keeps its old value. With at most one entry,
	 * chapter 0 is used.
	 */
	public void updateCurrentCapter() {
		if (currentBook.getIndex().size() > 1) {
			int page = pagefactory.getCurrentPage();
			for (int i = (currentBook.getIndex().size() - 1); i >= 0; i--) {
				if (page >= currentBook.getIndex().get(i)) {
					currentCapter = i;
					setCapterReaded(currentCapter);
					break;
				}
			}
		} else {
			currentCapter = 0;
			setCapterReaded(currentCapter);
		}
	}

	public void doNextCapter(View view) {
		// Stops at the last index entry, so it does nothing on the final chapter.
		if (currentBook != null
				&& currentCapter < currentBook.getIndex().size() - 1) {
			currentCapter++;
			goToPage(currentBook.getIndex().get(currentCapter));
		}
	}

	public void goToPage(int pageNum) {
		// Seeks to the page before pageNum and steps forward once with nextPage. The page is then
		// drawn into both canvases, so the widget starts with no turn pending.
		pagefactory.seekToPage(pageNum - 1);
		pagefactory.nextPage();
		pagefactory.drawPage(mCurPageCanvas);
		mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);
		pagefactory.drawPage(mNextPageCanvas);
		mPageWidget.setTouchXY(-1, -1);
		mPageWidget.postInvalidate();
		updateCurrentCapter();
		updateProgressBar();
	}

	public void doPrevCapter(View view) {
		if (currentBook != null && currentCapter > 0) {
			currentCapter--;
			goToPage(currentBook.getIndex().get(currentCapter));
		}
	}

	public void setCapterReaded(int capterIndex) {
		// Chapter indexes are stored as strings, and the contains check keeps each one listed
		// once.
		if (!currentBook.readedCapter.contains(String.valueOf(capterIndex))) {
			currentBook.readedCapter.add(String.valueOf(capterIndex));
		}
	}

	public void doShareIt(View v) {
		rlMenu.setVisibility(View.INVISIBLE);
		// Share text and URL are looked up by chapter index, so both lists need an entry for each
		// chapter in the index.
		final String capterShare = currentBook.getCapterShare().get(
				currentCapter);
		final String capterShareUrl = currentBook.getCapterShareUrl().get(
				currentCapter);
		ShareCrazy.showShareDialog(getContext(), currentBook.bookTitle,
				capterShare, capterShareUrl, new ShareContentCustomizeCallback() {

					@Override
					public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
						HashMap<String, String> event = new HashMap<String, String>();
						event.put("好孕课堂分享", platform.getName());
						MobclickAgent.onEvent(getContext(), "分享", event);
						// For Sina Weibo the URL is appended to the text itself.
						if (SinaWeibo.NAME.equals(platform.getName())) {
							paramsToShare.setText(capterShare + capterShareUrl);
						}
					}
				}, "好孕课堂");
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Each menu-key preparation flips the overlay; onCreateOptionsMenu returns true with no
		// items so this is still called.
		int visible = rlMenu.getVisibility() == View.VISIBLE ? View.INVISIBLE
				: View.VISIBLE;
		rlMenu.setVisibility(visible);
		return super.onPrepareOptionsMenu(menu);
	}

	private void updateProgressBar() {
		if (currentBook.pages.size() == 0) {
			readingPb.setProgress(0);
		} else {
			// Percentage from the 0-based page, using integer division: current page 4 of 10 pages
			// gives (4+1)*100/10 = 50.
			readingPb.setProgress((pagefactory.getCurrentPage() + 1) * 100
					/ currentBook.pages.size());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the overlay and only leaves the screen when it is already hidden.
		if (rlMenu.getVisibility() == View.VISIBLE) {
			rlMenu.setVisibility(View.INVISIBLE);
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		boolean ret = false;

		if (v == mPageWidget) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) {
				// A press while the overlay is shown only hides it, without resetting the gesture
				// state.
				if (rlMenu.getVisibility() == View.VISIBLE) {
					rlMenu.setVisibility(View.INVISIBLE);
				} else {
					Log.d("test", "ACTION_DOWN");
					hasMoved = false;
					isFirstMove = true;
					isStartOrEnd = false;
					downX = e.getX();

					isTurnRight = mPageWidget.isDragToRight(downX);
					if (isTurnRight) {
						// For a backward turn the current page goes onto the "next" bitmap, so the
						// previous page can be drawn onto the "current" bitmap at the first move.
						pagefactory.drawPage(mNextPageCanvas);
						// 如果已到达开头
						if (pagefactory.isFirstPage()) {
							// At a boundary the event is consumed without reaching the widget;
							// later MOVE events return early, and UP shows a toast.
							isStartOrEnd = true;
							return true;
						}
					} else {
						pagefactory.drawPage(mCurPageCanvas);
						if (pagefactory.isLastPage()) {
							isStartOrEnd = true;
							return true;
						}
					}

					ret = mPageWidget.doTouchEvent(e);

				}

			} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
				Log.d("test", "ACTION_MOVE");
				float offsetX = Math.abs(e.getX() - downX);
				// Movement under 5 px is ignored and leaves hasMoved false, so UP can still treat
				// the touch as a tap.
				if (offsetX < 5) {
					return ret;
				}
				hasMoved = true;

				if (isStartOrEnd) {
					return ret;
				}
				// The builder changes page only once per drag, on the first move past the
				// threshold. Chapter and progress update then, before release.
				if (isFirstMove) {
					isFirstMove = false;
					if (isTurnRight) {
						pagefactory.prevPage();
						pagefactory.drawPage(mCurPageCanvas);
					} else {
						pagefactory.nextPage();
						pagefactory.drawPage(mNextPageCanvas);
					}
					mPageWidget.setBitmaps(mCurPageBitmap, mNextPageBitmap);

					updateCurrentCapter();
					updateProgressBar();

				}
				ret = mPageWidget.doTouchEvent(e);
			} else if (e.getAction() == MotionEvent.ACTION_UP) {
				Log.d("test", "ACTION_UP");

				// A still touch more than a second after the last turn counts as a tap and toggles
				// the menu.
				if (!hasMoved
						&& System.currentTimeMillis() - scrollStartTime > 1000l) {
					mPageWidget.setTouchXY(-1, -1);
					rlMenu.setVisibility(rlMenu.getVisibility() == View.VISIBLE ? View.INVISIBLE
							: View.VISIBLE);
				} else if (hasMoved && isStartOrEnd) {
					Toast.makeText(getContext(), isTurnRight ? "已经是第一页" : "已经是最后一页",
							Toast.LENGTH_SHORT).show();
				} else {
					scrollStartTime = System.currentTimeMillis();
					ret = mPageWidget.doTouchEvent(e);
					// The widget reports a correction after finishing the gesture: -1 steps the
					// builder back a page, 1 steps it forward.
					if (mPageWidget.reviseCheck() == -1) {
						pagefactory.prevPage();
					} else if (mPageWidget.reviseCheck() == 1) {
						pagefactory.nextPage();
					}
				}

			}
		}

		return ret;
	}

	@Override
	protected void onPause() {
		// Saved before super.onPause so the resume page is written on each pause.
		currentBook.lastPage = pagefactory.getCurrentPage();
		saveBook(bookID, currentBook);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void saveBook(String bookName, MyBook myBook) {

		// One file per book ID in app-private storage; write errors are only printed, and the
		// stream is closed in finally.
		File file = new File(getFilesDir(), bookName + ".book");
		ObjectOutputStream os = null;
		try {
			os = new ObjectOutputStream(new FileOutputStream(file));
			os.writeObject(myBook);
			os.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mCurPageBitmap != null) {
			mCurPageBitmap.recycle();
		}

		if (mNextPageBitmap != null) {
			mNextPageBitmap.recycle();
		}
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected boolean isGestureBackEnable() {
		// Returns false, turning off the base class's back gesture on this screen, where
		// horizontal drags turn pages.
		return false;
	}
}
