/*
 * Plugs the app's loading dialog from DialogUtils into the library's progress-dialog transformer,
 * with and without a message.
 */
package com.evnotra.babytracker.api;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.utils.DialogUtils;

public class DialogRequest<T> extends com.evnotra.lib.bznettools.ProgressDialogTransformer<T> {

    public DialogRequest(@NonNull Activity context, @Nullable String msg) {
        super(context, msg);
    }

    public DialogRequest(@NonNull Activity context) {
        super(context);
    }


    /**
     * create dialog here
     */
    @Override
    protected Dialog createDialog(Activity context, String msg) {
        return DialogUtils.createLoadingDialog(context, msg);
    }

    /**
     * The static factory lets the type argument be inferred at the call site.
     */
    public static <T> DialogRequest<T> newInstance(Activity context) {
        return new DialogRequest<>(context);
    }

}
