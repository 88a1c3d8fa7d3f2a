// Stand-in for the TCMS push SDK's AppPackageListener: told when an app is removed or replaced.
package com.alibaba.tcms.channel;

import android.content.Context;

public interface AppPackageListener {

    void onPackageRemoved(Context context, String packageName);

    void onPackageReplaced(Context context, String packageName);
}
