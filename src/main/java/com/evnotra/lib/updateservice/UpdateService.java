/*
 * Downloads an APK from a URL passed in the starting intent, shows progress in an ongoing custom
 * notification, and on success opens the system installer. onHandleIntent runs on the
 * IntentService worker thread: it checks storage and the URL, posts the notification and streams
 * the file to update.apk. The worker never touches the UI itself. It posts messages to a Handler:
 * what 0 carries a progress percent, 1 means finished, and 2 carries error text. The notification,
 * nm and apkFile fields are shared between the two threads and must be set before any message 0 or
 * 1 is sent.
 */
package com.evnotra.lib.updateservice;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends IntentService {

    private final int defaultState = 0x1;
    private Notification notification;
    private NotificationManager nm;
    /**
     * Last percent posted to the handler; the download loop raises it by exactly one per post.
     */
    private int lastRate = 0;
    private long currentSize = 0;
    private File apkFile;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The Integer comes from downloadApk; the bar's maximum is fixed at 100.
                    int rate = (Integer) msg.obj;
                    notification.contentView.setTextViewText(R.id.tvProgress, rate + "%");
                    notification.contentView.setProgressBar(R.id.pbProgress, 100, rate, false);
                    // Every post uses the same id, so each update replaces the one entry instead
                    // of adding another.
                    nm.notify(9527, notification);
                    break;
                case 1:
                    notification.contentView.setTextViewText(R.id.tvProgress, UpdateService.this.getString(R.string.download_complete_tip_to_install));
                    notification.contentView.setProgressBar(R.id.pbProgress, 100, 100, false);
                    nm.cancel(9527);
                    installApk();
                    Toast.makeText(UpdateService.this, R.string.download_complete, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Several failure paths send message 2 with no obj, so errStr can be null and
                    // then falls back to the bad-network text.
                    String errStr = (String) msg.obj;

                    if (TextUtils.isEmpty(errStr)) {
                        errStr = UpdateService.this.getString(R.string.error_bad_network);
                    }
                    String info = errStr + "," + UpdateService.this.getString(R.string.download_faild);
                    // 下载开始前出错时通知尚未创建
                    if (notification != null) {
                        notification.contentView.setTextViewText(R.id.tvProgress, UpdateService.this.getString(R.string.download_faild));
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;// 当用户点击后，在通知栏移掉此条通知。
                        nm.notify(9527, notification);
                    }
                    Toast.makeText(UpdateService.this, info, Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Only queues the work; the extra keys must match the ones onHandleIntent reads.
     */
    public static void launch(Context context, int appSmallIcon, String downloadUrl) {
        {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("APP_SMALL_ICON", appSmallIcon);

            context.startService(intent);
        }
    }

    private void installApk() {
        startActivity(createInstallIntent());
    }

    /**
     * 创建安装意图
     *
     * @return 安装已下载apk的Intent
     */
    private Intent createInstallIntent() {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        // android 7.0 及以上对Uri做了限制,以前获得的uri是 file:///...,而现在要求是content://,这样就需要provider来实现了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must equal the one InstallFileProvider is registered under, or
            // getUriForFile throws IllegalArgumentException; the read grant lets the installer
            // open the content Uri.
            data = InstallFileProvider.getUriForFile(this,getPackageName() + ".update.fileprovider", apkFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            data = Uri.fromFile(apkFile);
        }
        installIntent.setDataAndType(data, "application/vnd.android.package-archive");
        return installIntent;
    }

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        // Any state other than "mounted" ends here, before a notification exists, which is why the
        // handler's error branch checks for null.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Message msg = handler.obtainMessage(2, getString(R.string.error_sdcard_not_available));
            handler.sendMessage(msg);
            return;
        }

        String downloadUrl = intent.getStringExtra("downloadUrl");// 下载地址
        if (TextUtils.isEmpty(downloadUrl)) {
            Message msg = handler.obtainMessage(2, getString(R.string.error_url_empty));
            handler.sendMessage(msg);
            return;
        }
        // A missing icon extra yields 0, which is passed straight to setSmallIcon.
        int appSmallIcon = intent.getIntExtra("APP_SMALL_ICON", 0);
        // notification and nm are assigned before downloadApk runs because the handler's progress
        // and completion branches dereference both.
        notification = createForegroundNotification(appSmallIcon);
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        nm.notify(9527, notification);
        downloadApk(downloadUrl);
    }

    private Notification createForegroundNotification(int appSmallIcon) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        return buildNotification(appSmallIcon);
    }

    private Notification buildNotification(int appSmallIcon) {
        // The channel id must match the one registered in createNotificationChannel;
        // NotificationCompat ignores it below API 26.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "my_channel_01");
        builder.setSmallIcon(appSmallIcon);
        // The launcher icon may not be a BitmapDrawable, so it is rasterised first; the same
        // bitmap serves as the large icon and as the image in the custom layout.
        BitmapDrawable logo = new BitmapDrawable(getResources(), drawableToBitmap(getPackageManager().getApplicationIcon(getApplicationInfo())));
        builder.setLargeIcon(logo.getBitmap());

        builder.setTicker(getPackageManager().getApplicationLabel(getApplicationInfo()));
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notifi_layout);
        contentView.setTextViewText(R.id.tvAppName, getPackageManager().getApplicationLabel(getApplicationInfo()));
        contentView.setImageViewBitmap(R.id.tvIcon, logo.getBitmap());
        builder.setCustomContentView(contentView);
        builder.setOngoing(true);
        Intent startIntent = new Intent(Intent.ACTION_MAIN);
        startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Tapping the notification starts the app's own launcher activity, resolved through the
        // package manager.
        startIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName).getComponent());
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return  builder.build();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects non-positive
        // sizes; clamping turns -1 by -1 into a 1×1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable is scaled to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }



    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        String channelId = "my_channel_01";
        String channelName = "Channel name";
        String channelDescription = "Channel description";
        int channelImportance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }


    private void downloadApk(String httpUrl) {
        URL url;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        FileOutputStream output = null;
        // The name is fixed and the stream opens without append, so each download overwrites the
        // previous file.
        apkFile = new File(getExternalFilesDir("temp"), "update.apk");
        try {
            if (!apkFile.exists()) {
                apkFile.createNewFile();
            }
            // 判断是否创建成功
            if (!apkFile.exists()) {
                throw new Exception(UpdateService.this.getString(R.string.error_create_faild));
            }

            url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "PacificHttpClient");
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(20 * 1000);
            int updateTotalSize = conn.getContentLength();// 获取到文件的大小
            Log.d("UpdateService", "updateTotalSize:" + updateTotalSize);

            int responseCode = conn.getResponseCode();

            // Only 404 gets its own message; other error statuses make getInputStream throw, which
            // reaches the IOException branch and shows the generic network text.
            if (responseCode == 404) {
                throw new Exception(UpdateService.this.getString(R.string.error_http_404));
            }

            inputStream = conn.getInputStream();

            output = new FileOutputStream(apkFile, false);
            byte[] buffer = new byte[4096];

            int len;
            int currentRate = 0;
            int threadRate = 1;
            while ((len = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, len);

                currentSize += len;
                // currentSize is a long, so multiplying by 100 cannot overflow for large files.
                currentRate = (int) (currentSize * 100 / updateTotalSize);

                // Example with 100000 bytes in total: after the first 4096-byte read currentRate
                // is 4 and lastRate is 0, so 1 is posted. After the second read currentRate is 8,
                // which is more than one ahead of 1, so 2 is posted. Reads are skipped while
                // currentRate is at most one ahead.
                if (lastRate != 0 && currentRate - lastRate <= threadRate) {
                    continue;
                }

                lastRate++;

                Message msg = handler.obtainMessage(0, lastRate);
                handler.sendMessage(msg);
            }
            // Sent only when the stream ends without an exception; the handler then opens the
            // installer.
            handler.sendEmptyMessage(1);
        } catch (MalformedURLException e) {
            // Malformed-URL and I/O failures send no text, so the handler shows the bad-network
            // message; other exceptions, such as the create-failed or 404 ones, carry their own
            // message.
            handler.sendEmptyMessage(2);
            e.printStackTrace();
        } catch (IOException e) {
            handler.sendEmptyMessage(2);
            e.printStackTrace();
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            Message msg = handler.obtainMessage(2, errorMsg);
            handler.sendMessage(msg);
            e.printStackTrace();
        } finally {
            // The connection and both streams are released on every path; a close failure is only
            // logged, so the remaining closes still run.
            if (conn != null) {
                conn.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
