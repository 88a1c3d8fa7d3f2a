/*
 * Lets the user write a forum thread that carries a gold price, attach up to five pictures, solve
 * an image captcha and send it. onCreate reads the forum id and theme list from the Intent, builds
 * the UI, starts a captcha token fetch and resets the static picture and theme state left by any
 * earlier instance. Camera or album results are compressed into CameraUtils.EVNOTRA_DIR, and the
 * copy's path is appended to both picPaths and uploadPaths. On submit, pending pictures are
 * uploaded one per PicUploadThread, each success adding an [img] tag to imgBbcode and messaging
 * the handler, which starts the next upload or, after the last, runs SubmitRewardTask. A
 * successful post messages the handler again to return the new thread id and finish.
 */
package com.evnotra.forum.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.PoBaseResp;
import com.evnotra.forum.po.PoTheme;
import com.evnotra.forum.po.PoToken;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ApiHelper;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.CameraUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evnotra.forum.utils.cache.ImageCache;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发悬赏帖
 */
public class SendRewardActivity extends BaseActivity {

	//按钮
	private Button submitButton;
	private Button backButton;
	private Button picButton;
	private Button cameraButton;
	
	//输入参数
	private String title;
	private String content;
	/**
	 * Set only by the submit click; if parsing fails the catch keeps the previous value, which
	 * starts at 0.
	 */
	int gold = 0;
	/**
	 * The static fields outlive this instance; onCreate clears picPaths, uploadPaths, imgBbcode
	 * and typeId, and readIntentData overwrites themeList.
	 */
	public static int typeId = 0;
	/**
	 * Kept in step with uploadPaths: both get the same path at the same index, and deletion
	 * removes the same index from both and from picContainer.
	 */
	public static ArrayList<String> picPaths = new ArrayList<String>();
	public static ArrayList<View> picViews = new ArrayList<View>();
	/**
	 * Gains one "\r\n[img]url[/img]" per uploaded picture; it is replaced by an empty buffer after
	 * any upload or post failure, so a retry rebuilds it from the first picture.
	 */
	public static StringBuffer imgBbcode = new StringBuffer();
	public static ArrayList<String> uploadPaths = new ArrayList<String>();
	public static ArrayList<PoTheme.PoThemeItem> themeList;
	private int forumId;
	private EditText titleEdit;
	EditText contentEdit;
	EditText goldEdit;
	public static LinearLayout picLayout;
	public static LinearLayout picContainer;
	
	private LinearLayout themeLayout;
	public static TextView themeLabel;
	
	private ImageButton addPicButton;
	
	TextView authCodeLabel = null;
	EditText authCodeEdit = null;
	ImageView authCodeImage = null;
	ImageView authCodeStatus = null;
	LinearLayout authCodeLayout = null;	
	View authCodeLine = null;
	/**
	 * Becomes true only when a captcha token arrives; submit is refused while it is false.
	 */
	boolean authCodeShown = false;
	PoToken token = null;
	ImageCache imageCache = null;
	
	//进度条
	static ProgressDialog progressDialog;
	public ScrollView contentScroll;

	//Handler
	private final static int UPLOAD_IMG_ERROR = 30;
	public final static int UPLOAD_IMG_SUCCESS = 0x121;	
	private final static int WRITE_COMPLETE = 13;
	
	public String currentPicPath = "";
	/**
	 * -1 opens the theme dialog with nothing checked; afterwards it holds the last choice so
	 * reopening shows it checked.
	 */
	int selectedThemeIndex = -1;
	int newThreadId = 0;
	/**
	 * Set from picPaths being non-empty after a picture is added, before any upload happens; it
	 * decides whether imgBbcode goes into the message.
	 */
	private boolean hasUploadedPics = false;
	/**
	 * Held only while the picture-source dialog launches its Intent.
	 */
	private Lock lock = new ReentrantLock();

	TextView rateView;
	TextView jindouHintView;
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
		
