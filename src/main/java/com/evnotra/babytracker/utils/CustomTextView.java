/*
 * Text view whose onTouchEvent returns true without calling super. It consumes every touch but
 * skips the base class handling, such as clicks, long presses and text selection, and the parent's
 * onTouchEvent never receives those events.
 */
package com.evnotra.babytracker.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomTextView extends AppCompatTextView {

  public CustomTextView(Context context) {
    super(context);
  }

  public CustomTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // 消费所有触摸事件
    return true;
  }
}
