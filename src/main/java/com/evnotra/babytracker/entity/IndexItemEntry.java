/*
 * Describes one card on an index screen. A type code picks which card it is; shared fields hold
 * its title, text, images, url, background and an untyped data payload; and subclasses add
 * per-card fields for the BBT/weight, HCG, photo and thread cards. Static factories build each
 * card with its title and type already set, and some also fill data. compareTo orders a card list
 * by group using the HAPPY type and the hasFinished flag, so setting hasFinished changes where a
 * card lands after sorting.
 */
package com.evnotra.babytracker.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.Antenatal;

import java.util.List;

public class IndexItemEntry implements JsonTag, Comparable<IndexItemEntry> {


    /**
     * Card type codes 1 to 18, each distinct; getType returns one of these for every card built in
     * this class.
     */
    public static final int INDEX_ITEM_TYPE_BBT = 1;
    public static final int INDEX_ITEM_TYPE_WEIGHT = 2;
    public static final int INDEX_ITEM_TYPE_VACCINE = 3;
    public static final int INDEX_ITEM_TYPE_EAT = 4;
    public static final int INDEX_ITEM_TYPE_PHOTO = 5;
    public static final int INDEX_ITEM_TYPE_HCG = 6;
    public static final int INDEX_ITEM_TYPE_CHECK = 7;
    public static final int INDEX_ITEM_TYPE_BABY = 8;
    public static final int INDEX_ITEM_TYPE_WEEKLYCHANGE = 9;
    public static final int INDEX_ITEM_TYPE_DAYLYTIPS = 10;
    public static final int INDEX_ITEM_TYPE_HAPPY = 11;
    public static final int INDEXT_ITEM_TYPE_SHOP = 12;

    public static final int INDEXT_ITEM_THREAD = 13;
    public static final int INDEXT_ITEM_THREAD_HEADER = 14;
    public static final int INDEXT_ITEM_FOOTER_QD = 15;
    public static final int INDEXT_ITEM_BABY_TEACH = 16;
    public static final int INDEXT_ITEM_STORY = 17;
    public static final int INDEXT_ITEM_OTHER = 18;



    /**
     * State codes for BBTWeightIndexItem.state and for HCGIndexItem's prog and hcg states, all of
     * which start at STATE_NEVER.
     */
    public static final int STATE_NEVER = 0;
    public static final int STATE_CURRENT_NOT = 1;
    public static final int STATE_NORMAL = 2;
    public static final int STATE_WARING = 3;

    public int getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(int remoteType) {
        this.remoteType = remoteType;
    }

    private int remoteType;

    private String title;

    private String msg;

    private List<String> imgs;

    private int type;

    private int id;

    public boolean isHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    /**
     * Feeds compareTo: setting it to true moves a non-HAPPY card behind all unfinished ones.
     */
    private boolean hasFinished=false;//是否自适应完成

    public IndexItemEntry() {
    }
    /**
     * Sets only title and type; id, data, imgs and the other fields keep the Java defaults of 0,
     * null or false.
     */
    public IndexItemEntry(String title, int type) {
        super();
        this.title = title;
        this.type = type;
    }

    public Object getData() {
        return data;
    }



    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Untyped payload whose meaning depends on type: an Antenatal, possibly null, for the check
     * card and a boxed drawable resource id for the footer card, so readers must cast to match.
     */
    private Object data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    /**
     * 是否折叠
     */
    private boolean fold=false;

    public boolean isFold() {
        return fold;
    }

    public void setFold(boolean fold) {
        this.fold = fold;
    }

    /**
     * BBT and weight cards share one class and differ only in title and type code; each factory
     * call returns a new instance, so cards are never shared between lists.
     */
    public static BBTWeightIndexItem getBBTIndexCard() {
        return new BBTWeightIndexItem("基础体温",INDEX_ITEM_TYPE_BBT);
    }

    public static BBTWeightIndexItem getWeightIndexCard() {
        return new BBTWeightIndexItem("体重管理",INDEX_ITEM_TYPE_WEIGHT);
    }
    public static HCGIndexItem getHCGIndexCard() {
        return new HCGIndexItem();
    }

    public static PhotoIndexItem getPhotoIndexCard() {
        return new PhotoIndexItem();
    }

    /**
     * The antenatal is stored as is, so this card's data can be null.
     */
    public static IndexItemEntry getCheckIndexCard(@Nullable Antenatal antenatal) {
        IndexItemEntry itemEntry= new IndexItemEntry("产检计划",INDEX_ITEM_TYPE_CHECK);
        itemEntry.setData(antenatal);
        return itemEntry;
    }

    public static IndexItemEntry getQiDaiIndexCard() {
        IndexItemEntry itemEntry= new IndexItemEntry("敬请期待",INDEXT_ITEM_FOOTER_QD);
        // R.drawable.home_future_qidai is autoboxed to an Integer here.
        itemEntry.setData(R.drawable.home_future_qidai);
        return itemEntry;
    }

