/*
 * Holds a version string, single-byte marker constants and two packet lengths for the decoder
 * package.
 */
package com.daltalix.audiodecoder;

public class Constant {

    public final static String Version ="jumper version 1.0";
    public final static byte HEADER1 = (byte) 0x55;
    public final static byte HEADER2 = (byte) 0xAA;
    public final static byte FHR = (byte) 0x03;
    public final static byte SOUND = (byte) 0x09;
    public final static byte CMD = (byte) 0x0A;

    public final static byte FHR_1 = (byte) 0x01;
    public final static byte SOUND_1 = (byte) 0x08;


    /**
     * Lengths are written as sums: 8+2 gives 10, and 6+101 gives 107, the frame size ZJDecoder's
     * WiFi path accepts.
     */
    public final static int FHR_LENGTH = 8+2;
    public final static int SOUND_LENGTH = 6+101;
}
