package com.evnotra.crazy.https;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnotra.crazy.entity.ImageUploadParams;

import java.util.Map;

/**
 * 网络请求接口类
 */
public interface CrazyHttpClient {

	/**
	 * All request methods return the response body as a string.
	 */
	String doPost(String url, Map<String, String> params);
	String doPut(String url, Map<String, String> params);
	/**
	 * The url is required, while params may be null when a request has no query arguments.
	 */
	String doGet(@NonNull String url, @Nullable Map<String, String> params);

	/**
	 * 发起post，上传图片
	 *
	 * @param url    网址
	 * @param bitmap 要上传的图片
	 * @return 返回
	 */
	String doPostImage(String url, Bitmap bitmap, ImageUploadParams params);

	/**
	 * 发起post，上传图片
	 *
	 * @param url    网址
	 * @param filepath 要上传的图片文件
	 * @return 返回
	 */
	String doPostImage(String url, String filepath, ImageUploadParams params);

	/**
	 * 发起post，上传图片文件
	 */
	String doPostImage(String url, String filepath, ImageUploadParams params, boolean isCrossPzfSet);

	/**
	 * The map here is sent as headers, not as body parameters.
	 */
	String doDelete(String url, Map<String, String> headMap);

}
