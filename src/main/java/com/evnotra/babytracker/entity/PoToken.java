/*
 * Wraps a single token string, which toString prints in full.
 */
package com.evnotra.babytracker.entity;

public class PoToken implements JsonTag
{
	private static final long serialVersionUID = 1L;
	public String token;
	@Override
	public String toString()
	{
		return "PoToken [token=" + token + "]";
	}
	
}
