/*
 * Shows the signed-in user's QR card (avatar, name, a line of counts and the QR image) and shares
 * it to social platforms. launch packs four counts plus a share URL and a QR image URL into intent
 * extras, and initUI reads them back and fills the views bound by QrCodeActivity_ViewBinding.
 * Clicks go through onClick. The scan icon forwards all six values to ScanQrCodeActivity, while
 * the share buttons call doShare, which prepares images on a worker thread and posts the
 * ShareUtils call back to the UI thread.
 */
package com.evnotra.babytracker.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.main.adapter.MineSpaceAdapter;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.ShareUtils;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.view.CircleImageView;

import java.io.File;
import java.util.concurrent.Executors;

public class QrCodeActivity extends BaseActivity {

  /**
   * Share targets passed to doShare; the values only need to be distinct because they are matched
   * in its switch.
   */
  private static final int SHARE_WECHAT = 0;
  private static final int SHARE_MOMENTS = 1;
  private static final int SHARE_SINA = 2;
  private static final int SHARE_QQ = 3;
  private static final int SHARE_QZONE = 4;
  @BindView(R.id.iv_right) ImageView ivRight;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.civ_avatar) CircleImageView civAvatar;
  @BindView(R.id.tv_infos) TextView tvInfos;
  @BindView(R.id.tv_user_name) TextView tvUserName;
  @BindView(R.id.iv_qr_code) ImageView ivQrCode;
  @BindView(R.id.ll_qr_code) LinearLayout llQrCode;

  /**
   * Copied from the intent in initUI so that the scan button can pass the same values on to
   * ScanQrCodeActivity unchanged.
   */
  private int fansCount;
  private int followCount;
  private int updatingsCount;
  private int tapeCount;
  private String shareUrl;
  private String qrCode;

  /**
   * The extra keys here must match those read in initUI. A context that is not an Activity has no
   * task to join, so FLAG_ACTIVITY_NEW_TASK is added only in that case.
   */
  public static void launch(Context context, int fansCount, int followCount, int updatingsCount,
      int tapeCount, String shareUrl, String qrCode) {
    Intent intent = new Intent(context, QrCodeActivity.class);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra("fansCount", fansCount);
    intent.putExtra("followCount", followCount);
    intent.putExtra("updatingsCount", updatingsCount);
    intent.putExtra("tapeCount", tapeCount);
    intent.putExtra("shareUrl", shareUrl);
    intent.putExtra("qrCode", qrCode);
    context.startActivity(intent);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initUI uses the @BindView fields directly, so they must already be bound when it runs.
    initUI();
  }

  @SuppressLint("SetTextI18n") private void initUI() {
    ivRight.setVisibility(View.VISIBLE);
    ivRight.setImageResource(R.drawable.ic_scan_qr_code);
    tvTitle.setText("我的二维码");
    ImageLoader.with(civAvatar).load(PreferenceStore.getAvatarUrl()).into(civAvatar);
    tvUserName.setText(PreferenceStore.getUsername());

    Intent intent = getIntent();
    // Missing extras default to 0 for the counts and to null for shareUrl and qrCode.
    fansCount = intent.getIntExtra("fansCount", 0);
    followCount = intent.getIntExtra("followCount", 0);
    updatingsCount = intent.getIntExtra("updatingsCount", 0);
    tapeCount = intent.getIntExtra("tapeCount", 0);
    shareUrl = intent.getStringExtra("shareUrl");
    qrCode = intent.getStringExtra("qrCode");

    ImageLoader.with(ivQrCode).load(qrCode).into(ivQrCode);

    // Example: counts 12, 3, 40 and 5 produce "12粉丝 · 3关注 · 40动态 · 5录音".
    tvInfos.setText(
        fansCount + "粉丝 · " + followCount + "关注 · " + updatingsCount + "动态 · " + tapeCount
            + "录音");
  }

  @OnClick({
      R.id.iv_right, R.id.tv_back, R.id.tv_wechat, R.id.tv_moments, R.id.tv_sina, R.id.tv_qq,
      R.id.tv_qzone
  }) public void onClick(View view) {
    // Each share branch also logs an analytics event; Sina, QQ and QZone use the same label, so
    // tracking does not tell them apart.
    switch (view.getId()) {
      case R.id.tv_back:
        finish();
        break;
      case R.id.iv_right:
        // Passes all six values on so that the scan screen's QR button can reopen this card with
        // the same data.
        ScanQrCodeActivity.launch(this, fansCount, followCount, updatingsCount, tapeCount, shareUrl,
            qrCode);
        EventTracker.trackEvent("个人", "个人", "扫一扫");
        break;
      case R.id.tv_wechat:
        doShare(SHARE_WECHAT);
        EventTracker.trackEvent("个人", "个人", "二维码名片分享微信好友");
        break;
      case R.id.tv_moments:
        doShare(SHARE_MOMENTS);
        EventTracker.trackEvent("个人", "个人", "二维码名片分享朋友圈");
        break;
      case R.id.tv_sina:
        doShare(SHARE_SINA);
        EventTracker.trackEvent("个人", "个人", "二维码名片分享其他渠道");
        break;
      case R.id.tv_qq:
        doShare(SHARE_QQ);
        EventTracker.trackEvent("个人", "个人", "二维码名片分享其他渠道");
        break;
      case R.id.tv_qzone:
        doShare(SHARE_QZONE);
        EventTracker.trackEvent("个人", "个人", "二维码名片分享其他渠道");
        break;
    }
  }

  /**
   * The title is built on the calling thread from the stored username. A new single-thread
   * executor runs the image preparation off the UI thread, and each branch posts the actual share
   * call back with runOnUiThread. The captured activity reference supplies the context and fields
   * inside the nested lambdas.
   */
  private void doShare(int shareType) {
    String title = PreferenceStore.getUsername() + "邀请你加入";
    QrCodeActivity activity = this;
    Executors.newSingleThreadExecutor().submit(() -> {
      switch (shareType) {
        case SHARE_WECHAT:
          // Uses a saved header screenshot path from MineSpaceAdapter; when it is null, the fixed
          // remote image URL below becomes the thumbnail instead.
          String imagePath = MineSpaceAdapter.getHeaderViewShot();
          runOnUiThread(() -> {
            // The mini-program page path carries the current uid as a query parameter, so uid 42
            // gives pages/home/home?uid=42.
            String sharePath = "pages/home/home?uid=" + PreferenceStore.getUid();
            String description = "孕迹暖暖App，注册即享孕育大礼包";
            String thumbPath = imagePath != null ? imagePath
                : "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg";
            ShareUtils.shareToWechatMiniProgram(title, description, thumbPath,
                activity.shareUrl, sharePath, null);
          });
          break;
        case SHARE_MOMENTS:
          // Moments shares text with a fixed remote image rather than a screenshot, so this branch
          // captures nothing on the worker thread.
          String wechatMoments = WechatMoments.NAME;
          String text = title;
          String url = shareUrl;
          String imageUrl =
              "http://img.example/sys/2017/09/27/27479c7e7b7ea60c737b2c637a55d8ac695934.jpg";
          String comment = "孕迹暖暖App，注册即享孕育大礼包";
          runOnUiThread(
              () -> ShareUtils.shareToPlatform(activity, wechatMoments, text, url, imageUrl,
                  comment));
          break;
        case SHARE_SINA:
          // Sina, QQ and QZone share only the rendered QR card image. Title, text, url, site and
          // tid are all empty strings, and the screenshot path goes in as thumb, which is null if
          // the card view is unbound.
          String pathSina = getQrCodeShot();
          runOnUiThread(() -> {
            String sinaWeibo = SinaWeibo.NAME;
            String title1 = "";
            String text1 = "";
            String url1 = "";
            String site = "";
            String thumb = pathSina;
            String tid = "";
            ShareUtils.shareToPlatformFull(activity, sinaWeibo, title1, text1, url1, site, thumb,
                tid);
          });
          break;
        case SHARE_QQ:
          String pathQQ = getQrCodeShot();
          runOnUiThread(() -> {
            String qq = QQ.NAME;
            String title1 = "";
            String text1 = "";
            String url1 = "";
            String site = "";
            String thumb = pathQQ;
            String tid = "";
            ShareUtils.shareToPlatformFull(activity, qq, title1, text1, url1, site, thumb, tid);
          });
          break;
        case SHARE_QZONE:
          String pathQZone = getQrCodeShot();
          runOnUiThread(() -> {
            String qzone = QZone.NAME;
            String title1 = "";
            String text1 = "";
            String url1 = "";
            String site = "";
            String thumb = pathQZone;
            String tid = "";
            ShareUtils.shareToPlatformFull(activity, qzone, title1, text1, url1, site, thumb, tid);
          });
          break;
      }
    });
  }

  /**
   * Draws the llQrCode layout into an ARGB_8888 bitmap at its current size and saves it as
   * forum_qr_code.png in the public Pictures directory. Every share reuses that file name. Returns
   * null when the view is unbound and the absolute path otherwise. The layout must have a nonzero
   * width and height, because Bitmap.createBitmap throws for zero dimensions.
   */
  private String getQrCodeShot() {
    if (llQrCode == null) return null;
    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    File shotPath = new File(path, "forum_qr_code.png");
    Bitmap bitmap =
        Bitmap.createBitmap(llQrCode.getWidth(), llQrCode.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    // draw paints the view and all its children, so the image includes the avatar, name, counts
    // and QR image as they are currently shown.
    llQrCode.draw(canvas);
    FileUtils2.saveBitmap(bitmap, shotPath);
    return shotPath.getAbsolutePath();
  }

  /**
   * Layout resource handed to BaseActivity; it must contain every id that
   * QrCodeActivity_ViewBinding looks up.
   */
  @Override protected int getLayoutResouce() {
    return R.layout.activity_qr_code;
  }
}
