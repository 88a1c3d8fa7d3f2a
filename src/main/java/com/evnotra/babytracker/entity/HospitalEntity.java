/*
 * Holds a read-only list of hospitals, each known only by its title. There is no id field, so a
 * caller can identify a pick only by that text.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * Hospitals to pick from.
 */
public class HospitalEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
