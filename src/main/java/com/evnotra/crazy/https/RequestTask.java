/*
 * execute shows the dialog and runs requestHttp on the shared AsyncTask pool, then posts the
 * string to the main looper, where deliver classifies it. deliver is the only place that dismisses
 * the dialog and calls onFinally. Both steps sit in a finally block, so they happen exactly once
 * per request, even when a callback throws. request and run only forward to execute.
 */
package com.evnotra.crazy.https;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnotra.crazy.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one request: {@link IRequestCallBack#requestHttp()} on a background thread, then, on the
 * main thread, the response's error_code decides between onSuccess (error_code 0, with the
 * callback's parsed result) and onError, and onFinally closes every request. No response at all
 * is error {@link Constant.ErrorCode#NO_NETWORK_AVAILABLE}; an unreadable one is
 * {@link Constant#JSONEXCEPTION_ERROR_CODE}. When onError returns false its message is shown as a
 * toast. The dialog, if any, shows while the request runs.
 */
public class RequestTask<T> {
    /**
     * Bound to the main looper, so deliver and every callback run on the UI thread, whichever
     * thread called execute.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final Dialog dialog;

    public RequestTask(Dialog dialog) {
        this.dialog = dialog;
    }

    public <R> void execute(final Context context, final IRequestCallBack<R> callback) {
        // A caller may have shown the dialog already; it is shown once and dismissed at the end.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = callback.requestHttp();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    response = null;
                }
                final String result = response;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, callback, result);
                    }
                });
            }
        });
    }

    public <R> void request(Activity activity, IRequestCallBack<R> callback) {
        execute(activity, callback);
    }

    public <R> void run(Activity activity, IRequestCallBack<R> callback) {
        execute(activity, callback);
    }

    private <R> void deliver(Context context, IRequestCallBack<R> callback, String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                onError(context, callback, Constant.ErrorCode.NO_NETWORK_AVAILABLE, "网络不给力，请稍后再试~");
                return;
            }
            int errorCode;
            String errorMessage;
            try {
                JSONObject json = new JSONObject(response);
                // A response without error_code never counts as a success.
                errorCode = json.optInt("error_code", -1);
                errorMessage = json.optString("error_message");
            } catch (JSONException e) {
                errorCode = Constant.JSONEXCEPTION_ERROR_CODE;
                errorMessage = "数据解析出错!";
            }
            // For example, {"error_code":5,"error_message":"x"} reaches onError with 5 and "x",
            // while text that is not JSON reaches onError with the parse error code.
            if (errorCode == Constant.ErrorCode.SUCCESS) {
                // parseResult runs here on the main thread. If it or onSuccess throws, the finally
                // block still closes the dialog and calls onFinally.
                callback.onSuccess(callback.parseResult(response));
            } else {
                onError(context, callback, errorCode, errorMessage);
            }
        } finally {
            // The dialog is dismissed before onFinally, so onFinally always sees it closed.
            dismissDialog();
            callback.onFinally();
        }
    }

    private static void onError(Context context, IRequestCallBack<?> callback, int errorCode, String errorMessage) {
        // The toast appears only when the callback did not handle the error and there is a
        // message. A response with error_code but no error_message gives "" from optString, so no
        // toast is shown.
        if (!callback.onError(errorCode, errorMessage) && !TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
