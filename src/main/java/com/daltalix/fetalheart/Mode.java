package com.daltalix.fetalheart;

public final class Mode {
    /**
     * Bit flags, LINE is 1 and BLUE is 2, so both can be combined in one int.
     */
    public final static int LINE = 1;
    public final static int BLUE = 1 << 1;
}
