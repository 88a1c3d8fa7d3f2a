// Stand-in for the TCMS push SDK's XPushManager. The push service is not here: it reads a message from
// the broadcast that carries it, and has no client id to give.
package com.alibaba.tcms;

import android.content.Intent;

public class XPushManager {

    private static final XPushManager INSTANCE = new XPushManager();

    public static XPushManager getInstance() {
        return INSTANCE;
    }

    public String getMessage(Intent intent) {
        return intent.getStringExtra("data");
    }

    public String getMessageType(Intent intent) {
        return intent.getStringExtra("type");
    }

    public long getMessageId(Intent intent) {
        return intent.getLongExtra("msgId", 0);
    }

    /** No push service, so no client id: a failed result. */
    public TCMResult<String> getClientId() {
        TCMResult<String> result = new TCMResult<String>();
        result.setCode(-1);
        return result;
    }
}
