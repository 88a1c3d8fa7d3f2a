/*
 * isShow is true only when show equals 1; 0, an unset field or any other value gives false.
 */
package com.evnotra.crazy.entity;

public class TestPaperConfig implements JsonTag {

	/** 显示测试卷入口 */
	public final static int SHOW_TESTPAPER = 1;

	/** 是否显示Web入口 1表示显示。 */
	public int show;

	/** 页面的地址 */
	public String url;

	public boolean isShow() {
		return show == SHOW_TESTPAPER;
	}
}