	private void readIntentData() {
		// Null when the extra is absent; bindListeners then skips the automatic theme dialog and
		// validateInput uses its captcha branch.
		themeList = (ArrayList<PoTheme.PoThemeItem>) getIntent().getSerializableExtra("themeList");
		forumId = getIntent().getIntExtra("fid", 0);
	}

	private void showThemeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Names are filled in list order, so the dialog's which index maps straight back into
		// themeList.
		String[] themes = new String[themeList.size()];
		for(int i= 0;i<themeList.size();i++) {
			themes[i] = themeList.get(i).name;
		}
		builder.setSingleChoiceItems(themes, selectedThemeIndex, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				selectedThemeIndex = which;
				// typeId is what validateInput requires to be non-zero when themes exist and what
				// the post sends as typeid.
				typeId = themeList.get(selectedThemeIndex).typeid;
				themeLabel.setText(themeList.get(which).name);
				dialog.dismiss();
			}
		});
		builder.create().show(); 
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.send_reward);
		// 读入Intent数据
		readIntentData();
		initUI();
		loadAuthCode();
		// Runs after initUI, which may already show the theme dialog; a choice is only made on a
		// later click, so resetting typeId here does not erase it.
		picPaths.clear();
		uploadPaths.clear();
		imgBbcode.setLength(0);
		typeId = 0;
	}

	
	public void initUI() {
		submitButton = (Button) findViewById(R.id.btn_submit);
		// Static and shared by startPicUpload, SubmitRewardTask and the handler, so each checks
		// isShowing before showing and any can dismiss it.
		progressDialog = new DefineProgressDialog(getActivityContext(), "发送中..");
		backButton = (Button) findViewById(R.id.btn_back);
		imageCache = new ImageCache();
		authCodeLayout = (LinearLayout) findViewById(R.id.layout_auth_code_layout);
		authCodeLine = findViewById(R.id.view_line_authcode);
		// The captcha row stays hidden until loadAuthCode gets a token.
		authCodeLine.setVisibility(View.GONE);
		authCodeLayout.setVisibility(View.GONE);
		authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
		authCodeLabel = (TextView) findViewById(R.id.tv_auth_code);
		authCodeImage = (ImageView) findViewById(R.id.img_iv_auth_code);
		authCodeStatus = (ImageView) findViewById(R.id.stat_iv_auth_code);
		
		themeLayout = (LinearLayout) findViewById(R.id.ll_select_theme);
		picContainer = (LinearLayout) findViewById(R.id.ll_img);
		picLayout = (LinearLayout) findViewById(R.id.ll_pic);
		picButton = (Button) findViewById(R.id.btn_pic);
		cameraButton = (Button) findViewById(R.id.btn_camera);
		themeLabel = (TextView) findViewById(R.id.tv_theme);
		titleEdit = (EditText) findViewById(R.id.et_post_title);
		contentEdit = (EditText) findViewById(R.id.et_post_content);
		goldEdit = (EditText) findViewById(R.id.et_jindou);
		rateView = (TextView) findViewById(R.id.tv_rate);
		jindouHintView = (TextView) findViewById(R.id.tv_jindou2);
		goldView = (TextView) findViewById(R.id.tv_jindou);
		// Without a loaded user, goldView keeps the text from the layout.
		if (UserInfo.userInfo != null) {
			goldView.setText("你有"+UserInfo.userInfo.getGold()+"个金豆");
		}
		
		addPicButton = (ImageButton) findViewById(R.id.iBtn_add_pic);
		addPicButton.setOnClickListener(this);
		
		bindListeners();
	}
	

	private void bindListeners(){
		submitButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		themeLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// 添加图片布局隐藏
		picLayout.setVisibility(View.GONE);

		contentScroll = ((ScrollView) findViewById(R.id.sl_content));
		// Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
		contentScroll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});	
		
		// With at least one theme the chooser opens straight away on entry.
		if (themeList!= null ){
			if (themeList.size() > 0) {
				showThemeDialog();
			}
		}
		
		goldEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.getId() == R.id.et_jindou) {
					String goldStr = ((EditText)v).getText().toString().trim();
					// A local that shadows the field; this listener only updates the hint, and the
					// gold value that gets sent is parsed again on submit.
					int gold = 0;
					try {
						if (!TextUtils.isEmpty(goldStr)) {
							gold = Integer.parseInt(goldStr);
						}
						
						// 20% is kept back and the cast truncates: 100 gives 80, 25 gives 20, 1
						// gives 0.
						int actualGold = (int)(gold *(1f - 0.20f));
						// Empty input or "0" shows the rate text instead of the payout hint.
						if (gold == 0) {
							jindouHintView.setVisibility(View.GONE);
							rateView.setVisibility(View.VISIBLE);
						} else {
							jindouHintView.setVisibility(View.VISIBLE);
							rateView.setVisibility(View.GONE);
							jindouHintView.setText("你将获得"+actualGold+"个金豆");
						}
						
					} catch (Exception e) {
						// Reached for non-numeric or out-of-int-range input such as "abc"; only
						// the text changes, and visibility stays as it was.
						jindouHintView.setText("无效的输入");
						e.printStackTrace();
					}
				}	
			}
		});
		
		authCodeImage.setOnClickListener(this);
		
		authCodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks when focus leaves the field with exactly four characters typed.
				if (v.getId() == R.id.et_auth_code &&(!hasFocus) &&authCodeEdit.getText().length()== 4 ) {
					checkAuthCode();
				}
				
			}
		});
		authCodeEdit.addTextChangedListener(new ApiHelper.AuthCodeTextWatcher(new ApiHelper.AuthCodeTextWatcherListener() {
			
			@Override
			public void afterTextChanged(Editable s) {
				// Checks as soon as the typed length equals the length of the token string, so
				// token must already be loaded.
				if (s.length() == token.data.token.length()) {
					checkAuthCode();
				}
				
			}
		}));
	}
	
	/**
	 * 获取当前的Activity
	 */
	final Context getActivityContext() {
		return this;
	}

	public void onClick(View v) {
		Intent intent;
		if (v.getId() == R.id.btn_submit) {
			try {
				// Empty or non-numeric input throws here and is ignored, so gold keeps its old
				// value; starting at 0 that fails the minimum-20 check below.
				gold = Integer.valueOf(goldEdit.getText().toString().trim());
			} catch (Exception e) {
			}
			title = titleEdit.getText().toString();
			content = contentEdit.getText().toString();
			if (!validateInput() || !authCodeShown) {
				ToastUtils.showToast(getActivityContext(), "请完整填写发帖信息");
			} else {
				// A fresh task is made for each attempt because an AsyncTask can run only once; it
				// is used only when there are no pictures to upload first.
				submitTask = new SubmitRewardTask();
				if (gold < 20) {
					ToastUtils.showToast(getActivityContext(), "金豆数不能低于20个");
				} else {
					
					// With pictures the post waits: the handler runs SubmitRewardTask after the
					// last upload succeeds.
					if (uploadPaths.size() > 0) {
						startPicUpload();
					} else {
						submitTask.execute();
					}
				}
				
			}
		} else if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_pic) {	
			if (ChannelUtil.isSdCardAvailable()) {
				MobclickAgent.onEvent(getActivityContext(), "2_0_插入图片");
				// The five-picture limit counts picPaths here and uploadPaths for the add button;
				// both lists grow together.
				if (picPaths.size() < 5) {
					CameraUtils.doPickPhotoAlbum(this);
				} else {
					ToastUtils.showToast(this, "最多可发五张图片");
				}
			}
		} else if (v.getId() == R.id.btn_camera) {
			Log.v("SendRewardActivity", " list Path :" + picPaths.size());
			if (ChannelUtil.isSdCardAvailable()) {
				MobclickAgent.onEvent(getActivityContext(), "2_0_打开摄像头");
				// 打开系统相机
				if (picPaths.size() < 5) {
					String fileName = CameraUtils.getPhotoFileName();
					// Kept because the camera writes to the EXTRA_OUTPUT file and returns no path;
					// onActivityResult reads it back from this field.
					currentPicPath = Environment.getExternalStorageDirectory() + "/" + fileName;
					Log.v("SendRewardActivity", " sendPicPath :" + currentPicPath);
					File file = new File(Environment.getExternalStorageDirectory(), fileName);
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, CameraUtils.CAMERA_WITH_DATA);
				} else {
					ToastUtils.showToast(this, "最多可发五张图片");
				}
			}
		} else if (v.getId() == R.id.ll_select_theme) {
			showThemeDialog();

		} else if (v.getId() == R.id.iBtn_add_pic) {
			if (ChannelUtil.isSdCardAvailable()) {
				if (uploadPaths.size() < 5) {
					showPicSourceDialog();
				} else {
					ToastUtils.showToast(this, "最多可发五张图片");
				}
			} else {
				ToastUtils.showToast(getActivityContext(), "SD卡不可用");
			}
		} else if (v.getId() == R.id.img_iv_auth_code) {
			// Clearing the field before fetching a new token means a fresh image never shows an
			// old answer.
			authCodeEdit.setText("");
			loadAuthCode();
		}
	}
	
	/**
	 * 显示选择图片类型对话框
	 */
	private void showPicSourceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
		builder.setTitle("设置");
		builder.setItems(new String[]{"相机拍摄","手机相册"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, final int which) {
				lock.lock();
				Intent intent = null;
				switch(which) {
				case 0:
					String fileName = CameraUtils.getPhotoFileName();
					// Same camera launch as the camera button, including storing currentPicPath
					// for onActivityResult.
					currentPicPath = Environment.getExternalStorageDirectory() + "/" + fileName;
					Log.v("SendRewardActivity", " sendPicPath :" + currentPicPath);
					File file = new File(Environment.getExternalStorageDirectory(), fileName);
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					startActivityForResult(intent, CameraUtils.CAMERA_WITH_DATA);
					break;
				case 1:
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, CameraUtils.PHOTO_ALBUM_DATA);
					break;
				}
				dialog.dismiss();
				lock.unlock();
			}
		});
		
		builder.create().show();
	}

	private TextView goldView;
	
	/**
	 * 加载验证码
	 */
	private void loadAuthCode() {
		// The string names the action the captcha token is requested for.
		ApiHelper.fetchAuthCodeToken(this,  "forum_post_newthread", new ApiHelper.AuthCodeTokenFetchListener() {
			
			@Override
			public void onFetchAuthCodeFailed(int errCode, String message,
					Exception ex, Throwable thr) {
				if (message != null) {
					ToastUtils.showToast(getActivityContext(), message);
				}
				// On failure the row hides and authCodeShown stays false, so submit keeps showing
				// the incomplete-form toast.
				authCodeShown = false;
				authCodeLine.setVisibility(View.GONE);
				authCodeLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onFetchAuthCodeComplete(PoToken data) {

				authCodeShown = true;
				authCodeLine.setVisibility(View.VISIBLE);
				authCodeLayout.setVisibility(View.VISIBLE);
				
				// Stored for checkAuthCode, the text watcher's length test and validateInput.
				token = data;
				Log.v("SendRewardActivity","code url:"+token.data.imgurl);
				imageCache.displayBitmap(token.data.imgurl, authCodeImage, new ImageLoadingListener() {
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Log.v("SendRewardActivity", "cancel"+imageUri);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						((ImageView)view).setImageBitmap(loadedImage);
						view.setVisibility(View.VISIBLE);
						Log.v("SendRewardActivity", "loaded"+imageUri);
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						ToastUtils.showToast(getActivityContext(), "获取验证码失败");
					}
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (authCodeStatus != null) {
							authCodeStatus.setVisibility(View.GONE);
						}
						if (authCodeEdit != null) {
							authCodeEdit.setVisibility(View.VISIBLE);
						}
					}
				});
				
			}

		});

	}
	
	final void checkAuthCode() {
		// Sends the token and the trimmed answer; only a failed check is reported, and focus goes
		// back to the field either way.
		ApiHelper.checkAuthCode(this, token.data.token, authCodeEdit.getText().toString().trim(), new ApiHelper.AuthCheckTaskResultListener() {
			
			@Override
			public void beforeCheck() {
				
			}
			@Override
			public void onChecked(PoBaseResp resp) {
				if (!resp.isSuccess) {
					ToastUtils.showToast(getActivityContext(),"验证码错误");
				}
				
				authCodeEdit.requestFocus();
			}
		});
	}
	
	/**
	 * 验证输入
	 */
	private boolean validateInput() {
		// True only with non-empty title and content and, when themes exist, a chosen typeId;
		// without themes it also needs no usable token or a non-empty captcha answer. Example:
		// themes present but none picked gives false.
		boolean result = false;
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
			// 判断是否选了板块
			if (themeList != null && themeList.size() > 0) {
				result = typeId != 0;
			} else if (token == null || TextUtils.isEmpty(token.data.token)
					|| !TextUtils.isEmpty(authCodeEdit.getText().toString().trim())) {
				result = true;
			}
		}
		return result;
		
	}
	
	SubmitRewardTask submitTask;
	class SubmitRewardTask extends AsyncTask<Void, Void, String> {
		/**
		 * Made when the task is constructed, on the UI thread.
		 */
		HttpClientUtils httpClient = HttpClientUtils.get(getApplicationContext());
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		@Override
		protected String doInBackground(Void... params) {
			// This varargs parameter hides the params field; submitPost reads this.params, which
			// onPreExecute filled.
			return submitPost(params);
		}
		@Override
		protected void onPreExecute() {
			// startPicUpload may have shown it already.
			if (!progressDialog.isShowing()) {
				progressDialog.show();	
			}
			// Params are built on the UI thread before doInBackground, from values onClick stored;
			// the background step only posts them.
			params.add(new BasicNameValuePair("fid", String.valueOf(forumId)));
			
			if(typeId!=0){
				params.add(new BasicNameValuePair("typeid", String.valueOf(typeId)));
			}
			params.add(new BasicNameValuePair("subject", title));
			params.add(new BasicNameValuePair("special","3"));
			params.add(new BasicNameValuePair("price", String.valueOf(gold)));

			if (hasUploadedPics) {
				if (uploadPaths.size() > 0) {
					// Pictures go after the text, separated by CRLF; imgBbcode already starts each
					// tag with its own CRLF.
					params.add(new BasicNameValuePair("message", content + "\r\n"+imgBbcode.toString()));
				} else {
					params.add(new BasicNameValuePair("message", content));
				}
			} else {
				params.add(new BasicNameValuePair("message", content));
			}
		}
		protected String submitPost(Void... params) {
			String resultResponse = httpClient.doPost(HttpUrlParas.SEND_POST, this.params);
			Log.v("SendRewardActivity","result :"+resultResponse);
			return resultResponse;
		}
		
		@Override
		protected void onPostExecute(String resultResponse) {
			super.onPostExecute(resultResponse);
			progressDialog.dismiss();
			String errorMessage;
			if (resultResponse != null) {
				// An error code of 0 counts as success; any other code shows the server's message.
				if (ResponseUtils.getErrorCode(resultResponse) == 0) {
					if (hasUploadedPics) {
						//把所有缓存区删除
						for (int i= 0 ;i< picPaths.size();i++ ){
							String path = picPaths.get(i);
							// Each attached picture's path is passed to ApiClient's remove once
							// the post succeeds.
							ApiClient.getInstance().remove(path);
						}
					}
					MobclickAgent.onEvent(getActivityContext(), "2_0_悬赏提交成功");
					try {
						JSONObject json = new JSONObject(resultResponse);
						JSONObject dataObj = json.getJSONObject("data");
						// If tid cannot be read, newThreadId stays 0 and the success path still
						// finishes.
						newThreadId = dataObj.getInt("tid");
					} catch (JSONException jsonEx) {
						jsonEx.printStackTrace();
					}
					postMessage(WRITE_COMPLETE);
				} else {
					MobclickAgent.onEvent(getActivityContext(), "2_0_悬赏提交失败");
					// Reset so a retry uploads every picture again from the first and builds new
					// tags.
					uploadIndex = 0;
					imgBbcode = new StringBuffer();
					errorMessage = ResponseUtils.getErrorMessage(resultResponse);
					ToastUtils.showToast(getActivityContext(), errorMessage);
				}

			} else {
				// A null response is reported as a network failure; the picture state is left as
				// it is.
				ToastUtils.showToast(getActivityContext(), "发送失败,请检查网络");
			}

		}
	
	}
	
	
	/**
	 *  图片上传
	 */
	public void startPicUpload() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		// Each thread uploads only the picture at uploadIndex; the handler starts the next one.
		new PicUploadThread().start();
	}
	
	/**
	 * 图片上传线程
	 */
	public class PicUploadThread extends Thread{
		public void run() {
			String picUrl = null;
			HttpClientUtils httpClient = HttpClientUtils.get(getApplicationContext());
			try {
				// Any exception leaves picUrl null, which is reported as an upload error.
				picUrl = httpClient.doPicPost(HttpUrlParas.UPLOAD_PIC_URL, uploadPaths.get(uploadIndex));
			} catch (Exception ex) {
			}

			if (picUrl != null) {
				// Appended on the worker thread; StringBuffer's methods are synchronized.
				imgBbcode.append("\r\n[img]" + picUrl + "[/img]");
				Log.v("SendRewardActivity","  pic url :"+picUrl);
				// Advanced before the message so the handler sees how many uploads are done.
				uploadIndex++;
				postMessage(UPLOAD_IMG_SUCCESS);
			} else {
				// 发送给handler失败消息
				postMessage(UPLOAD_IMG_ERROR);
			}
		}
	}
	
	public int uploadIndex = 0;
	/**
	 * Built on the main thread, so messages from the upload thread are handled on the UI thread,
	 * where views and dialogs may be touched.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WRITE_COMPLETE:
				progressDialog.dismiss();
				ToastUtils.showToast(getActivityContext(), "发送成功");
				Intent data = new Intent();
				data.putExtra("tid", newThreadId);
				setResult(RESULT_OK, data);
				finish();
				break;
				// 发布图片上传
			case UPLOAD_IMG_SUCCESS:
				// 每次先检查是否全部都已经完成
				int i = 0;
				// With three paths, the first success gives uploadIndex 1 < 3 and starts the next
				// upload; the third gives 3 >= 3 and the post runs.
				if (uploadIndex >= uploadPaths.size()) {
					i++;
				}
				if (i == 1) {
					//全部发送完毕调用submit
					submitTask = new SubmitRewardTask();
					submitTask.execute();
				} else {
					//继续发送
					startPicUpload();
				}
				break;
			case UPLOAD_IMG_ERROR:
				progressDialog.dismiss();
				// After a failure the next submit uploads everything again from index 0.
				uploadIndex = 0;
				imgBbcode = new StringBuffer();
				ToastUtils.showToast(getActivityContext(), "发送图片失败，请检查网络");
				break;
			}
		}
	};
	
	/**
	 * 发送消息
	 * @param what
	 */
	public void postMessage(int what) {
		// obtainMessage reuses a pooled Message tied to this handler.
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}
	
	/**
	 * 获取用户信息
	 */
	public class FetchUserInfoTask extends AsyncTask<Void, Void, String> {
		HttpClientUtils httpClient = HttpClientUtils.get(getApplicationContext());
		@Override
		protected String doInBackground(Void... params) {
			return fetchUserInfo(params);
		}
		protected String fetchUserInfo(Void... params) {
			String response;
			response = httpClient.doGet(HttpUrlParas.USER_INFO);
			return response;
		}
		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if (response != null) {
				if (ResponseUtils.getErrorCode(response) == 0) {
					UserInfo.userInfo = UserInfo.setUserInfo(response);
				} else {
					String message = ResponseUtils.getErrorMessage(response);
					Log.v("SendRewardActivity", "error_message :" + message);
				}
			} 
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays 0 when no uploadPaths entry matches currentPicPath, so the first entry is removed.
		int index = 0 ;
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case CameraUtils.PHOTO_ALBUM_DATA:
				if (data != null) {
					picLayout.setVisibility(View.VISIBLE);
					Uri originalUri = data.getData(); // 获得图片的uri
					// The album file is not used directly; a compressed copy under a new name is
					// what gets listed and uploaded.
					String path = CameraUtils.getPhotoAlbumPicPath(originalUri, this);					
					Log.v("SendRewardActivity", "originalUri path :" + path);
					String fileName = CameraUtils.getPhotoFileName();
					boolean result;
					result = CameraUtils.compressionToPic(path, CameraUtils.EVNOTRA_DIR, fileName);
					// The break leaves the switch, so a failed compression adds nothing and
					// hasUploadedPics is not recomputed.
					if (!result) {
						Log.v("SendRewardActivity", "the bitmap is null.");
						break;
					} else {	
						currentPicPath = CameraUtils.EVNOTRA_DIR + fileName;
						picPaths.add(currentPicPath);
						uploadPaths.add(currentPicPath);
						File imgFile = new File(currentPicPath);
						if (imgFile != null) {
							CameraUtils.setPicUI(picContainer,imgFile,this,picPaths,currentPicPath,true);
						}
					}
					if (picPaths.size() > 0) {
						hasUploadedPics = true;
					} else {
						hasUploadedPics = false;
					}
	
					Log.v("SendRewardActivity"," result upLoadPicPath:" + uploadPaths);
				}
				break;
			case CameraUtils.CAMERA_WITH_DATA:
				// 照片结果处理
				picLayout.setVisibility(View.VISIBLE);
				// The camera saved the full-size photo at currentPicPath; it is decoded for the
				// preview, and a compressed copy is what gets listed.
				File imgFile = new File(currentPicPath);
				if (imgFile != null) {
					Bitmap image = null;
					try {
						image = CameraUtils.convertBitmap(imgFile);
					} catch (IOException e) {
						Log.v("SendRewardActivity","setPicUI :" + e.getMessage());
						e.printStackTrace();
					}
					String fileName = CameraUtils.getPhotoFileName();
					boolean result;
					result = CameraUtils.compressionToPic(currentPicPath, CameraUtils.EVNOTRA_DIR, fileName);
					if (!result) {
						Log.v("SendRewardActivity", "the bitmap is null.");
						break;
					} else {	

						// If decoding failed the compressed copy is made but never added to the
						// lists or the view.
						if (image != null) {
							LinearLayout layout = (LinearLayout)getLayoutInflater().inflate(R.layout.camera_result_pic, null);
				            
							final ImageView picImageView = (ImageView) layout.findViewById(R.id.iv_pic);
							final String compressPicPath = CameraUtils.EVNOTRA_DIR + fileName;
							// The lists hold the compressed path while currentPicPath keeps the
							// raw camera path.
							picPaths.add(compressPicPath);
							uploadPaths.add(compressPicPath);
							picImageView.setImageBitmap(image);
							picContainer.addView(layout);
							
							picImageView.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
								}
							});
						}
					}
					
					if (picPaths.size() > 0) {
						hasUploadedPics = true;
					} else {
						hasUploadedPics = false;
					}				

				}
				break;

				
			default:
				break;
			}
		} else if (resultCode == MyActivityResultCode.DELETE) {
			Log.v("SendRewardActivity", "  sendPicPath   " + currentPicPath);
			//删除图片
			for (int i = 0; i< uploadPaths.size(); i++) {
				// Scanning the whole list means the last match wins if a path appears twice.
				if (currentPicPath.equals(uploadPaths.get(i))) {
					index = i;
				}
			}
			Log.v("SendRewardActivity","list path size:"+picPaths.size()+"   index:"+index);
			Log.v("SendRewardActivity","upLoadPicPath size:"+uploadPaths.size()+"   index:"+index);
			// One index for all three collections keeps paths and thumbnails lined up.
			picPaths.remove(index);
			uploadPaths.remove(index);
			picContainer.removeViewAt(index);
		}
	}

}
