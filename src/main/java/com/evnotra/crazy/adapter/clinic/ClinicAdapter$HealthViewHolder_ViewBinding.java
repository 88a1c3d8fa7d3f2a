/*
 * Fills the title, 'all' text and RecyclerView fields of a ClinicAdapter.HealthViewHolder from a
 * row's child views, and unbind sets them back to null. Each lookup is required, so a row layout
 * missing tv_title, tv_all or rv, or holding another view type under one of those ids, fails in
 * the constructor.
 */
package com.evnotra.crazy.adapter.clinic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class ClinicAdapter$HealthViewHolder_ViewBinding<T extends ClinicAdapter.HealthViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public ClinicAdapter$HealthViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
		target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvTitle = null;
		target.tvAll = null;
		target.rv = null;

		// Clearing target makes any later unbind call throw the exception above.
		this.target = null;
	}
}
