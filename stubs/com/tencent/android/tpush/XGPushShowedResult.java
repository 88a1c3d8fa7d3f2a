// Stand-in for Tencent XG push's XGPushShowedResult (handed to XGPushBaseReceiver).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
