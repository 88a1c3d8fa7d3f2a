/*
 * Holds the community page response: data carries the feed and the followed or recommended users,
 * and FollowList reuses the same user-list type for its own data. Everything is read through
 * getters. Only a feed item's follow flag and placeholder picture can change, so a follow toggle
 * or a chosen placeholder updates that item in place. Every nested class is a JsonTag, so the
 * whole tree is marked Serializable and can travel as one object.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * 社区"姐妹"页: the feed of posts and the sisters the user follows (or is recommended).
 */
public class Sister implements JsonTag {
    private static final long serialVersionUID = 1L;

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements JsonTag {
        private static final long serialVersionUID = 1L;

        /**
         * The feed items as received; each one carries its own type, so one list can mix both
         * kinds.
         */
        private List<FeedflowEntity> feedflow;
        /**
         * The followed users and their count; FollowList's data has this same class.
         */
        private MasterListEntity master_list;

        public List<FeedflowEntity> getFeedflow() {
            return feedflow;
        }

        public MasterListEntity getMaster_list() {
            return master_list;
        }

        public static class FeedflowEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private int tid;
            private int fid;
            private String fname;
            private int uid;
            private String username;
            private String avatar;
            private String title;
            private String sub_title;
            private String thumb_pic;
            private String tags;
            private int digest;
            private int view_count;
            private boolean follow;
            /** 1 已关注的人的动态，2 社区里的好文推荐 */
            private int type;
            /** A placeholder picture picked for a post without one; kept so a row keeps it. */
            private transient int randomImg;

            public int getTid() {
                return tid;
            }

            public int getFid() {
                return fid;
            }

            public String getFname() {
                return fname;
            }

            public int getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getThumb_pic() {
                return thumb_pic;
            }

            public String getTags() {
                return tags;
            }

            public int getDigest() {
                return digest;
            }

            public int getView_count() {
                return view_count;
            }

            public boolean isFollow() {
                return follow;
            }

            /**
             * Lets a follow or unfollow action update this item without reloading the feed; the
             * value first comes from the response.
             */
            public void setFollow(boolean follow) {
                this.follow = follow;
            }

            public int getType() {
                return type;
            }

            public int getRandomImg() {
                return randomImg;
            }

            /**
             * randomImg is transient, so serializing the item drops the picked picture; it comes
             * back as 0 and has to be picked again.
             */
            public void setRandomImg(int randomImg) {
                this.randomImg = randomImg;
            }
        }

        /**
         * follow_count is a separate field from user_list, so it can differ from the list's size.
         */
        public static class MasterListEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private int follow_count;
            private List<UserListEntity> user_list;

            public int getFollow_count() {
                return follow_count;
            }

            public List<UserListEntity> getUser_list() {
                return user_list;
            }

            /**
             * One user shown in the list, with id, name, avatar, description and tags, all
             * read-only.
             */
            public static class UserListEntity implements JsonTag {
                private static final long serialVersionUID = 1L;

                private int uid;
                private String username;
                private String avatar;
                private String desc;
                private String tags;

                public int getUid() {
                    return uid;
                }

                public String getUsername() {
                    return username;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getDesc() {
                    return desc;
                }

                public String getTags() {
                    return tags;
                }
            }
        }
    }
}
