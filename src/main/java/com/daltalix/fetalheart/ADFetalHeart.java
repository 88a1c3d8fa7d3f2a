/*
 * Drives a fetal heart monitor as a single shared instance, over one of two paths: a bound
 * Bluetooth service in blue mode, or an audio recorder feeding the Fhr processor in line mode,
 * which a device named "MT Fetal" or "Fetal Doppler" forces. connect arms a 30-second timeout and
 * then either starts the service connection or looks for the device through the headset profile;
 * in blue mode the first data packet reports success and cancels the timeout. The expected call
 * order is getInstance, the setters, prepare (line mode), connect, startWork, start/stopRecording,
 * stopWork and onDestroy. getFHRInfo is polled for readings and may hold back one out-of-range
 * value.
 */
package com.daltalix.fetalheart;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.daltalix.coreservice.BaseBluetoothService;
import com.daltalix.coreservice.BlueServiceCallBack;
import com.daltalix.data.FHRInfo;
import com.daltalix.data.FhrData;
import com.daltalix.data.LKNfhrData;
import com.daltalix.device.DeviceConfig;
import com.daltalix.device.JP_100SPDevice;
import com.daltalix.device.LKNDevice;
import com.daltalix.fetalheart.blue.CheckDeviceThread;
import com.daltalix.fetalheart.blue.CheckDevicesCallback;
import com.daltalix.fetalheart.blue.ble.BroadcastHelper;
import com.daltalix.fetalheart.line.HeadSetUnit;
import com.daltalix.fetalheart.line.IConfigAudio;
import com.daltalix.fetalheart.line.Mp3Recorder;
import com.daltalix.fetalheart.line.OriginalInterface;
import com.daltalix.processing.Fhr;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ADFetalHeart {
	public static final String TAG = "jumper.ADFetalHeart";
	/**
	 * Work states kept in mWorkState, which starts at IDEL; stopWork acts only from WORKING.
	 */
	private static final int IDEL = 0;
	private static final int WORKING = 1;
	private static final int STOPED = 2;
	/**
	 * Created by getInstance and cleared by onDestroy, so the next getInstance builds a new object
	 * and starts the service again.
	 */
	private static ADFetalHeart instance;
	private Context mContext;
	/**
	 * Bound to the main looper, so every posted callback runs on the UI thread; it also hosts the
	 * connect timeout.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private ConnectCallback mConnectCallback;
	private InterruptReConnectCallback mReConnectCallback;
	private FinishCallback mFinishCallback;
	private String filePath;
	private Mp3Recorder mp3Recorder;
	private BluetoothHeadset hedset = null;
	private Fhr fhr = null;
	private BluetoothDevice mBluetoothDevice;
	/**
	 * Set to 1 when the headset profile lists a matching device, read by the 1-second check in
	 * connectUsingBluetoothA2dp, and reset to 0 there.
	 */
	private int connectedState;
	private BluetoothAdapter mBluetoothAdapter;
	private HeadSetUnit headSetUnit;
	private int mWorkState = IDEL;
	/**
	 * Null until the bind helper reports the service through onServiceChange, so most public
	 * methods check it before use.
	 */
	private BaseBluetoothService mConnectService;
	private BlueServiceBindHelper blueServiceBindHelper;
	/**
	 * Compared with Mode.LINE and Mode.BLUE; a value equal to neither makes both isLineMode and
	 * isBlueMode false unless a 3P device is set.
	 */
	private int mode;
	private int mAudioSourceType = 1; // 默认使用microphone
	private IConfigAudio mConfigAudio = null;
	/**
	 * False until dispInfor sees the first packet; connect and stopWork reset it so the next
	 * packet counts as a new connection.
	 */
	private boolean isConnectedAndReaded;// 是否连接并且可读数据
	/**
	 * Set by checkBroadcast to 0, 1 or 2 and passed to JP_100SPDevice.initSerials in
	 * getDeviceConfig.
	 */
	private int blueType = 0;// 广播类型

	/**
	 * 超时
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Log.e("DevLog", "30000L超时了");
			// The timeout fires only when no data has arrived by then. dispServiceState then
			// cancels the service and reports onConnectFail(true).
			if (!isConnectedAndReaded) {
				dispServiceState(BaseBluetoothService.BLUETOOTH_CONNECTED_FAIL);
			}
		}
	};

	/**
	 * Reads the entry keyed 1 from the parsed advertising data; a one-byte value of 10 gives 2 and
	 * 6 gives 1. A null input, a failed parse, a missing entry or a longer entry all give 0.
	 * Example: an entry {6} sets blueType to 1.
	 */
	private void checkBroadcast(byte[] broadcast) {
		if (broadcast == null) {
			blueType = 0;
		} else {
			SparseArray<byte[]> result = new BroadcastHelper().parse(broadcast);
			if (result == null) {
				blueType = 0;
			} else {
				byte[] customerDigBytes = result.get(1);
				if (customerDigBytes != null && customerDigBytes.length == 1) {
					if (customerDigBytes[0] == 10) {
						blueType = 2;// JP1000SP
					} else if (customerDigBytes[0] == 6) {
						blueType = 1;// JP100SP
					} else {
						blueType = 0;
					}
				} else {
					blueType = 0;
				}
			}
		}
	}

	/**
	 * Handed to Mp3Recorder in prepare; the recorder reports its buffer size and then its samples
	 * through it.
	 */
	private OriginalInterface originalInterface = new OriginalInterface() {

		@Override
		public void getBytes(short[] bytes) {
			if (fhr != null) {
				fhr.addDataBuffer(bytes);

			}

		}

		@Override
		public void getBuffreSizeInByte(int bufferSize) {
			// fhr is created only once, sized by the first reported buffer; samples that arrive
			// before this are dropped by the null check in getBytes.
			if (fhr == null) {
				fhr = new Fhr(bufferSize,
						com.daltalix.processing.Mode.FETUS_MODE);

			}

		}

		@Override
		public void recorderThreadStop() {
			if (mFinishCallback != null) {
				if (mp3Recorder == null || mp3Recorder.getFile() == null) {
					return;
				}
				Log.w("DevLog_ADFH",
						"mp3Recorder-->" + mp3Recorder.toString()
								+ '\n'
								+ mp3Recorder.getFile().getAbsolutePath());

				mFinishCallback.onFinish(mp3Recorder.getFile().getAbsolutePath());
				try {
					mp3Recorder.startRecording();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Given both to the bind helper and to the service in tryToConnected, so service status and
	 * data reach dispServiceState and dispInfor.
	 */
	private BlueServiceCallBack mBlueServiceCallBack = new BlueServiceCallBack() {

		@Override
		public void dispServiceStatus(int mState) {
			dispServiceState(mState);

		}

		@Override
		public void dispInfor(final FHRInfo fetalInfo) {
			if (!isConnectedAndReaded) {// 如果第一次连接，则赶紧回调给上层
				isConnectedAndReaded = true;
				if (mConnectCallback != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							mConnectCallback.onConnectSuccess(mBluetoothDevice);

						}
					});
				}
				// Without this, the timeout would still fire dispServiceState after the
				// connection had succeeded.
				handler.removeCallbacks(runnable);
			} else {
				if (fetalInfo != null) {
					mFHRInfo = fetalInfo;

				}
			}
		}
	};
	/**
	 * In blue mode this is the latest packet from the service; in line mode prepare replaces it
	 * with a live view of fhr.
	 */
	private FHRInfo mFHRInfo;

	public ConnectCallback getConnectCallback() {
		return mConnectCallback;
	}

	private ADFetalHeart(Context context) {
		// Keeping the application context means the singleton does not hold on to the Context that
		// was passed in.
		this.mContext = context.getApplicationContext();
		this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		blueServiceBindHelper = new BlueServiceBindHelper(context.getApplicationContext(),
				mBlueServiceCallBack, new BlueServiceBindHelper.BlueServiceChange() {

					@Override
					public void onServiceChange(BaseBluetoothService pMyService,
							boolean lIsBind) {
						mConnectService = pMyService;
						// Once binding completes, connection starts with whatever device connect
						// has stored.
						if (lIsBind) {
							tryToConnected();
						}
					}
				});
		blueServiceBindHelper.startService();
	}

	/**
	 * The context matters only on the first call; later calls return the existing instance
	 * whatever is passed.
	 */
	public static ADFetalHeart getInstance(Context context) {
		if (instance == null) {
			instance = new ADFetalHeart(context);
		}
		return instance;
	}

	/**
	 * @param pSourceType 音源
	 * @param pConfigAudio 音频配置
	 */
	public void setAudioConfig(int pSourceType, IConfigAudio pConfigAudio) {
		mAudioSourceType = pSourceType;
		mConfigAudio = pConfigAudio;
	}

	public void setConnectCallback(ConnectCallback callback) {
		this.mConnectCallback = callback;
	}

	public void setFinishCallback(FinishCallback callback) {
		this.mFinishCallback = callback;
	}

	public void setReConnectCallback(InterruptReConnectCallback callback) {
		this.mReConnectCallback = callback;
	}

	public void setFile(String file) {
		this.filePath = file;
	}

	/**
	 * Creates the directory if it is missing. Example: ("/sdcard/fhr", "a.mp3") gives
	 * "/sdcard/fhr/a.mp3".
	 */
	public void setFile(String path, String name) {
		File mFilePath = new File(path);
		if (!mFilePath.exists()) {
			mFilePath.mkdirs();
		}
		this.filePath = mFilePath.getAbsolutePath() + File.separator + name;

	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Does something only in line mode, and must run before startWork there, because mp3Recorder
	 * is created here. The recorder type depends on the device name, so if no device is stored
	 * yet, LINE_MODE is chosen.
	 */
	public void prepare() {
		if (isLineMode()) {
			int type ;
			if(is3PDevice()){
				type =Constant.BlUE_MODE;
			}else{
				type =Constant.LINE_MODE;
			}
			mp3Recorder = new Mp3Recorder(mContext, Constant.sampleRateInHz, originalInterface,
					null, type, mAudioSourceType, mConfigAudio);
			Log.w("DevLog_AD",type==Constant.BlUE_MODE?"BlUE_MODE":"LINE_MODE");
			headSetUnit = new HeadSetUnit(mContext);
			headSetUnit.setHeadsetListerner(new HeadSetUnit.HeadsetListerner() {

				@Override
				public void headsetOut() {
					mConnectCallback.onConnectFail(false);
				}

				@Override
				public void blueHeadsetOut() {
					mConnectCallback.onConnectFail(false);
				}

				@Override
				public void headsetIsIn(boolean arg0) {

				}
			});
			headSetUnit.register();
			// getFhr reads fhr's result each time it is called, and the other values are fixed.
			// clear does nothing, so the clear in getFHRInfo does not reset it.
			mFHRInfo = new FHRInfo() {

				@Override
				public int getToco() {
					return 0;
				}

				@Override
				public int getFhr() {
					if (fhr != null) {
						return fhr.getResult();
					}
					return 0;
				}

				@Override
				public void clear() {

				}

				@Override
				public int getDevicePower() {
					return 0;
				}

				@Override
				public boolean isTocoResetSuccess() {
					return false;
				}

				@Override
				public boolean isBle() {
					return false;
				}

				@Override
				public boolean isBabyWakeUpSuccess() {
					return false;
				}

				@Override
				public Integer getBlueSignValue() {
					return 0;
				}

				@Override
				public int getRealDevicePower() {
					return 0;
				}

				@Override
				public Object clone() {
					// If cloning is refused, the same object is returned, so getFHRInfo would then
					// hold the live view and not a copy.
					try {
						return super.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					return this;
				}

			};
		}
	}

	/**
	 * The steps run in this order: parse the broadcast, re-arm the 30-second timeout, clear the
	 * read flag, store the device and branch. Early failures call onConnectFail(true) directly on
	 * the caller's thread and drop the timeout.
	 */
	public void connect(BluetoothDevice device, byte[] broadcast) {
		checkBroadcast(broadcast); // 解析并且记录设备的radio信息，有可能是jp100sp，有可能是JP1000SP的。
		handler.removeCallbacks(runnable);
		// Cleared so this connection again treats its first data packet as the connect signal.
		this.isConnectedAndReaded = false;
		handler.postDelayed(runnable, 30000L);
		mBluetoothDevice = device;
		if (isBlueMode()) {
			if (checkName()) {
				// On the first connect the service is not bound yet; onServiceChange then calls
				// tryToConnected, so it is not called here.
				if (mConnectService == null) {
					blueServiceBindHelper.bindFhrService();
				} else {
					this.tryToConnected();
				}
			} else {
				if (mConnectCallback != null) {
					mConnectCallback.onConnectFail(true);
				}
				handler.removeCallbacks(runnable);
			}

		} else {
			if (mBluetoothAdapter.isEnabled()) {
				// A null callback makes checkDevices report failure itself, or go on to the
				// headset profile lookup.
				this.checkDevices(null);
			} else {
				if (mConnectCallback != null) {
					mConnectCallback.onConnectFail(true);
				}
				handler.removeCallbacks(runnable);
			}

		}
	}
	
	/**
	 * With no broadcast data, blueType falls back to 0.
	 */
	public void connect(BluetoothDevice device) {
		this.connect(device, null);
	}

	private boolean checkName() {
		// A missing device or an empty name fails the check.
		if (mBluetoothDevice == null
				|| TextUtils.isEmpty(mBluetoothDevice.getName())) {
			return false;
		}
		if (TextUtils.isEmpty("")) {
			return true;
		}
		if (mBluetoothDevice.getName().startsWith("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs CheckDeviceThread. With a caller's callback, a found device is posted to it on the main
	 * thread, while no device only drops the timeout. With a null callback, as from connect, no
	 * device posts onConnectFail(true) and a found device goes on to the headset lookup.
	 */
	public void checkDevices(final CheckDevicesCallback checkDevicesCallback) {
		CheckDeviceThread mCheckDeviceThread = new CheckDeviceThread(
				new CheckDevicesCallback() {

					@Override
					public void onFindDevice(final BluetoothDevice device) {
						if (device == null) {
							if (checkDevicesCallback != null) {
								handler.removeCallbacks(runnable);

							} else {
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (mConnectCallback != null) {
											mConnectCallback
													.onConnectFail(true);
										}
									}
								});
								handler.removeCallbacks(runnable);
							}

						} else {
							if (checkDevicesCallback != null) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										checkDevicesCallback
												.onFindDevice(device);
									}
								});

							} else {
								connectUsingBluetoothA2dp(device);
							}

						}
					}
				});
		mCheckDeviceThread.start();
	}

	/**
	 * Asks for the HEADSET profile proxy; a connected device with one of the two 3P names posts
	 * success and closes the proxy. The 30-second timeout is swapped for a 1-second check, so if
	 * no match is seen within 1000 ms, the proxy is closed and onConnectFail(true) is reported.
	 */
	private void connectUsingBluetoothA2dp(final BluetoothDevice device) {
		mBluetoothAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {

			@Override
			public void onServiceDisconnected(int profile) {

			}

			@Override
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				hedset = (BluetoothHeadset) proxy;
				final List<BluetoothDevice> devces = hedset.getConnectedDevices();
				for (final BluetoothDevice bluetoothDevice : devces) {
					if ("MT Fetal".equals(bluetoothDevice.getName()) || "Fetal Doppler".equals(bluetoothDevice.getName())) {
						connectedState = 1;
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (mConnectCallback != null) {
									mConnectCallback
											.onConnectSuccess(bluetoothDevice);
								}
							}
						});
						
						handler.removeCallbacks(runnable);
						mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, hedset);
						hedset = null;
					}
				}
				
			}
		}, BluetoothProfile.HEADSET);
		handler.removeCallbacks(runnable);
		handler.postDelayed(new Runnable() {

			public void run() {
				if (connectedState != 1) {
					mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, hedset);
					hedset = null;
					if (mConnectCallback != null) {
						mConnectCallback.onConnectFail(true);
					}

				}
				connectedState = 0;
			}
		}, 1000);
	}

	/**
	 * In line mode it clears previous FHR state and starts the recorder, returning false only if
	 * that throws IOException; prepare must have run first. In blue mode it only sets sound and
	 * returns true, even with no service bound.
	 */
	public boolean startWork(boolean SoundOn) {
		if (isLineMode()) {
			mWorkState = WORKING;
			if (fhr != null) {
				fhr.clear();
			}
			try {
				mp3Recorder.startRecording();
			} catch (IOException e) {
				return false;
			}
		} else {
			mWorkState = WORKING;
			if (mConnectService != null) {
				mConnectService.setSoundOn(SoundOn);
			}
		}
		return true;
	}

	public boolean startWork() {
		return startWork(true);
	}

	/**
	 * Line mode drops the recorder and unregisters the headset listener, so prepare is needed
	 * again before the next startWork.
	 */
	public void stopWork() {
		if (mWorkState != WORKING) {
			return;
		}
		if (isLineMode()) {
			mp3Recorder.stopRecording();
			mp3Recorder = null;
			headSetUnit.unregister();
		} else {
			if (mConnectService != null) {
				mConnectService.rest();
			} else {
				Log.w(TAG,
						"stopWork || you have not connected or you have been invoke the destroy method");

			}

		}
		mWorkState = STOPED;
		this.isConnectedAndReaded = false;
	}

	public void startRecording() {
		startRecording(null);
	}

	/**
	 * In line mode only the file name is set, because the recorder is already running from
	 * startWork; in blue mode the path and notification go to the service.
	 */
	public void startRecording(@NonNull Notification notification) {

		if (isLineMode()) {
			mp3Recorder.setFileName(filePath);
		} else {
			if (mConnectService != null) {
				mConnectService.recordStart(filePath, notification);
			} else {
				Log.w(TAG,
						"startRecording || you have not connected or you have been invoke the destroy method");

			}
		}
	}

	/**
	 * In blue mode the WAV path is reported right after recordFinished, and it requires
	 * mFinishCallback to be set.
	 */
	public void stopRecording() {
		if (isLineMode()) {
			mp3Recorder.stopRecording();
		} else {
			if (mConnectService != null) {
				mConnectService.recordFinished();
				if (mFinishCallback != null) {
					mFinishCallback.onFinish(mConnectService.getWavFile()
							.getAbsolutePath());
				}
			} else {
				Log.w(TAG,
						" stopRecording || you have not connected or you have been invoke the destroy method");

			}

		}
	}

	public void setSoundOn(boolean soundOn) {
		if (mConnectService != null) {
			mConnectService.setSoundOn(soundOn);
		}
	}

	/**
	 * 蓝牙设备数据读取超时，则处于假死状态
	 */
	public boolean isDataReadTimeOut() {
		if (isLineMode()) {
			return false;
		} else {
			if (mConnectService != null) {
				return mConnectService.isDataReadTimeOut();
			}
			return false;
		}

	}

	/**
	 * Requires a bound service, since mConnectService is used directly.
	 */
	public String getWavFilePath() {

		return mConnectService.getWavFile().getAbsolutePath();
	}

	/**
	 * In line mode both writing to a file and recording must be true.
	 */
	public boolean isRecording() {
		if (isLineMode()) {
			if (mp3Recorder == null) {
				return false;
			}
			return mp3Recorder.isWriteFile() && mp3Recorder.isRecording();
		} else {
			if (mConnectService == null) {
				return false;
			}
			return mConnectService.getRecordStatus();
		}
	}

	/**
	 * Does nothing in line mode or before the service is bound; babyWakeUp follows the same rule.
	 */
	public void tocoReset() {
		if (isBlueMode()) {
			if (mConnectService == null) {
				return;
			}
			mConnectService.tocoReset();
		} else {
			return;
		}
	}

	public void babyWakeUp() {
		if (isBlueMode()) {
			if (mConnectService == null) {
				return;
			}
			mConnectService.babyWakeUp();
		} else {
			return;
		}
	}

	/**
	 * Toco is available only on the blue-mode path.
	 */
	public boolean isHaveToco() {
		return isBlueMode();
	}

	/**
	 * Returns null without a device or its name. In the first branch, names starting with JPD300
	 * or LCeFM get an LKNDevice, and any other name gets a JP_100SPDevice seeded with the name and
	 * the blueType from the broadcast.
	 */
	private DeviceConfig getDeviceConfig() {
		if (mBluetoothDevice == null) {
			return null;
		}
		if (mBluetoothDevice.getName() == null) {
			return null;
		}
		if (TextUtils.isEmpty("")||"null".equals("")) {// 如果这个设备没有定义，默认是
																			// JP100SP

			if (mBluetoothDevice.getName().startsWith("JPD300")
					|| mBluetoothDevice.getName().startsWith("LCeFM")) {
				return new LKNDevice();
			}
			JP_100SPDevice SPDevice = new JP_100SPDevice();
			SPDevice.initSerials(mBluetoothDevice.getName(), blueType);
			return SPDevice;
		}

		if (mBluetoothDevice.getName().startsWith("")) {
			JP_100SPDevice SPDevice = new JP_100SPDevice();
			SPDevice.initSerials(mBluetoothDevice.getName(), blueType);
			return SPDevice;
		}

		return null;

	}

	/**
	 * With a 3P device this is true and isBlueMode is false, whatever mode holds.
	 */
	private boolean isLineMode() {
		// Mode.LINE is line and Mode.BLUE is Bluetooth. A 3P device name forces line mode whatever
		// the mode value is.
		if (mode == Mode.LINE || is3PDevice()) {
			return true;
		}
		return false;
	}

	private boolean is3PDevice() {
		if (mBluetoothDevice == null) {
			return false;
		}
		if ("MT Fetal".equals(mBluetoothDevice.getName())
				|| "Fetal Doppler".equals(mBluetoothDevice.getName())) {
			return true;
		}
		return false;
	}

	private boolean isBlueMode() {
		if (mode == Mode.BLUE && (!is3PDevice())) {

			return true;
		}
		return false;
	}

	/**
	 * Requires a bound service; the config is built from the stored device, so connect stores the
	 * device before this can run.
	 */
	private void tryToConnected() {
		mConnectService.setDeviceConfig(getDeviceConfig());
		mConnectService.setBluetoothDevice(mBluetoothDevice);
		mConnectService.setCallback(mBlueServiceCallBack);
		mConnectService.start();
	}

	private void dispServiceState(int mState) {
		switch (mState) {
		// Success is not signalled here but by the first data packet in dispInfor.
		case BaseBluetoothService.BLUETOOTH_CONNECTED:
			break;
		// A connect failure reports onConnectFail(true) and a data failure onConnectFail(false).
		// In both cases the timeout is removed and the service is cancelled.
		case BaseBluetoothService.BLUETOOTH_CONNECTED_FAIL:// 连接超时
		case BaseBluetoothService.BLUETOOTH_DATA_FAIL:// 连接失败
			handler.removeCallbacks(runnable);
			Log.w("DevLog", "Bluetooth connecte fail  " + mState
					+ "  mConnectCallback != null ?"
					+ (ADFetalHeart.this.mConnectCallback != null));
			if (mConnectService != null) {
				mConnectService.cancel();
			}
			if (ADFetalHeart.this.mConnectCallback != null) {
				mConnectCallback
						.onConnectFail(mState == BaseBluetoothService.BLUETOOTH_CONNECTED_FAIL ? true
								: false);

			}
			break;
		case BaseBluetoothService.BLUETOOTH_INTERRUPT_RECONNECTING:// 异常断开
			Log.w("DevLog", "device is out of connected ,we'are tring reconnecte");
			if (mReConnectCallback != null) {
				mReConnectCallback.onRetryConnecting();
			}
			break;
		case BaseBluetoothService.BLUETOOTH_INTERRUPT_RECONNECTED:// 重连成功
			Log.w("DevLog", "we've  reconnected");
			if (mReConnectCallback != null) {
				mReConnectCallback.onRetryConnectedSuccess();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据广播数据中的设备名判断设备能否播放声音
	 */
	public static boolean isDeviceCanPlayVoice(byte[] radioInfo) {
		if (radioInfo == null || radioInfo.length <= 2)
			return true;
		int nextIndex = 1;
		int lengthIndex = 0;
		// 按 长度-类型 结构遍历广播数据，直到类型为 0xFF 的字段
		while (radioInfo[nextIndex] != -1) {
			lengthIndex += (radioInfo[lengthIndex] & 0xFF) + 1;
			nextIndex = lengthIndex + 1;
			if (nextIndex >= radioInfo.length) {
				return true;
			}
		}
		if (radioInfo[lengthIndex] < 8) {
			return true;
		}
		if (nextIndex + 2 >= radioInfo.length) {
			return true;
		}
		byte[] nameByte = new byte[2];
		nameByte[0] = radioInfo[nextIndex + 1];
		nameByte[1] = radioInfo[nextIndex + 2];
		String name = new String(nameByte);
		System.out.println("deviceName:" + name);
		String pattern = "[g-zG-Z]\\d";
		return !name.matches(pattern);
	}

	/**
	 * Unbinds and stops the service and clears the singleton, so later calls need getInstance
	 * again.
	 */
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		runnable = null;
		if (blueServiceBindHelper != null) {
			blueServiceBindHelper.unbindFhrDervice();
			blueServiceBindHelper.stopSerVice();
		}
		instance = null;
	}

	/**
	 * @return 返回胎心和蓝牙信号
	 */
	public FHRInfo getFHRInfo() {
		if (mFHRInfo == null) {
			return null;
		} else {

			if (!checkFhr(mFHRInfo.getFhr()) && errorFixCount < 1
					&& currentFhr != null && currentFhr.getFhr() != 0) {
				Log.w("DevLog", "this is fix..Compatibility is not good ");
				errorFixCount++;
			} else {
				currentFhr = (FHRInfo) mFHRInfo.clone();
				errorFixCount = 0;
			}
			mFHRInfo.clear();
			setValue();
			return currentFhr;
		}

	}

	/**
	 * Counts back-to-back held-back readings; a limit of 1 lets at most one bad value be hidden in
	 * a row.
	 */
	private int errorFixCount;

	private FHRInfo currentFhr;

	/**
	 * Copies the service's BLE signal and BLE flag into the snapshot; the field names differ
	 * between FhrData and LKNfhrData, and any other type is left unchanged.
	 */
	void setValue() {
		if (currentFhr != null) {
			if (currentFhr instanceof FhrData) {
				((FhrData) currentFhr).bleSignValue = mConnectService
						.getBleSign();
				((FhrData) currentFhr).isBle = mConnectService.isBleDevice();
			} else if (currentFhr instanceof LKNfhrData) {
				((LKNfhrData) currentFhr).blueSignValue = mConnectService
						.getBleSign();
				((LKNfhrData) currentFhr).isBle = mConnectService.isBleDevice();
			}
		}
	}

	/**
	 * Valid heart rates lie strictly between 0 and 240, so 240 counts as invalid.
	 */
	private boolean checkFhr(int fhr) {
		if (fhr > 0 && fhr < 240) {
			return true;
		}
		return false;
	}

	/**
	 * In blue mode it sends the request to the service, returning null if the service is unbound;
	 * in every mode it then blocks the calling thread for 200 ms and returns the "SreialNumber"
	 * value stored in the "SREIAL" preferences, or null if none is there.
	 */
	public String GetSerialNumber(final Context context) {
		byte[] GET_Serial = {
				(byte) 0xFE, 0x01, 0x00, 0x0E, 'u', '1', 0x00, 0x00, 0x00,
				'p', 'p',// char cRTL[2]; //pp
				0x00, 0x00, 0x00, };

		if (isBlueMode()) {
			if (mConnectService == null) {
				return null;
			}
			mConnectService.GetSerial(GET_Serial);
		}
		try {
			Thread.sleep(200);
			SharedPreferences preferences = context.getSharedPreferences(
					"SREIAL", Context.MODE_PRIVATE);
			String serialNumber = preferences.getString("SreialNumber", null);
			return serialNumber;
		} catch (Exception e) {

			return null;
		}

	}

}
