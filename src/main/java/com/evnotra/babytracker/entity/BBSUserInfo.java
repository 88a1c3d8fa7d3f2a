/*
 * Holds a community user's profile and counters, such as credits, messages, fans, posts, favorites
 * and currency balances, with getters and setters, plus an attached Oauth binding record. isPuthat
 * reads the is_puthat flag as true only when it equals 1. hasThirdBind and hasWeChatBind walk the
 * Oauth record with null checks, so a missing record or a missing account entry counts as not
 * bound instead of throwing. toString lists most fields for logging.
 */
package com.evnotra.babytracker.entity;

public class BBSUserInfo implements JsonTag {

    private static final String TAG = "UserInfo";

    public static final long serialVersionUID = 1L;

    public int uid;
    private int credits;
    private int newpm;
    private int fans_count;
    private int follow_count;
    private int newprompt;
    private String grade;
    private int titles;
    private int replys;
    private int favorites;
    private String bavatar;

    private String hat_avatar;
    private ContactInformation contact;
    private int friends;
    private int views;

    private int gold;
    private int coupons;
    private int kedou;
    public int is_puthat;

    private String username;

    private PersonalInformation personInfor;

    public int getCoupons() {
        return coupons;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    /**
     * Only the value 1 counts as true; 0 or any other value, including the int default when
     * nothing was set, gives false.
     */
    public boolean isPuthat() {
        return is_puthat == 1;
    }

    public Oauth getOauth() {
        return oauth;
    }

    public void setOauth(Oauth oauth) {
        this.oauth = oauth;
    }

    /**
     * Public alongside getOauth and setOauth, so callers may read or replace it either way; both
     * bind checks read it and treat null as no bindings.
     */
    public Oauth oauth;
    
    public int getViews() {
        return views;
    }

    /**
     * The accessor names say userName, but they read and write the username field, and username is
     * the name that any field-based mapping sees.
     */
    public String getUserName() {
        return username;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getTitles() {
        return titles;
    }

    public void setTitles(int titles) {
        this.titles = titles;
    }

    public int getReplys() {
        return replys;
    }

    public void setReplys(int replys) {
        this.replys = replys;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public String getBavatar() {
        return bavatar;
    }

    public void setBavatar(String bavatar) {
        this.bavatar = bavatar;
    }

    public ContactInformation getContact() {
        return contact;
    }

    public void setContact(ContactInformation contact) {
        this.contact = contact;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getFriends() {
        return friends;
    }

    public void setFriends(int friends) {
        this.friends = friends;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public int getNewpm() {
        return newpm;
    }

    public void setNewpm(int newpm) {
        this.newpm = newpm;
    }

    public int getNewprompt() {
        return newprompt;
    }

    public void setNewprompt(int newprompt) {
        this.newprompt = newprompt;
    }

    public int getGold() {
        return gold;
    }

    public PersonalInformation getPersonInfor() {
        return personInfor;
    }

    public void setPersonInfor(PersonalInformation personInfor) {
        this.personInfor = personInfor;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getKedou() {
        return kedou;
    }

    public void setKedou(int kedou) {
        this.kedou = kedou;
    }

    public String getHat_avatar() {
        return hat_avatar;
    }

    public void setHat_avatar(String hat_avatar) {
        this.hat_avatar = hat_avatar;
    }

    /**
     * Prints the nested contact, personInfor and oauth through their own toString, or null for any
     * that are absent; hat_avatar and is_puthat are not included.
     */
    @Override
    public String toString() {
        return "BBSUserInfo{" +
            "uid=" + uid +
            ", userName='" + username + '\'' +
            ", credits=" + credits +
            ", gold=" + gold +
            ", newpm=" + newpm +
            ", newprompt=" + newprompt +
            ", grade='" + grade + '\'' +
            ", titles=" + titles +
            ", replys=" + replys +
            ", favorites=" + favorites +
            ", friends=" + friends +
            ", views=" + views +
            ", coupons=" + coupons +
            ", follow_count=" + follow_count +
            ", fans_count=" + fans_count +
            ", kedou=" + kedou +
            ", bavatar='" + bavatar + '\'' +
            ", contact=" + contact +
            ", personInfor=" + personInfor +
            ", oauth=" + oauth +
            '}';
    }

    /**
     * 是否绑定了第三方账号
     *
     * @return 是否有绑定账号
     */
    public boolean hasThirdBind() {
        // True only when oauth exists and at least one of the wechat, qzone or sina entries is
        // present and reports isBinded. Because && binds tighter than ||, each null check guards
        // only its own account. Example: wechat null and sina bound gives true.
        return oauth != null && (
            oauth.getWechat() != null && oauth.getWechat().isBinded() || oauth.getQzone() != null && oauth
                .getQzone().isBinded()
                || oauth.getSina() != null && oauth.getSina().isBinded()
                || oauth.getSina() != null && oauth.getSina().isBinded());
    }

    /**
     * Looks only at the wechat entry and short-circuits to false on a null oauth or a null wechat
     * entry.
     */
    public boolean hasWeChatBind() {
        return oauth != null && oauth.getWechat() != null && oauth.getWechat().isBinded();
    }
}
