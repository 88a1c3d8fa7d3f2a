/*
 * Keeps one process-wide object that binds BaseWiFiService and feeds it fetal-heart packets
 * received over Wi-Fi. initService binds the service; once it connects the service is started and
 * later calls reach it, while before that they do nothing or only log. setByteDatas parses
 * readings from each packet into a shared record that getFHRInfo returns as a clone and then
 * clears, and passes the packet's last 104 bytes to the service's decoder. startWork and stopWork
 * toggle a work state and sound output, the recording methods forward to the service, and
 * onDestroy unbinds and drops the shared instance.
 */
package com.daltalix.fetalheart;

import android.app.Notification;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.daltalix.audiodecoder.WiFiDecoder;
import com.daltalix.coreservice.BaseWiFiService;
import com.daltalix.data.FHRWiFiInfo;
import com.daltalix.fetalheart.line.HeadSetUnit;
import com.daltalix.fetalheart.line.IConfigAudio;
import com.daltalix.fetalheart.line.Mp3Recorder;

import java.io.File;

public class WiFiFetalHeart {
    private Context mContext;
    /**
     * 设备状态 空闲
     */
    private static final int IDEL = 0;
    /**
     * 设备状态 工作中
     */
    private static final int WORKING = 1;
    /**
     * 设备状态 停止
     */
    private static final int STOPED = 2;
    /**
     * 打印标识
     */
    public static final String TAG = "jumper.ADFetalHeart";
    /**
     * Holding the application context keeps the long-lived singleton from retaining an Activity
     * passed in.
     */
    private WiFiFetalHeart(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    private static WiFiFetalHeart instance;

    byte headVol[] = new byte[]{-2, -96, 5};
    /**
     * 工作状态 默认为空闲状态
     */
    private int mWorkState = IDEL;
    /**
     * 音频源类型
     */
    private int mAudioSourceType = 1;

    /**
     * 连接状态
     */
    private int connectedState;
    /**
     * 错误修复次数
     */
    private int errorFixCount;
    /**
     * 录音后的存储位置
     */
    private String filePath;
    /**
     * 录播后的回调
     */
    private FinishCallback mFinishCallback;
    /**
     * 胎心仪的连接类型
     */
    private int mode;
    /**
     * 耳机接口结构体
     */
    private HeadSetUnit headSetUnit;
    /**
     * 连接的蓝牙设备
     */
    private BluetoothDevice mBluetoothDevice;
    private BaseWiFiService mConnectService;

    private MyConn conn;
    private FHRWiFiInfo mFHRInfo, currentFhr;
    private Handler handler = new Handler(Looper.getMainLooper());
    private WiFiDecoder decodeTools;

    private IConfigAudio mConfigAudio = null;

    /**
     * MP3录音
     */
    private Mp3Recorder mp3Recorder;


    public void initService() {
        if (mContext != null) {
            conn = new MyConn();
            // BIND_AUTO_CREATE creates the service if needed, but mConnectService stays null until
            // onServiceConnected runs, so calls made right after this return take the null
            // branches.
            mContext.bindService(new Intent(mContext, BaseWiFiService.class), conn, Context.BIND_AUTO_CREATE);
        }
    }


    private class MyConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mConnectService = ((BaseWiFiService.LocalBinder) service).getService();
            mConnectService.start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    /**
     * Creates the object on the first call only; later context arguments are ignored. After
     * onDestroy clears instance, the next call builds a fresh object that needs initService again.
     */
    public static WiFiFetalHeart getInstance(Context mContext) {
        if (instance == null) {
            instance = new WiFiFetalHeart(mContext);
        }
        return instance;
    }

    /**
     * 设置音频模式
     *
     * @param audioModel
     * @param config
     */
    public void setAudioConfig(int audioModel, IConfigAudio config) {
        this.mAudioSourceType = audioModel;
        this.mConfigAudio = config;
    }


    private boolean isConnectedAndReaded;

    /**
     * 设置数据
     *
     * @param bytes long byte
     */
    public void setByteDatas(byte[] bytes) {
        if (mConnectService != null) {
            decodeTools = mConnectService.getDecodeTools();
            decodeTools.setIsWiFi(true);
            decodeTools.setIsVoiceOn(true);
            decodeWiFiInfo(bytes);
        }
    }

    /**
     * 设置数据
     *
     * @param bytes long byte
     * @param isDecode 是否开启声音
     */
    public void setByteDatas(byte[] bytes, boolean isDecode) {
        if (mConnectService != null) {
            decodeTools = mConnectService.getDecodeTools();
            decodeTools.setIsWiFi(true);
            decodeTools.setIsVoiceOn(isDecode);
            decodeWiFiInfo(bytes);
        }
    }

    /**
     * Reads unsigned values at offsets 15, 19 and 23; masking with 0xFF turns a byte of -1 into
     * 255. The packet must hold at least 24 bytes for these reads and at least 104 for decodeData.
     * Audio reaches the decoder only when fhr1 is non-zero.
     */
    private void decodeWiFiInfo(byte[] bytes) {
        if (mFHRInfo == null) {
            mFHRInfo = new FHRWiFiInfo();
        }
        mFHRInfo.fhr1 = (int) bytes[15] & 0x00FF;
        mFHRInfo.toco = (int) bytes[19] & 0x00FF;
        mFHRInfo.toco1 = (int) bytes[23] & 0x00FF;
        if (mFHRInfo.fhr1 != null && mFHRInfo.fhr1 != 0) {
            decodeData(bytes);
        }
    }

    //末尾104个字节交给解码器
    private void decodeData(byte[] bytes) {
        // Locking on this instance keeps handoffs from different threads from interleaving.
        synchronized (this) {
            byte[] newByte = new byte[104];
            // Example: a 120-byte packet copies indices 16 through 119 into newByte.
            System.arraycopy(bytes, bytes.length - 104, newByte, 0, 104);
            decodeTools.putWiFiBytes(newByte);
        }
    }

    /**
     * 获取胎心值
     *
     * @return
     */
    public FHRWiFiInfo getFHRInfo() {
        // Returns null until the first packet has been parsed.
        if (mFHRInfo == null) {
            return null;
        }
        if (mFHRInfo.fhr1 == null && mFHRInfo.toco == 0x0A) {
            return null;
        }
        // The caller gets the result of clone, taken before clearFHR is called on the shared
        // record that later packets keep writing into.
        currentFhr = (FHRWiFiInfo) mFHRInfo.clone();
        mFHRInfo.clearFHR();
        return currentFhr;
    }


    /**
     * 录播完成后的回调
     *
     * @param mFinishCallback
     */
    public void setFinishCallback(FinishCallback mFinishCallback) {
        this.mFinishCallback = mFinishCallback;
    }


    /**
     * 建议自己设置
     * 设置录播后的存储路径
     *
     * @param filePath
     */
    public void setFile(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 设置录播后的存储路径
     * 目录path
     * 文件名 filename 带后缀
     *
     * @param path
     * @param filename
     */
    public void setFile(String path, String filename) {
        File mfile = new File(path);
        if (!mfile.exists()) {
            mfile.mkdirs();
        }
        // Missing directories are created first. Example: path rec and filename a.wav give the
        // absolute path of rec, the separator, then a.wav.
        filePath = mfile.getAbsolutePath() + File.separator + filename;
    }

    /**
     * 开始工作 胎心监测
     *
     * @param isDecode 是否开启声音
     */
    public boolean startWork(boolean isDecode) {
        // The state changes even without a connected service; only the sound flag needs the
        // service, and the method returns true in every case.
        mWorkState = WORKING;
        if (mConnectService != null) {
            mConnectService.setSoundOn(isDecode);
        }
        return true;
    }

    /**
     * 开始工作 胎心监测
     */
    public boolean startWork() {
        return startWork(true);
    }

    /**
     * 仅仅暂停解码功能
     */
    public void stopWork() {
        // Returns early unless startWork ran, so a second stopWork, or one before any startWork,
        // does nothing.
        if (mWorkState != WORKING) {
            return;
        }
        //1,重置解码数据，使得数据回到初始状态
        if (mConnectService != null) {
            mConnectService.rest();
        } else {
            Log.w(TAG, "stopWork || you have not connected or you have been invoke the destroy method");
        }
        mWorkState = STOPED;
        this.isConnectedAndReaded = false;
    }

    /**
     * 开启录音
     */
    public void startRecording() {
        this.startRecording(null);
    }

    /**
     * 开启录播占用的服务,适合与需要自己定义消息体的用户
     *
     * @param notification
     */
    public void startRecording(@NonNull Notification notification) {
        if (mConnectService != null) {
            // filePath is whatever setFile last stored, or null if setFile was never called.
            mConnectService.recordStart(filePath, notification);
        } else {
            Log.w(TAG, "startRecording || you have not connected or you have been invoke the destroy method");
        }
    }

    /**
     * 仅仅,停止录音
     */
    public void stopRecording() {
        if (mConnectService != null) {
            mConnectService.recordFinished();
            if (mFinishCallback != null) {
                // Reports the path of the service's WAV file rather than the filePath field.
                mFinishCallback.onFinish(mConnectService.getWavFile().getAbsolutePath());
            }
        } else {
            Log.w(TAG, " stopRecording || you have not connected or you have been invoke the destroy method");
        }
    }

    /**
     * 设置声音是否被解码 适用于需要,打开了录音,但是又不需要胎心音波的用户
     *
     * @param voiceOn
     */
    public void setSoundOn(boolean voiceOn) {
        if (mConnectService != null) {
            // Changes sound output without touching mWorkState, unlike startWork.
            mConnectService.setSoundOn(voiceOn);
        }
    }

    /**
     * 获取wav文件getAbsolutePath
     *
     * @return
     */
    public String getWavFilePath() {
        return mConnectService.getWavFile().getAbsolutePath();
    }

    public void onDestroy() {
        if (conn != null) {
            // Unbinds only if initService ran. Clearing instance lets getInstance build a new
            // object, while this one keeps its mConnectService reference.
            mContext.unbindService(conn);
        }
        instance = null;
    }


}
