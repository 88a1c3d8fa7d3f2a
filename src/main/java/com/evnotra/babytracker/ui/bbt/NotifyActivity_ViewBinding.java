/*
 * Binds NotifyActivity's views and click handlers from its layout. The constructor looks up each
 * required view, stores it in the activity's fields and attaches debounced listeners that call the
 * matching @OnClick methods. unbind reverses this by clearing the fields and detaching the
 * listeners, and it may run only once per binding.
 */
package com.evnotra.babytracker.ui.bbt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;

public class NotifyActivity_ViewBinding implements Unbinder {
	private NotifyActivity target;

	private View viewTvBack;
	private View viewLlRepeat;
	private View viewLlNotifyTime;

	@UiThread
	public NotifyActivity_ViewBinding(final NotifyActivity target, View source) {
		this.target = target;

		View view;
		target.tvNotifyTime = Utils.findRequiredViewAsType(source, R.id.tv_notify_time, "field 'tvNotifyTime'", TextView.class);
		target.tvTips1 = Utils.findRequiredViewAsType(source, R.id.tv_tips1, "field 'tvTips1'", TextView.class);
		target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
		target.tvTips2 = Utils.findRequiredViewAsType(source, R.id.tv_tips2, "field 'tvTips2'", TextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		// ll_repeat is both a field and a click target, so it is looked up once, cast to
		// LinearLayout and kept for unbinding.
		view = Utils.findRequiredView(source, R.id.ll_repeat, "field 'llRepeat' and method 'onLlRepeatClicked'");
		target.llRepeat = Utils.castView(view, R.id.ll_repeat, "field 'llRepeat'", LinearLayout.class);
		viewLlRepeat = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLlRepeatClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_notify_time, "method 'onLlNotifyTimeClicked'");
		viewLlNotifyTime = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onLlNotifyTimeClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'onTvBackClicked'");
		viewTvBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onTvBackClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NotifyActivity target = this.target;
		// target is cleared first, so a second unbind call throws here instead of touching views
		// that are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvNotifyTime = null;
		target.tvTips1 = null;
		target.tvRepeat = null;
		target.tvTips2 = null;
		target.tvTitle = null;
		target.llRepeat = null;

		// Detaching the listeners from the stored views means those views no longer hold
		// references to the activity.
		viewLlRepeat.setOnClickListener(null);
		viewLlRepeat = null;
		viewLlNotifyTime.setOnClickListener(null);
		viewLlNotifyTime = null;
		viewTvBack.setOnClickListener(null);
		viewTvBack = null;
	}
}
