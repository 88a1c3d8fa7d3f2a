/*
 * Binds the ten view fields of SisterAdapter.UnRecommendViewHolder to the children of a
 * recommended-post row, and later clears them. The constructor uses Butterknife's Utils to look up
 * each field by resource ID in the given root view. unbind nulls the same fields so the holder no
 * longer references those views.
 */
package com.evnotra.crazy.communitys.sister;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;

public class SisterAdapter$UnRecommendViewHolder_ViewBinding<T extends SisterAdapter.UnRecommendViewHolder>
		implements Unbinder {
	/**
	 * Holder whose fields this binding fills. unbind sets it to null, which marks the binding as
	 * used up.
	 */
	protected T target;

	/**
	 * Each lookup requires its ID to exist in source with the stated widget type. So source must
	 * be inflated from a layout that holds all ten IDs; otherwise Utils throws and names the
	 * field.
	 */
	@UiThread
	public SisterAdapter$UnRecommendViewHolder_ViewBinding(
			T target,
			View source) {
		this.target = target;
		target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'",
				ImageView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
				TextView.class);
		target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'",
				TextView.class);
		target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'",
				ImageView.class);
		target.ivBlack = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'ivBlack'",
				ImageView.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'",
				TextView.class);
		target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'",
				TextView.class);
		target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'",
				TextView.class);
		target.llPersonal = Utils.findRequiredViewAsType(source, R.id.ll_personal,
				"field 'llPersonal'", LinearLayout.class);
		target.rlPost = Utils.findRequiredViewAsType(source, R.id.rl_post, "field 'rlPost'",
				RelativeLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second call to unbind fails here, so each binding can be unbound only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivBg = null;
		target.tvTitle = null;
		target.tvSubTitle = null;
		target.ivPic = null;
		target.ivBlack = null;
		target.tvName = null;
		target.tvTags = null;
		target.tvFollow = null;
		target.llPersonal = null;
		target.rlPost = null;

		this.target = null;
	}
}
