/*
 * Composes and sends a new forum thread with a title, body, chosen theme, optional category
 * fields, up to five images, and an auth code when the server asks for one. onCreate reads the
 * theme list and forum id from the intent, builds the views and requests an auth-code token, and
 * AuthCodeCallback then either allows sending at once or waits for VerifyCallback to accept the
 * typed code. On submit, the selected images are uploaded one after another; each upload appends
 * an [img] tag to picUrls and posts a message to MessageHandler, which starts the next upload or,
 * after the last one, runs PostTask to send the thread. The upload threads, the handler and the
 * nested listener classes all work on shared activity fields such as uploadIndex, picUrls and the
 * two path lists.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.po.PoAuthCode;
import android.widget.DatePicker;
import android.view.MotionEvent;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.SortItemBuilder;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.PoTheme;
import com.evnotra.forum.po.PoToken;
import com.evnotra.forum.po.PostSort;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.AuthCodeUtils;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.utils.CameraUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.account.AuthCodeLoader;
import com.evnotra.forum.views.NoScrollListView;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.evnotra.forum.CommonData;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every button is registered with the activity itself in initUI, so all clicks arrive in onClick
 * and are told apart by view id.
 */
public class SendPostActivity extends BaseActivity {
	/**
	 * Static, so it is shared by all instances; onCreate fills it from the intent, and
	 * ThemeChoiceListener reads it by the index the user picked in the dialog.
	 */
	public static ArrayList<PoTheme.PoThemeItem> themeList;
	TextView authCodeText = null;
	EditText authCodeEdit = null;
	ImageView authCodeImage = null;
	ImageView authStatusImage = null;
	LinearLayout authCodeLayout = null;
	View authCodeLine = null;
	/**
	 * Stays null until AuthCodeCallback stores the server token; isInputValid treats a null token
	 * as needing no auth code.
	 */
	PoToken token = null;
	AuthCodeLoader authCodeLoader = null;
	public LinearLayout imageLayout;
	public ScrollView contentScroll;

	ProgressDialog progressDialog;

	private Button backButton;/** 返回 **/
	private Button submitButton;/** 提交 **/
	private Button picButton, cameraButton;/** 相册 、拍照 **/
	private LinearLayout themeLayout;/** 主题 **/
	public TextView themeText;
	private EditText titleEdit;
	EditText contentEdit;
	/**
	 * Kept in step with uploadPicPaths and with the children of imageLayout, because deleting a
	 * picture removes the same index from all three.
	 */
	public ArrayList<String> picPaths = new ArrayList<String>();/** 选择图片的path **/
	/**
	 * Collects one "\r\n[img]link[/img]" entry per uploaded image; PostTask replaces it with an
	 * empty buffer after a failed post, so a retry rebuilds it.
	 */
	public StringBuffer picUrls = new StringBuffer();
	public ArrayList<String> uploadPicPaths = new ArrayList<String>();/** 待上传图片的path **/
	/**
	 * Holds the camera's target file while a capture is running, and the picture last tapped in
	 * the preview, so the DELETE result knows which entry to remove.
	 */
	public String sendPicPath = "";/** 当前图片的path **/
	int selectedSortPosition;/** 点击的分类的position **/
	public int typeId = 0;/** 主题id **/
	private int forumId;
	private String subject;
	private String content;
	private ImageButton addPicButton;/** 添加图片 **/

