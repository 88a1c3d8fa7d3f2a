// Stand-in for the Alipay payment SDK (PayTask). There is no payment service: every payment comes back
// as cancelled by the user (resultStatus 6001), in the result forms the callers parse. Only a test,
// through setTestPaid(true), makes it come back as paid (resultStatus 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether later payments come back as paid. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    /** The result as "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        Map<String, String> result = payV2(orderInfo, showLoading);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }

    /** The result with the keys resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (testPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "cancelled");
            result.put("result", "");
        }
        return result;
    }
}
