/*
 * Lets a user compose a forum post of text plus pictures, uploads the pictures one at a time, then
 * sends the post. Album and camera results arrive in onActivityResult, which compresses each
 * picture and appends its path and size to picPaths, uploadPaths and picSizes at the same index.
 * On submit, PicUploadThread uploads the picture at uploadIndex off the main thread and reports to
 * SendHandler, which either starts the next upload or calls submitPost, so SendPostTask runs only
 * after the last picture. An auth code token is fetched at start, and canSubmit blocks submitting
 * until the server needs no code or a typed code passes its check.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.po.PoBaseResp;
import android.view.MotionEvent;
import android.text.Editable;
import android.content.DialogInterface;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.evnotra.forum.po.PoToken;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.ApiHelper;
import com.evnotra.forum.utils.ApiHelper.AuthCodeTextWatcher;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.CameraUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.account.AuthCodeLoader;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WfSendPost extends Activity implements OnClickListener{

	private Button picButton;
	private Button backButton;
	private Button submitButton;
	private Button cameraButton;
	private String tid;
	/**
	 * 0 when the "touid" extra is absent; any other value switches the content hint to a reply to
	 * toAuthor.
	 */
	private int toUid;
	private String toAuthor;
	private ImageButton addPicButton;
	ProgressDialog progressDialog;
	/**
	 * Taken from the "is_camera" extra; decides whether onCreate opens the camera or the album
	 * picker straight away.
	 */
	private boolean isCamera=false;

	EditText contentEdit;
	TextView sizeText;
	//内容文本框监听
	private TextWatcher textWatcher;

	/**
	 * Shared slot for the picture being handled. It is set to the raw camera file before the
	 * camera starts, to the compressed file after an album pick, and to a preview's path by
	 * PicPreviewClickListener, so a DELETE result knows which entry to remove.
	 */
	public String currentPicPath="";

	/**
	 * picPaths, uploadPaths and picSizes grow together, one entry per accepted picture, and a
	 * DELETE removes the same index from each and from imageLayout, so their orders must stay
	 * aligned.
	 */
	public ArrayList<String> picPaths=new ArrayList<String>();
	public LinearLayout imageLayout;
	public LinearLayout picLayout;
	public ScrollView contentScroll;

	/**
	 * Its size is the picture count checked against the limit of five and by submit; uploads walk
	 * it from uploadIndex upward.
	 */
	public ArrayList<String> uploadPaths=new ArrayList<String>();
	/**
	 * Holds the "w" and "h" of each compressed bitmap, written into the [img] tag of the matching
	 * upload.
	 */
	private ArrayList<HashMap<String, Integer>> picSizes = new ArrayList<>();

	//判断是否finish
	private boolean shouldFinish=true;

	TextView authCodeText=null;
	EditText authCodeEdit=null;
	ImageView authCodeImage=null;
	ImageView authCodeStatus=null;
	LinearLayout authCodeLayout=null;

	/**
	 * Starts false, so submitting is refused until ForumPostCallback reports that no code is
	 * needed or AuthCodeCheckCallback reports a passed check; a failed token fetch leaves it
	 * false.
	 */
	boolean canSubmit =false;//true可以提交，false不能提交
	/**
	 * Null until the token fetch completes; canSubmitContent and the auth code listeners treat
	 * null as no code known yet.
	 */
	PoToken token = null;
	AuthCodeLoader forumStat=null;

	/**
	 * Captured from contentEdit on submit and sent as the describe field.
	 */
	String content;// 发送的内容
	/**
	 * JSON text from the "resultTheme" extra; when non-empty, a successful send opens
	 * WfSendPostSuccess with it.
	 */
	String resultTheme;

	/**
	 * The \s* alternative matches every run of whitespace, so all spaces, tabs and line breaks are
	 * dropped, e.g. " a b\n" becomes "ab"; null gives an empty string.
	 */
	public static String removeWhitespace(String s) {
		if (s != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(s);
			return m.replaceAll("");
		} else {
			return "";
		}
	}

	/**
	 * Must run after initViews because it sets the hint on contentEdit. With is_camera it launches
	 * the camera writing to a new file on external storage, otherwise the album picker; any
	 * exception while launching is dropped, leaving the screen open with no picture.
	 */
	private void initIntentData(){
		tid=getIntent().getStringExtra("tid");
		toUid=getIntent().getIntExtra("touid", 0);
		toAuthor=getIntent().getStringExtra("to_author");
		if(toUid!=0){
			contentEdit.setHint("回复"+toAuthor+":...");
		}
		resultTheme = getIntent().getStringExtra("resultTheme");
		isCamera=getIntent().getBooleanExtra("is_camera", false);
		//判断是否直接拍照
		try {
			if(isCamera){
				//照相
				String fileName=CameraUtils.getPhotoFileName();
				// The path kept in currentPicPath names the same file handed to the camera, so the
				// CAMERA_WITH_DATA result can read the shot back from it.
				currentPicPath=Environment.getExternalStorageDirectory()+"/"+fileName;
				File out = new File(Environment.getExternalStorageDirectory(),fileName);
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
				startActivityForResult(cameraIntent, CameraUtils.CAMERA_WITH_DATA);
			}else{
				//选取图片
				CameraUtils.doPickPhotoAlbum(this);
			}

		} catch (Exception e) {
		}


	}

	/**
	 * Finds views and wires listeners; forumStat is created here because ForumPostCallback uses it
	 * to show the code image.
	 */
	private void initViews() {
		progressDialog = new DefineProgressDialog(getContext(), "发送中..");
		forumStat= new AuthCodeLoader();
		//验证码段
		authCodeLayout=(LinearLayout)findViewById(R.id.layout_auth_code_layout);
		authCodeEdit = (EditText) findViewById(R.id.et_auth_code);
		authCodeText = (TextView) findViewById(R.id.tv_auth_code);
		authCodeImage = (ImageView) findViewById(R.id.img_iv_auth_code);
		authCodeStatus = (ImageView) findViewById(R.id.stat_iv_auth_code);

		backButton = (Button) findViewById(R.id.btn_back);
		submitButton = (Button) findViewById(R.id.btn_submit);
		picButton = (Button) findViewById(R.id.btn_pic);
		cameraButton = (Button) findViewById(R.id.btn_camera);
		imageLayout=(LinearLayout)findViewById(R.id.ll_img);
		picLayout=(LinearLayout)findViewById(R.id.ll_pic);
		addPicButton = (ImageButton) findViewById(R.id.iBtn_add_pic);
		addPicButton.setOnClickListener(this);
		picButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.et_content);
		sizeText = (TextView) findViewById(R.id.tv_size);

		// 设置输入框文本监听
		textWatcher = new ContentTextWatcher(this);
		contentEdit.addTextChangedListener(textWatcher);

		contentScroll = (ScrollView)findViewById(R.id.sl_content);
		contentScroll.setOnTouchListener(new ScrollTouchListener2(this));


		authCodeImage.setOnClickListener(this);

		// The typed code is checked either when the field loses focus holding four characters or
		// when AuthCodeTextWatcher reports a finished code.
		authCodeEdit.setOnFocusChangeListener(new AuthCodeFocusListener(this));
		authCodeEdit.addTextChangedListener(new AuthCodeTextWatcher(new AuthCodeRefreshCallback(this)));
	}
	final Context getContext() {
		return this;
	}
	/**
	 * Item 0 goes to the camera flow and item 1 to the album flow, both through onClick, so the SD
	 * card and five-picture checks still apply.
	 */
	private void showPicChooser(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("设置");
		builder.setItems(new String[] { "相机拍摄", "手机相册" }, new PicSourceListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Requests a token for the forum_post_newthread action; ForumPostCallback stores it and
	 * decides whether the code row is shown. Tapping the code image calls this again for a fresh
	 * code.
	 */
	private void loadAuthCode(){
		ApiHelper.fetchAuthCodeToken(this, "forum_post_newthread", new ForumPostCallback(this));
	}
	/**
	 * Precondition: token and token.data are non-null, which both callers test first. The result
	 * arrives in AuthCodeCheckCallback.
	 */
	final void checkAuthCode(){
		ApiHelper.checkAuthCode(this, token.data.token, authCodeEdit.getText().toString().trim(), new AuthCodeCheckCallback(this));
	}
	/**
	 * A post needs non-empty content, plus a typed auth code whenever the token returned for
	 * forum_post_newthread is non-empty. A token not loaded yet asks for no auth code here.
	 */
	private boolean canSubmitContent(){
		return (!TextUtils.isEmpty(removeWhitespace(content)) && (token == null || token.data == null || TextUtils.isEmpty(token.data.token) || !TextUtils.isEmpty(authCodeEdit.getText().toString().trim())));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wf_detail_send_post);
		// initViews comes first because initIntentData writes to contentEdit and may start a
		// picker, and loadAuthCode needs authCodeLayout and forumStat.
		initViews();
		initIntentData();
		loadAuthCode();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics library can time each visit to this screen.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Text-only content is sent directly when uploadContent is already filled and every picture
	 * has been uploaded, which happens when a previous attempt failed on the server; otherwise the
	 * remaining picture uploads start first.
	 */
	public void submitPost() {
		// Avoids a second show, since SendHandler calls this again after the last picture upload.
		if (progressDialog!=null&&!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// This branch is taken when SendHandler calls back after the last upload, and on a new
		// submit after a send that returned null, because only a server error code clears
		// uploadIndex and uploadContent; with nothing uploaded yet the first PicUploadThread
		// starts.
		if(uploadContent.length()>0 && uploadIndex>=uploadPaths.size()){
			new SendPostTask(content,uploadContent.toString()).execute();
		}else{
			new PicUploadThread().start();
		}
	}

	/**
	 * Index of the next picture to upload; advanced on the upload thread after a non-null response
	 * and read by SendHandler and submitPost on the main thread.
	 */
	public int uploadIndex=0;
	/**
	 * Concatenated [img] tags for the pictures uploaded so far, in upload order; sent as the
	 * content field.
	 */
	public StringBuffer uploadContent=new StringBuffer();
	/**
	 * Uploads one picture per run, then hands control back to the main thread through the handler,
	 * which starts a new thread for the next one.
	 */
	public class PicUploadThread extends Thread{

		@Override
		public void run(){
			HttpClientUtils mHttpClient =  HttpClientUtils.get(getApplicationContext());
			String responseString=null;
			if(uploadPaths.size()>uploadIndex){
				try {
					// A thrown exception leaves responseString null and is reported like a failed
					// upload.
					responseString = mHttpClient.doPicPost(HttpUrlParas.UPLOAD_PIC_URL, uploadPaths.get(uploadIndex));
				} catch (Exception e) {
				}
				if (responseString!=null) {

					// Example: a 640x480 picture whose upload returns R appends "[img w=640
					// h=480]R[/img]", then uploadIndex goes from 0 to 1 and message 289 asks for
					// the next step.
					if(picSizes.size()>uploadIndex){
						HashMap<String, Integer> m = picSizes.get(uploadIndex);
						if(responseString!=null)
							uploadContent.append("[img w="+m.get("w")+" h="+m.get("h")+"]"+responseString+"[/img]");
						uploadIndex++;
						sendHandlerMessage(289);
					}

				}else{
					// Message 30 closes the dialog and shows the failure toast; uploadIndex is
					// unchanged, so a later submit resumes at the same picture.
					sendHandlerMessage(30);
				}
			}
		}
	}
	/**
	 * Posting through handler moves the follow-up work onto the main thread, since the upload
	 * thread must not touch views.
	 */
	public void sendHandlerMessage(int whatHandle){
		Message msg=handler.obtainMessage(whatHandle);
		handler.sendMessage(msg);
	}
	/**
	 * Created while the activity is constructed, on the main thread, so SendHandler's work runs
	 * there.
	 */
	private Handler handler=new SendHandler(this);

	/**
	 * Posts the typed text and the picture markup to URL_PINTU in the background, then handles the
	 * reply on the main thread.
	 */
	class SendPostTask extends AsyncTask<Void, Integer, String> {


		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClientUtils requester = HttpClientUtils.get(
				getApplicationContext());
		private String describe;
		/**
		 * Holds the picture markup, not the typed text; it shadows the activity's content field,
		 * which arrives here as describe.
		 */
		private String content;

		public SendPostTask(String describe, String content) {
			this.describe = describe;
			this.content = content;
		}

		/**
		 * 显示发送中
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
			params.add(new BasicNameValuePair("fid", "10000"));
			Log.d("WfSendPost", "send task describe" + describe);
			params.add(new BasicNameValuePair("describe", describe));
			Log.d("WfSendPost", "send task content" + content);

			params.add(new BasicNameValuePair("content", content));


		}

		/**
		 * 后台发送请求
		 */
		@Override
		protected String doInBackground(Void... arg0) {
			// Runs off the main thread; a null result is treated below as a network failure.
			String result = requester.doPost(HttpUrlParas.URL_PINTU, params);
			Log.d("WfSendPost", " SEND TASK RESULT:" + result);
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (result != null) {

				int resultCode = ResponseUtils.getErrorCode(result);

				// Zero from ResponseUtils.getErrorCode means success; any other code is shown
				// through ErrorActivity.
				if (resultCode == 0) {
					//成功
					setResult(RESULT_OK);

					String tid = "";
					try {
						// If data.tid is missing, the exception is printed and tid stays empty,
						// and that empty value is still passed on to WfSendPostSuccess.
						tid = new JSONObject(result).getJSONObject("data").getString("tid");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 完成后，清除缓存的图片文件
					for (int j = 0; j < picPaths.size(); j++) {
						String deleteFile = picPaths.get(j);
						ApiClient.getInstance().remove(deleteFile);
					}

					// With no resultTheme the activity just finishes with RESULT_OK; otherwise the
					// category picker opens first and this screen still finishes.
					if (TextUtils.isEmpty(resultTheme)) {
						setResult(RESULT_OK);
					} else {
						Intent intent = new Intent(getContext(),
								WfSendPostSuccess.class);
						intent.putExtra("tid", tid);
						intent.putExtra("resultTheme", resultTheme);
						startActivity(intent);
					}

					finish();
				} else {

					// A server error resets the upload progress, so the next submit uploads every
					// picture again and builds fresh markup.
					uploadIndex=0;
					uploadContent = new StringBuffer();
					String errorMsg=ResponseUtils.getErrorMessage(result);
					//show error 框
					ErrorActivity.show(WfSendPost.this, errorMsg);

				}
			} else {
				// A null result keeps uploadIndex and uploadContent, so the next submit skips
				// straight to sending.
				ToastUtils.showToast(getContext(), "发送失败,请检查网络");
				//发送失败
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK adds an album or camera picture, MyActivityResultCode.DELETE removes the
		// picture named by currentPicPath, and any other result closes the screen only while
		// shouldFinish is still true, that is, when the picker opened at start is cancelled before
		// any picture was added.
		if(resultCode==RESULT_OK){
			switch (requestCode) {

				case CameraUtils.PHOTO_ALBUM_DATA:
					//选择图片操作
					if(data!=null){
						// Once one picture result has come back, a later cancel no longer closes
						// the activity.
						shouldFinish=false;
						picLayout.setVisibility(View.VISIBLE);
						String path=CameraUtils.getPhotoAlbumPicPath(data.getData(), this);
						Log.v("WfSendPost", "originalUri path :"+path);
						int w=0;int h=0;
						String fileName=CameraUtils.getPhotoFileName();
						// The picked file is compressed into EVNOTRA_DIR under a new name; if that
						// fails nothing is added to the lists.
						if(!CameraUtils.compressionToPic(path, CameraUtils.EVNOTRA_DIR, fileName)) {
							Log.v("WfSendPost", "the bitmap is null.");
							break;
						}
						currentPicPath =CameraUtils.EVNOTRA_DIR+fileName;
						picPaths.add(currentPicPath);
						// Both lists get the compressed path, not the album original.
						uploadPaths.add(currentPicPath);

						File file=new File(currentPicPath);
						if(file!=null){
							Bitmap bmp = CameraUtils.getBmp(file);
							CameraUtils.setPicUI(imageLayout, file, this, picPaths, currentPicPath, true);
							// The size comes from the compressed bitmap, so the [img] tag
							// describes the file that is uploaded.
							w = bmp.getWidth();
							h = bmp.getHeight();
						}
						// Added after both path lists, so all three lists end up the same length.
						HashMap<String, Integer> m = new HashMap<String, Integer>();
						m.put("w", w);
						m.put("h", h);
						picSizes.add(m);

						Log.d("WfSendPost", " result upLoadPicPath:" + uploadPaths);
					}
					break;

				case CameraUtils.CAMERA_WITH_DATA:
					//相机结果

					picLayout.setVisibility(View.VISIBLE);
					shouldFinish=false;
					// currentPicPath still holds the raw camera file chosen in onClick or
					// initIntentData.
					File file=new File(currentPicPath);
					if(file!=null){
						Bitmap pictrue = null;
						try {
							// The preview bitmap comes from the raw shot; an IOException leaves it
							// null, and then no entry is added below even though the compressed
							// copy has already been written.
							pictrue =CameraUtils.convertBitmap(file);
						} catch (IOException e) {
							Log.v("WfSendPost", "setPicUI :"+e.getMessage());
							e.printStackTrace();
						}

						String fileName=CameraUtils.getPhotoFileName();
						// The uploaded copy is a compressed file under a new name in EVNOTRA_DIR.
						if(!CameraUtils.compressionToPic(currentPicPath, CameraUtils.EVNOTRA_DIR, fileName)) {
							Log.v("WfSendPost", "the bitmap is null.");
							break;
						}

						if(pictrue!=null){
							LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.camera_result_pic, null);
							ImageView iv = (ImageView) layout.findViewById(R.id.iv_pic);
							String picPath = CameraUtils.EVNOTRA_DIR + fileName;
							// The adds run in a different order from the album branch, but all
							// three lists still grow by one together.
							picPaths.add(picPath);
							//Add camera upload pic size
							Bitmap bmp = CameraUtils.getBmp(new File(picPath));
							int w = bmp.getWidth();
							int h = bmp.getHeight();
							HashMap<String, Integer> m = new HashMap<String, Integer>();
							m.put("w", w);
							m.put("h", h);
							picSizes.add(m);
							uploadPaths.add(picPath);
							iv.setImageBitmap(pictrue);
							imageLayout.addView(layout);
							// Each preview gets its own listener bound to its compressed path,
							// which it copies into currentPicPath before opening the detail
							// screen.
							OnClickListener imageClickListener=new PicPreviewClickListener(this, picPath);

							iv.setOnClickListener(imageClickListener);
						}
					}
					break;
			}
		}else if(resultCode==MyActivityResultCode.DELETE){
			//删除当前图片
			Log.v("WfSendPost", "  sendPicPath   "+currentPicPath);
			// The last matching index wins; if nothing matches, index stays 0. Example:
			// uploadPaths [a, b, c] with currentPicPath b gives index 1, and entry 1 is removed
			// from all three lists and the second child of imageLayout.
			int index=0;
			for (int i = 0; i < uploadPaths.size(); i++) {
				if(currentPicPath.equals(uploadPaths.get(i))){
					index=i;
				}
			}

			Log.v("WfSendPost", "list path size:"+picPaths.size()+"   index:"+index);
			Log.v("WfSendPost", "upLoadPicPath size:"+uploadPaths.size()+"   index:"+index);
			picPaths.remove(index);
			uploadPaths.remove(index);
			picSizes.remove(index);
			// Relies on imageLayout holding one child per picture, in the same order as the lists.
			imageLayout.removeViewAt(index);

		}else{
			if(shouldFinish)
				finish();
		}
	}
	@Override
	public void onBackPressed() {
		// Like the back button in onClick, passes every local picture path to ApiClient.remove
		// before leaving.
		for (int i = 0; i < picPaths.size(); i++) {
			String deleteFile=picPaths.get(i);
			ApiClient.getInstance().remove(deleteFile);
		}
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {

		if(v.getId()==R.id.btn_back){
			//返回按钮
			ActivityUtils.hideSoftInput(backButton,backButton, this);
			for (int i = 0; i < picPaths.size(); i++) {
				String deleteFile=picPaths.get(i);
				ApiClient.getInstance().remove(deleteFile);
			}
			finish();


		}else if(v.getId()==R.id.btn_submit){
			//提交按钮
			content = contentEdit.getText().toString();
			// Whitespace is ignored by the emptiness check, so a post of only spaces or
			// newlines counts as empty.

			if(!canSubmitContent() || !canSubmit){
				// Both gates share this toast: empty text or a missing code from canSubmitContent,
				// and canSubmit still false from an unchecked, failed or unloaded auth code.
				ToastUtils.showToast(getContext(), "请填写内容...");
				return;
			}
			//有图片才发送
			if(uploadPaths.size()>0){
				// With no pictures, submit does nothing and shows no message.
				submitPost();
			}
		}else if(v.getId()==R.id.btn_pic){

			//选择图片
			if(ChannelUtil.isSdCardAvailable()){
				// The limit of five counts uploadPaths, so a deleted picture frees a slot.
				if(uploadPaths.size()<5){
					CameraUtils.doPickPhotoAlbum(this);
				}else{
					ToastUtils.showToast(this, "最多可发五张图片");
				}
			}else{
				ToastUtils.showToast(getContext(), "SD卡不可用");

			}

		}else if(v.getId()==R.id.btn_camera){
			//照相功能

			if(ChannelUtil.isSdCardAvailable()){
				if(uploadPaths.size()<5){
					String fileName=CameraUtils.getPhotoFileName();
					// The camera writes to this path, and onActivityResult reads it back through
					// currentPicPath.
					currentPicPath=Environment.getExternalStorageDirectory()+"/"+fileName;
					File out = new File(Environment.getExternalStorageDirectory(),fileName);
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
					startActivityForResult(cameraIntent, CameraUtils.CAMERA_WITH_DATA);
				}else{
					ToastUtils.showToast(this, "最多可发五张图片");
				}

			}else{
				ToastUtils.showToast(getContext(), "SD卡不可用");
			}
		}else if(v.getId()==R.id.iBtn_add_pic){
			//添加图片按钮
			if(ChannelUtil.isSdCardAvailable()){
				if(uploadPaths.size()<5){
					//选择图片的方式
					showPicChooser();

				}else{
					ToastUtils.showToast(this, "最多可发五张图片");
				}

			} else{
				ToastUtils.showToast(getContext(), "SD卡不可用");
			}
		}else if (v.getId()==R.id.img_iv_auth_code) {
			// Clearing the field before fetching a new token drops any code typed for the old
			// image.
			authCodeEdit.setText("");
			loadAuthCode();
		}
	}

	/** 已输入的字数 */
	static class ContentTextWatcher implements TextWatcher {
		private final WfSendPost activity;

		ContentTextWatcher(WfSendPost activity) {
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts every character, whitespace included, although submit ignores whitespace when
			// checking for empty text.
			activity.sizeText.setText(String.valueOf(s.length()));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

	/** 滑动内容时收起软键盘 */
	static class ScrollTouchListener2 implements View.OnTouchListener {
		private final WfSendPost activity;

		ScrollTouchListener2(WfSendPost activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				ActivityUtils.hideSoftInput(activity.contentEdit, activity.contentEdit, activity);
			}
			// Returning false leaves the touch unconsumed, so the ScrollView still scrolls.
			return false;
		}
	}

	/** 验证码输入框失去焦点时检验已输入的验证码 */
	static class AuthCodeFocusListener implements View.OnFocusChangeListener {
		private final WfSendPost activity;

		AuthCodeFocusListener(WfSendPost activity) {
			this.activity = activity;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Requires exactly four characters; shorter or longer input is not checked on blur.
			if (!hasFocus && activity.token != null && activity.token.data != null
					&& activity.authCodeEdit.getText().length() == 4) {
				activity.checkAuthCode();
			}
		}
	}

	/** 验证码输入满 4 位时检验 */
	static class AuthCodeRefreshCallback implements AuthCodeTextWatcher.OnAuthCodeFinish {
		private final WfSendPost activity;

		AuthCodeRefreshCallback(WfSendPost activity) {
			this.activity = activity;
		}

		@Override
		public void onFinish(String code) {
			// Ignores a finished code if the token has not arrived yet.
			if (activity.token != null && activity.token.data != null) {
				activity.checkAuthCode();
			}
		}
	}

	/** 验证码：有 token 时显示验证码图并要求输入，没有则可直接发送 */
	static class ForumPostCallback implements ApiHelper.AuthCodeTokenFetchListener {
		private final WfSendPost activity;

		ForumPostCallback(WfSendPost activity) {
			this.activity = activity;
		}

		@Override
		public void onFetchAuthCodeFailed(int errCode, String message, Exception ex, Throwable thr) {
			activity.authCodeLayout.setVisibility(View.GONE);
		}

		@Override
		public void onFetchAuthCodeComplete(PoToken data) {
			activity.token = data;
			// A reply with no data or an empty token means no code is needed: the row hides and
			// canSubmit becomes true at once.
			boolean needCode = data.data != null && !TextUtils.isEmpty(data.data.token);
			activity.authCodeLayout.setVisibility(needCode ? View.VISIBLE : View.GONE);
			// A new token that needs a code sets canSubmit back to false, so a code checked
			// against an earlier image must be typed again.
			activity.canSubmit = !needCode;
			if (needCode) {
				activity.forumStat.displayImage(activity.authCodeImage,
						HttpUrlParas.URL_AUTH_CODE + "?token=" + data.data.token, 0);
			}
		}
	}

	/** 验证码检验结果 */
	static class AuthCodeCheckCallback implements ApiHelper.AuthCheckTaskResultListener {
		private final WfSendPost activity;

		AuthCodeCheckCallback(WfSendPost activity) {
			this.activity = activity;
		}

		@Override
		public void beforeCheck() {
		}

		@Override
		public void onChecked(PoBaseResp resp) {
			// A failed check blocks submit until a later check passes; the status icon shows which
			// state applies.
			activity.canSubmit = resp.isSuccess;
			activity.authCodeStatus.setVisibility(View.VISIBLE);
			activity.authCodeStatus.setImageResource(resp.isSuccess ? R.drawable.icon_auth_code_ok : R.drawable.icon_auth_code_error);
		}
	}

	/** 添加图片：0 相机拍摄（请求 3023），1 手机相册 */
	static class PicSourceListener implements DialogInterface.OnClickListener {
		private final WfSendPost activity;

		PicSourceListener(WfSendPost activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Reuses the activity's own click handling by looking up the camera or album button
			// view.
			activity.onClick(activity.findViewById(which == 0 ? R.id.btn_camera : R.id.btn_pic));
		}
	}

	/** 289：一张图已上传，传下一张或发帖；30：图片上传失败 */
	static class SendHandler extends Handler {
		private final WfSendPost activity;

		SendHandler(WfSendPost activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 289) {
				// Example: with two pictures, the message after upload 1 starts upload 2, and the
				// message after upload 2 calls submitPost, which now finds uploadIndex at the end
				// and sends.
				if (activity.uploadIndex < activity.uploadPaths.size()) {
					activity.new PicUploadThread().start();
				} else {
					activity.submitPost();
				}
			} else if (msg.what == 30) {
				// Only the dialog and a toast; the progress made so far is kept for the next
				// submit.
				activity.progressDialog.dismiss();
				ToastUtils.showToast(activity, "发送图片失败，请检查网络");
			}
		}
	}

	/** 点击图片：查看（可删除，请求 112） */
	static class PicPreviewClickListener implements View.OnClickListener {
		private final WfSendPost activity;
		private final String path;

		PicPreviewClickListener(WfSendPost activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		@Override
		public void onClick(View v) {
			// Records which picture is open so a DELETE result from the detail screen removes the
			// matching entry.
			activity.currentPicPath = path;
			Intent intent = new Intent(activity, CameraImageDetailActivity.class);
			intent.putExtra("picPath", path);
			activity.startActivityForResult(intent, MyActivityResultCode.IMG_DETAILS);
		}
	}
}
