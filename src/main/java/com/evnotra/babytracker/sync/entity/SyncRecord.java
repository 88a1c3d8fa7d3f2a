/*
 * Carries the time marks that a pull reports for its last record; only date_ms is documented as
 * milliseconds.
 */
package com.evnotra.babytracker.sync.entity;

import com.evnotra.babytracker.entity.JsonTag;

/**
 * 记录每次拉取后的最后记录时间
 */
public class SyncRecord implements JsonTag {
    public int sync_time;

    public long date_day;

    /**
     * 毫秒值
     */
    public long date_ms;
}
