/*
 * Limits input to 3 integer and 2 decimal digits, so "36.567" becomes "36.56".
 */
package com.evnotra.crazy.utils;

/**
 * 体温输入：最多3位整数、2位小数
 */
public class InputTextWatcher extends DecimalTextWatcher {

    public InputTextWatcher() {
        super(3, 2);
    }
}
