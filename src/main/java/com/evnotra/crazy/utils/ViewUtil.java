/*
 * Finds a view by id in an activity, a view tree or a dialog, and casts it to whatever view type
 * the caller assigns it to. The three listener variants find the view the same way and hand it to
 * setClick. A wrong target type shows up only as a ClassCastException at the caller's assignment.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 查找控件并设置点击监听的工具类
 */
public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, int id, View.OnClickListener listener) {
        return setClick((T) findView(activity, id), listener);
    }

    public static <T extends View> T findView(View parent, int id, View.OnClickListener listener) {
        return setClick((T) findView(parent, id), listener);
    }

    public static <T extends View> T findView(Dialog dialog, int id, View.OnClickListener listener) {
        return setClick((T) findView(dialog, id), listener);
    }

    /**
     * A missing id leaves the lookup null, so the listener is skipped and null is returned instead
     * of throwing.
     */
    private static <T extends View> T setClick(T view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }
}
