/*
 * Holds one followed user's id, name and avatar as private fields behind getter and setter pairs.
 * It implements JsonTag and does nothing beyond storing the values.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 用户关注的人
 */
public class FriendInfo implements JsonTag {

	private static final long serialVersionUID = 1L;

	private int fuid;
	private String fusername;
	private String avatar;

	public int getFuid() {
		return fuid;
	}

	public void setFuid(int fuid) {
		this.fuid = fuid;
	}

	public String getFusername() {
		return fusername;
	}

	public void setFusername(String fusername) {
		this.fusername = fusername;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
