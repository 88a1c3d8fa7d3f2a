/*
 * Parses a home-page response string into a list of section models. Each element of the top-level
 * "data" array becomes one section holding its ads array, two content arrays, and its gid, hname,
 * order and hid. getMainList is the only builder. The accessors only hold what it pulled out. The
 * three JSONArray fields keep raw JSON arrays rather than model objects, so callers walk those
 * arrays themselves.
 */
package com.evnotra.forum.po;

import com.evnotra.forum.utils.ResponseUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页信息model
 * 
 */
public class PoMainHome implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String order;
	private String hname;
	private String hid;
	private int gid;
	private JSONArray jo_ads;
	private JSONArray jo_content;
	private JSONArray jo_content_s;

	/**
	 * The returned list is never null. A string that does not parse as a JSON object prints its
	 * stack trace and yields an empty list. So does a "data" array that comes back null or empty.
	 */
	public static ArrayList<PoMainHome> getMainList(String json)
	{
		ArrayList<PoMainHome> homes = new ArrayList<PoMainHome>();

		JSONObject jMain = null;
		try
		{
			jMain = new JSONObject(json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// jMain is still null here only when parsing threw above, and the method then falls
		// through to return the empty list.
		if (jMain != null)
		{
			JSONArray jMainArr = ResponseUtils.getJSONArray(jMain, "data");
			if (jMainArr != null && jMainArr.length() > 0)
			{
				// Sections keep the order of the "data" array, so a three-element array gives a
				// list of three sections in the same order.
				for (int i = 0; i < jMainArr.length(); i++)
				{
					PoMainHome home = new PoMainHome();
					JSONObject jo = ResponseUtils.getJSONObject(jMainArr, i);
					// 获得广告数据
					JSONArray ads = ResponseUtils.getJSONArray(jo, "ads");
					home.setJo_ads(ads);
					// 获得内容
					JSONArray content = ResponseUtils.getJSONArray(jo, "content");
					home.setJo_content(content);
					JSONArray contentS = ResponseUtils.getJSONArray(jo, "content_s");
					home.setJo_content_s(contentS);

					int gid = ResponseUtils.getInt(jo, "gid");
					home.setGid(gid);
					String hname = ResponseUtils.getString(jo, "hname");
					home.setHname(hname);
					String order = ResponseUtils.getString(jo, "order");
					home.setOrder(order);
					String hid = ResponseUtils.getString(jo, "hid");
					home.setHid(hid);
					homes.add(home);
				}
			}

		}
		return homes;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public int getGid()
	{
		return gid;
	}

	public String getHid()
	{
		return hid;
	}

	public String getHname()
	{
		return hname;
	}

	public JSONArray getJo_ads()
	{
		return jo_ads;
	}

	public JSONArray getJo_content()
	{
		return jo_content;
	}

	public JSONArray getJo_content_s()
	{
		return jo_content_s;
	}

	public String getOrder()
	{
		return order;
	}

	public void setGid(int gid)
	{
		this.gid = gid;
	}

	public void setHid(String hid)
	{
		this.hid = hid;
	}

	public void setHname(String hname)
	{
		this.hname = hname;
	}

	public void setJo_ads(JSONArray jo_ads)
	{
		this.jo_ads = jo_ads;
	}

	public void setJo_content(JSONArray jo_content)
	{
		this.jo_content = jo_content;
	}

	public void setJo_content_s(JSONArray jo_content_s)
	{
		this.jo_content_s = jo_content_s;
	}

	public void setOrder(String order)
	{
		this.order = order;
	}

}
