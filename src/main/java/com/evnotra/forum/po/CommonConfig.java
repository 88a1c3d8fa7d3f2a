/*
 * Plain public-field holder for one configuration entry that implements JsonTag and has no logic
 * of its own.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 通用配置的一项：key 为配置名（如 mall_or_advice），show 为 1 时显示，url 为其链接
 */
public class CommonConfig implements JsonTag {

	private static final long serialVersionUID = 1L;

	public String key;
	public int show;
	public String url;
}
