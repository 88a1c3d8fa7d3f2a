/*
 * Camera QR scanner screen that opens http links found in codes. onCreate sets up a transparent,
 * edge-to-edge status bar. It then builds the scanner at once if camera permission is held;
 * otherwise it requests permission and builds the scanner from onRequestPermissionsResult after a
 * grant. Camera scans arrive through onScannerCompletion, and codes decoded from a picked gallery
 * image arrive through onActivityResult. Both go to handleResult, where the isReading flag lets
 * only the first http result open a page until onResume clears it.
 */
package com.evnotra.babytracker.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.qrcode.QrCodeDecodeCallback;
import com.evnotra.babytracker.utils.qrcode.QrCodeDecoder;
import com.evnotra.babytracker.utils.qrcode.UriPathUtils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.StatusBarUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerOptions;
import com.mylhyl.zxing.scanner.ScannerView;

public class ScanQrCodeActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, OnScannerCompletionListener {

  /**
   * Matched in onRequestPermissionsResult, while REQUEST_IMAGE is matched in onActivityResult.
   */
  private static final int MY_PERMISSION_REQUEST_CAMERA = 0;
  private static final int REQUEST_IMAGE = 112;

  @BindView(R.id.fl_content) FrameLayout flContent;

  /**
   * Null until initQRCodeReaderView has run after the permission is granted, so the lifecycle
   * callbacks check it before use.
   */
  private ScannerView scannerView;

  /**
   * Set once a link has been handed to the web page and cleared on each onResume, so scanner
   * callbacks that keep arriving cannot open a second page.
   */
  private boolean isReading;

  private int fansCount;
  private int followCount;
  private int updatingsCount;
  private int tapeCount;
  private String shareUrl;
  private String qrCode;

  public static void launch(Context context, int fansCount, int followCount, int updatingsCount,
      int tapeCount, String shareUrl, String qrCode) {
    Intent intent = new Intent(context, ScanQrCodeActivity.class);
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
    setupStatusBar();

    // Without the permission, the overlay is not inflated here; it is built later from
    // onRequestPermissionsResult if the user grants access, and stays absent if access is denied.
    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        == PackageManager.PERMISSION_GRANTED) {
      initQRCodeReaderView();
    } else {
      requestCameraPermission();
    }

