/*
 * Runs a bound Android service that joins a Bluetooth link (classic or BLE, chosen in
 * setDeviceConfig) to the decoder, forwards decoded FHRInfo and status codes to a
 * BlueServiceCallBack, and recovers from data loss while recording. The timer started in start()
 * calls checkInterruptReconnect, which posts MSG_NO_DATA_RECEIVED to a main-looper handler. The
 * handler feeds msgToCallback, which counts attempts, schedules a delayed reConnect and arms a
 * 5-second RETRY_TIME_OUT. Retry fields and trueStatus are shared by these steps and reset by
 * clearRetryState. setDeviceConfig must run before setBluetoothDevice and start, because those act
 * only on an existing connection.
 */
package com.daltalix.coreservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.daltalix.audiodecoder.ZJDecoder;
import com.daltalix.audiodecoder.ZJDecoderListener;
import com.daltalix.audiodecoder.ZJLosePackageListener;
import com.daltalix.connect.BluetoothConnect;
import com.daltalix.connect.BluetoothLeConnect;
import com.daltalix.connect.Connectable;
import com.daltalix.data.FHRInfo;
import com.daltalix.device.DeviceConfig;
import com.daltalix.device.JP_100SPDevice;
import com.daltalix.device.LKNDevice;
import com.daltalix.help.Mp3RecordTimeCreater;
import com.daltalix.help.TimeOutHelper;
import com.daltalix.help.TimeScheduleCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

@SuppressLint("NewApi")
public class BaseBluetoothService extends Service {

	private static final String CLASS_NAME = "::BaseBluetoothService::";
	private static final String TAG = "Terry";

	/**
	 * Seeds mMaxRetryCount; msgToCallback retries while mRetryCount <= 4, so counts 0 through 4
	 * give five attempts per outage.
	 */
	public static final int DEFAULT_BLUETOOTH_CONNECT_RETRY = 4;

	/**
	 * Status codes for dispServiceStatus; the handler's message what values share this space, so
	 * each value must stay distinct.
	 */
	public static final int BLUETOOTH_CONNECTED_FAIL = -1;
	public static final int BLUETOOTH_DATA_FAIL = -2;
	public static final int BLUETOOTH_CONNECTING = 0;
	public static final int BLUETOOTH_CONNECTED = 1;
	public static final int BLUETOOTH_DATA_OK = 2;
	public static final int BLUETOOTH_INTERRUPT_RECONNECTED = 5;// 断点后的重连
	public static final int BLUETOOTH_INTERRUPT_RECONNECTING = 11;// 断点后的重连

	public static final int RECORDING_START = 3;
	public static final int RECORDING_END = 4;

	/**
	 * Message posted 5 seconds after each reconnect attempt; it reaches msgToCallback as a status
	 * if the attempt has not succeeded by then.
	 */
	public static final int RETRY_TIME_OUT = 21;

	private File mp3File = null;

	private SimpleHandler mHandler;
	BlueServiceCallBack mCallback = null;
	private TimeOutHelper mTimeOutHelper;
	boolean isRecord = false;
	public ZJDecoder mZjDecoder = null;
	LMTPDListener mLMTPDListener = null;
	Mp3RecordTimeCreater mp3RecordTimeCreater;
	/**
	 * True only between a recordStart given a notification and recordFinished, so stopForeground
	 * pairs with startForeground.
	 */
	private boolean isHaveNotication;

	BluetoothDevice mBtDevice;

	public static final int MSG_CONNECT_FINISHED = 10;
	public static final int MSG_NO_DATA_RECEIVED = -3;

	/**
	 * Longest gap in decoded data, in milliseconds, measured from the time onDataChange last
	 * stamped.
	 */
	private static final int MAX_NO_DATA_TIME = 4 * 1000;
	private static final int MAX_NO_DATA_RETRY = 6 * 1000;
	Connectable mConnectable;
	
	// 重连次数。
	private static final int MAX_RETRY_CONNECT_COUNT = 3;
	// 可重试的最大次数
	public int mMaxRetryCount = DEFAULT_BLUETOOTH_CONNECT_RETRY;
	// 实际重试的次数
	public int mRetryCount = 0;
	/**
	 * Base name from recordStart; getWavFile appends ".wav", so "rec1" gives "rec1.wav".
	 */
	private String filePath = null;
	/**
	 * True while mRetryTask waits to run; failures arriving then are dropped so only one reconnect
	 * is ever queued.
	 */
	private boolean isInDelay = false;

