/*
 * Shows a click-captcha screen and reports whether the user passed it. onCreateView reads the
 * session id and request code from the arguments. It then asks WXAPI for a captcha, which gives an
 * image URL, an image id and one or two tag words, and displays them. Each tap on the image is
 * sent to authCheckCode, which either marks one tag as found, completes the check and closes the
 * fragment, or reloads a new captcha on failure. Replies from WXAPI are posted to mHandler before
 * any view is changed. The fields imgurl, imgid, tag1 and tag2 hold the latest captcha;
 * getCheckCode writes them and the display code reads them.
 */
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.ui.common.AsyncLoadImageViewTask;
import com.alibaba.mobileim.ui.common.BaseFragment;
import com.alibaba.mobileim.ui.common.FragmentListener;
import com.alibaba.mobileim.utility.BitmapCache;
import com.alibaba.mobileim.utility.NotificationUtils;
import com.alibaba.mobileim.utility.ResourceLoader;

/**
 * 验证码界面
 */
public class CheckCodeFragment extends BaseFragment {

	/**
	 * Argument keys that onCreateView reads; the host must set both in the arguments before the
	 * view is created.
	 */
	public static final String REQUEST_CODE = "requestCode";
	public static final String EXTRA_SESSION_ID = "sessionId";

	private String sessionid; // 登录临时标记
	private ImageView image,  failImage;
	private Activity mActivity;
	private TextView checkCode1, checkCode2, checkCodeClick, checkCodeAnd,
			checkCodeComplete, checkCodeFail;
	private Button cancel, change;

	/**
	 * Id of the current captcha image, replaced by every successful getCheckCode and sent with
	 * each tap so the tap is checked against that image.
	 */
	private String imgid;
	private int mRequestCode; // 用于标识Host传过来的请求Id

	/**
	 * WXAPI callbacks may arrive off the main thread, so view updates are posted through this
	 * main-looper handler.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Values from the last captcha reply; tag2 is null when the captcha has only one word.
	 */
	private String tag1 = null, tag2 = null, imgurl = null;

