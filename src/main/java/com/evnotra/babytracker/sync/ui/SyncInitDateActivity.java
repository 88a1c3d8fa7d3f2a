/*
 * First-run sync screen. On creation it starts NewSyncService and restarts an inline progress bar,
 * then waits for the result broadcast on "SYNC_ACTIVITY". The bar is held at 90 percent until a
 * success broadcast sets isSyncSuccessed and calls the bar's start. Once the bar completes, a
 * finish button appears that opens MainActivity. A failure shows a retry dialog with no close
 * icon, whose button runs loading again.
 */
package com.evnotra.babytracker.sync.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.sync.service.NewSyncService;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.view.SyncProgressBar;

public class SyncInitDateActivity extends BaseActivity implements View.OnClickListener {
    private TextView syncStatusTextView = null;
    private Dialog failDialog = null;
    private SyncProgressBar syncProBar;
    private Button finishBtn = null;
    private InitDateReceiver receiver = null;
    private boolean isSyncSuccessed = false;

    @Override
    protected int getLayoutResouce() {
        return R.layout.babytracker_a_sync_initdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiver = new InitDateReceiver();
        // Registered before loading starts the service, so the result broadcast is received.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("SYNC_ACTIVITY"));
        initUI();
        loading();
    }

    public void initUI() {
        TextView syncPro = (TextView) this.findViewById(R.id.tv_progress);
        syncStatusTextView = (TextView) this.findViewById(R.id.tv_sync_status);

        finishBtn = (Button) this.findViewById(R.id.btn_sync_finish);
        finishBtn.setOnClickListener(this);
        syncProBar = (SyncProgressBar) this.findViewById(R.id.sync_pb);
        syncProBar.addOnProgressChangedListener((progressBar, progress) -> {
            syncPro.setText(progress + "%");
            // Holds the bar at 90 until a success broadcast has set the flag.
            if (progress >= 90 && !isSyncSuccessed) {
                progressBar.stop();
            }
            // Completion reveals the finish button that leads on to the main screen.
            if (progressBar.isComplete()) {
                finishBtn.setVisibility(View.VISIBLE);
                syncStatusTextView.setText("同步完成");
            }
        });
    }

    private void loading() {
        // Resets the flag so a retry after failure is again held at 90 until its own success
        // broadcast arrives.
        isSyncSuccessed = false;
        sync();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sync_finish) {
            // finish() afterwards removes this screen from the back stack.
            MainActivity.launch(this, 1, true);
            finish();
        }
    }

    private void sync() {
        LogUtil.info("sync", "SyncInitDateActivity.startService");
        startService(new Intent(this, NewSyncService.class));
        // restart runs the bar from the beginning on each attempt, retries included.
        syncProBar.restart();
    }

    private class InitDateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            boolean isSuccess = intent.getBooleanExtra("extra_boolean", false);
            if (!isSuccess) {
                syncFail(NetworkUtil.isNetworkAvailable(SyncInitDateActivity.this) ? intent.getStringExtra("extra_data") : getResources().getString
                        (R.string.warn_cannot_net));
            } else { // sync success
                isSyncSuccessed = true;
                // The flag is set before start, so the listener no longer stops the bar at 90 as
                // it runs on.
                syncProBar.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void syncFail(String msg) {
        if (failDialog == null) {
            // bCancel false hides the close icon, and the dialog stays non-cancelable, so retry is
            // its only control. A null or empty msg is replaced with the no-network text inside
            // createFailDialog.
            failDialog = FailDialogs.createFailDialog(this, msg, false, view -> loading());
        }

        if (false == failDialog.isShowing()) {
            failDialog.show();
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SyncInitDateActivity.class));
    }
}
