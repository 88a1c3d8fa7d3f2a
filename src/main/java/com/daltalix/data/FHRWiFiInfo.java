/*
 * Holds one frame's heart rate and contraction values, with copies made by clone.
 */
package com.daltalix.data;

/**
 * Heart rate and contraction values of one WiFi frame.
 */
public class FHRWiFiInfo implements Cloneable {
    public Integer fhr1;
    public int toco;
    public int toco1;

    /** Marks the reading as taken: no heart rate, contraction back to its rest value 10. */
    public void clearFHR() {
        fhr1 = null;
        toco = 0x0A;
    }

    @Override
    public Object clone() {
        // A shallow copy is enough: the fields are ints and an immutable Integer, so the copy and
        // the original change independently.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return this;
        }
    }
}
