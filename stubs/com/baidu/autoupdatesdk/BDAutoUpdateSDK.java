// Stand-in for Baidu's auto-update SDK (BDAutoUpdateSDK). There is no update service: the check
// finds no new version and reports that it is over.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        if (callback != null) {
            callback.onCheckComplete();
        }
    }
}
