/*
 * Turns incoming device bytes into heart-rate results, audio playback and wave recordings on one
 * background thread. For Bluetooth, putData fills a ring buffer, and each DecodeThread cycle pulls
 * one BluetoothData packet parsed through the current DeviceConfig. dataAnalyze then routes
 * heart-rate packets to the listener and audio packets to the speaker, the recorder and the loss
 * listener. For WiFi, putWiFiBytes keeps only the newest frame, which the thread decodes directly.
 * prepare must run before startWork and release, since they use the buffers and audio track it
 * creates.
 */
package com.daltalix.audiodecoder;

import com.daltalix.audioplay.MyAudioTrack8Bit;
import com.daltalix.bytes.RingBuffer;
import com.daltalix.data.BluetoothData;
import com.daltalix.data.FHRInfo;
import com.daltalix.data.FhrByteDataBuffer;
import com.daltalix.device.DeviceConfig;
import com.daltalix.help.CycleThread;
import com.daltalix.record.FileRecord;
import com.luckcome.lmtpdecorder.help.ADPCM;

import java.util.Arrays;

public class ZJDecoder {


    private final static float DEFAULT_OP_RATE = 1.0f;

    private float mOpRate = DEFAULT_OP_RATE;        //默认值



    private RingBuffer mRingBuffer = null;
    private FhrByteDataBuffer mByteDataBuffer = null;
    private DecodeThread mDecodeThread = null;

    private MyAudioTrack8Bit mMyAudioTrack8Bit = null;


    private ZJDecoderListener mZJDecoderListener = null;
    private DeviceConfig mDeviceConfig;
    private ZJLosePackageListener mZjLosePackageListener;
    private ZJLogListener mZjLogListener;
    private boolean isWorking = false;
    private boolean isRecording = false;
    private boolean isVoiceOn = false;
    private int tocoCounter=0;
    private int babyWakeUpCounter=0;
    private FileRecord mFileRecord = null;

    private boolean isWiFiDevice = false;

    /**
     * The WiFi path decodes the frame this field holds once and then clears it until
     * putWiFiBytes supplies the next one.
     */
    private byte[] wifiBytes = new byte[107];


    public ZJDecoder()
    {
    }


    /**
     * 需要在完成所有设置后，调用此操作，准备就绪
     */
    public boolean prepare()
    {
        //ring buffer
        mRingBuffer = new RingBuffer();
        mByteDataBuffer = new FhrByteDataBuffer();
        //AudioTrack
        mMyAudioTrack8Bit = new MyAudioTrack8Bit();
        mMyAudioTrack8Bit.prepareAudioTrack();
        //work
        this.isWorking = false;

        return true;
    }

    /**
     * 开始解析器工作
     */
    public void startWork()
    {
        // prepare must already have created the ring buffer, because putData writes to it as soon
        // as isWorking is set below.
        mDecodeThread = new DecodeThread();
        if(mDecodeThread != null)
        mDecodeThread.start();
        this.isWorking = true;
    }

    public void setDeviceConfig(DeviceConfig config)
    {
        this.mDeviceConfig = config;
        // Changing the config drops bytes that were buffered under the old one, once prepare
        // has created the buffer.
        if(this.mRingBuffer != null)
            this.mRingBuffer.clear();
    }

    public DeviceConfig getDeviceConfig()
    {
        return this.mDeviceConfig;
    }

    public void setIsVoiceOn( boolean isVoiceOn )
    {
        this.isVoiceOn =  isVoiceOn;
    }


    /**
     * 停止工作
     */
    public void stopWork()
    {
        // Recording is finished before isWorking is cleared, because finishRecordWave does nothing
        // once the decoder is not working.
        if(isRecording)
            finishRecordWave();
        this.isWorking = false;
        if(mDecodeThread != null)
        {
            mDecodeThread.cancel();
        }
        mDecodeThread = null;
    }

    /**
     * 解析器完成工作，释放内存
     */
    public void release()
    {
        // Stops any running work first. The audio track is then released without a null check,
        // which relies on an earlier prepare.
        if(isWorking)
            stopWork();
        mByteDataBuffer = null;
        mZJDecoderListener = null;

        //AudioTrack
        mMyAudioTrack8Bit.releaseAudioTrack();
    }

