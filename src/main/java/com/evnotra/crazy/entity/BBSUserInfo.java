/*
 * Holds a forum user's profile: counters, avatar links, contact and personal details, oauth data
 * and the hat-avatar flag. formJson(String) parses the text and passes the JSONObject to
 * formJson(JSONObject), which fills the object field by field through the setters. Counters
 * guarded by has() fall back to 0. The keys username, grade, bavatar, contact, infomation, oauth
 * and hat_avatar are read with getters that throw when the key is missing. Both parsers catch and
 * print JSONException, so neither passes it to the caller.
 */
package com.evnotra.crazy.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BBSUserInfo implements Serializable {

    private static final String TAG = "UserInfo";

    public static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, which is also what formJson stores when the uid key is absent.
     */
    public int uid = 0;

    private String userName;

    private int credits = 0;

    private int gold = 0;

    private int newpm = 0;

    private int newprompt = 0;

    private String grade;

    private int titles = 0;

    private int replys = 0;

    private int favorites = 0;

    private int friends = 0;

    private int views = 0;

    private int coupons = 0; // 优惠券个数

    private int follow_count = 0; // 关注数

    private int fans_count = 0; // 粉丝数

    private int kedou = 0; // 克豆数

    private String bavatar;

    private ContactInformation contact;

    private PersonalInformation personInfor;

    /**
     * Public, and also reachable through getOauth and setOauth; formJson fills it from the oauth
     * object.
     */
    public Oauth oauth; // oAuth信息

    /**
     * 用户所带的帽子头像链接
     */
    private String hat_avatar;

    /**
     * 是否可以上传带帽子的头像
     */
    public int is_puthat;

    /**
     * 可用的优惠券的个数
     *
     * @return
     */
    public int getCoupons() {
        return coupons;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public boolean isPuthat() {
        // Only a value of exactly 1 counts; 0, or any other value such as 2, gives false.
        return is_puthat == 1;
    }

    public Oauth getOauth() {
        return oauth;
    }

    public void setOauth(Oauth oauth) {
        this.oauth = oauth;
    }

    public int getViews() {
        return views;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    @Override
    public String toString() {
    	// hat_avatar and is_puthat are not part of this text.
    	return "BBSUserInfo{" +
    			"uid=" + uid +
    			", userName='" + userName + '\'' +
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
     * 根据json数据生成用户信息实体
     *
     * @param jsonObject json数据
     * @return 用户信息实体
     */
    public static BBSUserInfo formJson(JSONObject jsonObject) {
    	// The JSONObject must be non-null, because only JSONException is caught here.
    	BBSUserInfo user = null;
    	try {
    		// The object is created before any key is read. When a required key is missing, the
    		// JSONException stops the fill, but the fields set so far are still returned. For
    		// example, without grade the user keeps uid, username, credits, gold, newpm and
    		// newprompt, and every field after grade stays at its default.
    		user = new BBSUserInfo();
    		user.setUid(jsonObject.has( "uid" ) ? jsonObject.getInt( "uid" ) : 0);
    		user.setUserName(jsonObject.getString("username"));
    		// Each has() check gives 0 for an absent counter instead of throwing.
    		user.setCredits(jsonObject.has("credits") ? jsonObject.getInt("credits") : 0);
    		user.setGold(jsonObject.has("gold") ? jsonObject.getInt("gold") : 0);
    		user.setNewpm(jsonObject.has("newpm") ? jsonObject.getInt("newpm") : 0);
    		user.setNewprompt(jsonObject.has("newprompt") ? jsonObject.getInt("newprompt") : 0);
    		user.setGrade(jsonObject.getString("grade"));
    		user.setTitles(jsonObject.has("titles") ? jsonObject.getInt("titles") : 0);
    		user.setReplys(jsonObject.has("replys") ? jsonObject.getInt("replys") : 0);
    		user.setFavorites(jsonObject.has("favorites") ? jsonObject.getInt("favorites") : 0);
    		user.setFriends(jsonObject.has("friends") ? jsonObject.getInt("friends") : 0);
    		user.setViews(jsonObject.has("views") ? jsonObject.getInt("views") : 0);
    		user.setCoupons(jsonObject.has("coupons") ? jsonObject.getInt("coupons") : 0);
    		user.setBavatar(jsonObject.getString("bavatar"));
    		//contact
    		JSONObject contactJsonObject = jsonObject.getJSONObject("contact");
    		// A missing or non-object contact key throws before this line, so none of the later
    		// fields get set.
    		user.setContact(ContactInformation.fromJson(contactJsonObject));
    		//infomation
    		JSONObject performanceJsonObject = jsonObject.getJSONObject("infomation");
    		// The infomation object is turned back into text because the
    		// PersonalInformation.fromJson used here takes a String.
    		String performance = performanceJsonObject.toString();
    		user.setPersonInfor(PersonalInformation.fromJson(performance));
    		//oauth
    		user.setOauth(Oauth.fromJson(jsonObject.getJSONObject("oauth")));
    		// These three counters are read after the nested objects. A response without contact,
    		// infomation or oauth therefore leaves them at 0 even when their own keys exist.
    		user.setFans_count(jsonObject.has("fans_count") ? jsonObject.getInt( "fans_count" ) : 0);
    		user.setKedou(jsonObject.has("kedou") ? jsonObject.getInt( "kedou" ) : 0);
    		user.setFollow_count(jsonObject.has("follow_count") ? jsonObject.getInt( "follow_count" ) : 0);

    		// optInt gives 0 when is_puthat is absent or not a number, where getInt would throw.
    		user.is_puthat = jsonObject.optInt("is_puthat", 0);
    		// Read last, so a missing hat_avatar costs only this field; every other field is
    		// already set.
    		user.hat_avatar = jsonObject.getString("hat_avatar");
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}

    	return user;
    }

    /**
     * 根据json数据生成用户信息实体
     *
     * @param jsonString json字符串数据
     * @return 用户信息实体
     */
    public static BBSUserInfo formJson(String jsonString) {
    	BBSUserInfo user = null;

    	// A null or empty string skips parsing and gives null.
    	if (!TextUtils.isEmpty(jsonString)) {
    		try {
    			// Malformed text makes this constructor throw, and the catch below then leaves
    			// user null. The JSONObject overload catches its own JSONException, so only this
    			// constructor can reach that catch.
    			final JSONObject obj = new JSONObject(jsonString);

    			user = formJson(obj);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}

    	return user;
    }
}
