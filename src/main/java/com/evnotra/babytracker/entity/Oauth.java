/*
 * Bundles the binding state of four login providers, each held as an OauthItem, and builds that
 * state from a JSON object. fromJson fills the providers in a fixed order and stops at the first
 * failure.
 */
package com.evnotra.babytracker.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth implements Serializable {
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
	 * Reads qzone, sina, wechat and facebook in that order. getJSONObject throws JSONException
	 * when a key is missing or is not an object; that exception is caught and printed. The result
	 * is then a non-null Oauth filled up to the failing key: for example, if wechat is missing,
	 * qzone and sina are set while wechat and facebook stay null. A null argument throws
	 * NullPointerException, which is not caught here.
	 */
	public static Oauth fromJson(JSONObject object){
		Oauth oauth = null;
		try {
			oauth = new Oauth();
			 oauth.qzone = OauthItem.fromJson(object.getJSONObject("qzone"));
			 oauth.sina = OauthItem.fromJson(object.getJSONObject("sina"));
			 oauth.wechat =OauthItem.fromJson(object.getJSONObject("wechat"));
			 oauth.facebook = OauthItem.fromJson(object.getJSONObject("facebook"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return oauth;
	}
	@Override
	public String toString() {
		return "Oauth [qzone=" + qzone.toString() + ", sina=" + sina.toString()
				+ ", wechat=" + wechat.toString() + ", facebook="
				+ facebook.toString() + "]";
	}
	
	
}
