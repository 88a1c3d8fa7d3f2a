// Stand-in for the TCMS push SDK's PushListener: what the app hears from the push service.
package com.alibaba.tcms;

import android.content.Context;

public interface PushListener {

    void onCustomPushData(Context context, String data);

    void onServiceStatus(boolean enabled);

    void onClientIdUpdate(String clientId);
}
