/*
 * Holds a list of topics, each with an id, name and link; the items are Serializable while the
 * holder is not.
 */
package com.evnotra.babytracker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The topics a post can be published under.
 */
public class Topic {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int id;
        private String name;
        private String link;

        /**
         * Fills only id and name, so link stays null for topics built here.
         */
        public ListBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
