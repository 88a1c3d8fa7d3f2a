/*
 * Scans for nearby Bluetooth fetal heart devices while the screen is in front and lists each named
 * device once. A tap connects to the device through ADFetalHeart: success opens the measuring
 * screen and closes this one, and failure starts the scan again. Below the devices it lists the
 * current cycle's fetal heart records. Each device's scan record is kept by address because
 * connect needs it, and the connecting flag blocks a second connection while one is pending.
 */
package com.evnotra.babytracker.ui.fetal_heart.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.ui.fetal_heart.BleHeartScanner;
import com.evnotra.babytracker.ui.fetal_heart.adapter.DeviceAdapter;
import com.evnotra.babytracker.ui.fetal_heart.adapter.HeartLinkAdapter;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.daltalix.fetalheart.ADFetalHeart;
import com.daltalix.fetalheart.ConnectCallback;
import com.daltalix.fetalheart.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连接蓝牙胎心仪：扫描附近设备并列出，点选后连接，连上后进入测量页；下面列出以往的测量记录.
 */
public class HeartLinkFragment extends BaseFragment {

    /**
     * Given to deviceAdapter as its initial data.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Scan record of each listed device, keyed by address; it also ensures each address is listed
     * only once.
     */
    private final Map<String, byte[]> scanRecords = new HashMap<>();
    private DeviceAdapter deviceAdapter;
    private BleHeartScanner scanner;
    /**
     * True from a tap until the connection fails; onResume resets it.
     */
    private boolean connecting;

    public static void launch(Context context) {
        CommonActivity.launch(context, HeartLinkFragment.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_heart_link;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_back).setOnClickListener(v -> context.finish());

        RecyclerView rvDevice = view.findViewById(R.id.rv_device);
        rvDevice.setLayoutManager(new LinearLayoutManager(context));
        deviceAdapter = new DeviceAdapter(context, devices);
        // The tapped device is read from the adapter's own data.
        deviceAdapter.setOnItemClickListener((v, position) -> connect(deviceAdapter.getData().get(position)));
        rvDevice.setAdapter(deviceAdapter);

        RecyclerView rvRecord = view.findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(context));
        List<FetalHeart> records = RecordRepository.getCurrentCycleRecords(Module.FetalHeart);
        rvRecord.setAdapter(new HeartLinkAdapter(context, records));

        // Given a Handler on the main looper.
        scanner = new BleHeartScanner(context, new Handler(Looper.getMainLooper()), false);
        scanner.setListener(this::onLeScan);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen allows a new tap and restarts the scan.
        connecting = false;
        scanner.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scanning stops whenever the screen leaves the front.
        scanner.stop();
    }

    private void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Devices without a name are skipped, and a device seen again is ignored, so repeated
        // advertisements of one device give one row and keep the first scan record.
        if (TextUtils.isEmpty(device.getName()) || scanRecords.containsKey(device.getAddress())) {
            return;
        }
        scanRecords.put(device.getAddress(), scanRecord);
        deviceAdapter.add(device);
    }

    private void connect(BluetoothDevice device) {
        // A second tap while a connection is pending is ignored.
        if (connecting) {
            return;
        }
        connecting = true;
        // Scanning stops before the connection and restarts only on failure or in onResume.
        scanner.stop();
        ADFetalHeart heart = ADFetalHeart.getInstance(context);
        heart.setMode(Mode.BLUE);
        heart.setConnectCallback(new ConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothDevice bluetoothDevice) {
                // On success this screen closes, so Back from the measuring screen does not return
                // here.
                HeartRecordFragment.launch(context);
                context.finish();
            }

            @Override
            public void onConnectFail(boolean b) {
                // Failure clears the flag, shows a toast and scans again, so the user can try once
                // more.
                connecting = false;
                ToastUtils.showToast("连接失败，请重试");
                scanner.start();
            }
        });
        // Passes the scan record saved when the device was first seen; every listed device has
        // one, because it is stored before the device is added.
        heart.connect(device, scanRecords.get(device.getAddress()));
    }
}
