// Stand-in for the Alibaba TAE SDK entry point (AlibabaSDK): hands out its login, cart and item
// services. There is no Taobao service: sign-in fails as cancelled, and trades come back unpaid
// (cancelled) unless a test sets paid orders through setTestPaidOrders.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.ItemService;

import java.util.ArrayList;
import java.util.List;

public class AlibabaSDK {

    private static final Object[] SERVICES = {new LoginService(), new CartService(), new ItemService()};

    /** Null: trades are cancelled. Set only by tests. */
    private static volatile List<Long> testPaidOrders;

    /** For tests only: the orders later trades report as paid; null to have them cancelled again. */
    public static void setTestPaidOrders(List<Long> orders) {
        testPaidOrders = orders == null ? null : new ArrayList<Long>(orders);
    }

    public static List<Long> getTestPaidOrders() {
        return testPaidOrders;
    }

    public static <T> T getService(Class<T> type) {
        for (Object service : SERVICES) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }
}
