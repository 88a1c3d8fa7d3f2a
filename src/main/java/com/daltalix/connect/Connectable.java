/*
 * Declares the operations the service needs from a Bluetooth link: connecting, reconnecting,
 * writing commands, stopping reads and reporting read timeouts.
 */
package com.daltalix.connect;

import android.bluetooth.BluetoothDevice;

public interface Connectable {
	// 默认的三秒读取无数据的时间
	long DEFAULT_READ_TIMEOUT = 3000;
	// 每次重连会以此时为间隔
	int DEFAULT_RETRY_SLEEP_TIME = 100;

	boolean getReadingStatus();

	void setBluetoothDevice(BluetoothDevice btDevice);

	/** 开始连接 */
	void startConnect();

	/** 标记 停止获取数据 */
	void close();

	/** 写入数据或写命令 */
	void writeData(byte[] data);

	boolean isDataReadTimeOut();
	
	void reConnect();
	
	int getRetrySleepTime();
}
