/*
 * Binds the views of HeartMixFragment's layout into its fields and routes clicks on the add-music,
 * play and mix views to onViewClicked. The constructor looks up every view at once. unbind clears
 * the fields and the three click listeners, and calling it a second time throws.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class HeartMixFragment_ViewBinding implements Unbinder {
  private HeartMixFragment target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View viewTvAddMusic;

  private View viewIvPlay;

  private View viewTvMix;

  @UiThread
  public HeartMixFragment_ViewBinding(final HeartMixFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_music, "field 'tvAddMusic' and method 'onViewClicked'");
    target.tvAddMusic = Utils.castView(view, R.id.tv_add_music, "field 'tvAddMusic'", TextView.class);
    viewTvAddMusic = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so one tap cannot start two mixes or uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mix, "field 'tvMix' and method 'onViewClicked'");
    target.tvMix = Utils.castView(view, R.id.tv_mix, "field 'tvMix'", TextView.class);
    viewTvMix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartMixFragment target = this.target;
    // target doubles as the bound flag; clearing it first makes any second call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this runs, the fragment's download callbacks see tvAddMusic as null and skip their UI
    // updates.
    target.tvTitle = null;
    target.et = null;
    target.llHint = null;
    target.tvAddMusic = null;
    target.ivPlay = null;
    target.seekbar = null;
    target.tvTime = null;
    target.tvMix = null;

    viewTvAddMusic.setOnClickListener(null);
    viewTvAddMusic = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewTvMix.setOnClickListener(null);
    viewTvMix = null;
  }
}
