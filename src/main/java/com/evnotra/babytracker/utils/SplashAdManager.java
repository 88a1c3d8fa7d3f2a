/*
 * Caches splash advertisements from a config and picks one to show at launch. cacheAdvertises
 * stores the list as JSON and, on an io thread, downloads the images of unexpired entries not yet
 * held in ImageCache, reporting each successful download. pickCurrentAdvertise later reads that
 * JSON back, keeps the entries that match the current cycle status, evicts the images of expired
 * ones, and returns a random match, whose image and duration the getters then supply.
 */
package com.evnotra.babytracker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.SplashAdvertise;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 启动页广告管理器
 */
public class SplashAdManager {
    /**
     * The application context is kept, so the manager holds no Activity.
     */
    protected Context appContext;

    public SplashAdManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * 获取显示时间（毫秒）
     *
     * @param adv 广告
     * @return 显示时间毫秒，广告为空时返回 0
     */
    public int getDisplayDuration(SplashAdvertise adv) {
        if (adv != null) {
            // stoptime is in seconds, e.g. 3 becomes 3000 ms.
            return adv.stoptime * 1000;
        }
        return 0;
    }

    /**
     * 加载缓存的Bitmap
     * @param adv 启动页广告
     * @return bitmap
     */
    @Nullable
    public Bitmap loadCachedImage(SplashAdvertise adv) {
        if (adv != null) {
            // Keyed by the ad's image URL, the same key the download stores under.
            return ImageCache.getInstance(appContext).getBitmap(adv.url);
        } else {
            return null;
        }
    }

    /**
     * 获取当前广告
     *
     * @return 广告，没有可用广告时为 null
     */
    @Nullable
    public SplashAdvertise pickCurrentAdvertise() {
        String json = ImageCache.getInstance(appContext).getString("key_start_advertise");

        Gson gson = new Gson();
        // With nothing cached, Gson returns null for a null string, and the method then returns
        // null.
        List<SplashAdvertise> advs = gson.fromJson(json, new TypeToken<List<SplashAdvertise>>() {
        }.getType());
        int weeks = CycleCalculator.getInstance().getCurrentStatus();

        List<SplashAdvertise> list = new ArrayList<>();
        if (advs != null && !advs.isEmpty()) {
            for (SplashAdvertise adv : advs) {
                // An entry that neither matches the status nor has expired is skipped and keeps
                // its cached image.
                if (adv.isCurrentRightAdv(weeks)) {
                    list.add(adv);
                } else if (adv.isExpired()) {
                    ImageCache.getInstance(appContext).remove(adv.url);
                }
            }
        }

        // 随机选中一个
        return !list.isEmpty() ? list.get(new Random(System.currentTimeMillis()).nextInt(list.size())) : null;
    }

    /**
     * 缓存启动页广告（仅 start 字段）
     *
     * @param config ConfigEntity
     */
    public void cacheAdvertises(ConfigEntity config) {
        if (config == null || config.start == null) {
            return;
        }

        // Returns at once; the caching runs on an io thread.
        Completable.fromAction(() -> cacheAdvertisesSync(config)).subscribeOn(Schedulers.io()).subscribe();
    }

    private void cacheAdvertisesSync(ConfigEntity config) throws Exception {
        // 缓存
        String startJson = JsonUtils.toJson(config.start);
        // The full list is stored, expired entries included; pickCurrentAdvertise filters them on
        // read.
        ImageCache.getInstance(appContext).putString("key_start_advertise", startJson);

        // 遍历，缓存未过期广告的图片
        for (SplashAdvertise item : config.start) {
            if (!item.isExpired()) {
                Bitmap bitmap = ImageCache.getInstance(appContext).getBitmap(item.url);
                if (bitmap == null) {
                    downloadAdvertiseImage(item);
                } else {
                    bitmap.recycle(); // 图片已经存在，就回收
                }
            }
        }
    }

    private void downloadAdvertiseImage(SplashAdvertise item) {
        try {
            // get() blocks until the load ends, which is acceptable here only because this runs on
            // the io thread started by cacheAdvertises.
            Bitmap bitmap = ImageLoader.with(appContext)
                              .asBitmap()
                              .load(item.url)
                              .submit()
                              .get();
            if (bitmap != null) {
                // 存储图片到缓存
                ImageCache.getInstance(appContext).putBitmap(item.url, bitmap);
                bitmap.recycle(); // 回收保存过的图片
                // Reported only after the bitmap is stored; a failed load is printed and the loop
                // goes on to the next ad.
                reportAdvertise(1, item.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报广告
     *
     * @param displayed 上报类型，图片缓存成功时为 1
     * @param id        广告id
     */
    public void reportAdvertise(int displayed, String id) {
        // The response body is not used.
        ApiFactory.getTopicByCategory(appContext, id, displayed)
                .subscribe(new ErrorObserver<JsonElement>() {
                });
    }
}
