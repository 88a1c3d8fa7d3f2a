/*
 * A response holder with a list of per-check service entries, readable only through getters.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * 产检项目的服务入口: for each check, up to two services (an icon and the page it opens).
 */
public class PrenatalChartService implements JsonTag {
    private static final long serialVersionUID = 1L;

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements JsonTag {
        private static final long serialVersionUID = 1L;

        /**
         * Ties the entry to one check; the a_ and b_ field pairs each give one service's icon and
         * the page it opens.
         */
        private int check_id;
        private String a_icon;
        private String a_url;
        private String b_icon;
        private String b_url;

        public int getCheck_id() {
            return check_id;
        }

        public String getA_icon() {
            return a_icon;
        }

        public String getA_url() {
            return a_url;
        }

        public String getB_icon() {
            return b_icon;
        }

        public String getB_url() {
            return b_url;
        }
    }
}
