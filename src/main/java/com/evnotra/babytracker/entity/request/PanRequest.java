/*
 * Builds a request payload entirely in field initializers, so each new instance captures the
 * current time, screen width and device ID, then derives a token from them.
 */
package com.evnotra.babytracker.entity.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.JsonTag;
import com.evnotra.babytracker.utils.Md5Utils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

public class PanRequest implements JsonTag {

    private long    appid     = 3356737536l;
    private long    adbarid  = 1527980032l;
    private long    time     = System.currentTimeMillis();
    private int     width  = DisplayUtils.getScreenWidth();
    /**
     * Height is a fixed fraction of screen width, truncated by the cast: a 1080-pixel width gives
     * 95.29, stored as 95.
     */
    private int     height = (int) (DisplayUtils.getScreenWidth() * 0.0882353f);
    private int     adnum     = 1;
    private int     device   = 2;
    private int     os      = 2;
    private int     version  = 4;
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String  udid     =((TelephonyManager)TrackerApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    private String  packagename      = "com.evnotra.forum";
    /**
     * appid is a long, so the four values are summed numerically before conversion to text, and
     * the token changes with every construction time.
     */
    private String  token   = Md5Utils.md5(String.valueOf(appid+adbarid+1886581671L+time));

}
