/*
 * Connects BaseRecordFragment to its layout for ButterKnife. The constructor finds each required
 * view in source, casts it into the fragment's package-private field, and gives the eight
 * clickable views a debouncing listener that forwards to onViewClicked. It keeps its own
 * references to those eight views so unbind can detach their listeners after clearing the
 * fragment's fields. Listeners the fragment later installs itself, as on ivRecord and tvPause,
 * replace the ones set here, and unbind clears those as well.
 */
package com.evnotra.babytracker.ui.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.wave.WaveView;

public class BaseRecordFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which also marks the bindings as cleared.
     */
    private com.evnotra.babytracker.ui.record.BaseRecordFragment fragment;
    /**
     * Views that got a click listener here, held only so unbind can remove it; backView has no
     * matching fragment field.
     */
    private View titleRightView;
    private View moreView;
    private View recordView;
    private View publishView;
    private View pauseView;
    private View auditionView;
    private View recordTextView;
    private View backView;

    @UiThread
    public BaseRecordFragment_ViewBinding(final com.evnotra.babytracker.ui.record.BaseRecordFragment fragment, View source) {
        this.fragment = fragment;
        fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Looked up untyped first so the same View can be both cast into the field and given a
        // listener.
        View titleRightTarget = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
        fragment.tvTitleRight = Utils.castView(titleRightTarget, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        titleRightView = titleRightTarget;
        // ButterKnife's debouncing listener filters rapid repeat clicks before passing the view to
        // onViewClicked, which switches on its id.
        titleRightTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        View moreTarget = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        fragment.ivMore = Utils.castView(moreTarget, R.id.iv_more, "field 'ivMore'", ImageView.class);
        moreView = moreTarget;
        moreTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and cast in one step.
        fragment.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
        View recordTarget = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
        fragment.ivRecord = Utils.castView(recordTarget, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        recordView = recordTarget;
        recordTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        View publishTarget = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
        fragment.tvPublish = Utils.castView(publishTarget, R.id.tv_publish, "field 'tvPublish'", AppCompatTextView.class);
        publishView = publishTarget;
        publishTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        View pauseTarget = Utils.findRequiredView(source, R.id.tv_pause, "field 'tvPause' and method 'onViewClicked'");
        fragment.tvPause = Utils.castView(pauseTarget, R.id.tv_pause, "field 'tvPause'", AppCompatTextView.class);
        pauseView = pauseTarget;
        pauseTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        fragment.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", AppCompatTextView.class);
        View auditionTarget = Utils.findRequiredView(source, R.id.tv_audition, "field 'tvAudition' and method 'onViewClicked'");
        fragment.tvAudition = Utils.castView(auditionTarget, R.id.tv_audition, "field 'tvAudition'", AppCompatTextView.class);
        auditionView = auditionTarget;
        auditionTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        fragment.llRecordAfter = Utils.findRequiredViewAsType(source, R.id.ll_record_after, "field 'llRecordAfter'", LinearLayout.class);
        View recordTextTarget = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
        fragment.tvRecord = Utils.castView(recordTextTarget, R.id.tv_record, "field 'tvRecord'", AppCompatTextView.class);
        recordTextView = recordTextTarget;
        recordTextTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
        fragment.llRecordBefore = Utils.findRequiredViewAsType(source, R.id.ll_record_before, "field 'llRecordBefore'", LinearLayout.class);
        fragment.sBottom = Utils.findRequiredViewAsType(source, R.id.s_bottom, "field 'sBottom'", Space.class);
        fragment.tvCountDownNum = Utils.findRequiredViewAsType(source, R.id.tv_count_down_num, "field 'tvCountDownNum'", TextView.class);
        fragment.tvCountDownDes = Utils.findRequiredViewAsType(source, R.id.tv_count_down_des, "field 'tvCountDownDes'", TextView.class);
        fragment.llCountDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'llCountDown'", LinearLayout.class);
        // tv_back has only a click handler, so its description names just the method and no field
        // is assigned.
        View backTarget = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        backView = backTarget;
        backTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        com.evnotra.babytracker.ui.record.BaseRecordFragment fragment = this.fragment;
        // A second unbind finds fragment already null and throws.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.tvTitle = null;
        fragment.tvTitleRight = null;
        fragment.ivMore = null;
        fragment.waveView = null;
        fragment.ivRecord = null;
        fragment.tvPublish = null;
        fragment.tvPause = null;
        fragment.tvRecordTime = null;
        fragment.tvAudition = null;
        fragment.llRecordAfter = null;
        fragment.tvRecord = null;
        fragment.llRecordBefore = null;
        fragment.sBottom = null;
        fragment.tvCountDownNum = null;
        fragment.tvCountDownDes = null;
        fragment.llCountDown = null;

        // Passing null clears whatever listener the view holds at this point, including any the
        // fragment set after binding.
        titleRightView.setOnClickListener(null);
        titleRightView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        pauseView.setOnClickListener(null);
        pauseView = null;
        auditionView.setOnClickListener(null);
        auditionView = null;
        recordTextView.setOnClickListener(null);
        recordTextView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
