/*
 * Checks MoneyUtil's two formatters. formatAmount turns fen into yuan with two decimals, so 1205
 * gives 12.05 and 20 gives 0.20. formatNumber pads to two decimals and cuts extra digits instead
 * of rounding, so 36.5 gives 36.50 and 3.456 gives 3.45.
 */
package com.evnotra.crazy.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Amounts arrive in fen and record values are shown with two decimals. */
public class MoneyUtilTest {

    @Test
    public void fenAreShownAsYuanWithTwoDecimals() {
        assertEquals("12.05", MoneyUtil.formatAmount(1205));
        assertEquals("0.20", MoneyUtil.formatAmount(20));
    }

    @Test
    public void recordValuesKeepTwoDecimalsWithoutRounding() {
        assertEquals("36.50", MoneyUtil.formatNumber(36.5f));
        assertEquals("3.45", MoneyUtil.formatNumber("3.456"));
    }
}
