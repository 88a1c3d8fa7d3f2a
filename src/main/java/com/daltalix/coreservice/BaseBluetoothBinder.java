/*
 * Hands bound clients the exact BaseBluetoothService instance given at construction, so they can
 * call its public methods directly.
 */
package com.daltalix.coreservice;

import android.os.Binder;

public class BaseBluetoothBinder extends Binder {
	private BaseBluetoothService bluetoothService;

	public BaseBluetoothBinder(BaseBluetoothService bluetoothService) {
		this.bluetoothService = bluetoothService;
	}

	public BaseBluetoothService getService() {
		return bluetoothService;
	}
}
