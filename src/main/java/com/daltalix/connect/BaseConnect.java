/*
 * Holds what the Bluetooth links have in common: the decoder they feed, the handler that gets
 * status codes and the device to connect to. It also keeps the reading flag and the last-read time
 * that the timeout check uses. Subclasses set these two from their own threads, hence volatile.
 */
package com.daltalix.connect;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.daltalix.audiodecoder.ZJDecoder;

/**
 * What both links share: the decoder they feed, the service handler they report to, and the read
 * clock of the link's timeout.
 */
abstract class BaseConnect implements Connectable {

	protected final ZJDecoder mDecoder;
	protected final Handler mHandler;
	protected BluetoothDevice mDevice;
	protected volatile boolean isReading = false;
	protected volatile long mLastReadTime;

	BaseConnect(ZJDecoder decoder, Handler handler) {
		this.mDecoder = decoder;
		this.mHandler = handler;
	}

	@Override
	public boolean getReadingStatus() {
		return isReading;
	}

	@Override
	public void setBluetoothDevice(BluetoothDevice btDevice) {
		this.mDevice = btDevice;
	}

	@Override
	public boolean isDataReadTimeOut() {
		// Always false while not reading, so a link that is still connecting or already closed
		// never times out. Otherwise it is true once the gap since the last data exceeds
		// DEFAULT_READ_TIMEOUT ms.
		return isReading && System.currentTimeMillis() - mLastReadTime > DEFAULT_READ_TIMEOUT;
	}

	@Override
	public void reConnect() {
		// close() comes first so the old link stops reading before a new one is opened.
		close();
		startConnect();
	}

	@Override
	public int getRetrySleepTime() {
		return DEFAULT_RETRY_SLEEP_TIME;
	}

	protected void sendMessage(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}
}
