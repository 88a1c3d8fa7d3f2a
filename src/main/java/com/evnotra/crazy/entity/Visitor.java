/*
 * Holds a visitor's key, name, uid and auth values; toString prints only uid and the auth fields,
 * and a null expires_in prints as "null".
 */
package com.evnotra.crazy.entity;

public class Visitor implements JsonTag {

	private static final long serialVersionUID = 1L;

	public String key;
	public String username;
	public int uid;
	public String access_token;
	public Long expires_in;
	public String seedit_auth;

	@Override
	public String toString() {
		return "Visitor{" +
				"uid=" + uid +
				", access_token='" + access_token + '\'' +
				", expires_in=" + expires_in +
				", seedit_auth='" + seedit_auth + '\'' +
				'}';
	}
}
