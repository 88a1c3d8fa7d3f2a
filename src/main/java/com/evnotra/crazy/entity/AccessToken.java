/*
 * Wraps one access token string; the class has no getter, so nothing here reads it back.
 */
package com.evnotra.crazy.entity;

/**
 * 
 * 请求授权信息
 *
 */
public class AccessToken {
	/**
	 * 获取用户信息所需的access token
	 */
	@SuppressWarnings("unused")
	private String access_token;
	
	public AccessToken(String access_token) {
		this.access_token = access_token;
	}
	
}
