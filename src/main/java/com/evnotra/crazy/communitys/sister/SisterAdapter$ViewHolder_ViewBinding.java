/*
 * Binds the nine view fields of SisterAdapter.ViewHolder to the children of a followed-feed row,
 * and later clears them. The constructor resolves each ID in the root view through Butterknife's
 * Utils. unbind nulls the same fields and the stored target.
 */
package com.evnotra.crazy.communitys.sister;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnotra.crazy.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class SisterAdapter$ViewHolder_ViewBinding<T extends SisterAdapter.ViewHolder>
		implements Unbinder {
	protected T target;

	@UiThread
	public SisterAdapter$ViewHolder_ViewBinding(
			T target,
			View source) {
		this.target = target;
		// Each lookup requires its ID to be present in source. vDiver uses the untyped lookup
		// because its field is a plain View, while rivPic must be a RoundedImageView.
		target.ivAuthorAvatar = Utils.findRequiredViewAsType(source, R.id.author_avatar,
				"field 'ivAuthorAvatar'", ImageView.class);
		target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'",
				TextView.class);
		target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'tvPostTitle'",
				TextView.class);
		target.rivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'rivPic'",
				RoundedImageView.class);
		target.tvPostSubTitle = Utils.findRequiredViewAsType(source, R.id.post_sub_title,
				"field 'tvPostSubTitle'", TextView.class);
		target.tvFid = Utils.findRequiredViewAsType(source, R.id.tv_fid, "field 'tvFid'",
				TextView.class);
		target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'",
				TextView.class);
		target.vDiver = Utils.findRequiredView(source, R.id.v_diver, "field 'vDiver'");
		target.rlBottomInfo = Utils.findRequiredViewAsType(source, R.id.rl_bottom_info, "field 'rlBottomInfo'",
				RelativeLayout.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// Once target has been cleared, any further unbind call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivAuthorAvatar = null;
		target.tvUserName = null;
		target.tvPostTitle = null;
		target.rivPic = null;
		target.tvPostSubTitle = null;
		target.tvFid = null;
		target.tvViewCount = null;
		target.vDiver = null;
		target.rlBottomInfo = null;

		this.target = null;
	}
}
