/*
 * Callback that OptionMenuDialogFragment invokes from onDismiss, passing itself.
 */
package com.evnotra.crazy.fragments.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Dialog消失时回调
 */
public interface OnDialogDismissListener {
    void onDialogDismiss(DialogFragment dialog);
}
