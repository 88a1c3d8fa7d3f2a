/*
 * One page of user results: the `SearchUser` list plus `count`, `page` and `limit` for paging.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * <p/>
 * 发现-人模块的返回结果
 * <p/>
 *
 */
public class SearchUserResult implements JsonTag {

    public List<SearchUser> data;
    public int count;
    public int page;
    public int limit;
}
