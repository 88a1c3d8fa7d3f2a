/*
 * Searches the default adapter's paired devices on its own thread for the first one named exactly
 * as either Constant device name, and reports that device, or null when none matches, to the
 * callback.
 */
package com.daltalix.fetalheart.blue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.daltalix.fetalheart.Constant;

import java.util.Set;

public class CheckDeviceThread extends Thread {
    private CheckDevicesCallback callback;
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
            .getDefaultAdapter();

    /**
     * With this constructor the search still runs, but its result goes nowhere because run
     * discards the return value.
     */
    public CheckDeviceThread() {

    }

    public CheckDeviceThread(CheckDevicesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        checkPairList(callback);
    }

    private BluetoothDevice checkPairList(CheckDevicesCallback callback) {
        Set<BluetoothDevice> pairs = mBluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : pairs) {
            if(Constant.BLUE_DEVICE.equals(device.getName())||
                   Constant.BLUE_DEVICE_OTHER.equals(device.getName())){
                if (callback != null) {
                    // Called on this worker thread, so a receiver that updates the UI must post to
                    // the main thread.
                    callback.onFindDevice(device);
                }
                return device;
            }
        }
        if (callback != null) {
            callback.onFindDevice(null);
        }
        return null;
    }

}
