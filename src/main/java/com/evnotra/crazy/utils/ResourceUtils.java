/*
 * Looks up a drawable resource ID by its name within this app's package, for images chosen at
 * runtime.
 */
package com.evnotra.crazy.utils;

import android.content.Context;

/**
 * 按名字找资源
 */
public class ResourceUtils {

    /** 没有这个图片时为0 */
    public static int getDrawableId(Context context, String name) {
        // getIdentifier resolves name and type "drawable" in this package; it yields 0 when
        // nothing matches, e.g. for a misspelled name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
