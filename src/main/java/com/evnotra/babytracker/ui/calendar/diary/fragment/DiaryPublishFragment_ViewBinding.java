/*
 * Binds the delete button and the date text into the publish fragment, on top of the base publish
 * bindings. Clicks on the time row go through a debouncing listener to onViewClicked. unbind
 * clears both fields, detaches that listener and then runs the base unbind, and it throws if
 * called a second time.
 */
package com.evnotra.babytracker.ui.calendar.diary.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePublishFragment_ViewBinding;

public class DiaryPublishFragment_ViewBinding extends BasePublishFragment_ViewBinding
{
	private DiaryPublishFragment target;
	/**
	 * The time row has no field on the fragment, so the view is kept here only so that unbind can
	 * remove its listener.
	 */
	private View viewLlTime;
	
	@UiThread public DiaryPublishFragment_ViewBinding(final DiaryPublishFragment target, View source){
		super(target, source);
		this.target = target;
		target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
		target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		View view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
		viewLlTime = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override public void doClick(View v){
				target.onViewClicked();
			}
		});
	}
	
	@Override public void unbind(){
		DiaryPublishFragment target = this.target;
		if( target == null )
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.tvDelete = null;
		target.tvTime = null;
		// The listener is detached before the base unbind runs and releases the shared views.
		viewLlTime.setOnClickListener(null);
		viewLlTime = null;
		super.unbind();
	}
}
