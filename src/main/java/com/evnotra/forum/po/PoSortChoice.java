/*
 * Holds one key/value pair, k and v, as used in PostSort.SortRule.choices.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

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
