/*
 * Runs the audio decoder for the WiFi link as a bound Android service and records its sound to a
 * wave file. bindMethod creates the decoder, timeout helper, main-thread handler and timer task
 * together. It runs from onCreate and again from the binder, but does work only on the first call.
 * Clients then call start, cancel or rest to drive decoding. recordStart and recordFinished
 * bracket a recording, can move the service into and out of the foreground, and report
 * RECORDING_START or RECORDING_END through the callback. A timer callback calls
 * checkInterruptReconnect, which posts a message when no data has arrived for 4000 ms.
 */
package com.daltalix.coreservice;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.daltalix.audiodecoder.WiFiDecoder;
import com.daltalix.audiodecoder.ZJLosePackageListener;
import com.daltalix.help.Mp3RecordTimeCreater;
import com.daltalix.help.TimeOutHelper;
import com.daltalix.help.TimeScheduleCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 用于读取声音数据及录音功能
 */

@SuppressLint("NewApi")
public class BaseWiFiService extends Service {
  private static final String TAG ="Rowan";
  private static final int   WIFI_BYTE_PARSE = 0x10;
  public static final int    DEFAULT_BLUETOOTH_CONNECT_RETRY = 4;             //默认蓝牙重连次数
  public static final int    BLUETOOTH_CONNECTED_FAIL = -1;                   //重连次数耗尽
  public static final int    MSG_CONNECT_FINISHED = 0x0a;

  /**
   * Status codes passed to BlueServiceCallBack.dispServiceStatus by recordStart and
   * recordFinished.
   */
  public static final int     RECORDING_START = 0x03; //开启录音
  public static final int     RECORDING_END = 0x04;   //关闭录音

  /**
   * Assigned only by getWavFile, which rebuilds it on every call.
   */
  private File mp3File=null;
  BlueServiceCallBack mCallback=null;
  public BaseWiFiService() {
  }
  BluetoothDevice mBtDevice;
  boolean isRecord = false;      //是否正在录音标志位
  public WiFiDecoder mZjDecoder = null;//声音解析器
  /**
   * Base path without extension, set by recordStart; until then it is null, and getWavFile would
   * produce the name "null.wav".
   */
  private String filePath = null;
  /**
   * Changed only through setRetryState and reset to 0 by clearRetryState, together with the two
   * retry counters.
   */
  private  int trueStatus;    //真正的状态
//数据无更新最大等待时间,发送蓝牙重连信号
  private static  final  int MAX_NO_DATA_TIME = 4000;
//最大数据无更下的重连时间
  private static  final  int MAX_NO_DATA_RETRY = 1000*20;
//定时器超时监听
  private TimeOutHelper mTimeOutHelper;
  //处理器
  private SimpleHandler mHandler;
  public int mMaxRetryCount = DEFAULT_BLUETOOTH_CONNECT_RETRY;
  public int mRetryCount = 0;
  private long mLastReConnectTime = 0;
  private boolean isInDelay = false;
  private int mSumRetryCount = 0;
  /**
   * Set when recordStart received a notification, so onUnbind and recordFinished know whether
   * stopForeground is needed.
   */
  private   boolean isHaveNotication;
  Mp3RecordTimeCreater  mp3RecordTimeCreater;//录音定时任务

  /**
   * One binder instance is returned for every bind, so all clients reach the same service object.
   */
  private final LocalBinder localBinder = new LocalBinder();
  @Override
  public IBinder onBind(Intent intent) {
    return localBinder;
  }

  public class LocalBinder extends Binder implements IMyBinder {

    @Override
    public void invokeMethodInMyService() {
      // Safe to call repeatedly, because bindMethod does nothing once the decoder exists.
      bindMethod();
    }

    @Override
    public BaseWiFiService getService() {
      return BaseWiFiService.this;
    }
  }

  public static interface IMyBinder {
    void invokeMethodInMyService();
    BaseWiFiService getService();
  }


  @Override
  public void onCreate() {
    super.onCreate();
    // Creating the helpers here means a client that binds can call start at once.
    bindMethod();
  }

  private void bindMethod() {
    // All helpers are created in one block, so a null decoder means none of them exist yet.
    if (mZjDecoder == null) {
      mZjDecoder = new WiFiDecoder();
      mZjDecoder.setIsWiFi(true);//解密方式改为WiFi
      mZjDecoder.prepare();
      mTimeOutHelper = new TimeOutHelper();
      mHandler = new SimpleHandler(this);
      mp3RecordTimeCreater=new Mp3RecordTimeCreater();
    }
  }

  /**
   * Posts what = -3 to the main-thread handler when the helper reports no read within
   * MAX_NO_DATA_TIME.
   */
  public void  checkInterruptReconnect(){
    if (isReadTimeOut ()){
      Message msg=mHandler.obtainMessage(-3);
      mHandler.sendMessage(msg);
    }
  }

  public  WiFiDecoder getDecodeTools() {
    return mZjDecoder;
  }

  /**
   * No null check here, unlike setSoundOn: the decoder must already exist, so do not call this
   * after onDestroy.
   */
  public void  setOpRate (float opRate) {
    mZjDecoder.setOpRate(opRate);
  }

  public void setSoundOn(boolean soundOn) {
    if (mZjDecoder != null){
      mZjDecoder.setIsVoiceOn(soundOn);
    }
  }
  public void  setLosePageLister(ZJLosePackageListener mLosePageLister) {
    if (mZjDecoder != null){
      mZjDecoder.setZjLosePackageListener(mLosePageLister);
    }
 }
  @Override
  public boolean onUnbind(Intent intent) {
    // Passing true also removes the notification shown by startForeground.
    if (isHaveNotication){
      stopForeground(true);
    }
    return super.onUnbind(intent);
  }
  @Override
  public boolean stopService(Intent intent) {
    return super.stopService(intent);
  }

