/*
 * Builds the cache key by appending the uid that SPUtil reads, so each user's cached B-scan setup
 * data is kept apart.
 */
package com.evnotra.crazy.utils.cache;

import android.content.Context;

import com.evnotra.crazy.utils.SPUtil;

/**
 * Keys of the JsonCache entries, per user.
 */
public class CacheKeys {
    /** The uterus and ovary data of the B-scan setup of the logged-in user. */
    public static String getBscanInitDataKey(Context context) {
        return "bscan_init_data_" + new SPUtil(context).getUid();
    }
}
