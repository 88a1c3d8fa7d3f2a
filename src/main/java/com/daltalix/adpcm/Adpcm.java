package com.daltalix.adpcm;

public class Adpcm {
    public static native int decode(byte[] data_in, byte[] data_out,int output_offset,float factor);
    public static native int decodec(byte[] data_in, byte[] data_out,int output_offset,float factor);

    static {
        // The static block runs on first use of the class, so any call to decode or decodec needs
        // the native library to be loadable.
        System.loadLibrary("bluedecode");
    }

}
