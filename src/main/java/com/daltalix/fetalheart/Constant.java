/*
 * Shared constants: the audio recording sample rate, wired and Bluetooth mode codes 0 and 1, and
 * the two exact device names CheckDeviceThread matches.
 */
package com.daltalix.fetalheart;

public class Constant {
    /**
     * 录音时的采样频率
     */
    public final static int sampleRateInHz = 44100;
    /**
     * 胎心仪连接方式--有线
     */
    public final static int LINE_MODE = 0;
    /**
     * 胎心仪连接方式--蓝牙
     */
    public final static int BlUE_MODE = 1;
    /**
     * 胎心仪设备名称
     */
    public final static String BLUE_DEVICE = "MT Fetal";
    /**
     * 胎心仪设备名称(其他)
     */
    public final static String BLUE_DEVICE_OTHER = "Fetal Doppler";
}
