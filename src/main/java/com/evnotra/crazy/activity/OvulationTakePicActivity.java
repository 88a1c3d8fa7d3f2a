/*
 * Camera capture screen for a test-strip photo: it opens the back camera into a SurfaceView, takes
 * a picture when the shutter button is tapped, crops a horizontal band of the JPEG that lines up
 * with an on-screen guide image, and passes the cropped bytes to OvulationPreviewActivity. onStart
 * registers the surface callback and, after a first-run instructions dialog, calls
 * initEnvironment, which posts a delayed handler message whose handler runs initCamera to pick
 * sizes, start the preview and schedule autofocus. The single camera field is released by
 * whichever of onStop, surfaceDestroyed or the JPEG callback runs first. isView records whether a
 * preview is live and gates picture and focus calls. Screen size is kept in static fields that
 * drive both camera size choice and picture decoding.
 */
package com.evnotra.crazy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.scan.OvulationTakePicActivityNew;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Activity that acts as its own SurfaceHolder callback and click listener; of the surface
 * callbacks only surfaceDestroyed does work, and onClick handles the help link, the HD/SD toggle
 * and the title-bar switch.
 */
@SuppressWarnings({"deprecation","unchecked"})
public class OvulationTakePicActivity extends BaseFragmentActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = "ovulationtakepic";// 日志标签
	private SurfaceView mySurfaceView = null;// 预览窗口
	private SurfaceHolder mySurfaceHolder = null;// 预览surfaceholder
	private Button btnPhoto = null;// 拍照按钮
	private Button hdOrSd = null;// 切换高标清
	private Camera myCamera = null;// 相机
	private Camera.Parameters myParameters;// 相机参数
	public static String SAVPATH = Environment.getExternalStorageDirectory().getPath()+ "/Crazy/";// 照片保存地址
	// True from startPreview until the camera is released; the shutter needs it, and initCamera
	// skips opening and reconfiguring while it is set.
	boolean isView = false;// 预览画面flag
	private boolean status = false;// 是否相机状态
	private boolean ActiveTrigger = false;// 主动触发自动聚焦
	// Counts failed initCamera preview setups; the third failure ends the process, and a completed
	// picture resets it to zero.
	private int autoFocusTime = 0;// 自动聚焦次数
	// Delay in milliseconds before the first autofocus after preview starts; raised to 2000 after
	// the first setup failure and 3500 after later ones, and not reset by the shown code.
	private int SleepTime = 1000;// 线程休眠时间
	// Single reused event map; setUmeng clears it before each report so only the current key/value
	// pair is sent.
	private HashMap<String, String> map = new HashMap<String, String>();
	private boolean isTestKit = false;
	private String title = "排卵试纸";
	private LinearLayout surfaceLinerlayout;
	// Record time sent with the picture and with the switch to the automatic screen; falls back to
	// the current time when no positive value arrives.
	private int imageTime = 0;
	// Static so the HD/SD choice outlives this instance; reloaded from preferences in
	// initEnvironment and saved through mHandler message 1 after each toggle.
	private static boolean HD_STANDARD = true;
	private TextView btnHelp;
	private String moblieInfo;
	private ImageButton btnBack;
	private TextView tvMySuggest;
	private float pointX;
	private float pointY;
	private FrameLayout fOvulationPreviewClick;
	private LinearLayout ovulationDraw;
	public ImageView mbImg;

	@Override
	public void requestFeature() {
		// requestWindowFeature only takes effect before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ovulation_take_photo);
		// isTestKit is read first because it decides both the title and whether the
		// switch-to-automatic button appears below.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			isTestKit = getIntent().getExtras().getBoolean("isTestKit",false);
			title = isTestKit?"早早孕试纸":"排卵试纸";
		}
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			imageTime = getIntent().getExtras().getInt("ovulationPicTime",0);
		}
		if(imageTime<=0){
			imageTime = DateUtil.toTimestamp(DateUtil.now());
		}
		surfaceLinerlayout = (LinearLayout)findViewById(R.id.takepic_content);
		moblieInfo = NetworkUtil.getDeviceInfo();
		hdOrSd = (Button)findViewById(R.id.ov_hd_or_sd);
		btnBack = (ImageButton)findViewById(R.id.btn_back);
		setTopBar();
		setTopBarTitle(title);
		// The title-bar button leading to the automatic screen is only wired in ovulation mode, so
		// its onClick case cannot fire in test-kit mode.
		if(!isTestKit){
			Button right = (Button) ViewUtil.findView(this, R.id.btn_title_right, this);
			right.setTextColor(getResources().getColor(R.color.FF668C));
			right.setText("切换到自动");
			right.setBackgroundResource(R.drawable.trans);
			right.setVisibility(View.VISIBLE);
			
		}
		ovulationDraw = (LinearLayout)findViewById(R.id.ovulation_draw);
		btnPhoto = (Button) findViewById(R.id.btnPhoto);
		btnHelp = (TextView)findViewById(R.id.ovulation_preview_pic_help);
		tvMySuggest = (TextView)findViewById(R.id.ov_my_suggest);
		fOvulationPreviewClick = (FrameLayout)findViewById(R.id.f_ovulation_preview_click);
		mbImg = (ImageView)findViewById(R.id.mDraw);
		ovTakepicTitle = (LinearLayout)findViewById(R.id.ov_takepic_title);
		tvMySuggest.setBackgroundResource(R.drawable.ov_text_suggest_selector);
		tvMySuggest.setPadding(0 , 0, 0, 10);
		tvMySuggest.bringToFront();
		btnHelp.setOnClickListener(this);
		hdOrSd.setOnClickListener(this);
		// This click listener does nothing; the shot is taken in the touch listener, whose
		// ACTION_UP returns true so the button's own click handling does not run.
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Long press forces a focus: with a preview already running, initCamera skips opening and
		// setup and goes straight to its ActiveTrigger autofocus branch.
		btnPhoto.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				ActiveTrigger = true;// 自动聚焦
				initCamera();
				return false;
			}
		});
		/**
		 * 拍照按钮触摸事件，
		 */
		btnPhoto.setOnTouchListener(new View.OnTouchListener() {// 拍照

			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				// ACTION_DOWN returns false so the button still processes the press and can detect
				// a long click; ACTION_UP returns true and clears the pressed state by hand
				// because the button's own handling is skipped.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					pointX = event.getX();
					pointY = event.getY();
					tvMySuggest.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_UP:
					v.setPressed(false);
					// Compares signed offsets from the press point, so a release counts as a tap
					// when it lies less than 50 px right of and below it; press at (100, 200) and
					// release at (130, 240) gives 30 and 40, and the picture is taken.
					if (event.getX() - pointX < 50
							&& event.getY() - pointY < 50) {
						if (isView && myCamera != null) {
							try {
								// The camera calls shutter, raw and JPEG callbacks in that order;
								// only myjpegCalback does work.
								myCamera.takePicture(myShutterCallback,
										myRawCallback, myjpegCalback);

							} catch (Exception e) {
								LogUtil.log(
										"crazyerror",
										"myCamera.takePicture--" + e.toString());
								showToast("相机出现异常…");
								setUmeng("相机出现异常", "ACTION_UP:"+moblieInfo + ":"
										+ e.toString());
							}
						} else {
							showToast("请先预览然后拍照！");
						}
					}
					result=true;
					break;
				case MotionEvent.ACTION_MOVE:
					
					break;

				}
				return result;
			}
		});
		// Screen size goes into the static disW/disH; the width drives camera size choice and both
		// feed the decode size and the crop fallback height.
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		setDisH(screenHeight);
		setDisw(screenWidth);
		statusBarHeight = DensityUtil.getStatusBarHeight();
		// measure(0, 0) asks for an unspecified-size measurement before layout, giving natural
		// heights; ovTakepicTitleHeight is later subtracted in the crop math, while this height is
		// only logged.
		fOvulationPreviewClick.measure(0, 0);
		fOvulationPreviewClickHeight = fOvulationPreviewClick.getMeasuredHeight();
		ovTakepicTitle.measure(0, 0);
		ovTakepicTitleHeight = ovTakepicTitle.getMeasuredHeight();
		LogUtil.log(TAG
				,"fOvulationPreviewClickHeight  : " + fOvulationPreviewClickHeight + "  ovTakepicTitleHeight : " + ovTakepicTitleHeight +  "   statusBarHeight : " + statusBarHeight);
		ovulationDraw.measure(0, 0);
	}
	private int statusBarHeight;
	private LinearLayout ovTakepicTitle;
	private int ovTakepicTitleHeight;

	
	@Override
		protected void onPostCreate(Bundle savedInstanceState) {
			// Diagnostic only: logs where the guide image sits on screen two seconds after
			// creation, once layout has settled.
			mbImg.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					int[] location = new int[2];
					mbImg.getLocationOnScreen(location);
					Log.d(TAG, "mbImg.x: "+location[0]+ "     mbImg.y: "+location[1]);
					
				}
			}, 2000);
			super.onPostCreate(savedInstanceState);
		}
	@Override
	protected void onStart() {
		super.onStart();
		// Registering the callback here lets surfaceDestroyed release the camera when the surface
		// goes away.
		mySurfaceView = (SurfaceView) findViewById(R.id.mySurfaceView);
		mySurfaceHolder = mySurfaceView.getHolder();
		mySurfaceHolder.addCallback(this);
		tvMySuggest.setVisibility(View.VISIBLE);
		showReconnectionDialog();
		LogUtil.log(TAG,"takepicActivity-onStart");
	}
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.log(TAG,"takepicActivity-onPause");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The camera is released on stop and reopened from onStart through
		// showReconnectionDialog. The null check keeps a second release from surfaceDestroyed from
		// happening.
		isView = false;
		if (myCamera != null) {
			myCamera.setPreviewCallback(null);
			myCamera.stopPreview();
			myCamera.release();
			myCamera = null;
			isView = false;
		}
	}

	/**
	 * 初始化参数
	 */
	protected void initEnvironment() {
		// Prepares the save folder, focus callback and HD state, then schedules initCamera 50 ms
		// later via mHandler message 0; the focus callback must exist before that message runs
		// because initCamera passes it to autoFocus.
		status = false;
		// A failed folder check shows a dialog whose button closes the screen; the camera setup
		// below still proceeds meanwhile.
		if (!isFolderExist(SAVPATH)) {//判断保存文件夹是否存在
			LogUtil.log(TAG, "your picture can not  be saved --> SAVPATH =  "
					+ SAVPATH);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误");
			builder.setMessage("图片保存文件夹创建失败！");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					setUmeng("相机出现异常", "图片保存文件夹创建失败");
					dialog.dismiss();
					finish();
				}
			});
			builder.show();
		}else{
			setUmeng("相机正常使用", "图片保存文件夹创建成功");
			LogUtil.log(TAG, "your picture can be saved !!!!!!");
		}
		mySurfaceHolder.addCallback(this);
		mySurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// On success the one-shot preview callback is cleared; a failure is only logged and
		// reported, with no retry.
		mAutoFocusCallback = new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
				if (success) {
					myCamera.setOneShotPreviewCallback(null);
					setUmeng("相机正常使用", "自动聚焦成功");
				} else {
					LogUtil.log(TAG, "聚焦失败...");
					setUmeng("相机正常使用", moblieInfo + "自动聚焦失败");
				}
			}
		};
		Message msg = mHandler.obtainMessage(0);
		mHandler.sendMessageDelayed(msg, 50);
		// Restores the saved HD/SD choice and shows it as the toggle button's pressed state.
		HD_STANDARD = spfUtil.isHd();
		LogUtil.log(TAG, "initEnvironment--HD_STANDARD = " + HD_STANDARD);
		hdOrSd.setPressed(HD_STANDARD);
		mySurfaceView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LogUtil.log(TAG,"initEnvironment--mySurfaceView-setOnClickListener");
			}
		});
	}
	// Makes the preview views visible again and reruns initEnvironment.
	private void goTakePicPreView(){
		LogUtil.log(TAG,"goTakePicPreView");
		tvMySuggest.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		surfaceLinerlayout.setVisibility(View.VISIBLE);
		ovTakepicTitle.setVisibility(View.VISIBLE);
		mySurfaceHolder = mySurfaceView.getHolder();
		initEnvironment();
	}
	// Created on the main thread at field initialization, so its messages run there: message 0
	// opens and starts the camera, message 1 persists the toggled HD flag and updates the button.
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initCamera();
				if(tvMySuggest!=null){
					tvMySuggest.bringToFront();
				}
				break;
			case 1:
				spfUtil.setHd(HD_STANDARD);
				hdOrSd.setPressed(HD_STANDARD);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.log(TAG, "surfaceDestroyed-release = " + (myCamera != null));
		// Same release as onStop. Whichever of the two runs first clears myCamera, so the other
		// one skips.
		if (myCamera != null) {
			myCamera.setPreviewCallback(null);
			myCamera.stopPreview();
			myCamera.release();
			myCamera = null;
		}
	}

	private int fOvulationPreviewClickHeight;// 加载条的高度


	// Turns the JPEG into the strip image: decode at reduced size, rotate, scale to the preview
	// size, cut a band 12% of the height starting at the guide line, scale to 640x128 and return
	// encoded bytes; decode and encode errors propagate to myjpegCalback.
	private byte[] postProductionForBitmap(byte[] data,Bitmap myBitmap)  throws OutOfMemoryError,IOException {
			    Bitmap bm;
				Bitmap bm2;
				
				LogUtil.log("getDisH():"+getDisH() +"-getDisW():"+getDisW()+"-PreviewS.width:"+PreviewS.width+"-PreviewS.height:"+PreviewS.height);
				if (HD_STANDARD) {
					// HD decodes toward 480 px wide with height in screen proportion: on a
					// 1080x1920 screen, 480*1920/1080 gives 853 by integer division; SD uses 240
					// and 426.
					int myHeight = 480 * getDisH() / getDisW();
					bm = decodeSampledBitmapFromByteArray(data, 480, myHeight);// 宽度越大还原度越高，但是要注意避免OOM的出现
					bm2 = BitmapUtil.scale(BitmapUtil.rotate(bm), PreviewS.width, PreviewS.height,false);
				} else {

					int myHeight = 240 * getDisH() / getDisW();
					bm = decodeSampledBitmapFromByteArray(data, 240, myHeight);
					bm2 = BitmapUtil.scale(BitmapUtil.rotate(bm), PreviewS.width, PreviewS.height,false);
				}
				// Before layout the measured height is 0, so the fallback estimates the preview as
				// the screen minus status bar and title bar.
				int mySurfaceViewHeight = mySurfaceView.getMeasuredHeight();
				if(mySurfaceViewHeight==0){
					mySurfaceViewHeight = getDisH() - statusBarHeight - ovTakepicTitleHeight;
				}
				int[] location = new int[2];
				mbImg.getLocationOnScreen(location);
				int mbImgY = location[1];
				mbImg.measure(0, 0);
				// The guide line lies getOvulationScale percent down the guide image; a 200 px
				// image at 20 gives 40 px.
				float distance = mbImg.getMeasuredHeight() * spfUtil.getOvulationScale() / 100.0f;
				// 截取起点在预览画面中所占的比例
				scale = (mbImgY + distance - statusBarHeight - ovTakepicTitleHeight ) *1.0f/mySurfaceViewHeight;
				
				LogUtil.log("bmSrc.getWidth():"+bm2.getWidth()+"bmSrc.getHeight():"+bm2.getHeight());
				// Example: mbImgY 600, distance 40, status bar 50, title 90 and preview height
				// 1780 give scale (600+40-50-90)/1780 ≈ 0.281; on a 1440 px-high bitmap the band
				// starts at y 404 and is 172 px tall. createBitmap throws if the band runs past
				// the bottom, so scale must stay below about 0.88.
				bm2 = Bitmap.createBitmap(bm2, 0, (int)(bm2.getHeight()*scale), bm2.getWidth(), (int)(bm2.getHeight()*0.12));
				bm2 = BitmapUtil.scale(bm2, 640, 128,false);
				return BitmapUtil.toByteArray(bm2);
			
	}


	
	// Crop start as a fraction of the preview height, rewritten by each postProductionForBitmap
	// call.
	float scale;
	// 保存图片到 SAVPATH
		public void saveBitmap(Bitmap b){

		    // Writes a full-quality JPEG named from the current time into SAVPATH; any failure is
		    // only printed.
		    String path = SAVPATH;
		    String picname = DateUtil.formatForFile(DateUtil.now())+"beforeResize_old.jpg";
			FileOutputStream fos;
		    try {
		        fos = new FileOutputStream(path + picname);
		        b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		        fos.flush();
				fos.close();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	// Preview size chosen in initCamera; postProductionForBitmap scales to it, so a picture
	// depends on initCamera having set it.
	Camera.Size PreviewS;
	int picSizeNum;
	int preSizeNum;
	/**
	 * 相机初始化
	 * */
	protected void initCamera() {
		// Opens only when no camera is held and no preview runs; if Camera.open throws, for
		// example because the camera is in use, the screen finishes, myCamera stays null and the
		// later branches skip.
		if (myCamera == null&&!isView) {
			try {
				LogUtil.log(TAG, "Camera.open");
				myCamera = Camera.open();
				setUmeng("相机正常使用", "成功打开相机initCamera.Camera.open()");
			} catch (RuntimeException e) {
				setUmeng("相机出现异常", "打开相机错误:"+moblieInfo + "initCamera.Camera.open()"+e.toString());
				finish();
			}
			
		}

		// Failures inside the inner try are reported but not fatal; failures from display
		// orientation, preview display or startPreview reach the outer catch and trigger a retry.
		if (myCamera != null && isView == false) {
			try {
				try{
					myParameters = myCamera.getParameters();
					myParameters.setPictureFormat(PixelFormat.JPEG);
					List<Camera.Size> pictureSizes = myParameters
							.getSupportedPictureSizes();
					List<Camera.Size> preSize = myParameters
							.getSupportedPreviewSizes();
					
					
					Log.d(TAG, "preSize --"+preSize.size() + "    -->"+pictureSizes.size());
					
					// Sizes are set only when the device reports some, because the pickers index
					// into the sorted list and need at least one entry.
					if(preSize.size()>0){
						PreviewS = getPreviewSize(preSize, getDisW());
						myParameters.setPreviewSize(PreviewS.width,PreviewS.height);
					}
					
					if(pictureSizes.size()>0){
						Camera.Size picSize =  getPictureSize(pictureSizes, getDisW());
						myParameters.setPictureSize(picSize.width,picSize.height);
					}
					myParameters.set("rotation", 90);
					myParameters.setWhiteBalance(myParameters.WHITE_BALANCE_AUTO);	
					myParameters.setSceneMode(myParameters.SCENE_MODE_AUTO);
					myCamera.setParameters(myParameters);
				}catch(RuntimeException e){
					setUmeng("相机出现异常", "设置相机参数错误:"+moblieInfo + "myCamera.setParameters:"+e.toString());
				}
				
				
				// This fixed 90 is then replaced by setCameraDisplayOrientation, which derives the
				// angle from camera 0's mounting and the current screen rotation.
				myCamera.setDisplayOrientation(90);
				setCameraDisplayOrientation(OvulationTakePicActivity.this, 0,
						myCamera);
				myCamera.setPreviewDisplay(mySurfaceHolder);
				myCamera.startPreview();
				isView = true;
				// Waits before the first autofocus. The wait grows after each failure and is
				// posted through mHandler so the calling thread is not blocked.
				final Camera focusCamera = myCamera;
				// The delayed focus checks that the same camera is still held and previewing, so a
				// release in the meantime turns it into a no-op.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (focusCamera != null && myCamera == focusCamera && isView) {
							try {
								focusCamera.autoFocus(mAutoFocusCallback);
							} catch (RuntimeException e) {
								LogUtil.log("crazyerror", "myCamera.autoFocus = " + e.toString());
								setUmeng("相机出现异常", "相机对焦错误:"+moblieInfo + ":" + e.toString());
							}
						}
					}
				}, SleepTime);
				setUmeng("相机正常使用", moblieInfo+":初始化相机成功");
			} catch (Exception e) {
				e.printStackTrace();
				// On the third failure a toast shows, the screen finishes and the process exits;
				// before that the retry runs at once by recursion with myCamera still held, and
				// SleepTime only lengthens the autofocus wait once a retry succeeds.
				autoFocusTime++;//次数累加
				setUmeng("相机出现异常", "初始化相机错误:"+moblieInfo+":" + e.toString());
				/*多次失败则退出*/
				if (autoFocusTime > 2) {
					Toast.makeText(OvulationTakePicActivity.this, "初始化相机错误",
							Toast.LENGTH_SHORT).show();
					finish();
					System.exit(0);
				}
				isView = false;
				if (autoFocusTime == 1) {
					SleepTime = 2000;// 2s
				} else {
					SleepTime = 3500;// 3.5s
				}

				initCamera();

				LogUtil.log("crazyerror", "camera.error = " + e.toString());
			}
		}

		// Runs after the preview setup so a long press focuses a running preview; ActiveTrigger is
		// cleared only after autoFocus was accepted, and a failure closes the screen.
		if (myCamera != null && ActiveTrigger == true) {// 主动聚焦
			try {
				LogUtil.log(TAG, "Camera.autoFocus");
				myCamera.autoFocus(mAutoFocusCallback);
				ActiveTrigger = false;
				setUmeng("相机正常使用", "相机对焦成功:"+moblieInfo);
			} catch (RuntimeException e) {
				LogUtil.log("crazyerror",
						"myCamera.autoFocus = " + e.toString());
				Toast.makeText(OvulationTakePicActivity.this, "初始化相机错误",
						Toast.LENGTH_SHORT).show();
				setUmeng("相机出现异常", "相机对焦错误:"+moblieInfo + ":" + e.toString());
				finish();
			}

		}
	}
	// Orders sizes by ascending width only; equal widths compare as 0, and because
	// Collections.sort is stable they keep the camera's reported order.
	public class SizeComparator implements Comparator {
		public int compare(Object object1, Object object2) {// 实现接口中的方法
			Camera.Size size1 = (Camera.Size) object1; // 强制转换
			Camera.Size size2 = (Camera.Size) object2;
			return compareWidth(size1, size2);
		}

		public int compareWidth(Camera.Size size1, Camera.Size size2) {
			if (size1.width == size2.width) {
				return 0;
			}
			return (size1.width > size2.width) ? 1 : -1;
		}
	}

	private SizeComparator sizeComparator = new SizeComparator();
	/*
	 * 像素大小
	 */
	private Camera.Size getPreviewSize(List<Camera.Size> pictureSizes, int minWidth) {
		// Picks the narrowest size wider than minWidth whose ratio is within 0.2 of 4:3, sorting
		// the list in place; if none qualifies, i equals the list size, get throws and the widest
		// entry is used. With 640x480, 1280x720 and 1440x1080 and minWidth 1080, 1280x720 fails
		// the ratio at 1.78, so 1440x1080 is chosen.
		Collections.sort(pictureSizes, sizeComparator);
		int i = 0;
		for (Iterator iterator = pictureSizes.iterator(); iterator.hasNext();) {
			Camera.Size size = (Camera.Size) iterator.next();
			if (size.width > minWidth && equalRate(size, 1.33f)) {
				LogUtil.log(TAG, "最终设置预览尺寸:w = " + size.width + "h = "
						+ size.height);
				break;
			}
			i++;
		}
		Camera.Size s = null;
		try {
			s = pictureSizes.get(i);
		} catch (IndexOutOfBoundsException e) {
			s = pictureSizes.get(i-1);
			setUmeng("相机出现异常", "设置相机参数错误:"+moblieInfo + "myCamera.getPreviewSize:"+e.toString());
		}
		
		return s;
	}

	// Same rule as getPreviewSize applied to picture sizes; an empty list would make get(i-1)
	// throw, which initCamera avoids by checking the size first.
	private Camera.Size getPictureSize(List<Camera.Size> pictureSizes, int minWidth) {
		Collections.sort(pictureSizes, sizeComparator);
		int i = 0;
		for (Iterator iterator = pictureSizes.iterator(); iterator.hasNext();) {
			Camera.Size size = (Camera.Size) iterator.next();
			if (size.width > minWidth && equalRate(size, 1.33f)) {
				LogUtil.log(TAG, "最终设置图片尺寸:w = " + size.width + "h = "
						+ size.height);
				break;
			}
			i++;
		}
		Camera.Size s = null;
		try {
			s = pictureSizes.get(i);
		} catch (IndexOutOfBoundsException e) {
			s = pictureSizes.get(i-1);
			setUmeng("相机出现异常", "设置相机参数错误:"+moblieInfo + "myCamera.getPictureSize:"+e.toString());
		}
		return s;
	}
	/*
	 * 宽高比
	 */
	public boolean equalRate(Camera.Size s, float rate) {
		// Accepts ratios from about 1.13 to 1.53: 4:3 (1.333) and 3:2 (1.5) pass, 16:9 (1.778)
		// fails.
		float r = (float) (s.width) / (float) (s.height);
		if (Math.abs(r - rate) <= 0.2) {
			return true;
		} else {
			return false;

		}
	}
	/**
	 * 自动聚焦回调
	 */
	private Camera.AutoFocusCallback mAutoFocusCallback;
	/**
	 * 
	 * 快门按下的时候onShutter()
	 */
	Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
		}
	};
	/**
	 * 原始图像数据回调
	 */
	Camera.PictureCallback myRawCallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] arg0, Camera arg1) {

		}
	};

	/**
	 * 对jpeg图像处理的回调对象
	 */
	Camera.PictureCallback myjpegCalback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				LogUtil.log(TAG, "PictureCallback---Step--0");
				setUmeng("相机INFO", "保存图片是否高清："+HD_STANDARD);
				// The camera is released before the decode and crop, and the failure count is
				// reset, so a return to this screen through onStart starts with a fresh camera.
				isView = false;
				myCamera.setPreviewCallback(null);
				myCamera.stopPreview();
				myCamera.release();
				myCamera = null;
				isView = false;
				ActiveTrigger = false;
				autoFocusTime = 0;
				Intent intent = new Intent(OvulationTakePicActivity.this,OvulationPreviewActivity.class);
				if (isTestKit) {
					intent.putExtra("isTestKit", isTestKit);
				}
				// The crop runs here, so an OutOfMemoryError or IOException from it skips
				// startActivity and lands in the catches below.
				intent.putExtra("ovulationPic", postProductionForBitmap(data,null));
				intent.putExtra("ovulationPicTime", imageTime);
				intent.putExtra("flag", Constant.INTENT_FLAG_CAMERA);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Adds this activity to the application's taskActivitys collection after starting
				// the preview screen.
				CrazyApplication.getInstance().taskActivitys.add(OvulationTakePicActivity.this);
				LogUtil.log(TAG, "PictureCallback---Step--1");
			} catch (OutOfMemoryError e) {
				System.gc();
				// The dialog suggests standard definition when HD is on, otherwise freeing memory,
				// and its button finishes the screen.
				showDialog();
				Bitmap map = null;
				if (map != null) {
					if (!map.isRecycled()) {
						map.recycle();
					}
					map = null;
				}
				setUmeng("相机出现异常",
						"相机OOM:"+moblieInfo +"myjpegCalback:"+e.toString());
			} catch (IOException e) {
				showToast("保存图片失败~");
				e.printStackTrace();
				LogUtil.log("crazyerror",
						"baocuntupiaoshibai---" + e.toString());
				System.gc();
				setUmeng("相机出现异常", "保存图片失败:"+moblieInfo +"myjpegCalback:"+ e.toString());
				finish();
			}

		}

	};
	// Static screen size set in onCreate and read through the static getters.
	public static int disW;
	public static int disH;
	public static int getDisH() {
		return disH;
	}

	public void setDisH(int disH) {
		OvulationTakePicActivity.disH = disH;
	}

	public static int getDisW() {
		return disW;
	}

	public void setDisw(int disW) {
		OvulationTakePicActivity.disW = disW;
	}
	/**
	 * 按目标宽高采样解码图片
	 */
	public static Bitmap decodeSampledBitmapFromByteArray(byte[] data,int reqwidth, int reqheight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		
		// Two-pass decode: the first pass reads only the bounds, then the real decode uses the
		// sample size from calculateInSampleSize, which the decoder rounds down to a power of two.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		LogUtil.log(TAG, "decode.pic---before["+"width:"+options.outWidth+",height:"+options.outHeight+"]");

		options.inSampleSize = calculateInSampleSize(options, reqheight,reqwidth);
		LogUtil.log(TAG, "decode.pic---insamplesize="+options.inSampleSize);

		options.inJustDecodeBounds = false;

		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);

		LogUtil.log(TAG, "decode.pic---after["+"width:"+bmp.getWidth()+",height:"+bmp.getHeight()+"]");

		return bmp;
	}

	// Returns the smaller of the two truncated ratios, keeping the result at least as large as the
	// request in one dimension. A 1600x1200 photo requested at 480x853 gives width ratio 3 and
	// height ratio 1, so 1, a full-size decode. Returns 1 when already within bounds, 0 when one
	// ratio truncates to zero (treated as 1 by the decoder), and -1 for null options.
	private static int calculateInSampleSize(BitmapFactory.Options options,int reqheight, int reqwidth) {
		if (options == null) {
			return -1;
		}
		int width = options.outWidth;
		int height = options.outHeight;

		int inSampleSize = 1;

		if (width > reqwidth || height > reqheight) {
			int heightRatio = (int) ((float) height / reqheight);
			int widthRatio = (int) ((float) width / reqwidth);

			inSampleSize = heightRatio <= widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	// Back camera mounted at 90 with screen rotation 0 gives (90 - 0 + 360) % 360 = 90; a front
	// camera at 270 gives (270 + 0) % 360 = 270, mirrored to (360 - 270) % 360 = 90.
	private void setCameraDisplayOrientation(Activity activity, int cameraid,Camera camera) {
		int degrees;
		Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		android.hardware.Camera.getCameraInfo(cameraid, info);

		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			degrees = 0;
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			degrees = (info.orientation + degrees) % 360;
			degrees = (360 - degrees) % 360; // compensate the mirror
		} else {
			degrees = (info.orientation - degrees + 360) % 360;
		}
		camera.setDisplayOrientation(degrees);
	}
	public boolean isFolderExist(String strFolder) {
		File file = new File(strFolder);
		if (!file.exists()) {
			if (file.mkdir()) {
				return true;
			} else {
				return false;
			}
		} else
			file.delete();
		return true;
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ovulation_preview_pic_help :
			setUmeng("相机正常使用", "添加记录:拍照技巧");
			Intent intent =new Intent();
			intent.setClass(this,OvulationHelpActivity.class);
			intent.putExtra("indicator", 2);
			startActivity(intent);
			break;
		case R.id.ov_hd_or_sd:
			HD_STANDARD = !HD_STANDARD;
			// The flag is flipped before posting, so message 1 saves and shows the new value.
			Message msg = mHandler.obtainMessage(1);
			mHandler.sendMessage(msg);
			break;
		case R.id.btn_title_right:
			intentToTakePicActivityNew();
			break;
		}
	}
	// Passes imageTime so the automatic screen records the same time, then finishes this screen so
	// it is not returned to.
	private void intentToTakePicActivityNew() {
		Intent intent = new Intent();
		intent.putExtra("ovulationPicTime", imageTime);
		intent.setClass(this, OvulationTakePicActivityNew.class);
		startActivity(intent);
		finish();
	}
	/**
	 * 图片保存异常对话框
	 * */
	private void showDialog() {
		final String message = (HD_STANDARD) ? "您的设备内存不足\n建议切换到标清模式再试。":"您的设备内存不足\n建议清理内存或重启手机后再试。";
		new AlertDialog.Builder(OvulationTakePicActivity.this)
				.setTitle("照片保存失败~")
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setUmeng("相机INFO", "设备内存不足:"+message);
						finish();
					}
				}).create().show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(status){
			goTakePicPreView();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void initUI() {
	}
	
	/*友盟统计*/
	private void setUmeng(String message1 , String message2){
		// Sends every report under one event id with the category as key and the detail as value.
		map.clear();
		map.put(message1, message2);
		MobclickAgent.onEvent(getContext(), "排卵试纸V2", map);
	}
	private void showReconnectionDialog() {
		// On the first camera run a non-cancelable instructions dialog must be confirmed before
		// initEnvironment runs, and the flag is saved so later starts go straight to setup.
		if(!spfUtil.isFirstRunCamera()){
			initEnvironment();
		}else{
			final ConfirmDialogFragment dialog  = new ConfirmDialogFragment();
			dialog.setDialogTitle("正确的拍照方法");
			dialog.setCancelable(false);
			dialog.setIvContent(R.drawable.ovulation_img_how2takepic);
			dialog.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
				@Override
				public void onComfirmed(Fragment frag) {
					spfUtil.setFirstRunCamera(false);
					initEnvironment();
					dialog.dismiss();
				}
			});
			ListUtils.showDialogFragment(this, dialog, "camera");
		}
	}

	@Override
	protected boolean isGestureBackEnable() {
		return false;
	}
}
