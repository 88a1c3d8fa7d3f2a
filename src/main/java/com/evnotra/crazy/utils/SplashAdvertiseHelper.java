/*
 * Caches splash-screen ads from a config entry and picks the one to show at launch.
 * cacheAdvertises saves the whole ad list as JSON under "key_start_advertise" and downloads each
 * unexpired image not yet cached, cropping it to the screen before JsonCache stores it.
 * getCurrentAdvertise reads that JSON back, and getStopTimeMillis and getCurrentBitmap both build
 * on it. The held context serves the screen-size lookup and the report request.
 */
package com.evnotra.crazy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.evnotra.crazy.cache.CacheFileManager;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.SplashAdvertise;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.List;

public class SplashAdvertiseHelper {
    protected Context context;

    public SplashAdvertiseHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取广告停留的时间
     */
    public int getStopTimeMillis() {
        SplashAdvertise splashAdvertise = getCurrentAdvertise();
        // The stored stoptime is in seconds, so 3 becomes 3000 ms; with no current ad the result
        // is 0.
        return splashAdvertise != null ? splashAdvertise.stoptime * 1000 : 0;
    }

    /**
     * 获取对应广告的Bitmap
     */
    public Bitmap getCurrentBitmap() {
        SplashAdvertise splashAdvertise = getCurrentAdvertise();
        return splashAdvertise != null ? JsonCache.getInstance().getBitmap(splashAdvertise.url) : null;
    }

    public SplashAdvertise getCurrentAdvertise() {
        //先从缓存中取以前保存过的广告
        String advertiseCache = JsonCache.getInstance().getJson("key_start_advertise");
        // With no cached JSON, Gson yields null, the loop is skipped and the method returns null.
        List<SplashAdvertise> startList = new Gson().fromJson(advertiseCache, new TypeToken<List<SplashAdvertise>>() {
        }.getType());
        SplashAdvertise rightAdv = null;
        if (startList != null && !startList.isEmpty()) {
            //循环比较广告时间来寻找合适的广告
            for (SplashAdvertise adv : startList) {
                // The loop never breaks, so if several ads are current the last one in the list
                // wins; expired ads also get their image file deleted on every read.
                if (adv.isCurrentRightAdv()) {
                    rightAdv = adv;
                } else if (adv.isExpired()) {
                    //删除已过期广告的缓存图片
                    CacheFileManager.getInstance().getFile(adv.url).delete();
                }
            }
        }

        return rightAdv;
    }

    /**
     * 根据配置的信息，缓存广告图片
     */
    public void cacheAdvertises(ConfigEntry configEntry) {
        if (configEntry != null && configEntry.start != null) {
            //将广告信息转换成json形式缓存
            String advertiseCache = JsonUtil.toJson(configEntry.start);
            // Expired entries are stored too; they are only filtered out when read or when images
            // are fetched.
            JsonCache.getInstance().saveJson("key_start_advertise", advertiseCache);
            final ImageLoader imageLoader = ImageLoader.getInstance();
            //将bitmap进行裁剪处理
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .preProcessor(new BitmapProcessor() {
                        @Override
                        public Bitmap process(Bitmap bmp) {
                            // Cropping runs as a pre-processor, so the bitmap handed to the
                            // listener and saved is already fitted to the screen.
                            return cropToScreen(bmp);
                        }
                    }).build();
            //开始缓存广告图片
            for (final SplashAdvertise splashAdvertise : configEntry.start) {
                if (splashAdvertise.isExpired()) {
                    continue;
                }
                Bitmap bitmap = JsonCache.getInstance().getBitmap(splashAdvertise.url);
                // The cached bitmap only serves as a presence check, which is why it is recycled
                // right away instead of being kept.
                if (bitmap == null) {
                    loadImage(imageLoader,options,splashAdvertise);
                }else {
                    bitmap.recycle();
                }
            }
        }
    }

    private void loadImage (ImageLoader imageLoader,DisplayImageOptions options,final SplashAdvertise splashAdvertise){
        final String id = splashAdvertise.id;

        imageLoader.loadImage(splashAdvertise.url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // Saved under the loader's URI, which getCurrentBitmap later looks up through
                    // the ad's url.
                    JsonCache.getInstance().saveBitmap(imageUri, loadedImage);
                    loadedImage.recycle();
                }
                // A "shown" report (type 1) goes out after every completed load, even when no
                // bitmap came back.
                reportAdvertise(true, id);
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        });
    }

    public void reportAdvertise(final boolean show, final String id) {
        new RequestTask(null).execute(context, new RequestCallback() {
            @Override
            public String requestHttp() {
                // true maps to type 1 and false to type 2; the value is sent as a string
                // parameter.
                int type = show ? 1 : 2;
                ArrayMap<String, String> param = new ArrayMap<>(2);
                param.put("id", id);
                param.put("type", type + "");
                return HttpClient.getInstance(context).doPut(ApiUrls.advertiseReport, param);
            }

            @Override
            public boolean onError(int errorCode, String msg) {
                return true;
            }
        });
    }

    //对bitmap参照屏幕进行裁剪
    protected Bitmap cropToScreen(Bitmap bmp) {
        Bitmap croppedBitmap = null;
        if (bmp != null) {
            Point point = DensityUtil.getScreenSize(context);
            // Height is fixed to 75% of the screen and width follows the image's aspect ratio. For
            // a 1080x1920 screen and an 800x1000 image, height is 1440 and width 800*1440/1000 =
            // 1152. That exceeds 1080, so 36 pixels are cut from each side.
            int bmpHeight = (int) (point.y * 0.75);
            int bmpWidth = bmp.getWidth() * bmpHeight / bmp.getHeight();
            Bitmap scaledBitmap = BitmapUtil.scale(bmp, bmpWidth, bmpHeight, true);
            int screenWidth = point.x;
            if (scaledBitmap.getWidth() > screenWidth) {
                croppedBitmap = Bitmap.createBitmap(scaledBitmap, (scaledBitmap.getWidth() - screenWidth) / 2, 0, screenWidth, bmpHeight);
            } else {
                croppedBitmap = scaledBitmap;
            }
            // The scaled copy is freed only when cropping produced a new bitmap, since otherwise
            // it is the return value; the input bitmap is left untouched.
            if (scaledBitmap != croppedBitmap) {
                scaledBitmap.recycle();
            }
        }
        return croppedBitmap;
    }
}