	/**
	 * Submit is allowed only while this is true: set when no auth code is needed or when the
	 * server accepts the typed code, and cleared when the input becomes invalid.
	 */
	boolean canSubmit = false;
	private NoScrollListView sortListView = null;
	CommonAdapter<PostSort> sortAdapter = null;
	List<PostSort> sortList = null;
	LinearLayout sortLine = null;
	/**
	 * Read only by PostTask; while it is 0, no category fields are sent.
	 */
	int sortId = 0;
	/**
	 * -1 means the theme dialog opens with no item checked.
	 */
	int selectedThemeIndex = -1;
	PostTask postTask;
	/**
	 * Filled from the "data.tid" field of a successful post response, and left at 0 if that field
	 * can't be parsed.
	 */
	int tid = 0;
	private boolean hasPicUploads = false;/** true 则代表有已选择的图片 **/
	private Lock lock = new ReentrantLock();/** 锁对象 **/
	/**
	 * Moved forward after each successful upload and set back to 0 when the post fails, so a retry
	 * starts again from the first image.
	 */
	public int uploadIndex = 0;/** 上传图片的下标 **/

	/**
	 * Created while the activity is being constructed on the main thread, so messages sent from
	 * the upload threads are handled on that thread, where views may be changed.
	 */
	public Handler handler = new MessageHandler(this);
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	/**
	 * Hands PicUploadRunnable to doAsync; on success the runnable sets uploadIndex to index + 1
	 * and sends 289, which uses the same path as PicUploadThread.
	 */
	final void uploadPicAsync(final String path, final int index) {
		doAsync(new PicUploadRunnable(this,index, path));
	}

