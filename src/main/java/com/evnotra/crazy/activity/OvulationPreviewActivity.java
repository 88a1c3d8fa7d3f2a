/*
 * Shows a photographed ovulation or test-kit strip, works out an LH reading from it, and saves the
 * photo and reading as a database record. onCreate lays out the views, then handlerIntent picks
 * one of three modes from the "flag" extra. In edit mode an existing record is shown and updated.
 * In auto-capture mode a result arrives in extras or from the static scanner bitmap. In
 * camera/album mode the passed image bytes are scanned in place. A sweep animation hides the scan;
 * when it ends the indicator view is drawn into the preview and a Handler counts the LH number up.
 * Saving writes a JPEG whose name encodes the capture time and reads that time back from the name
 * to date the record, so imgDataTime, lhValue and the scan result fields must be set before the
 * save button is pressed.
 */
package com.evnotra.crazy.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.db.TestKit;
import com.evnotra.crazy.entity.DataSet;
import com.evnotra.crazy.entity.TestPaperConfig;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.fragments.dialog.DialogDateTimePickerFragment;
import com.evnotra.crazy.scan.ContinusZone;
import com.evnotra.crazy.scan.LuaOvResultNew;
import com.evnotra.crazy.scan.LuaOvScanner;
import com.evnotra.crazy.scan.OvulationTakePicActivityNew;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.HtmlTextView;
import com.evnotra.crazy.views.OvulationIndicateView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Implements the date/time picker listener so the picker dialog reports the chosen time back
 * through onDateTimeSet.
 */
