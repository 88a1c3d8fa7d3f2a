/*
 * Connects to the device over an RFCOMM socket, on a new thread for each startConnect, then reads
 * in a loop on that thread until close() or a broken link. Each read refreshes the last-read time,
 * gives the serial-number reader its own copy of the bytes and gives the decoder the buffer range.
 * Status codes reach the handler in this order: connecting, then finished or connect failure, then
 * data ok once, then data failure if the link breaks while reading.
 */
package com.daltalix.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.daltalix.audiodecoder.ZJDecoder;
import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.data.BluetoothData;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Classic Bluetooth link (serial port profile): connects on its own thread, hands every byte read
 * to the decoder and, as the BLE link does, to the serial-number reader, and reports to the
 * service's handler: CONNECTING, MSG_CONNECT_FINISHED, DATA_OK on the first data, CONNECTED_FAIL
 * when the connect fails and DATA_FAIL when the link breaks.
 */
public class BluetoothConnect extends BaseConnect {

	private static final String TAG = "BluetoothConnect";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothSocket mSocket;
	private final Context mContext;

	public BluetoothConnect(ZJDecoder decoder, Handler handler, Context context) {
		super(decoder, handler);
		this.mContext = context;
	}

	public void setReadingStatus(boolean reading) {
		this.isReading = reading;
	}

	@Override
	public void startConnect() {
		// The device is taken now, so a setBluetoothDevice after this call only affects the next
		// connect.
		final BluetoothDevice device = mDevice;
		new Thread("BluetoothConnect") {
			@Override
			public void run() {
				connectAndRead(device);
			}
		}.start();
	}

	private void connectAndRead(BluetoothDevice device) {
		sendMessage(BaseBluetoothService.BLUETOOTH_CONNECTING);
		BluetoothSocket socket;
		InputStream in;
		try {
			socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			// Published before connect() so that a close() from another thread can close this
			// socket while connect() is still blocking.
			mSocket = socket;
			socket.connect();
			in = socket.getInputStream();
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "connect failed", e);
			sendMessage(BaseBluetoothService.BLUETOOTH_CONNECTED_FAIL);
			return;
		}
		sendMessage(BaseBluetoothService.MSG_CONNECT_FINISHED);
		// The timeout clock starts at the connect, so it runs even if no data ever arrives.
		mLastReadTime = System.currentTimeMillis();
		isReading = true;
		boolean dataOk = false;
		byte[] buffer = new byte[1024];
		try {
			while (isReading) {
				int len = in.read(buffer);
				if (len < 0) {
					throw new IOException("link closed by the device");
				}
				mLastReadTime = System.currentTimeMillis();
				if (!dataOk) {
					dataOk = true;
					sendMessage(BaseBluetoothService.BLUETOOTH_DATA_OK);
				}
				// The serial reader gets a copy trimmed to len; the decoder gets the reused buffer
				// with its range.
				BluetoothData.GetSerial(mContext, Arrays.copyOf(buffer, len));
				mDecoder.putData(buffer, 0, len);
			}
		} catch (IOException e) {
			// A close() of ours ends the read too: only a break while still reading is a failure.
			if (isReading && socket == mSocket) {
				// Cleared first so that timeout checks and a later close see the link as down.
				isReading = false;
				Log.w(TAG, "read failed", e);
				sendMessage(BaseBluetoothService.BLUETOOTH_DATA_FAIL);
			}
		}
	}

	@Override
	public void close() {
		isReading = false;
		closeSocket();
	}

	private void closeSocket() {
		BluetoothSocket socket = mSocket;
		// Cleared before closing, so the reading thread's socket == mSocket check treats this
		// close as ours and reports nothing.
		mSocket = null;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Log.w(TAG, "close", e);
			}
		}
	}

	@Override
	public void writeData(byte[] data) {
		BluetoothSocket socket = mSocket;
		// Nothing is sent before a connect, after close, or with empty data; a failed write is
		// only logged.
		if (socket == null || data == null || data.length == 0) {
			return;
		}
		try {
			socket.getOutputStream().write(data);
		} catch (IOException e) {
			Log.w(TAG, "write failed", e);
		}
	}

}
