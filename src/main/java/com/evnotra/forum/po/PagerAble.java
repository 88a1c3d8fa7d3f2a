/*
 * Generic page of results: data holds one page of items, while count, page and limit place that
 * page within the whole set.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;
import java.util.List;

/**
 *分页数据
 */
public class PagerAble<T> implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int count;// 总数目

    public int page;// 当前是第几页

    public int limit;// 每页显示多少条

    public List<T> data;

}
