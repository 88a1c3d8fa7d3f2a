/*
 * Holds a category's id, name and cid, and gives a toString that lists all three.
 */
package com.evnotra.crazy.entity;

public class CategoryItem implements JsonTag
{
    public String category_id;
    public String category_name;
    public String cid;

    @Override
    public String toString()
    {
        return "CategoryItem: [category_id=" + category_id + ",category_name=" + category_name + ",cid=" + cid + "]";
    }

}
