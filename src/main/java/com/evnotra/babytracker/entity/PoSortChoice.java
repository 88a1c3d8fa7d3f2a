/*
 * Key and value strings k and v, with a toString showing both.
 */
package com.evnotra.babytracker.entity;

public class PoSortChoice implements JsonTag
{
	private static final long	serialVersionUID	= 1L;
	public String				k;
	public String				v;
	@Override
	public String toString()
	{
		return "PoSortChoice [k=" + k + ", v=" + v + "]";
	}
}
