/*
 * Two avatar helpers. One fills a list ImageView through AsyncBitmapLoader, using the view's tag
 * to ignore stale loads. The other builds an author's avatar URL from the uid.
 */
package com.evnotra.forum.utils.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evnotra.forum.http.HttpUrlParas;
import com.umeng.common.Log;

public class SettingImage {
		
	/**
	 * 通用的listview加载头像
	 */
	public static void setListHead(final ImageView iv,String imgurl,final AsyncBitmapLoader asyncBitmapLoader,int defaultPic) {
		Bitmap cacheImage = asyncBitmapLoader.loadBitmap(imgurl,
				new AsyncBitmapLoader.ImgCallback() {
					public void imageLoaded(Bitmap bitmap, String imageUrl) {
						Log.d("@@", "imageUrl :  " + imageUrl);
						String currentUrl = (String) iv.getTag();
						// A view without a tag is never updated by the callback.
						if (currentUrl != null) {
							if (imageUrl.equals(currentUrl) && bitmap != null ) {
								iv.setImageBitmap(bitmap);
							}
						}
					}
				});
		if (cacheImage == null) {
			iv.setImageResource(defaultPic);
		} else {
			iv.setImageBitmap(cacheImage);
		}
	}


	public static String getAuthorPicUrl(int authorid) {
		String uid = String.valueOf(authorid);
		StringBuffer uidSb = new StringBuffer();
		// The uid is zero-padded to nine digits and split 3/2/2/2. For example, 12345 becomes
		// "000012345", giving "data/avatar/000/01/23/45_avatar_middle.jpg". A ten-digit uid gets
		// no padding, and only its first nine digits are used.
		if (uid.length() != 9) {
			int k = 9 - uid.length();
			for (int i = 0; i < k; i++) {
				uidSb.append("0");
			}
		}
		uidSb.append(uid);
		StringBuffer sb = new StringBuffer(HttpUrlParas.URL_HEAD_UC + "data/avatar/");
		sb.append(uidSb.toString().substring(0, 3));
		sb.append("/" + uidSb.toString().substring(3, 5));
		sb.append("/" + uidSb.toString().substring(5, 7));
		sb.append("/" + uidSb.toString().substring(7, 9));
		sb.append("_avatar_middle.jpg");

		return sb.toString();
	}
	

}
