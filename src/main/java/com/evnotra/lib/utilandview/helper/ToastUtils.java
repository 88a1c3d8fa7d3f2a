package com.evnotra.lib.utilandview.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.lib.utilandview.R;

/**
 * Shows short or long toasts from any thread. Each public method posts to a Handler on the main
 * looper, and the posted task reads ContextProvider.context only when it runs. It then shows a
 * custom view with white text on the bg_toast background.
 */
public class ToastUtils {

    //Handler是否可以重用?
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToastResource(int sResId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastResId(ContextProvider.context,sResId, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showToast(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastView(ContextProvider.context, message,Toast.LENGTH_SHORT);
            }
        });
    }

    public static void showLongToast(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showToastView(ContextProvider.context, message,Toast.LENGTH_LONG);
            }
        });
    }

    private static void showToastView(Context context, CharSequence message, int length) {
        // A new Toast and TextView are built for each message; setTextSize(13) is in scaled
        // pixels.
        Toast toast = new Toast(context);

        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.bg_toast);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);

        toast.setView(textView);
        toast.setDuration(length);
        toast.show();
    }

    private static void showToastResId(Context context, int messageResId, int length) {
        // getText returns a CharSequence, so any styling in the string resource is kept.
        showToastView(context, context.getResources().getText(messageResId),length);
    }
}
