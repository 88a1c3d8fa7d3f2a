/*
 * Runs the "rate to win a gift" screen. onCreate starts three requests. The update-time request
 * decides whether a red dot appears on the winner-list button. The rating-info request stores the
 * raw rating JSON and enables the third button. The user-info request checks the contact details
 * and records whether they are complete. The steps share state through spfUtil preferences and one
 * progress dialog, pdialog. loadUserRatingInfo creates pdialog first, and loadUserInfo reuses it.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.BBSUserInfo;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ContactInformation;
import com.evnotra.crazy.entity.RatingInfoEntity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class RatingWinGiftActivity extends BaseFragmentActivity {

	/**
	 * Request code for the gift-data form; a RESULT_OK return leads on to FillRatingActivity.
	 */
	private static final int RESULT_CODE_FILL_USER_DATA = 2;
	/**
	 * Ratio of gift image height to screen width. On a 1080px-wide screen the image is (int)(1080
	 * × H_W) = 758px tall.
	 */
	private final static double H_W = 0.7026666666666667;

	private Button btnTitleRight;
	private Button btnFillUserData;
	private BadgeView badge;
	private DefineProgressDialog pdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_rating_win_gift);
		initUI();
		getEvaluateUpdateTime();
		loadUserRatingInfo();
		loadUserInfo();
	}

	@Override
	public void initUI() {
		setIvGift();

		setTopBarTitle("好评赢好礼");
		setTopBar();
		setBtnTitleRight();

		ViewUtil.findView(this, R.id.btn_fill_ratingdata, this);
		ViewUtil.findView(this, R.id.btn_rating, this);

		btnFillUserData = (Button) findViewById(R.id.btn_fill_userData);
	}

	private void setIvGift() {
		ImageView imgvGift = (ImageView) findViewById(R.id.imgv_gift);
		int width = DensityUtil.getScreenWidth(this);
		int height = (int) (width * H_W);
		imgvGift.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	private void setBtnTitleRight() {
		View rating_title = findViewById(R.id.rating_title);
		btnTitleRight = (Button) rating_title
				.findViewById(R.id.btn_title_right);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("中奖名单");
		ListUtils.setButtonStyle(this, btnTitleRight);
		// Opening the winner list hides the dot and saves the server time. The dot then reappears
		// only when a later response carries a larger last_time.
		btnTitleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtil.openWebPage(getContext(), "中奖名单",
						ApiUrls.WINNER_LIST);
				if (badge != null) {
					if (badge.isShown()) {
						badge.hide();
					}
				}
				// 将评价更新时间存入偏好设置
				if (lastUpdateTime > 0) {
					// Saved only when a time was received, so a failed or pending request never
					// overwrites the stored value with 0.
					spfUtil.setEvaluateUpdateTime(lastUpdateTime);
				}
			}
		});
	}

	/** 上次评价更新时间 */
	private int lastUpdateTime = 0;

	/**
	 * 获取评价更新时间
	 */
	private void getEvaluateUpdateTime() {
		new RequestTask(null).execute(getApplicationContext(),
				new RequestCallback() {

					@Override
					public String requestHttp() {
						return HttpClient
								.getInstance(getApplicationContext())
								.doGet(ApiUrls.EVALUATE_UPDATE_TIME, null);
					}

					@Override
					public void onSuccess(String s) {
						JSONObject json = JsonUtils.toJsonObject(s);
						if (json != null) {
							// A missing last_time reads as 0, which never exceeds the stored time,
							// so no dot is shown.
							lastUpdateTime = json.optInt("last_time", 0);
							// 如果评价更新时间大于已保存的时间，显示提示红点
							if (lastUpdateTime > spfUtil
									.getEvaluateUpdateTime()) {
								showRemindPoint();
							}
						}
					}

					@Override
					public boolean onError(int errno, String errmsg) {
						// On failure there is no fallback and the dot is simply not shown.
						return false;
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void showRemindPoint() {
		// Attaches a new badge to the right title button; it is reached at most once per
		// update-time response.
		badge = new BadgeView(getContext(), btnTitleRight);
		badge.setBackgroundResource(R.drawable.new_msg_point);
		badge.setScaleX(0.8f);
		badge.setScaleY(0.7f);
		badge.setTranslationX(DensityUtil.dip2px(getContext(), 7));
		badge.setTranslationY(DensityUtil.dip2px(getContext(), -9));
		badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badge.show();
	}

	/**
	 * 加载用户评价信息
	 */
	private void loadUserRatingInfo() {
		pdialog = DialogUtils.showProgressDialog(this, null);
		new RequestTask(pdialog)
				.execute(this, new TypedRequestCallback<BaseFiled<RatingInfoEntity>>() {

					@Override
					public String requestHttp() {
						return HttpClient.getInstance(getContext()).doGet(
								ApiUrls.RATING_INFO, null);
					}

					@Override
					public void onSuccess(BaseFiled<RatingInfoEntity> baseFiled) {
						saveRatingInfo(baseFiled);
					}

					@NonNull
					@Override
					public Type getType() {
						// The TypeToken keeps the generic argument so the response parses into
						// BaseFiled<RatingInfoEntity> rather than a raw BaseFiled.
						return new TypeToken<BaseFiled<RatingInfoEntity>>() {
						}.getType();
					}

					public void saveRatingInfo(
							BaseFiled<RatingInfoEntity> baseFiled) {
						String rawResponse = getRawResponse();
						// The raw response is stored whenever it is non-empty, even if it holds no
						// evaluations.
						if (!TextUtils.isEmpty(rawResponse)) {
							spfUtil.setEvaluateRatingJson(rawResponse);
						}
						// A non-empty evaluate list counts as submitted rating data. The third
						// button then opens the stored data if the contact is complete, or the
						// form otherwise.
						if (baseFiled != null && baseFiled.data != null
								&& ListUtils.isNotEmpty(baseFiled.data.evaluate)) {
							spfUtil.markRatingDataSubmitted();
							if (spfUtil.isContactCompleted()) {
								enableThirdToCheckData();
							} else {
								enableThirdToFillData();
							}
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fill_ratingdata:
			// Both branches end at FillRatingActivity: directly when user data was already
			// submitted, or through onActivityResult after the form returns RESULT_OK.
			if (spfUtil.isUserDataSubmitted()) {
				startActivity(new Intent(this, FillRatingActivity.class));
			} else {
				Intent intent = new Intent(this, FillWinGiftDataActivity.class);
				startActivityForResult(intent, RESULT_CODE_FILL_USER_DATA);
			}
			break;
		case R.id.btn_rating:
			startActivity(new Intent(this, GoodCommentActivity.class));
			break;
		default:
			break;
		}
	}

	/** 查看填写资料 */
	private void enableThirdToCheckData() {
		// Each enable method replaces the button's text and listener, so whichever runs last
		// decides where the button leads.
		if (btnFillUserData != null) {
			btnFillUserData.setEnabled(true);
			btnFillUserData.setText("查看已提交信息");

			btnFillUserData.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),
							CheckRatingDataActivity.class);
					startActivity(intent);
				}
			});
		}
	}
	private void enableThirdToFillData() {
		if (btnFillUserData != null) {
			btnFillUserData.setEnabled(true);
			btnFillUserData.setText("完善资料");

			btnFillUserData.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(),
							FillWinGiftDataActivity.class);
					startActivityForResult(intent,
							RESULT_CODE_FILL_USER_DATA);
				}
			});
		}
	}
	private void loadUserInfo() {
		if (pdialog == null) {
			// Creates a dialog only when loadUserRatingInfo has not already done so, so both
			// requests share one dialog.
			pdialog = DialogUtils.showProgressDialog(this, null);
		}
		new RequestTask(pdialog).execute(this, new RequestCallback() {

			@Override
			public String requestHttp() {
				return HttpClient.getInstance(RatingWinGiftActivity.this)
						.doGet(ApiUrls.USER_INFO, null);
			}

			@Override
			public void onSuccess(String s) {
				String data = JsonUtils.getData(s);
				bbsUser = BBSUserInfo.formJson(data);
			}

			@Override
			public boolean onError(int errno, String errmsg) {
				boolean handled = false;
				// 无网络时使用缓存数据
				if (errno == -9998) {
					handled = true;
					String data = JsonUtils.getData(JsonCache.getInstance()
							.getJson(ApiUrls.USER_INFO));
					bbsUser = BBSUserInfo.formJson(data);
				} else {
					handled = super.onError(errno, errmsg);
				}

				return handled;
			}

			@Override
			public void onFinally() {
				// Updates the contact state after success or the cache fallback has had the chance
				// to set bbsUser.
				fillUserInfoToView();
				super.onFinally();
			}

		});
	}

	private BBSUserInfo bbsUser;

	/**
	 * 根据用户联系信息更新资料填写状态
	 */
	private void fillUserInfoToView() {
		// With no user or no contact, the stored completion flag is left unchanged.
		if (bbsUser == null) {
			return;
		}
		ContactInformation contact = bbsUser.getContact();
		if (contact == null) {
			return;
		}
		// 筛选出已填写过的中奖资料，保存状态
		if (isContactInfoCompleted(contact)) {
			spfUtil.setContactCompleted(true);

			/*********** 必须要判断完资料再去设置查看资料入口 ************/
			if (spfUtil.isContactCompleted()) {
				enableThirdToCheckData();

			}
		} else {
			spfUtil.setContactCompleted(false);
		}

	}
	/**
	 * 已填写过真实姓名、手机号码、邮编、省份/城市和地址。返回true
	 */
	private boolean isContactInfoCompleted(ContactInformation contact) {
		boolean flag = false;
		// Any one empty field among name, mobile, zip, province, city and address makes the
		// contact incomplete.
		if (contact != null
				&& !TextUtils.isEmpty(contact.getRealName())
				&& !TextUtils.isEmpty(contact.getMobile())
				&& !TextUtils.isEmpty(contact.getZip())
				&& !TextUtils.isEmpty(contact.getProvince())
				&& !TextUtils.isEmpty(contact.getCity())
				&& !TextUtils.isEmpty(contact.getAddress())) {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_CODE_FILL_USER_DATA
				&& resultCode == RESULT_OK) { // 真实信息页面返回
			startActivity(new Intent(this, FillRatingActivity.class));
		}

	}

	@Override
	protected void onDestroy() {
		// Dismisses the shared progress dialog before the activity is destroyed.
		DialogUtils.dismissDialog((Dialog) pdialog);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Re-applies the view entry on every return to this screen once both preferences are set,
		// for example after the fill screens save data.
		if (spfUtil.isContactCompleted() && spfUtil.isUserDataSubmitted()) {
			enableThirdToCheckData();
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
