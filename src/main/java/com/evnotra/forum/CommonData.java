/*
 * Shared constants: push topic names formed from HttpUrlParas.PUSH_PREFIX, Intent extra keys, and
 * request codes for activity results.
 */
package com.evnotra.forum;

import com.evnotra.forum.http.HttpUrlParas;

public interface CommonData {
    // Push topics

    public static final String TOPIC_ALL = HttpUrlParas.PUSH_PREFIX + "ALL";
    public static final String TOPIC_ANDROID = HttpUrlParas.PUSH_PREFIX + "ANDROID";

    /**
     * Keys for Intent extras; SendContentActivity reads BOOLEAN to learn whether the app is
     * already running.
     */
    public static class EXTRA {
        public static final String FLAG = "extra_flag";
        public static final String TAG = "extra_tag";
        public static final String BOOLEAN = "extra_boolean";
        public static final String DATA = "extra_data";
        public static final String DATA2 = "extra_data2";
        public static final String DATA3 = "extra_data3";
        public static final String URL = "extra_url";
    }

    /**
     * Request codes, kept distinct so results can be told apart.
     */
    public static class INTENT_TAG {
        // 返回编辑文字的返回码
        public static final int INTENT_EDITTEXT_ACTIVITY = 1000;
        public static final int INTENT_SORTRADIO_ACTIVITY = 1001;
        public static final int INTENT_PLACE_ACTIVITY = 1002;
    }

}
