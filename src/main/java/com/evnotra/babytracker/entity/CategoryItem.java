/*
 * Holds a food category's two ids and its name, all starting as empty strings so that an absent
 * value reads as "" rather than null; toString prints all three.
 */
package com.evnotra.babytracker.entity;

/**
 * 每一项食物的分类信息
 */
public class CategoryItem implements JsonTag {
    public String category_id = ""; // 分类的id
    public String category_name = ""; // 分类的名称
    public String cid = ""; // 分类的id

    @Override
    public String toString() {
        return "CategoryItem: [category_id=" + category_id + ",category_name=" + category_name + ",cid=" + cid + "]";
    }

}
