/*
 * Holds one downloaded sync payload: a pull timestamp plus one list per record kind, each filled
 * from JSON by field name, with lhStrip read from the "lh_strip" key through Gson's
 * SerializedName. A Module takes its own list back out through getDataByModule, so this class
 * never needs to know which module reads which field.
 */
package com.evnotra.babytracker.sync.entity;

import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.db.Emotion;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.FetalMovement;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.LhStrip;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.Ultrasound;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.babytracker.entity.JsonTag;
import com.evnotra.babytracker.sync.base.Module;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 存放需要下载的数据
 */
public class SyncDownloadData implements JsonTag {
    private static final long serialVersionUID = 1L;

    /** 记录的拉取时间 */
    public int pulltime;

    /** 聚合的用户 */
    public List<User> user;

    /** 聚合的孕期数据表 */
    public List<Baby> baby;

    /** 用户的照片 */
    public List<Album> album;

    /** list 聚合的BBT数据 */
    public List<BBT> bbt;

    /** list 聚合的lh_strip数据 */
    @SerializedName("lh_strip")
    public List<LhStrip> lhStrip;

    /** 经期数据 */
    public List<Period> period;

    /** 同房 */
    public List<State> state;

    /** list 聚合的HCG数据 */
    public List<HCG> hcg;

    /** list 聚合的体重数据 */
    public List<Weight> weight;

    /** list 聚合的超声数据 */
    public List<Ultrasound> ultrasound;

    /** list 聚合的胎动数据 */
    public List<FetalMovement> fetalmovement;

    /** list 聚合的胎心数据 */
    public List<FetalHeart> fetalheart;

    /** list 聚合的胎教数据 */
    public List<Antenatal> antenatal;

    /** list 聚合的宝宝照片数据 */
    public List<BabyPhoto> babyphoto;

    /** list 聚合的情绪数据 */
    public List<Emotion> emotion;

    /**
     * 获取module需要的数据
     */
    public List getDataByModule(Module module) {
        // The module decides which list to return, not this class. A null module throws
        // NullPointerException here, and the raw List type passes no element type on to the
        // caller.
        return module.getDownLoadData(this);
    }
}
