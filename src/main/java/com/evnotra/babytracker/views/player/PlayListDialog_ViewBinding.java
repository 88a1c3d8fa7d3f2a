/*
 * Binds PlayListDialog's pager and its two text views from the inflated layout, and sends clicks
 * on both text views to the dialog's onClick through debouncing listeners. unbind reverses all of
 * this.
 */
package com.evnotra.babytracker.views.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.NoScrollViewPager;

public class PlayListDialog_ViewBinding implements Unbinder {
  private PlayListDialog target;

  private View playModeView;

  private View specialIssueView;

  @UiThread
  public PlayListDialog_ViewBinding(final PlayListDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type, so a mismatched
    // layout fails at bind time.
    target.vpPlayList = Utils.findRequiredViewAsType(source, R.id.vp_play_list, "field 'vpPlayList'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_play_mode, "field 'tvPlayMode' and method 'onClick'");
    target.tvPlayMode = Utils.castView(view, R.id.tv_play_mode, "field 'tvPlayMode'", TextView.class);
    // Kept so that unbind can detach the listener after the dialog's fields are cleared.
    playModeView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // step has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_special_issue, "field 'tvSpecialIssue' and method 'onClick'");
    target.tvSpecialIssue = Utils.castView(view, R.id.tv_special_issue, "field 'tvSpecialIssue'", TextView.class);
    specialIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListDialog target = this.target;
    // A second unbind throws; the dialog calls it once, in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPlayList = null;
    target.tvPlayMode = null;
    target.tvSpecialIssue = null;

    playModeView.setOnClickListener(null);
    playModeView = null;
    specialIssueView.setOnClickListener(null);
    specialIssueView = null;
  }
}