	public BaseBluetoothBinder mBinder;
	
	/**
	 * Reconnect phase: BLUETOOTH_CONNECTING after a reset, INTERRUPT_RECONNECTING during an
	 * attempt, INTERRUPT_RECONNECTED after one succeeds.
	 */
	private int trueStatus;
	private int mSumRetryCount = 0;
	private long mLastReConnectTime = 0;
	/**
	 * Kept so clearRetryState can remove a reconnect that is still pending.
	 */
	private Runnable mRetryTask;
 
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		mBinder = new BaseBluetoothBinder(this);
		return mBinder;
	}

	@Override
	public void onCreate() {
		// The decoder reports data and commands through this weakly referencing listener, which
		// routes them to onDataChange and sendComand.
		mLMTPDListener = new LMTPDListener(this);
		mZjDecoder = new ZJDecoder();
		mZjDecoder.setLMTPDecoderListener(mLMTPDListener);
		mZjDecoder.prepare();
		mTimeOutHelper = new TimeOutHelper();
		mHandler = new SimpleHandler(this);
		mp3RecordTimeCreater = new Mp3RecordTimeCreater();
		// Each timer tick runs checkInterruptReconnect through a weak reference.
		mp3RecordTimeCreater.setTimeScheduleCallBack(new MyTimeScheduleCallBack(this));
	}

	public void checkInterruptReconnect() {
		// 正在重新连接，不去重复判断！！
		if (trueStatus == BLUETOOTH_INTERRUPT_RECONNECTING) {
			return;
		}

		// Checks only while the link reports reading; either the link's own timeout or 4 seconds
		// without decoded data sends the message, handled later on the main looper.
		if (mConnectable != null && mConnectable.getReadingStatus()) {
			if (mConnectable.isDataReadTimeOut() || isReadTimeOut()) {
				Message message = mHandler.obtainMessage(MSG_NO_DATA_RECEIVED);
				mHandler.sendMessage(message);
			}
		}
	}

	/**
	 * Routes every status: while recording, failures enter the retry logic; otherwise the status
	 * is passed on, rewritten during a reconnect.
	 */
	public void msgToCallback(int sta) {

		Log.w(TAG, CLASS_NAME+"sta = " + sta);
		if (getRecordStatus()) {
			// Not recording means no retries; the status goes straight to the callback below.
			if (sta == BLUETOOTH_CONNECTED_FAIL || sta == BLUETOOTH_DATA_FAIL  || sta == RETRY_TIME_OUT
					|| sta == MSG_NO_DATA_RECEIVED ) {
				// 如果发现有无信号，大于MAX_RETRY_CONNECT_COUNT时，会让用户选择重连还是退出
 
				// 移除超时消息。
				mHandler.removeMessages(RETRY_TIME_OUT);

				// Pushing mRetryCount past the maximum makes any later failure skip the retry
				// branch as well.
				if (mSumRetryCount >= MAX_RETRY_CONNECT_COUNT) {
 
					if (mConnectable != null) {
						mRetryCount = mMaxRetryCount + 1;
						isRecord = false;
						dispserViceCheck(BLUETOOTH_DATA_FAIL);
						mConnectable.close();
					}
					return;
				}

				if (isInDelay) {
					return;
				}

				// Example: first outage with mRetryCount 0 gives count 1, state
				// INTERRUPT_RECONNECTING, then reConnect after the delay; a fifth failure moves
				// count from 4 to 5, and the sixth falls through to the dispatch below.
				if (mRetryCount <= mMaxRetryCount) {
					Log.w(TAG, CLASS_NAME+"次数增加..mRetryCount= " + mRetryCount);
					mRetryCount++;
					// 当为超时重连时，直接发送下一个状态。不置为断点重连状态。
					if (sta == RETRY_TIME_OUT) {
						sendNextRetryTimerMsg();
						return;
					}
					
					Log.w(TAG, CLASS_NAME+ "----发起重连----");
					// Setting this state lets the attempt's CONNECTING and CONNECTED messages be
					// swallowed below.
					setRetryState(BLUETOOTH_INTERRUPT_RECONNECTING);
					dispserViceCheck(trueStatus);

					if (mConnectable != null) {
						isInDelay = true;
						mRetryTask = new Runnable() {
							// Clears the delay flag first so failures of this attempt can schedule
							// the next one, arms the 5-second timeout, then reconnects.
							public void run() {
								isInDelay = false;
								sendNextRetryTimerMsg();
								// 发起重连
								mConnectable.reConnect();
							}
						};
						// A data failure waits 100 ms; other failures wait the link's own retry
						// sleep time.
						mHandler.postDelayed(mRetryTask, sta != BLUETOOTH_DATA_FAIL ? mConnectable.getRetrySleepTime() : 100);
					}
					return;
				}
			}
		}

		// Reached when not recording, for non-failure statuses, or after retries run out.
		if (trueStatus == BLUETOOTH_INTERRUPT_RECONNECTING) {
			Log.w(TAG, CLASS_NAME+"重连:mRetryCount=" + mRetryCount + "\n状态：" + sta);
			// 这里收到一些消息，暂时不做处理。
			if (sta == BLUETOOTH_CONNECTING || sta == BLUETOOTH_CONNECTED) {
				return;
			}

			// 不论超时重连与其他连接失败重连，都应该连接成功后算次数。
			if (sta == BLUETOOTH_DATA_OK) {
				// 重连成功，重新更新时间、设置状态为断点重连。并移除超时消息。
				mSumRetryCount++;
				// A fresh read time keeps the next timer check from flagging a timeout at once.
				mTimeOutHelper.clearLastReadTime();
				// 又重新连接了一次。记录重连时间。
				mLastReConnectTime = System.currentTimeMillis();
 				mHandler.removeMessages(RETRY_TIME_OUT);
				setRetryState(BLUETOOTH_INTERRUPT_RECONNECTED);
				dispserViceCheck(trueStatus);
				// The per-outage count restarts at zero, while mSumRetryCount keeps the total of
				// successful reconnects.
				mRetryCount = 0;
				return;
			}
 
			// 如果此次连接超时了！！自动关闭此次连接，并且发送断线消息！！
			if (sta == RETRY_TIME_OUT) {
				if (mConnectable != null) {
					mConnectable.close();
				}
				sta = BLUETOOTH_DATA_FAIL;
			}
		}

		dispserViceCheck(sta);
	}

	/**
	 * 发起下一次连接倒计时。
	 */
	private void sendNextRetryTimerMsg() {
		// Arms the timeout that msgToCallback receives as RETRY_TIME_OUT if no success removes it
		// first.
		Message msg = mHandler.obtainMessage(RETRY_TIME_OUT);
		mHandler.sendMessageDelayed(msg, 5 * 1000);
	}

	private void dispserViceCheck(int sta) {
		if (mCallback != null) {
			mCallback.dispServiceStatus(sta);
		}
	}

	public void setOpRate(float rate) {
		mZjDecoder.setOpRate(rate);
	}

	public void setSoundOn(boolean b) {
		if (mZjDecoder != null) {
			mZjDecoder.setIsVoiceOn(b);
		}
	}

	public void setLosePageLister(ZJLosePackageListener losePageLister) {
		if (mZjDecoder != null) {
			mZjDecoder.setZjLosePackageListener(losePageLister);
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (isHaveNotication) {
			stopForeground(true);
		}
		return super.onUnbind(intent);
	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	/**
	 * Unlike recordFinished, closes the link, stops the decoder, resets retries and stops the
	 * timer; unlike cancel, also ends recording.
	 */
	public void rest() {
		isRecord = false;
		if (mConnectable != null) {
			mConnectable.close();
		}

		if (mZjDecoder != null) {
			mZjDecoder.stopWork();
		}
		clearRetryState();
		mp3RecordTimeCreater.cancelTimer();
	}

	/**
	 * Finishes the wave file and drops foreground, but keeps the link and decoder running.
	 */
	public void recordFinished() {
		isRecord = false;
		if (mZjDecoder != null) {
			mZjDecoder.finishRecordWave();
		}
		if (isHaveNotication) {
			stopForeground(true);
			isHaveNotication = false;
		}
		if (mCallback != null) {
			mCallback.dispServiceStatus(RECORDING_END);
		}
	}

	private boolean isReadTimeOut() {
		return mTimeOutHelper.isDataReadTimeOut(MAX_NO_DATA_TIME);
	}

	/**
	 * 设置重连状态， 当在重连的过程中，除了此状态以外其他都不应该更改。
	 * 
	 * @param retryState
	 */
	private void setRetryState(int retryState) {
		// Writes the phase only when it changes.
		if (trueStatus == retryState) {
			return;
		}
		trueStatus = retryState;
	}

	/**
	 * 清除重连相关参数
	 */
	private void clearRetryState() {
		// Returns to the initial phase, zeroes both counters and cancels any queued timeout or
		// reconnect.
		trueStatus = BLUETOOTH_CONNECTING;
		mRetryCount = 0;
		mSumRetryCount = 0;
		isInDelay = false;
		if (mHandler != null) {
			mHandler.removeMessages(RETRY_TIME_OUT);
			mHandler.removeCallbacks(mRetryTask);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mConnectable != null) {
			mConnectable.close();
		}
		// Removing all queued messages and callbacks keeps retries from running after destroy.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mCallback = null;
		mLMTPDListener = null;
		mZjDecoder.release();
		mZjDecoder = null;
		if (mp3RecordTimeCreater != null) {
			mp3RecordTimeCreater.removeCallback();
			mp3RecordTimeCreater.setTimeScheduleCallBack(null);
			mp3RecordTimeCreater.cancelTimer();
		}
		if (mConnectable instanceof BluetoothConnect) {
			((BluetoothConnect) mConnectable).setReadingStatus(false);
		}
	}

	/**
	 * Stored only; a connection created later by setDeviceConfig is not given this device here.
	 */
	public void setBluetoothDevice(BluetoothDevice btDevice) {
		if (mConnectable != null) {
			mConnectable.setBluetoothDevice(btDevice);
		}
		mBtDevice = btDevice;
	}

	/**
	 * Starts the decoder once, connects, clears the last read time so the first timer check does
	 * not time out at once, and starts the check timer.
	 */
	public void start() {
		if (!mZjDecoder.isWorking()) {
			mZjDecoder.startWork();
		}
		if (mConnectable != null) {
			mConnectable.startConnect();
		}
		mTimeOutHelper.clearLastReadTime();
		mp3RecordTimeCreater.initTimer();
	}

	/**
	 * Stops the link, decoder, retries and timer; recording status is left unchanged.
	 */
	public void cancel() {
		if (mConnectable != null) {
			mConnectable.close();
		}
		mZjDecoder.stopWork();
		clearRetryState();
		mp3RecordTimeCreater.cancelTimer();
	}

	public void setCallback(BlueServiceCallBack mCallback) {
		this.mCallback = mCallback;
	}

	/**
	 * Builds external-storage/jumper/voice and creates the folders if missing.
	 */
	public static File getVoicePath() {
		String Path = Environment.getExternalStorageDirectory()
				+ File.separator + "jumper" + File.separator;

		String voicePath = Path + "voice";
		File file = new File(voicePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public File getWavFile() {
		mp3File = new File(filePath + ".wav");
		return mp3File;
	}

	/**
	 * Setting isRecord enables the retry logic in msgToCallback; foreground starts with id 111
	 * only when a notification is given.
	 */
	public void recordStart(String fileName, Notification notification) {
		filePath = fileName;
		mZjDecoder.beginRecordWave(fileName);
		isRecord = true;
		if (notification != null) {
			isHaveNotication = true;
			startForeground(111, notification);
		}
		if (mCallback != null) {
			mCallback.dispServiceStatus(RECORDING_START);
		}
	}

	public boolean isDataReadTimeOut() {
		if (mConnectable != null) {
			return mConnectable.isDataReadTimeOut();
		}
		return false;
	}

	public void recordStart(String fileName) {
		recordStart(fileName, null);
	}

	/**
	 * JP_100SPDevice picks BLE (initialized here) or classic by isBle, and LKNDevice picks
	 * classic; any other config leaves the current connection in place.
	 */
	public void setDeviceConfig(DeviceConfig deviceConfig) {
		if (mZjDecoder != null) {
			mZjDecoder.setDeviceConfig(deviceConfig);
		}
		if (deviceConfig instanceof JP_100SPDevice) {
			if (((JP_100SPDevice) deviceConfig).isBle()) {
				BluetoothLeConnect bleConnect = new BluetoothLeConnect(
						mZjDecoder, mHandler,this);
				bleConnect.initialize();
				mConnectable = bleConnect;
			} else {
				mConnectable = new BluetoothConnect(mZjDecoder, mHandler, this);
			}
		} else if (deviceConfig instanceof LKNDevice) {
			mConnectable = new BluetoothConnect(mZjDecoder, mHandler, this);
		}
	}

	public boolean isBleDevice() {
		if (mConnectable != null) {
			return mConnectable instanceof BluetoothLeConnect;
		}
		return false;
	}

	/**
	 * Signal strength from the BLE link; 0 for classic links or when none exists.
	 */
	public Integer getBleSign() {
		if (isBleDevice()) {
			return ((BluetoothLeConnect) mConnectable).getRssiVal();
		}
		return 0;
	}

	/**
	 * The decoder holds only a weak reference to the service, so events are dropped once the
	 * service has been collected.
	 */
	static class LMTPDListener implements ZJDecoderListener {
		WeakReference<BaseBluetoothService> weakReference;

		public LMTPDListener(BaseBluetoothService baseBluetoothService) {
			weakReference = new WeakReference<BaseBluetoothService>(
					baseBluetoothService);
		}

		@Override
		public void fhrDataChanged(FHRInfo info) {
			if (weakReference.get() != null) {
				weakReference.get().onDataChange(info);
			}
		}

		@Override
		public void sendCommand(byte[] btCmd) {
			if (weakReference.get() != null) {
				weakReference.get().sendComand(btCmd);
			}
		}
	}

	public boolean getRecordStatus() {
		return isRecord;
	}

	public void babyWakeUp() {
		if (mZjDecoder != null) {
			mZjDecoder.babyWakeUp(true);
		}
	}

	/**
	 * Stamping the read time here is what isReadTimeOut measures against.
	 */
	public void onDataChange(FHRInfo info) {
		mTimeOutHelper.setLastReadTime();
		if (this.mCallback != null) {
			this.mCallback.dispInfor(info);
		}
	}

	public void sendComand(byte[] btCmd) {
		if (mConnectable != null) {
			mConnectable.writeData(btCmd);;
		}
	}

	/**
	 * Goes through the decoder listener path to sendComand, then to the connection's writeData.
	 */
	public void writeCmd(byte[] btCmd) {
		if (mLMTPDListener != null) {
			mLMTPDListener.sendCommand(btCmd);
		}
	}

	public void tocoReset() {
		if (mZjDecoder != null) {
			mZjDecoder.tocoReset(true);
		}
	}

	public void GetSerial(byte[] btCmd) {
		if (mZjDecoder != null) {
			mZjDecoder.GetSerial(btCmd);
		}
	}

	/**
	 * Runs on the main looper; MSG_CONNECT_FINISHED becomes BLUETOOTH_CONNECTED and every other
	 * what value, including RETRY_TIME_OUT and MSG_NO_DATA_RECEIVED, is passed on unchanged as a
	 * status.
	 */
	static class SimpleHandler extends Handler {
		private WeakReference<BaseBluetoothService> mRef;

		public SimpleHandler(BaseBluetoothService service) {
			super(Looper.getMainLooper());
			mRef = new WeakReference<BaseBluetoothService>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseBluetoothService service = mRef.get();
			if (service == null) {
				return;
			}
			switch (msg.what) {
			case MSG_CONNECT_FINISHED:
				service.msgToCallback(BLUETOOTH_CONNECTED);
				break;
			case BLUETOOTH_CONNECTED_FAIL:
			case BLUETOOTH_DATA_FAIL:
			default:
				service.msgToCallback(msg.what);
				break;
			}
		}
	}

	/**
	 * The timer callback holds the service weakly and only triggers the timeout check, which posts
	 * its result to the handler.
	 */
	static class MyTimeScheduleCallBack implements TimeScheduleCallBack {

		private WeakReference<BaseBluetoothService> weakReference;

		public MyTimeScheduleCallBack(BaseBluetoothService baseBluetoothService) {
			weakReference = new WeakReference<BaseBluetoothService>(
					baseBluetoothService);
		}

		@Override
		public void run() {
			if (weakReference.get() != null) {
				weakReference.get().checkInterruptReconnect();
			}
		}

	}
}
