/*
 * Finishes the given activity however its dialog is dismissed: any button press (which is ignored)
 * and any cancel both end the screen.
 */
package com.evnotra.crazy.scan;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the screen when its error dialog is confirmed or cancelled.
 */
class CloseDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Activity activity;

    CloseDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
