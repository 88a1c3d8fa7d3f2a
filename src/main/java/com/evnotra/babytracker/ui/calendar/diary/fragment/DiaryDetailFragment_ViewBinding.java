/*
 * Binds the diary detail screen's views into the fragment's fields and routes clicks on three text
 * views to a single handler. The constructor looks up each required view in the inflated layout
 * and stores it on the target. It then attaches debouncing click listeners to the right, edit and
 * share text views. All three call target.onViewClicked(v), so that method has to branch on which
 * view was clicked. unbind undoes all of this and may run only once.
 */
package com.evnotra.babytracker.ui.calendar.diary.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.AdapterLinearLayout;

public class DiaryDetailFragment_ViewBinding implements Unbinder
{
	private DiaryDetailFragment target;
	
	/**
	 * These are held here as well as on the target so that unbind can still detach their listeners
	 * after it has nulled the target's fields.
	 */
	private View viewTvRight, viewTvEdit, viewTvShare;
	
	@UiThread public DiaryDetailFragment_ViewBinding(final DiaryDetailFragment target, View source){
		this.target = target;
		View view;
		target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.ll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll'", LinearLayout.class);
		target.llBg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
		target.flShare = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_share, "field 'flShare'", FrameLayout.class);
		// findRequiredView throws when the id is absent from the layout. The description string is
		// used only in that error message.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
		target.tvRight = butterknife.internal.Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
		viewTvRight = view;
		// The debouncing listener drops a click that follows too quickly after the previous one,
		// so a double tap does not run the handler twice.
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
		{
			@Override public void doClick(View v){
				target.onViewClicked(v);
			}
		});
		target.tvDay = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
		target.tvTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
		target.tvContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
		target.lv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_list, "field 'lv'", AdapterLinearLayout.class);
		// The edit view gets the same shared handler as tvRight, so the handler tells the two
		// apart only by the view passed in.
		view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
		target.tvEdit = butterknife.internal.Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
		viewTvEdit = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
		{
			@Override public void doClick(View v){
				target.onViewClicked(v);
			}
		});
		view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
		target.tvShare = butterknife.internal.Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
		viewTvShare = view;
		view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener()
		{
			@Override public void doClick(View v){
				target.onViewClicked(v);
			}
		});
	}
	
	@Override
	@CallSuper public void unbind(){
		// A local copy is needed because the field is cleared on the next lines while the target's
		// own fields still have to be nulled.
		DiaryDetailFragment target = this.target;
		// After the first unbind the field is null, so a second call fails here instead of
		// silently doing nothing.
		if( target == null )
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.tvTitle = null;
		target.ll = null;
		target.llBg = null;
		target.flShare = null;
		target.tvRight = null;
		target.tvDay = null;
		target.tvTime = null;
		target.tvContent = null;
		target.lv = null;
		target.tvEdit = null;
		target.tvShare = null;
		// Listeners are removed through the saved views because the target's tvRight, tvEdit and
		// tvShare fields are already null at this point.
		viewTvRight.setOnClickListener(null);
		viewTvRight = null;
		viewTvEdit.setOnClickListener(null);
		viewTvEdit = null;
		viewTvShare.setOnClickListener(null);
		viewTvShare = null;
	}
}
