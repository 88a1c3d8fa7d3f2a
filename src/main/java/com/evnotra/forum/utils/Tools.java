/*
 * Null-safe helpers: list lookup returning null for out-of-range indexes, and null strings
 * replaced by "".
 */
package com.evnotra.forum.utils;

import java.util.List;

public class Tools
{

	public static <T> T safeGet(List<T> datalist, int postion)
	{
		return postion >= datalist.size() || postion < 0 ? null : datalist
				.get(postion);

	}

	public static String notNullString(String txt)
	{
		return txt == null ? "" : txt;
	}

}
