/*
 * Holds a bound account's profile: identity, avatar, pregnancy and cycle data, admin and fetus
 * flags, and an Oauth record of linked accounts, all read and written through plain getters and
 * setters. Oauth and its NormalThirdPartyAccount entries are non-static inner classes, so each
 * holds a reference to its enclosing instance. hasWeChatBind and isBindPhone treat a missing oauth
 * or a missing entry as not bound, and isInited decides whether the first pregnancy setup has
 * happened.
 */
package com.evnotra.babytracker.entity;

import java.io.Serializable;

public class BindAccountInfo implements Serializable {
	
	private static final long serialVersionUID = 2421263553592651152L;
	
	private int uid;
	private String username;
	private String avatar;
	private int pregnancy_status;
	private int isrename;
	private int height;
	private int weight;
	private int baby_count;
	/**
	 * Counted as set when positive, which isInited relies on.
	 */
	private int duedate;
	private int last_start_day;
	private int is_crazy_user;
	private int avatar_status;
	private Oauth oauth;

	
	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getPregnancy_status() {
		return pregnancy_status;
	}

	public int getIsrename() {
		return isrename;
	}

	public int getBaby_count() {
		return baby_count;
	}

	public int getAvatar_status() {
		return avatar_status;
	}

	public int getHeight() {
		return height;
	}

	public int getWeight() {
		return weight;
	}

	public int getDuedate() {
		return duedate;
	}

	public int getLast_start_day() {
		return last_start_day;
	}

	public int getIs_crazy_user() {
		return is_crazy_user;
	}
	
	public Oauth getOauth() {
		return oauth;
	}

	/**
	 * Holds the mobile, wechat, qzone, sina and facebook entries; any of them may be left null, so
	 * callers check an entry before reading its authorized flag.
	 */
	public class Oauth implements Serializable {
		private NormalThirdPartyAccount mobile;
		private NormalThirdPartyAccount wechat;

		private NormalThirdPartyAccount qzone;
		private NormalThirdPartyAccount sina;
		private NormalThirdPartyAccount facebook;

		public NormalThirdPartyAccount getQzone() {
			return qzone;
		}

		public NormalThirdPartyAccount getSina() {
			return sina;
		}

		public NormalThirdPartyAccount getFacebook() {
			return facebook;
		}

		public NormalThirdPartyAccount getMobile() {
			return mobile;
		}

		public NormalThirdPartyAccount getWechat() {
			return wechat;
		}

		/**
		 * authorized is an int flag where only 1 means authorized; isAuthorized and the outer bind
		 * checks compare against 1 in the same way.
		 */
		public class NormalThirdPartyAccount implements Serializable {
			private int authorized;
			private String nickname;

			public int getAuthorized() {
				return authorized;
			}

			public boolean isAuthorized() {
				return 1 == this.authorized;
			}

			public String getNickname() {
				return nickname;
			}
		}
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setPregnancy_status(int pregnancy_status) {
		this.pregnancy_status = pregnancy_status;
	}

	public void setIsrename(int isrename) {
		this.isrename = isrename;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public void setDuedate(int duedate) {
		this.duedate = duedate;
	}

	public void setBaby_count(int baby_count) {
		this.baby_count = baby_count;
	}

	public void setLast_start_day(int last_start_day) {
		this.last_start_day = last_start_day;
	}

	public void setIs_crazy_user(int is_crazy_user) {
		this.is_crazy_user = is_crazy_user;
	}
	
	public void setAvatar_status(int avatar_status) {
		this.avatar_status = avatar_status;
	}

	public void setOauth(Oauth oauth) {
		this.oauth = oauth;
	}
	

	/**
	 * 是否有微信授权信息
	 *
	 * @return 是否有微信授权信息
	 */
	public boolean hasWeChatBind() {
		// The null checks come first so that a null oauth or a null wechat entry returns false
		// instead of throwing. Example: wechat present with authorized 0 gives false.
		return oauth != null && oauth.getWechat() != null && oauth.getWechat().getAuthorized() == 1;
	}

	public boolean isBindPhone() {
		// Uses the same pattern for the mobile entry, so a phone counts as bound only when its
		// authorized flag is exactly 1.
		return oauth != null && oauth.getMobile() != null && oauth.getMobile().getAuthorized() == 1;
	}

	public boolean isInited() {
		// True when either value is positive. Example: pregnancy_status 0 and duedate 1 gives
		// true, while both at 0 gives false.
		return pregnancy_status > 0 || duedate > 0; // 如果有duedate说明第一次设置过了预产期，就不管生产状态值大于0了
	}

	private String baby_name;
	private int is_admin;
	private int exist_fetus;
	private int pregnancy_birth;

	public int getPregnancy_birth() {
		return pregnancy_birth;
	}

	public void setPregnancy_birth(int pregnancy_birth) {
		this.pregnancy_birth = pregnancy_birth;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public int getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(int is_admin) {
		this.is_admin = is_admin;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public int getPregnancy_end_reason() {
		return pregnancy_end_reason;
	}

	public void setPregnancy_end_reason(int pregnancy_end_reason) {
		this.pregnancy_end_reason = pregnancy_end_reason;
	}

	public int getPregnancy_end_date() {
		return pregnancy_end_date;
	}

	public void setPregnancy_end_date(int pregnancy_end_date) {
		this.pregnancy_end_date = pregnancy_end_date;
	}

	/**
	 * Pregnancy end fields, served by the getters and setters declared above them.
	 */
	private int pregnancy_end_reason;
	private String hospital;
	private int pregnancy_end_date;

	/**
	 * Cycle settings held as plain ints; no method here checks them or relates them to one
	 * another.
	 */
	private int cycle_start;
	private int blood_days;
	private int cycle_days;
	private int plan_date;
	private int cycle;
	
	public int getCycle_start() {
		return cycle_start;
	}

	public void setCycle_start(int cycle_start) {
		this.cycle_start = cycle_start;
	}

	public int getBlood_days() {
		return blood_days;
	}

	public void setBlood_days(int blood_days) {
		this.blood_days = blood_days;
	}

	public int getCycle_days() {
		return cycle_days;
	}

	public void setCycle_days(int cycle_days) {
		this.cycle_days = cycle_days;
	}

	public int getPlan_date() {
		return plan_date;
	}

	public void setPlan_date(int plan_date) {
		this.plan_date = plan_date;
	}

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public int getExist_fetus() {
		return exist_fetus;
	}

	public void setExist_fetus(int exist_fetus) {
		this.exist_fetus = exist_fetus;
	}
	
}
