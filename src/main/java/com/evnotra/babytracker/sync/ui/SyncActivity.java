/*
 * Screen for a manual sync. It shows the last pull time and the unsynced count, starts
 * NewSyncService, and learns the result from a local broadcast on the "SYNC_ACTIVITY" action.
 * While it waits, a progress dialog animates; its listener halts the bar at 90 percent while
 * isNeedSync is true. A success broadcast clears the flag and calls complete, so the bar can
 * finish; the dialog then closes and a toast appears. A failure broadcast hides the progress
 * dialog and shows a retry dialog that calls sync again.
 */
package com.evnotra.babytracker.sync.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.sync.service.NewSyncService;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;

public class SyncActivity extends BaseActivity {

    @BindView(R.id.tv_sync_time)
    TextView tvSyncTime;

    private TextView tvCount = null;
    private SyncProgressDialog updateDialog = null;
    private Dialog failDialog = null;
    private SyncReceiver receiver = null;
    private boolean isNeedSync = true;

    @Override
    protected int getLayoutResouce() {
        return R.layout.babytracker_a_sync;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.e("sync", "SyncActivity onCreate");

        receiver = new SyncReceiver();
        // Registered before initUI, because initUI may start the service at once and its result
        // broadcast must not be missed. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("SYNC_ACTIVITY"));
        initUI();
    }

    public void initUI() {
        findViewById(R.id.tv_back).setOnClickListener(view -> SyncActivity.this.finish());

        tvCount = findViewById(R.id.tv_sync_count);
        ((TextView) findViewById(R.id.tv_title)).setText("同步");
        // The stored pull time is in seconds. Multiplying by 1000L makes the product a long, so a
        // value such as 1,700,000,000 seconds does not overflow int. Zero means never pulled and
        // shows "0".
        tvSyncTime.setText(getString(R.string.sync_synced_time, PreferenceStore.getPullTime() == 0 ? "0" :
                DateUtils2.formatMillis(PreferenceStore.getPullTime() * 1000L, "yyyy-MM-dd HH:mm")));

        // A nonzero unsynced count starts a sync right away; zero only shows the synced text.
        int unsync = TrackerApplication.getInstance().checkSync();
        isNeedSync = unsync != 0;
        if (isNeedSync) {
            String text = getString(R.string.sync_unsync_count, String.valueOf(unsync));
            tvCount.setText(Html.fromHtml(text));
            sync();
        } else {
            tvCount.setText(R.string.sync_synced);
        }
    }

    private void sync() {
        LogUtil.info("sync", "SyncActivity.startService");
        // Set before the service starts, so the progress listener holds the bar at 90 until the
        // success broadcast clears the flag.
        isNeedSync = true;
        startService(new Intent(this, NewSyncService.class));
        if (null == updateDialog) {
            updateDialog = new SyncProgressDialog(this);
            // The dialog is created once and reused. The listener is attached only at creation, so
            // repeat syncs add no duplicate listeners.
            updateDialog.setProgressListener((bar, progress) -> {
                if (progress >= 90 && isNeedSync) {
                    bar.stop();
                }
                // Once the bar reports complete, the dialog closes and the screen switches to the
                // synced state.
                if (bar.isComplete()) {
                    updateDialog.dismiss();
                    showCostumToast();
                }
            });
        }

        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    private void showCostumToast() {
        ToastUtils.showToast("同步已完成");
        isNeedSync = false;
        tvCount.setText(R.string.sync_synced);
    }

    private void syncFail(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.warn_cannot_net);
        }
        if (failDialog == null) {
            // Built once and reused on later failures. Its retry button calls sync, which starts
            // the service and shows the progress dialog again.
            failDialog = FailDialogs.createFailDialog(this, msg, true, view -> sync());
            // Unlike the first-run screen, this dialog shows its close icon (bCancel true) and can
            // also be closed with back press.
            failDialog.setCancelable(true);
        }

        if (false == failDialog.isShowing()) {
            failDialog.show();
        }
    }

    @OnClick(R.id.btn_sync)
    public void onViewClicked() {
        sync();
    }

    private class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            // A missing flag counts as failure.
            boolean isSuccess = intent.getBooleanExtra("extra_boolean", false);
            if (!isSuccess) {
                DialogUtils.dismissDialog(updateDialog);
                // When the network is up, the service's message is shown, and an empty one falls
                // back inside syncFail. When the network is down, the no-network warning is used
                // instead.
                syncFail(NetworkUtil.isNetworkAvailable(SyncActivity.this) ? intent.getStringExtra("extra_data") : getResources().getString
                        (R.string.warn_cannot_net));
            } else {
                // Cleared before complete(), so the listener stops holding the bar at 90 and lets
                // it finish.
                isNeedSync = false;
                if (null != updateDialog) {
                    updateDialog.complete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    public static void launch(Context context) {
        // Records an analytics event before opening the screen.
        EventTracker.trackEvent("首页", "其他", "初始数据同步");
        context.startActivity(new Intent(context, SyncActivity.class));
    }
}
