/*
 * Models one page of timeline results: page, limit and count plus a list of DynamicTimeLineContent
 * entries, each holding an item's ids, counters, text, a single image string and a nested FName
 * for its board. Every field is exposed through getters only, with no setters, and both nested
 * classes are non-static inner classes tied to an enclosing instance.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class DynamicTimeLine {
    private int page;
    private int limit;
    private int count;
    private List<DynamicTimeLineContent> list;

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    public List<DynamicTimeLineContent> getList() {
        return list;
    }

    public class DynamicTimeLineContent {
        private int id;
        private int type;
        private int uid;
        private String field;
        private int dateline;
        private int displayorder;
        private int read_permit;
        private String subject;
        private int replies;
        private int useful;
        private String plan_type;
        private int attachment;
        private String message;
        /**
         * One string, not the list of strings that PostDetail uses for img.
         */
        private String img;
        private FName fname;
        /**
         * An int flag with no boolean helper, so callers compare the number themselves.
         */
        private int is_jump;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public String getField() {
            return field;
        }

        public int getDateline() {
            return dateline;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public int getRead_permit() {
            return read_permit;
        }

        public String getSubject() {
            return subject;
        }

        public int getReplies() {
            return replies;
        }

        public int getUseful() {
            return useful;
        }

        public String getPlan_type() {
            return plan_type;
        }

        public int getAttachment() {
            return attachment;
        }

        public String getMessage() {
            return message;
        }

        public String getImg() {
            return img;
        }

        public int getIs_jump() {
            return is_jump;
        }

        public FName getFname() {
            return fname;
        }

        public class FName {

            private int fid;
            private String name;

            public int getFid() {
                return fid;
            }

            /**
             * Returns the stored name unchanged, unlike the FName in DynamicPosts, which cuts it
             * at the first full-width bracket.
             */
            public String getName() {
                return name;
            }

        }
    }

}
