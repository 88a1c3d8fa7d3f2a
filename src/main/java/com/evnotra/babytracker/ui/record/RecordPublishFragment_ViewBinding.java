/*
 * Butter Knife binding for RecordPublishFragment. The constructor first lets the base binding
 * attach its views, then finds each view in source. It assigns the ones the fragment keeps as
 * fields and attaches debounced click listeners that all call the fragment's single
 * onViewClicked(View). unbind reverses this: it nulls the fragment's fields, detaches every
 * listener, then lets the base class clean up. Binding and unbinding must happen once each,
 * because a second unbind throws.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePublishFragment_ViewBinding;

public class RecordPublishFragment_ViewBinding extends BasePublishFragment_ViewBinding {
  /**
   * Nulled by unbind, so it also marks whether the bindings have already been cleared.
   */
  private RecordPublishFragment target;

  /**
   * These view references exist only so unbind can detach their click listeners; some of these
   * views have no field on the fragment.
   */
  private View llAudioView;

  private View tvTryView;

  private View tvSendView;

  private View tvBackView;

  private View tvRightView;

  private View tvTitleView;

  private View flSelectMusicView;

  @UiThread
  public RecordPublishFragment_ViewBinding(final RecordPublishFragment target, View source) {
    // The superclass is bound first, so its views already exist before this class adds its own.
    super(target, source);

    this.target = target;

    // Throws if the id is missing from the layout or the view is not an ImageView, so the layout
    // and fragment must stay in sync.
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ImageView.class);
    View view;
    // The description text appears in the exception if the view is missing, naming both the field
    // and the handler that need it.
    view = Utils.findRequiredView(source, R.id.ll_audio, "field 'llAudio' and method 'onViewClicked'");
    target.llAudio = Utils.castView(view, R.id.ll_audio, "field 'llAudio'", LinearLayout.class);
    llAudioView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap triggers onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed so the one handler can tell its sources apart by id.
        target.onViewClicked(p0);
      }
    });
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_try, "field 'tvTry' and method 'onViewClicked'");
    target.tvTry = Utils.castView(view, R.id.tv_try, "field 'tvTry'", TextView.class);
    tvTryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.llMix = Utils.findRequiredViewAsType(source, R.id.ll_mix, "field 'llMix'", LinearLayout.class);
    // Views from here on only get click listeners; the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "method 'onViewClicked'");
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_select_music, "method 'onViewClicked'");
    flSelectMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordPublishFragment target = this.target;
    // Guards against a second unbind, which would otherwise clear views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields stops it from holding views after they are destroyed.
    target.ivAudio = null;
    target.llAudio = null;
    target.ivPoint = null;
    target.tvRecordTime = null;
    target.tvSelect = null;
    target.tvTry = null;
    target.tvSend = null;
    target.llRecord = null;
    target.llMix = null;

    // Removing the listeners drops the views' references to the fragment.
    llAudioView.setOnClickListener(null);
    llAudioView = null;
    tvTryView.setOnClickListener(null);
    tvTryView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    flSelectMusicView.setOnClickListener(null);
    flSelectMusicView = null;

    // The base class is cleaned up last, the reverse of the constructor's order.
    super.unbind();
  }
}
