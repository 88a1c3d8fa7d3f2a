// Stand-in for the TCMS push SDK's SDKUtils (called member only).
package com.alibaba.tcms.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SDKUtils {

    /** A meta-data value of the app's manifest, or null. */
    public static String getAppMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: no value
        }
        return null;
    }
}
