/*
 * Receives the paired device CheckDeviceThread found, or null if none matched.
 */
package com.daltalix.fetalheart.blue;

import android.bluetooth.BluetoothDevice;

public interface CheckDevicesCallback {
    public void onFindDevice(BluetoothDevice device);
}
