/*
 * Second FHRInfo sample type, with two heart rate channels, presence flags for each channel, and a
 * 0 to 4 power scale.
 */
package com.daltalix.data;

/**
 * 定义胎心数据结构
 */
public class LKNfhrData implements FHRInfo{
    /**
     * Starts at 0, whereas FhrData's value starts as null.
     */
    public Integer blueSignValue = 0;
    public int fhr1 = 0;
    public int fhr2 = 0;
    public byte toco = 0;
    public byte afm = 0;
    public byte fhrSignal = 0;
    public byte afmFlag = 0;
    public byte fmFlag = 0;
    public byte tocoFlag = 0;
    public byte devicePower = 0;
    public byte isHaveFhr1 = 0;
    public byte isHaveFhr2 = 0;
    public byte isHaveToco = 0;
    public byte isHaveAfm = 0;
    public boolean isBle;//用于标记蓝牙与wifi

    @Override
    public int getFhr() {
        return fhr1;
    }

    @Override
    public int getToco() {
        return toco;
    }

    @Override
    public int getDevicePower() {
        // Scales 0 to 4 to a percentage: 3 gives 75 and 4 gives 100.
        return (int) ((devicePower * 1.0F / 4) * 100);
    }

    @Override
    public int getRealDevicePower() {
        return devicePower;
    }

    @Override
    public void clear() {
        fhr1 = 0;
        toco = 10;
    }

    /**
     * Returns the concrete type, so callers need no cast; the copy is shallow.
     */
    @Override
    public LKNfhrData clone() {
        try {
            return (LKNfhrData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }

    @Override
    public  Integer getBlueSignValue() {
        return blueSignValue;
    }

    @Override
    public boolean isBle() {
        return isBle;
    }

    @Override
    public boolean isBabyWakeUpSuccess() {
        // Always true, whatever the fields hold; isTocoResetSuccess behaves the same way.
        return true;
    }

    @Override
    public boolean isTocoResetSuccess() {
        return true;
    }
}
