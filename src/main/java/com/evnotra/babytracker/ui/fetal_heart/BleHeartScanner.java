/*
 * Runs Bluetooth LE scans in repeating cycles on the caller's Handler and forwards every result to
 * the registered listener. start() posts the stop task. The stop task ends any scan in progress
 * and posts the start task. The start task begins a scan, filtered by service UUID when one is
 * set, and schedules the stop task after scanPeriod. The two runnables keep alternating until
 * stop() removes both. A listener must be set before scanning starts, because the scan callback
 * calls it directly.
 */
package com.evnotra.babytracker.ui.fetal_heart;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.util.UUID;

/**
 * BLE心跳扫描器
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2) public class BleHeartScanner {
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    private LeScanListener listener;

    /**
     * Length of one scan window in milliseconds: 10000 by default, and 2000 when the constructor
     * is given fast = true.
     */
    private long scanPeriod = 10000;
    /**
     * When null or empty, the start task scans for all devices; otherwise the value must parse
     * with UUID.fromString.
     */
    private String serviceUuid;

    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            listener.onLeScan(device, rssi, scanRecord);
        }
    };

    private Runnable startScanTask = new Runnable() {
        @SuppressLint("NewApi") @Override public void run() {
            if (TextUtils.isEmpty(serviceUuid)) {
                bluetoothAdapter.startLeScan(leScanCallback);
            } else {
                bluetoothAdapter.startLeScan(new UUID[] {UUID.fromString(serviceUuid)}, leScanCallback);
            }
            // Scheduling the stop task is what keeps the cycle going, because each stop posts a
            // fresh start.
            handler.postDelayed(stopScanTask, scanPeriod);
        }
    };

    private Runnable stopScanTask = new Runnable() {
        @Override public void run() {
            if (bluetoothAdapter != null && leScanCallback != null) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            // Restarts scanning at once, so each scan lasts scanPeriod and is followed by a new
            // one.
            handler.post(startScanTask);
        }
    };

    public BleHeartScanner(Context context, Handler handler, boolean fast) {
        this.context = context;
        this.handler = handler;
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (fast) scanPeriod = 2000;
    }


    public void start() {
        // Starting with the stop task ends any scan already running on this callback before the
        // first new one begins.
        handler.post(stopScanTask);
    }

    public void setListener(LeScanListener listener) {
        this.listener = listener;
    }

    public void stop() {
        if (leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        // Both pending runnables must be removed, or a queued one would start the scan loop again.
        handler.removeCallbacks(stopScanTask);
        handler.removeCallbacks(startScanTask);
    }

    public interface LeScanListener {
        void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
    }
}
