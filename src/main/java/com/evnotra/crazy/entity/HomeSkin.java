/*
 * A response holder whose only content is the data object of skin settings; it has getters and no
 * setters, so its values come only from parsing.
 */
package com.evnotra.crazy.entity;

/**
 * 首页皮肤: the skin package's url, when it was last changed and the time it is shown in (seconds).
 */
public class HomeSkin implements JsonTag {
    private static final long serialVersionUID = 1L;

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * The skin fields as the server sends them; the three times are plain int seconds.
     */
    public static class DataEntity implements JsonTag {
        private static final long serialVersionUID = 1L;

        private String skin_url;
        private int update_time;
        private int start_time;
        private int end_time;

        public String getSkin_url() {
            return skin_url;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public int getStart_time() {
            return start_time;
        }

        public int getEnd_time() {
            return end_time;
        }
    }
}