public class OvulationPreviewActivity extends BaseFragmentActivity implements
        DialogDateTimePickerFragment.onDateTimeSetListener {
    private static final String TAG = "OvulationPreviewActivity";
    /**
     * Request code for the adjustment screen; onActivityResult closes this screen too when that
     * request returns RESULT_OK. It is static and not final, so any class can reassign it.
     */
    public static int REQUESTCODE_AJUSTMENT = 10011;
    /**
     * Encoded image bytes, taken from the "ovulationPic" extra or, in auto-capture mode,
     * re-encoded from the scanner bitmap. savePager and saveTestKit decode them again to write the
     * file.
     */
    private byte[] imgData;
    /**
     * Capture time in seconds, as onDateTimeSet stores milliseconds / 1000 here. It decides the
     * saved file name and so the saved record's date.
     */
    private int imgDataTime;
    /**
     * Screen mode from the "flag" extra, defaulting to 0, compared with the Constant.INTENT_FLAG_*
     * values.
     */
    int flag;
    int pd_Positon;
    private TextView tvRecordDateTime;
    private Button btnTitleRight, btnBack;
    private LinearLayout llDel;
    private LinearLayout llBuyOvulation;

    private DbUtils mDbUtils;
    private Ovulation ovulation;
    private TestKit tk;
    /**
     * Event attribute map reused by setUmeng, which clears it first so each event carries exactly
     * one key.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Message for the dialog shown when the picked time lies in the future; it is also used as
     * that dialog's fragment tag.
     */
    private String remind = "亲，您不小心选择了未来的时间哦~~";
    private TextView tvAdjustment;
    private TextView tvRecord;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView ivOvulationPreImg;



    private Context context;

    private LinearLayout rlLh;
    private TextView tvLh, ivLh;
    /**
     * Raw LH value from the scan; savePager stores it in the new Ovulation record.
     */
    private int lhValue = 0;
    /**
     * Target of the count-up animation, derived from lhValue and the paper type by
     * ListUtils.getLhShowCount; it is only what is displayed, not what is saved.
     */
    private int showLhValue = 0;
    private TextView tvTitle;
    private Bitmap ovBitmap;
    /**
     * Read from the "isTestKit" extra; when true the LH panel stays hidden and saving goes through
     * saveTestKit instead of savePager.
     */
    private boolean isTestKit = false;
    /**
     * Sweep animation for the camera/album path; its end listener renders the scan result, so it
     * relies on mLuaOvResultNew and mPickColorView being set first.
     */
    private AnimatorSet mAnimatorSet;
    private LinearLayout ivLhBg;

    private HtmlTextView htvSmartAlert;

    private ImageView ivLhAnimate;

    /**
     * Width measured in initUI with unspecified measure specs, taken before any layout pass.
     */
    int ivLhAnimateWidth;


    private OvulationIndicateView mPickColorView;
    /**
     * Whether the scan saw a smart test paper; savePager stores it as 1 or 0 in the record's last
     * constructor argument.
     */
    private boolean isSmartOvulationPaper = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulation_preview_pic);
        context = this;
        mDbUtils = DbUtils.getInstance(this);
        // Universal Image Loader options for edit mode: one placeholder for loading, empty and
        // failed images, memory and disk caching, and RGB_565, which uses 2 bytes per pixel
        // against 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ov_default_photo).showImageForEmptyUri(R.drawable.ov_default_photo)
                .showImageOnFail(R.drawable.ov_default_photo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // initUI must run before handlerIntent because handlerIntent sets text and visibility on
        // the views found here.
        initUI();
        handlerIntent();
    }

    /**
     * Sets up the screen for one of three modes: edit of an existing record, auto-capture result,
     * or raw image bytes from camera or album. If the flag matches neither constant and no bytes
     * came, nothing is filled in.
     */
    private void handlerIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            isTestKit = getIntent().getExtras().getBoolean("isTestKit", false);
        }
        imgData = getIntent().getByteArrayExtra("ovulationPic");
        imgDataTime = getIntent().getIntExtra("ovulationPicTime", 0);
        LogUtil.log("ovulation", "OvulationPreviewActivity.time.0--->" + imgDataTime);
        flag = getIntent().getIntExtra("flag", 0);
        // Edit mode hides the adjustment link and the LH panel and shows the record's own time and
        // image instead of scanning.
        if (flag == Constant.INTENT_FLAG_TIME) {
            tvAdjustment.setVisibility(View.INVISIBLE);
            tvRecord.setVisibility(View.VISIBLE);
            rlLh.setVisibility(View.GONE);
            tvTitle.setText("");
            btnBack.setText("取消");
            Bundle bun = getIntent().getExtras();
            // A record under the "pd" key selects an Ovulation and shows the delete row; otherwise
            // the object under the "kit" key is used.
            if (bun.containsKey("com.evnotra.crazy.intent.pd")) {
                llDel.setVisibility(View.VISIBLE);
                ovulation = (Ovulation) bun.getSerializable("com.evnotra.crazy.intent.pd");
                // A date of 0 counts as unset, and then neither the time text nor the image is
                // filled in.
                if (ovulation.getDate() != 0) {
                    LogUtil.log(TAG, "pd.getDate-->" + ovulation.getDate());
                    tvRecordDateTime.setText("拍照时间：" + DateUtil.toDateTime(ovulation.getDate()).format("YYYY-MM-DD hh:mm"));
                    imageLoader.displayImage((TextUtils.isEmpty(ovulation.getImage()) ? "file://" + ovulation.getLocation() : ovulation.getImage()), ivOvulationPreImg, options);
                }
            } else {
                tk = (TestKit) bun.getSerializable("com.evnotra.crazy.intent.kit");
                if (tk.getDate() != 0) {
                    LogUtil.log(TAG, "tk.getDate-->" + tk.getDate());
                    tvRecordDateTime.setText("拍照时间：" + DateUtil.toDateTime(tk.getDate()).format("YYYY-MM-DD hh:mm"));
                    imageLoader.displayImage(TextUtils.isEmpty(tk.getImage()) ? "file://" + tk.getLocation() : tk.getImage(), ivOvulationPreImg, options);
                }
            }
        } else if (flag == Constant.INTENT_FLAG_AUTOTAKEPIC) {
            btnBack.setText("重做");
            DateTime time = DateUtil.toDateTime(imgDataTime);
            tvRecordDateTime.setText("拍照时间：" + time.format("YYYY-MM-DD hh:mm"));
            tvAdjustment.setVisibility(View.GONE);
            tvRecord.setVisibility(View.GONE);
            rlLh.setVisibility(View.VISIBLE);
            tvTitle.setText("LH参考值");
            handleAutoOvu();
        } else if (null != imgData && imgData.length > 0) {
            btnBack.setText("重做");
            DateTime time = DateUtil.toDateTime(imgDataTime);
            tvRecordDateTime.setText("拍照时间：" + time.format("YYYY-MM-DD hh:mm"));
            ovBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            ivOvulationPreImg.setImageBitmap(ovBitmap);
            if (!isTestKit) {
                tvAdjustment.setVisibility(View.VISIBLE);
                tvRecord.setVisibility(View.GONE);
                rlLh.setVisibility(View.VISIBLE);
                tvTitle.setText("LH参考值");
                // The result is kept in a field because the animation end listener, started later
                // from onPostCreate, reads it to pick the outcome.
                mLuaOvResultNew = LuaOvScanner.getInstance(this).scan(OvulationPreviewActivity.this.ovBitmap);
                isSmartOvulationPaper = mLuaOvResultNew.isSmartTestPaper();
                // Point is used only as a pair here: x holds the left line position and y the
                // right one, not screen coordinates. The compare pair below works the same way.
                Point mPoint = new Point();
                mPoint.x = mLuaOvResultNew.xLeft;
                mPoint.y = mLuaOvResultNew.xRight;
                Point mPointCompare = new Point();
                mPointCompare.x = mLuaOvResultNew.xCompareOne;
                mPointCompare.y = mLuaOvResultNew.xCompareTwo;
                // The indicator view is built now but only drawn into the preview when the sweep
                // animation ends.
                mPickColorView = new OvulationIndicateView(this, OvulationPreviewActivity.this.ovBitmap, mPoint, mPointCompare);
            } else {
                tvAdjustment.setVisibility(View.INVISIBLE);
                tvRecord.setVisibility(View.VISIBLE);
                rlLh.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initUI() {
        tvAdjustment = (TextView) findViewById(R.id.tvAdjustment);
        tvAdjustment.setOnClickListener(this);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecordDateTime = (TextView) findViewById(R.id.ov_takepic_back_btn);
        tvRecordDateTime.setOnClickListener(this);
        btnBack = (Button) ViewUtil.findView(this, R.id.btn_back, this);
        btnTitleRight = (Button) findViewById(R.id.btn_title_right);
        ViewUtil.findView(this, R.id.btn_del, this);
        ivOvulationPreImg = (ImageView) findViewById(R.id.ov_pre_img);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The preview is full screen width and one fifth as tall, e.g. 1080 px wide gives 1080 x
        // 216.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dm.widthPixels, dm.widthPixels / 5);
        ivOvulationPreImg.setLayoutParams(params);
        btnTitleRight.setOnClickListener(this);
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("保存");
        rlLh = (LinearLayout) findViewById(R.id.rl_lh);
        llDel = (LinearLayout) findViewById(R.id.ll_del);
        llBuyOvulation = (LinearLayout) findViewById(R.id.ll_buy_ovulation);
        ViewUtil.findView(this, R.id.btn_buy_ovulation, this);
        tvLh = (TextView) findViewById(R.id.tv_lh);
        ivLh = (TextView) findViewById(R.id.iv_lh);
        ivLh.setOnClickListener(this);
        htvSmartAlert = (HtmlTextView) ViewUtil.findView(this, R.id.htv_smart_alert);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setTopBar();

        ivLhBg = (LinearLayout) findViewById(R.id.iv_lh_bg);

        ivLhAnimate = (ImageView) findViewById(R.id.iv_lh_animate);

        // The sweep image gets the same full-width strip size as the preview it passes over.
        LinearLayout.LayoutParams ivLhAnimateLp = new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels / 5);
        ivLhAnimate.setLayoutParams(ivLhAnimateLp);

        mAnimatorSet = new AnimatorSet();
        // Measuring with 0, 0 uses UNSPECIFIED specs, so the width comes from the view's own
        // content rather than a parent limit.
        ivLhAnimate.measure(0, 0);
        ivLhAnimateWidth = ivLhAnimate.getMeasuredWidth();
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivLhBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ivLhBg.setVisibility(View.INVISIBLE);
                // Draws the indicator view at a fixed 640 x 128 px into the preview before the
                // text outcome is chosen.
                OvulationPreviewActivity.this.renderPickColorViewToPreview(mPickColorView, 640, 128);
                // The outcome depends on which line positions the scan found: both non-zero means
                // a reading, exactly one zero means a blank strip, both zero means failure.
                if (OvulationPreviewActivity.this.mLuaOvResultNew.xLeft != 0 && OvulationPreviewActivity.this.mLuaOvResultNew.xRight != 0) {
                    lhValue = OvulationPreviewActivity.this.mLuaOvResultNew.lh;
                    showLhValue = ListUtils.getLhShowCount(lhValue, mLuaOvResultNew.isSmartTestPaper());
                    // Resets the shared counter before posting the first message, so the number
                    // counts from 0 each time.
                    i = 0;
                    handler.sendEmptyMessageDelayed(0, 25);
                    ivLh.setText("黄色区域是否位置正确");
                    // Smart paper shows the extra alert and uses its own LH color; other paper
                    // hides the alert and uses the normal color.
                    if (mLuaOvResultNew.isSmartTestPaper()) {
                        htvSmartAlert.setVisibility(View.VISIBLE);
                        tvLh.setTextColor(getResources().getColor(R.color.smart_lh));
                    } else {
                        htvSmartAlert.setVisibility(View.GONE);
                        tvLh.setTextColor(getResources().getColor(R.color.normal_lh));
                    }
                } else if ((OvulationPreviewActivity.this.mLuaOvResultNew.xRight == 0 && OvulationPreviewActivity.this.mLuaOvResultNew.xLeft != 0)
                        || (OvulationPreviewActivity.this.mLuaOvResultNew.xRight != 0 && OvulationPreviewActivity.this.mLuaOvResultNew.xLeft == 0)) {
                    tvLh.setTextSize(50);
                    ivLh.setText("若非白板可尝试重做");
                    tvLh.setText("白板");
                    showBuyOvulation();
                } else if (OvulationPreviewActivity.this.mLuaOvResultNew.xRight == 0 && OvulationPreviewActivity.this.mLuaOvResultNew.xLeft == 0) {
                    tvLh.setTextSize(50);
                    ivLh.setText("请尝试重做");
                    tvLh.setText("检测失败");
                    showBuyOvulation();
                } else {
                    tvLh.setTextSize(25);
                    tvLh.setText("显色线太浅\n或\n没有对准试纸");
                    showBuyOvulation();
                }
            }
        });


        Button btnNext = (Button) ViewUtil.findView(this, R.id.btn_next);

        if (!OvulationTakePicActivityNew.isDevelopModel) {
        }
    }


    /**
     * Scan result for camera/album mode, set only in handlerIntent and read by the mAnimatorSet
     * end listener.
     */
    private LuaOvResultNew mLuaOvResultNew;

    /**
     * Writes the bitmap as a quality-100 JPEG into SAVPATH under a name built from the current
     * time; any exception is printed and swallowed, so callers get no failure signal.
     */
    public void saveBitmap(Bitmap bitmap) {
        try {
            String name = DateUtil.formatForFile(DateUtil.now());
            name += ".jpg";
            String path = OvulationTakePicActivity.SAVPATH + name;
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPixInfo(Bitmap bm) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                DataSet dataset = new DataSet(j,
                        Color.red(bm.getPixel(i, j)), Color.green(bm.getPixel(i,
                        j)), Color.blue(bm.getPixel(i, j)));
            }

        }
    }

    /**
     * Writes the string's bytes in the platform default charset to the given path; errors are
     * printed and swallowed.
     */
    public void writeFileSdcard(String fileName, String message) {
        try {
            FileOutputStream fout = new FileOutputStream(fileName);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Weighted gray level 0.3 R + 0.59 G + 0.11 B, truncated and left-padded to three digits. For
     * example r=100, g=0, b=0 gives 30, returned as "030".
     */
    private String getGray(int r, int g, int b) {
        int k = (int) ((0.3) * r + 0.59 * g + 0.11 * b);
        return String.valueOf(k).length() == 1 ? "00" + k : String
                .valueOf(k).length() == 2 ? "0" + k : "" + k;
    }

    /**
     * Returns a black-and-white copy: each pixel's weighted luminance above 125 becomes white,
     * anything else black, and alpha is kept. The input is copied into a mutable ARGB_8888 bitmap
     * because setPixel needs a mutable one.
     */
    public Bitmap gray2Binary(Bitmap graymap) {
        int width = graymap.getWidth();
        int height = graymap.getHeight();
        Bitmap binarymap = null;
        binarymap = graymap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int col = binarymap.getPixel(i, j);

                // Alpha is masked in place rather than shifted, so OR-ing it with the new channels
                // rebuilds a valid ARGB pixel.
                int alpha = col & 0xFF000000;
                int red = (col & 0x00FF0000) >> 16;
                int blue = col & 0x000000FF;
                int green = (col & 0x0000FF00) >> 8;
                // Example: r=200, g=100, b=50 gives 59 + 60 + 5.5 = 124.5, truncated to 124, which
                // is not above 125 and so turns black.
                int luminance = (int) ((float) green * 0.59 + (float) red * 0.3 + (float) blue * 0.11);
                int gray = (luminance > 125) ? 255 : 0;
                int newGrayPix = alpha | (gray << 16) | (gray << 8) | gray;
                binarymap.setPixel(i, j, newGrayPix);
            }
        }
        return binarymap;
    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Finishes every activity in the application's taskActivitys list, then saves, then
            // finishes itself. finish() only schedules the close, so the save code below still
            // runs.
            case R.id.btn_title_right:
                showToast("正在保存，请稍后。。");
                for (Activity activity : CrazyApplication.getInstance().taskActivitys) {
                    activity.finish();
                }
                // Edit mode only writes back the already loaded record, whose date onDateTimeSet
                // may have changed; other modes write a new image file and a new record.
                if (flag == Constant.INTENT_FLAG_TIME) {
                    if (!isTestKit) {
                        mDbUtils.updateOvulation(ovulation);
                    } else {
                        mDbUtils.updateTestKit(tk);
                    }
                } else {
                    if (!isTestKit) {
                        savePager();
                        // Logs an analytics event telling camera photos from album photos by the
                        // flag.
                        setUmeng("相机正常使用", (flag == Constant.INTENT_FLAG_CAMERA ? "使用相机照片" : "使用相册照片"));
                    } else {
                        saveTestKit();
                    }
                }
                finish();
                break;
            case R.id.btn_del:
                CommonDialogFragment fragment = new CommonDialogFragment();
                fragment.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                                                            @Override
                                                            public void onButtonClick(CommonDialogFragment dialogFragment, boolean isLeftButton) {
                                                                // Only the right-hand button deletes; the record is
                                                                // marked with isdelete 1 and updated rather than
                                                                // removed.
                                                                if (!isLeftButton) {
                                                                    ovulation.setIsdelete(1);
                                                                    mDbUtils.updateOvulation(ovulation);
                                                                    finish();
                                                                }
                                                            }
                                                        }
                );
                fragment.setMessage("删除记录将不能回复\n是否确认删除？").show(getSupportFragmentManager(), "delDialog");
                break;
            case R.id.iv_lh:
                intent = new Intent();
                intent.setClass(this, OvulationHelpActivity.class);
                intent.putExtra("indicator", 2);
                this.startActivity(intent);
                break;
            case R.id.tvAdjustment:
                OvulationAjustmentActivity.launchForResult(this, REQUESTCODE_AJUSTMENT);
                break;
            // Opens the time picker; its start time is preset only when editing an Ovulation
            // record, otherwise the picker's own default is used.
            case R.id.ov_takepic_back_btn:
                DialogDateTimePickerFragment dtFragment = new DialogDateTimePickerFragment();
                ListUtils.showDialogFragment(this, dtFragment, "Ov_pre_date_dialog");
                if (ovulation != null) {
                    dtFragment.setInitTime(ovulation.getDate());
                }
                break;
            case R.id.btn_buy_ovulation:
                TestPaperConfig mTestPaperConfig = CrazyApplication.getInstance().getCrazyConfig().getTestPaperTopic();
                String url = "https://shop.example/shop/topic.html?id=59";
                // The configured topic link replaces the built-in default shop page whenever it is
                // non-empty.
                if (mTestPaperConfig != null && !TextUtils.isEmpty(mTestPaperConfig.url)) {
                    url = mTestPaperConfig.url;
                }
                IntentUtil.openUrl(this, url);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the image as "tk" + capture time (YYYYMMDDhhmmss) + ".jpg" under SAVPATH and stores a
     * TestKit whose date is parsed back from that file name. The local declared below shadows the
     * field of the same name, so the field is left unchanged.
     */
    protected void saveTestKit() {
        DateTime time = DateUtil.toDateTime(imgDataTime);
        File reFile = getFilePath(OvulationTakePicActivity.SAVPATH, "tk" + time.format("YYYYMMDDhhmmss") + ".jpg");

        try {
            FileOutputStream fosTK = new FileOutputStream(reFile);
            BufferedOutputStream boTK = new BufferedOutputStream(fosTK);
            BitmapFactory.decodeByteArray(imgData, 0, imgData.length)
                    .compress(Bitmap.CompressFormat.JPEG, 100, boTK);
            boTK.flush();
            boTK.close();
            LogUtil.log(TAG, "save.testkit--->" + reFile.toString());
            // The file name keeps seconds, so the stored date is the capture time to the second,
            // converted to epoch seconds in the device's default time zone.
            TestKit tk = new TestKit(null, (int) (getOvulationTimeByPicfile(
                    reFile.toString()).getMilliseconds(TimeZone.getDefault()) / 1000),
                    0, 0, 0, 0, 0, 0, 0, "", "",
                    reFile.toString());
            mDbUtils.updateTestKit(tk);
        } catch (FileNotFoundException e) {
            showToast("保存操作出现异常，请重试～");
            e.printStackTrace();
        } catch (IOException e) {
            showToast("保存操作出现异常，请重试～");
            e.printStackTrace();
        }
    }

    /**
     * Same save path as saveTestKit but with an "sz" prefix, an Ovulation record, the scanned
     * lhValue and the smart-paper flag. Nothing happens when no image bytes exist.
     */
    private void savePager() {
        byte[] imgData = this.imgData;
        int imgDataTime = this.imgDataTime;
        LogUtil.log(TAG, "onResume.time.0--->" + imgDataTime);
        if (imgData != null && imgData.length > 0) {
            DateTime time = DateUtil.toDateTime(imgDataTime);
            File reFile = getFilePath(OvulationTakePicActivity.SAVPATH, "sz" + time.format("YYYYMMDDhhmmss") + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(reFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos);
                BitmapFactory.decodeByteArray(imgData, 0, imgData.length)
                        .compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                LogUtil.log(TAG, "onResume.time.1--->" + reFile.toString());
                Ovulation pp = new Ovulation(null, (int) (getOvulationTimeByPicfile(reFile.toString()).getMilliseconds(TimeZone.getDefault()) / 1000), 0, 0, 0, 0, 0, 0, lhValue, "", "", reFile.toString(), isSmartOvulationPaper ? 1 : 0);
                mDbUtils.updateOvulation(pp);
                // After a successful save the image bytes are dropped from the intent so it no
                // longer carries the large extra.
                getIntent().removeExtra("ovulationPic");
            } catch (FileNotFoundException e) {
                showToast("保存操作出现异常，请重试～");
                e.printStackTrace();
            } catch (IOException e) {
                showToast("保存操作出现异常，请重试～");
                e.printStackTrace();
            }
        }
    }

    /**
     * basePath and filePath are joined by plain concatenation, so basePath must end with a
     * separator; getOvulationTimeByPicfile relies on the name starting right after SAVPATH.
     */
    public static File getFilePath(String basePath, String filePath) {
        makeRootDirectory(basePath);
        File file = null;
        try {
            file = new File(basePath + filePath);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return file;
    }

    /**
     * mkdir creates only the last directory level, so the parent must already exist; its result
     * and any exception are ignored.
     */
    public static void makeRootDirectory(String path) {
        try {
            File file;
            file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {

        }
    }

    // Picture file names are a two-letter prefix followed by the capture time as YYYYMMDDhhmmss
    public static DateTime getOvulationTimeByPicfile(String file) {
        // Given SAVPATH + "sz" + 14 digits + ".jpg", with L the SAVPATH length, substring(L + 2, L
        // + 16) is exactly the 14 timestamp digits. It is rebuilt as "YYYY-MM-DD hh:mm:ss" for
        // date4j. A path not starting with SAVPATH yields wrong characters or an index exception.
        int len = OvulationTakePicActivity.SAVPATH.length();
        String dateStr = file.substring(len + 2, len + 16);
        String dateT = dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6)
                + "-" + dateStr.substring(6, 8) + " "
                + dateStr.substring(8, 10) + ":" + dateStr.substring(10, 12)
                + ":" + dateStr.substring(12, 14);
        DateTime time = new DateTime(dateT);
        return time;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the adjustment screen reports success, this preview closes as well.
        if (requestCode == REQUESTCODE_AJUSTMENT && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking; paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    /**
     * Draws an unattached view into a bitmap and shows it in the preview. layoutView is given the
     * field mPickColorView while drawing uses the parameter; both callers pass that field, so they
     * are the same view.
     */
    private void renderPickColorViewToPreview(OvulationIndicateView view, int width, int height)
    {
        layoutView(mPickColorView, width, height);
        view.setDrawingCacheEnabled(true);
        // The bitmap is made from the drawing cache before the cache is turned off, because
        // disabling it releases the cache.
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ivOvulationPreImg.setImageBitmap(bitmap);
    }

    /**
     * A view that is not in a window gets no layout pass, so it is laid out and measured here by
     * hand. EXACTLY specs force the given size, e.g. 640 x 128 from the animation listener.
     */
    private void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Reads the flag from the intent again; the local shadows the field but holds the same
        // extra.
        int flag = getIntent().getIntExtra("flag", 0);
        // The sweep only runs for ovulation photos from album or camera; that work has finished in
        // onCreate, so mLuaOvResultNew is already set when the animation ends.
        if (!isTestKit && (Constant.INTENT_FLAG_ALBUM == flag || Constant.INTENT_FLAG_CAMERA == flag)) {
            showAnimation();
        }
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Waits 1000 ms so the views have been laid out and getWidth is non-zero, then sweeps the
     * strip right and back, 750 ms each way. With a 1080 px preview and strip it moves from -540
     * to 540 and back; the isRunning check prevents a second start.
     */
    private void showAnimation() {
        ivLhAnimate.postDelayed(new Runnable() {
            @Override
            public void run() {
                int iaLayoutWidth = ivOvulationPreImg.getWidth();
                Log.d("@@", "iaLayoutWidth----" + ">" + iaLayoutWidth);
                if (!mAnimatorSet.isRunning()) {
                    mAnimatorSet.playSequentially(ObjectAnimator.ofFloat(ivLhAnimate, "translationX", 0 - (iaLayoutWidth / 2), iaLayoutWidth - ivLhAnimate.getWidth() / 2).setDuration(750),
                            ObjectAnimator.ofFloat(ivLhAnimate, "translationX", iaLayoutWidth - ivLhAnimate.getWidth() / 2, 0 - (iaLayoutWidth / 2)).setDuration(750));
                    mAnimatorSet.start();
                }
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDateTimeSet(int year, int month, int day, int hour, int min) {
        // A time later than now is rejected with the reminder dialog and nothing is stored.
        DateTime time = DateUtil.createDateTime(year, month, day, hour, min);
        if (time.compareTo(DateUtil.now()) > 0) {
            new ConfirmDialogFragment().setDialogMessage(remind).setCartoonPic(1).show(getSupportFragmentManager(), remind);
        } else {
            // In edit mode the picked time goes into the loaded record; otherwise into
            // imgDataTime, which later names the saved file and so dates the new record.
            if (flag == Constant.INTENT_FLAG_TIME) {
                if (isTestKit) {
                    tk.setDate((int) (time.getMilliseconds(TimeZone.getDefault()) / 1000));
                } else {
                    ovulation.setDate((int) (time.getMilliseconds(TimeZone.getDefault()) / 1000));
                }
            } else {
                imgDataTime = (int) (time.getMilliseconds(TimeZone.getDefault()) / 1000);
                LogUtil.log("ovulation", "OvulationPreviewActivity.time.1--->" + imgDataTime);
            }
            tvRecordDateTime.setText("拍照时间：" + time.format("YYYY-MM-DD hh:mm"));
        }
    }

    /**
     * Sends one analytics event under a fixed event id, with type as the only key and alert as its
     * value.
     */
    public void setUmeng(String type, String alert) {
        map.clear();
        map.put(type, alert);
        MobclickAgent.onEvent(getContext(), "排卵试纸V2", map);
    }

    /**
     * Count-up position shared by the handler and the two places that reset it to 0 before
     * starting.
     */
    int i = 0;
    // Counts the displayed LH value up to showLhValue, one step every 25 ms
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows i first, then posts again only while i is below the target. For a target of 40
            // that is 41 messages, ending about 1 second after the first post on 40.
            tvLh.setText("" + i);
            if (i < showLhValue) {
                i++;
                OvulationPreviewActivity.this.handler.sendEmptyMessageDelayed(0, 25);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Clears the temporary LH values stored under keys 1 and 2, then closes the screen.
     */
    public void onNext(View view) {
        SPUtil spUtil = new SPUtil(this);
        spUtil.clearLhTempValues(1);
        spUtil.clearLhTempValues(2);
        finish();
    }


    /**
     * Builds the auto-capture result. The bitmap comes from the scanner's static field and is
     * re-encoded as a quality-100 JPEG into imgData so savePager can write it later. With
     * "is_manual" the image is rescanned and the result waits for a separate animation; otherwise
     * the extras are used directly.
     */
    private void handleAutoOvu() {
        boolean isManual = getIntent().getBooleanExtra("is_manual", false);
        ovBitmap = LuaOvScanner.bitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ovBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        imgData = baos.toByteArray();
        final Bitmap bitmap = LuaOvScanner.bitmap;
        final ContinusZone czone = (ContinusZone) getIntent().getSerializableExtra("czone");
        final ContinusZone tzone = (ContinusZone) getIntent().getSerializableExtra("tzone");
        int xLeft = getIntent().getIntExtra("xLeft", 0);
        int xRight = getIntent().getIntExtra("xRight", 0);
        int lh = getIntent().getIntExtra("lh", 0);
        int xCompareOne = getIntent().getIntExtra("compareOne", 0);
        int xCompareTwo = getIntent().getIntExtra("compareTwo", 0);
        isSmartOvulationPaper = getIntent().getBooleanExtra("isSmartTestPaper",
                false);
        if (isManual) {
            final LuaOvResultNew result = LuaOvScanner.getInstance(this).scanAuto(bitmap);

            // A separate AnimatorSet is created here because this listener must show the rescan
            // result, not the camera/album result; it has to exist before showAnimationNew runs.
            animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    ivLhBg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ivLhBg.setVisibility(View.INVISIBLE);
                    if (result.isSuccess()) {
                        setCalcCLineAndTLine(result.xLeft, result.xRight, result.xCompareOne, result.xCompareTwo, result.lh, bitmap, result.isSmartTestPaper());
                    } else {
                        tvLh.setTextSize(50);
                        ivLh.setText("请尝试重做");
                        tvLh.setText("检测失败");
                        showBuyOvulation();
                    }
                }
            });
            ivOvulationPreImg.setImageBitmap(bitmap);
            showAnimationNew();
        } else if (xLeft != 0 && xRight != 0) {
            setCalcCLineAndTLine(xLeft, xRight, xCompareOne, xCompareTwo, lh, bitmap, isSmartOvulationPaper);
        } else {
            tvLh.setTextSize(50);
            ivLh.setText("请尝试重做");
            tvLh.setText("检测失败");
            ivOvulationPreImg.setImageBitmap(bitmap);
            showBuyOvulation();
        }
    }

    /**
     * Sweep animation for the manual auto-capture path only; it stays null in other modes.
     */
    private AnimatorSet animatorSet;

    /**
     * The buy-strips row is shown only when the remote config has a test paper topic marked to
     * show.
     */
    private void showBuyOvulation() {
        TestPaperConfig testPaperTopic = CrazyApplication.getInstance().getCrazyConfig().getTestPaperTopic();
        if (testPaperTopic != null && testPaperTopic.isShow()) {
            llBuyOvulation.setVisibility(View.VISIBLE);
        } else {
            llBuyOvulation.setVisibility(View.GONE);
        }
    }

    /**
     * Same delayed right-and-back sweep as showAnimation, but driving animatorSet so that its end
     * listener shows the rescan result.
     */
    private void showAnimationNew() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int iaLayoutWidth = ivOvulationPreImg.getWidth();
                Log.d("@@", "iaLayoutWidth----" + ">xx" + iaLayoutWidth + "-" + animatorSet.isRunning());
                if (!animatorSet.isRunning()) {
                    animatorSet.playSequentially(ObjectAnimator.ofFloat(ivLhAnimate, "translationX", 0 - (iaLayoutWidth / 2), iaLayoutWidth - ivLhAnimate.getWidth() / 2).setDuration(750),
                            ObjectAnimator.ofFloat(ivLhAnimate, "translationX", iaLayoutWidth - ivLhAnimate.getWidth() / 2, 0 - (iaLayoutWidth / 2)).setDuration(750));
                    animatorSet.start();
                }
            }
        }, 1000);
    }

    /**
     * Shared success display for the auto-capture path. It renders the indicator at 225 x 50 dp
     * converted to pixels, stores the LH value, restarts the count-up and picks the alert and text
     * color by paper type.
     */
    private void setCalcCLineAndTLine(int xLeft, int xRight, int xCompareOne, int xCompareTwo, int lh, Bitmap mBitmap, boolean isSmartTestPaper) {
        Point mPoint = new Point();
        mPoint.x = xLeft;
        mPoint.y = xRight;

        Point mPointCompare = new Point();
        mPointCompare.x = xCompareOne;
        mPointCompare.y = xCompareTwo;

        mPickColorView = new OvulationIndicateView(OvulationPreviewActivity.this, mBitmap, mPoint, mPointCompare);
        // The render size is given in dp and converted by DensityUtil, unlike the fixed 640 x 128
        // px used after the camera/album sweep.
        renderPickColorViewToPreview(mPickColorView, DensityUtil.dip2px(context, 225), DensityUtil.dip2px(context, 50));
        lhValue = lh;
        showLhValue = ListUtils.getLhShowCount(lhValue,isSmartTestPaper);
        i = 0;
        handler.sendEmptyMessageDelayed(0, 25);
        ivLh.setText("黄色区域是否位置正确");

        if (isSmartTestPaper) {
            htvSmartAlert.setVisibility(View.VISIBLE);
            tvLh.setTextColor(getResources().getColor(R.color.smart_lh));
        } else {
            tvLh.setTextColor(getResources().getColor(R.color.normal_lh));
            htvSmartAlert.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isGestureBackEnable() {
        return false;
    }
}
