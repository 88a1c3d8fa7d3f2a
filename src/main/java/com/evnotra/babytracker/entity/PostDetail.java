/*
 * Holds one post page as mostly read-only data: thread fields, the floors in data, best and
 * recommend (all DataEntity), topics, digest info, a sort block, keywords and an activity. The int
 * flags favorite, is_self and zhibo are read as booleans that are true only for 1. favorite can
 * also be set, so a caller can flip it after loading. A DataEntity holds no author details itself.
 * Its author getters look the floor's authorid up in a SparseArray of PostAuthorList.ListEntity
 * that the caller passes in, so that map must exist before the rows are drawn.
 */
package com.evnotra.babytracker.entity;

import android.util.SparseArray;

import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.List;

/**
 * A post (thread) with one page of its floors: the thread's fields, then data = the floors
 * (the first floor is the post itself), the best answer and the recommended floors.
 */
public class PostDetail {
    private int fid;
    private String fname;
    private String ficon;
    private int sortid;
    private int special;
    private String subject;
    private String author;
    private int authorid;
    private int views;
    private int replies;
    private int price;
    private int status;
    private int displayorder;
    private int stopfloor;
    private int rewardfloor;
    /**
     * The thread's starttimefrom and starttimeto are separate from the fields of the same name in
     * ActivityEntity. Nothing here keeps the two pairs in step.
     */
    private long starttimefrom;
    private long starttimeto;
    private int favorite;
    private int is_self;
    private int zhibo;
    private String zhibo_link;
    private String banner;
    private String timeField;
    /**
     * best is a single floor and recommend a separate list. Neither is part of data, and an
     * unfilled best stays null.
     */
    private List<DataEntity> data;
    private DataEntity best;
    private List<DataEntity> recommend;
    private List<Topic.ListBean> topic_list;
    private DigestInfo digest_info;
    /**
     * dynamic_sort is an untyped map from String to Object, so callers must cast each value
     * themselves. Its keys are not fixed here.
     */
    private HashMap<String,Object> dynamic_sort;
    private SortEntity sort;
    private List<Keywords> keywords;
    private ActivityEntity activity;

    public int getFid() {
        return fid;
    }

    public String getFname() {
        return fname;
    }

    public String getFicon() {
        return ficon;
    }

    public int getSortid() {
        return sortid;
    }

    public int getSpecial() {
        return special;
    }

    public String getSubject() {
        return subject;
    }

    public String getAuthor() {
        return author;
    }

    public int getAuthorid() {
        return authorid;
    }

    public int getViews() {
        return views;
    }

