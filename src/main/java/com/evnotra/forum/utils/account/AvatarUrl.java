package com.evnotra.forum.utils.account;

import android.widget.ImageView;

import com.evnotra.forum.utils.ImagePicUtils;

/**
 * 用户头像：按 uid 得出头像地址（中等尺寸，small 为小尺寸），并显示到 ImageView
 */
public class AvatarUrl {

	public static String getUrl(int uid) {
		return ImagePicUtils.getAuthorPicUrl(uid);
	}

	public static String getUrl(String uid) {
		return getUrl(uid, false);
	}

	public static String getUrl(String uid, boolean small) {
		int id;
		try {
			id = Integer.parseInt(uid.trim());
		} catch (RuntimeException e) {
			id = 0;
		}
		String url = getUrl(id);
		return small ? url.replace("_avatar_middle.jpg", "_avatar_small.jpg") : url;
	}

	public static void loadImage(ImageView imageView, String url, AuthCodeLoader loader, int defaultRes) {
		loader.displayImage(imageView, url, defaultRes);
	}
}
