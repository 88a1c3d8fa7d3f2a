/*
 * Wraps one uploaded record of any type T with its module name. Its toString embeds the record's
 * own toString, or prints "null" when no record is set.
 */
package com.evnotra.babytracker.sync.entity;

import com.evnotra.babytracker.entity.JsonTag;

/**
 * 上传数据的数据格式
 * 
 */
public class SyncUploadData<T>  implements JsonTag {
    /** 模块名 */
    public String module;
    
    /** 记录的内容 */
    public T record;

    @Override
    public String toString() {
        return "SyncUploadData [module=" + module + ", record=" + record + "]";
    }
}
