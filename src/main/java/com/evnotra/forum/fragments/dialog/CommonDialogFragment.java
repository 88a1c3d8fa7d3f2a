/*
 * Dialog fragment set up through chained setters before it is shown. onCreateDialog builds an
 * AlertDialog from the stored title, message and button texts, with the left text on the negative
 * button and the right text on the positive one. Each button tells the optional listener which
 * side was pressed, and AlertDialog then closes itself.
 */
package com.evnotra.forum.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 通用对话框：标题、内容与左右两个按钮，点击按钮时回调（isLeftButton 表示左边的按钮）后关闭
 */
public class CommonDialogFragment extends DialogFragment {

	public interface onDialogButtonClickListener {
		void onButtonClick(CommonDialogFragment dialog, boolean isLeftButton);
	}

	/**
	 * The setters only store values that onCreateDialog reads, so they must run before the dialog
	 * is built; later calls do not change a dialog already showing.
	 */
	private CharSequence title;
	private CharSequence message;
	private CharSequence leftText;
	private CharSequence rightText;
	private onDialogButtonClickListener listener;

	/**
	 * Each setter returns this, so calls can be chained.
	 */
	public CommonDialogFragment setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public CommonDialogFragment setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public CommonDialogFragment setLeftButtonText(CharSequence text) {
		this.leftText = text;
		return this;
	}

	public CommonDialogFragment setRightButtonText(CharSequence text) {
		this.rightText = text;
		return this;
	}

	public CommonDialogFragment setOnDialogButtonClickListener(onDialogButtonClickListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A button whose text is null is left out of the AlertDialog.
		return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The listener is optional; without one a button only closes the dialog.
						if (listener != null) {
							// true marks the left, negative button; the right button passes false.
							listener.onButtonClick(CommonDialogFragment.this, true);
						}
					}
				}).setPositiveButton(rightText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onButtonClick(CommonDialogFragment.this, false);
						}
					}
				}).create();
	}
}
