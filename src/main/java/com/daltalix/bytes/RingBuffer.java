/*
 * A fixed-size circular byte buffer: write fills it, and read drains it raw while getData drains
 * it frame by frame. All of these share the rp and wp indices, and one slot is kept empty so that
 * equal indices mean empty. getData only examines bytes starting at rp. It matches a two-byte
 * header and a type byte through DeviceConfig, then confirms that another header follows a fixed
 * frame length later. It then either consumes the frame into a reused BluetoothData or skips ahead
 * to resynchronise.
 */
package com.daltalix.bytes;

import android.util.Log;

import com.daltalix.data.BluetoothData;
import com.daltalix.device.DeviceConfig;

public class RingBuffer {

    private static final int DEFAULT_RING_BUFFER = 4096;
    
    private byte[] buffer;
    private int rp;      // 读取指针
    private int wp;      // 写指针
    private int size;    // 缓存大小

    /**
     * Scratch arrays reused by getData: heads holds the three bytes at rp, and headEnds holds the
     * two bytes where the next header should start.
     */
    byte[] heads = new byte[3];
    byte[] headEnds = new byte[2];

    /**
     * Created on the first matching frame and returned again on every later match, so a caller
     * holding a result sees it overwritten by the next successful getData.
     */
    private BluetoothData mBluetoothData;  
    
    /**
     * Taken by both write methods.
     */
    private final Object mLock = new Object();

    public RingBuffer() {
        this(DEFAULT_RING_BUFFER);
    }

    public RingBuffer(int size) {
        this.size = size;
        this.buffer = new byte[size];
        this.rp = 0;
        this.wp = 0;
    }

    public void clear() {
        this.rp = 0;
        this.wp = 0;
    }

    /**
     * With mode true this returns free bytes; with mode false it returns readable bytes. The two
     * always add up to size - 1. For example, with size 4096, wp 2 and rp 4094 the data wraps,
     * giving 4096 + (2 - 4094) = 4 readable and 4094 - 2 - 1 = 4091 free.
     */
    private int checkSpace(boolean mode) {
        int space = 0;

        if (mode == true) {
            if (this.wp > this.rp) {
                // wp == rp 是清空状态
                // 因此这里少写一个字节，以避免两个状态不能区分
                space = size - this.wp + this.rp - 1;
            } else if (this.wp < this.rp) {
                space = this.rp - this.wp - 1;
            } else {
                space = size  - 1;
            }
        } else {
            if (this.wp > this.rp) {
                space = this.wp - this.rp;
            } else if (this.wp < this.rp) {
                space = size + (this.wp - this.rp);
            } else {
                space = 0;
            }
        }

        return space;
    }

    /**
     * Copies at most len bytes, capped at what is readable, into data from index 0. It advances rp
     * and wraps it at size. Returns the number copied, or 0 when the buffer is empty. data must
     * hold at least that many bytes.
     */
    public int read(byte[] data, int len) {
        //判断还有多少数据可以读
        int space = checkSpace(false);
        if (space == 0) {
            return 0;
        }

        if (len > space) {
            len = space;
        }

        for (int count = 0; count < len; count++) {
            data[count] = this.buffer[this.rp];
            this.rp++;
            // 如果到头部了，那么就直接读取头部的数据
            if (this.rp == this.size) {
                this.rp = 0;
            }
        }

        return len;
    }

    /**
     * Stores as many of the first len bytes of data as fit, drops the rest, and returns how many
     * were stored. A full buffer logs and returns 0, so callers must compare the result with len
     * to detect loss.
     */
    public int write(byte[] data, int len) {
        synchronized (mLock) {
            //判断还有多少数据可以写
            int space = checkSpace(true);
            if (space == 0) {
                Log.e(RingBuffer.class.getSimpleName(), "Buffer overrun. Data will not be written");
                return 0;
            }

            if (len > space) {
                len = space;
            }

            for (int count = 0; count < len; count++) {
                this.buffer[this.wp++] = data[count];
                // 如果到尾部了，那么就直接写到头部
                if (this.wp == this.size) {
                    this.wp = 0;
                }
            }

            return len;
        }
    }

    /**
     * Behaves like the two-argument write but reads from data starting at index start.
     */
    public int write(byte[] data, int start, int len) {
        synchronized (mLock) {
            //判断还有多少数据可以写
            int space = checkSpace(true);
            if (space == 0) {
                Log.e(RingBuffer.class.getSimpleName(), "Buffer overrun. Data will not be written");
                return 0;
            }

            if (len > space) {
                len = space;
            }

            for (int count = 0; count < len; count++) {
                this.buffer[this.wp++] = data[start + count];
                // 如果到尾部了，那么就直接写到头部
                if (this.wp == this.size) {
                    this.wp = 0;
                }
            }

            return len;
        }
    }
    
