/*
 * Shows a screenshot as a thumbnail that slides in over the current activity, opens it enlarged
 * over a blurred copy of itself when tapped, and offers a row of share and feedback buttons. The
 * constructor inflates the layout, binds views, decodes the thumbnail and queues background work;
 * show() must then be called to attach the overlay. Image decoding, blurring, and composing the
 * share picture run on RxJava background schedulers, and view updates return to the main thread.
 * The imagePath file is read again for every preview, background, share image and upload.
 */
package com.evnotra.babytracker.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.ui.dialog.BBSBottomActionDialogFragment.ActionItem;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.AnimationEndListener;
import com.evnotra.babytracker.utils.BlurUtils;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;

public class ScreenShotShareWidget implements View.OnClickListener {
  private Activity activity;
  private String imagePath;
  private View rootView;
  /**
   * Set only when the 70dp thumbnail decodes; show() refuses to attach the overlay without it.
   */
  private boolean hasSmallBitmap = false;
  @BindView(R.id.iv_big)
  ImageView ivBig;
  @BindView(R.id.ll_share_box)
  LinearLayout llShareBox;
  @BindView(R.id.ll_big)
  LinearLayout llBig;
  @BindView(R.id.iv_small)
  ImageView ivSmall;
  @BindView(R.id.ll_small)
  CardView llSmall;

  /**
   * The timer starts in init(), so it counts from construction rather than from show().
   */
  private static int autoHideDelayMillis = 3000;

  @SuppressLint("InflateParams")
  public ScreenShotShareWidget(Activity activity, String imagePath) {
    this.activity = activity;
    this.imagePath = imagePath;
    rootView = LayoutInflater.from(this.activity).inflate(R.layout.l_screen_shot_share, null, false);
    ButterKnife.bind(this, rootView);

    init();
  }

  private void init() {
    Bitmap bitmap = loadSmallBitmap();
    if (bitmap != null) {
      ivSmall.setImageBitmap(bitmap);
      hasSmallBitmap = true;
    }

    // After the delay the thumbnail slides away only if it is still visible, so a tap that already
    // hid it is left alone.
    ivSmall.postDelayed(() -> {
      if (llSmall.getVisibility() == View.VISIBLE) {
        hideSmallPreview();
      }
    }, autoHideDelayMillis);

    // init share box
    llShareBox.addView(createShareButton(new ActionItem(R.drawable.ic_bbs_buttom_postfeba, "意见反馈")));
    llShareBox.addView(createShareButton(new ActionItem(R.drawable.ic_bbs_buttom_wechat, "微信好友")));
    llShareBox.addView(createShareButton(new ActionItem(R.drawable.ic_bbs_buttom_moments, "朋友圈")));
    llShareBox.addView(createShareButton(new ActionItem(R.drawable.ic_bbs_buttom_weibo, "新浪微博")));
    llShareBox.addView(createShareButton(new ActionItem(R.drawable.ic_bbs_buttom_qq, "QQ好友")));
    llShareBox.addView(createShareButton(new ActionItem(R.drawable.ic_bbs_buttom_qzone, "QQ空间")));
    llShareBox.addView(createShareButton(new ActionItem(R.drawable.ic_bbs_buttom_more, "更多")));

    loadBackground();

    // The full-screen overlay takes clicks on its background itself, so they do not reach views
    // underneath it.
    llBig.setOnClickListener(ScreenShotShareWidget::ignoreClick);
  }

