/*
 * Lets the user pick a photo of an ovulation test strip from the gallery, shows it in a touch
 * image view, and crops a horizontal band from a screenshot of the window to pass on for preview.
 * onCreate launches the system picker at once. onActivityResult works out the capture time,
 * decodes a downsampled bitmap and adds the view to the frame layout. The crop button hides the
 * view's cover, screenshots the decor view, cuts the band, scales it and sends its bytes with the
 * time to OvulationPreviewActivity. mTouchImg exists only after a successful pick, and the cancle
 * flag decides whether a non-OK picker result closes the activity.
 */
package com.evnotra.crazy.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.BitmapUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.views.OvulationTouchImageView;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OvulationAlbumActivity extends BaseFragmentActivity implements
        OnClickListener {
    /**
     * 定义标志位
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTO_PICKED_WITH_DATA = 3021;// 图库
    public static final int CAMERA_WITH_DATA = 3023;// 照相机
    public static final int PHOTO_ALBUM_DATA = 3022;// 相册
    public static final String IMAGE_UNSPECIFIED = "image/*";

    ImageView srcPic;

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;

    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    Button sure;
    ImageButton btn_back;
    TextView  tv_title;

    Bitmap bitmap;
    /**
     * Set to true just before the picker is launched and cleared on a successful pick; a non-OK
     * result while it is true finishes the activity.
     */
    private boolean cancle = false;
    /**
     * Capture time as produced by DateUtil.toTimestamp; a value of 0 or less means none was passed
     * in, so onActivityResult derives one.
     */
    private int time;
    private boolean isTestKit=false;

    OvulationTouchImageView mTouchImg;
    FrameLayout mFrameLayout;

    DisplayMetrics dm;

    private static final String TAG = "11";
    /**
     * Both bar heights are recomputed by getBarHeight before every crop and feed the band offset
     * in getBitmap.
     */
    int statusBarHeight = 0;
    int titleBarHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ovulation_album);
        if (getIntent() != null && getIntent().getExtras() != null) {
            isTestKit = getIntent().getExtras().getBoolean(
                    "isTestKit", false);
        }

        // A time passed in by the caller takes priority over the photo's EXIF date.
        if (getIntent() != null && getIntent().getExtras() != null) {
            time = getIntent().getExtras().getInt("ovulationPicTime", 0);
        }

        // Screen size in pixels, used by getBitmap to place and size the crop band.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mFrameLayout = (FrameLayout) findViewById(R.id.ov_touch_imageview);
        sure = (Button) findViewById(R.id.btn_title_right);
        sure.setVisibility(View.VISIBLE);
        sure.setText("裁剪");
        sure.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("疯狂造人·排卵试纸");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        setTopBar();
        // The picker is started straight from onCreate, so this screen is first seen behind the
        // chooser.
        getImageFromAlbum();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restores the cover that getBitmap turns off for the screenshot; mTouchImg is still null
        // until an image has been picked.
        if (mTouchImg != null) {
            mTouchImg.setShowCover(true);
            mTouchImg.invalidate();
        }
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void initUI() {

    }

    /**
     * 从图库获取图片
     */
    protected void getImageFromAlbum() {
        cancle = true;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(intent, PHOTO_ALBUM_DATA);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case PHOTO_ALBUM_DATA: {
                    cancle = false;
                    // The result intent's data is the content Uri of the chosen image, used both
                    // for the file path and for decoding.
                    Uri originalUri = intent.getData();
                    try {
                        String[] proj = {MediaStore.Images.Media.DATA};

                        // 好像是android多媒体数据库的封装接口，具体的看Android文档
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        // 获得用户选择的图片的索引值
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        String path = cursor.getString(column_index);
                        // EXIF stores its date as "yyyy:MM:dd HH:mm:ss"; if the tag is missing,
                        // parse throws and the catch block supplies the time instead.
                        ExifInterface exifInterface = new ExifInterface(path);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                        String DATETIME = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                        Date dateTime = sdf.parse(DATETIME);
                        String timestamp = DateUtil.formatMillis(dateTime.getTime(), "yyyyMMddHHmmss");
                        // The 14-digit string is sliced by position: characters 0–4 are the year,
                        // 4–6 the month, 6–8 the day, 8–10 the hour, 10–12 the minute and 12–14
                        // the second, with 0 as the last DateTime field.
                        if (time <= 0) {
                            time = DateUtil.toTimestamp(new DateTime(Integer.parseInt(timestamp.substring(0, 4)),
                                    Integer.parseInt(timestamp.substring(4, 6)),
                                    Integer.parseInt(timestamp.substring(6, 8)),
                                    Integer.parseInt(timestamp.substring(8, 10)),
                                    Integer.parseInt(timestamp.substring(10, 12)),
                                    Integer.parseInt(timestamp.substring(12, 14)),
                                    0));
                        }
                        LogUtil.log("ovulation", "OvulationAlbumActivity.time.0--->" + time);
                    } catch (Exception e) {
                        // Any failure here, such as no path, no EXIF date or a parse error, falls
                        // back to the current time, but only when no time was passed in.
                        if (time <= 0) {
                            time = DateUtil.toTimestamp(DateUtil.now());
                        }
                        e.printStackTrace();
                    }
                    // getBitmapFromUri returns null if decoding fails, and that value is passed to
                    // the view unchanged.
                    mTouchImg = new OvulationTouchImageView(OvulationAlbumActivity.this, getBitmapFromUri(originalUri));

                    mFrameLayout.addView(mTouchImg);
                    break;
                }
                default:
                    break;
            }

        } else if (cancle) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_title_right:
                Bitmap bitmap = getBitmap();
                if (bitmap != null) {
                    // The cropped band is scaled by BitmapUtil.scale with 640 and 128 before it is
                    // encoded to bytes for the intent extra.
                    Bitmap subBitmap = BitmapUtil.scale(bitmap, 640, 128,
                            false);
                    byte[] bytes = BitmapUtil.toByteArray(subBitmap);
                    Intent intent = new Intent(this,
                            OvulationPreviewActivity.class);
                    if(isTestKit) {
                        intent.putExtra("isTestKit", isTestKit);
                    }
                    intent.putExtra("ovulationPic", bytes);
                    intent.putExtra("ovulationPicTime", time);
                    intent.putExtra("flag", Constant.INTENT_FLAG_ALBUM);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Adds this activity to the application's taskActivitys collection, and the
                    // activity is not finished here.
                    CrazyApplication.getInstance().taskActivitys.add(this);
                } else {
                    showToast("图片获取失败!");
                }
                break;
            default:
                break;
        }
    }

    private Bitmap getBitmap() {
        // Bar heights must be fresh before the band offset below is computed.
        getBarHeight();
        // The cover is turned off first so the drawing-cache screenshot leaves it out; onResume
        // turns it back on.
        mTouchImg.setShowCover(false);
        mTouchImg.invalidate();
        Bitmap screenCut = takeScreenShot();
        if (screenCut != null) {
            // The band's top is half the height left after the two bars, minus 20dp, and its
            // height is one ninth of the screenshot. For example, with heightPixels 1920, a status
            // bar of 72, no title bar and 20dp at 60px: (1920 − 72) / 2 − 60 = 864, and a
            // 1920px-high screenshot gives a band 213px high.
            return Bitmap.createBitmap(screenCut, 0,
                    (dm.heightPixels - titleBarHeight - statusBarHeight) / 2 - DensityUtil.dip2px(this, 20), dm.widthPixels,
                    screenCut.getHeight() / 9);
        }
        return null;
    }

    // 获取状态栏和标题栏的高度
    private void getBarHeight() {
        Rect rectangle = new Rect();
        Window window = getWindow();
        // The visible frame's top is the status bar's bottom edge; the content view's top minus
        // that value is the title bar height, which is 0 when there is no title bar.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        statusBarHeight = rectangle.top;
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        titleBarHeight = contentViewTop - statusBarHeight;

        Log.v(TAG, "statusBarHeight = " + statusBarHeight + ", titleBarHeight = " + titleBarHeight);
    }

    // 获取当前屏幕的截图
    private Bitmap takeScreenShot() {
        // View是你需要截图的View
        View view = this.getWindow().getDecorView();
        // The cache of the decor view covers the whole window, so the crop offsets in getBitmap
        // are measured in window coordinates.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        return bitmap;
    }

    /**
     * 根据Uri得到Bitmap
     *
     * @param uri
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            ContentResolver cr = this.getContentResolver();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Two passes are needed: the first reads only the bounds so BitmapUtil can pick a
            // sample size, and the second decodes at that size. The stream is opened again for
            // each pass because the first one consumes it.
            options.inJustDecodeBounds = true;
            //先通过inJustDecodeBounds获取图片实际大小，计算IsInSamPleSize，通过计算Bitmap大小来防止OOM
            BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, -1, 1382400);
            options.inJustDecodeBounds = false;
            // If anything throws, the exception is printed and null is returned.
            bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri), null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
