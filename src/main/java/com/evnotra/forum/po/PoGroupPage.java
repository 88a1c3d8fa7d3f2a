/*
 * Turns group-thread JSON into PoGroupDetail objects and carries the paging fields for one page of
 * them. getGroupDetailList maps every element of an array, while getPOdetail maps a single object.
 * Both read fields through ResponseUtils and copy them into a new detail through its setters.
 * Neither static method touches the instance fields, which callers fill and read through the
 * accessors.
 */
package com.evnotra.forum.po;

import com.evnotra.forum.utils.ResponseUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	群组
 */
public class PoGroupPage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Not filled by the static builders here; setDetailList stores whatever list the caller
	 * passes.
	 */
	private ArrayList<PoGroupDetail> detailList;
	/**
	 * Still readable and writable through getCount and setCount; only the field itself is marked
	 * deprecated.
	 */
	@Deprecated
	private int count;
	private int page;
	private int limit;
	/**
	 * Kept as the raw JSONArray, unparsed; getGroupDetailList accepts such an array and turns it
	 * into details.
	 */
	private JSONArray data;

	/**
	 * Returns an empty list, never null, when the array is null or empty; otherwise it returns one
	 * detail per element, in array order.
	 */
	public static ArrayList<PoGroupDetail> getGroupDetailList(JSONArray jsonArray) {
		ArrayList<PoGroupDetail> list = new ArrayList<PoGroupDetail>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = ResponseUtils.getJSONObject(jsonArray, i);
				PoGroupDetail detail = new PoGroupDetail();
				int tid = ResponseUtils.getInt(json, "tid");
				detail.setTid(tid);
				int fid = ResponseUtils.getInt(json, "fid");
				detail.setFid(fid);
				int typeid = ResponseUtils.getInt(json, "typeid");
				detail.setTypeid(typeid);
				int sortid = ResponseUtils.getInt(json, "sortid");
				detail.setSortid(sortid);
				String author = ResponseUtils.getString(json, "author");
				detail.setAuthor(author);
				int authorid = ResponseUtils.getInt(json, "authorid");
				detail.setAuthorid(authorid);
				String subject = ResponseUtils.getString(json, "subject");
				detail.setSubject(subject);
				String dateline = ResponseUtils.getString(json, "dateline");
				detail.setDateline(dateline);
				String lastpost = ResponseUtils.getString(json, "lastpost");
				detail.setLastpost(lastpost);
				int views = ResponseUtils.getInt(json, "views");
				detail.setViews(views);
				int replies = ResponseUtils.getInt(json, "replies");
				detail.setReplies(replies);
				int special = ResponseUtils.getInt(json, "special");
				detail.setSpecial(special);
				int digest = ResponseUtils.getInt(json, "digest");
				detail.setDigest(digest);
				// fname is copied as a raw JSONArray, not parsed further.
				JSONArray fname = ResponseUtils.getJSONArray(json, "fname");
				detail.setFname(fname);
				
				// attachment, price, displayorder and status are read only here; getPOdetail
				// leaves them unset, so the two builders produce details of differing completeness
				// from the same JSON.
				int attachment = ResponseUtils.getInt(json, "attachment");
				detail.setAttachment(attachment);
				
				int price = ResponseUtils.getInt(json, "price");
				detail.setPrice(price);
				
				int displayorder = ResponseUtils.getInt(json, "displayorder");
				detail.setDisplayorder(displayorder);
				
				int status = ResponseUtils.getInt(json, "status");
				detail.setStatus(status);
				
				list.add(detail);
			}
		}
		return list;
	}

	/**
	 * Maps one JSON object using the same keys as getGroupDetailList up to fname and stops there,
	 * so a caller that needs attachment, price, displayorder or status has to use the list
	 * builder.
	 */
	public static PoGroupDetail getPOdetail(JSONObject json) {
		PoGroupDetail detail = new PoGroupDetail();
		int tid = ResponseUtils.getInt(json, "tid");
		detail.setTid(tid);
		int fid = ResponseUtils.getInt(json, "fid");
		detail.setFid(fid);
		int typeid = ResponseUtils.getInt(json, "typeid");
		detail.setTypeid(typeid);
		int sortid = ResponseUtils.getInt(json, "sortid");
		detail.setSortid(sortid);
		String author = ResponseUtils.getString(json, "author");
		detail.setAuthor(author);
		int authorid = ResponseUtils.getInt(json, "authorid");
		detail.setAuthorid(authorid);
		String subject = ResponseUtils.getString(json, "subject");
		detail.setSubject(subject);
		String dateline = ResponseUtils.getString(json, "dateline");
		detail.setDateline(dateline);
		String lastpost = ResponseUtils.getString(json, "lastpost");
		detail.setLastpost(lastpost);
		int views = ResponseUtils.getInt(json, "views");
		detail.setViews(views);
		int replies = ResponseUtils.getInt(json, "replies");
		detail.setReplies(replies);
		int special = ResponseUtils.getInt(json, "special");
		detail.setSpecial(special);
		int digest = ResponseUtils.getInt(json, "digest");
		detail.setDigest(digest);
		JSONArray fname = ResponseUtils.getJSONArray(json, "fname");
		detail.setFname(fname);
		return detail;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getCount() {
		return count;
	}

	public int getPage() {
		return page;
	}

	public int getLimit() {
		return limit;
	}

	public JSONArray getData() {
		return data;
	}

	public ArrayList<PoGroupDetail> getDetailList() {
		return detailList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	public void setDetailList(ArrayList<PoGroupDetail> detailList) {
		this.detailList = detailList;
	}

}
