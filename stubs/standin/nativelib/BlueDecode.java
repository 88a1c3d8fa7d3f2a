// Stand-in for the native libbluedecode behind com.daltalix.adpcm.Adpcm (its two JNI calls; the
// library can't be had here). It hands on to the decoder stand-in of the same library,
// com.luckcome.lmtpdecorder.help.ADPCM: a Bluetooth voice frame (107 bytes) has its 100 ADPCM bytes
// from byte 3 and its state in bytes 104-106; a WiFi packet (104 bytes) has them from byte 0 and in
// bytes 100-102. The output is scaled by factor around the silent level 128.
package standin.nativelib;

import com.luckcome.lmtpdecorder.help.ADPCM;

public class BlueDecode {

    public static int decode(byte[] dataIn, byte[] dataOut, int outputOffset, float factor) {
        ADPCM.decodeAdpcm(dataOut, outputOffset, dataIn, 3, 100, dataIn[104], dataIn[105], dataIn[106]);
        return scale(dataOut, outputOffset, factor);
    }

    public static int decodec(byte[] dataIn, byte[] dataOut, int outputOffset, float factor) {
        ADPCM.decodeAdpcm(dataOut, outputOffset, dataIn, 0, 100, dataIn[100], dataIn[101], dataIn[102]);
        return scale(dataOut, outputOffset, factor);
    }

    private static int scale(byte[] out, int offset, float factor) {
        if (factor != 1f) {
            for (int i = offset; i < offset + 200; i++) {
                int v = Math.round(((out[i] & 0xFF) - 128) * factor);
                out[i] = (byte) (Math.min(Math.max(v, -128), 127) + 128);
            }
        }
        return 200;
    }
}