    /**
     * The thread header carries no data; its title and type are the only content set.
     */
    public static IndexItemEntry getThreadHead() {
        IndexItemEntry itemEntry= new IndexItemEntry("同预产期",INDEXT_ITEM_THREAD_HEADER);
        return itemEntry;
    }

    public static IndexItemEntry getVaccineIndexCard() {
        return new IndexItemEntry("疫苗接种",INDEX_ITEM_TYPE_VACCINE);
    }

    /**
     * Orders the HAPPY card first, then unfinished cards, then finished cards; cards in the same
     * group compare as 0.
     */
    @Override
    public int compareTo(@NonNull IndexItemEntry another) {
        // Ranks are 0 for HAPPY whatever its hasFinished, 1 for unfinished and 2 for finished; for
        // example, a finished HAPPY card (0) against an unfinished vaccine card (1) gives -1.
        int mine = getType()==INDEX_ITEM_TYPE_HAPPY ? 0 : (isHasFinished() ? 2 : 1);
        int theirs = another.getType()==INDEX_ITEM_TYPE_HAPPY ? 0 : (another.isHasFinished() ? 2 : 1);
        // Equal ranks return 0, so a stable sort keeps the incoming order inside each group.
        return mine < theirs ? -1 : (mine == theirs ? 0 : 1);
    }

    /**
     * Holds the values shown on the BBT and weight cards as strings, plus a state code.
     */
    public static class BBTWeightIndexItem extends IndexItemEntry {
        private String recordData;
        private String date;
        private String result;
        /**
         * 数据状态 未记录 不再当前范围 提示
         */
        private int state=STATE_NEVER;

        public BBTWeightIndexItem(String title, int type) {
            super(title, type);
        }

        public String getRecordData() {
            return recordData;
        }

        public void setRecordData(String recordData) {
            this.recordData = recordData;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }


    }

    /**
     * Keeps two readings side by side, prog and hcg, each with its own value, result text and
     * state code; progUnit goes with the prog value.
     */
    public static class HCGIndexItem extends IndexItemEntry {

        private String progValue;


        private String progResult;


        private int progState=STATE_NEVER;


        private String hcgPrecent;

        private String hcgResult;

        private int hcgState=STATE_NEVER;

        public String getProgUnit() {
            return progUnit;
        }

        public void setProgUnit(String progUnit) {
            this.progUnit = progUnit;
        }

        private String progUnit;


        /**
         * Sets type and title after super(), so every HCGIndexItem is an HCG card without needing
         * arguments.
         */
        public HCGIndexItem() {
            super();
            setType(INDEX_ITEM_TYPE_HCG);
            setTitle("HCG孕酮");
        }

        public String getProgValue() {
            return progValue;
        }

        public void setProgValue(String progValue) {
            this.progValue = progValue;
        }

        public String getProgResult() {
            return progResult;
        }

        public void setProgResult(String progResult) {
            this.progResult = progResult;
        }

        public int getProgState() {
            return progState;
        }

        public void setProgState(int progState) {
            this.progState = progState;
        }

        public String getHcgPrecent() {
            return hcgPrecent;
        }

        public void setHcgPrecent(String hcgPrecent) {
            this.hcgPrecent = hcgPrecent;
        }

        public String getHcgResult() {
            return hcgResult;
        }

        public void setHcgResult(String hcgResult) {
            this.hcgResult = hcgResult;
        }

        public int getHcgState() {
            return hcgState;
        }

        public void setHcgState(int hcgState) {
            this.hcgState = hcgState;
        }
    }

    /**
     * photoCount is a long, and hasRecordThisWeek stays false until set.
     */
    public static class PhotoIndexItem extends IndexItemEntry {

        private String lastPhoto;

        private long photoCount;

        private boolean hasRecordThisWeek;

        public String getLastPhoto() {
            return lastPhoto;
        }

        public void setLastPhoto(String lastPhoto) {
            this.lastPhoto = lastPhoto;
        }

        public long getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(long photoCount) {
            this.photoCount = photoCount;
        }

        /**
         * Like HCGIndexItem, this fixes type and title in the constructor.
         */
        public PhotoIndexItem() {
            super();
            setType(INDEX_ITEM_TYPE_PHOTO);
            setTitle("会动的孕肚照");
        }

        public boolean isHasRecordThisWeek() {
            return hasRecordThisWeek;
        }

        public void setHasRecordThisWeek(boolean hasRecordThisWeek) {
            this.hasRecordThisWeek = hasRecordThisWeek;
        }

    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    private String bg_img;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Wraps one PostDetail as a card of type INDEXT_ITEM_THREAD; the post is set only in the
     * constructor and has a getter but no setter.
     */
    public static class ThreadItem extends IndexItemEntry{


        public DynamicPosts.PostDetail getPostdetail() {
            return postdetail;
        }

        private DynamicPosts.PostDetail postdetail;

        public ThreadItem(DynamicPosts.PostDetail postdetail) {
            super();
            setType(INDEXT_ITEM_THREAD);
            setTitle("帖子");
            this.postdetail=postdetail;
        }

    }

}
