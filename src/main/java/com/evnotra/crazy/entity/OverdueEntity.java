/*
 * Holds a list of items, each with an id and two long time values, plus an error_code from the
 * response.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class OverdueEntity implements JsonTag {

    public static final long serialVersionUID = 1L;

    public List<OverdueItem> data;
    public int error_code;

    public static class OverdueItem {
        public long time;
        public long dateline;
        public String id;
    }
}
