/*
 * Builds a temple home screen. Create reads an activity id from the app config, binds the views
 * and sizes the god image and its buttons to the screen width. It then starts two requests: one
 * for counts, names, a marquee list and an optional skin, and one for which offerings and the
 * merit box to show. A looping rotation on the top banner steps through three statistics, one per
 * repeat. Taps open pages with the activity id appended, and the chosen skin image is cached with
 * its URL kept in preferences.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.anim.RotationAnimation;
import com.evnotra.crazy.cache.CacheFileManager;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.BlessAppEntity;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.AnimationEndListener;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.lib.utilandview.view.DrawableCenterTextView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 送子灵庙首页
 */
public class SongZiLingMiaoIndexActivity extends BaseFragmentActivity {
	private TextView tv_continue_day;
	private ScrollView sv_content;
	private DrawableCenterTextView tv_bless_info;
	private TextView tv_marquee;
	private RelativeLayout rl_merit_contain;
	private ImageView iv_merit_box;
	private ImageView iv_gongpin_1;
	private ImageView iv_gongpin_2;
	private ImageView iv_gongpin_3;
	private View v_guanyin;
	private RotationAnimation rotationAnimation;
	/**
	 * Banner values read by updateBlessInfo; they keep these placeholders until a loadData success
	 * replaces them.
	 */
	private int mTodayBlessCount = 0;
	private String mFirstBlessName = "--";
	private String mYesHighName = "--";
	private int mYesHighMoney = 0;//昨日捐献最高金额
	private RelativeLayout rl_daily_incense;
	private ImageView iv_daily_incense;
	/**
	 * Stays empty when the config is null; it is then sent as the activityid parameter and
	 * appended to every opened URL.
	 */
	private String activityId = "";//活动ID
	private ImageView iv_shang_gong;
	private ImageView iv_bless_record;
	private ImageView iv_burner;
	public SPUtil spfUtil;

