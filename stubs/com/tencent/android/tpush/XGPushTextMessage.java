// Stand-in for Tencent XG push's XGPushTextMessage (handed to XGPushBaseReceiver).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
