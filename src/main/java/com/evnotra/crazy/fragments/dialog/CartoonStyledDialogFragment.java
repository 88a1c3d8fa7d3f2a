/*
 * DialogFragment base that applies the cartoon dialog style when created and stores a drawable id
 * for the cartoon picture. setCartoonPic maps LOADING to the first picture and WARNING to the
 * second, and it returns this so calls can be chained.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.evnotra.crazy.R;

/**
 * 带小人的对话框
 */
public class CartoonStyledDialogFragment extends DialogFragment {

	/** 提示对话框 **/
	public static final int LOADING = 0;
	/** 警告对话框 **/
	public static final int WARNING = 1;

	protected int cartoonRes = R.drawable.dialog_cartoon_1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle is called in onCreate because DialogFragment reads the style when it builds its
		// dialog, after this step.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyleCartoon);
	}

	/**
	 * @param cartoonType 类型
	 */
	protected CartoonStyledDialogFragment setCartoonPic(int cartoonType) {
		switch (cartoonType) {
		case LOADING:
			cartoonRes = R.drawable.dialog_cartoon_1;
			break;
		case WARNING:
			cartoonRes = R.drawable.dialog_cartoon_2;
			break;
		// Unknown types fall back to the LOADING picture.
		default:
			cartoonRes = R.drawable.dialog_cartoon_1;
			break;
		}
		return this;
	}
}
