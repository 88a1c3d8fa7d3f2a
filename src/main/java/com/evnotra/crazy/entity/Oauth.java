/*
 * Holds the user's authorization state for four platforms, one OauthItem each. fromJson fills them
 * in the fixed order qzone, sina, wechat, facebook. Getters and setters give plain access to the
 * fields.
 */
package com.evnotra.crazy.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth implements Serializable{

	private static final long serialVersionUID = 1L;
	public OauthItem qzone;
	public OauthItem sina;
	public OauthItem wechat;
	public OauthItem facebook;
	

	public OauthItem getQzone() {
		return qzone;
	}
	public void setQzone(OauthItem qzone) {
		this.qzone = qzone;
	}
	public OauthItem getSina() {
		return sina;
	}
	public void setSina(OauthItem sina) {
		this.sina = sina;
	}
	public OauthItem getWechat() {
		return wechat;
	}
	public void setWechat(OauthItem wechat) {
		this.wechat = wechat;
	}
	public OauthItem getFacebook() {
		return facebook;
	}
	public void setFacebook(OauthItem facebook) {
		this.facebook = facebook;
	}
	
	
	
	
	/**
	 * getJSONObject throws for a missing key, and the exception is caught, so the result is never
	 * null. The platforms after the missing one stay null; for example, without "sina" both wechat
	 * and facebook stay null. A null json throws, because only JSONException is caught.
	 */
	public static Oauth fromJson(JSONObject json){
		Oauth res=null;
		try {
			res = new Oauth();
			res.qzone = OauthItem.fromJson(json.getJSONObject("qzone"));
			res.sina = OauthItem.fromJson(json.getJSONObject("sina"));
			res.wechat = OauthItem.fromJson(json.getJSONObject("wechat"));
			res.facebook = OauthItem.fromJson(json.getJSONObject("facebook"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	
	@Override
	public String toString() {
		return "Oauth [qzone=" + qzone.toString() + ", sina=" + sina.toString() + ", wechat=" + wechat.toString() + ", facebook="
				+ facebook.toString() + "]";
	}
	
	

}
