/*
 * Holds one packet cut out by FhrByteDataBuffer.getBag: a type plus up to 107 raw bytes. checkSum
 * validates FHR packets. The static methods assemble a 27-byte serial frame across several reads,
 * then save bytes 14 to 26 as a string in SharedPreferences.
 */
package com.daltalix.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class BluetoothData {
    public class DataType {
        public static final int TYPE_NONE = 0x00;
        public static final int TYPE_SOUND = 0x01;
        public static final int TYPE_FHR = 0x02;
    }


    public static final String PREFERENCE_NAME = "SREIAL";
    /**
     * Static and shared by every caller, so the frame position survives between GetSerial calls
     * and a frame can span several input arrays.
     */
    static  byte[] serial = new byte[27];
    static  int mDataIndex = 0;
    public  int dataType = DataType.TYPE_NONE;
    public byte[] mValue = new byte[107];


    /**
     * Adds bytes 3 to 8 as unsigned values and compares the low 8 bits with byte 9. For example,
     * 0x90 + 0x80 = 0x110 needs byte 9 to be 0x10. Non-FHR packets always fail.
     */
    public boolean checkSum() {
        if (dataType == DataType.TYPE_FHR) {
            int sum = 0;
            for (int i = 3; i < (8 + 1); i++) {
                sum += 0xff & mValue[i];
            }
            sum &= 0xff;
            if ((byte) sum == mValue[9])
                return true;
        }
        return false;
    }


    public static byte[] GetSerial(Context context, byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (mDataIndex == 0) {
                // A frame starts only when 0xfe is followed by 0x01 in the same array, so a 0xfe
                // at the end of a chunk is not taken as a start.
                if (data[i] == (byte) 0xfe && i + 1 < data.length && data[i + 1] == 0x01)
                    serial[mDataIndex++] = data[i];
            } else {
                serial[mDataIndex++] = data[i];
                // Once 27 bytes are stored, the frame is saved and the index is reset. The
                // returned array may be only partly filled.
                if (mDataIndex == 27) {
                    Log.e("@@@@@@", bytes2HexStr(serial));
                    Serial(context, serial);
                    mDataIndex = 0;
                }
            }
        }
        return serial;
    }

    public static void Serial(Context context, byte[] mValue) {
        String data = "";
        // Uses the last 13 bytes of the 27-byte frame, turning each byte into one char.
        data = data + (char) mValue[14] + (char) mValue[15] + (char) mValue[16] + (char) mValue[17] + (char) mValue[18] + (char) mValue[19]
                + (char) mValue[20] + (char) mValue[21] + (char) mValue[22] + (char) mValue[23] + (char) mValue[24] + (char) mValue[25] + (char) mValue[26];
        Log.i("蓝牙数据:", data);
        BluetoothData.putString(context, "SreialNumber", data);
    }


    public static boolean putString(Context context, String key, String values) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, values);
        // commit writes synchronously and returns whether the write succeeded.
        return edit.commit();
    }


    public static String bytes2HexStr(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < bytes.length; i++) {
            String hex = String.format("%02x", bytes[i] & 0xFF);
            sb.append(hex + ", ");
        }
        // Replaces the trailing ", " with "]", so {0x0a, 0xff} becomes "[0a, ff]".
        sb.replace(sb.length() - 2, sb.length(), "]");
        return sb.toString();
    }

}
