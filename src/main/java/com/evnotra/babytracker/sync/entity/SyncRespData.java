/*
 * Pairs a module name with the latest sync record returned for it. Its toString relies on
 * SyncRecord's inherited toString, which prints no field values.
 */
package com.evnotra.babytracker.sync.entity;

import com.evnotra.babytracker.entity.JsonTag;

/**
 * 同步返回的数据格式
 */
public class SyncRespData implements JsonTag {
    /** 模块名 */
    public String module;

    /** 最新同步时间 */
    public SyncRecord record;

    @Override
    public String toString() {
        return "SyncRespData [module=" + module + ", record=" + record + "]";
    }
}
