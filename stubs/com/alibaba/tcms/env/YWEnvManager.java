// Stand-in for the TCMS SDK's YWEnvManager: keeps the chosen server environment (no server is here).
package com.alibaba.tcms.env;

import android.content.Context;

public class YWEnvManager {

    private static YWEnvType env = YWEnvType.ONLINE;

    public static void prepare(Context context, YWEnvType type) {
        env = type;
    }

    public static YWEnvType getEnv() {
        return env;
    }
}
