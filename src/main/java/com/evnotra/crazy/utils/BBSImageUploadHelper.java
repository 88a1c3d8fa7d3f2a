/*
 * Turns a list of image references into forum markup: entries already holding a URL become [img]
 * tags at once, and local files are compressed and uploaded one after another, each reply's
 * data.url appended as another tag. The fields content, imagePaths and remainingCount carry the
 * chain between callbacks, so another uploadImages call on the same instance resets them. The
 * listener receives the combined text after the last upload, or is told of failure on the first
 * error.
 */
package com.evnotra.crazy.utils;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.activity.OvulationTakePicActivity;
import com.evnotra.crazy.entity.ImageUploadParams;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 社区图片上传
 */
public class BBSImageUploadHelper {

	private OnUploadListener listener = null;

	public BBSImageUploadHelper() {

		imagePaths = new ArrayList<String>();
	}

	private StringBuffer content = null;
	public void uploadImages(List<String> imagePaths, final OnUploadListener listener) {
		this.listener = listener;
		content = new StringBuffer();
		this.imagePaths.clear();
		for (String img : imagePaths) {
			// Any path containing "http" anywhere counts as remote and is not uploaded, so remote
			// tags come before uploaded ones in the text.
			if (img.contains("http")) {
				content.append("\n[img]" + img + "[/img]");
			} else {
				this.imagePaths.add(img);
			}
		}
		// With nothing local to send, success is reported at once with only the remote tags,
		// possibly an empty string.
		remainingCount = this.imagePaths.size();
		if (remainingCount > 0) {
			// Size minus remaining is the next file's index: with 3 local paths, 3 left gives
			// index 0, then 2 left gives index 1.
			uploadNextImage(this.imagePaths.get(this.imagePaths.size()
					- remainingCount));
		}
		else {
			if(null != listener){
				listener.uploadSuccess(content.toString());
			}
		}
	}

	private int remainingCount;

	private List<String> imagePaths = null;
	
	private void uploadNextImage(final String imagePath) {
		new RequestTask(null).execute(CrazyApplication.getInstance(), new RequestCallback() {

			@Override
			public String requestHttp() {
				// Compresses the image into the folder named by OvulationTakePicActivity.SAVPATH
				// and posts that file's path.
				File file = BitmapUtil.compressToFile(CrazyApplication.mApplication, imagePath, OvulationTakePicActivity.SAVPATH);

				return HttpClient.getInstance(CrazyApplication.mApplication).doPostImage(ApiUrls.UPLOAD_BBS_IMAGE, file.getAbsolutePath(), ImageUploadParams.getBBSImageUploadParams());
			}
			
			@Override
			public void onSuccess(String result) {
				try {
					// On a reply that fails to parse, the exception is printed; no further
					// upload starts and the listener is told of the failure.
					JSONObject jdata = new JSONObject(result).getJSONObject("data");
					content.append("\n[img]" + jdata.getString("url") + "[/img]");
					remainingCount--;
					if (remainingCount == 0&& null != listener) {
						listener.uploadSuccess(content.toString());
					} else {
						uploadNextImage(imagePaths.get(imagePaths.size()
								- remainingCount));
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.uploadFailure();
					}
				}
			}
			
			@Override
			public boolean onError(int code, String error) {
				if (listener != null) {
					listener.uploadFailure();
				}
				return false;
			}
		});
	}

	
	public interface  OnUploadListener{
		void uploadSuccess(String content);
		void uploadFailure();
	}
}
