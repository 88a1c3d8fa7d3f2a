/*
 * An lh reading with its timestamp, plus a mapping from the reading to one of three level codes.
 */
package com.evnotra.crazy.entity;

public class LhEntity implements JsonTag{
    public static final int LH_INVALID = -1;
    public static final int LH_EXIST_VALUES = 1;
    public static final int LH_NEW_VALUES = 2;

    public static final int HIGH = 1;
    public static final int MIDDLE = 2;
    public static final int LOW = 3;
    public int lh;
    public long timestamp;
    public void setLh(int lh) {
        this.lh = lh;
    }

    public LhEntity(int lh, long timestamp) {
        super();
        this.lh = lh;
        this.timestamp = timestamp;
    }
    /**
     * lh up to 10 gives LOW (3), 11 to 35 gives MIDDLE (2), and above 35 gives HIGH (1). For
     * example, 20 maps to MIDDLE and LH_INVALID (-1) maps to LOW. HIGH has the smallest code.
     */
    public int getLevel(){
        return lh <=10 ? LOW : lh <=35 ? MIDDLE : HIGH;
    }

    /**
     * Uses the same thresholds as the instance method, so change both together.
     */
    public static int getLevel(int lh){
        return lh <=10 ? LOW : lh <=35 ? MIDDLE : HIGH;
    }

    @Override
    public String toString() {
        return "LhEntity{" +
                "lh=" + lh +
                ",timestamp=" + timestamp;
    }

}
