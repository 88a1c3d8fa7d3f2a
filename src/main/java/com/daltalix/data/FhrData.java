/*
 * Mutable fetal heart sample with public fields, filled by the parser and read through FHRInfo.
 * Power is reported as a percentage of a 0 to 7 scale. Status flags count as set only when their
 * value is exactly 1.
 */
package com.daltalix.data;

/**
 * 定义胎心数据结构
 */

public class FhrData implements FHRInfo{
    /**
     * No initializer, so getBlueSignValue returns null until this is set.
     */
    public Integer bleSignValue;
    public int fhr1 = 0;
    /**
     * Signed byte, so a raw value above 127 comes out of getToco as a negative number.
     */
    public byte toco = 0;
    public byte fm = 0;
    public byte afm = 0;
    public byte afmFlag = 0;
    public byte hardVersionCode = 0;
    public byte devicePower = 0;
    public byte isHaveVolumeControl = 0;
    public byte isHaveToco = 0;
    public byte isTocoToZeroSuccess = 0;
    public byte isWakeUpSuccess    =       0;
    public byte Volume=0;
    public boolean isBle;//用于标记蓝牙与wifi


    public FhrData() {
    }


    public FhrData(int fhr, byte toco) {
        this.fhr1 = fhr;
        this.toco = toco;
    }

    @Override
    public String toString() {
        return "FhrData{" +
                "fhr1=" + fhr1 +
                ", toco=" + toco +
                ", fm=" + fm +
                ", afm=" + afm +
                ", afmFlag=" + afmFlag +
                ", hardVersionCode=" + hardVersionCode +
                ", devicePower=" + devicePower +
                ", isHaveVolumeControl=" + isHaveVolumeControl +
                ", isHaveToco=" + isHaveToco +
                ", isTocoToZeroSuccess=" + isTocoToZeroSuccess +
                ", isWakeUpSuccess=" + isWakeUpSuccess +
                ", Volume=" + Volume +
                '}';
    }

    @Override
    public int getFhr() {
        return fhr1;
    }

    @Override
    public int getToco() {
        return toco;
    }

    @Override
    public  boolean isTocoResetSuccess() {
        return  isTocoToZeroSuccess == 1  ;
    }

    @Override
    public boolean isBabyWakeUpSuccess() {
        return isWakeUpSuccess == 1;
    }


    @Override
    public int getDevicePower() {
        // Scales 0 to 7 to a percentage and truncates: 5 gives 71.43, so 71; 7 gives 100.
        return (int) ((devicePower * 1.0F / 7) * 100);
    }

    @Override
    public int getRealDevicePower() {
        return devicePower;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy; every field is a primitive or an Integer. The fallback returns this
            // same instance.
            return super.clone();
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }

    @Override
    public void clear() {
        fhr1 = 0;
        // Only fhr1 and toco are reset, and toco becomes 10, not 0; every other field keeps its
        // value.
        toco = 10;

    }

    @Override
    public Integer getBlueSignValue() {
        return bleSignValue;
    }

    @Override
    public boolean isBle() {
        return isBle;
    }

}
