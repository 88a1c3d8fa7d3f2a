/*
 * Shows the user's name and avatar from cached user info and lets the user replace the avatar. A
 * dialog picks the camera (request 1) or the gallery (request 2), and both lead to the system crop
 * action (request 3); its bitmap is saved to Constant.HEAD_PATH and sent through HeadUploader.
 * HeadUploadReceiver handles the upload success and failure broadcasts registered in initViews and
 * fetches user info again on success. UserInfoFetchTask also runs on every onResume, saving the
 * response and redrawing through refreshUserInfo.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.content.DialogInterface;
import android.content.Context;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.forum.MActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.http.HeadUploader;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.utils.Constant;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.FileUtils;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MyDataActivity extends MActivity implements View.OnClickListener {
	static final String TAG = MyDataActivity.class.getSimpleName();
	private View renameArrowView;
	private View unameRowView;
	private TextView unameText;
	ImageView headImageView;
	private String headImageUrl;
	private Bitmap headBitmap;
	private TextView errorMsgText;
	ProgressDialog progressDialog;
	
	
	/**
	 * The receiver registered at the end is unregistered in onDestroy; the two calls belong
	 * together.
	 */
	private void initViews() {
		progressDialog = new DefineProgressDialog(this);
		setTitleBarTitle("我的资料");
		setTitleBarLeftBtnAsBack();
		findViewById(R.id.ll_headimg).setOnClickListener(this);
		unameRowView = findViewById(R.id.ll_uname);
		unameText = (TextView) findViewById(R.id.tv_uname);
		headImageView = (ImageView)findViewById(R.id.iv_headimg);
		renameArrowView = findViewById(R.id.iv_rename_arrow);
		errorMsgText = (TextView)findViewById(R.id.tv_err_msg);

		refreshUserInfo();
		
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(getString(R.string.uploadheadsetsuced));
		filter.addAction(getString(R.string.uploadheadsetfailed));
		registerReceiver(uploadReceiver, filter);
	}
	/**
	 * Reads only the cached response, not the network; if it parses to null, none of the views
	 * change.
	 */
	final void refreshUserInfo(){
		//get user info
		UserInfo user = UserInfo.setUserInfo(CachePreferences.getUserInfo(getApplicationContext()));

		if(user != null){
			unameText.setText(user.getUsername());
			CustomPicasso
				.getPicasso(this)
				.load(
						CustomPicasso.getImageUrlOrDefault(user.getAvatar() + "?time=" + System.currentTimeMillis()))
				.placeholder(R.drawable.post_item_head)
				.error(R.drawable.post_item_head).into(headImageView);

		renameArrowView.setVisibility(user.isCanRename() ? View.VISIBLE : View.INVISIBLE);
		// Passing null removes the listener, so the ll_uname branch in onClick fires only when
		// renaming is allowed; the arrow likewise shows only then.
		unameRowView.setOnClickListener(user.isCanRename() ? this : null);
		
		errorMsgText.setText(user.getIsrename_errmsg());
		}
	}
	public BroadcastReceiver uploadReceiver = new HeadUploadReceiver(this);
	private void showAvatarPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyDataActivity.this);
		builder.setTitle("设置");
		// Index 0 means camera and 1 means gallery, matching the which values in
		// AvatarSourceListener.
		String[] types = new String[]{"相机拍摄", "手机相册"};
		builder.setItems(types, new AvatarSourceListener(this));
		builder.create().show();
	}
	private void loadUserInfo(){
		doAsync(new UserInfoFetchTask(this));
	}
	
	
	  /**
	   * Creates the parent folders and deletes any old file, then has the camera write to
	   * Constant.HEAD_PATH through EXTRA_OUTPUT. The request 1 result then reads that file, not
	   * the intent data.
	   */
	  public Intent buildCameraIntent() {
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
	        File camerafileNoSavePath = new File(Constant.HEAD_PATH);
	        if (!camerafileNoSavePath.getParentFile().exists()) {
	            camerafileNoSavePath.getParentFile().mkdirs();
	        }
	        if (camerafileNoSavePath.exists()) {
	            boolean res = camerafileNoSavePath.delete();
	            Log.d(TAG, "del out.pic:" + res);
	        }
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camerafileNoSavePath));
	        
	        return intent;
	    }
	  /**
	   * Asks for a square 1:1 crop with 120 dp converted to pixels on each side. return-data true
	   * sends the bitmap back in the "data" extra, which is read under request 3.
	   */
	  public void cropImage(Uri uri) {
		  Intent intent = new Intent("com.android.camera.action.CROP");
		  intent.setDataAndType(uri, "image/*");
		  intent.putExtra("crop", "true");
		  intent.putExtra("aspectX", 1);// 裁剪框比例
		  intent.putExtra("aspectY", 1);
		  intent.putExtra("outputX", DensityUtil.dip2px(this, 120.0F));// 输出图片大小
		  intent.putExtra("outputY", DensityUtil.dip2px(this, 120.0F));
		  intent.putExtra("return-data", true);
		  startActivityForResult(intent, 3);
		  }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception in this method, such as one from a null data intent, is caught and only
        // logged.
        try {
            if (requestCode == 1)// 拍照返回
            {
            	if (ChannelUtil.isSdCardAvailable()) {
                
    				if (resultCode == RESULT_OK) {
    					// With an SD card present, the image read back is Constant.HEAD_PATH,
    					// which buildCameraIntent wrote to.
    					File temp = new File(Constant.HEAD_PATH);
    					Uri uri = Uri.fromFile(temp);
    					cropImage(uri);	
    				}
    			}else{
    				// Without an SD card a RESULT_OK still crops Constant.HEAD_PATH, and the
    				// no-storage toast shows whatever the result code.
    				if (resultCode == RESULT_OK) {
    					BitmapFactory.Options options = new BitmapFactory.Options();
    	                options.inSampleSize = 2;
    	                options.inTempStorage = new byte[5 * 1024 * 1024];
    	                System.gc();
    	                File camfile = new File( Constant.HEAD_PATH);
    					Uri uri = Uri.fromFile(camfile);
    	                  cropImage(uri);	
    				}
    				Toast.makeText(this,"未找到存储卡，无法存储照片！",Toast.LENGTH_LONG).show();
    			}
                	
                
            } else if (requestCode == 2) {// 相册返回
                // The gallery returns the chosen image's Uri as the intent data, which is passed
                // straight to the crop step.
                if (resultCode == RESULT_OK) {
                	Log.d(TAG, " 相册：onActivityResult:" + requestCode + "uri:" + data.getExtras());
                	cropImage(data.getData());
                }
            } else if (requestCode == 3) {//CROP_PICTURE
                Bundle extras = data.getExtras();// 获取返回数据
                if (extras != null) {
	                headBitmap = extras.getParcelable("data");// 取得bitmap
	                ByteArrayOutputStream stream = new ByteArrayOutputStream();
	                headBitmap.compress(Bitmap.CompressFormat.PNG, 75, stream);
	                // Writes the cropped bitmap to Constant.HEAD_PATH and uploads the returned
	                // path. The outcome comes back only through the broadcasts that
	                // HeadUploadReceiver handles.
	                headImageUrl = FileUtils.saveHeadImg(Constant.HEAD_PATH, headBitmap);
	                Log.e(TAG, "touxiang-->" + headImageUrl);
	                MobclickAgent.onEvent(this, "已完成设置头像用户");
	        		 		new HeadUploader(MyDataActivity.this).upload(headImageUrl);
	                System.gc();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onActivityResult Exception:" + e.getMessage());
        }
	}
	 @Override
	    public void onClick(View v) {
	      if (v.getId() == R.id.ll_headimg) {
	        showAvatarPicker();
	      }else if(v.getId() == R.id.ll_uname){
	    	  IntentHelper.intentEditTextActivity(this,"","名字",MyDataActivity.class.getSimpleName());
	      }
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_a_mydata);
        initViews();
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches user info again on every resume, so a name changed in the edit screen shows up
		// after returning.
		loadUserInfo();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onDestroy()
	  {
	    super.onDestroy();
	    if (this.uploadReceiver != null)
	      unregisterReceiver(this.uploadReceiver);
	  }

	/** 头像上传的结果：成功则重新取资料 */
	static class HeadUploadReceiver extends BroadcastReceiver {
		private final MyDataActivity activity;

		HeadUploadReceiver(MyDataActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (activity.getString(R.string.uploadheadsetsuced).equals(intent.getAction())) {
				Toast.makeText(activity, "头像已更新", Toast.LENGTH_SHORT).show();
				activity.loadUserInfo();
			} else {
				Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 头像来源：0 相机（请求 1），1 相册（请求 2） */
	static class AvatarSourceListener implements DialogInterface.OnClickListener {
		private final MyDataActivity activity;

		AvatarSourceListener(MyDataActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				activity.startActivityForResult(activity.buildCameraIntent(), 1);
			} else {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				activity.startActivityForResult(intent, 2);
			}
		}
	}

	/** 取用户资料，存下并显示 */
	static class UserInfoFetchTask extends AsyncTaskCallable<String> {
		private final MyDataActivity activity;

		UserInfoFetchTask(MyDataActivity activity) {
			this.activity = activity;
		}

		@Override
		public String onAsync() throws Exception {
			return HttpClientUtils.get(activity).doGet(HttpUrlParas.USER_INFO);
		}

		@Override
		public void onPost(String result) {
			// Only error code 0 updates the cache and the views; otherwise the screen keeps
			// showing the cached values.
			if (ResponseUtils.getErrorCode(result) == 0) {
				CachePreferences.saveUserInfo(activity, result);
				activity.refreshUserInfo();
			}
		}
	}
}