    public int getReplies() {
        return replies;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public int getStopfloor() {
        return stopfloor;
    }

    public int getRewardfloor() {
        return rewardfloor;
    }

    public long getStarttimefrom() {
        return starttimefrom;
    }

    public long getStarttimeto() {
        return starttimeto;
    }

    /**
     * setFavorite is the only setter on the thread itself, and isFavorite reads the new value at
     * once. For example, setFavorite(1) makes it true, while setFavorite(0) or setFavorite(2) make
     * it false.
     */
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getZhibo_link() {
        return zhibo_link;
    }

    public String getBanner() {
        return banner;
    }

    public String getTimeField() {
        return timeField;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public DataEntity getBest() {
        return best;
    }

    public List<DataEntity> getRecommend() {
        return recommend;
    }

    public List<Topic.ListBean> getTopic_list() {
        return topic_list;
    }

    public DigestInfo getDigest_info() {
        return digest_info;
    }

    public HashMap<String,Object> getDynamic_sort() {
        return dynamic_sort;
    }

    public SortEntity getSort() {
        return sort;
    }

    public List<Keywords> getKeywords() {
        return keywords;
    }

    public ActivityEntity getActivity() {
        return activity;
    }

    public boolean isFavorite() {

    return favorite == 1;

    }

    public boolean isSelf() {

    return is_self == 1;

    }

    /**
     * isZhibo is true only when zhibo is 1. zhibo_link is held separately and is not checked
     * against the flag.
     */
    public boolean isZhibo() {

    return zhibo == 1;

    }

    public static class DigestInfo {
        private int is_digest;
        private int nuandou;

        public int getIs_digest() {
            return is_digest;
        }

        public int getNuandou() {
            return nuandou;
        }
    }

    /** The kinds of a floor's message parts (MessageEntity.type). */
    public enum MessgeType {
        /**
         * The constants are lowercase, so name() gives exactly img or text. A MessageEntity type
         * compared against name() must match that spelling and case.
         */
        img, text
    }

    public static class DataEntity {
        private int pid;
        private int fid;
        private int authorid;
        private String author;
        private String avatar;
        private String subject;
        private String content;
        /**
         * message is kept as a raw Gson JsonElement rather than a typed list. It can be an array,
         * an object, a primitive or null, so callers must check its kind before reading it, for
         * example as MessageEntity parts.
         */
        private JsonElement message;
        private int timestamp;
        private int floor;
        private int first;
        private int special;
        private int rewardfloor;
        private int post_type;
        private int parent_pid;
        private String toreply_author;
        private int toreply_authorid;
        private int useful;
        private int my_useful;
        private int tape_id;
        private int attachment;
        private String link;
        private String image_url;
        private int image_width;
        private int image_height;
        private List<String> pic_arr;
        /**
         * childlist nests further DataEntity floors, so a floor can carry replies of the same
         * shape. child_posts is a separate count that nothing here keeps equal to the list size.
         */
        private List<DataEntity> childlist;
        private int child_posts;
        private int is_admin;
        private int is_self;
        private int is_player;
        private int from_yunji;
        private int is_hidden;
        /**
         * is_author_hide is a real boolean, unlike the int flags around it, and is_author_hide()
         * returns it directly.
         */
        private boolean is_author_hide;
        /**
         * Each field from imgs to recommend has a setter and a getter, so callers can store
         * per-row values on the floor object itself.
         */
        private String imgs;
        private String mainText;
        private int headType;
        private int footType;
        private boolean timeFlag;
        private boolean recommend;
        private int is_follow;

        public int getPid() {
            return pid;
        }

        public int getFid() {
            return fid;
        }

        public int getAuthorid() {
            return authorid;
        }

        /**
         * setAuthorid changes which entry every author lookup below finds, because they all key on
         * authorid.
         */
        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public JsonElement getMessage() {
            return message;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getFloor() {
            return floor;
        }

        public int getFirst() {
            return first;
        }

        public int getSpecial() {
            return special;
        }

        public int getRewardfloor() {
            return rewardfloor;
        }

        public int getPost_type() {
            return post_type;
        }

        public int getParent_pid() {
            return parent_pid;
        }

        public String getToreply_author() {
            return toreply_author;
        }

        public int getToreply_authorid() {
            return toreply_authorid;
        }

        public int getUseful() {
            return useful;
        }

        public void setUseful(int useful) {
            this.useful = useful;
        }

        public void setMy_useful(int my_useful) {
            this.my_useful = my_useful;
        }

        public int getTape_id() {
            return tape_id;
        }

        public int getAttachment() {
            return attachment;
        }

        public String getLink() {
            return link;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getImage_width() {
            return image_width;
        }

        public int getImage_height() {
            return image_height;
        }

        public List<String> getPic_arr() {
            return pic_arr;
        }

        public List<DataEntity> getChildlist() {
            return childlist;
        }

        public int getChild_posts() {
            return child_posts;
        }

        public int getIs_admin() {
            return is_admin;
        }

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getMainText() {
            return mainText;
        }

        public void setMainText(String mainText) {
            this.mainText = mainText;
        }

        public int getHeadType() {
            return headType;
        }

        public void setHeadType(int headType) {
            this.headType = headType;
        }

        public int getFootType() {
            return footType;
        }

        public void setFootType(int footType) {
            this.footType = footType;
        }

        public boolean isTimeFlag() {
            return timeFlag;
        }

        public void setTimeFlag(boolean timeFlag) {
            this.timeFlag = timeFlag;
        }

        public boolean isRecommend() {
            return recommend;
        }

        public void setRecommend(boolean recommend) {
            this.recommend = recommend;
        }

        /**
         * Each is_ style int flag below becomes true only for exactly 1. For example,
         * setMy_useful(1) makes isMy_useful true, while any other value makes it false.
         */
        public boolean isMy_useful() {

        return my_useful == 1;

        }

        public boolean isSelf() {

        return is_self == 1;

        }

        public boolean isPlayer() {

        return is_player == 1;

        }

        public boolean isFromYunji() {

        return from_yunji == 1;

        }

        public boolean hasHiddened() {

        return is_hidden == 1;

        }

        public boolean is_author_hide() {

        return is_author_hide;

        }

        // what the author list (authorMap, by uid) says of this floor's author

        public List<MedalEntity> getMedal(SparseArray<PostAuthorList.ListEntity> authorMap) {

        // SparseArray.get returns null for an absent key. So a null map, or an authorid not in it,
        // gives null, and callers must handle a null medal list.
        PostAuthorList.ListEntity a = authorMap == null ? null : authorMap.get(authorid);

        return a == null ? null : a.getMedal();

        }

        public String getField(SparseArray<PostAuthorList.ListEntity> authorMap) {

        PostAuthorList.ListEntity a = authorMap == null ? null : authorMap.get(authorid);

        // Returns an empty string both when the author is missing and when the author's field is
        // null, so the result can be shown without a null check.
        return a == null || a.getField() == null ? "" : a.getField();

        }

        public int getIs_follow(SparseArray<PostAuthorList.ListEntity> authorMap) {

        PostAuthorList.ListEntity a = authorMap == null ? null : authorMap.get(authorid);

        // A missing map or author yields 0. That makes an absent author look the same as one whose
        // is_follow is 0.
        return a == null ? 0 : a.getIs_follow();

        }

        public void setIs_follow(int isFollow) {

        this.is_follow = isFollow;

        }

        public int getIs_institution(SparseArray<PostAuthorList.ListEntity> authorMap) {

        PostAuthorList.ListEntity a = authorMap == null ? null : authorMap.get(authorid);

        // Uses the same fallback of 0 when the map or the author is absent.
        return a == null ? 0 : a.getIs_institution();

        }

        public String getInstitution_slogan(SparseArray<PostAuthorList.ListEntity> authorMap) {

        PostAuthorList.ListEntity a = authorMap == null ? null : authorMap.get(authorid);

        // Gives an empty string only when the author is missing. Unlike getField, a present
        // author's slogan is returned as is, without a null check.
        return a == null ? "" : a.getInstitution_slogan();

        }

        /**
         * One part of a floor's message. setContent lets a caller replace the text. isBtn is true
         * only when btn is 1, and btn_content is held separately without being checked against it.
         */
        public static class MessageEntity {
            private String type;
            private String content;
            private String url;
            private String btn_content;
            private int btn;
            private String author;
            private int pid;

            public String getType() {
                return type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUrl() {
                return url;
            }

            public String getBtn_content() {
                return btn_content;
            }

            public String getAuthor() {
                return author;
            }

            public int getPid() {
                return pid;
            }

            public boolean isBtn() {

            return btn == 1;

            }
        }
    }

    /**
     * A named sort block whose options are title and value strings. value stays a string and is
     * never parsed here.
     */
    public static class SortEntity {
        private String name;
        private List<OptionlistEntity> optionlist;

        public String getName() {
            return name;
        }

        public List<OptionlistEntity> getOptionlist() {
            return optionlist;
        }

        public static class OptionlistEntity {
            private String title;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class Keywords {
        private String keyword;
        private String url;
        private String cj_content;

        public String getKeyword() {
            return keyword;
        }

        public String getUrl() {
            return url;
        }

        public String getCj_content() {
            return cj_content;
        }

        /**
         * setCj_content lets a caller replace that text, while keyword and url stay as loaded.
         */
        public void setCj_content(String cj_content) {
            this.cj_content = cj_content;
        }
    }

    /**
     * All the activity times are longs. Only expiration is checked here; starttimefrom and
     * starttimeto are just held.
     */
    public static class ActivityEntity {
        private int tid;
        private String classname;
        private String place;
        private int cost;
        private int number;
        private String attachurl;
        private long starttimefrom;
        private long starttimeto;
        private long expiration;

        public int getTid() {
            return tid;
        }

        public String getClassname() {
            return classname;
        }

        public String getPlace() {
            return place;
        }

        public int getCost() {
            return cost;
        }

        public int getNumber() {
            return number;
        }

        public String getAttachurl() {
            return attachurl;
        }

        public long getStarttimefrom() {
            return starttimefrom;
        }

        public long getStarttimeto() {
            return starttimeto;
        }

        public long getExpiration() {
            return expiration;
        }

        public boolean isActivityExpired() {

        // expiration is scaled by 1000 to compare with System.currentTimeMillis(), and 0 means it
        // never expires. For example, an expiration of 1 becomes 1000 ms, already past, so the
        // result is true. The check is strict, so a value that equals the current millisecond
        // still reads as not expired.
        return expiration != 0 && expiration * 1000L < System.currentTimeMillis();

        }
    }
}
