/*
 * Holds a province as a name plus its list of cities. Each city has a name and a code; both levels
 * are read-only, and only the city level carries a code.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * A province with its cities (the city picker).
 */
public class District {
    private String name;
    private List<ChildrenBeanX> children;

    public String getName() {
        return name;
    }

    public List<ChildrenBeanX> getChildren() {
        return children;
    }

    public static class ChildrenBeanX {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
