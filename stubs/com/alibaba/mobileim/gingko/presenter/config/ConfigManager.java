// Stand-in for the OpenIM SDK's ConfigManager: settings the IM server sends to the app. No IM server
// is here, so none has been sent and each reads as 0.
package com.alibaba.mobileim.gingko.presenter.config;

import android.content.Context;

public class ConfigManager {

    public int getIntConfig(Context context, String key) {
        return 0;
    }
}