    public boolean isWorking()
    {
        return this.isWorking;
    }


    public void setZjLosePackageListener(ZJLosePackageListener listener)
    {
        this.mZjLosePackageListener = listener;
    }



    public void setZjLogListener(ZJLogListener listener)
    {
        this.mZjLogListener = listener;
    }


    public void putData(byte[] bytes)
    {

        // Bytes are dropped while stopped, and the ring buffer from prepare must exist before this
        // is called.
        if(isWorking)
        {
            mRingBuffer.write(bytes,bytes.length);
        }
    }
    public void putData(byte[] bytes,int offset,int len)
    {

        if(isWorking)
        {
            mRingBuffer.write(bytes,offset,len);
            if(mZjLogListener != null)
            {
                // The copy takes the len bytes from offset on, the bytes buffered.
                byte[] copy = Arrays.copyOfRange(bytes,offset,offset + len);
                mZjLogListener.getData(copy);
            }
        }
    }

    /**
     * 解析每包数据，识别数据类型与分析
     */
    private void dataAnalyze(BluetoothData data)
    {
        // Type 2 packets are parsed into FHRInfo and type 1 packets are decoded to audio; packets
        // of any other type are ignored.
        if(data.dataType == 2)
        {
            // Without a config the packet cannot be parsed, so it is discarded.
            if(this.mDeviceConfig == null)
                return;
            FHRInfo fhrInfo = this.mDeviceConfig.parseResult(data);
            if(mZJDecoderListener != null && fhrInfo != null)
            {
                mZJDecoderListener.fhrDataChanged(fhrInfo);
            }

            // This is a retry countdown: tocoReset(true) adds four, and each later type 2 packet
            // without a reset-success flag subtracts one. At zero the command is resent once with
            // needSetToco false, so the countdown does not restart. For example, the count runs 4,
            // 3, 2, 1, 0 over four packets and then one resend follows; a success flag sets it
            // straight to zero with no resend.
            if (tocoCounter > 0) {
                if (fhrInfo != null && fhrInfo.isTocoResetSuccess()){
                    tocoCounter = 0;
                }else {

                    tocoCounter--;
                    if (tocoCounter == 0) {
                        tocoReset(false);
                    }
                }
            }

            // Uses the same countdown as the reset above for the wake-up command, which babyWakeUp
            // resends once the count reaches zero without a success flag.
            if (babyWakeUpCounter > 0){
                if (fhrInfo != null && fhrInfo.isBabyWakeUpSuccess()){
                    babyWakeUpCounter = 0 ;
                }else{
                    babyWakeUpCounter --;
                    if (babyWakeUpCounter == 0){
                        babyWakeUp(false);
                    }
                }
            }

        }
        else if(data.dataType == 1)
        {
            if(this.mDeviceConfig == null)
                return;
            // The config turns the packet body into audio bytes. Playback reads the first 200 of
            // them, so the result must hold at least that many.
            byte[] dataout = this.mDeviceConfig.adpcm(data.mValue);
            //播放
            if(mMyAudioTrack8Bit != null) {
                if (isVoiceOn) {
                    mMyAudioTrack8Bit.writeAudioTrack(dataout,0,200);
                }
            }
            //录音
            if(isRecording)
            {
                if(mFileRecord != null)
                {
                    mFileRecord.writeWaveData(dataout);
                }
            }
            //丢包统计
            if(mZjLosePackageListener != null)
            mZjLosePackageListener.onPackageCome(data.mValue[data.mValue.length - 1 ]);

        }

    }


