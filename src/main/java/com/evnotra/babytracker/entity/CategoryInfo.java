/*
 * Wraps the list of story albums; getList returns the field as is, or null if it was never set.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * The story albums.
 */
public class CategoryInfo {
    private List<Category> list;

    public List<Category> getList() {
        return list;
    }
}
