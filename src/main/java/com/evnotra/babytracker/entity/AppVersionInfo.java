/*
 * Holds an app upgrade notice: the change log, the download URL, the internal version code, the
 * app name and an optional titled start alert with a button label and a button link.
 */
package com.evnotra.babytracker.entity;

import java.io.Serializable;

/**
 * 版本升级的实体类
 */
public class AppVersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 当前版本的log(更新说明)
	 */
	public String log;
	/**
	 * 下载的url地址
	 */
	public String download_url;
	/**
	 * 内部版本
	 */
	public int versionCode;
	/**
	 * 应用的名字
	 */
	public String app;

	public StartAlert start_alert;

	/**
	 * 带标题的更新说明
	 */
	public static class StartAlert {
		public String title;
		public String content;
		public String btn_content;
		public String btn_url;
	}

}
