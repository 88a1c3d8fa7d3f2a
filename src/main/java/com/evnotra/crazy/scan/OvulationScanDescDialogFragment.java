/*
 * Help dialog for scanning: it inflates its layout, cycles two posture images scaled to a 250dp
 * width at one second each in a looping AnimationDrawable, and when the confirm text is tapped it
 * recycles both bitmaps and dismisses.
 */
package com.evnotra.crazy.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.fragments.dialog.CartoonStyledDialogFragment;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DensityUtil;

/**
 * 扫描说明对话框
 *
 */
public class OvulationScanDescDialogFragment extends
		CartoonStyledDialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.d_ovulation_desc, container,
				false);
		initUI(root);
		return root;
	}

	private void initUI(View root) {
		ImageView iv_help = (ImageView) root.findViewById(R.id.iv_help_pic);
		AnimationDrawable anim = new AnimationDrawable();
		final Bitmap bitmap_1 = getSmallerGuideImage(getActivity(),
				R.drawable.ovuhelp_img_posture01);
		final Bitmap bitmap_2 = getSmallerGuideImage(getActivity(),
				R.drawable.ovuhelp_img_posture02);
		anim.addFrame(new BitmapDrawable(getResources(), bitmap_1), 1000);
		anim.addFrame(new BitmapDrawable(getResources(), bitmap_2), 1000);
		// Not one-shot, so the two frames alternate until the dialog closes.
		anim.setOneShot(false);
		iv_help.setImageDrawable(anim);
		anim.start();
		((TextView) root.findViewById(R.id.tv_understand))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Recycling happens only on this tap, right before dismiss, so the
						// recycled frames are never drawn again.
						bitmap_1.recycle();
						bitmap_2.recycle();
						dismiss();
					}
				});
	}

	/**
	 * 大的bitmap缩成基于dp数值的小bitmap
	 */
	private Bitmap getSmallerGuideImage(Context context, int resId) {
		// 250dp is converted to pixels for the target width, and Integer.MAX_VALUE is passed as
		// the other limit.
		int dp = 250;
		int drawable_width_target = DensityUtil.dip2px(context, dp);
		return BitmapUtil.getScaledBitmap(context, resId, drawable_width_target,
				Integer.MAX_VALUE);
	}

}
