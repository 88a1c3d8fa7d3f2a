/*
 * Static helpers for byte-level framing: joining arrays, additive checksums over a prefix of a
 * buffer, upper-case hex dumps with two digits per byte, and conversion between ints and two-byte
 * pairs. Every method is stateless. The pair conversions read and write the high byte first.
 */
package com.daltalix.bytes;

import java.util.Arrays;

public class ByteHelper {
    
    /**
     * Copies head and then body into one new array. Indexes below head.length read head, and the
     * rest read body shifted back by head.length, so {1,2} plus {3} gives {1,2,3}.
     */
    public static byte[] combineArrays(byte[] head, byte[] body) {
        byte[] result = new byte[head.length + body.length];

        for (int i = 0; i < result.length; i++) {
            result[i] = (i < head.length) ? head[i] : body[i - head.length];
        }
        return result;
    }
 
    /**
     * Sums the first len bytes as unsigned values in a short, which wraps modulo 65536, and
     * returns the sum high byte first. For example, 0xFF + 0x02 = 0x0101 gives {0x01, 0x01}. len
     * must not exceed content.length.
     */
    public static final byte[] checkSum(byte[] content, int len) {
        int i;
        short checkSum = 0;
        for (i = 0; i < len; i++) {
            checkSum += (content[i] & 0xFF);
        }

        byte[] checkSumByte = new byte[2];
        checkSumByte[0] = (byte) ((checkSum >> 8) & 0xFF);
        checkSumByte[1] = (byte) (checkSum & 0xFF);
        return checkSumByte;
    }
    
    /**
     * Uses the same sum but keeps only the low byte, so 0xFF + 0x02 gives 0x01.
     */
    public static final byte checkSumOneByte(byte[] content, int len) {
        int i;
        short checkSum = 0;
        for (i = 0; i < len; i++) {
            checkSum += (content[i] & 0xFF);
        }

        return (byte) (checkSum & 0xFF);
    }
    
    public static String byteToHexString(byte b) {
        StringBuilder sb = new StringBuilder();
        String s = Integer.toHexString(0xFF & b);
        if (s.length() < 2) {
            sb.append(0);
        }
        sb.append(s.toUpperCase());
        return sb.toString();
    }

    public static String bytesToHexString(byte[] src) {
        if(src != null && src.length > 0) {
            return bytesToHexString(src, 0, src.length);
        } 

        return null;
    }
    
    /**
     * end is exclusive. Returns null for a null or empty array, and also when begin is not below
     * end.
     */
    public static String bytesToHexString(byte[] src, int begin, int end) {
        if(src != null && src.length > 0) {
            if (begin >= end) {
                return null;
            }
            
            StringBuilder sb = new StringBuilder();
            int i;
            for (i = begin; i < end; i++) {
                String s = Integer.toHexString(0xFF & src[i]);
                if (s.length() < 2) {
                    sb.append(0);
                }

                sb.append(s.toUpperCase());
            }
            return sb.toString();
        }
        
        return null;
    }
    
    /**
     * Reads src[begin] as the high byte and src[begin + 1] as the low byte, both unsigned, so the
     * result lies between 0 and 65535.
     */
    public static int bytesToInt(byte[] src, int begin) {
        int value;    
        value = (src[begin] & 0xFF) << 8
                 | (src[begin + 1] & 0xFF);
        return value;
    }
    
    /**
     * Keeps only the low 16 bits of i, high byte first. 3600 = 0x0E10 gives {0x0E, 0x10}, which
     * bytesToInt turns back into 3600.
     */
    public static byte[] intToBytes2(int i) {
        byte[] result = new byte[2];
        result[0] = (byte) ((i >> 8) & 0xFF);
        result[1] = (byte) (i & 0xFF);
        return result;
    }
    
    public static void main(String[] args) {
        byte[] src = { (byte) 0x90, (byte) 0x00 };
        bytesToInt(src, 0);
        
        int num = 3600;
        byte[] temp = intToBytes2(num);
        System.out.println(Arrays.toString(temp));
        
        int test = bytesToInt(temp, 0);
        System.out.println(test);
    }
}
