/*
 * Holds one page of a list of T together with its count, page number and limit.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class PagerAble<T> implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int count;
    public int page;
    public int limit;
    public List<T> list;

}
