/*
 * Shows a full-width guide dialog in which a hand image slides down along a bar image in an
 * endless loop, and a tap anywhere on the content dismisses it. onViewCreated measures the bar,
 * stores its height in barHeight and starts the first run. Each run animates the hand's top
 * padding from 0 to that height over one second, and its end listener posts the next run on the
 * shared handler half a second later. onDestroy stops both the running animator and any pending
 * restart.
 */
package com.evnotra.babytracker.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

public class CalendarGuideDialogFragment extends StyledDialogFragment {
  @BindView(R.id.iv_bar) ImageView ivBar;
  @BindView(R.id.iv_hand) ImageView ivHand;
  private int barHeight;
  private Handler handler = new Handler();
  private ValueAnimator animator;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.CalendarDialogStyle);
  }

  @Override public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    if (window != null) {
      // Height is the screen height less the status bar, so the dialog fills the area below the
      // status bar.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
          DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight());
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.dialog_calendar_guide;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // cancel() also fires onAnimationEnd, which posts a restart; clearing the handler after it
    // removes that post, so this order must stay.
    if (animator != null) animator.cancel();
    handler.removeCallbacksAndMessages(null);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.setOnClickListener(v -> dismiss());
    // measure(0, 0) passes UNSPECIFIED specs, which gives the bar's natural height before layout
    // has run.
    ivBar.measure(0, 0);
    barHeight = ivBar.getMeasuredHeight();
    startAnimation();
  }

  private void startAnimation() {
    // Example with barHeight 120: the hand's top padding goes 0, then about 60 at half time, then
    // 120, pushing the hand down the bar.
    ValueAnimator va = ValueAnimator.ofInt(0, barHeight);
    va.addUpdateListener(animation -> {
      Integer value = (Integer) animation.getAnimatedValue();
      // The null check skips updates once the bound field has been cleared.
      if (ivHand != null) ivHand.setPadding(0, value, 0, 0);
    });
    va.setDuration(1000);
    // animator always holds the latest run, so onDestroy cancels the current one.
    animator = va;
    va.start();
    va.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        handler.postDelayed(this::restartAnimation, 500);
      }

      private void restartAnimation() {
        CalendarGuideDialogFragment.this.startAnimation();
      }
    });
  }
}
