/*
 * Callback for a connection outcome: the connected device, or a failure flag.
 */
package com.daltalix.fetalheart;

import android.bluetooth.BluetoothDevice;

public interface ConnectCallback {

    public void onConnectSuccess(BluetoothDevice device);

    public void onConnectFail(boolean isBleOpen);
}
