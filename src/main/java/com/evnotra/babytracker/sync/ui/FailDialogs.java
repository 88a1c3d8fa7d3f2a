/*
 * Builds the full-screen sync failure dialog from one inflated layout, holding a message, an
 * optional close icon and a retry button. The dialog is made non-cancelable, so with bCancel false
 * the retry button is the only shown control that closes it.
 */
package com.evnotra.babytracker.sync.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;

public class FailDialogs {
    public static Dialog createFailDialog(Context context, String msg, boolean bCancel, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.SyncDialogFullScreen);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.l_sync_fail, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_remind);
        ImageView closeImg = (ImageView) view.findViewById(R.id.img_close);
        closeImg.setOnClickListener(v -> FailDialogs.dismissDialog(dialog, v));
        // With bCancel false the icon is GONE, not just hidden, so the layout closes up around it.
        closeImg.setVisibility(bCancel ? View.VISIBLE : View.GONE);
        Button syncBtn = (Button) view.findViewById(R.id.btn_sync);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // A null or empty msg falls back to the no-network warning string.
        tv.setText(TextUtils.isEmpty(msg) ? context.getString(R.string.warn_cannot_net) : msg);
        // The dialog is dismissed before the listener runs, so a retry that starts a new sync sees
        // this dialog already closed. A null listener just closes it.
        syncBtn.setOnClickListener(v -> dismissAndCallListener(dialog, listener, v));
        return dialog;
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissAndCallListener(Dialog dialog, View.OnClickListener listener, View v) {
        dialog.dismiss();
        if (null != listener) {
            listener.onClick(v);
        }
    }
}
