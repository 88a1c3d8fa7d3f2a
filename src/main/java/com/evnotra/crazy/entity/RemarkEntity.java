/*
 * Holds a remark's text and image list behind getters and setters. content starts as an empty
 * string, while remarkImg stays null until set.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class RemarkEntity implements JsonTag{
	/**
	 * json 对应的实体类
	 */
	private static final long serialVersionUID = 1L;
	
	private String content="";
	
	private List<RemarkImg> remarkImg;

	@Override
	public String toString() {
		return "RemarkEntity [content=" + content + ", remarkImg=" + remarkImg
				+ "]";
	}

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Can return null when no list has been set, so check before iterating.
	 */
	public List<RemarkImg> getRemarkImg() {
		return remarkImg;
	}
	public void setRemarkImg(List<RemarkImg> remarkImg) {
		this.remarkImg = remarkImg;
	}

}
