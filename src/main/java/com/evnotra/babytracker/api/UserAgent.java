/*
 * Builds the user-agent string from the app version name, system version, channel and a caller's
 * suffix, which first passes through TextHelper.nullToEmpty and always follows a space.
 */
package com.evnotra.babytracker.api;

import android.content.Context;

import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.TextHelper;

public final class UserAgent {

    //示例
    //bz-crazy-ios   -    2.3.5 6.1 BZChannelNo-xcl_1415084249849
    public static String buildUserAgent(Context context, String extra) {
        extra = TextHelper.nullToEmpty(extra);
        return "bz-tracker-android-" + NetworkUtil.getVersionName(context) + " "
                + NetworkUtil.getSystemVersion() + " BZChannelNo-"
                + NetworkUtil.getChannel(context) + " " + extra;
    }

}
