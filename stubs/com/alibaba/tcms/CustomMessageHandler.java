// Stand-in for the TCMS push SDK's CustomMessageHandler: handles push messages of the app's own types.
package com.alibaba.tcms;

import android.content.Context;

public interface CustomMessageHandler {

    void handleMessage(Context context, int type, String data);
}
