/*
 * Public-field holder for binding a social account: the oauth fields identify the external
 * account, and the phone fields carry a number, its prefix and a captcha; the three-argument
 * constructor fills only oauth type, id and token.
 */
package com.evnotra.babytracker.entity;

/**
 *  绑定社交用户账号实体
 *
 */
public class SocialAccountTEntry implements JsonTag{
    public  String oauth_type;
    public  String oauth_id;
    public  String oauth_token;
    public  String oauth_unionid;
    public  String oauth_email;
    public  String oauth_name;

    public String phone;
    public String phone_prefix;
    public String mobilecaptcha;
    public int type;
    public String qudao;

    public SocialAccountTEntry() {
    }

    public SocialAccountTEntry(String oauth_type, String oauth_id, String oauth_token) {
        this.oauth_type = oauth_type;
        this.oauth_id = oauth_id;
        this.oauth_token = oauth_token;
    }
}
