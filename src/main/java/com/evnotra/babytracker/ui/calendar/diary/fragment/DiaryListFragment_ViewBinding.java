/*
 * Binds the diary list's title, right-hand image and root layout into the fragment, after the base
 * binding has bound the shared refresh and list views. unbind clears these three fields and then
 * delegates to the base unbind, and it throws if called twice.
 */
package com.evnotra.babytracker.ui.calendar.diary.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseRefreshRecyclerFragment_ViewBinding;

public class DiaryListFragment_ViewBinding extends BaseRefreshRecyclerFragment_ViewBinding
{
	private DiaryListFragment target;
	
	@UiThread public DiaryListFragment_ViewBinding(DiaryListFragment target, View source){
		// The base binding runs first, so the fields it owns are set before this class binds its
		// own.
		super(target, source);
		this.target = target;
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
		target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
	}
	
	@Override public void unbind(){
		DiaryListFragment target = this.target;
		if( target == null )
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.tvTitle = null;
		target.ivRight = null;
		target.ll = null;
		// Runs last, so the base class clears its bindings only after this subclass has finished.
		super.unbind();
	}
}
