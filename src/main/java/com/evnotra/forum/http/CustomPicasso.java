/*
 * Hands out Glide's request manager for a context and turns empty image addresses into null before
 * they are loaded.
 */
package com.evnotra.forum.http;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 网络图片：load(地址).placeholder(..).error(..).into(view)，由 Glide 加载
 */
public class CustomPicasso {

	public static RequestManager getPicasso(Context context) {
		// Glide.with ties the requests to the lifecycle of an activity context, or to the whole
		// process for an application context.
		return Glide.with(context);
	}

	/** An empty address loads nothing, so the error picture shows. */
	public static String getImageUrlOrDefault(String url) {
		// Both null and "" become null; any other string is returned unchanged.
		return TextUtils.isEmpty(url) ? null : url;
	}
}
