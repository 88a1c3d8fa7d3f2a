/*
 * Shows the result of an ovulation test strip scan: the strip image from LuaOvScanner.scanBitmap,
 * 3dp by 50dp marker views placed at the midpoints of the detected C, T and two comparison zones,
 * and the number that LuaOvScanner.calculate returns. The "is_manual" extra picks the path. When
 * it is true, onCreate runs analyze on the bitmap at once, plays a sweep animation, and applies
 * the result only when the animation ends. Otherwise it uses zones passed as serializable intent
 * extras. initUI must run first because both paths write to the view fields it fills.
 */
package com.evnotra.crazy.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.entity.DataSet;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.ViewUtil;

import java.util.List;

/**
 * 排卵试纸扫描结果页面
 *
 */
public class OvulationResultActivity extends BaseFragmentActivity {

	/**
	 * Strip image; every marker line is aligned to its left and top edges, so a line's leftMargin
	 * is an offset from the image's left edge.
	 */
	ImageView iv_img;
	private View view_calc_c_line;// 计算出来的C线
	private View view_calc_compare_line_one;// 计算出来的对比线
	private View view_calc_compare_line_two;// 计算出来的对比线
	private View view_calc_t_line;
	private TextView tv_lh;// 计算后数值
	private ImageView iv_animate;// 扫描动画
	/**
	 * Created only on the manual path, and its end listener has to be attached before
	 * showAnimation starts it.
	 */
	private AnimatorSet animatorSet;
	/**
	 * Kept for the dip2px conversions when the marker lines are sized.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.a_ovulation_result);
		initUI();

		// Defaults to false, so a missing extra means the zones are expected in the intent.
		boolean isManual = getIntent().getBooleanExtra("is_manual", false);
		final Bitmap bitmap = LuaOvScanner.scanBitmap;
		final ContinusZone cZone = (ContinusZone) getIntent().getSerializableExtra("czone");
		final ContinusZone tZone = (ContinusZone) getIntent().getSerializableExtra("tzone");
		final ContinusZone cZoneCompareRightOne = (ContinusZone) getIntent().getSerializableExtra("czone_right_one");
		final ContinusZone cZoneCompareRightTwo = (ContinusZone) getIntent().getSerializableExtra("czone_right_two");
		if (bitmap != null)
			iv_img.setImageBitmap(bitmap);
		if (isManual) {

			// Analysis runs on the calling thread before the animation starts; the result is held
			// final so the listener can read it after the sweep.
			final AnalyzeResult result = LuaOvScanner.getInstance(this).analyze(bitmap);
			animatorSet = new AnimatorSet();
			// Attached to the whole set, so onAnimationEnd fires once, after both sweeps, and only
			// then hides the sweep image and draws the lines or shows the failure text.
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					iv_animate.setVisibility(View.INVISIBLE);
					if (result.isSuccess()) {
						setCalcCLineAndTLine(result.cZone, result.tZone, bitmap, result.cZoneCompareRightOne, result.cZoneCompareRightTwo);
					} else {
						tv_lh.setText("手动检测失败，请返回重试!");
					}
				}
			});


			showAnimation();
		} else {
			// Both C and T zones are required; the comparison zones are optional and checked
			// inside setCalcCLineAndTLine.
			if (cZone != null && tZone != null) {
				setCalcCLineAndTLine(cZone, tZone, bitmap, cZoneCompareRightOne, cZoneCompareRightTwo);// 绘制计算的CT线
			} else {
				tv_lh.setText("未成功检测，请返回重试!");
			}
		}
	}

	@Override
	public void initUI() {

		setTopBar();
		setTopBarTitle("扫描结果");
		iv_img = (ImageView) ViewUtil.findView(this, R.id.iv_img);
		view_calc_c_line = ViewUtil.findView(this, R.id.view_calc_c_line);
		view_calc_t_line = ViewUtil.findView(this, R.id.view_calc_t_line);
		view_calc_compare_line_one = ViewUtil.findView(this, R.id.view_calc_compare_line_one);
		view_calc_compare_line_two = ViewUtil.findView(this, R.id.view_calc_compare_line_two);
		tv_lh = (TextView) ViewUtil.findView(this, R.id.tv_lh);
		iv_animate =  (ImageView) ViewUtil.findView(this, R.id.iv_animate);
	}


	@Override
	public void onClick(View v) {

	}
	// 设置扫描动画
	private void showAnimation() {
		// Width is read before the 1000 ms delay and captured by the runnable.
		final int width = DensityUtil.getViewWidth(iv_img);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				iv_animate.setVisibility(View.VISIBLE);
				int lineWidth = DensityUtil.getViewWidth(iv_animate);
				// Moves from minus half the line width to width minus line width, then back. For
				// example, width 600 and lineWidth 40 give a sweep from -20 to 560 in 750 ms and
				// back in 750 ms, 1500 ms in all.
				ObjectAnimator transDown = ObjectAnimator.ofFloat(iv_animate,
						"translationX", -lineWidth / 2, width
								- lineWidth).setDuration(750);
				ObjectAnimator transUp = ObjectAnimator.ofFloat(iv_animate,
						"translationX", width - lineWidth,
						-lineWidth / 2).setDuration(750);
				animatorSet.playSequentially(transDown, transUp);

				animatorSet.start();

			}
		}, 1000);
	}

	// 根据计算结果绘制c线和t线
	@SuppressWarnings("deprecation")
	private void setCalcCLineAndTLine(ContinusZone cZone, ContinusZone tZone, Bitmap bitmap, ContinusZone cZoneRightOne,ContinusZone cZoneRightTwo) {
		view_calc_c_line.setVisibility(View.VISIBLE);
		view_calc_t_line.setVisibility(View.VISIBLE);

		// Integer midpoint of the zone; for example, beginL 100 and endL 121 give 100 + 21 / 2 =
		// 110.
		int cLeft = cZone.beginL.xOry
				+ (cZone.endL.xOry - cZone.beginL.xOry) / 2;
		int tLeft = tZone.beginL.xOry
				+ (tZone.endL.xOry - tZone.beginL.xOry) / 2;

		RelativeLayout.LayoutParams paramsC = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 3),
				DensityUtil.dip2px(context, 50));
		paramsC.leftMargin = cLeft;
		paramsC.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_img);
		paramsC.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_img);
		view_calc_c_line.setLayoutParams(paramsC);

		RelativeLayout.LayoutParams paramsT = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 3),
				DensityUtil.dip2px(context, 50));
		paramsT.leftMargin = tLeft;
		paramsT.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_img);
		paramsT.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_img);
		view_calc_t_line.setLayoutParams(paramsT);
		// 绘制两条对比线
		if (cZoneRightOne !=null && cZoneRightTwo !=null){
			view_calc_compare_line_one.setVisibility(View.VISIBLE);
			view_calc_compare_line_two.setVisibility(View.VISIBLE);
			int cOneLeft = cZoneRightOne.beginL.xOry
					+ (cZoneRightOne.endL.xOry - cZoneRightOne.beginL.xOry) / 2;
			int cTwoLeft = cZoneRightTwo.beginL.xOry
					+ (cZoneRightTwo.endL.xOry - cZoneRightTwo.beginL.xOry) / 2;

			RelativeLayout.LayoutParams paramsOne = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(context, 3),
					DensityUtil.dip2px(context, 50));
			paramsOne.leftMargin = cOneLeft;
			paramsOne.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_img);
			paramsOne.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_img);
			view_calc_compare_line_one.setLayoutParams(paramsOne);

			RelativeLayout.LayoutParams paramsTwo = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(context, 3),
					DensityUtil.dip2px(context, 50));
			paramsTwo.leftMargin = cTwoLeft;
			paramsTwo.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_img);
			paramsTwo.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_img);
			view_calc_compare_line_two.setLayoutParams(paramsTwo);
		}



		LuaOvScanner.getInstance(this);
		// The displayed number depends only on the C and T zones; the comparison zones affect the
		// markers, not the value.
		int lh = LuaOvScanner.calculate(cZone, tZone);
		tv_lh.setText(""+lh);
	}

	//获取区域内颜色平均值
	private int getAverageGrayValue(ContinusZone continusZone) {
		int total = 0;
		int average = 0;
		int elementCount = 0;
		if (continusZone != null && continusZone.lineList != null && continusZone.lineList.size() !=0){
			List<ContinusLine> lineList = continusZone.lineList;
			for (ContinusLine continusLine : lineList) {
				if(continusLine.datasets != null && continusLine.datasets.size() >0){
					for (int i=0;i<continusLine.datasets.size();i++){
						DataSet dataSet = continusLine.datasets.get(i);
						total +=LuaOvScanner.getGray(dataSet.r,dataSet.g,dataSet.b);
						elementCount +=1;
					}
				}
			}
		}
		// Guards against dividing by zero when no DataSet was found.
		if(elementCount !=0)
			average = total / elementCount;
		return average;
	}
}
