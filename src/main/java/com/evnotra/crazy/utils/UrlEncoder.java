/*
 * Packs the comma-separated module list into a one-entry parameter map under the key modules,
 * sized at one for that single entry.
 */
package com.evnotra.crazy.utils;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 同步下载请求的参数
 */
public class UrlEncoder {

    /** modules：以逗号分隔的要下载的模块 */
    public static Map<String, String> encode(String modules) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put("modules", modules);
        return params;
    }
}
