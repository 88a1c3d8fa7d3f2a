/*
 * Holds one intercourse record for local storage and sync, and maps its stored posture and place
 * codes to display names and images. getPostItem turns the stored posture code into a 1-based item
 * number. getSexPostionName and getSexPositionPic both index with that number and return an empty
 * name or image 0 when it is out of range. The place code is used directly as a 0-based index into
 * SexPlaceView's selected images.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.views.SexItemView;
import com.evnotra.crazy.views.SexPlaceView;

/**
 * One intercourse record: its time, whether it was on a suggested day (type 2) or not (type 1),
 * the posture (post) and the place.
 */
public class Sex implements IDSyncDataInterface {
    /** Posture names, in the order of the posture items 1..12 on the record screen. */
    public static final String[] items = {"姿势1", "姿势2", "姿势3", "姿势4", "姿势5", "姿势6", "姿势7", "姿势8",
            "姿势9", "姿势10", "姿势11", "姿势12"};
    /** Place names, in the order of the place items 1..13 on the record screen. */
    public static final String[] places = {"卧室", "客厅", "浴室", "厨房", "书房", "汽车", "轮船", "地铁", "飞机",
            "自行车", "酒店", "办公室", "野外"};

    private Long id;
    private int date;
    private int type;
    private int like;
    private int post;
    private int place;
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;

    public Sex() {
    }

    public Sex(Long id, int date, int type, int like, int post, int place, int isdelete, int sync_time, int sync_status, int sid, String rid) {
        this.id = id;
        this.date = date;
        this.type = type;
        this.like = like;
        this.post = post;
        this.place = place;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getPost() {
        return post;
    }

    public void setPost(int post) {
        this.post = post;
    }

    public int getPlace() {
        return place;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * The posture item 1..12 of the stored posture: item 3 is stored as 0, items 1 and 2 as
     * themselves and later items one lower.
     */
    private int getPostItem() {
        // For example, stored 0 gives item 3, stored 2 gives item 2 and stored 5 gives item 6.
        // Stored 11 gives 12, the last item, while 12 or more gives an item past the end.
        if (post == 0) {
            return 3;
        } else if (post == 1 || post == 2) {
            return post;
        }
        return post + 1;
    }

    public String getSexPostionName() {
        int item = getPostItem();
        // item - 1 turns the item into an array index. Items outside 1..items.length, such as 13
        // from a stored 12 or anything from a negative code, give an empty name.
        return item >= 1 && item <= items.length ? items[item - 1] : "";
    }

    public int getSexPositionPic() {
        int item = getPostItem();
        // Same bounds check against the image array as in getSexPostionName, returning 0 when no
        // image matches.
        return item >= 1 && item <= SexItemView.SRC_RES.length ? SexItemView.SRC_RES[item - 1] : 0;
    }

    public int getSexPlacePic() {
        // place indexes the array directly from 0, without the posture remapping; negative or
        // too-large codes give 0.
        return place >= 0 && place < SexPlaceView.BACK_RES_SELECTED.length ? SexPlaceView.BACK_RES_SELECTED[place] : 0;
    }
}
