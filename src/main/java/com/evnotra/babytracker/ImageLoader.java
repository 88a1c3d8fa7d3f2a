/*
 * Static shortcuts to Glide.with, so callers get a request manager scoped to a context, view,
 * support fragment or activity.
 */
package com.evnotra.babytracker;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to image loading (Glide): {@code ImageLoader.with(x).load(url)...into(view)}, the
 * requests following the lifecycle of x.
 */
public final class ImageLoader {

    /**
     * Not instantiable; only the static methods are used.
     */
    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * A separate name, because an Activity is also a Context, and a with(activity) call here would
     * pick the Context overload.
     */
    public static RequestManager withActivity(Activity activity) {
        return Glide.with(activity);
    }
}
