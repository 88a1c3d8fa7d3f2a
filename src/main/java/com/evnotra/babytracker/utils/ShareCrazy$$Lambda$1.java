package com.evnotra.babytracker.utils;

import android.content.Context;

import com.evnotra.babytracker.ui.post.BBSImageBrowerActivity;

import java.util.List;

/**
 * Binds a fixed list and three strings to the ShareAble callback, so the image browser can share
 * without knowing those values.
 */
final class ShareCrazy$$Lambda$1 implements BBSImageBrowerActivity.ShareAble {
    private final List arg$1;
    private final String arg$2;
    private final String arg$3;
    private final String arg$4;

    private ShareCrazy$$Lambda$1(List list, String str, String str2, String str3) {
        this.arg$1 = list;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = str3;
    }

    private static BBSImageBrowerActivity.ShareAble get$Lambda(List list, String str, String str2, String str3) {
        return new ShareCrazy$$Lambda$1(list, str, str2, str3);
    }

    /**
     * Each call builds a new instance; nothing is cached or reused.
     */
    public static BBSImageBrowerActivity.ShareAble lambdaFactory$(List list, String str, String str2, String str3) {
        return new ShareCrazy$$Lambda$1(list, str, str2, str3);
    }

    @Override
    public void share(Context context, String str, int i) {
        // Stored values go first in capture order, then the call-time context, string and int,
        // matching shareFromImageBrowser's parameter order.
        ShareCrazy.shareFromImageBrowser(this.arg$1, this.arg$2, this.arg$3, this.arg$4, context, str, i);
    }
}
