// Stand-in for Tencent XG push's receiver base (XGPushBaseReceiver). The stand-in push service sends
// no broadcast of its own; a delivered intent with the extra EXTRA_CLICKED_CONTENT stands for a tapped
// notification with that custom content.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    /** The custom content (JSON) of a tapped notification, as the stand-in delivers it. */
    public static final String EXTRA_CLICKED_CONTENT = "standin.xg.clicked_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_CLICKED_CONTENT)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra(EXTRA_CLICKED_CONTENT)));
        }
    }

    public abstract void onRegisterResult(Context context, int code, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int code);

    public abstract void onSetTagResult(Context context, int code, String tag);

    public abstract void onDeleteTagResult(Context context, int code, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
