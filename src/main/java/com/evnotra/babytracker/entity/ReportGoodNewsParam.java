/*
 * Request parameters for announcing a birth: the baby's sex, nickname, avatar, birthday and
 * weight, plus the gestational week and the delivery mode, all held as strings. The class extends
 * `PutDynamicParam`, and its constructor fixes the inherited `fid` at 9 and `sortid` at 1, so
 * every instance is tagged for that category. Every other field starts null and is set through its
 * setter. None of the values are checked or converted here, so callers must supply them as text in
 * the expected format.
 */
package com.evnotra.babytracker.entity;

import com.evnotra.babytracker.entity.request.PutDynamicParam;

public class ReportGoodNewsParam extends PutDynamicParam {

    /* fid=9 待产or分娩 */
    private String bb_sex;//性别
    private String bb_name;//小名
    private String bb_avatar;//头像
    private String bb_birthday;//生日
    private String bb_weight;//体重

    private String sc_yunzhou;//孕周
    private String sc_mode;//分娩方式


    // fid = 9 分娩
    public ReportGoodNewsParam() {
        // Presetting the category here means callers never set `fid` or `sortid` themselves for
        // this kind of post.
        setFid(9);//参数固定值fid
        setSortid(1);//参数固定值sortid
    }


    // --------------- getter, setter ------------------------

    public String getBb_sex() {
        return bb_sex;
    }

    public void setBb_sex(String bb_sex) {
        this.bb_sex = bb_sex;
    }

    public String getBb_name() {
        return bb_name;
    }

    public void setBb_name(String bb_name) {
        this.bb_name = bb_name;
    }

    public String getBb_avatar() {
        return bb_avatar;
    }

    public void setBb_avatar(String bb_avatar) {
        this.bb_avatar = bb_avatar;
    }

    public String getBb_birthday() {
        return bb_birthday;
    }

    public void setBb_birthday(String bb_birthday) {
        this.bb_birthday = bb_birthday;
    }

    public String getBb_weight() {
        return bb_weight;
    }

    public void setBb_weight(String bb_weight) {
        this.bb_weight = bb_weight;
    }

    public String getSc_yunzhou() {
        return sc_yunzhou;
    }

    public void setSc_yunzhou(String sc_yunzhou) {
        this.sc_yunzhou = sc_yunzhou;
    }

    public String getSc_mode() {
        return sc_mode;
    }

    public void setSc_mode(String sc_mode) {
        this.sc_mode = sc_mode;
    }
}
