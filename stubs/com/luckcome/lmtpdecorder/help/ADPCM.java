// Stand-in for the doppler's sound decoder (com.luckcome.lmtpdecorder, backed by the native
// libbluedecode, which can't be had here; names as its callers use them). It decodes 4-bit IMA ADPCM,
// two codes a byte (low nibble first), into 8-bit unsigned PCM, one output byte a code. Each packet
// carries its own starting state: p1 = step index, p2 = high byte of the predicted sample; p3 is the
// packet's sequence number, which the decoding doesn't need.
package com.luckcome.lmtpdecorder.help;

public class ADPCM {

    /** The IMA ADPCM tables (the stand-in doppler encodes with them too). */
    public static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};

    public static final int[] STEP_TABLE = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66,
            73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408,
            449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630,
            9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794,
            32767};

    public static void decodeAdpcm(byte[] out, int outOffset, byte[] in, int inOffset, int len,
                                   byte p1, byte p2, byte p3) {
        int index = Math.min(Math.max(p1 & 0xFF, 0), 88);
        int predicted = p2 << 8;
        int o = outOffset;
        for (int i = 0; i < len; i++) {
            int b = in[inOffset + i] & 0xFF;
            for (int nibble = 0; nibble < 2; nibble++) {
                int code = nibble == 0 ? b & 0x0F : b >> 4;
                int step = STEP_TABLE[index];
                int diff = step >> 3;
                if ((code & 4) != 0) diff += step;
                if ((code & 2) != 0) diff += step >> 1;
                if ((code & 1) != 0) diff += step >> 2;
                predicted += (code & 8) != 0 ? -diff : diff;
                predicted = Math.min(Math.max(predicted, -32768), 32767);
                index = Math.min(Math.max(index + INDEX_TABLE[code], 0), 88);
                out[o++] = (byte) ((predicted >> 8) + 128);
            }
        }
    }
}
