// Stand-in for Tencent XG push's XGPushRegisterResult (handed to XGPushBaseReceiver).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
