/*
 * Creates, shows and closes the app's loading dialogs. Every factory method here ends up in
 * createLoadingDialog. The show and dismiss helpers check the dialog's current state first, so
 * calling them twice, or with null, is harmless.
 */
package com.evnotra.babytracker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.views.LoadingDialog;

/** Makes, shows and closes the app's waiting dialogs. */
public class DialogUtils {

    /** A loading dialog with the message (the default one when empty), not shown yet. */
    public static LoadingDialog createLoadingDialog(Activity activity, @Nullable String message) {
        return new LoadingDialog(activity, message);
    }

    /**
     * Another name for createLoadingDialog: it returns a new dialog that is not yet shown.
     */
    public static LoadingDialog getLoadingDialog(Activity activity, @Nullable String message) {
        return createLoadingDialog(activity, message);
    }

    /** A loading dialog with the message, shown. */
    public static LoadingDialog showLoadingDialog(Activity activity, @Nullable String message) {
        LoadingDialog dialog = createLoadingDialog(activity, message);
        showDialog(dialog);
        return dialog;
    }

    /**
     * Also just a loading dialog, and it is not shown either.
     */
    public static LoadingDialog createProgressDialog(Activity activity, String message) {
        return createLoadingDialog(activity, message);
    }

    /**
     * Does nothing for null or for a dialog that is already showing, so repeated calls do not show
     * it again.
     */
    public static void showDialog(@Nullable Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing for null or for a dialog that is not showing.
     */
    public static void dismissDialog(@Nullable Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissLoadingDialog(@Nullable LoadingDialog dialog) {
        dismissDialog(dialog);
    }
}
