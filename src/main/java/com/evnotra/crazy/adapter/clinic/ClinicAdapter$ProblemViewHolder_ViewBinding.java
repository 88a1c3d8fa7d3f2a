/*
 * Fills the title, RecyclerView and LinearLayout fields of a ClinicAdapter.ProblemViewHolder from
 * a row's child views, and unbind sets them back to null. All three lookups are required, so a
 * layout lacking tv_title, rv or ll, or holding another view type under one of those ids, fails
 * here at construction.
 */
package com.evnotra.crazy.adapter.clinic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class ClinicAdapter$ProblemViewHolder_ViewBinding<T extends ClinicAdapter.ProblemViewHolder> implements Unbinder {
	protected T target;

	@UiThread
	public ClinicAdapter$ProblemViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
		target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvTitle = null;
		target.rv = null;
		target.ll = null;

		// Clearing target makes any later unbind call throw the exception above.
		this.target = null;
	}
}
