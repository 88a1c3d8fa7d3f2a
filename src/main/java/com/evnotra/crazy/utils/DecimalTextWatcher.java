/*
 * Trims a numeric text field after each edit so it keeps at most maxIntegers digits before the dot
 * and maxDecimals after it; the no-argument form allows 3 and 1.
 */
package com.evnotra.crazy.utils;

import android.text.Editable;

/**
 * 数值输入：最多3位整数、1位小数(体重)
 */
public class DecimalTextWatcher extends SimpleTextWatcher {

    private final int maxIntegers;
    private final int maxDecimals;

    public DecimalTextWatcher() {
        this(3, 1);
    }

    protected DecimalTextWatcher(int maxIntegers, int maxDecimals) {
        this.maxIntegers = maxIntegers;
        this.maxDecimals = maxDecimals;
    }

    /**
     * Only one branch runs per call, and decimals are checked before integers: with limits 3 and
     * 1, "1234" becomes "123", "12.34" becomes "12.3", and "1234.5" becomes "123.5" by cutting
     * integer digits just before the dot.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot < 0) {
            if (text.length() > maxIntegers) {
                s.delete(maxIntegers, text.length());
            }
        } else if (text.length() - dot - 1 > maxDecimals) {
            s.delete(dot + 1 + maxDecimals, text.length());
        } else if (dot > maxIntegers) {
            s.delete(maxIntegers, dot);
        }
    }
}