    /**
     * 解析每包数据，识别数据类型与分析
     */
    private void dataAnalyzeWiFiData( byte [] data)
    {
        // Only complete 107-byte frames are decoded; null or other lengths are skipped.
        if(data == null || data.length !=107){
            return;
        }
        byte[] dataout = new byte[200];
        // 100 compressed bytes from offset 3; bytes 104-106 are passed to the decoder as parameters
        ADPCM.decodeAdpcm(dataout, 0, data, 3, 100, data[104], data[105] , data[106]);

        if(mMyAudioTrack8Bit != null) {
            //播放
            if (isVoiceOn) {
                mMyAudioTrack8Bit.writeAudioTrack(dataout,0,200);
            }
        }
        //录音
        if(isRecording)
        {
            if(mFileRecord != null)
            {
                mFileRecord.writeWaveData(dataout);
            }
        }

    }

    public void setIsWiFi( boolean isWiFi )
    {
        this.isWiFiDevice =  isWiFi;
    }



        public boolean beginRecordWave(String directPath)
    {
        // Starting a recording clears the ring buffer, so Bluetooth bytes not yet decoded are
        // discarded and the file begins with data that arrives afterwards. Each call opens a new
        // FileRecord.
        if(!isWorking)
            isRecording = false;
        else
        {
            mRingBuffer.clear();
            mFileRecord = new FileRecord();
            mFileRecord.prepareWaveFile(directPath);
            isRecording = true;
        }
        return isRecording;
    }

    /**
     * 结束录音
     */
    public void finishRecordWave()
    {
        if(isWorking)
        {
            if(isRecording)
            {
                // isRecording is cleared before the file is finished so that dataAnalyze stops
                // writing to it; nothing happens once the decoder has stopped.
                if(mFileRecord != null)
                {
                    isRecording = false;
                    mFileRecord.finished();
                }
            }
        }
    }

    public boolean isRecording()
    {
        return this.isRecording;
    }


    private synchronized void setToco()
    {
        // Adds to the countdown instead of resetting it, so two quick calls give eight packets
        // before a resend.
        tocoCounter  = tocoCounter + 4;
    }

    private synchronized void initBabyWakeUpCounter(){
        babyWakeUpCounter  = babyWakeUpCounter + 4;
    }


    public void setLMTPDecoderListener(ZJDecoderListener l)
    {
        this.mZJDecoderListener = l;
    }

    public void tocoReset(boolean needSetToco)
    {
        if (mZJDecoderListener !=null){
            // getDeviceConfig must be non-null whenever a listener is set. The countdown is raised
            // only when the command was actually sent, which requires a listener.
            mZJDecoderListener.sendCommand(getDeviceConfig().getTocoResetCmd());
            if(needSetToco)
                setToco();
        }
    }

    public void GetSerial(byte[] serial)
    {
        if (mZJDecoderListener !=null){
            // The given bytes are sent unchanged as a command.
            mZJDecoderListener.sendCommand(serial);
        }
    }

    public void putWiFiBytes(byte[] in)
    {
        if(isWorking)
        {
            // The frame is replaced, not queued, so if two frames arrive between cycles only the
            // later one is decoded.
            synchronized (this) {
                wifiBytes = in;
            }
        }
    }

    public void babyWakeUp(boolean haveNext)
    {
        if (mZJDecoderListener !=null){
            mZJDecoderListener.sendCommand(getDeviceConfig().getBabyWakeUpCmd());
        }
    }
    //设置回放倍率
    public void setOpRate(final float rate)
    {
        this.mOpRate = rate;
    }

    class DecodeThread extends CycleThread
    {
        @Override
        public void cycle()
        {
            //数据分析
            if(isWiFiDevice) {
                // Each frame is decoded once; the thread sleeps 40 ms when no new frame is waiting.
                byte[] frame;
                synchronized (ZJDecoder.this) {
                    frame = wifiBytes;
                    wifiBytes = null;
                }
                if(frame != null) {
                    dataAnalyzeWiFiData(frame);
                } else {
                    try {
                        sleep(40);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
            else{
                // getData needs the config to parse a packet. A null result is skipped and the
                // next cycle tries again, while an empty buffer leads to a 40 ms pause.
                if(mRingBuffer.canRead())
                {
                    BluetoothData data = mRingBuffer.getData(mDeviceConfig);
                    if(data !=null)
                    {
                        dataAnalyze(data);
                    }
                }
                else
                {
                    //stop
                    try {

                        sleep(40);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
