/*
 * Runs a full-screen camera preview that scans a test strip inside a fixed frame and hands the
 * captured image to OvulationPreviewActivity. onCreate reads the capture time, sizes the frame
 * from the screen, and lays out the frame corners, edge lines, overlays and sweep animation.
 * onResume registers the accelerometer and magnetometer, resets scan state and opens the camera
 * once the SurfaceView exists; onPause undoes these steps. Orientation events mark the phone level
 * when roll and pitch both stay under 8 degrees, which starts the sweep animation.
 * CaptureActivityHandler results arrive in handleDecode, which forwards the bitmap on success or
 * after MAX_SCAN_TIME cached failures.
 */
package com.evnotra.crazy.scan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.OvulationHelpActivity;
import com.evnotra.crazy.activity.OvulationPreviewActivity;
import com.evnotra.crazy.activity.OvulationTakePicActivity;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OvulationTakePicActivityNew extends BaseFragmentActivity implements SensorEventListener,
        SurfaceHolder.Callback {

	private static final String TAG = OvulationTakePicActivityNew.class.getSimpleName();
	
	/**
	 * Scan frame size in dp; initData converts these to pixels in scanZoneWidth and
	 * scanZoneHeight, which all layout and crop math uses.
	 */
	public static final int SCAN_ZONE_WIDTH = 150;
	public static final int SCAN_ZONE_HEIGHT = 50;
	
	/**
	 * True while the preview surface exists; onResume, surfaceCreated and onPause use it to choose
	 * between opening the camera now, waiting for the callback, or removing the callback.
	 */
	private boolean hasSurface;
	private TextView tv_help;
	private TextView tv_cancel;
	private Button btn_take_pic; // 手动拍照按钮
	private int btn_take_pic_size;

	/**
	 * Static switch for debug output: raw sensor values, the crop and binarised crop images, and
	 * the two extra compare lines in setCalcCLineAndTLine.
	 */
	public static boolean isDevelopModel = false;

	/**
	 * Ghost copies of the frame corners, shown only while the phone is tilted; updateSensorView
	 * shifts them by the tilt so the user can see which way to level the phone.
	 */
	private View topLeftCornerSensor;
	private View topRightCornerSensor;
	private View bottomLeftCornerSensor;
	private View bottomRightCornerSensor;
	private TextView tv_sensor_status;

	/**
	 * The fixed frame corners; their backgrounds switch between white and green variants as the
	 * level state changes.
	 */
	private View topLeftCorner;
	private View topRightCorner;
	private View bottomLeftCorner;
	private View bottomRightCorner;

	private ImageView iv_animate;

	/**
	 * Four dark views that cover everything outside the scan frame; setCornerView sizes them so
	 * together they span the whole preview width.
	 */
	private View overlay_left;
	private View overlay_right;
	private View overlay_bottom;
	private View overlay_top;

	private View left_line;
	private View top_line;
	private View right_line;
	private View bottom_line;

	// 红色和蓝色虚线
	private View view_calc_c_line;
	private View view_calc_t_line;
	private View view_calc_right_one_line;
	private View view_calc_right_two_line;

	private ImageView iv_ovu_guide;
	private ImageView iv_ovu_start;
	private ImageView iv_ovu_end;
	private TextView tv_tips;

	/**
	 * Recreated on every onResume and closed in onPause, so a camera instance never outlives one
	 * resume cycle.
	 */
	private CameraManager cameraManager;

	/**
	 * Created on the first successful camera open and set back to null in onPause, so the next
	 * initCamera builds a fresh one.
	 */
	private CaptureActivityHandler handler;
	private boolean previewing = false;
	public static String SAVPATH = Environment.getExternalStorageDirectory().getPath() + "/Crazy/";
	/**
	 * Endless left-to-right sweep across the scan frame; built in initAnimation and started or
	 * cancelled by updateSensorView through startAnimation and cancelAnimation.
	 */
	ObjectAnimator animatorToRight;

	private Context context;
	// 调试信息
	private TextView tv_accelerometer_value1;
	private TextView tv_accelerometer_value2;
	private TextView tv_accelerometer_value3;
	private TextView tv_magnetic_value1;
	private TextView tv_magnetic_value2;
	private TextView tv_magnetic_value3;
	private TextView tv_roll_angle;

	private ImageView iv_cut_pic;

	private ImageView iv_cut_pic_gray;

	private SensorManager mSensorManager;
	private Sensor mOrientation;
	private Sensor mMagnetometer;

	/**
	 * Latest raw readings from each sensor; both are needed together to build a rotation matrix,
	 * so each event overwrites only its own array.
	 */
	float[] mGeomagnetic = new float[3];
	float[] mGravity = new float[3];
	/**
	 * Device tilt in degrees from the last good rotation matrix; roll is negated in
	 * onSensorChanged before it is stored.
	 */
	float roll_angle = 0;
	float pitch_angle = 0;
	/**
	 * True only while roll and pitch are both under 8 degrees; read from outside through
	 * isSensorReady.
	 */
	private boolean sensorReady = false;
	/**
	 * Set from outside through setHandlingData, reset by handleDecode after each automatic result
	 * and by onResume.
	 */
	private boolean isHandlingData = false;
	// 是否是人工模式
	private boolean isManualMode = false;

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	public int screenHeight;
	public int screenWidth;

	private String moblieInfo;

	/**
	 * Pixel sizes of the scan frame, filled in by initData; every centerX in this class is also
	 * reduced by RIGHT_VIEW_WIDTH, which is 0 here.
	 */
	private int scanZoneWidth = 0;// 扫描区域宽度
	private int scanZoneHeight = 0;// 扫描区域高度
	// 增加裁剪
	private int RIGHT_VIEW_WIDTH = 0;
	/**
	 * Capture time passed on to every screen this activity opens; getIntentData falls back to the
	 * current time when no positive value arrives.
	 */
	private int imageTime = 0;
	/**
	 * One map reused for every analytics event; setUmeng clears it first, so each event carries
	 * exactly one key-value pair.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	
	/**
	 * Failed automatic scan results collected until MAX_SCAN_TIME of them exist; cleared on
	 * success and on every onResume.
	 */
	private List<LuaOvResultNew> mCacheAnalyzeResult = new ArrayList<LuaOvResultNew>();
	public boolean continueScan = true;

	/**
	 * Size of one frame-corner view, measured in initUI before setCornerView uses it for corner
	 * params and line lengths.
	 */
	public int cornerHeight = 0;
	public int cornerWidth = 0;
	
	/**
	 * Number of failed results cached before the next failure forwards the image anyway, so the
	 * 11th consecutive failure opens the preview.
	 */
	private int MAX_SCAN_TIME = 10;
	
	/**
	 * Window setup hook for the base activity: keeps the screen on, hides the status bar and
	 * removes the title; requestWindowFeature only takes effect before content is set.
	 */
	@Override
	public void requestFeature() {
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ovulation_scan_new);
		getIntentData();
		// context must be assigned before initData, because DensityUtil.dip2px there receives it
		// to convert the frame size.
		context = this;
		hasSurface = false;
		initData();
		// initUI lays out the frame from screenWidth, screenHeight and the scan zone size, so it
		// has to run after initData.
		initUI();
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		// Shows the help dialog automatically on the first visit only; the preference flag is
		// cleared right after.
		showFirstDescFragment();
	}

	private void getIntentData() {
		// Reads the capture time from the "ovulationPicTime" extra; a missing extra leaves 0,
		// which the next check replaces with the current time.
		if (getIntent() != null && getIntent().getExtras() != null) {
			this.imageTime = getIntent().getExtras().getInt("ovulationPicTime", 0);
		}
		if (imageTime <= 0) {
			this.imageTime = DateUtil.toTimestamp(DateUtil.now());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Sensors are registered here and unregistered in onPause, so orientation events arrive
		// only while the screen is in the foreground.
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		mSensorManager.registerListener(this, mOrientation, SensorManager.SENSOR_DELAY_UI);
		mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI);

		// Result lines from a previous scan are hidden so a returning user starts with an empty
		// frame.
		view_calc_c_line.setVisibility(View.INVISIBLE);
		view_calc_t_line.setVisibility(View.INVISIBLE);
		view_calc_right_one_line.setVisibility(View.INVISIBLE);
		view_calc_right_two_line.setVisibility(View.INVISIBLE);

		// Resetting the cache, the flags and the shared ScanSession counter makes each resume a
		// fresh scan session.
		mCacheAnalyzeResult.clear();
		// 是否在处理数据的标记
		isHandlingData = false;
		// 是否是人工模式
		isManualMode = false;
		// 当前扫描次数
		ScanSession.scanCount = 0;

		// Opens the camera at once if the surface survived the pause; otherwise registers for
		// surfaceCreated, which calls initCamera later.
		cameraManager = new CameraManager(this);
		mSurfaceHolder = mSurfaceView.getHolder();
		if (hasSurface) {
			initCamera(mSurfaceHolder);
		} else {
			mSurfaceHolder.addCallback(this);
		}
	}

	private void initData() {
		// Takes the display size in pixels and converts the dp frame size to pixels; all later
		// geometry derives from these four values.
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		defaultDisplay.getSize(point);
		screenWidth = point.x;
		screenHeight = point.y;
		moblieInfo = NetworkUtil.getDeviceInfo();
		LogUtil.log("screenWidth:" + screenWidth + "-screenHeight" + screenHeight);
		//初始化扫描区域
		scanZoneWidth = DensityUtil.dip2px(context, SCAN_ZONE_WIDTH);
		scanZoneHeight = DensityUtil.dip2px(context, SCAN_ZONE_HEIGHT);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			LogUtil.log("*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Opens the camera only on the first creation per surface, so a repeated callback cannot
		// open it twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera on a dead surface.
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public Handler getHandler() {
		return handler;
	}

	CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * Opens the camera driver on the given surface and creates the handler that drives preview and
	 * decoding; an already-open camera returns early, and any IOException or RuntimeException logs
	 * an analytics event and shows an error dialog.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// The handler is created only when onPause has nulled it, so a second open in the same
			// cycle keeps the existing one.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, cameraManager);
			}
			setUmeng("相机正常使用", "相机初始化成功");
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
			setUmeng("相机出现异常", "初始化错误" + ":" + moblieInfo + ":" + ioe.toString());
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
			setUmeng("相机出现异常", "初始化错误" + ":" + moblieInfo + ":" + e.toString());
			displayFrameworkBugMessageAndExit();
		}
	}

	/**
	 * Error dialog shown when the camera cannot be opened; both the OK button and cancelling go to
	 * CloseDialogListener.
	 */
	private void displayFrameworkBugMessageAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.button_ok, new CloseDialogListener(this));
		builder.setOnCancelListener(new CloseDialogListener(this));
		builder.show();
	}

	@Override
	public void initUI() {
		// Binds views, hides the tilt indicators until the first tilted reading, measures the
		// corner size, then positions the frame and builds the animation.
		mSurfaceView = (SurfaceView) ViewUtil.findView(this, R.id.mySurfaceView);
		tv_help = (TextView) ViewUtil.findView(this, R.id.tv_help, this);
		tv_cancel = (TextView) ViewUtil.findView(this, R.id.tv_cancel, this);
		btn_take_pic = (Button) ViewUtil.findView(this, R.id.btn_take_pic, this);
		btn_take_pic_size = DensityUtil.getViewWidth(btn_take_pic);
		topLeftCorner = ViewUtil.findView(this, R.id.topLeftCorner);
		topRightCorner = ViewUtil.findView(this, R.id.topRightCorner);
		bottomLeftCorner = ViewUtil.findView(this, R.id.bottomLeftCorner);
		bottomRightCorner = ViewUtil.findView(this, R.id.bottomRightCorner);
		iv_animate = (ImageView) ViewUtil.findView(this, R.id.iv_animate);
		topLeftCornerSensor = ViewUtil.findView(this, R.id.topLeftCornerSensor);
		topRightCornerSensor = ViewUtil.findView(this, R.id.topRightCornerSensor);
		bottomLeftCornerSensor = ViewUtil.findView(this, R.id.bottomLeftCornerSensor);
		bottomRightCornerSensor = ViewUtil.findView(this, R.id.bottomRightCornerSensor);
		// Tilt indicators start hidden; updateSensorView shows them only when roll or pitch
		// reaches 8 degrees.
		topLeftCornerSensor.setVisibility(View.GONE);
		topRightCornerSensor.setVisibility(View.GONE);
		bottomLeftCornerSensor.setVisibility(View.GONE);
		bottomRightCornerSensor.setVisibility(View.GONE);
		tv_sensor_status = (TextView) ViewUtil.findView(this, R.id.tv_sensor_status);
		tv_sensor_status.setVisibility(View.GONE);

		overlay_left = ViewUtil.findView(this, R.id.overlay_left);
		overlay_right = ViewUtil.findView(this, R.id.overlay_right);
		overlay_bottom = ViewUtil.findView(this, R.id.overlay_bottom);
		overlay_top = ViewUtil.findView(this, R.id.overlay_top);
		left_line = ViewUtil.findView(this, R.id.left_line);
		top_line = ViewUtil.findView(this, R.id.top_line);
		right_line = ViewUtil.findView(this, R.id.right_line);
		bottom_line = ViewUtil.findView(this, R.id.bottom_line);

		view_calc_c_line = ViewUtil.findView(this, R.id.view_calc_c_line);
		view_calc_t_line = ViewUtil.findView(this, R.id.view_calc_t_line);
		view_calc_right_one_line = ViewUtil.findView(this, R.id.view_calc_right_one_line);
		view_calc_right_two_line = ViewUtil.findView(this, R.id.view_calc_right_two_line);

		iv_ovu_guide = (ImageView) ViewUtil.findView(this, R.id.iv_ovu_guide);
		iv_ovu_start = (ImageView) ViewUtil.findView(this, R.id.iv_ovu_start);
		iv_ovu_end = (ImageView) ViewUtil.findView(this, R.id.iv_ovu_end);
		tv_tips = (TextView) ViewUtil.findView(this, R.id.tv_tips, this);

		// Corner size is measured here because setCornerView and updateSensorView both size and
		// offset corners from it.
		cornerHeight = DensityUtil.getViewHeight(topLeftCorner);
		cornerWidth = DensityUtil.getViewWidth(topLeftCorner);

		// 测试用代码-------start
		tv_accelerometer_value1 = (TextView) ViewUtil.findView(this, R.id.tv_accelerometer_value1);
		tv_accelerometer_value2 = (TextView) ViewUtil.findView(this, R.id.tv_accelerometer_value2);
		tv_accelerometer_value3 = (TextView) ViewUtil.findView(this, R.id.tv_accelerometer_value3);
		tv_magnetic_value1 = (TextView) ViewUtil.findView(this, R.id.tv_magnetic_value1);
		tv_magnetic_value2 = (TextView) ViewUtil.findView(this, R.id.tv_magnetic_value2);
		tv_magnetic_value3 = (TextView) ViewUtil.findView(this, R.id.tv_magnetic_value3);
		tv_roll_angle = (TextView) ViewUtil.findView(this, R.id.tv_roll_angle);

		// 测试用代码-------end
		iv_cut_pic = (ImageView) ViewUtil.findView(this, R.id.iv_cut_pic);
		// 测试用代码-------start
		iv_cut_pic_gray = (ImageView) ViewUtil.findView(this, R.id.iv_cut_pic_gray);
		// 测试用代码-------end
		hasSurface = false;
		// setCornerView needs cornerWidth and cornerHeight from above; initAnimation needs
		// scanZoneWidth and the measured iv_animate width.
		setCornerView();
		initAnimation();
	}

	/**
	 * 获取扫描框的裁剪区域
	 * 
	 * @return int[] 左上角的x坐标，左上角的y坐标，宽度，高度
	 */
	public int[] getCutPosition() {
		// Crop rectangle in screen pixels, centred on the preview area; for example, a 1920x1080
		// preview with a 450x150 zone gives x=735, y=465, width 450+225=675, height 150.
		int centerX = (screenWidth- DensityUtil.dip2px(context, RIGHT_VIEW_WIDTH)) / 2;
		int centerY = screenHeight / 2;
		int[] result = new int[4];
		result[0] = (centerX - scanZoneWidth / 2);// x1
		result[1] = (centerY - scanZoneHeight / 2);// y1
		result[2] = (scanZoneWidth + scanZoneWidth / 2);
		result[3] = (scanZoneHeight);
		return result;
	}

	/**
	 * 设置四个边框角
	 */
	private void setCornerView() {
		// Places every frame element from the preview centre; the frame is scanZoneWidth wide but
		// its right third is cut off, so the visible frame is two thirds as wide.
		int centerX = (screenWidth - DensityUtil.dip2px(context, RIGHT_VIEW_WIDTH)) / 2;
		int centerY = screenHeight / 2;
		// 扫描框右侧收窄的宽度
		int rightCut = scanZoneWidth / 3;
		int lineX = centerX - scanZoneWidth / 2 ;
		int lineY = centerY - scanZoneHeight / 2;
		// Example: centerX=960, scanZoneWidth=450 gives start_end_x=735 and rightCut=150, so the
		// right corners end at 960+225-150=1035.
		int start_end_x = centerX - scanZoneWidth / 2;
		int start_end_y = centerY - scanZoneHeight / 2;

		// topLeftCorner
		lineX = start_end_x ;
		lineY = start_end_y;
		RelativeLayout.LayoutParams topLeft_param = getCornerParams();
		topLeft_param.leftMargin = lineX;
		topLeft_param.topMargin = lineY;
		topLeftCorner.setLayoutParams(topLeft_param);

		// topRight
		lineX = centerX + scanZoneWidth / 2 - cornerWidth - rightCut;
		lineY = start_end_y;
		RelativeLayout.LayoutParams topRight_param = getCornerParams();
		topRight_param.leftMargin = lineX;
		topRight_param.topMargin = lineY;
		topRightCorner.setLayoutParams(topRight_param);

		// bottomLeftCorner
		lineX = start_end_x;
		lineY = centerY + scanZoneHeight / 2 - cornerHeight;
		RelativeLayout.LayoutParams bottomLeft_param = getCornerParams();
		bottomLeft_param.leftMargin = lineX;
		bottomLeft_param.topMargin = lineY;
		bottomLeftCorner.setLayoutParams(bottomLeft_param);

		// bottomRightCorner
		lineX = centerX + scanZoneWidth / 2 - cornerWidth - rightCut;
		lineY = centerY + scanZoneHeight / 2 - cornerHeight;
		RelativeLayout.LayoutParams bottomRight_param = getCornerParams();
		bottomRight_param.leftMargin = lineX;
		bottomRight_param.topMargin = lineY;
		bottomRightCorner.setLayoutParams(bottomRight_param);

		int ovwidth = DensityUtil.getViewWidth(iv_ovu_guide);
		int ovheight = DensityUtil.getViewHeight(iv_ovu_guide);
		// left center top
		lineX = (screenWidth-DensityUtil.dip2px(context, RIGHT_VIEW_WIDTH) - ovwidth) / 2 - scanZoneWidth/4;
		int dp20 = DensityUtil.dip2px(context, 20);
		lineY = start_end_y - dp20 - ovheight;
		RelativeLayout.LayoutParams topCenter = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		topCenter.leftMargin = lineX;
		topCenter.topMargin = lineY;
		iv_ovu_guide.setLayoutParams(topCenter);

		DensityUtil.getViewWidth(tv_tips);
		RelativeLayout.LayoutParams bottomCenter = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomCenter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomCenter.leftMargin = DensityUtil.dip2px(context, 20);
		bottomCenter.bottomMargin = DensityUtil.dip2px(context, 20);
		tv_tips.setLayoutParams(bottomCenter);

		ovheight = DensityUtil.getViewHeight(iv_ovu_start);
		ovwidth = DensityUtil.getViewWidth(iv_ovu_start);
		// left
		RelativeLayout.LayoutParams iv_ovu_start_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// If the start image is wider than the space left of the frame, it is given exactly that
		// width so it cannot run past the screen edge.
		if (ovwidth > centerX - scanZoneWidth / 2) {
			iv_ovu_start_params = new RelativeLayout.LayoutParams(centerX - scanZoneWidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		lineX = centerX - scanZoneWidth / 2 - ovwidth;
		lineY = centerY - ovheight / 2;
		iv_ovu_start_params.leftMargin = lineX;
		iv_ovu_start_params.topMargin = lineY;
		iv_ovu_start.setLayoutParams(iv_ovu_start_params);

		ovheight = DensityUtil.getViewHeight(iv_ovu_end);
		ovwidth = DensityUtil.getViewWidth(iv_ovu_end);
		// right
		RelativeLayout.LayoutParams iv_ovu_end_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (ovwidth > centerX - scanZoneWidth / 2) {
			iv_ovu_end_params = new RelativeLayout.LayoutParams(centerX - scanZoneWidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// End image starts at the narrowed right edge, directly after the visible frame.
		lineX = centerX + scanZoneWidth / 2 - rightCut;
		lineY = centerY - ovheight / 2;
		iv_ovu_end_params.leftMargin = lineX;
		iv_ovu_end_params.topMargin = lineY;
		iv_ovu_end.setLayoutParams(iv_ovu_end_params);

		// animate
		ovheight = DensityUtil.getViewHeight(iv_animate);
		RelativeLayout.LayoutParams animate_params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The sweep image starts 5dp inside the frame; initAnimation offsets its translation by
		// the same 5dp.
		animate_params.leftMargin = start_end_x + DensityUtil.dip2px(context, 5);
		animate_params.topMargin = centerY - ovheight / 2;
		iv_animate.setLayoutParams(animate_params);

		// top / bottom line
		int top_bottom_line_width = scanZoneWidth-cornerWidth*2-rightCut;
		// Edge lines fill the gaps between corners: horizontal lines span the visible width minus
		// two corners, vertical lines the height minus two corners, each 1dp thick.
		int top_bottom_line_height = DensityUtil.dip2px(context, 1);

		int side_line_height = scanZoneHeight-cornerHeight*2;
		int side_line_width = DensityUtil.dip2px(context, 1);

		RelativeLayout.LayoutParams top_line_params = new RelativeLayout.LayoutParams(top_bottom_line_width, top_bottom_line_height);
		top_line_params.leftMargin = start_end_x+cornerWidth;
		top_line_params.topMargin = start_end_y;
		top_line.setLayoutParams(top_line_params);

		RelativeLayout.LayoutParams bottom_line_params = new RelativeLayout.LayoutParams(top_bottom_line_width, top_bottom_line_height);
		bottom_line_params.leftMargin = start_end_x+cornerWidth;
		bottom_line_params.topMargin = centerY + scanZoneHeight / 2 - top_bottom_line_height;
		bottom_line.setLayoutParams(bottom_line_params);

		// left / right line
		RelativeLayout.LayoutParams left_line_params = new RelativeLayout.LayoutParams(side_line_width, side_line_height);
		left_line_params.leftMargin = start_end_x;
		left_line_params.topMargin = start_end_y+cornerHeight;
		left_line.setLayoutParams(left_line_params);

		RelativeLayout.LayoutParams right_line_params = new RelativeLayout.LayoutParams(side_line_width, side_line_height);
		right_line_params.leftMargin = centerX + scanZoneWidth / 2 - side_line_width - rightCut;
		right_line_params.topMargin = start_end_y+cornerHeight;
		right_line.setLayoutParams(right_line_params);

		// 遮挡层
		// top
		int overlay_width = screenWidth-DensityUtil.dip2px(context, RIGHT_VIEW_WIDTH);
		// Overlays tile the preview: with height 1080 and zone height 150, top and bottom are 465
		// high and the bottom starts at 615; with width 1920 and zone 450, left is 735 wide and
		// right starts at 1035 and is 885 wide, ending at 1920.
		int overlay_height = (screenHeight - scanZoneHeight) / 2;
		int left_right_width = (screenWidth - DensityUtil.dip2px(context, RIGHT_VIEW_WIDTH)- scanZoneWidth) / 2;
		int left_right_height = scanZoneHeight;
		int left_right_right_maring = (screenWidth - DensityUtil.dip2px(context, RIGHT_VIEW_WIDTH)- scanZoneWidth) / 2 + rightCut;
		
		RelativeLayout.LayoutParams overlayTopParams = new RelativeLayout.LayoutParams(overlay_width, overlay_height);
		overlay_top.setLayoutParams(overlayTopParams);
		// bottom
		RelativeLayout.LayoutParams overlayBottomParams = new RelativeLayout.LayoutParams(overlay_width, overlay_height);
		overlayBottomParams.topMargin = scanZoneHeight + overlay_height;
		overlay_bottom.setLayoutParams(overlayBottomParams);

		// left
		RelativeLayout.LayoutParams overlayLeftParams = new RelativeLayout.LayoutParams(left_right_width,
				left_right_height);
		overlayLeftParams.topMargin = overlay_height;
		overlay_left.setLayoutParams(overlayLeftParams);
		// right

		RelativeLayout.LayoutParams overlayRightParams = new RelativeLayout.LayoutParams(left_right_right_maring,
				left_right_height);
		// The right overlay begins at the narrowed frame edge, so it also covers the cut-off right
		// third of the zone.
		overlayRightParams.leftMargin = left_right_width + scanZoneWidth - rightCut;
		overlayRightParams.topMargin = overlay_height;
		overlay_right.setLayoutParams(overlayRightParams);

	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		// Sweep runs from the image centre on the frame's left edge to the image's right edge on
		// the narrowed right edge: start -5dp-w/2, end 2/3*zone-5dp-w, relative to a left margin
		// that is already 5dp in.
		AnimatorSet animatorSet = new AnimatorSet();
		int animWidth = DensityUtil.getViewWidth(iv_animate);

		animatorToRight = ObjectAnimator.ofFloat(iv_animate, "translationX", -DensityUtil.dip2px(context, 5) - animWidth/2, scanZoneWidth * 2/3-DensityUtil.dip2px(context, 5) - animWidth);
		animatorToRight.setDuration(2000);
		animatorToRight.setRepeatMode(ValueAnimator.RESTART);
		animatorToRight.setRepeatCount(ValueAnimator.INFINITE);
	}

	/**
	 * 开始动画
	 */
	private void startAnimation() {
		iv_animate.setVisibility(View.VISIBLE);
		// The running check keeps repeated ready readings, which arrive on every sensor event,
		// from restarting the animation.
		if (!animatorToRight.isRunning()) {
			animatorToRight.start();
		}
	}

	/**
	 * 结束动画
	 */
	private void cancelAnimation() {
		iv_animate.setVisibility(View.GONE);
		// Null check because cancelAnimation can run from onPause even when no animator exists.
		if (animatorToRight != null && animatorToRight.isRunning()) {
			animatorToRight.cancel();
		}

	}

	private RelativeLayout.LayoutParams getCornerParams() {
		return new RelativeLayout.LayoutParams(cornerWidth, cornerHeight);
	}

	/**
	 * Handles one automatic scan result. In manual mode it does nothing and leaves isHandlingData
	 * as it is. A success clears the cache, draws the C and T lines and opens the preview with the
	 * line positions. A failure is cached or, once the cache is full, forwarded as an image
	 * without positions.
	 */
	public void handleDecode(LuaOvResultNew result) {
		Bitmap bitmap = null;
		// 自动
		if (!isManualMode) {
			if (result != null) {
				// 获取缓存图片
				bitmap = result.bitmap;
				// 输出原图和二值图
				if (isDevelopModel) {
					iv_cut_pic.setImageBitmap(bitmap);
					iv_cut_pic_gray.setImageBitmap(gray2Binary(bitmap));
				}
				// Only a successful result carries the line positions put into the bundle below.
				if (result.isSuccess()) {//scan success

					mCacheAnalyzeResult.clear();
					// 展示
					setCalcCLineAndTLine(result);
					// 跳转
					Intent mIntent = new Intent(this, OvulationPreviewActivity.class);
					Bundle mBundle = new Bundle();

					// The image reaches the preview through the static LuaOvScanner.bitmap field,
					// not through the Intent extras.
					LuaOvScanner.bitmap = result.bitmap;

					mBundle.putInt("xLeft", result.xLeft);
					mBundle.putInt("xRight", result.xRight);
					mBundle.putInt("lh", result.lh);
					mBundle.putInt("compareOne", result.xCompareOne);
					mBundle.putInt("compareTwo", result.xCompareTwo);
					mBundle.putBoolean("isSmartTestPaper", result.isSmartTestPaper());

					mIntent.putExtra("ovulationPic", new Byte[1]);
					mIntent.putExtra("ovulationPicTime", this.imageTime);
					mIntent.putExtra("flag", Constant.INTENT_FLAG_AUTOTAKEPIC);
					mIntent.putExtras(mBundle);
					startActivity(mIntent);
					CrazyApplication.getInstance().taskActivitys.add(this);
				} else {
					//scan failed
					// 缓存每个扫描结构，最多缓存MAX_SCAN_TIME次扫描结构
					if (mCacheAnalyzeResult.size() < MAX_SCAN_TIME) {
						mCacheAnalyzeResult.add(result);
					} else {
						// Cache full: the latest failed image is forwarded without line positions;
						// the cache is not cleared here but is emptied again in onResume.
						Intent mIntent = new Intent(this, OvulationPreviewActivity.class);
						LuaOvScanner.bitmap = result.bitmap;
						mIntent.putExtra("ovulationPic", new Byte[1]);
						mIntent.putExtra("ovulationPicTime", this.imageTime);
						mIntent.putExtra("flag", Constant.INTENT_FLAG_AUTOTAKEPIC);
						startActivity(mIntent);
						CrazyApplication.getInstance().taskActivitys.add(this);
					}
					// After a failure, lines from any earlier success are hidden so they do not
					// mark the new image.
					view_calc_t_line.setVisibility(View.GONE);
					view_calc_c_line.setVisibility(View.GONE);
					view_calc_right_one_line.setVisibility(View.GONE);
					view_calc_right_two_line.setVisibility(View.GONE);
				}
			}
			// 处理完数据后,需要重置标志
			isHandlingData = false;
		} else {
			// 当前是手动模式,此方法非法，不做任何操作
		}
	}

	/**
	 * Result of a manual capture: leaves manual mode first, shows a toast on a null bitmap,
	 * otherwise forwards the image with "is_manual" set to true.
	 */
	public void handleManualDecode(Bitmap bitmap) {
		isManualMode = false;
		if (bitmap == null) {
			showToast("拍照失败");
		} else {
			// 提交分析
			Intent mIntent = new Intent(this, OvulationPreviewActivity.class);
			Bundle mBundle = new Bundle();

			LuaOvScanner.bitmap = bitmap;

			mBundle.putBoolean("is_manual", true);

			mIntent.putExtra("ovulationPic", new Byte[1]);
			mIntent.putExtra("ovulationPicTime", this.imageTime);
			mIntent.putExtra("flag", Constant.INTENT_FLAG_AUTOTAKEPIC);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			CrazyApplication.getInstance().taskActivitys.add(this);
		}
	}

	/**
	 * 设置红线和蓝线的位置
	 * 
	 * @param result
	 */
	private void setCalcCLineAndTLine(LuaOvResultNew result) {
		view_calc_c_line.setVisibility(View.VISIBLE);
		// 中心线距离屏幕左边的宽度
		int centerLineToLeft = (screenWidth - DensityUtil.dip2px(context, RIGHT_VIEW_WIDTH)) / 2;
		// Result x values are offsets inside the scan zone, so the frame's left edge is added;
		// with centerX 960 and zone 450, xLeft=120 lands at 735+120=855.
		int c_red_left = centerLineToLeft - scanZoneWidth / 2 + result.xLeft;

		RelativeLayout.LayoutParams c_param = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 50));
		c_param.leftMargin = c_red_left;
		// Each line is 3dp wide and 50dp tall, the same height as SCAN_ZONE_HEIGHT, and is
		// top-aligned with the frame's top-left corner.
		c_param.addRule(RelativeLayout.ALIGN_TOP, R.id.topLeftCorner);
		view_calc_c_line.setLayoutParams(c_param);
		// red line
		// t 线
		view_calc_t_line.setVisibility(View.VISIBLE);
		int t_red_left = centerLineToLeft - scanZoneWidth / 2 + result.xRight;
		RelativeLayout.LayoutParams t_param = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 50));
		t_param.leftMargin = t_red_left;
		t_param.addRule(RelativeLayout.ALIGN_TOP, R.id.topLeftCorner);
		view_calc_t_line.setLayoutParams(t_param);

		if (isDevelopModel) {
			// In develop mode the compare lines are drawn only for non-zero positions.
			if (result.xCompareOne != 0) {

				view_calc_right_one_line.setVisibility(View.VISIBLE);

				int rightOneLineLeft = centerLineToLeft - scanZoneWidth / 2 + result.xCompareOne;

				RelativeLayout.LayoutParams right_one_lineParam = new RelativeLayout.LayoutParams(
						DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 50));
				right_one_lineParam.leftMargin = rightOneLineLeft;
				right_one_lineParam.addRule(RelativeLayout.ALIGN_TOP, R.id.topLeftCorner);
				view_calc_right_one_line.setLayoutParams(right_one_lineParam);
			}
			if (result.xCompareTwo != 0) {
				view_calc_right_two_line.setVisibility(View.VISIBLE);
				int rightTwoLineLeft = centerLineToLeft - scanZoneWidth / 2 + result.xCompareTwo;
				RelativeLayout.LayoutParams right_two_lineParam = new RelativeLayout.LayoutParams(
						DensityUtil.dip2px(context, 3), DensityUtil.dip2px(context, 50));
				right_two_lineParam.leftMargin = rightTwoLineLeft;
				right_two_lineParam.addRule(RelativeLayout.ALIGN_TOP, R.id.topLeftCorner);
				view_calc_right_two_line.setLayoutParams(right_two_lineParam);
			}

		}

	}

	@Override
	public void onClick(View view) {
		// btn_title_right only toggles the previewing flag and shows its value in a toast.
		switch (view.getId()) {
		case R.id.btn_title_right:
			if (previewing) {
				previewing = false;
			} else {
				previewing = true;
			}
			Toast.makeText(context, "previewing:" + previewing, Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_tips:
			setUmeng("自动扫描界面", "如何自动拍摄");
			showDescFragment();
			break;
		case R.id.tv_cancel:
			setUmeng("自动扫描界面", "点击取消按钮");
			finish();
			break;
		case R.id.btn_take_pic:
			setUmeng("自动扫描界面", "点击手动拍照按钮");
			intentToTakePicActivity();
			break;
		case R.id.tv_help:
			setUmeng("自动扫描界面", "点击拍照技巧按钮");
			startActivity(new Intent(this, OvulationHelpActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Switches to the manual capture screen with the same capture time and finishes this one, so
	 * back does not return here.
	 */
	private void intentToTakePicActivity() {
		Intent intent = new Intent();
		intent.putExtra("ovulationPicTime", imageTime);
		intent.setClass(this, OvulationTakePicActivity.class);
		startActivity(intent);
		finish();
	}

	private void showFirstDescFragment() {
		// spfUtil belongs to the base activity; the flag is cleared after the first display.
		if (spfUtil.isFirstInAutoScan()) {
			showDescFragment();
			spfUtil.setFirstInAutoScan(false);
		}
	}

	private void showDescFragment() {
		OvulationScanDescDialogFragment f = new OvulationScanDescDialogFragment();
		ListUtils.showDialogFragment(getSupportFragmentManager(), f, "desc");
	}

	/**
	 * 按下拍照按钮
	 */
	private void takePic() {
		// Asks the handler for a manual capture and then switches to manual mode, which makes
		// handleDecode ignore automatic results until handleManualDecode clears it.
		Message message = Message.obtain(handler, R.id.get_pic_manual, null);
		message.sendToTarget();
		// 标志变成了人工模式
		isManualMode = true;
	}

	@Override
	protected void onPause() {
		// The handler is stopped before the camera driver is closed, then nulled so initCamera
		// creates a new one on resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
		// The callback is still registered only if the surface never appeared, so it is removed
		// only in that case.
		if (!hasSurface) {
			mSurfaceHolder.removeCallback(this);
		}
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}

		cancelAnimation();

		super.onPause();
	}

	/**
	 * Two-pass decode: the first pass reads only dimensions, the second decodes at the sample size
	 * from calculateInSampleSize.
	 */
	public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// Calculate inSampleSize
		LogUtil.log(TAG, "decode.pic---" + "before[width:" + options.outWidth + ",height:" + options.outHeight + "]");
		// Arguments follow that method's own order, height before width.
		options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
		LogUtil.log(TAG, "decode.pic---" + "insamplesize=" + options.inSampleSize);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		LogUtil.log(TAG, "decode.pic---" + "after[width:" + bitmap.getWidth() + ",height:" + bitmap.getHeight() + "]");
		return bitmap;
	}

	/**
	 * 计算采样率
	 * 
	 * @param options
	 *            高宽
	 * @param reqHeight
	 *            需要的高
	 * @param reqWidth
	 *            需要的宽
	 * @return insamplesize
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth) {
		// Raw height and width of image
		if (options == null) {
			// Not reached from decodeSampledBitmapFromByteArray, which always passes an options
			// object.
			return -1;
		}
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Truncated ratios: 4000x3000 against 1000x800 gives widthRatio 4 and heightRatio 3, so 3
		// is used; if only one side is too large, the other ratio is 0, which BitmapFactory treats
		// as 1.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = (int) ((float) height / (float) reqHeight);
			final int widthRatio = (int) ((float) width / (float) reqWidth);
			LogUtil.log("heightRatio:" + heightRatio + "--widthRatio:" + widthRatio);
			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each event overwrites one raw array, then orientation is recomputed from both, so the
		// tilt display refreshes on every accelerometer or magnetometer event.
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// 测试用代码-------start
			if (isDevelopModel) {
				tv_accelerometer_value1.setText(event.values[0] + "");
				tv_accelerometer_value2.setText(event.values[1] + "");
				tv_accelerometer_value3.setText(event.values[2] + "");
			}
			// 测试用代码-------end
			System.arraycopy(event.values, 0, mGravity, 0, 3);
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			// 测试用代码-------start
			if (isDevelopModel) {
				tv_magnetic_value1.setText(event.values[0] + "");
				tv_magnetic_value2.setText(event.values[1] + "");
				tv_magnetic_value3.setText(event.values[2] + "");
			}
			// 测试用代码-------end
			System.arraycopy(event.values, 0, mGeomagnetic, 0, 3);
			break;
		default:
			break;
		}
		float[] oRot = new float[9];
		float[] oI = new float[9];
		// When no rotation matrix can be built, the angles and the frame display keep their
		// previous state.
		boolean success = SensorManager.getRotationMatrix(oRot, oI, mGravity, mGeomagnetic);
		if (success) {
			float[] orientation = new float[3];
			SensorManager.getOrientation(oRot, orientation);
			// Radians become degrees; roll is negated so its sign fits the vertical offset used in
			// updateSensorView.
			roll_angle = -(orientation[2] * 57.29578f);
			pitch_angle = orientation[1] * 57.29578f;
			updateSensorView();
			if (isDevelopModel) {
				float abs = Math.abs((float) (Math.tan(orientation[2]) * 1.4f));
			}
		}
	}

	// 矫正sensor部分
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 更新传感器显示
	 * topLeftCorner,topRightCorner,bottomLeftCorner,bottomRightCorner红框
	 */
	private void updateSensorView() {
		int centerY;
		int centerX;
		int dp;
		// Tilted when roll or pitch reaches 8 degrees; the frame turns white, ghost corners follow
		// the tilt and the sweep stops.
		if (Math.abs(roll_angle) >= 8 || Math.abs(pitch_angle) >= 8) {// sensor not ready
			sensorReady = false;
			cancelAnimation();
			topLeftCornerSensor.setVisibility(View.VISIBLE);
			topRightCornerSensor.setVisibility(View.VISIBLE);
			bottomLeftCornerSensor.setVisibility(View.VISIBLE);
			bottomRightCornerSensor.setVisibility(View.VISIBLE);
			tv_sensor_status.setVisibility(View.VISIBLE);
			topLeftCorner.setBackgroundResource(R.drawable.ovulation_img_focus01white);
			topRightCorner.setBackgroundResource(R.drawable.ovulation_img_focus02white);
			bottomLeftCorner.setBackgroundResource(R.drawable.ovulation_img_focus03white);
			bottomRightCorner.setBackgroundResource(R.drawable.ovulation_img_focus04white);

			dp = DensityUtil.dip2px(context, 30);
			centerX = (screenWidth - DensityUtil.dip2px(context, RIGHT_VIEW_WIDTH)) / 2;
			centerY = screenHeight / 2;
			// Ghost offset is 4.5 px per degree: pitch moves the ghost horizontally, roll
			// vertically, so a pitch of 10 shifts it 45 px left.
			int lineX = centerX - scanZoneWidth / 2 - (int) (pitch_angle * 4.5f);
			int lineY = centerY - scanZoneHeight / 2 + (int) (roll_angle * 4.5f);
			int track1x1 = centerX - scanZoneWidth / 2 - dp;
			int track1x2 = centerX - scanZoneWidth / 2 + dp;
			int track1y1 = centerY - scanZoneHeight / 2 - dp;
			int track1y2 = centerY - scanZoneHeight / 2 + dp;
			// Clamps each ghost coordinate to within 30dp of the real corner, so a steep tilt
			// cannot push it far from the frame.
			if (lineX >= track1x1) {
				lineX = lineX > track1x2 ? track1x2 : lineX;
			} else {
				lineX = track1x1;
			}
			if (lineY >= track1y1) {
				lineY = lineY > track1y2 ? track1y2 : lineY;
			} else {
				lineY = track1y1;
			}
			RelativeLayout.LayoutParams topLeft_param = getCornerParams();
			topLeft_param.leftMargin = lineX;
			topLeft_param.topMargin = lineY;
			topLeftCornerSensor.setLayoutParams(topLeft_param);

			// topRight
			lineX = centerX + scanZoneWidth / 6 - cornerWidth - (int) (pitch_angle * 4.5f);
			lineY = centerY - scanZoneHeight / 2 + (int) (roll_angle * 4.5f);
			// centerX + zone/6 equals the narrowed right edge, centerX + zone/2 - zone/3, so the
			// right ghosts track the real right corners.
			track1x1 = centerX + scanZoneWidth / 6 - cornerWidth - dp;
			track1x2 = centerX + scanZoneWidth / 6 - cornerWidth + dp;
			if (lineX >= track1x1) {
				lineX = lineX > track1x2 ? track1x2 : lineX;
			} else {
				lineX = track1x1;
			}
			// The vertical clamp bounds are the ones set for the top-left corner, since both top
			// corners share the same baseline.
			if (lineY >= track1y1) {
				lineY = lineY > track1y2 ? track1y2 : lineY;
			} else {
				lineY = track1y1;
			}
			RelativeLayout.LayoutParams topRight_param = getCornerParams();
			topRight_param.leftMargin = lineX;
			topRight_param.topMargin = lineY;
			topRightCornerSensor.setLayoutParams(topRight_param);

			// bottomLeftCorner
			lineX = centerX - scanZoneWidth / 2 - (int) (pitch_angle * 4.5f);
			lineY = centerY + scanZoneHeight / 2 - cornerHeight + (int) (roll_angle * 4.5f);
			track1x1 = centerX - scanZoneWidth / 2 - dp;
			track1x2 = centerX - scanZoneWidth / 2 + dp;
			track1y1 = centerY + scanZoneHeight / 2 - cornerHeight - dp;
			track1y2 = centerY + scanZoneHeight / 2 - cornerHeight + dp;

			if (lineX >= track1x1) {
				lineX = lineX > track1x2 ? track1x2 : lineX;
			} else {
				lineX = track1x1;
			}
			if (lineY >= track1y1) {
				lineY = lineY > track1y2 ? track1y2 : lineY;
			} else {
				lineY = track1y1;
			}
			RelativeLayout.LayoutParams bottomLeft_param = getCornerParams();
			bottomLeft_param.leftMargin = lineX;
			bottomLeft_param.topMargin = lineY;
			bottomLeftCornerSensor.setLayoutParams(bottomLeft_param);

			// bottomRightCorner
			lineX = centerX + scanZoneWidth / 6 - cornerWidth - (int) (pitch_angle * 4.5f);
			lineY = centerY + scanZoneHeight / 2 - cornerHeight + (int) (roll_angle * 4.5f);
			track1x1 = centerX + scanZoneWidth / 6 - cornerWidth - dp;
			track1x2 = centerX + scanZoneWidth / 6 - cornerWidth + dp;
			if (lineX >= track1x1) {
				lineX = lineX > track1x2 ? track1x2 : lineX;
			} else {
				lineX = track1x1;
			}
			if (lineY >= track1y1) {
				lineY = lineY > track1y2 ? track1y2 : lineY;
			} else {
				lineY = track1y1;
			}
			RelativeLayout.LayoutParams bottomRight_param = getCornerParams();
			bottomRight_param.leftMargin = lineX;
			bottomRight_param.topMargin = lineY;
			bottomRightCornerSensor.setLayoutParams(bottomRight_param);

			// The status text box follows the same tilt, anchored two thirds of a zone left of
			// centre and clamped to the same 30dp range.
			lineX = centerX - scanZoneWidth * 2 / 3 - (int) (pitch_angle * 4.5f);
			lineY = centerY - scanZoneHeight / 2 + (int) (roll_angle * 4.5f);
			track1x1 = centerX - scanZoneWidth * 2 / 3 - dp;
			track1x2 = centerX - scanZoneWidth * 2 / 3 + dp;
			track1y1 = centerY - scanZoneHeight / 2 - dp;
			track1y2 = centerY - scanZoneHeight / 2 + dp;
			if (lineX >= track1x1) {
				lineX = lineX > track1x2 ? track1x2 : lineX;
			} else {
				lineX = track1x1;
			}
			if (lineY >= track1y1) {
				lineY = lineY > track1y2 ? track1y2 : lineY;
			} else {
				lineY = track1y1;
			}
			RelativeLayout.LayoutParams tv_sensor_status_params = new RelativeLayout.LayoutParams(
					scanZoneWidth, scanZoneHeight);
			tv_sensor_status_params.leftMargin = lineX;
			tv_sensor_status_params.topMargin = lineY;
			tv_sensor_status.setLayoutParams(tv_sensor_status_params);
		} else {// sensor ready
			// Level: ghosts and status text are hidden, the corners turn green and the sweep
			// starts.
			sensorReady = true;
			topLeftCornerSensor.setVisibility(View.GONE);
			topRightCornerSensor.setVisibility(View.GONE);
			bottomLeftCornerSensor.setVisibility(View.GONE);
			bottomRightCornerSensor.setVisibility(View.GONE);
			tv_sensor_status.setVisibility(View.GONE);
			topLeftCorner.setBackgroundResource(R.drawable.ovulation_img_focus01green);
			topRightCorner.setBackgroundResource(R.drawable.ovulation_img_focus02green);
			bottomLeftCorner.setBackgroundResource(R.drawable.ovulation_img_focus03green);
			bottomRightCorner.setBackgroundResource(R.drawable.ovulation_img_focus04green);
			startAnimation();
		}

	}

	/**
	 * 传感器是否准备好
	 */
	public boolean isSensorReady() {
		// Reflects the last orientation event; it stays false until the first rotation matrix
		// shows the phone level.
		return sensorReady;
	}

	/**
	 * 是否正在处理图片数据
	 */
	public boolean isHandingData() {
		// Reports the flag set through setHandlingData and reset by handleDecode and onResume.
		return isHandlingData;
	}

	/**
	 * 设置是否正在处理图片的标识
	 */
	public void setHandlingData(boolean isHandlingData) {
		// Set from outside the activity; handleDecode resets it to false after each automatic
		// result.
		this.isHandlingData = isHandlingData;
	}

	/**
	 * 是否是手动拍照模式
	 */
	public boolean isManualModel() {
		// True from takePic until handleManualDecode runs; handleDecode ignores automatic results
		// during that time.
		return isManualMode;
	}
	
	/**
	 * 灰度图像二值化
	 * 
	 * @param img
	 *            灰度图像
	 * @return 二值图像
	 */
	public Bitmap gray2Binary(Bitmap img) {
		// 得到图形的宽度和长度
		int width = img.getWidth();
		int height = img.getHeight();
		// Works on a mutable ARGB_8888 copy, so the input bitmap is not changed.
		Bitmap copyBitmap = img.copy(Bitmap.Config.ARGB_8888, true);
		int alpha = 0xFF00;
		int i;
		int j;
		int grey;
		int p;
		int red;
		int green;
		int blue;
		// 依次循环对图像的像素进行处理
		for (i = 0; i < width; i++) {
			// Goes column by column with getPixel and setPixel on every pixel, so cost grows with
			// width times height.
			for (j = 0; j < height; j++) {
				// 得到每点的像素值
				grey = copyBitmap.getPixel(i, j);
				// Alpha is kept from each source pixel and restored in the output pixel.
				alpha = (grey & 0xff000000);
				red = ((grey & 0x00ff0000) >> 16);
				green = ((grey & 0x0000ff00) >> 8);
				blue = (grey & 0x000000ff);
				// Standard luminance weights: r=100, g=150, b=50 gives 30+88.5+5.5=124, which is
				// then compared with LuaOvScanner.threshold.
				grey = (int) ((float) green * 0.59 + (float) red * 0.30 + (float) blue * 0.11);
				if (grey <= LuaOvScanner.threshold) {
					grey = 0x00000000;
				} else {
					grey = 0x000000ff;
				}

				// Copies the 0 or 0xff level into all three colour channels, so each pixel becomes
				// pure black or pure white with its original alpha.
				grey = alpha | (grey) | (grey << 8) | (grey << 16);
				p = grey;
				copyBitmap.setPixel(i, j, p);
			}
		}

		return copyBitmap;
	}
	
	@Override
	protected boolean isGestureBackEnable() {
		// Reports gesture-back as disabled to the base activity.
		return false;
	}
	
	/**
	 * 统计
	 *
	 * @param act
	 * @param vue
	 */
	private void setUmeng(String act, String vue) {
		// Sends one analytics event under a fixed event id with act as the key and vue as the
		// value.
		map.clear();
		map.put(act, vue);
		MobclickAgent.onEvent(getContext(), "排卵试纸V2", map);
	}
}
