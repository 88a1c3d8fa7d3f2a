/*
 * Read-only holder for diet query totals (`diet_query`, `share`, `beyond_per`) and a list of
 * `PandectContent` entries, each with records text, an `int` date and a weekday label. There are
 * no setters, so values can only come from code that writes the private fields directly.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class PregnancyDietPandect {

    private int diet_query;
    private int share;
    private int beyond_per;
    private List<PandectContent> query_list;

    public int getDiet_query() {
        return diet_query;
    }

    public int getShare() {
        return share;
    }

    public int getBeyond_per() {
        return beyond_per;
    }

    /**
     * May be null, because no code here assigns it.
     */
    public List<PandectContent> getQuery_list() {
        return query_list;
    }

    /**
     * An inner class, not static, so every instance is tied to an enclosing
     * `PregnancyDietPandect`.
     */
    public class PandectContent {

        private String records;
        private int date;
        private String week_day;

        public String getRecords() {
            return records;
        }

        public int getDate() {
            return date;
        }

        public String getWeek_day() {
            return week_day;
        }

    }
}
