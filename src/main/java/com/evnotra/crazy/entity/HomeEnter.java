/*
 * Holds strings for several entries, with paired _thumb and _title fields next to some of them.
 * Each field is public and also has a getter and setter that only read or write it, so direct
 * access and the accessors reach the same state.
 */
package com.evnotra.crazy.entity;

public class HomeEnter {
    public String shiguan;//试管
    public String sg_thumb;//试管图标
    public String sg_title;
    public String shangcheng;//商城
    public String sc_thumb;//商城图标
    public String fuli;//福利
    public String fl_thumb;//福利图标
    public String zhuangjia;
    /**
     * footer_title and assistant have no matching _thumb field.
     */
    public String footer_title;
    public String assistant;
    public String zj_thumb;
    /**
     * haowan has no matching _thumb or _title field.
     */
    public String haowan;

    /**
     * zj_title is declared below these accessors; Java allows members in any order, so the
     * accessors still read and write that field.
     */
    public String getZj_title() {
        return zj_title;
    }

    public void setZj_title(String zj_title) {
        this.zj_title = zj_title;
    }

    /**
     * Shares the zj_ prefix with zj_thumb.
     */
    public String zj_title;

    /**
     * None of these accessors checks, trims or copies anything; null passes through in both
     * directions.
     */
    public String getSg_title() {
        return sg_title;
    }

    public void setSg_title(String sg_title) {
        this.sg_title = sg_title;
    }

    public String getShangcheng() {
        return shangcheng;
    }

    public void setShangcheng(String shangcheng) {
        this.shangcheng = shangcheng;
    }

    public String getShiguan() {
        return shiguan;
    }

    public void setShiguan(String shiguan) {
        this.shiguan = shiguan;
    }

    public String getSc_thumb() {
        return sc_thumb;
    }

    public void setSc_thumb(String sc_thumb) {
        this.sc_thumb = sc_thumb;
    }

    public String getSg_thumb() {
        return sg_thumb;
    }

    public void setSg_thumb(String sg_thumb) {
        this.sg_thumb = sg_thumb;
    }

    public String getZhuangjia() {
        return zhuangjia;
    }

    public void setZhuangjia(String zhuangjia) {
        this.zhuangjia = zhuangjia;
    }

    public String getZj_thumb() {
        return zj_thumb;
    }

    public void setZj_thumb(String zj_thumb) {
        this.zj_thumb = zj_thumb;
    }

    public String getFuli() {
        return fuli;
    }

    public void setFuli(String fuli) {
        this.fuli = fuli;
    }

    public String getFl_thumb() {
        return fl_thumb;
    }

    public void setFl_thumb(String fl_thumb) {
        this.fl_thumb = fl_thumb;
    }

    public String getHaowan() {
        return haowan;
    }

    public void setHaowan(String haowan) {
        this.haowan = haowan;
    }

    public String getAssistant() {
        return assistant;
    }

    public void setAssistant(String assistant) {
        this.assistant = assistant;
    }

    public String getFooter_title() {
        return footer_title;
    }

    public void setFooter_title(String footer_title) {
        this.footer_title = footer_title;
    }
}
