/*
 * One page of diet items, together with the limit, count and page values.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * 饮食指导每一项的实体类模型
 */
public class DietItemModel implements JsonTag {

    public int limit;
    public int count;
    public int page;
    public List<DietItem> list;
}
