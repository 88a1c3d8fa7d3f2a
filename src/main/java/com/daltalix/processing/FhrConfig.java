/*
 * Groups four public static constants: two integers and two float rates, both 0.55.
 */
package com.daltalix.processing;

public class FhrConfig {
    public static final int ADULT_DISTENCE = 450;

    public static final int BABY_DISTENCE=220;

    public static final float ADULT_GATERATE = 0.55F;

    public static final float FETAL_GATERATE = 0.55F;
}