	/**
	 * The inflated root is kept so changeSkin can recolor the whole page background.
	 */
	private View mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = View.inflate(this, R.layout.a_song_zi_ling_miao_index, null);
		setContentView(mRootView);
		ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
		if (config != null) {
			activityId = config.getBlessActivityId();
		}
		// initData must run before initUI, because setDefaultSkin reads spfUtil; both requests
		// start only after the views are bound, since their callbacks write to them.
		initData();
		initUI();
		loadData();
		loadSettingData();
	}

	private void initData() {
		spfUtil = new SPUtil(this);

	}

	@Override
	public void initUI() {
		setTopBarTitle("送子灵庙");
		setTopBar();
		setBackBtnToIndexStyle();
		sv_content = ViewUtil.findView(this, R.id.sv_content);
		tv_bless_info = ViewUtil.findView(this, R.id.tv_bless_info);
		tv_marquee = ViewUtil.findView(this, R.id.tv_marquee);
		rl_merit_contain = ViewUtil.findView(this, R.id.rl_merit_contain);
		v_guanyin = ViewUtil.findView(this, R.id.v_guanyin);
		iv_merit_box = ViewUtil.findView(this, R.id.iv_merit_box, this);
		iv_gongpin_1 = ViewUtil.findView(this, R.id.iv_gongpin_1, this);
		iv_gongpin_2 = ViewUtil.findView(this, R.id.iv_gongpin_2, this);
		iv_gongpin_3 = ViewUtil.findView(this, R.id.iv_gongpin_3, this);
		iv_burner = ViewUtil.findView(this, R.id.iv_burner);
		rl_daily_incense = ViewUtil.findView(this, R.id.rl_daily_incense, this);
		iv_daily_incense = ViewUtil.findView(this, R.id.iv_daily_incense, this);
		tv_continue_day = ViewUtil.findView(this, R.id.tv_continue_day);
		iv_bless_record = ViewUtil.findView(this, R.id.iv_bless_record, this);
		iv_shang_gong = ViewUtil.findView(this, R.id.iv_shang_gong, this);
		initRotationAnimation();
		setDefaultSkin();
	}

	private void setDefaultSkin() {
		//默认功德箱的显示
		iv_merit_box.setVisibility(spfUtil.isMeritBoxShown() ? View.VISIBLE : View.INVISIBLE);
		// inJustDecodeBounds fills only outWidth and outHeight without loading pixels, so the
		// drawable's size costs no bitmap memory.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.childtemple_img_index_god, options);
		int width = DensityUtil.getScreenWidth(this) ;
		// Example: a 1080 px wide screen and a 750 px wide drawable give scale 1.44, and the view
		// height becomes outHeight times 1.44.
		float scale = (float) width / options.outWidth;
		int height = (int) (options.outHeight * scale);
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, height);
		v_guanyin.setLayoutParams(para);
		setMeritUI(scale);
	}

	private void loadBackGroundByUrl(final String skinPicUrl) {
		try {
			if (TextUtils.isEmpty(skinPicUrl))
				return;
			// The preference holds the URL of the last skin image saved, so a different URL means
			// the stored file is stale and is deleted.
			final String previousUrl = spfUtil.getSongzilingmiaoImgUrl();
			//如果 缓存的url不一样则删除就的缓存
			if (!TextUtils.isEmpty(previousUrl)) {
				if (!spfUtil.getSongzilingmiaoImgUrl().equals(skinPicUrl)) {
					//缓存的图片和链接中地址不一样的话就删除缓存图片
					CacheFileManager.getInstance().getCacheFile(previousUrl).delete();
				}
			}
			//图片从缓存中获取
			final Bitmap bitmap = JsonCache.getInstance().getBitmap(skinPicUrl);
			//当bitmap 为null时 -- 需要通过imageLoader加载图片
			if (bitmap == null) {
				// On a cache miss the image is downloaded, saved to JsonCache, and this method
				// runs again with the same URL to take the cached path to setBackGround; only then
				// is the URL recorded.
				imageLoader.loadImage(skinPicUrl, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							//保存图片到缓存中心
							JsonCache.getInstance().saveBitmap(imageUri, loadedImage);
							//加载皮肤图片
							loadBackGroundByUrl(imageUri);
							//保存图片地址
							spfUtil.setSongzilingmiaoImgUrl(imageUri);
							loadedImage.recycle();
						}
						super.onLoadingComplete(imageUri, view, loadedImage);
					}
				});
			} else {
				// An OutOfMemoryError anywhere above falls back to setDefaultSkin, which restores
				// the default size and button positions.
				setBackGround(bitmap);
			}
		} catch (OutOfMemoryError e) {
			//图片解析失败 -改为默认皮肤
			setDefaultSkin();
		}

	}


	/**
	 * 设置背景图片
	 *
	 * @param skin_pic_2 背景图片
	 */
	private void setBackGround(Bitmap skin_pic_2) {
		int width = DensityUtil.getScreenWidth(this);
		// Keeps the image's aspect ratio at full screen width; a 720x1280 image on a 1080 px
		// screen gives 1080/720*1280 = 1920.
		int height = (int) ((float) width / skin_pic_2.getWidth() * skin_pic_2.getHeight());
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(width, height);
		v_guanyin.setLayoutParams(para);
		v_guanyin.setBackgroundDrawable(new BitmapDrawable(skin_pic_2));
	}

	/***
	 * 设置功德箱UI
	 */
	private void setMeritUI(float scale) {
		//功德箱位置约束
		RelativeLayout.LayoutParams merit = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The offsets 688 and 952 are multiplied by the default image's scale, so at 1.44 the
		// merit box sits 990 px down; setBackGround does not call this, so a skin image keeps
		// these positions.
		merit.setMargins(0, (int) (688*scale), 0, 0);
		merit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl_merit_contain.setLayoutParams(merit);
		//日行一善位置
		RelativeLayout.LayoutParams xiangParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		xiangParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		xiangParams.setMargins(0, (int) (952*scale), 0, 0);
		rl_daily_incense.setLayoutParams(xiangParams);
	}

	/**
	 * 初始化旋转动画
	 */
	private void initRotationAnimation() {
		// The pivot is the view's center, so the banner turns about its middle.
		float pivotX = DensityUtil.getViewWidth(tv_bless_info) / 2f;
		float pivotY = DensityUtil.getViewHeight(tv_bless_info) / 2f;
		// Runs 0 to -90 degrees for 1500 ms after a 1500 ms offset, repeating forever; fill-after
		// holds the last frame.
		rotationAnimation = new RotationAnimation(this, 0, -90, pivotX, pivotY, 1, true);
		rotationAnimation.setRotateMode(1);
		rotationAnimation.setDuration(1500);
		rotationAnimation.setRepeatCount(Animation.INFINITE);
		rotationAnimation.setStartOffset(1500);
		rotationAnimation.setFillAfter(true);
		rotationAnimation.setInterpolator(new AccelerateInterpolator());
		rotationAnimation.setAnimationListener(new AnimationEndListener() {
			// The counter lives in this listener, so it keeps counting across onPause and onResume
			// restarts.
			private int repeatCount = 0;

			@Override
			public void onAnimationStart(Animation animation) {
				// A restart shows the current count's text; at count 4, 4 % 3 = 1 shows
				// yesterday's highest gift.
				updateBlessInfo(repeatCount);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				repeatCount++;
				updateBlessInfo(repeatCount);
			}
		});
	}

	private void updateBlessInfo(int blessinfoType) {
		// The modulo cycles the banner through today's visitors (0), yesterday's highest (1) and
		// first incense (2).
		int type = blessinfoType % 3;
		String content = "";
		int drawableId = R.drawable.childtemple_icon_index_top_todaynumber;
		switch (type) {
			case 1:
				// The amount is divided by 100, so 12345 is shown as 123.45.
				content = "昨日捐献最高:" + mYesHighName + "  " + MoneyUtil.formatNumber(mYesHighMoney / 100d) + "元";
				drawableId = R.drawable.childtemple_icon_index_top_lasthighest;
				break;
			case 2:
				content = "头柱香:" + mFirstBlessName;
				drawableId = R.drawable.childtemple_icon_index_top_todayfirst;
				break;
			case 0:
			default:
				content = "今日参拜人数:" + mTodayBlessCount;
				drawableId = R.drawable.childtemple_icon_index_top_todaynumber;
				break;
		}

		tv_bless_info.setText(content);
		tv_bless_info.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);// 设置左图标

	}

	private void loadData() {
		final RequestTask requestTask = new RequestTask(null);
		requestTask.execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				ArrayMap<String, String> arg = new ArrayMap<String, String>();
				// Asks for at most 20 marquee entries.
				arg.put("limit", "20");
				arg.put("activityid", activityId);
				return HttpClient.getInstance(SongZiLingMiaoIndexActivity.this).doGet(ApiUrls.BLESS_INDEX, arg);
			}

			@Override
			public void onSuccess(String json) {
				TypeToken<BaseFiled<BlessAppEntity>> token = new TypeToken<BaseFiled<BlessAppEntity>>() {
				};
				BaseFiled<BlessAppEntity> filed = JsonUtil.fromJson(json, token.getType());
				List<BlessAppEntity.Item> list = null;
				// Each field is replaced only when its part of the response is present; otherwise
				// the earlier value stays.
				if (filed != null && filed.data != null) {
					list = filed.data.optList();
					mTodayBlessCount = filed.data.today_count;
					if (filed.data.first != null && filed.data.first.bless != null) {
						mFirstBlessName = filed.data.first.bless.nickname;
					}
					if (filed.data.first != null && filed.data.first.virtue != null) {
						mYesHighName = filed.data.first.virtue.nickname;
						mYesHighMoney = filed.data.first.virtue.total_fee;
					}
					if (filed.data.bless != null) {
						int series = filed.data.bless.series_day;
						//已连续
						tv_continue_day.setVisibility(series > 0 ? View.VISIBLE : View.GONE);
						// A streak of 5 shows two lines, "已连续" and "5天"; a streak of 0 hides the
						// label.
						tv_continue_day.setText(series > 0 ? "已连续\n" + series + "天" : "");
					}
					//加载皮肤
					if (filed.data.skin != null) {
						BlessAppEntity.CustomSkin customSkin = filed.data.skin;
						changeSkin(customSkin);
					}
				} else {
					// A missing or unparsable response still reaches reflashMarqueeView with an
					// empty list, which clears the marquee.
					list = new ArrayList<BlessAppEntity.Item>();
				}

				reflashMarqueeView(list);
			}

			@Override
			public boolean onError(int code, String strMsg) {
				// Code -9998 is absorbed here; other codes go to the default error handling.
				if (code == -9998) {
					return true;
				}
				return super.onError(code, strMsg);
			}
		});
	}

	private void loadSettingData() {
		final RequestTask requestTask = new RequestTask(null);
		requestTask.execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				ArrayMap<String, String> arg = new ArrayMap<String, String>();
				arg.put("activityid", activityId);
				return HttpClient.getInstance(SongZiLingMiaoIndexActivity.this).doGet(ApiUrls.BLESS_SETTING, arg);
			}

			@Override
			public void onSuccess(String json) {
				TypeToken<BaseFiled<BlessAppEntity.Setting>> token = new TypeToken<BaseFiled<BlessAppEntity.Setting>>() {
				};
				BaseFiled<BlessAppEntity.Setting> filed = JsonUtil.fromJson(json, token.getType());
				if (filed != null && filed.data != null) {
					BlessAppEntity.Setting setting = filed.data;
					handlerSetting(setting);
				}
			}

			@Override
			public boolean onError(int code, String strMsg) {
				// Every settings error is absorbed, leaving the current visibility untouched.
				return true;
			}
		});
	}

	private void handlerSetting(BlessAppEntity.Setting setting) {
		if (setting != null) {
			//根据状态判断是否显示 供品
			iv_gongpin_1.setVisibility(setting.isShow(setting.gongpin_2) ? View.VISIBLE : View.INVISIBLE);
			iv_gongpin_2.setVisibility(setting.isShow(setting.gongpin_1) ? View.VISIBLE : View.INVISIBLE);
			iv_gongpin_3.setVisibility(setting.isShow(setting.gongpin_3) ? View.VISIBLE : View.INVISIBLE);
			// 显示功德箱
			boolean meritBoxShow = setting.isShow(setting.virtue_show_flag);
			iv_merit_box.setVisibility(meritBoxShow ? View.VISIBLE : View.INVISIBLE);
			// Saved so the next setDefaultSkin shows or hides the merit box before this request
			// returns.
			spfUtil.setMeritBoxShown(meritBoxShow);
		}
	}

	/***
	 * 改变皮肤
	 */
	private void changeSkin(BlessAppEntity.CustomSkin skin) {
		if (skin != null) {
			// Without a skin URL the background keeps whatever is already set; each setSkin call
			// below likewise skips an empty URL.
			if (!TextUtils.isEmpty(skin.skin_pic)) {
				loadBackGroundByUrl(skin.skin_pic);
			}
			//供品1,2,3
			setSkin(skin.gongpin_pic_2, R.drawable.childtemple_btn_index_fruit_after, iv_gongpin_1);
			setSkin(skin.gongpin_pic_1, R.drawable.childtemple_btn_index_candy_after, iv_gongpin_2);
			setSkin(skin.gongpin_pic_3, R.drawable.childtemple_btn_index_lotus_lights_after, iv_gongpin_3);
			//焚香炉
			setSkin(skin.xianglu_pic, R.drawable.childtemple_btn_index_incenseburner, iv_burner);
			//功德箱
			setSkin(skin.virtue_pic, R.drawable.childtemple_btn_index_blessbox, iv_merit_box);
			//上香
			setSkin(skin.shangxiang_pic, R.drawable.childtemple_btn_index_incense, iv_daily_incense);
			//许愿记录
			setSkin(skin.xuyuan_pic, R.drawable.childtemple_btn_index_blessrecord, iv_bless_record);
			//上供
			setSkin(skin.shanggong_pic, R.drawable.childtemple_btn_index_altar, iv_shang_gong);
			if (MoneyUtil.isNotEmpty(skin.btn_backgroup)) {
				// Color.parseColor takes strings such as "#RRGGBB" or "#AARRGGBB".
				mRootView.setBackgroundColor(Color.parseColor(skin.btn_backgroup));
			}
		}
	}

	/***
	 * 设置具体图片
	 */
	private void setSkin(String url, int defaultResId, ImageView endImg) {
		if (TextUtils.isEmpty(url) || endImg == null) {
			return;
		}
		// The same default drawable serves as placeholder, error image and fallback, so a failed
		// load shows the stock button.
		ImageLoader.getInstance().load(url).placeholder(defaultResId).error(defaultResId).fallback(defaultResId).into(endImg);
	}


	private void reflashMarqueeView(List<BlessAppEntity.Item> list) {
		if (list != null) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				BlessAppEntity.Item item = list.get(i);
				sb.append(MoneyUtil.nullToEmpty(item.nickname) + ":");
				// Two items give "A:hi     B:yo     ", each entry followed by five spaces as a
				// separator.
				sb.append(item.content + "     ");
			}
			tv_marquee.setText(sb.toString());
			// The 500 ms delay lets the new text lay out before the scroll view returns to the
			// top.
			sv_content.postDelayed(new Runnable() {

				@Override
				public void run() {
					sv_content.smoothScrollTo(0, 0);
				}
			}, 500);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The incense container and its image open the same page, so either tap target works.
			case R.id.rl_daily_incense:
			case R.id.iv_daily_incense:
				IntentUtil.openUrl(this, ApiUrls.DAILY_INCENSE+activityId);
				break;
			case R.id.iv_shang_gong:
				IntentUtil.openUrl(this, ApiUrls.SHANG_GONG+activityId);
				break;
			case R.id.iv_bless_record:
				IntentUtil.openUrl(this, ApiUrls.BLESS_RECORD+activityId);
				break;
			case R.id.iv_merit_box:
				StatisticsUtil.onEvent("首页V3", "首页", "百宝箱/送子灵庙/功德箱");
				IntentUtil.openMeritBox(this);
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent for the existing instance refetches both data and settings without
		// rebuilding the views.
		loadData();
		loadSettingData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		BzAgent.onPageResume(this, "送子灵庙");
		if (tv_bless_info != null && rotationAnimation != null) {
			// Starting here and clearing in onPause runs the banner only while the screen is
			// visible.
			tv_bless_info.startAnimation(rotationAnimation);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (tv_bless_info != null && rotationAnimation != null) {
			tv_bless_info.clearAnimation();
		}
	}
}
