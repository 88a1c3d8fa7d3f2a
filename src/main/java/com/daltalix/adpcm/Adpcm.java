package com.daltalix.adpcm;

import standin.nativelib.BlueDecode;

public class Adpcm {
    // The native libbluedecode can't be had on this host: both calls hand on to its stand-in.
    public static int decode(byte[] data_in, byte[] data_out,int output_offset,float factor) { return BlueDecode.decode(data_in, data_out, output_offset, factor); }
    public static int decodec(byte[] data_in, byte[] data_out,int output_offset,float factor) { return BlueDecode.decodec(data_in, data_out, output_offset, factor); }

}
