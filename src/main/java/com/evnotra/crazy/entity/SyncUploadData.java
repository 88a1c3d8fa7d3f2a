/*
 * Pairs a module name with a record of any type T. toString prints record through its own
 * toString, or "null" when it is unset.
 */
package com.evnotra.crazy.entity;

/**
 * 
 * 功能 : 同步要上传的数据
 * 
 */
public class SyncUploadData<T> {

    public String module;
    public T record;

    @Override
    public String toString() {
        return "SyncUploadData [module=" + module + ", record=" + record + "]";
    }
}
