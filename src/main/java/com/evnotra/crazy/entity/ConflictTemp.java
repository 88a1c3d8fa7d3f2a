/*
 * Holds one conflicting pair of temperatures and records which of the two the user checked.
 */
package com.evnotra.crazy.entity;

/**
 * 同一天本地记录的体温与体温计上传的体温不一致: the user picks which one to keep.
 */
public class ConflictTemp {

    public Long id;
    public int timestamp;
    public double localTemp;
    public double hardwareTemp;
    public boolean isHardwareTempChecked;

    public ConflictTemp(Long id, int timestamp, double localTemp, double hardwareTemp) {
        this.id = id;
        this.timestamp = timestamp;
        this.localTemp = localTemp;
        this.hardwareTemp = hardwareTemp;
    }

    public double getCheckedTemp() {
        // The local reading wins until isHardwareTempChecked is set; it starts false because the
        // constructor never sets it.
        return isHardwareTempChecked ? hardwareTemp : localTemp;
    }
}
