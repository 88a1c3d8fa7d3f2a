/*
 * Connects ReportGoodNewsActivity to its layout. The constructor looks up each required view in
 * the source view by resource id and stores it in the activity's fields. It routes clicks on nine
 * views to the activity's single onClick method, which must tell them apart by the view it
 * receives. Each clickable view is also kept in a field of this binder so that unbind can detach
 * its listener later. unbind may run only once; a second call throws.
 */
package com.evnotra.babytracker.ui.reportgoodnews.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.CircleImageView;

public class ReportGoodNewsActivity_ViewBinding implements Unbinder {
    /**
     * This is the activity whose fields are filled in. unbind sets it to null, and that null is
     * how a repeated unbind is detected.
     */
    private ReportGoodNewsActivity target;

    /**
     * These nine views have click listeners. The binder keeps them only so unbind can remove those
     * listeners; views that are only assigned to activity fields need no entry here.
     */
    private View tvRightView;
    private View boyBabyView;
    private View girlBabyView;
    private View backView;
    private View headIconView;
    private View birthDayView;
    private View weightView;
    private View weeklyDayView;
    private View birthTypeView;

    @UiThread
    public ReportGoodNewsActivity_ViewBinding(final ReportGoodNewsActivity target, View source) {
        this.target = target;

        // ButterKnife's Utils throws IllegalStateException when the id is absent from the layout
        // or the view has the wrong type. The quoted description names the field in that error
        // message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // tv_right is both a field and a click source. The view is fetched once untyped, cast for
        // the field, and reused for the listener; the boy and girl images follow the same pattern.
        View view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        tvRightView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one
        // has been handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_boy_baby, "field 'mIvBoyBaby' and method 'onClick'");
        target.mIvBoyBaby = Utils.castView(view, R.id.iv_boy_baby, "field 'mIvBoyBaby'", ImageView.class);
        boyBabyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_girl_baby, "field 'mIvGirlBaby' and method 'onClick'");
        target.mIvGirlBaby = Utils.castView(view, R.id.iv_girl_baby, "field 'mIvGirlBaby'", ImageView.class);
        girlBabyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mEtBabyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'mEtBabyName'", EditText.class);
        target.mRlBindPhone = Utils.findRequiredViewAsType(source, R.id.rl_bind_phone, "field 'mRlBindPhone'", RelativeLayout.class);
        target.mCivBabyHeadIcon = Utils.findRequiredViewAsType(source, R.id.civ_baby_head_icon, "field 'mCivBabyHeadIcon'", CircleImageView.class);
        target.mTvBabyBirthDay = Utils.findRequiredViewAsType(source, R.id.tv_select_baby_birth_day, "field 'mTvBabyBirthDay'", TextView.class);
        target.mTvBabyWeight = Utils.findRequiredViewAsType(source, R.id.tv_select_baby_weight, "field 'mTvBabyWeight'", TextView.class);
        target.mTvBabyWeeklyDay = Utils.findRequiredViewAsType(source, R.id.tv_select_baby_weekly_day, "field 'mTvBabyWeeklyDay'", TextView.class);
        target.mTvBabyBirthType = Utils.findRequiredViewAsType(source, R.id.tv_select_baby_birth_type, "field 'mTvBabyBirthType'", TextView.class);
        target.mTvContentNum = Utils.findRequiredViewAsType(source, R.id.tv_content_num, "field 'mTvContentNum'", TextView.class);

        // From here on, views are bound only for their clicks. The back button and the five
        // selection rows have no activity field, so only this binder's reference is kept.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_baby_head_icon, "method 'onClick'");
        headIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_baby_birth_day, "method 'onClick'");
        birthDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_baby_weight, "method 'onClick'");
        weightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_baby_weekly_day, "method 'onClick'");
        weeklyDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_baby_birth_type, "method 'onClick'");
        birthTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target into a local lets the field be cleared first. Any later call then sees
        // null and throws instead of running again.
        ReportGoodNewsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields drops the activity's hold on the view hierarchy. Activity code that
        // reads them after unbind will find null.
        target.tvTitle = null;
        target.tvRight = null;
        target.mRlTitle = null;
        target.mEtContent = null;
        target.mIvBoyBaby = null;
        target.mIvGirlBaby = null;
        target.mEtBabyName = null;
        target.mRlBindPhone = null;
        target.mCivBabyHeadIcon = null;
        target.mTvBabyBirthDay = null;
        target.mTvBabyWeight = null;
        target.mTvBabyWeeklyDay = null;
        target.mTvBabyBirthType = null;
        target.mTvContentNum = null;

        // Each anonymous listener captures target, so removing it breaks the link from the view
        // back to the activity.
        tvRightView.setOnClickListener(null);
        tvRightView = null;
        boyBabyView.setOnClickListener(null);
        boyBabyView = null;
        girlBabyView.setOnClickListener(null);
        girlBabyView = null;
        backView.setOnClickListener(null);
        backView = null;
        headIconView.setOnClickListener(null);
        headIconView = null;
        birthDayView.setOnClickListener(null);
        birthDayView = null;
        weightView.setOnClickListener(null);
        weightView = null;
        weeklyDayView.setOnClickListener(null);
        weeklyDayView = null;
        birthTypeView.setOnClickListener(null);
        birthTypeView = null;
    }
}
