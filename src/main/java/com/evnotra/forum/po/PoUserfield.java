/*
 * Wraps a single UserField in the public member userfield.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

public class PoUserfield implements JsonTag
{

	private static final long	serialVersionUID	= 1L;

	public UserField			userfield;

}