    /**
     * Returns true only when more than 120 bytes are readable, which covers the 109 bytes getData
     * may look at for a voice frame.
     */
    public boolean canRead() {
        int space = checkSpace(false);
        if (space > 120) {
            return true;
        }
        
        return false;
    }

    //终于可以获取数据了
    public BluetoothData getData(DeviceConfig mDeviceConfig) {
        // Reads ahead of rp without checking the readable count, so a whole frame must already be
        // buffered. A null config returns null and leaves rp unchanged.
        if (mDeviceConfig == null) {
            return null;
        }
        
        // Peeks the three bytes at rp without moving it, wrapping indexes past the end back to the
        // start.
        int startP = this.rp;
        for (int i = 0; i < 3; i++) {
            if (startP + i < this.size) {
                heads[i] = this.buffer[startP + i]; 
            } else {
                heads[i] = this.buffer[startP + i - this.size]; 
            }
        }
        
        // A match needs the header at rp plus a data or voice type byte. Anything else advances rp
        // by one byte, so the next call retries one position later.
        if (mDeviceConfig.isHeader(heads[0], heads[1])) {
            if (mDeviceConfig.isData(heads[2]) || mDeviceConfig.isVoice(heads[2])) {
                if (mBluetoothData == null) {
                    mBluetoothData = new BluetoothData(); 
                }

                if (mDeviceConfig.isData(heads[2])) {

                    // A data frame is 10 bytes long, so the next frame's header must sit at offset
                    // 10. Finding it there is the only check that the frame is complete.
                    for (int i = 0; i < 2; i++) {
                        if (startP + i + 10 < this.size) {
                            headEnds[i] = this.buffer[startP + 10 + i];    
                        } else {
                            headEnds[i] = this.buffer[startP + 10 + i - this.size];
                        }
                    }
                              
                    if (mDeviceConfig.isHeader(headEnds[0], headEnds[1])) {  
                        mBluetoothData.dataType = 2;  
                        
                        // Consumes the 10 frame bytes, header included, into mValue and marks the
                        // result with type 2.
                        for (int i = 0; i < 10; i++) {
                            mBluetoothData.mValue[i] = this.buffer[this.rp++];
                            
                            if (this.rp == this.size) {
                                this.rp = 0;
                            }
                        }

                        return mBluetoothData;   
                    } else {
                        // Without the trailing header, the three matched bytes are skipped and
                        // null is returned, so the search resumes after them.
                        for (int i = 0; i < 3; i++) {
                            this.rp++;
                            
                            if (this.rp == this.size) {
                                this.rp = 0;
                            }
                        }
                    }
                } else {
                                      
                    // Voice frames are 107 bytes long, and the same check looks for the next
                    // header at offset 107.
                    for (int i = 0; i < 2; i++) {
                        if (startP + i + 107 < this.size) {
                            headEnds[i] = this.buffer[startP + 107 + i];           
                        } else {
                            headEnds[i] = this.buffer[startP + 107 + i - this.size];
                        }
                    }

                    if(mDeviceConfig.isHeader(headEnds[0], headEnds[1])) {
                        mBluetoothData.dataType = 1;
                        
                        // Copies all 107 bytes, so mValue must hold at least 107 entries; the
                        // result is marked with type 1.
                        for (int i = 0; i < 107; i++) {
                            mBluetoothData.mValue[i] = this.buffer[this.rp++];

                            if (this.rp == this.size) {
                                this.rp = 0;
                            }
                        }
                        
                        return mBluetoothData;
                    } else {
                        Log.e("Terry", "warning , maybe lost package");

                        for (int i = 0; i < 3; i++) {
                            this.rp++;
                            
                            if (this.rp == this.size) {
                                this.rp = 0;
                            }
                        }
                    }
                }
            } else {
                this.rp++;
                if (this.rp == this.size) {
                    this.rp = 0;
                }
            }
        } else {
            this.rp++;
            if (this.rp == this.size) {
                this.rp = 0;
            }  
        }

        return null;
    }
    
    /**
     * Prints the three bytes as signed values: 0xFE appears as -2, 0xA0 as -96 and 0x01 as 1.
     */
    public static void main(String[] args) {
        byte[] test = { (byte) 0xFE, (byte) 0xA0, (byte) 0x01 };
        byte[] heads = new byte[3];
        
        heads[0] = test[0]; 
        heads[1] = test[1];
        heads[2] = test[2];
        System.out.println(heads[0]);
        System.out.println(heads[1]);
        System.out.println(heads[2]);
        
        
    }

}
