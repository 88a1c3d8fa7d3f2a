/*
 * Builds 9-byte device commands. Each command has the header 55 aa 0a, five field bytes 3 to 7,
 * and a checksum in byte 8. Every field is 0xff except the one the command sets. Out-of-range
 * values are sent as 0.
 */
package com.daltalix.data;

public class FhrCommandMaker {
    /**
     * Value 0 to 3 goes in byte 4, and byte 5 is fixed at 0x01.
     */
    public static byte[] tocoReset(int number) {
        byte[] result = new byte[9];
        byte jumperNumber=0;
        if(number>3 || number <0){
            jumperNumber=0x00;
        }else {
            jumperNumber=(byte)number;
        }

        result[0] = (byte) 0x55;
        result[1] = (byte) 0xaa;
        result[2] = (byte) 0x0a;
        result[3] = (byte) 0xff;
        result[4] = jumperNumber;
        result[5] = (byte) 0x01;
        result[6] = (byte) 0xff;
        result[7] = (byte) 0xff;
        result[8] = makeSum(result);

        return result;
    }

    /**
     * Value 0 to 7 goes in byte 3.
     */
    public static byte[] fhrVolume(int number) {
        byte[] result = new byte[9];
        byte jumperNumber=0;
        if(number>7 || number <0){
            jumperNumber=0x00;
        }else {
            jumperNumber=(byte)number;
        }

        result[0] = (byte) 0x55;
        result[1] = (byte) 0xaa;
        result[2] = (byte) 0x0a;
        result[3] = jumperNumber;
        result[4] = (byte) 0xff;
        result[5] = (byte) 0xff;
        result[6] = (byte) 0xff;
        result[7] = (byte) 0xff;
        result[8] = makeSum(result);

        return result;
    }

    /**
     * Value 0 to 7 goes in byte 6.
     */
    public static byte[]   alarmVolume(int number) {
        byte[] result = new byte[9];
        byte jumperNumber=0;
        if(number>7 || number <0){
            jumperNumber=0x00;
        }else {
            jumperNumber=(byte)number;
        }

        result[0] = (byte) 0x55;
        result[1] = (byte) 0xaa;
        result[2] = (byte) 0x0a;
        result[3] = (byte) 0xff;
        result[4] = (byte) 0xff;
        result[5] = (byte) 0xff;
        result[6] = jumperNumber;
        result[7] = (byte) 0xff;
        result[8] = makeSum(result);

        return result;

    }

    public static byte[] alarmLevel(int number) {
        byte[] result = new byte[9];
        byte jumperNumber=0;
        // The test is true for every number except 0, so byte 7 is always 0.
        if(number>0 || number <0){
            jumperNumber=0x00;
        }else {
            jumperNumber=(byte)number;
        }

        result[0] = (byte) 0x55;
        result[1] = (byte) 0xaa;
        result[2] = (byte) 0x0a;
        result[3] = (byte) 0xff;
        result[4] = (byte) 0xff;
        result[5] = (byte) 0xff;
        result[6] = (byte) 0xff;
        result[7] = jumperNumber;
        result[8] = makeSum(result);

        return result;


    }

    /**
     * Adds bytes 3 to 7, keeping the low 8 bits. For fhrVolume(3): 3 + 4 × 0xff = 1023, which
     * gives 0xff.
     */
    private static byte makeSum(byte[] result) {
        byte sum = 0;
        int dataLen = result.length - 4;
        for (int i = 0; i < dataLen; i++) {
            sum += result[i + 3] & 0xff;
        }
        return sum;
    }
}
