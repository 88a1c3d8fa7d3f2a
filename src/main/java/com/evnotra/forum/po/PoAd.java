/*
 * Holds one home-page advert's title, image and link as strings behind getter and setter pairs. It
 * implements JsonTag and holds no logic.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 首页广告：图片、标题与链接
 */
public class PoAd implements JsonTag {

	private static final long serialVersionUID = 1L;

	private String title;
	private String image;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
