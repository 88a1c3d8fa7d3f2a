/*
 * Renders a list of ovulation test records into tall page images and saves each page into the
 * device photo album. startExport builds one row view per record and a title bitmap on the calling
 * thread, then starts a background thread that stacks the title, up to 15 row bitmaps and a
 * page-number footer into one bitmap per page. Rows whose strip image is loaded remotely are
 * tagged "Loading", and the thread polls each one until the loader callback retags it.
 * currentDate, previousDate, startDate, currentPage, pageCount, finished and outOfMemory are
 * fields shared between these steps, so each must be set before the method that reads it runs.
 */
package com.evnotra.crazy.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.OvulationMainActivity;
import com.evnotra.crazy.adapter.OvulationPincipalAdapter;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OvulationExportPage {

	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	/**
	 * One inflated row per record, in input order; page p takes indices p*15 up to p*15+14.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * currentDate and previousDate are set by startExport for each record just before
	 * createRecordView reads them; previousDate is null for the first record.
	 */
	private DateTime currentDate;
	private DateTime startDate;
	private DateTime previousDate;
	/**
	 * Set by the export thread when building a page runs out of memory; saveToAlbum uses it to
	 * pick the final message and picture.
	 */
	private boolean outOfMemory = false;
	/**
	 * Ends the export loop, and once true makes saveToAlbum show the completion dialog.
	 */
	private boolean finished = false;
	/**
	 * Replaced by 48dp in the constructor; also the height the page footer is scaled to.
	 */
	int rowHeight = 128;
	/**
	 * Replaced by screenWidth in the constructor; every bitmap built by appendBitmap has this
	 * width.
	 */
	int pageWidth = 640;
	private int pageCount = 0;
	private int currentPage = 0;
	Context context;
	int titleMargin;
	int titleMarginLarge;
	Paint paint;
	private HashMap<String, String> eventParams = new HashMap<String, String>();
	protected SPUtil spUtil;
	public DefineProgressDialog progressDialog;
	int screenWidth, screenHeight;
	String periodTitle;
	View titleView;
	Bitmap rowBitmap;
	Bitmap titleBitmap;
	ConfirmDialogFragment confirmDialog;
	private boolean hideLhData;

	Bitmap titleImage;
	Bitmap endingImage;

	public OvulationExportPage(Context context, int screenWidth, int screenHeight) {
		this.context = context;
		this.titleMargin = DensityUtil.dip2px(context, 10);
		this.titleMarginLarge = DensityUtil.dip2px(context, 20);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		// Integer steps give two fifths by one fifth of the screen width, e.g. 1080 gives 432 by
		// 216.
		titleImage = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ovulation_pic_title), screenWidth / 5 * 2, screenWidth / 5);
		endingImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.ovulation_pic_endding);// 添加结尾图;

		spUtil = new SPUtil(context);
		// The context must be an Activity here, and saveToAlbum further casts it to
		// OvulationMainActivity.
		progressDialog = DialogUtils.createProgressDialog((Activity) context, null);
		outOfMemory = false;
		confirmDialog = new ConfirmDialogFragment();
		this.rowHeight = DensityUtil.dip2px(context, 48);
		this.pageWidth = screenWidth;
		// Read once, so a change to the preference after construction does not affect this
		// instance.
		hideLhData = spUtil.isLhValueHidden();
	}

	/**
	 * Rows keep the list's order; start is shown in the title and is the base for each row's day
	 * count, end may be null for an open period, and days is printed in the title.
	 */
	public void startExport(final List<Ovulation> list, DateTime start, DateTime end, int days) {
		Log.d("@@", "data.size : " + list.size());// 排卵测试返回传递过来的长度
		try {
			// A failure to show the dialog is only logged, and the export still runs.
			if (!progressDialog.isShowing())
				progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finished = false;
		startDate = start;
		currentPage = 0;
		List<Ovulation> liste = new ArrayList<Ovulation>();
		liste.addAll(list);
		if (viewList != null)
			viewList.clear();
		int n = list.size();
		// With no records the method returns before any page is built or the thread is started.
		if (n == 0)
			return;
		// E.g. 20 records give 20/15+1 = 2 pages: rows 0–14 on the first, rows 15–19 on the
		// second.
		pageCount = n / 15 + 1;// 共需要生成的页数
		if (this.bitmapList.size() != 0)
			this.bitmapList.clear();
		// createRecordView reads the date fields rather than taking them as arguments, so they are
		// reassigned for each record before its view is built.
		for (int i = 0; i < n; i++) {
			currentDate = DateUtil.toDateTime(list.get(i).getDate());
			if (i == 0)
				previousDate = null;
			else
				previousDate = DateUtil.toDateTime(list.get(i - 1).getDate());
			viewList.add(createRecordView(list.get(i)));
		}

		Log.d("@@", "ViewList.size : " + viewList.size());// 排卵测试生成View的长度

		String s = "";
		if (end == null) {
			s = "至今";
		} else {
			s = end.format("YYYY-MM-DD");
		}
		// The start and end dates joined by a hyphen, with a suffix when Constant.CURRENTMODE is
		// 2; it also begins the album title of every saved page.
		periodTitle = start.format("YYYY-MM-DD") + "-" + s + (Constant.CURRENTMODE == 2 ? "- opposite" : "");
		titleView = new CreatTitleView(context, spUtil.getUsername(), periodTitle, "" + days);
		// Drawn once here and reused as the header of every page.
		titleBitmap = drawViewToBitmap(titleView);
		// The views built above are only read from this thread from here on.
		exportThread.start();
	}

	// 每15个记录生成一页，每页生成1张图片
	Thread exportThread = new Thread(new Runnable() {
		// Builds and saves one page per pass, until every page is done or an error sets finished.
		public void run() {

			while (currentPage < pageCount && !finished) {
				// A 1-pixel strip gives appendBitmap a base; each append allocates a new, taller
				// bitmap holding both parts.
				rowBitmap = Bitmap.createBitmap(pageWidth, 1, Bitmap.Config.RGB_565);
				rowBitmap = appendBitmap(rowBitmap, titleBitmap);// 添加标题
				int endNum;
				// 非尾页时每页显示15条记录，尾页时显示剩余记录
				if (currentPage + 1 < pageCount)
					endNum = (currentPage + 1) * 15;
				else
					endNum = viewList.size();

				try {
					// E.g. the second of two pages holding 20 rows takes k from 15 to 19.
					for (int k = currentPage * 15 + 0; k < endNum; k++) {
						View v = viewList.get(k);
						// Waits in 10 ms steps until the loader callback sets the tag to "Loaded";
						// rows read from a local file carry "" and pass at once.
						while (("Loading").equals(v.getTag()))
							try {
								Thread.sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						rowBitmap = appendBitmap(rowBitmap, viewToBitmap(v));
					}
					// The footer is a white band 1.5 times the ending image's height with the page
					// badge drawn on it, then scaled to pageWidth by rowHeight below.
					Bitmap b = createPlaceholderPage(scaleBitmap(endingImage, screenWidth, endingImage.getHeight()), screenWidth, endingImage.getHeight() * 3 / 2);// 添加页码
					rowBitmap = appendBitmap(rowBitmap, scaleBitmap(b, pageWidth, rowHeight));
					// Incremented only after the footer is built, so createPageNumberImage adds 1
					// itself, while the album title uses the new, 1-based value.
					currentPage++;
					LogUtil.log("OvulationExportPage", "currentNum = " + currentPage + "   pageNum = " + pageCount + "   " + (currentPage >= pageCount));
					if (currentPage >= pageCount) {
						finished = true;
						DialogUtils.dismissDialog((Dialog) progressDialog);
					}
				} catch (OutOfMemoryError error) {
					outOfMemory = true;
					finished = true;
					DialogUtils.dismissDialog((Dialog) progressDialog);
				} catch (IndexOutOfBoundsException outOfBound) {
					finished = true;
					DialogUtils.dismissDialog((Dialog) progressDialog);
					Toast.makeText(context, "导出试纸时出现异常错误，请稍后再试～", Toast.LENGTH_SHORT).show();
				}
				// Saving happens whether or not the page finished building. saveToAlbum reads
				// finished, so the completion dialog appears only after the last page, or a page
				// whose building failed, is saved.
				saveToAlbum(rowBitmap, periodTitle + "期间的第" + currentPage + "张试纸图片");// 存入相册

				// Each finished page is recycled once saved, so only the page being built is held
				// by rowBitmap.
				if (rowBitmap != null && !rowBitmap.isRecycled())
					rowBitmap.recycle();// 存完后要回收，不回收可能会out of memory
			}
		}
	});

	/**
	 * Measuring with UNSPECIFIED gives the view its content size; the returned drawing cache
	 * belongs to the view and is copied into the page by appendBitmap straight away.
	 */
	private Bitmap viewToBitmap(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		return v.getDrawingCache();
	}

	/**
	 * 将一个View绘制成一个bitmap
	 * 
	 * @param view
	 *            (not null)
	 * @return a bitmap
	 */
	private Bitmap drawViewToBitmap(View view) {
		Bitmap bitmap = null;
		// A view that has not been measured yet takes the first branch; for CreatTitleView this
		// spec is not EXACTLY, so onMeasure gives screenWidth by screenWidth/4.
		if (view.getMeasuredHeight() <= 0) {
			view.measure(-1, -1);
			bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.draw(canvas);
		} else {
			// Otherwise the size comes from the view's layout params and its current bounds are
			// kept.
			bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
			view.draw(canvas);
		}
		return bitmap;
	}

	// 生成白底并居中绘制页码图片，传入的图片不参与绘制
	private Bitmap createPlaceholderPage(Bitmap titleBitmap, int screenWidth, int screenHeight) {
		// The badge sits at 5/12 of the width, e.g. x = 450 for a width of 1080, and titleMargin/3
		// from the top.
		Bitmap b = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(b);
		canvas.drawColor(Color.WHITE);
		Bitmap page = createPageNumberImage();
		canvas.drawBitmap(page, screenWidth / 12 * 5, titleMargin / 3, paint);

		return b;
	}

	/**
	 * Reads currentPage before the thread increments it, hence the +1; the text size scales with
	 * the screen, 60 px at a width of 1080.
	 */
	private Bitmap createPageNumberImage() {
		Bitmap b1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ovulation_list_exporting_no);
		int w = b1.getWidth(), h = b1.getHeight();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(screenWidth * 60 / 1080);
		paint.setColor(Color.WHITE);
		Typeface tf = Typeface.create("宋体", Typeface.BOLD);// 加粗
		paint.setTypeface(tf);
		canvas.drawBitmap(b1, 0, 0, paint);
		// E.g. page 3 of 12 gives "3 /12"; the padding keeps the text width steady for small
		// numbers, and the text starts at 16% of the badge width and 70% of its height.
		String cT = (currentPage + 1 < 9) ? (currentPage + 1) + " " : ("" + (currentPage + 1));// 小于9的数补一个空格
		String pN = (pageCount < 9) ? " " + pageCount : pageCount + "";
		canvas.drawText(cT + "/" + pN, (float) (w * 0.16), (float) (h * 0.7), paint);

		return b;
	}

	/**
	 * The result is always pageWidth wide, so wider parts are cut off on the right; neither input
	 * is recycled here.
	 */
	private Bitmap appendBitmap(Bitmap bitmap1, Bitmap bitmap2) {
		int h = bitmap1.getHeight() + bitmap2.getHeight();
		Bitmap b = Bitmap.createBitmap(pageWidth, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(b);
		canvas.drawBitmap(bitmap1, 0, 0, null);
		canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
		return b;
	}

	// 生成一个底部有横线的day组件
	private View createRecordView(Ovulation m) {
		final View v = LayoutInflater.from(context).inflate(R.layout.ovulation_layout_period_content, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
		RelativeLayout linearLayout = (RelativeLayout) v.findViewById(R.id.rl_date);
		linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 80), DensityUtil.dip2px(context, 48)));
		TextView tvDay = (TextView) v.findViewById(R.id.tv_day);
		tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		TextView tvMonth = (TextView) v.findViewById(R.id.tv_month);
		tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		TextView tvNums = (TextView) v.findViewById(R.id.tv_nums);
		tvNums.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
		tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		TextView tvLhData = (TextView) v.findViewById(R.id.tv_lh_data);
		ImageView rlLH = (ImageView) v.findViewById(R.id.rl_lh);
		final ImageView imgView = (ImageView) v.findViewById(R.id.iv_ov_img);
		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams((DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 80)), DensityUtil.dip2px(context, 48));
		imgParam.addRule(RelativeLayout.RIGHT_OF, R.id.rl_date);
		imgView.setLayoutParams(imgParam);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);

		View line = v.findViewById(R.id.v_line);
		line.setVisibility(View.VISIBLE);
		line.setBackgroundColor(Color.WHITE);
		String mDay = "";
		// Zero-pads single-digit days, e.g. 7 becomes "07".
		if (currentDate.getDay() <= 9) {
			mDay = "0" + currentDate.getDay();
		} else {
			mDay = "" + currentDate.getDay();
		}
		tvTime.setText(currentDate.format("hh:mm"));
		if (previousDate != null) {
			boolean isEqual = ((previousDate.getDay().intValue() == currentDate.getDay().intValue()) && (previousDate.getMonth().intValue() == currentDate.getMonth().intValue()));
			tvDay.setText(isEqual ? "" : mDay);
			tvMonth.setText(isEqual ? "" : (currentDate.getMonth() + "月"));
			tvNums.setText(isEqual ? "" : ("第" + (startDate.numDaysFrom(currentDate) + 1) + "天"));
		} else {
			tvDay.setText(mDay);
			tvMonth.setText(currentDate.getMonth() + "月");
			tvNums.setText("第" + (startDate.numDaysFrom(currentDate) + 1) + "天");
		}

		// Icon order: status 1, then status 2, then a zero LH value, then the smart flag, else the
		// default; hideLhData overrides every case below.
		if (m.getStatus() == 1) {
			rlLH.setImageResource(R.drawable.ovulation_btn_lhmost);
		} else if (m.getStatus() == 2) {
			rlLH.setImageResource(R.drawable.ovulation_btn_lhtoweak);
		} else if (ListUtils.getLhValue(m) == 0) {
			rlLH.setImageResource(R.drawable.ovulation_btn_lhnone);
		} else if (m.getIs_smart() == 1) {
			rlLH.setImageResource(R.drawable.ovulation_btn_lhsmart);
		} else {
			rlLH.setImageResource(R.drawable.ovulation_btn_lh);
		}
		if (hideLhData)
			rlLH.setImageResource(R.drawable.ovulation_btn_lhnone);
		tvLhData.setText(ListUtils.getLhValue(m) == 0 ? "" : ListUtils.getLhValue(m) + "");
		tvLhData.setVisibility(hideLhData ? View.GONE : View.VISIBLE);
		imgView.setTag(m.getImage());
		v.setTag("");
		// Without an image URL the strip is read at once from the local path; if the file is
		// missing the image stays empty and the tag stays "", so the export does not wait on this
		// row.
		if (TextUtils.isEmpty(m.getImage())) {
			try {
				FileInputStream fis = new FileInputStream(m.getLocation());
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				// The bitmap is passed through BitmapUtil.invert when the adapter's static isFanSe
				// flag is set, the same rule as in the loader callback below.
				if (OvulationPincipalAdapter.isFanSe) {
					imgView.setImageBitmap(BitmapUtil.invert(bitmap));
				} else {
					imgView.setImageBitmap(bitmap);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Set before the asynchronous load starts so the export thread waits for this row.
			v.setTag("Loading");
			OvulationPincipalAdapter.imageLoader.displayImage(m.getImage(), imgView, OvulationPincipalAdapter.options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (OvulationPincipalAdapter.isFanSe) {
						((ImageView) view).setImageBitmap(BitmapUtil.invert(loadedImage));
					} else {
						((ImageView) view).setImageBitmap(loadedImage);
					}
					v.setTag("Loaded");
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed load also sets "Loaded", so the export thread stops waiting and
					// draws the row without its image.
					v.setTag("Loaded");
					super.onLoadingFailed(imageUri, view, failReason);
				}
			});
		}
		LogUtil.log("OvulationExportPage", "asyncImageLoader.setHttpImageVie = " + m.getImage());
		return v;
	}

	/**
	 * 保存到系统相册
	 * 
	 * @param bitmap
	 * @param title
	 *            显示在标题中的名字
	 */
	private void saveToAlbum(Bitmap bitmap, String title) {
		// Inserts the page through MediaStore, looks up the file path of the returned content URI
		// in the DATA column, and asks the media scanner to scan that file; a missing card shows
		// the message once for each page.
		if (NetworkUtil.isSdCardAvailable()) {
			try {
				if (bitmap != null) {
					String pathUrl = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, "");
					if (!TextUtils.isEmpty(pathUrl)) {
						Uri uri = Uri.parse(pathUrl);
						String[] proj = { MediaStore.Images.Media.DATA };
						OvulationMainActivity activity = (OvulationMainActivity) context;
						Cursor actualimagecursor = activity.managedQuery(uri, proj, null, null, null);
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						actualimagecursor.moveToFirst();
						String img_path = actualimagecursor.getString(actual_image_column_index);
						LogUtil.log("OvulationExportPage", img_path);
						MediaScannerConnection.scanFile(context, new String[] { img_path }, null, null);
						// outOfMemory picks both the message and the cartoon picture index, 1 or
						// 0.
						String msg = outOfMemory ? "试纸太多，未能全部将试纸保存到相册..." : "已将本周期试纸保存到相册...";
						int pic = outOfMemory ? 1 : 0;
						if (finished) {
							confirmDialog.setDialogMessage(msg, true).setCartoonPic(pic).show(((OvulationMainActivity) context).getSupportFragmentManager(), msg);
							confirmDialog.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {

								@Override
								public void onComfirmed(Fragment fragment) {
									/*
									 * A hint to the garbage collector about trying to reclaim unused memory.
									 * Garbage collection only occurs in practice if a program has paused all threads and the collector has not been disabled. If a request comes in to disable the garbage
									 * collector when a garbage collection is already in progress, garbage collection proceeds normally. There is no way to know if one is already running.
									 */
									System.gc();
								}
							});
							eventParams.clear();
							eventParams.put("导出图片", "remind");
							MobclickAgent.onEvent(context, "排卵试纸", eventParams);
						}
					}

				}
			} catch (Exception e) {
				LogUtil.log("crazyerror", "savePicInSystem.error =  " + e.toString());
				e.printStackTrace();
				eventParams.clear();
				eventParams.put("导出图片出错", e.toString());
				MobclickAgent.onEvent(context, "排卵试纸", eventParams);
				DialogUtils.createMessageDialog(context, "未能将试纸成功导出…", "").show();
			}
		} else {
			LogUtil.log("crazyerror", "savePicInSystem.error =  noSdCard");
			eventParams.clear();
			eventParams.put("导出图片出错", "保存失败!  请插入存储卡");
			MobclickAgent.onEvent(context, "排卵试纸", eventParams);
			DialogUtils.createMessageDialog(context, "保存失败!  请插入存储卡", "").show();
		}
	}

	/**
	 * Scales width and height on their own, e.g. a 720-wide image scaled to 1080 with its height
	 * kept stretches by 1.5 across only.
	 */
	private Bitmap scaleBitmap(Bitmap b, int newWidth, int newHeight) {
		int w = b.getWidth(), h = b.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / w, (float) newHeight / h);
		return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
	}

	/**
	 * Fixed header showing the user name, the period and its day count; the text is laid out once
	 * in the constructor, and each layout's width is estimated from character count times text
	 * size.
	 */
	public class CreatTitleView extends View {

		private int mWidth;

		private int mHeight;
		TextPaint textPaint = new TextPaint();
		TextPaint  paintTitle;
		StaticLayout layout1, layout2,  layout3, layout_date, layout_dateNum;
		StaticLayout layout_user;

		TextPaint paintUserName;
		public CreatTitleView(Context context, String userName, String date, String dateNum) {
			super(context);

			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.parseColor("#676767"));
			textPaint.setTextSize(context.getResources().getDimension(R.dimen.usernamesize));

			paintUserName= new TextPaint();
			paintUserName.setColor(Color.BLACK);
			paintUserName.setAntiAlias(true);
			paintUserName.setTextSize(context.getResources().getDimension(R.dimen.usernamesize));
			paintUserName.setFakeBoldText(true);

			paintTitle = new TextPaint();
			paintTitle.setColor(Color.parseColor("#f57a97"));
			paintTitle.setTextSize(context.getResources().getDimension(R.dimen.ovulationtitlesize));
			paintTitle.setFakeBoldText(true);


			// Names longer than 9 characters are cut to 8 plus an ellipsis, so a 12-character name
			// becomes 9 characters.
			if(userName.length()>9){
				userName=userName.subSequence(0,8)+"…";
			}

			// E.g. 9 characters at a 30 px text size give (int)(9*30/3*2) = 180 px; onDraw places
			// layout1 just right of this width.
			layout_user=new StaticLayout(userName, paintUserName, (int) (userName.length()* paintUserName.getTextSize()/3*2), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

			layout1 = new StaticLayout("的排卵试纸", paintTitle, (int) (5 * paintTitle.getTextSize()), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			layout2 = new StaticLayout("月经周期:", textPaint, (int) (5 * textPaint.getTextSize()), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			layout_date = new StaticLayout(date, textPaint, (int) (date.length() * textPaint.getTextSize()), Layout.Alignment.ALIGN_NORMAL, 5F, 0.0F, true);
			layout3 = new StaticLayout("月经天数:", textPaint, (int) (5 * textPaint.getTextSize()), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			layout_dateNum = new StaticLayout(dateNum + "天", textPaint, (int) (3 * textPaint.getTextSize()), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

		}

		/**
		 * Height is always screenWidth/4 whatever the spec; width follows the spec only when it is
		 * EXACTLY.
		 */
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int heightMode = MeasureSpec.getMode(heightMeasureSpec);

			int widthSize = MeasureSpec.getSize(widthMeasureSpec);
			int heightSize = MeasureSpec.getSize(heightMeasureSpec);

			if (widthMode == MeasureSpec.EXACTLY) {
				mWidth = widthSize;
			} else {
				mWidth = screenWidth;
			}
			mHeight = screenWidth / 4;
			setMeasuredDimension(mWidth, mHeight);
		}

		/**
		 * Fills the canvas white, draws titleImage at 3/5 of the width, then three text rows: the
		 * name and title, then the period label and dates one layout1 height lower, then the day
		 * count label and value two layout1 heights lower; every translate is wrapped in save and
		 * restore, so each offset counts from the top-left corner.
		 */
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();
			Bitmap b = Bitmap.createBitmap(pageWidth, mHeight, Bitmap.Config.RGB_565);
			canvas.drawBitmap(b, 0, titleMargin, paint);
			canvas.drawColor(Color.WHITE);
			canvas.restore();
			canvas.save();
			canvas.drawBitmap(titleImage, screenWidth / 5 * 3, titleMargin / 2, paint);
			canvas.restore();
			canvas.save();
			canvas.translate(titleMarginLarge / 2,  titleMargin + DensityUtil.dip2px(context, 5));
			layout_user.draw(canvas); 
			canvas.restore();
			canvas.save();
			canvas.translate(titleMarginLarge / 2+layout_user.getWidth(), titleMargin);
			layout1.draw(canvas); 
			canvas.restore();
			canvas.save();
			canvas.translate(titleMarginLarge / 2, titleMargin + layout1.getHeight());
			layout2.draw(canvas);
			canvas.restore();
			canvas.save();
			canvas.translate(layout2.getWidth() + titleMarginLarge / 2, titleMargin + layout1.getHeight());
			layout_date.draw(canvas);
			canvas.restore();
			canvas.save();
			canvas.translate(titleMarginLarge / 2, titleMargin / 5 * 4 + layout1.getHeight() * 2);
			layout3.draw(canvas);
			canvas.restore();
			canvas.save();
			canvas.translate(layout3.getWidth() + titleMarginLarge / 2, titleMargin / 5 * 4 + layout1.getHeight() * 2);
			layout_dateNum.draw(canvas);
			canvas.restore();
		}
	}

}