	/***
	 * 选择主题
	 */
	private void showThemeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] themes = null;
		// When no themes were passed in, the dialog is not built at all and the click does
		// nothing.
		if (themeList != null && themeList.size() > 0) {
			themes = new String[themeList.size()];
			for(int i=0;i<themeList.size();i++){
				themes[i] = themeList.get(i).name;
			}
			// The index chosen here is the same index into themeList that ThemeChoiceListener
			// reads.
			builder.setSingleChoiceItems(themes,
					selectedThemeIndex, new ThemeChoiceListener(this));
			builder.create().show();
		}
	}

	/**
	 * 请求验证
	 */
	private void requestAuthCode() {
		// The token comes back in AuthCodeCallback, which decides whether the code row is shown
		// and whether submit is allowed straight away.
		AuthCodeUtils.getToken(this,
				AuthCodeUtils.TYPE_POST_NEWTHREAD, new AuthCodeCallback(this));
	}

	/***
	 * 验证验证码
	 */
	final void verifyAuthCode() {
		// Dereferences token.data, so it must only run after AuthCodeCallback has stored a token
		// that has data; the typed code is trimmed before it is checked.
		AuthCodeUtils.checkAuthCode(this, token.data.token, authCodeEdit
				.getText().toString().trim(),
				new VerifyCallback(this));
	}

	final Context getContextSelf() {
		return this;
	}

	/** 插入图片 **/
	private void showPicChooser() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContextSelf());
		dialog.setTitle("设置");
		String[] items = { "相机拍摄", "手机相册" };
		// The item order matters: PicSourceListener maps index 0 to the camera button and index 1
		// to the album button.
		dialog.setItems(items, new PicSourceListener(this));
		dialog.create().show();
	}

	/** 点击提交的事件-- 判断点击的时候 发表的标题是不是合格和 正文是否合格 **/
	private boolean isInputValid() {
		// The auth code is required only when the loaded token holds a non-empty token. A token
		// that is not loaded yet, or has no data part, asks for no auth code here.
		return !TextUtils.isEmpty(subject)
				&& !TextUtils.isEmpty(content)
					&& (token == null || token.data == null
							|| TextUtils.isEmpty(token.data.token) ? true
							: !TextUtils.isEmpty(authCodeEdit.getText()
								.toString().trim()));
	}

	/** 启动图片线程 **/
	public void uploadPics() {
		// Only the first upload shows the dialog; it stays open through later uploads and is
		// dismissed by PostTask or by a failed upload.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		// Uploads only the image at uploadIndex; MessageHandler starts each following upload when
		// it receives 289.
		new PicUploadThread().start();
	}

	/** 消息发送的方法 **/
	public void sendHandlerMessage(int what) {
		// Called from background threads as well; the message is handled on the handler's thread.
		Message msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}

	@Override
	public void initUI() {
		progressDialog = new DefineProgressDialog(getContextSelf(), "发送中..");
		authCodeLoader = new AuthCodeLoader();
		authCodeLayout = (LinearLayout) findViewById(R.id.layout_auth_code_layout);
		authCodeLine = findViewById(R.id.view_line_authcode);
		// The auth-code row and its divider stay hidden until AuthCodeCallback learns whether a
		// code is required.
		authCodeLine.setVisibility(View.GONE);
		authCodeLayout.setVisibility(View.GONE);
		authCodeEdit = (EditText) findViewById(R.id.et_auth_code);// 验证码
		authCodeText = (TextView) findViewById(R.id.tv_auth_code);// 按钮
		authCodeImage = (ImageView) findViewById(R.id.img_iv_auth_code);
		authStatusImage = (ImageView) findViewById(R.id.stat_iv_auth_code);// 获取验证码状态

		sortListView = ViewUtils.findView(this,
				R.id.send_post_sort_listview);
		sortAdapter = new CommonAdapter<PostSort>(getLayoutInflater(),
				new SortItemBuilder(this));// 点击发送选择分类时下拉列表出现的分类栏目
		sortListView.setAdapter(sortAdapter);

		sortLine = ViewUtils.findView(this, R.id.send_post_line);// 发送主题分割线时下拉列表出现的分类下面的横线
		sortLine.setVisibility(View.GONE);//默认情况下不显示

		submitButton = (Button) findViewById(R.id.btn_submit);// 提交
		backButton = (Button) findViewById(R.id.btn_back);// 返回按钮
		themeLayout = (LinearLayout) findViewById(R.id.ll_select_theme);// 选择主题
		imageLayout = (LinearLayout) findViewById(R.id.ll_img);
		picButton = (Button) findViewById(R.id.btn_pic);// 相册
		cameraButton = (Button) findViewById(R.id.btn_camera);// 摄像头
		themeText = (TextView) findViewById(R.id.tv_theme);// 选择主题时文本框
		titleEdit = (EditText) findViewById(R.id.et_post_title);// 发送标题
		contentEdit = (EditText) findViewById(R.id.et_post_content);// 发送正文
		addPicButton = (ImageButton) findViewById(R.id.iBtn_add_pic);

		addPicButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		themeLayout.setOnClickListener(this);

		contentScroll = (ScrollView) findViewById(R.id.sl_content);
		contentScroll.setOnTouchListener(new ScrollTouchListener(this));

		// When themes were passed in, the user is asked to pick one as soon as the screen opens.
		if (themeList != null && themeList.size() > 0) {//用于初始化主题的选择
			showThemeDialog();
		}
		authCodeImage.setOnClickListener(this);
		authCodeEdit.setOnFocusChangeListener(new AuthFocusListener(this));
		// The watcher calls autoCheckAuthCode when the input is complete and invalidAuthCode
		// otherwise, as AuthTextCallback handles.
		authCodeEdit.addTextChangedListener(new AuthCodeUtils.AuthCodeTextWatcher(
				new AuthTextCallback(this)));
		sortListView.setOnItemClickListener(new SortItemClickListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path;
		// Only successful results are handled here, apart from the DELETE code returned by the
		// image detail screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CameraUtils.PHOTO_ALBUM_DATA:
				if (data != null) {
					Uri originalUri = data.getData();
					// 照片的原始资源 将View调整到此图片的位置
					path = CameraUtils.getPhotoAlbumPicPath(originalUri, this);
					Log.v("SendPostActivity", "originalUri path :" + path);
					String sdcardImgName = CameraUtils.getPhotoFileName()+"";
					if (!CameraUtils.compressionToPic(path,
							CameraUtils.EVNOTRA_DIR, sdcardImgName)) {
						Log.v("SendPostActivity", "the bitmap is null.");
						// If compression fails, nothing is added, so the lists and the preview row
						// stay in step.
						return;
					}
					sendPicPath = CameraUtils.EVNOTRA_DIR
							+ sdcardImgName;
					picPaths.add(sendPicPath);
					uploadPicPaths.add(sendPicPath);
					File upFile = new File(sendPicPath);
					if (upFile != null) {
						CameraUtils.setPicUI(imageLayout, upFile, this,
								picPaths, sendPicPath, true);
					}
					// hasPicUploads follows picPaths, so it turns true as soon as one picture is
					// added.
					if (picPaths.size() > 0) {
						hasPicUploads = true;
					} else {
						hasPicUploads = false;
					}
					Log.v("SendPostActivity", " result upLoadPicPath:" + uploadPicPaths);
				}
				break;
			case CameraUtils.CAMERA_WITH_DATA:
				// sendPicPath was set in onClick before the camera started, so this is the file
				// the camera wrote to external storage.
				File upFile = new File(sendPicPath);
				if (upFile != null) {
					Bitmap bitmap = null;
					try {
						bitmap = CameraUtils.convertBitmap(upFile);
					} catch (IOException e) {
						Log.v("SendPostActivity", "setPicUI :" + e.getMessage());
						e.printStackTrace();
					}
					String sdcardImgName = CameraUtils.getPhotoFileName();
					if (!CameraUtils.compressionToPic(sendPicPath,
							CameraUtils.EVNOTRA_DIR, sdcardImgName)) {
						Log.v("SendPostActivity", "the bitmap is null.");
						return;
					}
					// If the preview bitmap can't be decoded, the compressed copy is not added to
					// the lists, so only pictures that have a preview are uploaded.
					if (bitmap != null) {
						LinearLayout picLayout = (LinearLayout) getLayoutInflater()
								.inflate(R.layout.camera_result_pic,
										null);
						ImageView picView = (ImageView) picLayout
								.findViewById(R.id.iv_pic);
						String picPath = CameraUtils.EVNOTRA_DIR
								+ sdcardImgName;
						picPaths.add(picPath);
						uploadPicPaths.add(picPath);
						picView.setImageBitmap(bitmap);
						imageLayout.addView(picLayout);
						// Tapping a preview opens the detail screen for this compressed path,
						// which is also the entry stored in uploadPicPaths.
						picView.setOnClickListener(new PicClickListener(this,
								picPath));
					}
					if (picPaths.size() > 0) {
						hasPicUploads = true;
					} else {
						hasPicUploads = false;
					}
				}
				break;
			case CommonData.INTENT_TAG.INTENT_EDITTEXT_ACTIVITY:
			case CommonData.INTENT_TAG.INTENT_SORTRADIO_ACTIVITY:
				// Both the text editor and the choice screen return "extra_data", and it is stored
				// on the category row tapped last (selectedSortPosition).
				String value = data.getStringExtra("extra_data");
				sortAdapter.getItems().get(selectedSortPosition).value = value;
				sortAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}	
		} else if (resultCode == MyActivityResultCode.DELETE) {
			// sendPicPath was set by PicClickListener; the loop keeps the last matching index, and
			// that index is removed from both lists and the preview row together.
			int picIndex=0;
			for(int i=0;i<uploadPicPaths.size();i++){
				if(sendPicPath.equals(uploadPicPaths.get(i))){
					picIndex = i;
				}
			}
			picPaths.remove(picIndex);
			uploadPicPaths.remove(picIndex);
			imageLayout.removeViewAt(picIndex);
		}
	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			// Title and body are read before isInputValid, because that check uses these fields.
			subject = titleEdit.getText().toString();
			content = contentEdit.getText().toString();
			if (isInputValid() && canSubmit) {
				// Each category row with required == 1 and an empty value stops the submit and
				// shows a toast naming that row's title.
				if (sortList != null && sortList.size() > 0) {
					for (int i = 0; i < sortList.size(); i++) {
						if (1 == sortList.get(i).required
								&& TextUtils.isEmpty(sortList.get(i).value)) {
							ToastUtils.showToast(getContextSelf(),
									getResources().getString(R.string.content_not_null,sortList.get(i).title));
							return;
						}
					}
				}
				// Created before the uploads because MessageHandler runs it after the last image
				// is uploaded; a new task is needed for each submit, since an AsyncTask can run
				// only once.
				postTask = new PostTask();
				if (uploadPicPaths.size() > 0) {
					uploadPics();
				}  else {
					postTask.execute();
				}
			} else {
				ToastUtils.showToast(getContextSelf(), "请完整填写发帖信息");
			}
		} else if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_pic) {
			if (ChannelUtil.checkNetwork(getContextSelf())) {
				MobclickAgent.onEvent(getContextSelf(), "2_0_插入图片");
				// The five-picture limit is checked here on picPaths and in the add-picture branch
				// on uploadPicPaths; the two lists grow together.
				if (picPaths.size() < 5) {
					CameraUtils.doPickPhotoAlbum(this);
				} else {
					ToastUtils.showToast(this,"最多可发五张图片");
				}
			}
		} else if (v.getId() == R.id.btn_camera) {
			Log.v("SendPostActivity", " list Path :"+picPaths.size());
			if (ChannelUtil.checkNetwork(getContextSelf())) {
				MobclickAgent.onEvent(getContextSelf(), "2_0_打开摄像头");
				if (picPaths.size() < 5) {
					String sdcardImgName = CameraUtils.getPhotoFileName() + "";
					// The camera writes to the root of external storage; onActivityResult then
					// compresses that file into EVNOTRA_DIR.
					sendPicPath = android.os.Environment
							.getExternalStorageDirectory()
							+ "/"
							+ sdcardImgName;
					Log.v("SendPostActivity", " sendPicPath :"+sendPicPath);
					File outPutImage = new File(
							android.os.Environment
									.getExternalStorageDirectory(),
							sdcardImgName);
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// 指定图片存取路径
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(outPutImage));
					startActivityForResult(openCameraIntent,
							CameraUtils.CAMERA_WITH_DATA);
				} else {
					ToastUtils.showToast(this,"最多可发五张图片");
				}
			}
		} else if (v.getId() == R.id.ll_select_theme) {
			showThemeDialog();
		}

		else if (v.getId() == R.id.iBtn_add_pic) {
			if (ChannelUtil.isSdCardAvailable()) {
				if (uploadPicPaths.size() < 5) {
					showPicChooser();
				} else {
					ToastUtils.showToast(this,"最多可发五张图片");
				}
			} else {
				ToastUtils.showToast(getContextSelf(), "SD卡不可用" );
			}
		} else if (v.getId() == R.id.img_iv_auth_code) {
			// A fresh token brings a new code image, so the old input is cleared first.
			authCodeEdit.setText("");
			requestAuthCode();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_post);

		if (getIntent() != null) {/** 获得上个页面传递过来的数据 **/
			// The theme list and forum id must be read before initUI, which may open the theme
			// dialog from themeList.
			themeList = (ArrayList<PoTheme.PoThemeItem>) getIntent()
					.getSerializableExtra("themeList");
			forumId = getIntent().getIntExtra("fid", 0);
		}
		initUI();
		// Runs after initUI because AuthCodeCallback changes the auth-code views that initUI looks
		// up.
		requestAuthCode();
		picPaths.clear();
		uploadPicPaths.clear();
	}

	/**
	 * Uploads uploadPicPaths[uploadIndex] off the main thread. For example, with two images: index
	 * 0 succeeds, uploadIndex becomes 1 and 289 starts a new thread; index 1 succeeds, uploadIndex
	 * becomes 2, and because 2 is not less than 2 the handler runs PostTask.
	 */
	public class PicUploadThread extends Thread {
		public void run() {
			String picLink = null;
			HttpClientUtils client = HttpClientUtils
					.get(getApplicationContext());
			try {
				picLink = client.doPicPost(HttpUrlParas.UPLOAD_PIC_URL,
						uploadPicPaths.get(uploadIndex));
			} catch (Exception e) {
			}
			if (picLink != null) {
				picUrls.append("\r\n[img]" + picLink + "[/img]");
				// The index moves forward before the message is sent, so the handler compares the
				// next index with the list size.
				uploadIndex++;
				sendHandlerMessage(289);
			} else {
				sendHandlerMessage(30);
			}
			Log.v("SendPostActivity", "  pic url :"+ picUrls);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent records the time spent on this page.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 选择栏目的 **/
	private class SortItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			selectedSortPosition = position;
			// Row 0 is not an editable field; PostTask also starts at row 1 when it sends values.
			if (position != 0) {
				String type = sortAdapter.getItems().get(position).type;
				// A calendar row fills its value through DateSetListener, and text and radio rows
				// open screens whose result comes back in onActivityResult.
				if ("calendar".equals(type)) {
					Calendar c = Calendar.getInstance();
					new DatePickerDialog(SendPostActivity.this,
							dateSetListener, c.get(Calendar.YEAR),
							c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
							.show();
				} else if ("text".equals(type)) {
					IntentHelper.intentEditTextActivity(SendPostActivity.this,sortAdapter.getItems().get(selectedSortPosition).value);
				} else if ("radio".equals(type)) {
					IntentHelper.intentSortRadioAcrivity(SendPostActivity.this,
							sortAdapter.getItems().get(position).rules.choices);
				}
			}
		}
	}

	class PostTask extends AsyncTask<Void, Void, String> {
		/**
		 * Filled in onPreExecute on the main thread and read in doInBackground.
		 */
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClientUtils httpClient = HttpClientUtils.get(getApplicationContext());

		@Override
		protected String doInBackground(Void... params) {
			String result = httpClient.doPost(HttpUrlParas.SEND_POST, this.params);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// A null result is treated as a network failure.
			if (result != null) {
				int status = ResponseUtils.getErrorCode(result);
				// Error code 0 means the thread was created; the cached entries for the picture
				// paths are then removed from ApiClient.
				if (status == 0) {
					if (hasPicUploads) {
						for (int i = 0; i < picPaths.size(); i++) {
							String path = picPaths.get(i);
							ApiClient.getInstance().remove(path);
						}
					}
					MobclickAgent.onEvent(getContextSelf(), "2_0_发帖提交成功");
					try {
						JSONObject data = new JSONObject(result)
								.getJSONObject("data");
						tid = data.getInt("tid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Message 13 sets RESULT_OK and closes the screen, even if tid could not be
					// parsed.
					sendHandlerMessage(13);
				} else {
					MobclickAgent.onEvent(getContextSelf(), "2_0_发帖提交失败");
					// After a failure the upload state is reset, so submitting again uploads every
					// image once more and builds a new link list.
					uploadIndex = 0;
					picUrls = new StringBuffer();
					String errorMessage = ResponseUtils.getErrorMessage(result);
					ErrorActivity.show(SendPostActivity.this,
							errorMessage);
				}
			} else {
				uploadIndex = 0;
				picUrls = new StringBuffer();
				ToastUtils.showToast(getContextSelf(), "发送失败,请检查网络");
			}
		}

		@Override
		protected void onPreExecute() {
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
			params.add(new BasicNameValuePair("fid", String.valueOf(forumId)));/** 板块id **/
			params.add(new BasicNameValuePair("typeid", String.valueOf(typeId)));/** 主题id **/
			params.add(new BasicNameValuePair("subject", subject));/** 标题 **/
			// The links are appended only when pictures are selected and still listed. For
			// example, body "hi" with one link L gives "hi\r\n\r\n[img]L[/img]", because each
			// picUrls entry already starts with "\r\n".
			params.add(new BasicNameValuePair("message",  hasPicUploads? uploadPicPaths.size() > 0 ? content + "\r\n"
					+ picUrls.toString():content:content));/** 正文 **/
			// Category fields are sent only when sortId is set and there is at least one row after
			// row 0; each row is sent under its identifier, with an empty value sent as "".
			if (sortId != 0) {
				if (sortAdapter.getItems() != null
						&& sortAdapter.getItems().size() > 1) {
					params.add(new BasicNameValuePair("sortid",
							String.valueOf(sortId)));
					for (int i = 1; i < sortAdapter.getItems().size(); i++) {
						params.add(new BasicNameValuePair(
								sortAdapter.getItems().get(i).identifier,
								TextUtils.isEmpty(sortAdapter.getItems()
										.get(i).value) ? "" : sortAdapter
										.getItems().get(i).value));
					}
				}
			}
		}

	}

	/** 13：帖子已发出，返回；289：一张图已上传，传下一张或发帖；30：图片上传失败 */
	static class MessageHandler extends Handler {
		private final SendPostActivity activity;

		MessageHandler(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 13) {
				activity.setResult(RESULT_OK);
				activity.finish();
			} else if (msg.what == 289) {
				// Another image is left to upload while uploadIndex is below the list size;
				// otherwise the prepared postTask sends the thread.
				if (activity.uploadIndex < activity.uploadPicPaths.size()) {
					activity.new PicUploadThread().start();
				} else {
					activity.postTask.execute();
				}
			} else if (msg.what == 30) {
				// After a failed upload the dialog is closed and nothing is posted; uploadIndex
				// keeps pointing at the image that failed.
				activity.progressDialog.dismiss();
				ToastUtils.showToast(activity, "发送图片失败，请检查网络");
			}
		}
	}

	/** 日期类的分类信息：填入所选日期 */
	static class DateSetListener implements DatePickerDialog.OnDateSetListener {
		private final SendPostActivity activity;

		DateSetListener(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months start at 0, so 1 is added; there is no zero padding, so month
			// index 2 and day 5 give "-3-5" after the year.
			activity.sortAdapter.getItems().get(activity.selectedSortPosition).value = year + "-" + (monthOfYear + 1) + "-"
					+ dayOfMonth;
			activity.sortAdapter.notifyDataSetChanged();
		}
	}

	/** 上传第 index 张图片，链接接在 picUrls 之后 */
	static class PicUploadRunnable extends AsyncTaskCallable<String> {
		private final SendPostActivity activity;
		private final int index;
		private final String path;

		PicUploadRunnable(SendPostActivity activity, int index, String path) {
			this.activity = activity;
			this.index = index;
			this.path = path;
		}

		@Override
		public String onAsync() throws Exception {
			// Runs in the background and uploads only the path it was given.
			return HttpClientUtils.get(activity).doPicPost(HttpUrlParas.UPLOAD_PIC_URL, path);
		}

		@Override
		public void onPost(String link) {
			if (link != null) {
				activity.picUrls.append("\r\n[img]" + link + "[/img]");
				// Sets the index from its own position instead of adding 1, so the next index does
				// not depend on how many uploads finished before.
				activity.uploadIndex = index + 1;
				activity.sendHandlerMessage(289);
			} else {
				activity.sendHandlerMessage(30);
			}
		}
	}

	/** 选择主题 */
	static class ThemeChoiceListener implements DialogInterface.OnClickListener {
		private final SendPostActivity activity;

		ThemeChoiceListener(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.selectedThemeIndex = which;
			// which indexes the same static themeList that built the dialog items.
			activity.typeId = themeList.get(which).typeid;
			activity.themeText.setText(themeList.get(which).name);
			dialog.dismiss();
		}
	}

	/** 插入图片：0 相机拍摄，1 手机相册 */
	static class PicSourceListener implements DialogInterface.OnClickListener {
		private final SendPostActivity activity;

		PicSourceListener(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reuses the camera and album branches of onClick, including their network check and
			// five-picture limit.
			activity.onClick(activity.findViewById(which == 0 ? R.id.btn_camera : R.id.btn_pic));
		}
	}

	/** 验证码：有 token 时显示验证码图并要求输入，没有则可直接发送 */
	static class AuthCodeCallback implements AuthCodeUtils.GetAuthCodeTokenSuccess {
		private final SendPostActivity activity;

		AuthCodeCallback(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void getTokenSuccess(PoToken result) {
			activity.token = result;
			// A code is needed only when the response has data with a non-empty token.
			boolean needCode = result.data != null && !TextUtils.isEmpty(result.data.token);
			activity.authCodeLayout.setVisibility(needCode ? View.VISIBLE : View.GONE);
			activity.authCodeLine.setVisibility(needCode ? View.VISIBLE : View.GONE);
			// With no code needed, submit is allowed at once; otherwise it waits for
			// VerifyCallback.
			activity.canSubmit = !needCode;
			if (needCode) {
				// The code image is loaded from URL_AUTH_CODE, with the token sent as a query
				// parameter.
				activity.authCodeLoader.displayImage(activity.authCodeImage,
						HttpUrlParas.URL_AUTH_CODE + "?token=" + result.data.token, 0);
			}
		}
	}

	/** 验证码检验结果 */
	static class VerifyCallback implements AuthCodeUtils.CheckAuthCodeSuccess {
		private final SendPostActivity activity;

		VerifyCallback(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void checkAuthCodeSuccess(PoAuthCode result) {
			// Submit is allowed only when the response has data whose ret is true; the status icon
			// shows the result either way.
			activity.canSubmit = result.data != null && result.data.ret;
			activity.authStatusImage.setVisibility(View.VISIBLE);
			activity.authStatusImage.setImageResource(activity.canSubmit ? R.drawable.icon_auth_code_ok : R.drawable.icon_auth_code_error);
		}
	}

	/** 验证码输入到 4 位时检验 */
	static class AuthTextCallback implements AuthCodeUtils.AuthCodeInputListener {
		private final SendPostActivity activity;

		AuthTextCallback(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void autoCheckAuthCode() {
			activity.verifyAuthCode();
		}

		@Override
		public void invalidAuthCode() {
			// Incomplete input withdraws any earlier approval and hides the status icon.
			activity.canSubmit = false;
			activity.authStatusImage.setVisibility(View.GONE);
		}
	}

	/** 验证码输入框失去焦点时检验已输入的验证码 */
	static class AuthFocusListener implements View.OnFocusChangeListener {
		private final SendPostActivity activity;

		AuthFocusListener(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Checks only when focus is lost with a full-length code and a token that has data,
			// which verifyAuthCode needs.
			if (!hasFocus && activity.token != null && activity.token.data != null
					&& activity.authCodeEdit.getText().length() == AuthCodeUtils.LENGTH_AUTHCODE) {
				activity.verifyAuthCode();
			}
		}
	}

	/** 滑动内容时收起软键盘 */
	static class ScrollTouchListener implements View.OnTouchListener {
		private final SendPostActivity activity;

		ScrollTouchListener(SendPostActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				ActivityUtils.hideSoftInput(activity.contentEdit, activity.contentEdit, activity);
			}
			// Returning false lets the ScrollView still handle the touch and scroll.
			return false;
		}
	}

	/** 点击图片：查看（可删除，请求 112） */
	static class PicClickListener implements View.OnClickListener {
		private final SendPostActivity activity;
		private final String path;

		PicClickListener(SendPostActivity activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		@Override
		public void onClick(View v) {
			// Stores the tapped path so that a DELETE result in onActivityResult removes this
			// picture.
			activity.sendPicPath = path;
			Intent intent = new Intent(activity, CameraImageDetailActivity.class);
			intent.putExtra("picPath", path);
			activity.startActivityForResult(intent, MyActivityResultCode.IMG_DETAILS);
		}
	}

}
