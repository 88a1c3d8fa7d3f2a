/*
 * Reports whether the device's primary CPU ABI is arm64-v8a.
 */
package com.evnotra.forum.utils;

import android.os.Build;

public class DeviceUtil {
    public static boolean isCpuArm64_v8a() {
        return Build.CPU_ABI.equals("arm64-v8a");
    }
}
