/*
 * Decodes queued WiFi audio frames on a background thread and sends the output to the speaker and,
 * while recording, to a wave file. Callers run prepare to build the audio track, then startWork to
 * launch DecodeThread and open the queue. putWiFiBytes appends frames only while working, and each
 * cycle takes the oldest frame, decodes it and then removes it. stopWork ends any recording,
 * empties the queue and cancels the thread, and release also frees the audio track. Frames are
 * handled only after setIsWiFi(true), since the cycle does nothing otherwise.
 */
package com.daltalix.audiodecoder;

import com.daltalix.adpcm.Adpcm;
import com.daltalix.audioplay.MyAudioTrack8Bit;
import com.daltalix.device.DeviceConfig;
import com.daltalix.help.CycleThread;
import com.daltalix.record.FileRecord;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WiFiDecoder {


    private final static float DEFAULT_OP_RATE = 1.0f;

    private float mOpRate = DEFAULT_OP_RATE;        //默认值

    private DecodeThread mDecodeThread = null;

    private MyAudioTrack8Bit mMyAudioTrack8Bit = null;

    /**
     * The producer adds and the decode thread reads from this list, so it is wrapped as a
     * synchronized list.
     */
    private List<byte[]> datas = Collections.synchronizedList(new LinkedList<byte[]>());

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

    private byte[] wifiBytes = new byte[107];


    public WiFiDecoder()
    {
    }


    /**
     * 需要在完成所有设置后，调用此操作，准备就绪
     */
    public boolean prepare()
    {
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
        mDecodeThread = new DecodeThread();
        if(mDecodeThread != null)
            mDecodeThread.start();
        // Frames left from an earlier session are dropped here, and putWiFiBytes queues nothing
        // new until isWorking is set on the next line.
        datas.clear();
        this.isWorking = true;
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
        // Recording is closed before isWorking is cleared, because finishRecordWave acts only
        // while the decoder is working.
        if(isRecording)
            finishRecordWave();
        this.isWorking = false;
        datas.clear();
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
        // The audio track is used below without a null check, so prepare must have run before
        // release.
        if(isWorking)
            stopWork();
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


    }
    /**
     * 解析每包数据，识别数据类型与分析
     */
    private void dataAnalyzeWiFiData( byte[] data)
    {
        // Only frames of exactly 104 bytes are decoded, and null or other lengths are dropped
        // silently. Each accepted frame yields a 200-byte buffer that is shared by playback and
        // recording.
        if(data == null || data.length !=104){
            return;
        }
        byte[] dataout = new byte[200];
        Adpcm.decodec(data, dataout, 0, 1 );

        if(mMyAudioTrack8Bit != null) {
            //播放
            if (isVoiceOn) {
                // Playback is skipped while voice is off, but the recorder below still receives
                // the same decoded bytes.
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
        // Recording can begin only on a working decoder; otherwise the flag stays false and false
        // is returned. Each successful call opens a new FileRecord.
        if(!isWorking)
            isRecording = false;
        else
        {
            wifiBytes = null;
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
        // Has no effect once the decoder has stopped or when no file is open. isRecording is
        // cleared before the file is finished so that the decode thread stops writing to it.
        if(isWorking)
        {
            if(isRecording)
            {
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
        tocoCounter  = tocoCounter + 4;
    }

    private synchronized void initBabyWakeUpCounter(){
        babyWakeUpCounter  = babyWakeUpCounter + 4;
    }


    public void setLMTPDecoderListener(ZJDecoderListener l)
    {
        this.mZJDecoderListener = l;
    }



    public void putWiFiBytes(byte[] in)
    {
        // Frames given while stopped are discarded. The array is queued by reference, so changes
        // the caller makes before it is decoded reach the decoder.
        if(isWorking)
        {
            datas.add(in);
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
                byte[] data = null;
                boolean hasData;
                // The size check and the read share the list's lock, so the producer cannot change
                // the list between them.
                synchronized (datas) {
                    hasData = datas.size() != 0;
                    if (hasData)
                        data = datas.get(0);
                }
                if (hasData) {

                    dataAnalyzeWiFiData(data);

                    // Removal comes after decoding and matches by reference. If stopWork cleared
                    // the list in the meantime, nothing is found and the list is left as it is.
                    datas.remove(data);
                    try {

                        // The 10 ms pause follows only a decoded frame; with an empty queue the
                        // cycle returns at once.
                        sleep(10);
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                }

            }
        }
    }

}
