/*
 * Shows the counting overlay while a session runs: a draggable floating ball with the count and
 * the countdown, a stop area in the bottom-right corner, a hint bubble, and a short animated popup
 * for each tap. Construction registers for activity lifecycle callbacks and the
 * close-system-dialogs broadcast, adds the overlay windows hidden, and subscribes to
 * FetalMovementManager for countdown text. The ball is shown while a BaseActivity other than
 * FetalMovementActivity is resumed. It is hidden on the Home key or when no tracked activity
 * remains. A quick tap reports a movement to the manager; holding for 300 ms turns the gesture
 * into a drag, which stops the session if released over the stop area.
 */
package com.evnotra.babytracker.ui.fetalmovement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.utils.AnimationEndListener;
import com.evnotra.babytracker.utils.CommonUtils;

import java.util.HashSet;
import java.util.Random;

import static android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
import static com.evnotra.lib.utilandview.helper.DisplayUtils.dpToPx;

public class FloatingWindow extends BroadcastReceiver implements
		Application.ActivityLifecycleCallbacks, View.OnTouchListener, FetalMovementManager.FetalMovementListener {

	/**
	 * One of these icons is picked at random for each tap popup.
	 */
	private static final int[] fetalIcons = new int[] {
			R.drawable.shutaidong_icon_chengse,
			R.drawable.shutaidong_icon_hongse,
			R.drawable.shutaidong_icon_lanse,
			R.drawable.shutaidong_icon_lvse,
			R.drawable.shutaidong_icon_zise,
	};

	/**
	 * Raw screen coordinates of the previous touch event; the ball moves by the difference from
	 * them.
	 */
	private int lastX, lastY = 0;
	private Handler handler;
	private boolean shouldVibrate = true;//进入停止按钮范围时是否需要震动

	private WindowManager windowManager;
	private WindowManager.LayoutParams floatingParams;
	private WindowManager.LayoutParams recoveryParams;
	private WindowManager.LayoutParams fetalParams;
	private WindowManager.LayoutParams bubbleParams;

	private TextView tvCount, tvTime, tvStop, tvIncrease;
	private LinearLayout llStop;
	private ImageView ivFetal, ivTriangle;

	private View fetalMovementView;
	private View floatingView;
	private View recoveryView;
	private View bubbleView;

	/**
	 * Classes are added on resume and removed on pause. onActivityStopped hides the ball when the
	 * set is empty.
	 */
	private HashSet<Class> activityClasses = new HashSet<>();//已启动的Activity
	/**
	 * The last resumed BaseActivity that shows the ball; confirmStop hosts its dialog in this
	 * activity.
	 */
	private Activity currentActivity;
	private TrackerApplication app;
	/**
	 * Set once the user taps the bubble or touches the ball. From then on, setBubbleVisible only
	 * hides the bubble.
	 */
	private boolean bubbleHidden;

	/**
	 * Construction adds the recovery, floating and bubble windows at once, hidden, so the overlay
	 * permission must already be granted. destroy() removes the floating, recovery and bubble
	 * windows.
	 */
	public FloatingWindow() {
		app = TrackerApplication.getInstance();
		//注册Activity生命周期回调，在Activity启动后将FloatingView添加上去
		app.registerActivityLifecycleCallbacks(this);
		//注册点击Home键广播监听
		app.registerReceiver(this, new IntentFilter(INTENT_ACTION));
		//获得windowManager
		windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		handler = new Handler();
		// initFetalView only prepares the popup and its params. The popup is added to the window
		// manager on each tap in showFetalMovement.
		initFetalView();
		initRecoveryView();
		initFloatingView();
		initBubbleView();

		activityClasses.add(FetalMovementActivity.class);
		// Subscribes to onCountdown so that tvTime follows the manager's ticks.
		FetalMovementManager.getInstance().addListener(this);
	}

	private void initFetalView() {
		//弹出的有数字的气泡
		fetalMovementView = View.inflate(app, R.layout.dialog_fetal_movement, null);
		tvIncrease = fetalMovementView.findViewById(R.id.tv_increase);
		ivFetal = fetalMovementView.findViewById(R.id.iv_fetal_movement);

		fetalParams = new WindowManager.LayoutParams();
		fetalParams.flags |= FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL;//不获取焦点，窗口外的点击事件穿透
		fetalParams.format = PixelFormat.TRANSLUCENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			fetalParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			fetalParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		}
		fetalParams.width = LayoutParams.WRAP_CONTENT;
		fetalParams.height = LayoutParams.WRAP_CONTENT;
		fetalParams.gravity = Gravity.CENTER;
		// Gravity.CENTER makes x and y offsets from the screen centre, so this lifts the popup 60
		// dp above the centre.
		fetalParams.y -= dpToPx(60);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initFloatingView() {
		//悬浮球
		floatingView = View.inflate(app, R.layout.floating_view, null);
		tvCount = floatingView.findViewById(R.id.tv_count);
		tvTime = floatingView.findViewById(R.id.tv_time);

		floatingParams = new WindowManager.LayoutParams();
		floatingParams.flags |= FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL;
		floatingParams.format = PixelFormat.TRANSLUCENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			floatingParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			floatingParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		}
		floatingParams.width = LayoutParams.WRAP_CONTENT;
		floatingParams.height = LayoutParams.WRAP_CONTENT;
		//设置初始位置
		floatingParams.y = dpToPx(115);
		floatingParams.x = dpToPx(100);
		windowManager.addView(floatingView, floatingParams);
		// The ball is added hidden; onActivityResumed shows it.
		setFloatingVisible(false);

		floatingView.setOnTouchListener(this);
	}

	private void initBubbleView() {
		//气泡
		bubbleView = View.inflate(app, R.layout.floating_bubble_layout, null);
		ivTriangle = bubbleView.findViewById(R.id.iv_triangle);
		bubbleView.setAlpha(0.8f);
		bubbleParams = new WindowManager.LayoutParams();
		bubbleParams.flags |= FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL;
		bubbleParams.format = PixelFormat.TRANSLUCENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			bubbleParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			bubbleParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
		}
		bubbleParams.width = LayoutParams.WRAP_CONTENT;
		bubbleParams.height = LayoutParams.WRAP_CONTENT;
		windowManager.addView(bubbleView, bubbleParams);
		setBubbleVisible(false);
		// Reset after the hide call so that the bubble can still appear when the ball is first
		// shown.
		bubbleHidden = false;

		bubbleView.setOnClickListener(this::onBubbleClick);
	}

	private void onBubbleClick(View v) {
		setBubbleVisible(false);
		bubbleHidden = true;
	}

	private void initRecoveryView() {
		recoveryView = View.inflate(app, R.layout.recovery_view, null);
		tvStop = recoveryView.findViewById(R.id.tv_stop);
		llStop = recoveryView.findViewById(R.id.ll_stop);

		recoveryParams = new WindowManager.LayoutParams();
		//允许窗口超出屏幕边界
		recoveryParams.flags |= FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE | FLAG_LAYOUT_NO_LIMITS;
		recoveryParams.format = PixelFormat.TRANSLUCENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			recoveryParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			recoveryParams.type = LayoutParams.TYPE_PHONE;
		}
		recoveryParams.width = dpToPx(180);
		recoveryParams.height = dpToPx(180);
		//与右下对齐
		recoveryParams.gravity = Gravity.BOTTOM | Gravity.END;
		windowManager.addView(recoveryView, recoveryParams);
		setRecoveryVisible(false);
	}

	private void setRecoveryVisible(boolean visible) {
		if (recoveryView != null) {
			recoveryView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void removeFloatingView() {
		if (floatingView != null) {
			windowManager.removeView(floatingView);
			floatingView = null;
		}
	}

	private void removeRecoveryView() {
		if (recoveryView != null) {
			windowManager.removeView(recoveryView);
			recoveryView = null;
		}
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && vibrator.hasVibrator()) {
			vibrator.vibrate(20);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The event is never consumed, because the method returns false, but DOWN, MOVE and UP are
		// all handled here.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//隐藏气泡
				setBubbleVisible(false);
				bubbleHidden = true;
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				pressed = true;
				// If the finger stays down for 300 ms, longPressTask clears pressed and shows the
				// stop area, which turns the gesture into a drag.
				handler.postDelayed(longPressTask, 300);
				break;

			case MotionEvent.ACTION_MOVE:
				int rawX = (int) event.getRawX();
				int rawY = (int) event.getRawY();
				int dx = rawX - lastX;
				int dy = rawY - lastY;
				lastX = rawX;
				// Moves the ball by the change since the last event. For example, a raw x going
				// from 400 to 410 adds 10 to floatingParams.x.
				floatingParams.x += dx;
				floatingParams.y += dy;
				if (floatingView != null) {
					windowManager.updateViewLayout(floatingView, floatingParams);
				}
				lastY = rawY;

				//停止按钮移动到RecoveryView里面
				if (recoveryView != null) {
					int[] location = new int[2];
					tvStop.getLocationOnScreen(location);
					int x0 = location[0];//左
					int y0 = location[1];//上
					// The stop area is anchored bottom-right, so a finger right of and below
					// tvStop's top-left corner counts as inside it.
					if (rawX >= x0 && rawY >= y0) {
						// Vibrates once on entry and grows the area from 160 dp to 170 dp while
						// the finger is inside. Leaving the area re-arms shouldVibrate and shrinks
						// the area back.
						if (shouldVibrate) {
							vibrate();
							shouldVibrate = false;
						}
						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) llStop.getLayoutParams();
						p.width = dpToPx(170);
						p.height = dpToPx(170);
						llStop.setLayoutParams(p);
					} else {
						shouldVibrate = true;
						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) llStop.getLayoutParams();
						p.width = dpToPx(160);
						p.height = dpToPx(160);
						llStop.setLayoutParams(p);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// Cancels longPressTask if it has not run yet, so a release within 300 ms stays a
				// tap.
				handler.removeCallbacksAndMessages(null);
				// pressed is still true only when the finger was released before the long press
				// fired, and that release counts as one movement.
				if (pressed) {
					FetalMovementManager.getInstance().onMovement();
					tvCount.setText(String.valueOf(FetalMovementManager.getInstance().getMovementCount()));
				} else {
					//松手时位于停止按钮内则停止
					int[] location = new int[2];
					tvStop.getLocationOnScreen(location);
					rawX = (int) event.getRawX();
					rawY = (int) event.getRawY();
					// Uses the same corner test as ACTION_MOVE.
					if (rawX >= location[0] && rawY >= location[1]) {
						confirmStop();
					}
					setRecoveryVisible(false);
				}
				break;
		}
		return false;
	}

	/**
	 * 是否为短按，长按后显示停止区域
	 */
	private boolean pressed;

	private void resetPressed() {
		pressed = false;
		setRecoveryVisible(true);
	}

	/**
	 * Posted by ACTION_DOWN and cancelled by ACTION_UP.
	 */
	private Runnable longPressTask = this::resetPressed;

	private void confirmStop() {
		long duration = System.currentTimeMillis() - FetalMovementManager.getInstance().getStartTime();
		// Uses integer minutes: 29 minutes 59 seconds give 29, so the dialog appears. From 30 full
		// minutes, the record is saved, the session is stopped and FetalMovementActivity is
		// launched.
		if ((duration / 1000 / 60) < 30) {//计时低于30分钟，点击停止弹出对话框提示
			CommonDialogFragment fragment = new CommonDialogFragment();
			fragment.setRightBtnTxt("放弃计数")
					.setLeftBtnTxt("取消")
					.setMsg("数胎动时间少于30分钟，本次数据无效")
					.setOnButtonClicked(this::onDialogResult);
			CommonUtils.showDialogFragment((BaseActivity) currentActivity, fragment, "FetalMovementDialog");
		} else {
			FetalMovementManager.getInstance().saveRecord();
			FetalMovementManager.getInstance().stop();
			FetalMovementActivity.launch(app);
		}
	}

	private void onDialogResult(DialogFragment which, boolean left) {
		// The right button stops the session without saving a record. The left button keeps
		// counting and puts the ball back at its home position.
		if (!left) {
			FetalMovementManager.getInstance().stop();
		} else {
			floatingParams.y = dpToPx(115);
			floatingParams.x = dpToPx(100);
			windowManager.updateViewLayout(floatingView, floatingParams);
		}
	}

	private boolean fetalShowing;//是否正在播放数字动画

	public void showFetalMovement() {
		// Only one popup runs at a time. Taps during the animation still count in the manager but
		// show no new popup.
		if (fetalShowing) return;
		fetalShowing = true;
		windowManager.addView(fetalMovementView, fetalParams);
		Random r = new Random();
		ivFetal.setImageResource(fetalIcons[r.nextInt(fetalIcons.length)]);
		AnimationSet end = (AnimationSet) AnimationUtils.loadAnimation(app, R.anim.fetal_movement_set);
		tvIncrease.startAnimation(end);
		end.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				// destroy() nulls fetalMovementView, so an animation that ends after destroy skips
				// the removal.
				if (windowManager != null && fetalMovementView != null) {
					windowManager.removeView(fetalMovementView);
				}
				fetalShowing = false;
			}
		});
	}

	public void setFloatingVisible(boolean visible) {
		floatingView.setVisibility(visible ? View.VISIBLE : View.GONE);
		// Also refreshes the count, so the ball is current whenever its visibility changes.
		tvCount.setText(String.valueOf(FetalMovementManager.getInstance().getMovementCount()));
		//更新气泡位置和显示
		floatingView.post(() -> updateBubble(visible));
	}

	private void updateBubble(boolean visible) {
		setBubbleVisible(visible);
	}

	public void setBubbleVisible(boolean visible) {
		if (visible && !bubbleHidden) {
			bubbleView.setVisibility(View.VISIBLE);
			// Positioned only after the bubble is laid out, because the position uses its measured
			// width and height.
			bubbleView.post(this::updateBubblePosition);
		} else {
			bubbleView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 更新气泡位置
	 */
	private void updateBubblePosition() {
		// Places the bubble relative to the ball's home position, not its current one.
		// Horizontally it is offset by half the bubble width, 40 dp and half the triangle width;
		// vertically it sits above the ball's y, overlapping by half the triangle height.
		bubbleParams.x = dpToPx(100) - (bubbleView.getWidth() / 2 - dpToPx(40) - ivTriangle.getWidth() / 2);
		bubbleParams.y = dpToPx(115) - bubbleView.getHeight() + ivTriangle.getHeight() / 2;
		windowManager.updateViewLayout(bubbleView, bubbleParams);
	}

	public void destroy() {
		// Unregisters both callbacks before removing the windows, so no later lifecycle event or
		// broadcast reaches the removed views. The popup is removed only while it is animating,
		// because only then is it attached.
		app.unregisterActivityLifecycleCallbacks(this);
		app.unregisterReceiver(this);
		if (fetalShowing) windowManager.removeView(fetalMovementView);
		fetalMovementView = null;
		removeFloatingView();
		removeRecoveryView();
		windowManager.removeView(bubbleView);
		FetalMovementManager.getInstance().removeListener(this);
	}

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String INTENT_ACTION = "android.intent.action.CLOSE_SYSTEM_DIALOGS";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		//通过这个action来判断
		if (action != null && action.equals(INTENT_ACTION)) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			// Only the Home key reason hides the ball; other close-system-dialog reasons are
			// ignored.
			if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {//点击了Home键
				setFloatingVisible(false);
			}
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {//页面resume后显示FloatingView
		activityClasses.add(activity.getClass());
		// Shows the ball over any BaseActivity except FetalMovementActivity, and records that
		// activity as the dialog host.
		if (activity instanceof FetalMovementActivity || !(activity instanceof BaseActivity)) {//排除胎动页和非BaseActivity页面
			setFloatingVisible(false);
		} else {
			currentActivity = activity;
			setFloatingVisible(true);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		activityClasses.remove(activity.getClass());
	}

	@Override
	public void onActivityStopped(Activity activity) {
		//没有处于前台的页面时隐藏悬浮球
		if (activityClasses.size() == 0) {
			setFloatingVisible(false);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onCountdown(String timer) {
		if (tvTime != null) {
			tvTime.setText(timer);
		}
	}

	@Override
	public void onControl(int control) {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
