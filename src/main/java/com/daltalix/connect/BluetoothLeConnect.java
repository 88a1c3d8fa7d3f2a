/*
 * Opens a GATT connection, then on connecting discovers services, picks the first notifying and
 * the first writable characteristic, and switches notifications on. Reading counts as started only
 * after that. A disconnect before that point is reported as a failed connect, and one after it as
 * failed data. The callbacks arrive on a thread of the Bluetooth stack, not the caller's thread,
 * which is why the status fields are volatile.
 */
package com.daltalix.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.daltalix.audiodecoder.ZJDecoder;
import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.data.BluetoothData;

import java.util.UUID;

/**
 * Bluetooth LE link: the device's data comes as notifications of its notifying characteristic and
 * commands go to its writable one. Every notification goes to the decoder (and to the serial
 * reader of {@link BluetoothData}); the handler gets the same status codes as from
 * {@link BluetoothConnect}.
 */
public class BluetoothLeConnect extends BaseConnect {

	private static final String TAG = "BluetoothLeConnect";
	/** Client characteristic configuration descriptor, which switches notifications on. */
	private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final Context mContext;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mGatt;
	private BluetoothGattCharacteristic mWriteCharacteristic;
	private volatile boolean dataOk = false;
	private volatile int mRssi = 0;

	public BluetoothLeConnect(ZJDecoder decoder, Handler handler, Context context) {
		super(decoder, handler);
		this.mContext = context;
	}

	/**
	 * Returns false when the system has no Bluetooth service or no adapter.
	 */
	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager == null) {
			return false;
		}
		mBluetoothAdapter = manager.getAdapter();
		return mBluetoothAdapter != null;
	}

	/**
	 * The RSSI read is asynchronous, so this returns the value of the last completed read: 0 until
	 * the first one succeeds.
	 */
	public Integer getRssiVal() {
		if (mGatt != null) {
			mGatt.readRemoteRssi();
		}
		return mRssi;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Ignores callbacks from a connection that close() or a newer startConnect has already
			// replaced.
			if (gatt != mGatt) {
				return;
			}
			if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
				sendMessage(BaseBluetoothService.MSG_CONNECT_FINISHED);
				// Service discovery starts only after a successful connect; its result arrives in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// isReading is set only after notifications were requested, so it tells a broken
				// data link from a connect that never got that far.
				if (isReading) {
					isReading = false;
					sendMessage(BaseBluetoothService.BLUETOOTH_DATA_FAIL);
				} else {
					sendMessage(BaseBluetoothService.BLUETOOTH_CONNECTED_FAIL);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				sendMessage(BaseBluetoothService.BLUETOOTH_CONNECTED_FAIL);
				return;
			}
			BluetoothGattCharacteristic notify = null;
			// The search follows the order of getServices. The first characteristic that can
			// notify is read from, and the first writable one gets the commands; they may be the
			// same characteristic.
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
					int p = c.getProperties();
					if (notify == null && (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						notify = c;
					}
					// startConnect resets this, so each new connection finds its own writable
					// characteristic.
					if (mWriteCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
							| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
						mWriteCharacteristic = c;
					}
				}
			}
			if (notify == null) {
				sendMessage(BaseBluetoothService.BLUETOOTH_CONNECTED_FAIL);
				return;
			}
			// Both steps are needed: the local flag routes notifications to this callback, and the
			// descriptor write tells the device to send them.
			gatt.setCharacteristicNotification(notify, true);
			BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_DESCRIPTOR);
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}
			// Reading and the timeout clock start here, before any notification has arrived.
			mLastReadTime = System.currentTimeMillis();
			isReading = true;
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] value = characteristic.getValue();
			// Empty notifications don't count as data and don't refresh the timeout clock.
			if (value == null || value.length == 0) {
				return;
			}
			mLastReadTime = System.currentTimeMillis();
			if (!dataOk) {
				dataOk = true;
				sendMessage(BaseBluetoothService.BLUETOOTH_DATA_OK);
			}
			BluetoothData.GetSerial(mContext, value);
			// Unlike the classic link, the decoder gets the whole notification array.
			mDecoder.putData(value);
		}

		@Override
		public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// A failed read keeps the previous value.
				mRssi = rssi;
			}
		}
	};

	@Override
	public void startConnect() {
		if (mDevice == null) {
			sendMessage(BaseBluetoothService.BLUETOOTH_CONNECTED_FAIL);
			return;
		}
		sendMessage(BaseBluetoothService.BLUETOOTH_CONNECTING);
		// Reset for each connect, so each new link reports DATA_OK once, on its first
		// notification.
		dataOk = false;
		mWriteCharacteristic = null;
		// autoConnect false connects directly, once; a failure comes back through the callback as
		// a disconnect.
		mGatt = mDevice.connectGatt(mContext, false, mGattCallback);
	}

	@Override
	public void close() {
		isReading = false;
		BluetoothGatt gatt = mGatt;
		// Cleared before disconnecting, so callbacks that still come from this connection fail the
		// identity check and are ignored.
		mGatt = null;
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
		}
	}

	@Override
	public void writeData(byte[] data) {
		BluetoothGatt gatt = mGatt;
		if (gatt == null || mWriteCharacteristic == null || data == null || data.length == 0) {
			return;
		}
		mWriteCharacteristic.setValue(data);
		// writeCharacteristic returns false when the write can't be started, for example while
		// another GATT operation is pending; the data is then lost.
		if (!gatt.writeCharacteristic(mWriteCharacteristic)) {
			Log.w(TAG, "write failed");
		}
	}
}
