/*
 * Provides view animation helpers. The two slide methods choose an anim resource from a flag,
 * where 1 shows the view and 2 hides it, and they set the final visibility only once the animation
 * ends. showCollectionHint adds a check icon to the activity, moves it toward the upper left over
 * 800 ms, and then hides it.
 */
package com.evnotra.babytracker.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.evnotra.babytracker.R;

public class LoginHelper {

	/**
	 * 上下滑动出现消失动画
	 */
	public static void animateSlide(View layout, final int flag) {
		int anim = 0;
		// Flag 2 plays flping_down and ends GONE; flag 1 plays flping_up and ends VISIBLE.
		if (flag == 2) {
			anim =  R.anim.flping_down;
		} else if (flag == 1) {
			anim = R.anim.flping_up;
		}
		Animation animation = AnimationUtils.loadAnimation(layout.getContext(), anim);
		animation.setAnimationListener(new AnimationEndListener() {
			@Override public void onAnimationEnd(Animation animation) {
				if (flag == 2) {
					layout.setVisibility(View.GONE);
				} else if (flag == 1) {
					layout.setVisibility(View.VISIBLE);
				}
				super.onAnimationEnd(animation);
			}
		});
		layout.startAnimation(animation);
	}

	/**
	 * 有动画效果,上下滑动出现消失动画
	 */
	public static boolean animateVerticalSlide(View layout, final int flag) {
		int anim = 0;
		if (flag == 2) {
			anim =  R.anim.up100;
		} else if (flag == 1) {
			anim = R.anim.down100;
		}
		Animation animation = AnimationUtils.loadAnimation(layout.getContext(), anim);
		animation.setAnimationListener(new AnimationEndListener() {
			@Override public void onAnimationEnd(Animation animation) {
				if (flag == 2) {
					layout.setVisibility(View.GONE);
				} else if (flag == 1) {
					layout.setVisibility(View.VISIBLE);
				}
				super.onAnimationEnd(animation);
			}
		});
		layout.startAnimation(animation);
		// Returns true when the view is being shown, so the caller can record its new visibility.
		return flag == 1;
	}

	/**
	 * 收藏提示动画
	 */
	public static void showCollectionHint(Activity activity){
		final ImageView collectionIcon = new ImageView(activity);
		collectionIcon.setImageResource(R.drawable.check_collection);
		collectionIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Each call adds a new ImageView to the content; the end listener only hides it and does
		// not remove it.
		activity.addContentView(collectionIcon,params);

		// Moves from the icon's start position by -50% of the parent's width and height, so it
		// travels up and to the left.
		Animation transAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT,-0.5f,
				TranslateAnimation.RELATIVE_TO_PARENT,0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT,-0.5f);
		transAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		transAnimation.setDuration(800);
		transAnimation.setAnimationListener(new AnimationEndListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				collectionIcon.setVisibility(View.GONE);
			}
		});
		collectionIcon.startAnimation(transAnimation);
	}
}
