/*
 * Splits a payload of length-type-value records and stores each value in a map keyed by its
 * unsigned type byte. parse fills and returns that map, and get and getArray read whatever the
 * last parse left in it.
 */
package com.daltalix.fetalheart.blue.ble;

import android.util.SparseArray;

public class BroadcastHelper {

    private SparseArray<byte[]> map = new SparseArray<>();

    public SparseArray<byte[]> parse(byte[] data) {
        map = new SparseArray<>();
        if (data == null || data.length <= 2) {
            return null;
        }
        int i = 0;
        while (i < data.length) {
            // The length byte counts the type byte plus the data, so bytes 02 01 06 store {06}
            // under type 1 and move i to 3.
            int dataLen = data[i++];
            System.out.println("dataLen: " + dataLen);
            if (dataLen <= 0 || dataLen > data.length - i)
                break;
            byte[] rd = new byte[dataLen - 1];
            System.arraycopy(data, i + 1, rd, 0, rd.length);
            System.out.println("dataType: " + data[i]);
            map.put(data[i] & 0xFF, rd);
            i += dataLen;
        }
        return map;
    }

    public byte[] get(byte type) {

        return map.get(type & 0xff);
    }

    public SparseArray getArray() {
        return map;
    }
}
