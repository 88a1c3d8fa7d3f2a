/*
 * Wraps a single token string; toString includes the token value itself.
 */
package com.evnotra.crazy.entity;

public class PoToken implements JsonTag {
	private static final long serialVersionUID = 1L;

	public String token;

	@Override
	public String toString() {
		return "PoToken [token=" + token + "]";
	}
	
}
