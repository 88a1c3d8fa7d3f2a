/*
 * Connects OtherSymptomsActivity's title and list fields to views in its layout, and routes taps
 * on the back view to the activity's onClick. unbind reverses both steps once.
 */
package com.evnotra.babytracker.ui.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public class OtherSymptomsActivity_ViewBinding implements Unbinder {
	private OtherSymptomsActivity target;

	/**
	 * Kept so that unbind can detach the listener from the back view.
	 */
	private View viewTvBack;

	@UiThread
	public OtherSymptomsActivity_ViewBinding(final OtherSymptomsActivity target, View source) {
		this.target = target;

		View view;
		// If no view with this id exists, or it has the wrong type, findRequiredViewAsType throws,
		// and the message names the field.
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.lrv1 = Utils.findRequiredViewAsType(source, R.id.lrv_1, "field 'lrv1'", LRecyclerView.class);
		view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
		viewTvBack = view;
		// The listener is debounced, so a second tap that comes right after the first one is
		// ignored.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		OtherSymptomsActivity target = this.target;
		// Calling unbind a second time throws rather than clearing the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
		target.lrv1 = null;

		viewTvBack.setOnClickListener(null);
		viewTvBack = null;
	}
}