	public static CheckCodeFragment newInstance() {
		CheckCodeFragment f = new CheckCodeFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a conversation manager the fragment removes itself at once; mActivity is still
		// set, since the removal is only queued and the view lookups below pass mActivity to
		// ResourceLoader.
		YWConversationManager converstionManager = WXAPI.getInstance()
				.getConversationManager();
		if (converstionManager == null) {
			mActivity = getActivity();
			finish();
		} else {
			mActivity = getActivity();
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		int resId = ResourceLoader.getIdByName(getActivity(), "layout", "aliwx_check_code");
		View v = inflater.inflate(resId, container, false);

		failImage = (ImageView) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "check_code_tip"));
		checkCode1 = (TextView) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "check_code_tag1"));
		checkCode2 = (TextView) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "check_code_tag2"));
		checkCodeClick = (TextView) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "check_code_click"));
		checkCodeAnd = (TextView) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "check_code_and"));
		checkCodeComplete = (TextView) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "check_code_complete"));
		checkCodeFail = (TextView) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "check_code_fail"));

		cancel = (Button) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "cancel_button"));
		change = (Button) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "change_button"));
		image = (ImageView) v.findViewById(ResourceLoader.getIdByName(mActivity, "id", "check_image"));

		// Cancel reports RESULT_CANCELED and closes the fragment only when the host activity
		// implements FragmentListener; otherwise the click does nothing.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentActivity fragmentActivity = getActivity();
				if(fragmentActivity instanceof FragmentListener) {
					FragmentListener imageViewerListener = (FragmentListener) fragmentActivity;
					imageViewerListener.onFragmentResult(mRequestCode, Activity.RESULT_CANCELED, null);
					finish();
				}
			}
		});
		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeCheckImage("change");
			}
		});
		// Every touch event is consumed by returning true, but only ACTION_DOWN is checked; the
		// view's width and height are sent along with the touch point.
		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN ){
					WXAPI.getInstance().authCheckCode(sessionid, imgid,
							v.getWidth(), v.getHeight(), event.getX(), event.getY(),
							new IWxCallback() {
								public void onSuccess(final Object... arg0) {
									// A success with no values means every tag has been found:
									// both tags are greyed, a toast is shown, the host gets
									// RESULT_OK and the fragment closes.
									if (arg0.length == 0) {
										mHandler.post(new Runnable() {
											public void run() {
												checkCode1.setTextColor(getResources().getColor(ResourceLoader.getIdByName(mActivity, "color", "aliwx_second_grade_color")));
												if (checkCode2 != null) {
													checkCode2
															.setTextColor(getResources()
																	.getColor(ResourceLoader.getIdByName(mActivity, "color", "aliwx_second_grade_color")));
												}

												NotificationUtils
														.showToast(
																mActivity.getResources()
																		.getString(ResourceLoader.getIdByName(mActivity, "string", "aliwx_checkcode_success")),
																mActivity);
												getActivity().setResult(Activity.RESULT_OK);
												finish();
											}
										});
									} else {
										// Otherwise the first value is the index of the tag just
										// hit; for example, 1 greys checkCode2, and any index
										// other than 0 or 1 changes nothing.
										final int index = (Integer) arg0[0];
										mHandler.post(new Runnable() {
											public void run() {
												if (index == 0) {
													checkCode1
															.setTextColor(getResources()
																	.getColor(ResourceLoader.getIdByName(mActivity, "color", "aliwx_second_grade_color")));
												} else if (index == 1) {
													checkCode2
															.setTextColor(getResources()
																	.getColor(ResourceLoader.getIdByName(mActivity, "color", "aliwx_second_grade_color")));
												}
											}
										});
									}
								}

								public void onProgress(int arg0) {

								}

								public void onError(final int arg0, final String arg1) {
									if ( YWChannel.getInstance().getNetWorkState().isNetWorkNull() ){
										NotificationUtils
												.showToast(
														mActivity.getResources().getString(ResourceLoader.getIdByName(mActivity, "string", "aliwx_net_null")),
														mActivity);
									} else if (arg0 == 5) {
										// error 5 may carry a new session id; reload the image and show the failure tip
										mHandler.post(new Runnable() {
											public void run() {
												if(!TextUtils.isEmpty(arg1)){
													setSessionId(arg1);
												}
												changeCheckImage("error");
											}
										});
									} else {
										mHandler.post(new Runnable() {
											public void run() {
												getCheckCodeError();
											}
										});
									}
								}
							});
				}
				return true;
			}
		});

		// Initial state: the failure tip is hidden and the "click ... complete" instruction is
		// shown.
		failImage.setVisibility(View.GONE);
		checkCodeFail.setVisibility(View.GONE);
		checkCodeAnd.setVisibility(View.GONE);
		checkCodeClick.setVisibility(View.VISIBLE);
		checkCodeComplete.setVisibility(View.VISIBLE);

		// getArguments() is dereferenced, so newInstance alone is not enough; arguments must be
		// set first.
		sessionid = getArguments().getString(EXTRA_SESSION_ID);
		mRequestCode = getArguments().getInt(REQUEST_CODE);
		
		// A reply without an image URL or first tag is treated as an error, so the failure state
		// is shown instead of an empty captcha.
		getCheckCode(new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				if (imgurl == null || tag1 == null) {
					onError(0, "");
				} else {
					displayCheckCode(tag1, tag2, imgurl);
				}
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int arg0, String arg1) {
				getCheckCodeError();
			}
		});

		return v;
	}

	/**
	 * Stores the four reply values in the fields before posting callback.onSuccess with no
	 * arguments, so callers read the fields rather than the arguments; the reply must hold at
	 * least four values.
	 */
	private void getCheckCode(final IWxCallback callback) {
		WXAPI.getInstance().getAuthCaptcha(sessionid, new IWxCallback() {
			public void onSuccess(Object... arg0) {
				imgurl = (String) arg0[0];
				imgid = (String) arg0[1];
				tag1 = (String) arg0[2];
				tag2 = (String) arg0[3];
				mHandler.post(new Runnable() {
					public void run() {
						callback.onSuccess();
					}
				});
			}

			public void onProgress(int arg0) {
			}

			public void onError(final int arg0, final String arg1) {
				mHandler.post(new Runnable() {
					public void run() {
						callback.onError(arg0, arg1);
					}
				});
			}
		});
	}

	/**
	 * 显示验证码
	 */
	private void displayCheckCode(String tag1, String tag2, String imageUrl) {
		// checkCode2 and the "and" text are only made visible when tag2 is non-null.
		checkCode1.setText("\ufffd\ufffd" + tag1 + "\ufffd\ufffd");
		checkCode1.setVisibility(View.VISIBLE);
		if (tag2 != null) {
			checkCode2.setText("\ufffd\ufffd" + tag2 + "\ufffd\ufffd");
			checkCode2.setVisibility(View.VISIBLE);
			checkCodeAnd.setVisibility(View.VISIBLE);
		}
		setImageView(image, imageUrl);
	}

	/**
	 * 验证码错误
	 */
	private void getCheckCodeError() {
		// Replaces the captcha with the failure drawable, hides all hint texts and reuses
		// checkCode1 to show either the no-network message or the failure message.
		Bitmap errorPic = BitmapFactory.decodeResource(mActivity.getResources(),
				ResourceLoader.getIdByName(mActivity, "drawable", "aliwx_emptystate_fail_image"));
		image.setImageBitmap(errorPic);
		checkCodeClick.setVisibility(View.GONE);
		checkCodeAnd.setVisibility(View.GONE);
		checkCodeComplete.setVisibility(View.GONE);
		checkCode2.setVisibility(View.GONE);
		checkCodeFail.setVisibility(View.GONE);
		failImage.setVisibility(View.GONE);

		if ( YWChannel.getInstance().getNetWorkState().isNetWorkNull() ){
			checkCode1.setText(mActivity.getResources().getString(ResourceLoader.getIdByName(mActivity, "string", "aliwx_net_null")));
		}else{
			checkCode1.setText(mActivity.getResources().getString(ResourceLoader.getIdByName(mActivity, "string", "aliwx_checkcode_fail")));
		}
		checkCode1.setVisibility(View.VISIBLE);
	}

	/**
	 * 刷新验证码
	 */
	private void changeCheckImage(final String type) {
		// The "error" type (case-insensitive) shows the failure tip and hides the completion text,
		// and any other type restores the instruction; both paths reset the tag colours to black,
		// which clears earlier greyed hits.
		getCheckCode(new IWxCallback() {
			@Override
			public void onSuccess(Object... arg0) {
				if (type.equalsIgnoreCase("error")) {
					failImage.setVisibility(View.VISIBLE);
					checkCodeFail.setVisibility(View.VISIBLE);
					checkCodeComplete.setVisibility(View.GONE);
				} else {
					failImage.setVisibility(View.GONE);
					checkCodeFail.setVisibility(View.GONE);
					checkCodeClick.setVisibility(View.VISIBLE);
					checkCodeComplete.setVisibility(View.VISIBLE);
				}
				checkCode1.setText("“" + tag1 + "”");
				checkCode1.setTextColor(getResources().getColor(
						android.R.color.black));
				if (tag2 != null) {
					checkCode2.setText("“" + tag2 + "”");
					checkCode2.setTextColor(getResources().getColor(android.R.color.black));
					checkCode2.setVisibility(View.VISIBLE);
					checkCodeAnd.setVisibility(View.VISIBLE);
				} else {
					checkCode2.setVisibility(View.GONE);
					checkCodeAnd.setVisibility(View.GONE);
				}
				setImageView(image, imgurl);
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int arg0, String arg1) {
				getCheckCodeError();
			}
		});
	}

	/**
	 * 关闭Fragment
	 */
	private void finish(){
		// Needs the fragment to still be attached, because getActivity() is dereferenced; the
		// removal runs when the transaction is committed asynchronously.
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.remove(this);
		fragmentTransaction.commit();
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves back-press handling to the caller.
		return false;
	}

	@Override
	public void onShow() {
	}

	/**
	 * Uses the cached bitmap for this URL when there is one; otherwise AsyncLoadImageViewTask
	 * loads it into the view in the background and is handed the cache.
	 */
	private void setImageView(final ImageView imageView, String imageUrl) {
		BitmapCache imageCache = BitmapCache.getInstance(2);
		Bitmap bm = imageCache.get(imageUrl);
		if (bm != null) {
			imageView.setImageBitmap(bm);
		} else {
			AsyncLoadImageViewTask task = new AsyncLoadImageViewTask(imageCache, imageView, null);
			task.execute(imageUrl);
		}
	}


    private static final String CHECK_CODE_STYLE = "wangxin_click";

	private static final String CHECK_CODE_IDENTITY = "wangxin_click";

	/**
	 * Replaces the session id that later getAuthCaptcha and authCheckCode calls use.
	 */
	private void setSessionId(String sessionId){
		sessionid=sessionId;
	}
	

}
