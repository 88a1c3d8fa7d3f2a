/*
 * Holds one recommended app as four plain string properties, each behind a getter and setter pair,
 * with no logic of its own. It implements JsonTag and carries a fixed serialVersionUID.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 推荐应用：名称、图标、简介与下载地址
 */
public class AppEntity implements JsonTag {

	private static final long serialVersionUID = 1L;

	private String name;
	private String icon;
	private String describe;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
