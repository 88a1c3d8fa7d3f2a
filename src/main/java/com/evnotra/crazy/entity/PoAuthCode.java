/*
 * Holds one boolean result field, ret, which toString shows.
 */
package com.evnotra.crazy.entity;

public class PoAuthCode implements JsonTag{
	
	private static final long serialVersionUID = 1L;
	
	public boolean ret;

	@Override
	public String toString() {
		return "PoAuthCode [ret=" + ret + "]";
	}

}
