/*
 * Holds one private message's ids, text and time behind getter and setter pairs. isComMeg compares
 * authorid with userID to tell which side of the conversation sent it.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 私信的一条：发送者、内容、时间；userID 为对话另一方
 */
public class PmInfo implements JsonTag {

	private static final long serialVersionUID = 1L;

	private int pmid;
	private int authorid;
	private int userID;
	private String message;
	private String dateline;

	public int getPmid() {
		return pmid;
	}

	public void setPmid(int pmid) {
		this.pmid = pmid;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	/** 对方发来的（发送者即对话的另一方） */
	public boolean isComMeg() {
		// Both values are plain ints, so authorid 42 with userID 42 gives true, and two fields
		// that were never set (both 0) also give true.
		return authorid == userID;
	}
}
