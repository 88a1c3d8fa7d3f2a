/*
 * Wraps one page of DietItem results together with the count, page and limit values from the
 * reply.
 */
package com.evnotra.crazy.entity;

import com.evnotra.babytracker.entity.DietItem;

import java.util.List;

public class DietItemModel implements JsonTag
{
    public List<DietItem> list;

    // 总条目数
    public int count;
    // 开始页数
    public int page;
    public int limit;
}
