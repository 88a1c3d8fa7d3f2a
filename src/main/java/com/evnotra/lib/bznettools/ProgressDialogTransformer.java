/*
 * Shows a dialog for as long as a stream runs. apply builds one dialog per composition and shows
 * it when the stream is subscribed. It dismisses the dialog on the first item, on error, and in
 * doFinally; with showProgress false the stream is returned untouched. Subclasses can supply a
 * different dialog through createDialog.
 */
package com.evnotra.lib.bznettools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 用于显示loading
 *
 * @param <T>
 */
public class ProgressDialogTransformer<T> implements ObservableTransformer<T, T> {
    private Activity activity;
    private String message = "";
    private boolean showProgress = true;

    public ProgressDialogTransformer(@NonNull Activity activity, @Nullable String message) {
        this(activity, message, true);
    }


    public ProgressDialogTransformer(@NonNull Activity activity) {
        this(activity, "", true);
    }

    public ProgressDialogTransformer(@NonNull Activity activity, @Nullable String message, boolean showProgress) {
        this.activity = activity;
        this.message = message;
        this.showProgress = showProgress;
    }

    private void dismissDialog(@Nullable Dialog dialog) {
        // The isShowing check makes the later of the repeated dismissals from onNext, onError and
        // doFinally do nothing.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showDialog(Dialog dialog) {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected Dialog createDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        return dialog;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        if (!showProgress) return upstream;
        // Created at compose time, not at subscribe time, so subscribing twice to the same result
        // shares one dialog.
        final Dialog dialog = createDialog(activity, message);
        return upstream
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally also covers cancellation, where neither onNext nor onError is
                        // delivered.
                        dismissDialog(dialog);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // doOnSubscribe comes after observeOn, so the dialog is shown on the
                        // thread that subscribes.
                        showDialog(dialog);
                    }
                })
                .doOnNext(new Consumer<T>() {
                    @Override
                    public void accept(@NonNull T t) throws Exception {
                        // Dismissed on the first item, so for a stream with several items the
                        // dialog is gone after the first one.
                        dismissDialog(dialog);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        dismissDialog(dialog);
                    }
                });
    }
}
