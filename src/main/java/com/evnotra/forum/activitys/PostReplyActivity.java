/*
 * Lets the user write a reply to a forum thread, optionally quoting a post and attaching one
 * picture, and sends it once a captcha check allows it. onCreate builds the views, reads the
 * thread and quote extras, and asks for a captcha token, whose callbacks set canSubmit. On submit
 * without a picture, SendReplyTask posts the reply directly. With a picture, PostRunnable first
 * uploads lastPicPath on a worker thread and appends an image tag to contentBuffer, then signals
 * PostReplyHandler, which runs the same sendTask. A successful send clears the cached picture
 * paths and finishes with a result code.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.po.PoAuthCode;
import android.view.MotionEvent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.PoToken;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.AuthCodeUtils;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.CameraUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.account.AuthCodeLoader;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PostReplyActivity extends BaseActivity {
	/**
	 * Created fresh on each valid submit, because an AsyncTask instance can run only once;
	 * PostReplyHandler executes it after a picture upload.
	 */
	SendReplyTask sendTask;
	public LinearLayout imgContainer, picLayout;
	public ScrollView contentScroll;
	private Button submitButton, backButton, picButton, cameraButton;
	private TextView quote1View, quote2View, titleView;
	private LinearLayout quoteLayout;
	private int forumId, threadId, postId;
	private String quote1Text, quote2Text;
	private boolean isQuote = false;
	EditText contentEdit;
	private String contentText;
	ProgressDialog progressDialog;

	TextView authCodeLabel = null;
	EditText authCodeEdit = null;
	ImageView authCodeImage = null, authStatImage = null;
	LinearLayout authCodeLayout = null;
	/**
	 * Stays false until the token callback arrives; it becomes true when no captcha is needed or
	 * when the server accepts the typed code.
	 */
	boolean canSubmit = false;
	PoToken token = null;
	
	AuthCodeLoader picCache = null;

	/**
	 * The picture buttons only open a picker while this list is empty, so a reply carries at most
	 * one picture; successful sends remove these paths from the ApiClient cache.
	 */
	public ArrayList<String> picPaths = new ArrayList<String>();// 保存图片路径
	public ArrayList<View> picViews = new ArrayList<View>();

	/**
	 * Filled only by PostRunnable with the uploaded picture's tag, and appended to the reply
	 * content when lastPicPath is set.
	 */
	public StringBuffer contentBuffer = null;
	/**
	 * Path of the compressed copy that is uploaded; null or empty means the reply is sent without
	 * a picture.
	 */
	String lastPicPath = null;
	private String picFileName;// 将要上传的图片文件名称（拍照默认上传的）
	private String cameraPicPath = null;// 拍照获得的图片路径地址
	public Handler handler = new PostReplyHandler(this);

	/**
	 * 读取传入的数据
	 */
	private void readIntentData() {
		// Missing int extras default to 0, so a reply opened without "tid" posts to thread 0.
		forumId = getIntent().getIntExtra("fid", 0);
		postId = getIntent().getIntExtra("pid", 0);
		isQuote = getIntent().getBooleanExtra("is_quote", false);
		quote1Text = getIntent().getStringExtra("quote1");
		quote2Text = getIntent().getStringExtra("quote2");
		String titleText = getIntent().getStringExtra("title");
		titleView.setText(titleText);
		if (isQuote) {
			quoteLayout.setVisibility(View.VISIBLE);
		} else {
			quoteLayout.setVisibility(View.GONE);
		}
		// The empty-string prefix turns a missing quote into the text "null" rather than passing
		// null to setText.
		quote1View.setText("" + quote1Text);
		quote2View.setText("" + quote2Text);
		threadId = getIntent()
				.getIntExtra("tid", 0);
	}
	
	private void loadAuthCode() {
		AuthCodeUtils.getToken(this, AuthCodeUtils.TYPE_POST_REPLY, new AuthCodeCallback(this));
	}
	
	void checkAuthCode() {
		// Only reached when a token exists: the text watcher and focus listener call it after a
		// token callback has set token.
		AuthCodeUtils.checkAuthCode(this, token.data.token,
				authCodeEdit.getText().toString().trim(),
				new SubmitCallback(this));
	}
	
	/**
	 * Content must be non-empty, and when the server issued a captcha token the code field must
	 * also be non-empty; for example, content "hi" with a token and an empty code field returns
	 * false.
	 */
	private boolean isInputComplete() {
		if (TextUtils.isEmpty(contentText)) return false;
		String tokken = null;
		if (token != null && token.data != null) {
			tokken = token.data.token;
		}
		if (TextUtils.isEmpty(tokken) == false)
			if (TextUtils.isEmpty(authCodeEdit.getText().toString().trim()))
				return false;
		return true;
	}

	final Context getActivityContext() {
		return this;
	}

	/**
	 * 上传内容到服务器
	 */
	public void uploadContent() {
		// Resets the buffer before the worker thread appends the image tag, so a retried submit
		// does not carry the tag from an earlier attempt.
		progressDialog.show();
		contentBuffer = new StringBuffer();
		Thread thread = new Thread(new PostRunnable(this));
		thread.start();
	}

	public void sendMessage(int id) {
		Message message = handler.obtainMessage(id);
		handler.sendMessage(message);
	}

	@Override
	public void initUI() {
		submitButton = (Button) findViewById(R.id.btn_submit);
		// Created here because every send path shows and dismisses this dialog.
		progressDialog = new DefineProgressDialog(getActivityContext(),
				"发送中..");
		backButton = (Button) findViewById(R.id.btn_back);
		picCache = new AuthCodeLoader();

		authCodeLayout = (LinearLayout) findViewById(R.id.layout_auth_code_layout);
		authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
		authCodeLabel = (TextView) findViewById(R.id.tv_auth_code);
		authCodeImage = (ImageView) findViewById(R.id.img_iv_auth_code);
		authStatImage = (ImageView) findViewById(R.id.stat_iv_auth_code);
		
		imgContainer = (LinearLayout) findViewById(R.id.ll_img);
		picLayout = (LinearLayout) findViewById(R.id.ll_pic);
		quoteLayout = (LinearLayout) findViewById(R.id.ll_quote);

		picButton = (Button) findViewById(R.id.btn_pic);
		cameraButton = (Button) findViewById(R.id.btn_camera);
		quote1View = (TextView) findViewById(R.id.tv_quote1);
		quote2View = (TextView) findViewById(R.id.tv_quote2);
		titleView = (TextView) findViewById(R.id.tv_title);
		contentEdit = (EditText) findViewById(R.id.et_post_content);
		contentScroll = (ScrollView) findViewById(R.id.sl_content);
		// Hides the keyboard while the user drags the content area.
		contentScroll.setOnTouchListener(new ScrollTouchListener(this));
		submitButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		picLayout.setVisibility(View.GONE);
		
		authCodeImage.setOnClickListener(this);
		authCodeEdit.setOnFocusChangeListener(new FocusChangeListener(this));
		// The watcher reports either a complete code (check it now) or an invalid one (block
		// submit) through TextChangeCallback.
		authCodeEdit.addTextChangedListener(new AuthCodeUtils.AuthCodeTextWatcher(new TextChangeCallback(this)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bmp = null;
		// 处理返回的图片结果
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MyActivityResultCode.IMG_DETAILS:
				Log.v("PostReplyActivity", "result code :" + resultCode+" ====-1");
				// Inside the RESULT_OK branch this test is always true.
				if(resultCode==RESULT_OK){
					// Removes the single picture view and forgets its paths when the detail screen
					// reports OK, so the picture buttons work again.
					imgContainer.removeViewAt(0);
					picPaths.clear();
					lastPicPath = null;
					picLayout.setVisibility(View.GONE);
				}
				break;
			case CameraUtils.CAMERA_WITH_DATA:// 相机返回图片待上传
				// cameraPicPath was set before launching the camera to the same file passed as its
				// output, so the photo is read back from there.
				if (cameraPicPath != null) {
					picLayout.setVisibility(View.VISIBLE);
					File im = new File(cameraPicPath);
					Log.v("PostReplyActivity", "CAMERA PIC PATH:" + cameraPicPath);
					try {
						bmp = CameraUtils.getBmp(im);// 获取图片
					} catch (Exception e) {
						Log.v("PostReplyActivity", "setPicUI :" + e.getMessage());
						e.printStackTrace();
					}
					String picName = CameraUtils.getPhotoFileName();
					// The photo is compressed into the app directory under a new name, and that
					// copy is what gets uploaded; if saving fails, nothing is added.
					boolean saved = CameraUtils.compressionToPic(cameraPicPath,
							CameraUtils.EVNOTRA_DIR, picName);// 保存图片
					if (!saved) {
						Log.v("PostReplyActivity", "the bitmap is null.");
						break;
					}
					LinearLayout temp = (LinearLayout) getLayoutInflater()
							.inflate(R.layout.camera_result_pic, null);
					ImageView iv = (ImageView) temp.findViewById(R.id.iv_pic);
					
					lastPicPath = CameraUtils.EVNOTRA_DIR + picName;
					// The path is recorded even when decoding the preview failed, so the picture
					// is still sent without a thumbnail.
					picPaths.add(lastPicPath);
					if (bmp != null) {
						iv.setImageBitmap(bmp);
						imgContainer.addView(temp);
						iv.setOnClickListener(new CameraPicClickListener(this));
					}
				} else {
					ToastUtils.showToast(getActivityContext(),
							"无法解析图片路径");// 相机选取失败
				}
				break;
			// 图片库
			case CameraUtils.PHOTO_ALBUM_DATA:
				// 错误检查
				if (data != null) {
					picLayout.setVisibility(View.VISIBLE);
					
					// 获取图片uri
					Uri originalUri = data.getData();
					
					// Resolves the gallery Uri to a file path, compresses a copy, and uploads that
					// copy through lastPicPath; picPaths keeps the gallery path itself.
					String path = CameraUtils.getPhotoAlbumPicPath(originalUri, this);
					Log.v("PostReplyActivity", "originalUri path :" + path);
					
					// 保存图片
					String pName = CameraUtils.getPhotoFileName();
					boolean saved = CameraUtils.compressionToPic(path,
							CameraUtils.EVNOTRA_DIR, pName);// 保存图片
					if (!saved) {
						Log.v("PostReplyActivity", "the bitmap is null.");
						break;
					}
					picPaths.add(path);
					lastPicPath = CameraUtils.EVNOTRA_DIR + pName;
					
					// 异常检查
					File file = new File(path);
					if (file != null) {
						Bitmap bmpGallery = null;
						try {
							bmpGallery = CameraUtils.convertBitmap(file);
						} catch (IOException e) {
							Log.v("PostReplyActivity", "setPicUI :" + e.getMessage());
							e.printStackTrace();
						}

						LinearLayout temp = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.camera_result_pic, null);
						ImageView iv = (ImageView) temp.findViewById(R.id.iv_pic);
						
						if (bmpGallery != null) {
							// 添加图片到内容视图
							iv.setImageBitmap(bmpGallery);
							imgContainer.addView(temp);
							// The click opens the detail screen for the same compressed copy, as
							// the camera listener does.
							iv.setOnClickListener(new PicClickListener(this, originalUri));
						}
					}
				}
			}
		} else if (resultCode == MyActivityResultCode.DELETE) {// 返回码等于100时删除图片
			// The detail screen can return this code instead of OK; either way, the single picture
			// and its paths are cleared.
			imgContainer.removeViewAt(0);
			picPaths.clear();
			lastPicPath=null;
			picLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			// 检查用户输入内容
			contentText = contentEdit.getText().toString();
			// Both checks must pass: the fields must be filled, and the captcha state must allow
			// sending.
			if (isInputComplete() && canSubmit) {
				sendTask = new SendReplyTask();
				// Without a picture, the task posts at once; otherwise, the upload runs first and
				// its handler message starts the task.
				if (lastPicPath == null || lastPicPath.equals("")) {
					sendTask.execute(new Void[] { });
				} else {
					uploadContent();
				}
			} else {
				ToastUtils.showToast(getActivityContext(), "请完整填写发帖信息");
			}
		} else if (v.getId() == R.id.btn_back) {// 返回
			ActivityUtils.hideSoftInput(backButton, backButton, getActivityContext());
			finish();
		} else if (v.getId() == R.id.btn_pic) {// 图片按钮事件

			/**
			 * 打开本地图库选取图片
			 */
			if (ChannelUtil.isSdCardAvailable()) {
				if (picPaths.size() < 1) {
					CameraUtils.doPickPhotoAlbum(this);
				} else {
					ToastUtils.showToast(this, "回复只能发一张图片");
				}
			} else {
				ToastUtils.showToast(this, "SD卡不可用");
			}

		} else if (v.getId() == R.id.btn_camera) {// 拍照事件
			if (ChannelUtil.isSdCardAvailable()) {
				if (picPaths.size() < 1) {
					cameraPicPath = null;// 重置拍照路径
					picFileName = CameraUtils.getPhotoFileName();
					// The file name is kept in cameraPicPath so onActivityResult can find the
					// photo, because the capture intent writes to this file rather than returning
					// it.
					cameraPicPath = Environment.getExternalStorageDirectory()
							+ "/" + picFileName;
					Log.v("PostReplyActivity", " sendPicPath :" + cameraPicPath);
					File file = new File(Environment.getExternalStorageDirectory(),
							picFileName);
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// "output" is the key the capture intent reads for its target file.
					intent.putExtra("output", Uri.fromFile(file));
					startActivityForResult(intent, CameraUtils.CAMERA_WITH_DATA);
				} else {
					ToastUtils.showToast(getActivityContext(), "回复只能发一张图片");
				}
			} else {
				ToastUtils.showToast(getActivityContext(), "SD卡不可用");
			}
		} else if (v.getId() == R.id.img_iv_auth_code) {
			// Clearing the field before fetching a new token means the old code is never checked
			// against the new image.
			authCodeEdit.setText("");
			loadAuthCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_reply);
		// initUI must run first because readIntentData and the token callback write into views it
		// looks up.
		initUI();
		readIntentData();
		loadAuthCode();
		// Starts each screen with no attached picture and no pending camera file.
		picPaths.clear();
		cameraPicPath=null;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 发送回复任务类
	 */
	class SendReplyTask extends AsyncTask<Void, Void, String> {
		/**
		 * Filled in onPreExecute on the UI thread, then read by doInBackground for the POST.
		 */
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClientUtils httpClient2 = HttpClientUtils.get(getApplicationContext());

		protected String postReply(Void... v) {
			String result = httpClient2.doPost(HttpUrlParas.POST_LIST, params);
			Log.v("PostReplyActivity", "result :" + result);
			return result;
		}
		protected void handleReplyResult(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result means no response arrived; a response without a parsable "error_code"
			// is treated as code 1, an error.
			if (result != null) {
				int opCode;
				try {
					JSONObject jo = new JSONObject(result);
					opCode = jo.getInt("error_code");
				} catch (JSONException e) {
					e.printStackTrace();
					opCode = 1;
				}
				if (opCode == 0) {
					// Picture paths are dropped from the ApiClient cache only after the server
					// accepts the reply.
					if (picPaths != null && picPaths.size() > 0) {
						String path;
						for (int x = 0; x < picPaths.size(); x++) {
							path = picPaths.get(x);
							ApiClient cache = ApiClient.getInstance();
							cache.remove(path);
						}
					}
					ToastUtils.showToast(getActivityContext(), "发送成功");
					// Closing is routed through the handler so that setResult and finish run from
					// its message.
					sendMessage(292);
				} else {
					String responseInfo = ResponseUtils.getErrorMessage(result);
					ErrorActivity.show(PostReplyActivity.this, responseInfo);
				}
			} else {
				ToastUtils.showToast(getActivityContext(),
						"发送失败,请检查网络");
			}
		}
		@Override
		protected String doInBackground(Void... params) {
			return postReply(params);
		}

		@Override
		protected void onPreExecute() {
			// The upload path already showed the dialog, so it is shown here only for a send
			// without a picture.
			if (!progressDialog.isShowing())
				progressDialog.show();

			params.add(new BasicNameValuePair("tid", String
					.valueOf(threadId)));

			if (lastPicPath == null || lastPicPath.equals("")) {
				params.add(new BasicNameValuePair("content",
						contentText));
			} else {
				// With a picture, the uploaded image tag follows the typed text, e.g. "hi" becomes
				// "hi[img]<url>[/img]".
				params.add(new BasicNameValuePair("content",
						contentText + contentBuffer.toString()));
			}

			// The quoted post id is sent only for quote replies.
			if (isQuote)
				params.add(new BasicNameValuePair("pid",
						String.valueOf(postId)));
		}

		@Override
		protected void onPostExecute(String result) {
			handleReplyResult(result);
		}
	}

	/** 290：图片上传失败；291：图片已上传，发送回复；292：回复已发出，带 115 返回 */
	static class PostReplyHandler extends Handler {
		private final PostReplyActivity activity;

		PostReplyHandler(PostReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 290) {
				activity.progressDialog.dismiss();
				ToastUtils.showToast(activity, "发送图片失败，请检查网络");
			} else if (msg.what == 291) {
				// Runs the task created in onClick before the upload began; it has not been
				// executed yet on this path.
				activity.sendTask.execute();
			} else if (msg.what == 292) {
				activity.setResult(MyActivityResultCode.SUCCESS);
				activity.finish();
			}
		}
	}

	/** 在后台上传图片，把图片地址接在回复内容之后 */
	static class PostRunnable implements Runnable {
		private final PostReplyActivity activity;

		PostRunnable(PostReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs off the UI thread; both a non-zero error code and missing data lead to message
			// 290.
			String result = HttpClientUtils.get(activity).doPicPost(HttpUrlParas.UPLOAD_PIC_URL, activity.lastPicPath);
			JSONObject data = ResponseUtils.getErrorCode(result) == 0 ? ResponseUtils.getData(result) : null;
			if (data == null) {
				activity.sendMessage(290);
				return;
			}
			// Written before message 291 is sent, so the task's onPreExecute sees the tag when it
			// builds the content.
			activity.contentBuffer.append("[img]").append(ResponseUtils.getString(data, "url")).append("[/img]");
			activity.sendMessage(291);
		}
	}

	/** 验证码：有 token 时显示验证码图并要求输入，没有则可直接发送 */
	static class AuthCodeCallback implements AuthCodeUtils.GetAuthCodeTokenSuccess {
		private final PostReplyActivity activity;

		AuthCodeCallback(PostReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void getTokenSuccess(PoToken result) {
			activity.token = result;
			// No data or an empty token means no captcha is required, so sending is allowed right
			// away.
			if (result.data == null || TextUtils.isEmpty(result.data.token)) {
				activity.authCodeLayout.setVisibility(View.GONE);
				activity.canSubmit = true;
			} else {
				activity.authCodeLayout.setVisibility(View.VISIBLE);
				activity.canSubmit = false;
				// The captcha image is fetched from the auth-code URL with the token as a query
				// parameter, and submit stays blocked until the code checks out.
				activity.picCache.displayImage(activity.authCodeImage,
						HttpUrlParas.URL_AUTH_CODE + "?token=" + result.data.token, 0);
			}
		}
	}

	/** 验证码检验结果 */
	static class SubmitCallback implements AuthCodeUtils.CheckAuthCodeSuccess {
		private final PostReplyActivity activity;

		SubmitCallback(PostReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void checkAuthCodeSuccess(PoAuthCode result) {
			// Sending is allowed only when the server's answer has data with ret true; the status
			// icon shows the outcome either way.
			activity.canSubmit = result.data != null && result.data.ret;
			activity.authStatImage.setVisibility(View.VISIBLE);
			activity.authStatImage.setImageResource(activity.canSubmit ? R.drawable.icon_auth_code_ok : R.drawable.icon_auth_code_error);
		}
	}

	/** 验证码输入到 4 位时检验 */
	static class TextChangeCallback implements AuthCodeUtils.AuthCodeInputListener {
		private final PostReplyActivity activity;

		TextChangeCallback(PostReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void autoCheckAuthCode() {
			activity.checkAuthCode();
		}

		@Override
		public void invalidAuthCode() {
			// Any invalid edit revokes an earlier successful check and hides the stale status
			// icon.
			activity.canSubmit = false;
			activity.authStatImage.setVisibility(View.GONE);
		}
	}

	/** 验证码输入框失去焦点时检验已输入的验证码 */
	static class FocusChangeListener implements View.OnFocusChangeListener {
		private final PostReplyActivity activity;

		FocusChangeListener(PostReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Checks only when focus leaves the field, a token exists, and exactly LENGTH_AUTHCODE
			// characters have been typed.
			if (!hasFocus && activity.token != null && activity.token.data != null
					&& activity.authCodeEdit.getText().length() == AuthCodeUtils.LENGTH_AUTHCODE) {
				activity.checkAuthCode();
			}
		}
	}

	/** 滑动内容时收起软键盘 */
	static class ScrollTouchListener implements View.OnTouchListener {
		private final BaseActivity activity;
		private final View focus;

		ScrollTouchListener(PostReplyActivity activity) {
			this.activity = activity;
			this.focus = activity.contentEdit;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE && focus != null) {
				ActivityUtils.hideSoftInput(focus, focus, activity);
			}
			// Returning false leaves the touch to the ScrollView, so scrolling still works while
			// the keyboard hides.
			return false;
		}
	}

	/** 点击拍照的图片：查看（可删除，请求 112） */
	static class CameraPicClickListener implements View.OnClickListener {
		private final PostReplyActivity activity;

		CameraPicClickListener(PostReplyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, CameraImageDetailActivity.class);
			intent.putExtra("picPath", activity.lastPicPath);
			activity.startActivityForResult(intent, MyActivityResultCode.IMG_DETAILS);
		}
	}

	/** 点击从相册选的图片：查看（可删除，请求 112） */
	static class PicClickListener implements View.OnClickListener {
		private final PostReplyActivity activity;
		private final Uri uri;

		PicClickListener(PostReplyActivity activity, Uri uri) {
			this.activity = activity;
			this.uri = uri;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, CameraImageDetailActivity.class);
			// The stored uri is not passed on; the detail screen receives the compressed copy's
			// path.
			intent.putExtra("picPath", activity.lastPicPath);
			activity.startActivityForResult(intent, MyActivityResultCode.IMG_DETAILS);
		}
	}
}
