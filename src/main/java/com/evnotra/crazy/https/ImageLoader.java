/*
 * Wraps Universal Image Loader so images can be shown through one shared instance. getInstance
 * lazily builds that instance with the default configuration, and also initializes the library's
 * own singleton if nothing else has. Each load, loadFile or cache call starts a fresh Request. Its
 * setters collect settings into a DisplayImageOptions builder, and into(ImageView) builds them and
 * passes the URI to displayImage. displayAvatar shows an avatar with the shared avatar options
 * and, when a hat is wanted, loads the hat afterwards and layers it over the avatar, but only if
 * the view still shows that avatar.
 */
package com.evnotra.crazy.https;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.utils.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;

/**
 * 图片加载：Universal Image Loader的ImageLoader，另可把一次加载的设置(占位图、缓存、变换)串起来后
 * into(ImageView)。第一次取实例时以默认配置初始化它与Universal Image Loader自己的实例。
 */
public class ImageLoader extends com.nostra13.universalimageloader.core.ImageLoader {

    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * reference.
     */
    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(CrazyApplication.getInstance());
                    com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                    // The library's own singleton is initialized only when nothing has done so
                    // yet, so a configuration set elsewhere is kept.
                    if (!uil.isInited()) {
                        uil.init(config);
                    }
                    ImageLoader loader = new ImageLoader();
                    loader.init(config);
                    // Published only after init, so a thread passing the unsynchronized null check
                    // always gets a configured loader.
                    instance = loader;
                }
            }
        }
        return instance;
    }

    protected ImageLoader() {
    }

    // ---------- 一次加载 ----------

    public Request load(String uri) {
        // Every call creates a new Request, so settings from one load never carry into another.
        return new Request().load(uri);
    }

    public Request load(int drawableRes) {
        return new Request().load(drawableRes);
    }

    public Request loadFile(File file) {
        return new Request().loadFile(file);
    }

    public Request setCacheable(boolean cacheable) {
        return new Request().setCacheable(cacheable);
    }

    public Request cacheInMemory(boolean enabled) {
        return new Request().cacheInMemory(enabled);
    }

    public Request cacheOnDisk(boolean enabled) {
        return new Request().cacheOnDisk(enabled);
    }

    /** 一次加载的设置 */
    public class Request {

        /**
         * Each request starts with memory and disk caching on and EXIF orientation applied; the
         * setters below override these per request.
         */
        private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        private String uri;
        private int maxWidth;
        private int maxHeight;
        private boolean centerCrop;
        private BitmapProcessor processor;

        // ---------- 来源 ----------

        /** 网络地址或本地路径 */
        public Request load(String uri) {
            this.uri = uri != null && uri.startsWith("/") ? "file://" + uri : uri;
            return this;
        }

        public Request load(int drawableRes) {
            this.uri = "drawable://" + drawableRes;
            return this;
        }

        public Request loadFile(File file) {
            // A null file leaves the URI null, which the fallback image covers.
            this.uri = file == null ? null : "file://" + file.getAbsolutePath();
            return this;
        }

        // ---------- 设置 ----------

        public Request placeholder(int drawableRes) {
            options.showImageOnLoading(drawableRes);
            return this;
        }

        public Request placeholder(Drawable drawable) {
            options.showImageOnLoading(drawable);
            return this;
        }

        public Request error(int drawableRes) {
            options.showImageOnFail(drawableRes);
            return this;
        }

        public Request error(Drawable drawable) {
            options.showImageOnFail(drawable);
            return this;
        }

        /** 地址为空时显示的图 */
        public Request fallback(int drawableRes) {
            options.showImageForEmptyUri(drawableRes);
            return this;
        }

        public Request fallback(Drawable drawable) {
            options.showImageForEmptyUri(drawable);
            return this;
        }

        public Request cacheInMemory(boolean enabled) {
            options.cacheInMemory(enabled);
            return this;
        }

        public Request cacheOnDisk(boolean enabled) {
            options.cacheOnDisk(enabled);
            return this;
        }

        /** 内存与磁盘缓存都开或都关 */
        public Request setCacheable(boolean cacheable) {
            // Both setters return this same request, so the chained call changes both flags on it.
            return cacheInMemory(cacheable).cacheOnDisk(cacheable);
        }

        public Request setFadeIn(boolean fadeIn) {
            if (fadeIn) {
                // The fade lasts 300 ms. The builder holds one displayer, so a later circle(true)
                // replaces the fade; false leaves the current displayer as it is.
                options.displayer(new FadeInBitmapDisplayer(300));
            }
            return this;
        }

        /** 显示为圆形 */
        public Request circle(boolean circle) {
            if (circle) {
                options.displayer(new CircleBitmapDisplayer());
            }
            return this;
        }

        /** 填满控件，多出的部分裁掉 */
        public Request centerCrop() {
            // Applied to the view in into(); the scale type then stays on the view, because no
            // request ever resets it.
            centerCrop = true;
            return this;
        }

        /** 等比缩小到不超过 width x height */
        public Request resize(int width, int height) {
            // A zero or negative value in either dimension turns resizing off in into().
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        /** 解码后、显示前对图片的处理 */
        public Request processor(BitmapProcessor processor) {
            this.processor = processor;
            return this;
        }

        // ---------- 显示 ----------

        public void into(ImageView imageView) {
            into(imageView, null);
        }

        public void into(ImageView imageView, ImageLoadingListener listener) {
            if (centerCrop) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Copied into finals at display time, so the processor below sees these values even if
            // the request is changed later.
            final BitmapProcessor userProcessor = processor;
            final int w = maxWidth;
            final int h = maxHeight;
            // A post-processor is installed only when there is resizing or a user processor to
            // run.
            if (userProcessor != null || (w > 0 && h > 0)) {
                options.postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        Bitmap result = bitmap;
                        // Only shrinks, never enlarges. For example, 800x600 limited to 400x400
                        // gives scale = min(0.5, 0.667) = 0.5, so the result is 400x300.
                        if (result != null && w > 0 && h > 0 && (result.getWidth() > w || result.getHeight() > h)) {
                            float scale = Math.min((float) w / result.getWidth(), (float) h / result.getHeight());
                            // Math.max keeps each side at least 1 px. For example, 1000x2 limited
                            // to 100x100 gives scale 0.1, and the height rounds 0.2 down to 0, so
                            // it becomes 1.
                            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * scale)),
                                    Math.max(1, Math.round(result.getHeight() * scale)), true);
                        }
                        // The user's processor runs after resizing, on the smaller bitmap, and is
                        // skipped when there is no bitmap.
                        return userProcessor == null || result == null ? result : userProcessor.process(result);
                    }
                });
            }
            displayImage(uri, imageView, options.build(), listener);
        }
    }

    /**
     * 显示头像；戴帽子(putHat)时把帽子图叠在头像上
     */
    public static void displayAvatar(String avatarUrl, final String hatUrl, final ImageView imageView, boolean putHat) {
        ImageLoader loader = getInstance();
        // Without a hat, or with an empty hat URL, the avatar is displayed with no listener.
        if (!putHat || TextUtils.isEmpty(hatUrl)) {
            loader.displayImage(avatarUrl, imageView, ImageOptions.avatarOptions);
            return;
        }
        loader.displayImage(avatarUrl, imageView, ImageOptions.avatarOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap avatar) {
                // loadImage fetches the hat without binding it to a view, so the view keeps
                // showing the plain avatar until both bitmaps are ready.
                getInstance().loadImage(hatUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String uri, View v, Bitmap hat) {
                        // A reused view may show another avatar by now (ImageView keeps one
                        // BitmapDrawable for every bitmap, so its bitmap is compared)
                        Drawable shown = imageView.getDrawable();
                        if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap() != avatar) {
                            return;
                        }
                        // If either bitmap is missing, the plain avatar stays. Otherwise the later
                        // layer draws on top, so the hat covers the avatar.
                        if (avatar != null && hat != null) {
                            imageView.setImageDrawable(new LayerDrawable(new Drawable[]{
                                    new BitmapDrawable(imageView.getResources(), avatar),
                                    new BitmapDrawable(imageView.getResources(), hat)}));
                        }
                    }
                });
            }
        });
    }
}
