/*
 * Pulls one group's latest-thread entry out of a raw answer string through the static factory.
 * setNew later records whether that entry counts as updated.
 */
package com.evnotra.forum.po;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 小组的最新帖子（group_list_newthread.json 的 data 以 fid 为键）：fid、时间、标题，以及是否有更新
 */
public class PoGroupLateLy implements Serializable {

	private static final long serialVersionUID = 1L;

	private int fid;
	private String dateline = "";
	private String subject = "";
	private boolean isNew;

	/** The group's entry of the answer; an empty one when there is none. */
	public static PoGroupLateLy getPoGroupLateLy(String json, String fid) {
		// The instance starts from defaults, fid 0 and empty strings. These come back unchanged
		// when data or the fid key is missing or the JSON is malformed, so callers never get null.
		PoGroupLateLy lately = new PoGroupLateLy();
		try {
			JSONObject data = new JSONObject(json).optJSONObject("data");
			// Only JSONException is caught, so this null check is what keeps an answer without
			// data from throwing.
			JSONObject jo = data == null ? null : data.optJSONObject(fid);
			if (jo != null) {
				lately.fid = jo.optInt("fid");
				lately.dateline = jo.optString("dateline");
				lately.subject = jo.optString("subject");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lately;
	}

	public int getFid() {
		return fid;
	}

	public String getDateline() {
		return dateline;
	}

	public String getSubject() {
		return subject;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
}
