/*
 * Full-screen, non-cancelable dialog that wraps a SyncProgressBar with a percent label. Showing it
 * restarts the bar, complete calls the bar's start, and dismissal through a listener set here
 * resets it. Callers hook progress through setProgressListener, which adds a listener next to the
 * label's listener instead of replacing it.
 */
package com.evnotra.babytracker.sync.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.view.SyncProgressBar;

public class SyncProgressDialog extends Dialog {
    private SyncProgressBar progressBar;

    public SyncProgressDialog(@NonNull Context context) {
        super(context, R.style.SyncDialogFullScreen);

        setupView(context);
    }

    private void setupView(Context context) {
        View view = getLayoutInflater().inflate(R.layout.babytracker_layout_sync_progress, null);

        TextView progressText = (TextView) view.findViewById(R.id.tv_progress);
        progressBar = (SyncProgressBar) view.findViewById(R.id.sync_pb);
        progressBar.addOnProgressChangedListener((progressBar1, progress) ->
                updateProgressText(progressText, progressBar1, progress));
        setContentView(view);
        setCancelable(false);

        if (null != getWindow()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Width is the screen width minus 100 pixels, so a 1080-pixel-wide screen gives 980.
            // This step is skipped when there is no window.
            lp.width = context.getResources().getDisplayMetrics().widthPixels - 100;
            getWindow().setAttributes(lp);
        }
    }

    private static void updateProgressText(TextView progressText, SyncProgressBar progressBar, int progress) {
        progressText.setText(String.valueOf(progress) + "%");
    }

    @Override
    public void show() {
        super.show();
        // Restarted on every show, so a reused dialog begins from zero and not from the last run's
        // progress.
        progressBar.restart();
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // Wraps the caller's listener so the bar is reset on dismiss, even when that listener is
        // null. The reset only runs if a listener was set through this method.
        super.setOnDismissListener(dialogInterface -> {
            onDismissed(listener, dialogInterface);
        });
    }

    private void onDismissed(@Nullable OnDismissListener listener, DialogInterface dialogInterface) {
        progressBar.reset();
        if (null != listener) {
            listener.onDismiss(dialogInterface);
        }
    }

    /**
     * Listeners accumulate, so calling this more than once on one dialog gives duplicate
     * callbacks.
     */
    public void setProgressListener(SyncProgressBar.OnProgressChangedListener listener) {
        progressBar.addOnProgressChangedListener(listener);
    }

    public void complete() {
        progressBar.start();
    }
}
