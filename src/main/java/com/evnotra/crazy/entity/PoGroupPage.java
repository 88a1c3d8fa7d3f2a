/*
 * Pairs paging counters with a raw JSON array of thread records and offers static helpers that
 * turn such records into PoGroupDetail objects key by key. getGroupDetailList sets 17 fields on
 * each record. getPOdetail sets only the first 14 and leaves attachment, price and displayorder
 * unset. Setting data does not fill detailList; callers set each one.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoGroupPage implements Serializable{

	private static final long serialVersionUID = 1L;
	public PoGroupPage() {
	}
	
	private int page;
	private int limit;
	private int count;
	/**
	 * Raw records as received. detailList is the parsed form and can be produced with
	 * getGroupDetailList(data).
	 */
	private JSONArray data;
	private ArrayList<PoGroupDetail> detailList;
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public JSONArray getData() {
		return data;
	}
	public void setData(JSONArray data) {
		this.data = data;
	}
	public ArrayList<PoGroupDetail> getDetailList() {
		return detailList;
	}
	public void setDetailList(ArrayList<PoGroupDetail> detailList) {
		this.detailList = detailList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	/**
	 * Returns an empty list for a null or empty array, never null. Each array index becomes one
	 * PoGroupDetail, in array order.
	 */
	public static ArrayList<PoGroupDetail> getGroupDetailList(JSONArray array) {
		ArrayList<PoGroupDetail> detailList = new ArrayList<PoGroupDetail>();
		if(array != null && array.length() > 0){
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = JsonUtils.getJSONObject(array, i);
				PoGroupDetail detail = new PoGroupDetail();
				//tid
				detail.setTid(JsonUtils.getInt(json, "tid"));
				//fid
				detail.setFid(JsonUtils.getInt(json, "fid"));
				//typeid
				detail.setTypeid(JsonUtils.getInt(json, "typeid"));
				//sortid
				detail.setSortid(JsonUtils.getInt(json, "sortid"));
				//author
				detail.setAuthor(JsonUtils.getString(json, "author"));
				//authorid
				detail.setAuthorid(JsonUtils.getInt(json, "authorid"));
				//subject
				detail.setSubject(JsonUtils.getString(json, "subject"));
				//dateline
				detail.setDateline(JsonUtils.getString(json, "dateline"));
				//lastpost
				detail.setLastpost(JsonUtils.getString(json, "lastpost"));
				//views
				detail.setViews(JsonUtils.getInt(json, "views"));
				//replies
				detail.setReplies(JsonUtils.getInt(json, "replies"));
				//special
				detail.setSpecial(JsonUtils.getInt(json, "special"));
				//digest
				detail.setDigest(JsonUtils.getInt(json, "digest"));
				//fname
				detail.setFname(JsonUtils.getString(json, "fname"));
				//attachment
				detail.setAttachment(JsonUtils.getInt(json, "attachment"));
				//price
				detail.setPrice(JsonUtils.getInt(json, "price"));
				//displayorder
				detail.setDisplayorder(JsonUtils.getInt(json, "displayorder"));
				// Every record is appended, so the list has as many elements as the array.
				detailList.add(detail);
			}
		}
		return detailList;
	}
	
	
	/**
	 * Reads only tid through fname; use getGroupDetailList when attachment, price or displayorder
	 * are needed.
	 */
	public static PoGroupDetail getPOdetail(JSONObject json) {
		PoGroupDetail detail = new PoGroupDetail();
		//tid
		detail.setTid(JsonUtils.getInt(json, "tid"));
		//fid
		detail.setFid(JsonUtils.getInt(json, "fid"));
		//typeid
		detail.setTypeid(JsonUtils.getInt(json, "typeid"));
		//sortid
		detail.setSortid(JsonUtils.getInt(json, "sortid"));
		//author
		detail.setAuthor(JsonUtils.getString(json, "author"));
		//authorid
		detail.setAuthorid(JsonUtils.getInt(json, "authorid"));
		//subject
		detail.setSubject(JsonUtils.getString(json, "subject"));
		//dateline
		detail.setDateline(JsonUtils.getString(json, "dateline"));
		//lastpost
		detail.setLastpost(JsonUtils.getString(json, "lastpost"));
		//views
		detail.setViews(JsonUtils.getInt(json, "views"));
		//replies
		detail.setReplies(JsonUtils.getInt(json, "replies"));
		//special
		detail.setSpecial(JsonUtils.getInt(json, "special"));
		//digest
		detail.setDigest(JsonUtils.getInt(json, "digest"));
		//fname
		detail.setFname(JsonUtils.getString(json, "fname"));
		
		return detail;	
	}
}
