/*
 * Shows a three-tab help screen for photographing ovulation test strips. All three ViewStubs are
 * inflated up front, and each radio button shows one of them and hides the other two. The tab
 * selected at start comes from the "indicator" extra and defaults to the third. Each tab switch
 * sends an analytics event. The skill and demo tabs fill in their images and texts only the first
 * time they are shown, tracked by two flags.
 */
package com.evnotra.crazy.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.PlayVideoHelpFooter;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 
 * @ClassName: OvulationHelpActivity 
 * @Description: 排卵试纸拍照帮助
 *
 */
public class OvulationHelpActivity extends BaseFragmentActivity implements OnClickListener{

	private ViewStub vs_1, vs_2, vs_3;
	/**
	 * Replaced by a fresh one-entry map on every tab switch; it only carries the analytics event's
	 * parameters.
	 */
	private Map<String, String> map;

	//记录Skill和Demo页面的图片是否已经加载，是为了避免重复加载，加载一次即可
	private boolean hasSkillImageNotLoaded = true;
	/**
	 * Both flags start true and are set false once the matching tab's content has been filled, so
	 * later switches only toggle visibility.
	 */
	private boolean hasDemoImageNotLoaded = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ovulation_help);
		initUI();
	}

	@Override
	public void initUI() {
		PlayVideoHelpFooter playVideoHelpFooter = (PlayVideoHelpFooter) ViewUtil.findView(this,R.id.phf_1);
		playVideoHelpFooter.setVideoUrl("https://video.example/fkzr/video/video.html?type=dipstick&special_options=HardAcceleration");

		// Passing this to findView registers the activity as click listener, which routes the
		// button taps to onClick.
		RadioButton btn1 = (RadioButton) ViewUtil.findView(this, R.id.ov_directions_btn_1, this);
		RadioButton btn2 = (RadioButton) ViewUtil.findView(this, R.id.ov_directions_btn_2, this);
		RadioButton btn3 = (RadioButton) ViewUtil.findView(this, R.id.ov_directions_btn_3, this);
		ViewUtil.findView(this, R.id.ov_directions_btn_back, this);
		setTopBar();
		
		vs_1 = (ViewStub)findViewById(R.id.ov_directions_vb_1);
		vs_2 = (ViewStub)findViewById(R.id.ov_directions_vb_2);
		vs_3 = (ViewStub)findViewById(R.id.ov_directions_vb_3);
//		先全部inflate一遍，便于切换
		vs_1.inflate();
		vs_2.inflate();
		vs_3.inflate();
		// performClick runs onClick for the chosen tab so its view is shown; 0, 1 and 2 select the
		// help, demo and skill tabs, and any other value selects none.
		switch (this.getIntent().getIntExtra("indicator", 2)){
		case 0:
			btn1.performClick();
			break;
		case 1:
			btn2.performClick();
			break;
		case 2:
			btn3.performClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ov_directions_btn_back:
			finish();
			break;
		case R.id.ov_directions_btn_1:
			showHelp();
			break;
		case R.id.ov_directions_btn_2:
			showDemo();
			break;
		case R.id.ov_directions_btn_3:
			showSkill();
			break;
		default:
			break;
		}
	}

	/**
	 * 拍照小技巧
	 */
	private void showSkill() {

		// 相机访问量统计之：INFO
		map = new ArrayMap<String, String>(1);
		map.put("相机INFO", "帮助：技巧");
		MobclickAgent.onEvent(getContext(), "排卵试纸V2", map);

		vs_1.setVisibility(View.GONE);
		vs_2.setVisibility(View.GONE);
		vs_3.setVisibility(View.VISIBLE);

		if (hasSkillImageNotLoaded) {
			View vb_directions_inflate3 = findViewById(R.id.vb_directions_inflate3);
			// Hides the top section and the go button inside the inflated skill layout.
			vb_directions_inflate3.findViewById(R.id.ll_top).setVisibility(View.GONE);
			vb_directions_inflate3.findViewById(R.id.btnGo).setVisibility(View.GONE);
			ImageView skillImg1 = (ImageView) vb_directions_inflate3.findViewById(R.id.skillImg1);
			ImageView skillImg3 = (ImageView) vb_directions_inflate3.findViewById(R.id.skillImg3);
			ImageLoader.getInstance().
					load(R.drawable.ovuhelp_img_envm).
					into(skillImg1);
			ImageLoader.getInstance().
					load(R.drawable.ovulation_imgandr_need2read03).
					into(skillImg3);

			ImageView ivHelpPic = (ImageView) vb_directions_inflate3.findViewById(R.id.iv_help_pic);
			// A two-frame loop that switches between the two posture images every 1000 ms, giving
			// a 2-second cycle that repeats until stopped.
			AnimationDrawable ad = new AnimationDrawable();

			Bitmap bitmap = getSmallerGuideImage(R.drawable.ovuhelp_img_posture01);
			Bitmap bitmap2 = getSmallerGuideImage(R.drawable.ovuhelp_img_posture02);

			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
			BitmapDrawable bitmap2Drawable = new BitmapDrawable(getResources(), bitmap2);
			ad.addFrame(bitmapDrawable, 1000);
			ad.addFrame(bitmap2Drawable, 1000);
			ad.setOneShot(false);
			ivHelpPic.setImageDrawable(ad);
			ad.start();


			TextView tvOne = (TextView) vb_directions_inflate3.findViewById(R.id.tv_desc_one);
			// The help strings contain HTML markup, so they are rendered with Html.fromHtml rather
			// than set as plain text.
			tvOne.setText(Html.fromHtml(getResources().getString(R.string.ovulation_scan_desc_one)));

			TextView tvTwo = (TextView) vb_directions_inflate3.findViewById(R.id.tv_desc_two);
			tvTwo.setText(Html.fromHtml(getResources().getString(R.string.ovulation_scan_desc_two)));

			TextView tvThree = (TextView) vb_directions_inflate3.findViewById(R.id.tv_desc_three);
			tvThree.setText(Html.fromHtml(getResources().getString(R.string.ovulation_scan_desc_three)));

			TextView tvFour = (TextView) vb_directions_inflate3.findViewById(R.id.tv_desc_four);
			tvFour.setText(Html.fromHtml(getResources().getString(R.string.take_pic_help4)));

			hasSkillImageNotLoaded = false;
		}

	}

	private Bitmap getSmallerGuideImage(int imageId) {
		// The image is scaled by BitmapUtil with a 300dp width bound, converted to pixels, and
		// Integer.MAX_VALUE as the other bound.
		Bitmap smallerGuideImage = BitmapUtil.getScaledBitmap(this, imageId, DensityUtil.dip2px(this, 300), Integer.MAX_VALUE);
		return smallerGuideImage;
	}

	/**
	 * 拍照示例
	 */
	private void showDemo() {
		
		// 相机访问量统计之：INFO
		map = new ArrayMap<String, String>(1);
		map.put("相机INFO", "帮助：示例");
		MobclickAgent.onEvent(getContext(), "排卵试纸V2", map);
		
		vs_1.setVisibility(View.GONE);
		vs_2.setVisibility(View.VISIBLE);
		vs_3.setVisibility(View.GONE);

		if (hasDemoImageNotLoaded) {
			View vb_directions_inflate2 = findViewById(R.id.vb_directions_inflate2);
			ImageView img2 = (ImageView) vb_directions_inflate2.findViewById(R.id.ov_directions_item_img_2);

			ImageLoader.getInstance().
					load(R.drawable.ovulation_direction).
					into(img2);

			hasDemoImageNotLoaded = false;
		}

	}

	/**
	 * 拍照帮助
	 */
	private void showHelp() {
		
		// 相机访问量统计之：INFO
		map = new ArrayMap<String, String>(1);
		map.put("相机INFO", "帮助：帮助");
		MobclickAgent.onEvent(getContext(), "排卵试纸V2", map);
		
		// The help tab has no content that loads on first show, so it only switches visibility.
		vs_1.setVisibility(View.VISIBLE);
		vs_2.setVisibility(View.GONE);
		vs_3.setVisibility(View.GONE);
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected boolean isGestureBackEnable() {
		return false;
	}
}
