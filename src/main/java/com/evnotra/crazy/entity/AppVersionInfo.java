package com.evnotra.crazy.entity;

import java.io.Serializable;

/**
 *
 * app版本
 * <ul>
 * <li>log：版本更新信息</li>
 * <li>url： 下载地址</li>
 * <ul/>
 *
 */
public class AppVersionInfo implements Serializable {

	/**
	 * Must stay fixed so that serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 版本更新信息
	 * 格式如下
	 * 1. xxxxx
	 * 2. xxxxx
	 * 3. xxxxx
	 */
	public String log;
	
	/**
	 * 下载地址
	 */
	public String download_url;
	
	/**
	 * 版本号
	 */
	public int versionCode;
	
	/**
	 * 要升级的APP名字
	 * 如 crazy,manager,pregnancy
	 */
	public String app;
}