  private void hideSmallPreview() {
    // The offsets are in pixels: the card moves from y=1 to y=0 over 300ms and is set to GONE when
    // the animation ends.
    TranslateAnimation animation = new TranslateAnimation(0, 0, 1, 0);
    animation.setDuration(300L);
    animation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        llSmall.setVisibility(View.GONE);
      }
    });
    llSmall.startAnimation(animation);
  }

  private void loadBackground() {
    Single.create(this::emitBlurredBackground)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::applyBackground);
  }

  /**
   * Always emits a drawable and never calls onError, so the subscriber in loadBackground needs no
   * error handler.
   */
  private void emitBlurredBackground(SingleEmitter<Drawable> emitter) throws Exception {
    Bitmap bitmap = ImageUtils.decodeFile(imagePath);
    Bitmap newBitmap = null;

    if (bitmap != null) {
      try {
        newBitmap = BlurUtils.blur(activity, bitmap, 10f);
        // The source bitmap is recycled only when the blur returned a different bitmap, so a
        // bitmap that is still in use is never freed.
        if (bitmap != newBitmap) {
          bitmap.recycle();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // When decoding or blurring fails, a translucent black color fills the background instead.
    Drawable drawable = newBitmap == null ?
        new PaintDrawable(ContextCompat.getColor(activity, R.color.p75_trans_black)) :
        new BitmapDrawable(activity.getResources(), newBitmap);
    emitter.onSuccess(drawable);
  }

  private void applyBackground(Drawable drawable) throws Exception {
    ViewCompat.setBackground(llBig, drawable);
  }

  /**
   * Decodes a 70dp square crop for the thumbnail; at density 3 that is 210x210 px.
   */
  private Bitmap loadSmallBitmap() {
    return ImageUtils.decodeCropped(imagePath, DisplayUtils.dpToPx(70), DisplayUtils.dpToPx(70));
  }

  public void show() {
    if (hasSmallBitmap) {
      activity.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      showSmallPreview();
    } else {
      Log.e("ScreenShotShareWidget", "bitmap not exists!!!!");
    }
  }

  private void showSmallPreview() {
    // Slides the card from x=0 to x=1 px; the card becomes VISIBLE only when the 300ms animation
    // ends.
    TranslateAnimation animation = new TranslateAnimation(0, 1, 0, 0);
    animation.setDuration(300L);
    animation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        llSmall.setVisibility(View.VISIBLE);
      }
    });
    llSmall.startAnimation(animation);
  }

  private void emitFullWidthBitmap(SingleEmitter<Bitmap> emitter) throws Exception {
    Bitmap bitmap = loadFullWidthBitmap();
    emitter.onSuccess(bitmap);
  }

  @OnClick
  void doClickSmall() {
    // Decoding runs on the io scheduler; the thumbnail is hidden and its bitmap freed at
    // subscription, before the large image arrives, so it cannot be shown again.
    Single.create(this::emitFullWidthBitmap)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<Bitmap>() {
          @Override
          public void onSubscribe(Disposable d) {
            doOnSubscribe();
          }

          @Override
          public void onSuccess(Bitmap bitmap) {
            showBigBitmap(bitmap);
          }

          @Override
          public void onError(Throwable e) {
            doOnError(e);
          }

          private void doOnError(Throwable e) {
            // Any decode failure ends here; a null bitmap from the decoder passed to onSuccess
            // would go to RxJava's error path instead.
            ToastUtils.showToast("图片不存在或已损坏!请再试一次!");
          }

          // 显示大图
          public void showBigBitmap(Bitmap bitmap) {
            ivBig.setImageBitmap(bitmap);
            llBig.setVisibility(View.VISIBLE);
          }

          private void doOnSubscribe() {
            llSmall.setVisibility(View.GONE);
            // Detaches the thumbnail drawable and then recycles its bitmap, so the view never
            // draws a recycled bitmap.
            clearImageView(ivSmall);
          }
        });
  }

  private Bitmap loadFullWidthBitmap() {
    // Leaves 220dp of the screen for the other controls; a 1920 px screen at density 3 gives 1920
    // - 660 = 1260 px.
    int height = DisplayUtils.getScreenHeight() - DisplayUtils.dpToPx(220);
    return ImageUtils.decodeToHeight(imagePath, height);
  }

  private void clearImageView(ImageView imageView) {
    Drawable drawable = imageView.getDrawable();
    imageView.setImageDrawable(null);
    recycleDrawable(drawable);
  }

  private void recycleDrawable(@Nullable Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
  }

  @OnClick
  void doCancel() {
    llBig.setVisibility(View.GONE);
  }

  @Nullable
  private View createShareButton(@Nullable ActionItem item) {
    Button button = null;
    if (item != null) {
      button = new Button(activity);
      button.setText(item.label);
      button.setTextSize(11);
      button.setTextColor(Color.parseColor("#333333"));
      button.setGravity(Gravity.CENTER_HORIZONTAL);
      button.setCompoundDrawablePadding(DisplayUtils.dpToPx(4));
      button.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
      button.setBackgroundResource(0);
      // onClick reads this ActionItem back to choose the action by its label.
      button.setTag(item); // 使用TAG来保留数据
      button.setOnClickListener(this);
      button.setPadding(0, 0, 0, 0);
    }
    return button;
  }

  @Override
  public void onClick(View view) {
    ActionItem item = (ActionItem) view.getTag();
    // The cases match the labels built in init() string for string; a renamed label falls through
    // to the default toast.
    switch (item.label) {
      case "意见反馈":
        uploadScreenshot();
        break;
      case "微信好友":
        shareToPlatform(Wechat.NAME);
        break;
      case "朋友圈":
        shareToPlatform(WechatMoments.NAME);
        break;
      case "新浪微博":
        shareToPlatform(SinaWeibo.NAME);
        break;
      case "QQ好友":
        shareToPlatform(QQ.NAME);
        break;
      case "QQ空间":
        shareToPlatform(QZone.NAME);
        break;
      case "更多":
        String path = getShareImagePath();
        // The "more" action composes and saves the share image on the calling thread, unlike the
        // platform shares.
        ShareUtils.shareContent(view.getContext(), new File(path), "", "");
        break;
      default:
        ToastUtils.showToast("没有响应的事件处理代码!");
        break;
    }

    // The large preview closes after every button, including the default case.
    llBig.setVisibility(View.GONE);
  }

  private void uploadScreenshot() {
    // Uploads the original screenshot, not the composed share image.
    ApiFactory.uploadImage(activity, new File(imagePath), "yunji")
        .subscribe(new ToastErrorListener() {
          @Override
          public void onNext(Object o) {
            onUploaded((UploadFile) o);
          }

          // 上传成功
          public void onUploaded(UploadFile data) {
            super.onNext(data);
            // The uploaded file's URL goes to the feedback page as a one-item list.
            WebViewFragment.launch(activity, ServerUrls.feedbackUrl, "", Collections.singletonList(data.getUrl()));
          }
        });
  }

  private void shareToPlatform(String platform) {

    // Composing and saving the image, then sharing, runs on the computation scheduler; the result
    // is not observed.
    Completable.fromAction(() -> {

      // 获取分享用的图片
      String path = getShareImagePath();
      ShareUtils.shareToPlatformFull(activity, platform, "", "", "", "", path, "");

    }).subscribeOn(Schedulers.computation()).subscribe();

  }

  @NonNull
  private String getShareImagePath() {
    // 获取分享用的图片
    Bitmap shareBitmap = composeShareImage();

    // Falls back to the original screenshot when composing fails, saving fails, or the saved file
    // is empty.
    String share_img_path = imagePath;

    if (shareBitmap != null) {
      // Every share writes to the same file name, so each call overwrites the previous image.
      File file = new File(activity.getExternalFilesDir("form"), "shareImg.jpg");
      if (FileUtils2.saveBitmap(shareBitmap, file) && file.length() > 0) {
        share_img_path = file.getAbsolutePath();
      }
    }
    return share_img_path;
  }

  @Nullable
  private Bitmap composeShareImage() {

    Bitmap qrBitmap = loadQrCodeBitmap();
    int screenWidth = DisplayUtils.getScreenWidth();
    Bitmap shareBitmap = ImageUtils.decodeToWidth(imagePath, screenWidth);
    if (qrBitmap != null && shareBitmap != null) {
      int shareImageFooterHeight = DisplayUtils.dpToPx(105);
      // The canvas is the screen width and the screenshot height plus a 105dp footer; at 1080 px
      // wide, density 3 and a 1920 px scaled screenshot it is 1080x2235.
      Bitmap bitmap = Bitmap.createBitmap(screenWidth, shareBitmap.getHeight() + shareImageFooterHeight, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawColor(Color.parseColor("#EFEFF4"));
      canvas.drawBitmap(shareBitmap, 0, 0, null);
      // Centers the QR code in the footer with integer division; a 300 px code gives
      // x=(1080-300)/2=390 and y=1920+(315-300)/2=1927.
      canvas.drawBitmap(qrBitmap,
          (screenWidth - qrBitmap.getWidth()) / 2,
          shareBitmap.getHeight() + (shareImageFooterHeight - qrBitmap.getHeight()) / 2,
          null);
      return bitmap;
    }
    return null;
  }

  @Nullable
  private Bitmap loadQrCodeBitmap() {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_img_share_qrcode, options);
    int screenWidth = DisplayUtils.getScreenWidth();
    // The target width is the smaller of the QR bitmap's width and the screen width, so the code
    // is shrunk only when it is wider than the screen.
    return bitmap != null ? ImageUtils.scaleToWidth(bitmap, Math.min(bitmap.getWidth(), screenWidth), true) : null;
  }

  private static void ignoreClick(View v) {
    // ignore click event.
  }
}