    Intent intent = getIntent();
    fansCount = intent.getIntExtra("fansCount", 0);
    followCount = intent.getIntExtra("followCount", 0);
    updatingsCount = intent.getIntExtra("updatingsCount", 0);
    tapeCount = intent.getIntExtra("tapeCount", 0);
    shareUrl = intent.getStringExtra("shareUrl");
    qrCode = intent.getStringExtra("qrCode");
  }

  @Override protected void onResume() {
    super.onResume();
    // Cleared so that after returning from the web page, the next scanned link can open again.
    isReading = false;
    if (scannerView != null) {
      scannerView.onResume();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    if (scannerView != null) {
      scannerView.onPause();
    }
  }

  private void requestCameraPermission() {
    // When a rationale should be shown, the request waits until the user taps OK on an indefinite
    // Snackbar; otherwise permission is requested right away.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
      ScanQrCodeActivity activity = this;
      Snackbar.make(flContent, "Camera access is required to display the camera preview.",
          Snackbar.LENGTH_INDEFINITE).setAction("OK", view -> {
        ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA },
            MY_PERMISSION_REQUEST_CAMERA);
      }).show();
    } else {
      Snackbar.make(flContent, "Permission is not available. Requesting camera permission.",
          Snackbar.LENGTH_SHORT).show();
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
          MY_PERMISSION_REQUEST_CAMERA);
    }
  }

  private void initQRCodeReaderView() {
    // Because attachToRoot is true, the returned view is flContent itself, and the findViewById
    // calls below search the inflated overlay inside it.
    View view = getLayoutInflater().inflate(R.layout.content_decoder, flContent, true);
    scannerView = (ScannerView) view.findViewById(R.id.scanner_view);

    // frame, line and tip text appearance of the scanner overlay; only QR codes are decoded
    ScannerOptions.Builder builder = new ScannerOptions.Builder();
    builder.setFrameSize(260, 260);
    builder.c(Color.parseColor("#FFBA2C"));
    builder.a((float) DisplayUtils.dpToPx(1.0F));
    builder.d(Color.parseColor("#FFBA2C"));
    builder.a(Color.parseColor("#FFBA2C"));
    builder.b(4);
    builder.a("请将取景框对准二维码");
    builder.e(Color.WHITE);
    builder.f(14);
    builder.g(DisplayUtils.dpToPx(10.0F));
    builder.b("QR_CODE");
    scannerView.setScannerOptions(builder.build());

    // Decoded camera results are delivered to onScannerCompletion of this activity.
    scannerView.setOnScannerCompletionListener(this);

    ScanQrCodeActivity activity = this;
    view.findViewById(R.id.tv_back).setOnClickListener(v -> finish());

    // Opens the system picker for any image; the choice comes back to onActivityResult with
    // REQUEST_IMAGE.
    view.findViewById(R.id.tv_right).setOnClickListener(v -> {
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.addCategory(Intent.CATEGORY_OPENABLE);
      intent.setType("image/*");
      activity.startActivityForResult(intent, REQUEST_IMAGE);
    });

    // Reopens the user's own QR card with the values received in the launch intent.
    view.findViewById(R.id.tv_qr_code).setOnClickListener(v -> {
      QrCodeActivity.launch(activity, activity.fansCount, activity.followCount,
          activity.updatingsCount, activity.tapeCount, activity.shareUrl, activity.qrCode);
    });

    ((CheckBox) view.findViewById(R.id.cb_torch)).setOnCheckedChangeListener(
        (buttonView, isChecked) -> scannerView.toggleLight(isChecked));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case MY_PERMISSION_REQUEST_CAMERA:
        // Only one permission is requested, so exactly one grant result is expected; an empty
        // array counts as denied.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Snackbar.make(flContent, "Camera permission was granted.", Snackbar.LENGTH_SHORT).show();
          initQRCodeReaderView();
        } else {
          Snackbar.make(flContent, "Camera permission request was denied.", Snackbar.LENGTH_SHORT)
              .show();
        }
        break;
    }
  }

  private void handleResult(String text) {
    // Only text that starts with http opens a page. Text beginning "https" passes, while plain
    // text such as "hello" is ignored without feedback. The flag is checked and set together, so
    // repeated callbacks for the same code open only one page.
    if (text.startsWith("http") && !isReading) {
      isReading = true;
      WebViewFragment.launch(this, text);
    }
  }

  private void setupStatusBar() {
    // Status bar colour and the system bar background flag need API 21; older versions keep the
    // default bar.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
    Window window = getWindow();
    View decor = window.getDecorView();
    // On API 23 and above, LIGHT_STATUS_BAR is added so that status icons draw dark on the
    // transparent bar; below that, only the layout flags are set, letting content extend under the
    // bar.
    int status_text_color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    StatusBarUtils.setLightStatusBar(this, false);
    window.getDecorView().setSystemUiVisibility(0);
    // This call replaces the flags that were cleared just above, so the flags in effect are the
    // ones computed in status_text_color.
    decor.setSystemUiVisibility(status_text_color);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.TRANSPARENT);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only REQUEST_IMAGE results that carry data are handled; resultCode is not examined.
    if (requestCode == REQUEST_IMAGE && data != null) {
      Uri uri = data.getData();

      ContentResolver cr = getContentResolver();
      try {
        Bitmap currentImg = MediaStore.Images.Media.getBitmap(cr, uri);

        // QrCodeDecoder reads the image from a file path resolved from the content Uri. On
        // success, the text goes through handleResult; on failure, a toast is shown.
        String path = UriPathUtils.getPath(ScanQrCodeActivity.this, uri);
        QrCodeDecoder.decode(path, new QrCodeDecodeCallback() {
          @Override public void onDecodeSuccess(Bitmap bitmap, String text) {
            handleResult(text);
          }

          @Override public void onDecodeFailed() {
            ToastUtils.showToast("解析二维码失败");
          }
        });

        if (currentImg != null) {
          currentImg.recycle();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Called by ScannerView for each decoded code; parsedResult and barcode are not used.
   */
  @Override public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
    handleResult(rawResult.getText());
  }

  /**
   * This layout must contain fl_content, which hosts the scanner overlay and anchors every
   * Snackbar.
   */
  @Override protected int getLayoutResouce() {
    return R.layout.activity_scan_qr_code;
  }
}
