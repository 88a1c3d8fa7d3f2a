// Stand-in for the OpenIM SDK's Constants (called members only): where the IM keeps its files.
package com.alibaba.mobileim.utility;

import android.os.Environment;

public class Constants {

    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/openim/files";
    public static String thumbRootPath = rootPath + "/thumb";
}
