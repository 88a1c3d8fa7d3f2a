/*
 * Wraps the followed-sisters list in the same MasterListEntity type that the Sister page's data
 * uses.
 */
package com.evnotra.crazy.entity;

/**
 * 我关注的姐妹
 */
public class FollowList implements JsonTag {
    private static final long serialVersionUID = 1L;

    private Sister.DataEntity.MasterListEntity data;

    public Sister.DataEntity.MasterListEntity getData() {
        return data;
    }
}
