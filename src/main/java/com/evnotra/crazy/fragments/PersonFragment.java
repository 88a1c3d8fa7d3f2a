/*
 * Builds and drives the personal-center screen: profile summary, pregnancy-status switch, due
 * date, sync reminder, badge-tagged menu entries and their click targets. onCreateView finds the
 * views, starts the user-info request and registers three broadcast receivers, which onDestroy
 * unregisters. The user record lands in bbsUser, is written to JsonCache on success and read back
 * from that cache when the request fails offline; fillUserInfoToView paints it. The pregnancy
 * flows (startPregnant, showCancelPregnantDialog, doDelPregnancyRecord) read the Calendar row
 * through mDbUtils and the stage from PeriodInfoManager, then hand JSON diffs to
 * CalendarDateBuilder.savePregnancy with a completion Runnable that calls PushManager.update.
 */
package com.evnotra.crazy.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.AppRecommandWallActivity;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.BindMateActivity;
import com.evnotra.crazy.activity.CommonActivity;
import com.evnotra.crazy.activity.ExpectedBirthDateActivity;
import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.activity.InitPeriodActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.ModifyInitSettingActivity;
import com.evnotra.crazy.activity.PersonActivity;
import com.evnotra.crazy.activity.RatingWinGiftActivity;
import com.evnotra.crazy.activity.SettingActivity;
import com.evnotra.crazy.activity.SyncActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.adapter.CalendarDateBuilder;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.db.Calendar;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Pregnancy;
import com.evnotra.crazy.entity.AdStatistics;
import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.entity.BBSUserInfo;
import com.evnotra.crazy.entity.BindInfo;
import com.evnotra.crazy.entity.PeriodInfo;
import com.evnotra.crazy.entity.PeriodInfoEx;
import com.evnotra.crazy.entity.PersonalInformation;
import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.fragments.dialog.CancelPregnantReasonDialogFragment;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.GetPregnantBigGiftDialogFragment;
import com.evnotra.crazy.fragments.dialog.LoginChoosePregnancyDialogFragment;
import com.evnotra.crazy.fragments.dialog.OnDialogDismissListener;
import com.evnotra.crazy.fragments.dialog.OptionMenuDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.push.PushManager;
import com.evnotra.crazy.utils.AvatarUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.DrawableUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.PregnancyUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonFragment extends MainFragment implements View.OnClickListener {
	private static final String TAG = "PersonFragment";

	/**
	 * Progress dialog handed to the user-info RequestTask; it is replaced on each reload and
	 * dismissed in onDestroy so it cannot outlive the fragment.
	 */
	private DefineProgressDialog userInfoDialog;

	private ImageView ivHead;
	private Drawable headDrawable;
	private TextView tvUserName;

	private TextView tvModifyBirthday, tvLvRate, tvLocation;

	private RelativeLayout rlModifyBirthday, rlStatusSwitch;

	private ScrollView svContent;

	private ImageButton btnSync;
	private ImageView ivSyncRemind;

	private TextView tvRecommand, tvPrizeQuery, tvUnbind, tvVideo,
			tvRedPacket, tvAppRate, tvSetting, tvWelfare;

	private TextView tvCouponCount, tvCouponTitle;

	private RelativeLayout rlCoupon;

	private boolean hasActivityFocused = false;

	/**
	 * onCreateView already loads user info, so the first onResume uses this flag to skip a second
	 * load; every later resume reloads.
	 */
	private boolean isFirstIn = true;
	/**
	 * Last user record parsed from the server or the cache; null until a load succeeds, which the
	 * bind launch and the avatar receiver must tolerate.
	 */
	private BBSUserInfo bbsUser;

	private AutoScrollADDisplayer adMyDisplayer;

	private Drawable redPointDrawable;
	private Drawable welfareDrawable;
	private ReflashCoupleBindReceiver bindReceiver;

	private View rootView;
	/**
	 * Request code for the due-date screen; onActivityResult matches it to show the gift dialog
	 * after a successful return.
	 */
	public static final int PACKAGE_REQUEST_CODE = 1;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because onResume passes it to setTopBar and showSyncRemind posts its
		// popup through it.
		rootView = inflater.inflate(R.layout.f_person, container, false);

		// Both badge drawables are loaded before initView, because initView ends with setRedPoint,
		// which uses them.
		welfareDrawable = getDrawable(R.drawable.psn_wife_icon_welfaretips);
		redPointDrawable = getDrawable(
				R.drawable.new_msg_point);
		// 初始化组件
		initView(rootView);
		// 加载数据
		loadUserInfo();
		// 注册头像成功上传广播接收器。
		regHeadSetBroadCast();
		// 注册绑定状态更改广播
		regCoupleBindBroadCast();
		// 注册怀孕状态更新广播
		regPregnantStatueBroadCast();
		// 显示同步提醒
		showSyncRemind();

		return rootView;
	}

	/**
	 * Listens for the upload-success action named by a string resource; the receiver then drops
	 * cached copies of the old avatar and shows the new one.
	 */
	private void regHeadSetBroadCast() {
		IntentFilter it = new IntentFilter();
		it.addAction(getActivity().getResources().getString(
				R.string.uploadheadsetsuced));
		getActivity().registerReceiver(setHeadPicRev, it);
	}

	private void regPregnantStatueBroadCast() {
		IntentFilter it = new IntentFilter();
		it.addAction("com.evnotra.crazy.pregnantstatue");
		getActivity().registerReceiver(upDatePregStatueRev, it);
	}

	private void regCoupleBindBroadCast() {
		// Broadcast sent when the couple-binding state changes; the receiver rewrites the invite
		// label through setBindText.
		IntentFilter reflashUser = new IntentFilter("com.evnotra.crazy.reflashUser");
		bindReceiver = new ReflashCoupleBindReceiver();
		getActivity().registerReceiver(bindReceiver, reflashUser);
	}

	/**
	 * Order matters: rlModifyBirthday and tvModifyBirthday are assigned before setPregnantUI,
	 * which shows them and fills the due date, and setRedPoint runs last because it writes to
	 * tvSetting, tvAppRate, tvWelfare, tvVideo, tvRedPacket and tvCouponTitle.
	 */
	private void initView(View v) {
		svContent = ViewUtil.findView(v, R.id.sv_content);
		((TextView) ViewUtil.findView(v, R.id.tv_title)).setText("个人");
		ViewUtil.findView(v, R.id.tv_back, this);
		tvUnbind = ViewUtil.findView(v, R.id.tvUnbind, this);
		rlStatusSwitch = ViewUtil.findView(v, R.id.rl_pre_status_switch, this);
		rlModifyBirthday = ViewUtil.findView(v, R.id.rl_modify_birthday, this);
		tvModifyBirthday = ViewUtil.findView(v, R.id.tv_modify_birthday);
		tvCouponTitle = ViewUtil.findView(v, R.id.tv_coupon_title);
		tvCouponCount = ViewUtil.findView(v, R.id.tv_coupon_count);
		rlCoupon = ViewUtil.findView(v, R.id.rl_coupon, this);
		setPregnantUI(rlStatusSwitch);
		ViewUtil.findView(v, R.id.btnExit, this);
		ViewUtil.findView(v, R.id.tvFeedback, this);
		ViewUtil.findView(v, R.id.tvStory, this);
		ViewUtil.findView(v, R.id.tvModifyInitSetting, this);
		tvAppRate = ViewUtil.findView(v, R.id.tvAppRate, this);
		ViewUtil.findView(v, R.id.rlPersonInfo, this);
		tvSetting = ViewUtil.findView(v, R.id.tvSetting, this);

		// 0元抢福利
		tvWelfare = ViewUtil.findView(v, R.id.tvWelfare, this);

		// 新手视频
		tvVideo = ViewUtil.findView(v, R.id.tvVideo, this);

		// 领红包
		tvRedPacket = ViewUtil.findView(v, R.id.tvRedPacket, this);
		// The red-packet entry is shown only when the app config enables it for this activity.
		tvRedPacket.setVisibility(application.getCrazyConfig().isShowRedPacket(
				getActivity()) ? View.VISIBLE : View.GONE);

		tvRecommand = ViewUtil.findView(v, R.id.tvRecommand, this);
		// 部分渠道隐藏应用推荐
		if (isNeedHideAppRecommand(NetworkUtil.getChannel(getActivity()))) {
			tvRecommand.setVisibility(View.GONE);
		} else {
			tvRecommand.setVisibility(View.VISIBLE);
		}

		// 获取组件&初始化
		ivHead = ViewUtil.findView(v, R.id.ivHead, this);
		tvUserName = (TextView) v.findViewById(R.id.tvUserName);
		tvLvRate = (TextView) v.findViewById(R.id.tvLvRate);
		tvLocation = (TextView) v.findViewById(R.id.tvLocation);
		tvPrizeQuery = ViewUtil.findView(v, R.id.tvPrizeQuery, this);
		btnSync = ViewUtil.findView(v, R.id.btn_home_sync, this);
		ivSyncRemind = ViewUtil.findView(v, R.id.iv_home_remind_sync, this);
		adMyDisplayer = (AutoScrollADDisplayer) v.findViewById(R.id.adMyDisplayer);
		// Loads the ad slot keyed "personal"; onResume later reads the ad this displayer is
		// showing to record a statistic.
		showAdvertise(adMyDisplayer, "personal");

		headDrawable = getDrawable(R.drawable.head_default_woman);
		setRedPoint();

	}

	/**
	 * Case-insensitive match against a fixed list of channel names, so "VIVO" and "vivo" both hide
	 * the entry; a null channel matches nothing and the entry stays visible.
	 */
	private boolean isNeedHideAppRecommand(String channel) {
		final String[] target = {"sogou", "nduoa", "anzhi", "m10086", "vivo", "mm"};
		for (String aTarget : target) {
			if (aTarget.equalsIgnoreCase(channel)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设置备孕/怀孕状态
	 *
	 * @param view
	 */
	private void setPregnantUI(View view) {
		rlStatusSwitch.setVisibility(View.VISIBLE);
		// The status label is looked up inside the passed container, so callers pass
		// rlStatusSwitch; this runs from initView, onResume and the pregnancy-status broadcast,
		// keeping the row in step with PeriodInfoManager.
		TextView tvStatus = ViewUtil.findView(view, R.id.tv_pregnant_status);
		if (PeriodInfoManager.getInstance().getPeriodInfo().isPregnant()) {
			rlModifyBirthday.setVisibility(View.VISIBLE);
			setBirthDayUI();
			tvStatus.setText("我已怀孕");
			tvStatus.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.cld_icon_preg, 0, 0, 0);
		} else {
			rlModifyBirthday.setVisibility(View.GONE);
			tvStatus.setText("我在备孕");
			tvStatus.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.cld_icon_intercourse, 0, 0, 0);
		}
	}

	/**
	 * 设置预产期
	 */
	private void setBirthDayUI() {
		// A stored due date of 0 counts as missing, so the local estimate is used in both the
		// no-pregnancy and the zero-date case.
		Pregnancy preg = PregnancyUtil.getCurrentPregnancy();
		if (preg == null || preg.getDue_date_final() == 0) {
			// 没有拿到服务器预产期，则用本地计算的预产期,注意转换单位
			int dueSeconds = PoMensesUtil.getPregnancyEndDay();
			// Both sources are in seconds; multiplying by 1000L widens to long before the product,
			// since 1,500,000,000 s becomes 1,500,000,000,000 ms, far beyond the int range.
			tvModifyBirthday.setText(DateUtil.formatMillis(dueSeconds * 1000L, "yyyy-MM-dd"));
		} else {
			tvModifyBirthday.setText(DateUtil.formatMillis(preg.getDue_date_final() * 1000L,"yyyy-MM-dd"));
		}
	}

	/**
	 * 设置new小红点
	 */
	private void setRedPoint() {
		// Each entry follows the same rule: when its flag is set, the label is built with a
		// trailing badge drawable, otherwise plain text. The click handlers clear these flags, so
		// the badge disappears on the next onResume.
		if (CrazyApplication.getInstance().isHasNewVersion()) {
			tvSetting.setText(MoneyUtil.buildTagText("设置 ",
					redPointDrawable));
		} else {
			tvSetting.setText("设置");
		}

		if (spfUtil.isFirstScore()) {
			tvAppRate.setText(MoneyUtil.buildTagText("好评赢好礼 ", redPointDrawable));
		} else {
			tvAppRate.setText("好评赢好礼");
		}
		if (spfUtil.isWelfare()) {
			tvWelfare.setText(MoneyUtil.buildTagText("0元抢福利 ",
					welfareDrawable));
		} else {
			tvWelfare.setText("0元抢福利");
		}
		if (spfUtil.isVideo()) {
			tvVideo.setText(MoneyUtil.buildTagText("新手视频 ",
					getDrawable(R.drawable.bg_version_new)));
		} else {
			tvVideo.setText("新手视频");
		}
		if (spfUtil.isFirstRedPacket()) {
			tvRedPacket.setText(MoneyUtil.buildTagText("领红包 ",
					getDrawable(R.drawable.bg_version_new)));
		} else {
			tvRedPacket.setText("领红包");
		}
		if (spfUtil.hasNewCoupon()) {
			tvCouponTitle.setText(MoneyUtil.buildTagText("优惠券 ",
					getDrawable(R.drawable.bg_version_new)));
		} else {
			tvCouponTitle.setText("优惠券");
		}
	}

	/**
	 * 设置绑定状态文字
	 *
	 * @param view
	 */
	private void setBindText(TextView view) {
		// Label depends on whether a binding exists; a null BindInfo counts as not bound. The
		// "new" badge stays until doGoToBindActivity clears the first-bind flag.
		String text = "邀请老公 ";
		BindInfo info = spfUtil.getBindInfo();
		final boolean isBind = info != null && info.hasBinded();
		if (isBind) {
			text = "已绑定老公 ";
		}
		if (spfUtil.isFirstBind()) {
			view.setText(MoneyUtil.buildTagText(text,
					getDrawable(R.drawable.bg_version_new)));
		} else {
			view.setText(text);
		}
		view.invalidate();
	}

	/**
	 * Called from onCreateView and from each later onResume, so the bind label and profile are
	 * refreshed whenever the screen returns.
	 */
	private void loadUserInfo() {
		setBindText(tvUnbind);
		userInfoDialog = DialogUtils.showProgressDialog(getActivity(), null);
		new RequestTask(userInfoDialog).execute(getActivity(),
				new RequestCallback() {

					@Override
					public String requestHttp() {
						return HttpClient.getInstance(getActivity()).doGet(
								ApiUrls.USER_INFO_URL, null);
					}

					@Override
					public void onSuccess(String json) {
						String data = JsonUtils.getData(json);
						bbsUser = BBSUserInfo.formJson(data);
						// The activity check drops results that arrive after the fragment has left
						// its activity, so no view is touched then.
						if (bbsUser == null || getActivity() == null) {
							return;
						}
						// Only a response that parsed into a user is cached, so the offline path
						// below never reads back an unusable body.
						JsonCache.getInstance().saveJson(ApiUrls.USER_INFO_URL, json);
						fillUserInfoToView();
					}

					@Override
					public boolean onError(int errorCode, String message) {
						// 无网络时使用缓存数据
						if (errorCode == -9998) {
							String content = JsonCache.getInstance().getJson(
									ApiUrls.USER_INFO_URL);
							String data = JsonUtils.getData(content);
							bbsUser = BBSUserInfo.formJson(data);
							if (bbsUser == null || getActivity() == null) {
								return true;
							}
							fillUserInfoToView();
							return true;
						}
						return super.onError(errorCode, message);
					}
				});
	}

	private void fillUserInfoToView() {
		if (bbsUser == null) {
			return;
		}

		tvUserName.setText(bbsUser.getUserName());

		String lvRate = "";
		// Joins grade, gold and kedou counts, e.g. grade "Lv3", gold 120 and kedou 5 give "Lv3
		// 金豆120 蝌蚪5".
		lvRate = bbsUser.getGrade() + " 金豆" + bbsUser.getGold() + " 蝌蚪"
				+ bbsUser.getKedou();
		tvLvRate.setText(lvRate);

		PersonalInformation person = bbsUser.getPersonInfor();
		if (person != null) {
			// Non-empty parts are joined with spaces, e.g. empty field, province "广东", city "深圳"
			// give "广东 深圳"; all empty yields an empty label.
			StringBuilder builder = new StringBuilder();
			if (person.field != null && !TextUtils.isEmpty(person.field)) {
				builder.append(person.field).append(" ");
			}
			if (person.province != null && !TextUtils.isEmpty(person.province)) {
				builder.append(person.province).append(" ");
			}
			if (person.city != null && !TextUtils.isEmpty(person.city)) {
				builder.append(person.city);
			}
			tvLocation.setText(builder.toString());
			int drawable_id = R.drawable.icon_person_center_lite_woman;
			// A sex value of 1 selects the male icon; any other value keeps the female one.
			if (person.sex == 1) {
				drawable_id = R.drawable.icon_person_center_lite_man;
			}
			tvLocation.setCompoundDrawablesWithIntrinsicBounds(drawable_id, 0, 0, 0);
		}

		tvCouponCount.setText(bbsUser.getCoupons() + "张");

		// Passes the base avatar, the hat overlay and whether to apply it, so ImageLoader composes
		// the final head image.
		ImageLoader.displayAvatar(bbsUser.getBavatar(),
				bbsUser.getHat_avatar(), ivHead, bbsUser.isPuthat());
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseFragmentActivity) getActivity()).setTopBar(rootView);
		// Runs before the hidden check, so the status row refreshes even while the fragment is
		// hidden; badges and reload only happen when it is visible.
		setPregnantUI(rlStatusSwitch);
		if (isHidden()) {
			return;
		}
		setRedPoint();
		if (isFirstIn) {
			isFirstIn = false;
		} else {
			loadUserInfo();
			// On a returning visit, records a statistic for the ad currently shown, dated with
			// today, and stores it through ListUtils for later upload.
			Advertise advertise = adMyDisplayer.getAdvertise();
			if (advertise != null) {
				AdStatistics statistics = new AdStatistics(1, advertise.id,
						DateUtil.formatDate(DateUtil.now()));
				LogUtil.log("AdStatistics", "PersonFragment : " + statistics.toString());
				ListUtils.saveStatistics(statistics, spfUtil);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_modify_birthday:
				// 修改预产期
				IntentUtil.launchBirthdayEdit(getActivity());
				break;
			case R.id.ivHead:
				// 更换头像
				StatisticsUtil.onEvent("个人V2", "社区相关", "更换头像");
				// The cast assumes the host activity is a PersonActivity; any other host would
				// throw ClassCastException here.
				if (NetworkUtil.isNetworkAvailable(application)) {
					((PersonActivity) getActivity()).doChangeHeadImg();
				} else {
					DialogUtils.showMessageDialog(getChildFragmentManager(),
							"信息提示", "更改头像需要连接网络");
				}
				break;
			case R.id.tv_back:
				getActivity().finish();
				break;
			case R.id.btn_home_sync:
			case R.id.iv_home_remind_sync:
				// 同步icon
				StatisticsUtil.onEvent("首页V3", "其他", "同步");
				// Visitors are sent to login instead of sync, since a visitor account has nothing
				// to sync against.
				if (spfUtil.isVisitor()) {
					LoginUtil.startLogin(getActivity(), true);
				} else {
					startActivity(new Intent(getActivity(), SyncActivity.class));
				}
				break;

			case R.id.rlPersonInfo:
				// 编辑资料
				StatisticsUtil.onEvent("个人V2", "社区相关", "编辑资料");
				UserInfoActivity.lanuch(getActivity(), spfUtil.getUid());
				break;

			case R.id.rl_pre_status_switch:
				showPregnacyStatusSwitchDialog();
				break;
			case R.id.tvModifyInitSetting:
				// 修改初始资料
				StatisticsUtil.onEvent("个人V2", "其它", "初始资料");
				// notifyIfNoInitPersonalData shows its own prompt when data is missing, so the
				// settings screen opens only when initial data exists.
				if (!notifyIfNoInitPersonalData()) {
					startActivity(new Intent(getActivity(), ModifyInitSettingActivity.class));
				}
				break;
			case R.id.tvVideo:
				// 新手视频
				StatisticsUtil.onEvent("个人V2", "其它", "新手视频");
				// Flags are cleared before navigating, so the badge is gone when onResume runs
				// setRedPoint on return.
				spfUtil.setVideo(false);
				CommonActivity.launchWebView(getActivity(),
						"https://common.app.example/cms/content.html?type=page&id=558291aaa3c3b1772d8b4569&special_options=HardAcceleration",
						"新手视频", null);
				break;
			case R.id.tvUnbind:
				// 邀请另一半
				StatisticsUtil.onEvent("个人V2", "其它", "邀请另一半");
				doGoToBindActivity();
				break;
			case R.id.rl_coupon:
				// 优惠卷
				spfUtil.setHasNewCoupon(false);
				IntentUtil.openUrl(getActivity(),ApiUrls.COUPON_URL);
				StatisticsUtil.onEvent("个人V2","其它","我的优惠券");
				break;
			case R.id.tvPrizeQuery:
				// 奖品查询
				StatisticsUtil.onEvent("个人V2","其它","奖品查询入口");
				IntentUtil.openUrl(getActivity(),ApiUrls.PRIZE_QUERY_URL);
				break;
			case R.id.tvWelfare:
				// 0元抢福利
				IntentUtil.openWebPage(getActivity(),"0元抢福利","https://activity.app.example/shiyong/?x-page=fkzr&x-block=personal");
				break;

			case R.id.tvAppRate:
				// 好评赢好礼
				StatisticsUtil.onEvent("个人V2", "其它", "好赢评好礼");
				spfUtil.setFirstScore(false);
				startActivity(new Intent(getActivity(), RatingWinGiftActivity.class));
				break;
			case R.id.tvRecommand:
				startActivity(new Intent(getActivity(), AppRecommandWallActivity.class));
				break;
			case R.id.tvRedPacket:
				// 领红包
				spfUtil.setFirstRedPacket(false);
				IntentUtil.openUrl(getActivity(), application.getCrazyConfig()
						.getRedPacketUrl());
				break;
			case R.id.tvFeedback:
				// 意见反馈
				StatisticsUtil.onEvent("个人V2", "其它", "意见反馈");
				doShowFeedBack();
				break;
			case R.id.tvStory:
				// 爱的故事
				StatisticsUtil.onEvent("首页V3", "首页", "爱的故事");
				IntentUtil.openWebPage(getActivity(), "造造故事", "https://source.app.example/fkzr/story.html");
				break;
			case R.id.tvSetting:
				// 设置
				StatisticsUtil.onEvent("个人V2", "其它", "设置");
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
			case R.id.btnExit:
				// 退出登录
				if (NetworkUtil.isNetworkAvailable(application)) {
					changeAccount();
				} else {
					DialogUtils.showMessageDialog(getFragmentManager(),
							"信息提示", "切换帐户需要连接网络，请检查您的网络连接后重试");
				}

				break;
		}
	}

	/**
	 * 结束对应的tab
	 *
	 * @param fragmentId
	 */
	private void finishTab(int fragmentId) {
		// Sends a local broadcast carrying the tab id under "FinishTab"; only receivers registered
		// with LocalBroadcastManager for this action get it.
		Intent intent = new Intent(
				"com.evnotra.crazy.activity.MainActivity.FinishTabRec");
		intent.putExtra("FinishTab", fragmentId);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * 验证是否需要填写初始资料
	 *
	 * @return 没有初始资料时返回true
	 */
	public boolean notifyIfNoInitPersonalData() {
		// Also assigns mDbUtils as a side effect; periodPregnantCallBack, startPregnant and
		// endPregnant read that field later.
		mDbUtils = DbUtils.getInstance(application);
		// Returns true and shows a confirm dialog when no initial personal record exists;
		// confirming opens InitPeriodActivity.
		boolean bool = mDbUtils.getInitPersonal() == null;
		// 如果没有初始化数据
		if (bool) {
			ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance();
			fragment.setDialogLayout(R.layout.dialog_confirm_new_style);
			fragment.setDialogMessage("需要填写初始资料才能计算、推算排卵日、推荐同房时间哦")
					.setButtonText("填写初始资料")
					.setDialogTitle("");
			fragment.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
				@Override
				public void onComfirmed(Fragment dialogFragment) {
					Intent intent = new Intent(application,
							InitPeriodActivity.class);
					startActivity(intent);
				}
			});
			ListUtils.showDialogFragment(getChildFragmentManager(), fragment, "noInitDataDialog");
		}
		return bool;
	}

	/**
	 * 备孕/怀孕状态切换
	 */
	private void showPregnacyStatusSwitchDialog() {
		// The dialog reports 0 for "preparing" and 1 for "pregnant"; any other id just dismisses
		// with no action.
		final LoginChoosePregnancyDialogFragment dialog = new LoginChoosePregnancyDialogFragment();
		dialog.setOnCommitListener(new LoginChoosePregnancyDialogFragment.OnCommitListener() {
			@Override
			public void commitClick(int rb_id) {
				dialog.dismiss();
				switch (rb_id) {
					case 0:
						// 我在备孕
						preparePregnantCallBack();
						break;
					case 1:
						// 我已怀孕
						periodPregnantCallBack();
						break;
				}
			}
		});
		// Shown through the activity's framework FragmentManager, while the other dialogs here go
		// through support managers.
		dialog.show(getActivity().getFragmentManager(),
				"LoginChoosePregnancyDialogFragment");
	}

	/**
	 * 我已怀孕
	 */
	private void periodPregnantCallBack() {
		// Needs both the initial personal record and at least one period entry; without them the
		// user first enters a due date, and onActivityResult shows the gift dialog when that
		// screen returns RESULT_OK.
		if (mDbUtils.getInitPersonal() != null
				&& CrazyApplication.getInstance().getPoMenses().periodInfoList.size() > 0) {
			DateTime today = DateUtil.getToday();
			PeriodInfo pi = PeriodInfoManager.getInstance().getPeriodInfo().periodInfo;
			if (pi != null) {
				// 距离周期开始超过280天，需要先确认
				if (pi.firstDate.numDaysFrom(today) > 280) {
					showCommonDialog();
				} else {
					startPregnant();
				}
			} else {
				startPregnant();
			}
		} else {
			// 没有周期数据，先填写预产期
			Intent intent = new Intent();
			intent.setClass(getActivity(), ExpectedBirthDateActivity.class);
			startActivityForResult(intent, PACKAGE_REQUEST_CODE);
		}
	}

	/**
	 * 显示领取怀孕大礼包弹窗
	 */
	private void showPregnantBigGifDialog() {
		GetPregnantBigGiftDialogFragment fragment = new GetPregnantBigGiftDialogFragment();
		// If the dialog is cancelled before the gift was claimed, MainActivity is opened on the
		// home tab and this activity finishes.
		fragment.onCancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (!spfUtil.hasGotBigGift()) {
					Intent intent = new Intent(getActivity(), MainActivity.class);
					intent.putExtra("Tab", MainActivity.TAB_HOME);
					startActivity(intent);
					getActivity().finish();
				}
			}
		};
		ListUtils.showDialogFragment(getActivity(), fragment, "PregnantBigGiftDialog");
	}

	/**
	 * Warns that the due date has already passed; the button callback decides whether
	 * startPregnant proceeds.
	 */
	private void showCommonDialog() {
		CommonDialogFragment comfirmDialogFragment = new CommonDialogFragment();
		comfirmDialogFragment.setTitle("造造提示");
		comfirmDialogFragment.setMessage("预产期已经过去，确认是否操作正确");
		comfirmDialogFragment
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {

					@Override
					public void onButtonClick(CommonDialogFragment dialog, boolean isConfirm) {
						if (!isConfirm) {
							startPregnant();
						}
					}
				});
		comfirmDialogFragment.show(getActivity()
				.getSupportFragmentManager(), "confirmDialog");
	}

	/**
	 * 我在备孕
	 */
	private void preparePregnantCallBack() {
		endPregnant();
	}

	/**
	 * 退出当前账号
	 */
	private void changeAccount() {
		// The current uid is stored as the old uid before anything else, so later screens can tell
		// which account was left.
		spfUtil.setOldUid(spfUtil.getUid());
		MobclickAgent.onEvent(getActivity(), "退出登录");
		// A non-zero sync state means local data is pending: the sync dialog is shown and the home
		// tab stays. Otherwise the home tab is finished via local broadcast and the guide screen
		// opens.
		int checkSyncType = CrazyApplication.getInstance().checkSync();
		if (checkSyncType != 0) {
			// 需要同步
			showSyncDialog();
		} else {
			// 不需要同步，先结束首页
			finishTab(R.id.rb_home);
			goToGuideActivity();
		}
		// 重置为初始值
		headDrawable = getDrawable(R.drawable.head_default_woman);
	}

	@SuppressWarnings("deprecation")
	private Drawable getDrawable(int drawableResId) {
		return ResourcesCompat.getDrawable(getResources(),
				drawableResId, getActivity().getTheme());
	}

	private void showSyncDialog() {
		// Visitors skip the prompt and go straight to SyncActivity.
		if (spfUtil.isVisitor()) {
			startActivity(new Intent(getActivity(), SyncActivity.class));
			return;
		}

		final Dialog dialog = new Dialog(getActivity(),
				R.style.SyncDialogFullScreen);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				application).inflate(R.layout.l_sync_fail, null);
		TextView tvRemind = ViewUtil.findView(layout, R.id.tv_remind);
		ImageView imgClose = ViewUtil.findView(layout, R.id.img_close);
		Button btnSync = ViewUtil.findView(layout, R.id.btn_sync);
		btnSync.setText("马上同步");
		dialog.setContentView(layout);
		// Not cancelable, so back and outside taps are ignored; only the close icon or the sync
		// button dismiss it.
		dialog.setCancelable(false);
		dialog.show();

		tvRemind.setText(getResources().getString(R.string.sync_data_nosync));
		imgClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnSync.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(getActivity(), SyncActivity.class));
			}
		});
	}

	/**
	 * 退出账号后跳转到引导页
	 */
	protected void goToGuideActivity() {
		Intent intent = new Intent(getActivity(), GuideActivity.class);
		// Tags the guide screen with "PersonFragment" so it can tell it was opened by an account
		// switch.
		intent.putExtra("extra_data", PersonFragment.class.getSimpleName());
		startActivity(intent);
	}

	public void doShowFeedBack() {
		IntentUtil.openUrl(getActivity(), ApiUrls.FEEDBACK_URL);
	}

	/**
	 * 绑定
	 */
	public void doGoToBindActivity() {
		// Visitors must log in before binding; the first-bind badge is cleared only once the bind
		// screen is actually opened.
		if (spfUtil.isVisitor()) {
			LoginUtil.startLogin(getActivity(), true);
			return;
		}
		// 进入绑定页面
		spfUtil.setFirstBind(false);
		Intent mInIntent = new Intent();
		mInIntent.setClass(getActivity(), BindMateActivity.class);
		// Passes the loaded user record, which is still null if user info has not arrived yet.
		mInIntent.putExtra("extra_data_2", bbsUser);
		startActivity(mInIntent);

	}

	// 头像设置广播
	public BroadcastReceiver setHeadPicRev = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is resolved from string resources on each call, so it must equal the
			// string used when registering the filter.
			if (intent.getAction().equals(
					context.getResources()
							.getString(R.string.uploadheadsetsuced))) {
				MobclickAgent.onEvent(getActivity(), "已完成设置头像用户");
				LogUtil.log("test5", "reflash ivHead");
				String url = intent.getStringExtra("extra_data");
				if (!TextUtils.isEmpty(url)) {
					// 清除旧头像的内存及磁盘缓存
					MemoryCacheUtils.removeFromCache(url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
					DiskCacheUtils.removeFromCache(url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());

					String avatarPath = AvatarUtil.getSmallAvatarUrl(spfUtil.getUid());
					MemoryCacheUtils.removeFromCache(avatarPath, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
					DiskCacheUtils.removeFromCache(avatarPath, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());

					// bbsUser may still be null if user info has not loaded yet; then no hat is shown.
					ImageLoader.displayAvatar(url,
							bbsUser != null ? bbsUser.getHat_avatar() : null, ivHead,
							bbsUser != null && bbsUser.isPuthat());
				}
			}

			if (intent.getAction().equals(
					context.getResources().getString(
							R.string.uploadheadsetfailed))) {
				Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 刷新状态
	 */
	public BroadcastReceiver upDatePregStatueRev = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Recomputes the status row and, when pregnant, the due date from PeriodInfoManager.
			setPregnantUI(rlStatusSwitch);
		}
	};

	/**
	 * Held in bindReceiver so onDestroy can unregister the same instance that was registered.
	 */
	public class ReflashCoupleBindReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 刷新绑定状态文字
			setBindText(tvUnbind);
			LogUtil.log(TAG, "收到更新绑定状态通知！");
		}

	}

	@Override
	public void onDestroy() {
		// Each receiver registered in onCreateView is unregistered here; unregistering one that
		// was never registered would throw IllegalArgumentException.
		DialogUtils.dismissDialog(userInfoDialog);
		getActivity().unregisterReceiver(setHeadPicRev);
		getActivity().unregisterReceiver(bindReceiver);
		getActivity().unregisterReceiver(upDatePregStatueRev);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onActivityFocusChanged(boolean hasfocus) {
		hasActivityFocused = hasfocus;
	}

	@Override
	public void scrollToTop() {
		super.scrollToTop();
		// Null until onCreateView has run, so an early call is ignored.
		if (svContent != null) {
			svContent.smoothScrollTo(0, 0);
		}
	}

	/**
	 * Reminder levels by days since the last sync: no pending sync hides the icon; 1 day or more
	 * shows it; 3 or more also pops a bubble. Example: last sync 2 days ago shows only the icon, 5
	 * days ago shows icon and bubble.
	 */
	private void showSyncRemind() {
		int type = CrazyApplication.getInstance().checkSync();
		if (type <= 0) {
			ivSyncRemind.setVisibility(View.GONE);
			return;
		}
		int syncTime = spfUtil.getLastSyncTime();
		DateTime date = DateUtil.toDateTime(syncTime);
		int diffDay = date.numDaysFrom(DateUtil.getToday());
		if (diffDay >= 1) {
			ivSyncRemind.setVisibility(View.VISIBLE);
		} else {
			return;
		}
		if (diffDay >= 3) {
			// Posting defers the popup until the view hierarchy is attached, so showAsDropDown has
			// a window for btnSync; the activity check covers the fragment leaving in between.
			rootView.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null && !getActivity().isFinishing()) {
						TextView tvRemind = new TextView(getActivity());
						tvRemind.setTextColor(Color.WHITE);
						tvRemind.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
						tvRemind.setText("超过3天未同步数据");
						tvRemind.setBackgroundDrawable(DrawableUtil.createPopupBackground(getActivity(), false, DensityUtil.dip2px(getActivity(), 21)));
						int padding = DensityUtil.dip2px(getActivity(), 5);
						tvRemind.setPadding(padding, padding * 2, padding, padding);
						PopupWindow mPopupWindow = new PopupWindow(tvRemind,
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// An empty background drawable is set alongside outside-touchable so a tap
						// outside can dismiss the popup.
						mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
						mPopupWindow.setOutsideTouchable(true);
						mPopupWindow.showAsDropDown(btnSync,
								-DensityUtil.dip2px(getActivity(), 4),
								-DensityUtil.dip2px(getActivity(), 6));
					}
				}
			});
		}
	}

	private void startPregnant() {
		// Flow: requires network, loads today's Calendar row, recomputes its period status when a
		// cycle exists, refuses period days, refuses any cycle but the last, refuses a day already
		// ended or already holding the value 2 that showCancelPregnantDialog writes, and otherwise
		// writes 1 and saves.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			DialogUtils.showNoNetworkTip(getActivity(), "怀孕");
		} else {
			int tdate = DateUtil.toTimestamp(DateUtil.now());
			Calendar td = mDbUtils.getCalendar(tdate);
			PeriodInfo pi = PeriodInfoManager.getInstance().getPeriodInfo().periodInfo;
			if (pi != null) {
				td.luaPeriodStatus = PoMensesUtil.getDayStatus(tdate, pi);
			}
			// 经期内不能操作怀孕
			if (td.luaPeriodStatus == 2
					|| td.luaPeriodStatus == 4
					|| td.luaPeriodStatus == 8
					|| td.luaPeriodStatus == 512) {
				CalendarDateBuilder.showPeriodStatusTip(getActivity());
			} else {
				if (pi != null && !pi.isLastPeriod) {
					DialogUtils.showToast(getActivity(), "只有最后一个周期才能操作怀孕");
					return;
				}
				PeriodInfoEx pie = PeriodInfoManager.getInstance().getPeriodInfo(td.getDate());
				// Blocks when today's row already holds 2 or a pregnancy stage ends on or before
				// today; the message names the stage's record date when one exists.
				if (td.getPregnancy() == 2 || (pie.pregnancyStage != null && pie.pregnancyStage.endDate.lteq(DateUtil.toDateTime(td.getDate())))) {
					String text = "";
					if (pie.pregnancyStage != null) {
						text = DateUtil.formatDate(pie.pregnancyStage.recordDate);
					}
					if (!TextUtils.isEmpty(text)) {
						DialogUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.cancel_other_preg_day,
								text));
					} else {
						DialogUtils.showToast(getActivity(), "当天是孕期结束了!");
					}
				} else {
					JSONObject pregnantJo = td.setPregnancyJo(1);

					// On save completion, push reminders are refreshed and the gift dialog is
					// offered.
					CalendarDateBuilder.savePregnancy(getActivity(), td, null, new Runnable() {
						@Override
						public void run() {
							PushManager.update();
							showPregnantBigGifDialog();
						}
					}, pregnantJo);
				}
			}
		}
	}

	protected void endPregnant() {
		final OptionMenuDialogFragment dialog = new OptionMenuDialogFragment();
		// When today's row holds 1, the value startPregnant writes, only the cancel-record option
		// is offered.
		String[] beys = {"孕期结束", "取消怀孕记录"};
		DateTime now = DateUtil.now();
		Calendar td = mDbUtils.getCalendar(DateUtil.toTimestamp(now));
		if (td.getPregnancy() == 1) {
			beys = new String[]{"取消怀孕记录"};
		}
		dialog.setItems(beys);
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The choice is matched by the displayed text, so these labels must stay identical
				// to the strings in the items array.
				TextView tv = (TextView) view;
				String text = tv.getText().toString();
				if (text.equals("孕期结束")) {
					showCancelPregnantDialog();
				} else if (text.equals("取消怀孕记录")) {
					doDelPregnancyRecord();
				}
			}
		});
		dialog.setOnDialogDismissListener(new OnDialogDismissListener() {
			@Override
			public void onDialogDismiss(DialogFragment dialogFragment) {
				if (dialog.isDismissedByOutSideTouch()) {
				}
			}
		});
		ListUtils.showDialogFragment(getActivity(), dialog, "CancelPregnant");
	}

	private void showCancelPregnantDialog() {

		CancelPregnantReasonDialogFragment fragment = new CancelPregnantReasonDialogFragment();
		fragment.setOnReasonSelected(new CancelPregnantReasonDialogFragment.OnReasonSelected() {
			@Override
			public void onReasonSelected(CancelPregnantReasonDialogFragment dialog, int which,
										 String info, boolean isCanceled) {
				Runnable needpop = new Runnable() {
					@Override
					public void run() {
						PushManager.update();
					}
				};
				// A cancelled reason dialog saves nothing.
				if (!isCanceled) {
					List<Calendar> needsave = new ArrayList<Calendar>();
					JSONObject oldpregnancyJo = null;
					JSONObject oldcancel_pregnancy_reasonJo = null;
					JSONObject oldcancel_pregnancy_reason_intJo = null;
					int dateKey = DateUtil.toTimestamp(DateUtil.getToday());
					PregnancyStage ps = PeriodInfoManager.getInstance().getPregnancyStage(dateKey);
					// If a stage already ended on or before today, that end day's row is reset to
					// 0 with an empty reason and saved together with today's row.
					if (ps != null && ps.endDate.lteq(DateUtil.getToday())) {
						Calendar tdq = mDbUtils.getCalendar(DateUtil.toTimestamp(ps.endDate));
						oldpregnancyJo = tdq.setPregnancyJo(0);
						oldcancel_pregnancy_reasonJo = tdq.setCancelPregnancyReason("");
						oldcancel_pregnancy_reason_intJo = tdq.setCancelPregnancyReasonInt(0);
						needsave.add(tdq);
					}
					Calendar td = mDbUtils.getCalendar(DateUtil.toTimestamp(DateUtil.now()));
					// Today's row gets 2 plus the chosen reason text and index; the three old
					// diffs stay null when no earlier end day was reset, and all six are passed to
					// savePregnancy.
					JSONObject pregnancyJo = td.setPregnancyJo(2);
					JSONObject reasonJo = td.setCancelPregnancyReason(info);
					JSONObject reasonIntJo = td.setCancelPregnancyReasonInt(which);
					needsave.add(td);
					CalendarDateBuilder.savePregnancy(getActivity(), td, needsave, needpop,
							pregnancyJo, reasonJo, reasonIntJo, oldpregnancyJo, oldcancel_pregnancy_reasonJo, oldcancel_pregnancy_reason_intJo);
				}
			}
		});
		ListUtils.showDialogFragment(getActivity(), fragment, "CancelPregnant");
	}

	// 删除怀孕记录
	protected void doDelPregnancyRecord() {
		DateTime nowdate = DateUtil.now();
		DateTime today = DateUtil.startOfDay(nowdate);
		int dateKey = DateUtil.toTimestamp(today);
		// Only acts when a stage covers today: the stage's record day is reset to 0, and its end
		// day too once that day has arrived; without a stage nothing changes.
		PregnancyStage ps = PeriodInfoManager.getInstance().getPregnancyStage(dateKey);
		if (ps != null) {
			Calendar tdq = mDbUtils.getCalendar(DateUtil.toTimestamp(ps.recordDate));
			JSONObject oldpregnancyJo = tdq.setPregnancyJo(0);
			JSONObject oldpregnancyJo2 = null;
			if (ps.endDate.lteq(DateUtil.getToday())) {
				Calendar tdq2 = mDbUtils.getCalendar(DateUtil.toTimestamp(ps.endDate));
				oldpregnancyJo2 = tdq2.setPregnancyJo(0);
			}
			Runnable needpop = new Runnable() {
				@Override
				public void run() {
					PushManager.update();
				}
			};
			CalendarDateBuilder.savePregnancy(getActivity(), tdq, null, needpop, oldpregnancyJo, oldpregnancyJo2);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PACKAGE_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				showPregnantBigGifDialog();
			}
		}
	}

	@Override
	public void onTabChanged() {

	}
}
