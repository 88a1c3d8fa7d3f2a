/*
 * Holds binding details; all fields have getters except mitao_uid, which only hasBinded reads.
 */
package com.evnotra.crazy.entity;

/**
 * 绑定老公的信息: the invitation url and, once bound, the husband's (mitao) account.
 */
public class BindInfo implements JsonTag {
    private static final long serialVersionUID = 1L;

    private String url;
    private int mitao_uid;
    private String mitao_nickname;
    private String mitao_head_img_url;

    public String getUrl() {
        return url;
    }

    public String getMitao_nickname() {
        return mitao_nickname;
    }

    public String getMitao_head_img_url() {
        return mitao_head_img_url;
    }

    public boolean hasBinded() {
        // A mitao_uid of 0 or less, which includes an unset field, means the account is not yet
        // bound.
        return mitao_uid > 0;
    }
}
