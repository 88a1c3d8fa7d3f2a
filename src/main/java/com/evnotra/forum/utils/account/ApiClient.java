package com.evnotra.forum.utils.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.utils.FileUtils;
import com.evnotra.forum.utils.cache.FileCache;

/**
 * 数据入口：取接口数据、本地缓存的图片、删除发送后的临时图片、退出时清除缓存
 */
public class ApiClient {

	private static final ApiClient instance = new ApiClient();

	public static ApiClient getInstance() {
		return instance;
	}

	/** The answer of a GET of url, or null. */
	public String fetch(Context context, String url) {
		return HttpClientUtils.get(context).doGet(url);
	}

	/** 删除本地文件（发送后的压缩图片） */
	public boolean remove(String path) {
		return FileUtils.delFile(path);
	}

	/** The picture of the url from the local cache, or null. */
	public Bitmap getBitmap(String url) {
		return FileCache.getInstance().getBmp(url);
	}

	/** 清除本地缓存的图片 */
	public void clearSession() {
		FileCache.getInstance().clearAllData();
	}
}
