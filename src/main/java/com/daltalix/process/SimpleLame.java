package com.daltalix.process;

public class SimpleLame {
    public static void  init( int inSamplerate, int inChannel,int outSamplerate,int outBitrate) {
        // The four-argument form always passes quality 7 to the native init.
        init(inSamplerate, inChannel, outSamplerate, outBitrate, 7);
    }

    public static native void  init( int inSamplerate, int inChannel,int outSamplerate,int outBitrate,int quality);
    public static native int  encode(short[] buffer_l,short[] buffer_r,int samples,byte[] mp3buf);

    public static native int  flush(byte[] mp3buf);

    public static native void close();
}
