/*
 * Uploads an image file as the avatar in a background task through HttpClientUtils. The result is
 * reported only by a broadcast whose action is one of two string resources, chosen by whether the
 * server's error code is 0.
 */
package com.evnotra.forum.http;

import android.content.Context;
import android.content.Intent;

import com.evnotra.forum.R;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

/**
 * 上传头像（图片服务器 upload.php，class 为 avatar，callback 为设置头像的接口）；完成后发出
 * uploadheadsetsuced 或 uploadheadsetfailed 广播
 */
public class HeadUploader {

	private final Context context;

	public HeadUploader(Context context) {
		this.context = context;
	}

	public void upload(final String imagePath) {
		AsyncTaskUtils.doAsync(new AsyncTaskCallable<String>() {
			@Override
			public String onAsync() throws Exception {
				// Runs in the background task; the response text it returns is handed to onPost.
				return HttpClientUtils.get(context).doPostHeadImage(HttpUrlParas.UPLOAD_PIC_URL, imagePath, "avatar",
						HttpUrlParas.UPLOAD_PIC_URL_PARAM);
			}

			@Override
			public void onPost(String result) {
				// Only error code 0 counts as success; any other code that ResponseUtils reads
				// sends the failure broadcast.
				boolean ok = ResponseUtils.getErrorCode(result) == 0;
				// Receivers must register for these same resource strings as actions to hear the
				// result.
				context.sendBroadcast(new Intent(context.getString(ok ? R.string.uploadheadsetsuced
						: R.string.uploadheadsetfailed)));
			}
		});
	}
}
