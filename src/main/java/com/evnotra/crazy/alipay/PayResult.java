/*
 * Parses the raw Alipay result string by splitting it on ";" and keeping the brace content of the
 * part that starts with the resultStatus prefix. parse must be called before getResultStatus.
 * Until then, or for an empty input, the status is null.
 */
package com.evnotra.crazy.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: the pay call answers "resultStatus={9000};memo={...};result={...}"; parse()
 * reads the status ("9000" = paid).
 */
class PayResult {

    private static final String STATUS_PREFIX = "resultStatus={";

    private final String rawResult;
    private String resultStatus;

    PayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    void parse() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith(STATUS_PREFIX) && part.endsWith("}")) {
                // "resultStatus={9000}" gives "9000"; if several parts match, the last one wins.
                resultStatus = part.substring(STATUS_PREFIX.length(), part.length() - 1);
            }
        }
    }

    String getResultStatus() {
        return resultStatus;
    }
}
