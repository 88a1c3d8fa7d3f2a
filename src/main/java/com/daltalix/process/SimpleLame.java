package com.daltalix.process;

import standin.nativelib.Lame;

public class SimpleLame {
    public static void  init( int inSamplerate, int inChannel,int outSamplerate,int outBitrate) {
        // The four-argument form always passes quality 7 to the native init.
        init(inSamplerate, inChannel, outSamplerate, outBitrate, 7);
    }

    // The native LAME library can't be had on this host: its calls hand on to its stand-in.
    public static void  init( int inSamplerate, int inChannel,int outSamplerate,int outBitrate,int quality) { Lame.init(inSamplerate, inChannel, outSamplerate, outBitrate, quality); }
    public static int  encode(short[] buffer_l,short[] buffer_r,int samples,byte[] mp3buf) { return Lame.encode(buffer_l, buffer_r, samples, mp3buf); }

    public static int  flush(byte[] mp3buf) { return Lame.flush(mp3buf); }

    public static void close() { Lame.close(); }
}
