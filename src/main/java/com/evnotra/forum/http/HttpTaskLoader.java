/*
 * Runs forum HTTP requests on AsyncTask worker threads and reports their outcome on the UI thread.
 * Any request goes through SetRequestTask, which calls the caller's RequestCallback for a response
 * string and then sorts it into success, server error or no connection. The avatar upload is a
 * two-step chain: UploadHeadImageTask first fetches upload fields, then hands the image post to a
 * SetRequestTask, and the outcome is announced by broadcast. The shared dialog pd is opened by the
 * upload task and closed by whichever step ends the chain.
 */
package com.evnotra.forum.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evnotra.forum.R;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.cache.FileCache;
import com.evnotra.forum.utils.Constant;
import com.evnotra.forum.widget.DefineProgressDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTaskLoader {
    private static final String TAG = "HttpTaskLoader";
	/**
	 * Used by the upload tasks for the dialog, resources, the HTTP client and broadcasts;
	 * SetRequestTask toasts on the Activity passed to setRequestTask instead.
	 */
	private Activity context;

	/** 请求网络的Loading对话框 */
	private boolean showProgressDialog = true;
	/**
	 * Only UploadHeadImageTask creates this dialog; on success it stays up across both requests
	 * and is dismissed in SetRequestTask.onPostExecute.
	 */
	ProgressDialog pd = null;

	private SharedPreferencesUtil mSharedPreferencesUtil;

	public HttpTaskLoader(Activity context) {
		this.context = context;
		mSharedPreferencesUtil = new SharedPreferencesUtil(this.context);
	}

	public void setRequestTask(Activity mContext,RequestCallback reqeustCallback) {
		(new SetRequestTask(mContext,reqeustCallback)).execute();
	}
	public void uploadHeadImageTask(String imgPath) {
		// execute() runs onPreExecute on the calling thread before returning, so the flag is read
		// first and then reset; a setShowProgressDialog(false) applies to the next upload only.
		new UploadHeadImageTask(imgPath).execute();
		showProgressDialog = true;
	}

	public void setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	/** 执行请求回调，并统一处理错误提示 */
	class SetRequestTask extends AsyncTask<Void, Void, String> {
		private Activity mContext;
		RequestCallback reqeustCallback;
		public SetRequestTask(Activity mContext,RequestCallback reqeustCallback) {
			this.mContext = mContext;
			this.reqeustCallback=reqeustCallback;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Runs on a worker thread; a null return is treated below as no connection to the
			// server.
			return reqeustCallback.requestHttp();
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed before the result is examined, so a dialog from the upload chain closes
			// whatever the outcome.
			if (pd != null)
				pd.dismiss();
			super.onPostExecute(result);
			if (null != result) {
				Log.d("HttpTaskLoader", "result:" + result);
				// Code 0 means success; any other code goes to setOnError, and the server message
				// is toasted unless the code is COLLECTION_NO_DATA.
				int error = ResponseUtils.getErrorCode(result);
				if (error == 0) {
					reqeustCallback.setResult(result);
				} else {
					reqeustCallback.setOnError(error);
					String err = ResponseUtils.getErrorMessage(result);
					if (error != Constant.ErrorCode.COLLECTION_NO_DATA)
						Toast.makeText(mContext, err, Toast.LENGTH_SHORT).show();
				}
			} else {
				reqeustCallback.setOnError(Constant.ErrorCode.CAN_NOT_CONTECT_TO_SERVER);
				Toast.makeText(mContext,mContext.getResources().getString(
						R.string.warn_cannot_net), Toast.LENGTH_SHORT).show();
			}

		}

	}
	
	/** 上传头像图片 */
	class UploadHeadImageTask extends AsyncTask<Void, Void, String> {
		String imgPath;
		ArrayList<NameValuePair> httpParams = new ArrayList<NameValuePair>();

		public UploadHeadImageTask(String imgPath) {
			this.imgPath = imgPath;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgressDialog) {
				pd = new DefineProgressDialog(HttpTaskLoader.this.context);
				pd.show();
			}
							
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// Step one: a GET on UPLOAD_PIC_URL_PARAM returns, under "data", the "class" and
			// "callback" values sent with the image in step two.
			String result = HttpClientUtils.get(HttpTaskLoader.this.context).doGet(HttpUrlParas.UPLOAD_PIC_URL_PARAM);
			Log.d(TAG, "doInBackground-->"+result);
			return result;
		}

		 
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			 
			try {
				if (null != result) {
					int errorCode = ResponseUtils.getErrorCode(result);
					if (errorCode == 0) {
						JSONObject jsonObject = new JSONObject(result);
						// If "error_code" is absent, getInt throws and the outer catch only logs,
						// with no broadcast.
						if (jsonObject.getInt("error_code") == 0) {
							JSONObject head = jsonObject.getJSONObject("data");
							final	String clazz=head.optString("class");
							final	String callback=head.optString("callback");
							// Step two runs through SetRequestTask, so it gets the same error
							// toasts and closes the dialog.
							setRequestTask(HttpTaskLoader.this.context,new RequestCallback() {
								@Override
								public String requestHttp() {
									Log.d("@", "class:"+clazz+"   callback:"+callback);
									return HttpClientUtils.get(HttpTaskLoader.this.context).doPostHeadImage(HttpUrlParas.UPLOAD_PIC_URL,
											imgPath,clazz,callback );
								}
								@Override
								public void setResult(String result) {
									Log.d(TAG, "setResult-->"+result);
									try {
										JSONObject jsonObject_imgPath = new JSONObject(result);
										if(jsonObject_imgPath.getInt("error_code")==0)
										{
											// The new URL is broadcast under the
											// R.string.uploadheadsetsuced action with extra
											// "extra_data", then passed to FileCache.deleteBitmap.
											String imgUrl=jsonObject_imgPath.getJSONObject("data").optString("url");
											Intent intent = new Intent(HttpTaskLoader.this.context.getResources().getString(R.string.uploadheadsetsuced));
											intent.putExtra("extra_data", imgUrl);
											HttpTaskLoader.this.context.sendBroadcast(intent);
											FileCache.getInstance().deleteBitmap(imgUrl);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// A reply that is not JSON or lacks "data" is announced
										// with the uploadheadsetfailed broadcast.
										HttpTaskLoader.this.context.sendBroadcast(new Intent(HttpTaskLoader.this.context.getResources().getString(R.string.uploadheadsetfailed)));
									}
								}
								@Override
								public void setOnError(int error) {
								}
							});

						}


					} else {
						// No second step will run, so this branch closes the dialog itself before
						// broadcasting failure.
						Log.d(TAG, "forumerror-->1");
						if (pd != null)
							pd.dismiss();
						HttpTaskLoader.this.context.sendBroadcast(new Intent(HttpTaskLoader.this.context.getResources().getString(R.string.uploadheadsetfailed)));
					}
				}
				else{
					Log.d(TAG, "forumerror-->2");
					if (pd != null)
						pd.dismiss();
					HttpTaskLoader.this.context.sendBroadcast(new Intent(HttpTaskLoader.this.context.getResources().getString(R.string.uploadheadsetfailed)));
				}
			}
				catch(JSONException e){
					e.printStackTrace();
					Log.d("HttpTaskLoader", "forumerror-->3"+e.toString());
				}
			 
		}
	}

	//===================================  以下是回调接口  ===================================//

	/** 网络请求及其结果、错误的回调 */
	public interface RequestCallback {
		/**
		 * Called on a worker thread; null is treated as no connection.
		 */
		public String requestHttp();
		/**
		 * Called on the UI thread, only when the response's error code is 0.
		 */
		public void setResult(String result);
		public void setOnError(int error);
	}

	public interface TaskCallback{
		public void setResult(String result);
	}
}
