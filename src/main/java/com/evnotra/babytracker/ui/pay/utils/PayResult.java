/*
 * Keeps only the resultStatus entry of a payment answer map; a null map leaves the status null.
 */
package com.evnotra.babytracker.ui.pay.utils;

import java.util.Map;

/**
 * The answer of Alipay's payV2: resultStatus ("9000" paid, "8000" being confirmed, others failed),
 * result and memo.
 */
class PayResult {
    private final String resultStatus;

    PayResult(Map<String, String> result) {
        resultStatus = result == null ? null : result.get("resultStatus");
    }

    String getResultStatus() {
        return resultStatus;
    }
}
