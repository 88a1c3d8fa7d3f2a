/*
 * Holds one community theme (fid, typeid, name, sortid) and turns a JSON response whose "data"
 * array lists themes into a list of these objects; it is Serializable with serialVersionUID 1.
 */
package com.evnotra.crazy.communitys;

import com.evnotra.crazy.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 属性 fid，typeid，name，sortid
 */
public class CommunityPoTheme implements Serializable{
	
	 private static final long serialVersionUID = 1L;
	 
	/**
	 * 互帮互助的typeid为640
	 */
	public static int TYPE_ID_HWSG = 640;
	
	/**
	 * Starts at 0; getTheMeList overwrites it with each item's sortid.
	 */
	public int sortid = 0; //排序字段
	public int typeid;
	public int fid;
	public String name;
	
	public CommunityPoTheme() {
		
	}
	
	public CommunityPoTheme(int fid,String name) {
		this.fid = fid;
		this.name = name;
	}

	public int getSortid() {
		return sortid;
	}

	public void setSortid(int sortid) {
		this.sortid = sortid;
	}
	
	
	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 是否是互帮互助圈子
	 */
	public boolean isHysgTpye() {
		// Both ids must match: typeid 640 under a different fid does not count.
		return fid == 1929 && typeid == CommunityPoTheme.TYPE_ID_HWSG;
	}

	/**
	 * 解析list，返回list集合
	 * data节点下
	 */
	public static ArrayList<CommunityPoTheme> getTheMeList(String json) {
		// Every failure path returns this list, so callers get an empty list rather than null for
		// malformed JSON, a nonzero error code or an absent or empty "data" array.
		ArrayList<CommunityPoTheme> pos = new ArrayList<CommunityPoTheme>();
		
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jobj == null) return pos;
		
		// The error code is read from the raw string again through JsonUtils; only code 0 lets
		// items be parsed.
		int code = JsonUtils.getErrorCode(json);
		if(code == 0) {
			JSONArray jr = JsonUtils.getJSONArray(jobj, "data");
			if(jr != null &&jr.length() > 0) {
				for(int i = 0; i < jr.length();i++) {
					JSONObject  jitem = JsonUtils.getJSONObject(jr, i);
					 // Null items are skipped, so the result can be shorter than the array.
					 if(jitem == null) continue;
					 CommunityPoTheme cpt = new CommunityPoTheme();
					 cpt.setFid(JsonUtils.getInt(jitem, "fid"));
					 cpt.setTypeid(JsonUtils.getInt(jitem, "typeid"));
					 cpt.setName((JsonUtils.getString(jitem, "name")));
					 cpt.setSortid(JsonUtils.getInt(jitem, "sortid"));
					 pos.add(cpt);
				}
			}
		}
		return pos;
	}

	@Override
	public String toString() {
		return "CommunityPoTheme [typeid=" + typeid + ", fid=" + fid
				+ ", name=" + name + ", sortid=" + sortid + "]";
	}
}
