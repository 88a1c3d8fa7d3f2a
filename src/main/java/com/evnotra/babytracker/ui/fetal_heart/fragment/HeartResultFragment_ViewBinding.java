/*
 * Connects a HeartResultFragment to its inflated layout. The constructor resolves every view by id
 * and assigns twenty-three of them to fragment fields. It also gives eight views a debounced click
 * listener that forwards to the fragment's single onViewClicked handler; two of these, the
 * landscape and ask-doctor views, are not stored on the fragment at all. unbind reverses the work:
 * it nulls the fragment fields, then detaches the eight listeners through the references this
 * binding kept, and it refuses to run a second time.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.ui.fetal_heart.BZFHLineChartView;
import com.evnotra.lib.utilandview.view.AdapterLinearLayout;
import com.evnotra.lib.utilandview.view.TProgressWheel;

public class HeartResultFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null state to detect a repeated call.
   */
  private HeartResultFragment target;

  /**
   * Each of these eight holds a view whose listener must be removed in unbind. landscapeView and
   * askDoctorView are the only handles to their views, since the fragment has no field for them.
   */
  private View rightIconView;
  private View playView;
  private View editView;
  private View makeHeartView;
  private View shareView;
  private View saveView;
  private View landscapeView;
  private View askDoctorView;

  @UiThread
  public HeartResultFragment_ViewBinding(final HeartResultFragment target, View source) {
    this.target = target;

    View view;
    // The chart is a custom view class, so the type check inside this lookup throws if the layout
    // places a different kind of view under lc.
    target.lc = Utils.findRequiredViewAsType(source, R.id.lc, "field 'lc'", BZFHLineChartView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView followed by castView is the pattern for views that need both a field and a
    // listener: the untyped view receives the listener and the cast reference goes to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same handler with the clicked view, so onViewClicked is the
        // one place that separates these sources, and any new clickable view added here needs
        // handling there too.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRock = Utils.findRequiredViewAsType(source, R.id.iv_rock, "field 'ivRock'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPregnancy = Utils.findRequiredViewAsType(source, R.id.tv_pregnancy, "field 'tvPregnancy'", TextView.class);
    target.tvBpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'tvBpm'", TextView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvDesc2 = Utils.findRequiredViewAsType(source, R.id.tv_desc2, "field 'tvDesc2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEt = Utils.findRequiredViewAsType(source, R.id.ll_et, "field 'llEt'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", AdapterLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_make_heart, "field 'tvMakeHeart' and method 'onViewClicked'");
    target.tvMakeHeart = Utils.castView(view, R.id.tv_make_heart, "field 'tvMakeHeart'", TextView.class);
    makeHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    // pw and lv use view classes from a separate library module; the lookup only checks that each
    // inflated view is an instance of its class.
    target.pw = Utils.findRequiredViewAsType(source, R.id.pw, "field 'pw'", TProgressWheel.class);
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    target.tvBpmNow = Utils.findRequiredViewAsType(source, R.id.tv_bpm_now, "field 'tvBpmNow'", TextView.class);
    // vLine is looked up without a cast because the field only needs a plain View.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // The landscape and ask-doctor views get listeners but no fragment field, so the binding's own
    // references are the only way to detach them later.
    view = Utils.findRequiredView(source, R.id.tv_landscape, "method 'onViewClicked'");
    landscapeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ask_doctor, "method 'onViewClicked'");
    askDoctorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeartResultFragment target = this.target;
    // Throwing on a second call makes a repeated unbind visible instead of silently redoing the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every view field of the fragment is null, so fragment code that runs after
    // unbind must check these fields before use.
    target.lc = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.ivPlay = null;
    target.ivRock = null;
    target.tvTime = null;
    target.tvPregnancy = null;
    target.tvBpm = null;
    target.tvResult = null;
    target.tvDesc = null;
    target.tvDesc2 = null;
    target.tvEdit = null;
    target.llEt = null;
    target.lv = null;
    target.tvMakeHeart = null;
    target.tvShare = null;
    target.tvSave = null;
    target.seekbar = null;
    target.tvUpload = null;
    target.pw = null;
    target.llUpload = null;
    target.tvBpmNow = null;
    target.vLine = null;

    // The anonymous listeners capture the fragment, so removing them from the views breaks that
    // link before the references are dropped.
    rightIconView.setOnClickListener(null);
    rightIconView = null;
    playView.setOnClickListener(null);
    playView = null;
    editView.setOnClickListener(null);
    editView = null;
    makeHeartView.setOnClickListener(null);
    makeHeartView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    landscapeView.setOnClickListener(null);
    landscapeView = null;
    askDoctorView.setOnClickListener(null);
    askDoctorView = null;
  }
}