  static class SimpleHandler extends Handler {
    //弱引用避免内存泄露
    private WeakReference<BaseWiFiService> mRef;

    public SimpleHandler(BaseWiFiService mService) {
      // Bound to the main looper, so messages are handled on the UI thread whatever thread sends
      // them.
      super(Looper.getMainLooper());
      mRef = new WeakReference<BaseWiFiService>(mService);
    }

    @Override
    public void handleMessage(Message msg) {
      // The service is held only weakly; once it is collected, messages are dropped.
      BaseWiFiService mService = mRef.get();
      if (mService == null) {
        return;
      }
      int what = msg.what;
      switch (what) {
        default:

          break;
      }
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after killing it.
    return 2;
  }

  //重置录音,播音状态,一般在连续性录音中使用
  public void  rest (){
    isRecord = false;
    if (mZjDecoder != null) {
      mZjDecoder.stopWork();
    }
    //清理重试状态并取消计时器
    clearRetryState();
    mp3RecordTimeCreater.cancelTimer();
  }

  /**
   * Finishes the wave file, leaves the foreground if recordStart entered it, then tells the
   * callback.
   */
  public void  recordFinished () {
    isRecord = false;
    if (mZjDecoder != null) {
      mZjDecoder.finishRecordWave();
    }
    //关闭通知栏
    if (isHaveNotication) {
      stopForeground(true);
      isHaveNotication = false;

    }
    //通知录音结束
    if (mCallback != null) {
      mCallback.dispServiceStatus(RECORDING_END);
    }
  }

  private boolean isReadTimeOut() {
    return mTimeOutHelper.isDataReadTimeOut(MAX_NO_DATA_TIME);
  }

  //改变重试状态
  private void setRetryState (int status) {
    if (this.trueStatus == status) {
      return;
    }
    this.trueStatus = status;
  }
  //清理重试状态
  private void clearRetryState () {
    trueStatus = 0;
    mRetryCount = 0;
    mSumRetryCount = 0;
  }


  @Override
  public void onDestroy() {
    // From here on the decoder and handler are null, so start, cancel, setOpRate and
    // checkInterruptReconnect must not be called.
    super.onDestroy();
    mHandler = null;
    mCallback = null;
    mZjDecoder.release();
    mZjDecoder = null;
    if (mp3RecordTimeCreater != null) {
      // Detaching the callback and cancelling the timer keep a pending tick from reaching this
      // destroyed service.
      mp3RecordTimeCreater.removeCallback();
      mp3RecordTimeCreater.setTimeScheduleCallBack(null);
      mp3RecordTimeCreater.cancelTimer();
    }
  }

  public void  setBluetoothDevice (BluetoothDevice device) {
    this.mBtDevice = device;
  }

  /**
   * The decoder is started only if it is idle; the last read time is cleared before the timer is
   * set up.
   */
  public void start(){
    if (!mZjDecoder.isWorking()) {
      mZjDecoder.startWork();
    }
    mTimeOutHelper.clearLastReadTime();
    mp3RecordTimeCreater.initTimer();
  }

  public void cancel() {
    mZjDecoder.stopWork();
    clearRetryState();
    mp3RecordTimeCreater.cancelTimer();
  }

  public void setCallback(BlueServiceCallBack  mCallback){
    this.mCallback = mCallback;
  }
  public File getWavFile() {
    mp3File=new File(filePath+".wav");
    return mp3File;
  }

  //录制用声音
  public void recordStart(String path,Notification notification){
    // filePath must be set before beginRecordWave so that getWavFile later matches the recorded
    // file.
    this.filePath=path;
    mZjDecoder.beginRecordWave(filePath);
    isRecord=true;
    if (notification != null) {
      isHaveNotication = true;
      // Foreground id 111 keeps the notification visible while recording; recordFinished or
      // onUnbind removes it.
      startForeground(111, notification);//将service提升到前台
    }
    if (mCallback != null) {
      mCallback.dispServiceStatus(RECORDING_START);
    }

  }


  /**
   * Records without a notification, so the service stays in the background.
   */
  public void recordStart(String path){
    recordStart(path,null);
  }

  public boolean getRecordStatus() {
    return isRecord;
  }

  public static File getVoicePath(){
    // Builds <external storage>/jumper/voice and creates any missing folders; the result of mkdirs
    // is not checked.
    String phoneRootStr = Environment.getExternalStorageDirectory() + File.separator;
    String videoRootStr = phoneRootStr + "jumper" + File.separator;
    String videoPath = videoRootStr + "voice";
    File videoPath_File = new File(videoPath);
    if(!videoPath_File.exists()){
      videoPath_File.mkdirs();
    }
    return videoPath_File;
  }

  //异步接口回调
  static class MyTimeScheduleCallBack implements TimeScheduleCallBack {

    /**
     * A weak reference, so a pending timer does not keep the service alive.
     */
    private WeakReference<BaseWiFiService> weakReference;

    public MyTimeScheduleCallBack(BaseWiFiService changeInforActivity) {
      weakReference = new WeakReference<BaseWiFiService>(changeInforActivity);
    }

    @Override
    public void run(){
      if (weakReference.get() != null) {
        weakReference.get().checkInterruptReconnect();
      }
    }
  }
}
