/*
 * Binds RecordPlayerView's fifteen fields to views found by id under a source view. Taps on five
 * controls (iv_play_pause, iv_sort, iv_prev, iv_next, iv_list) go to the target's onClick,
 * matching the ids in that method's @OnClick list. Those five views are also held here so unbind
 * can remove their listeners after nulling the target's fields; a second unbind throws.
 */
package com.evnotra.babytracker.views.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class RecordPlayerView_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; null afterwards is how a repeated unbind is detected.
   */
  private RecordPlayerView target;

  /**
   * Listener holders for the five clickable views, kept because the target's own fields are
   * cleared before the listeners are removed.
   */
  private View viewIvList;

  private View viewIvNext;

  private View viewIvPlayPause;

  private View viewIvPrev;

  private View viewIvSort;

  @UiThread
  public RecordPlayerView_ViewBinding(RecordPlayerView target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a layout missing any of these ids makes binding throw with the
    // quoted field description, and the type argument is checked against the found view.
    target.viewBulletScreen = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.view_bullet_screen, "field 'viewBulletScreen'", BulletScreenView.class);
    target.tvLock = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_lock, "field 'tvLock'", TextView.class);
    target.rlCircleCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_circle_cover, "field 'rlCircleCover'", RelativeLayout.class);
    target.ivBigCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_big_cover, "field 'ivBigCover'", ImageView.class);
    // The field civSmallCover receives the view with id civ_circle_cover, which setPlayerHeight
    // loads the cover into for full-screen tracks, while ivSmallCover gets iv_small_cover.
    target.civSmallCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.civ_circle_cover, "field 'civSmallCover'", CircleImageView.class);
    target.rlBottomControl = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_bottom_control, "field 'rlBottomControl'", RelativeLayout.class);
    target.ivSmallCover = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_small_cover, "field 'ivSmallCover'", ImageView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_play_pause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = butterknife.internal.Utils.castView(view, R.id.iv_play_pause, "field 'ivPlayPause'", ImageView.class);
    viewIvPlayPause = view;
    // Each tap passes through ButterKnife's debouncing listener, so rapid repeats are collapsed
    // before onClick switches on the view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'onClick'");
    target.ivSort = butterknife.internal.Utils.castView(view, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    viewIvSort = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_prev, "field 'ivPrev' and method 'onClick'");
    target.ivPrev = butterknife.internal.Utils.castView(view, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    viewIvPrev = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onClick'");
    target.ivNext = butterknife.internal.Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_list, "field 'ivList' and method 'onClick'");
    target.ivList = butterknife.internal.Utils.castView(view, R.id.iv_list, "field 'ivList'", ImageView.class);
    viewIvList = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seek bar and time labels get no click binding here; RecordPlayerView sets the seek bar's
    // change listener itself in initControls.
    target.sbProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    target.tvPlayTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
    target.tvTotalTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordPlayerView target = this.target;
    // Clearing target first means the rest of this method runs at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBulletScreen = null;
    target.tvLock = null;
    target.rlCircleCover = null;
    target.ivBigCover = null;
    target.civSmallCover = null;
    target.rlBottomControl = null;
    target.ivSmallCover = null;
    target.ivPlayPause = null;
    target.ivSort = null;
    target.ivPrev = null;
    target.ivNext = null;
    target.ivList = null;
    target.sbProgress = null;
    target.tvPlayTime = null;
    target.tvTotalTime = null;

    // Dropping the listeners removes the views' reference to the target through the anonymous
    // listener objects.
    viewIvPlayPause.setOnClickListener(null);
    viewIvPlayPause = null;
    viewIvSort.setOnClickListener(null);
    viewIvSort = null;
    viewIvPrev.setOnClickListener(null);
    viewIvPrev = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewIvList.setOnClickListener(null);
    viewIvList = null;
  }
}
