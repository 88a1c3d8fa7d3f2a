/*
 * Callback that receives the dialog fragment on which an action happened.
 */
package com.evnotra.babytracker.ui.dialog;

import android.support.v4.app.DialogFragment;

public interface OnDialogActionListener {
    void onDialogAction(DialogFragment dialog);
}
