/*
 * Null-tolerant view lookup: findView returns null when the activity or parent view is null, and
 * findViewAndClick also attaches a click listener, skipping it when no view is found. The caller's
 * assignment picks the result type through an unchecked cast.
 */
package com.evnotra.forum.utils;

import android.app.Activity;
import android.view.View;

public class ViewUtils
{
    
    public static <T extends View> T findView(Activity who, Integer id)
    {
        // A wrong target type fails with ClassCastException at the caller's assignment, not here.
        return (T) (who == null ? null : who.findViewById(id));
    }
    
    public static <T extends View> T findView(View who, Integer id)
    {
        return (T) (who == null ? null : who.findViewById(id));
    }
    
    public static <T extends View> T findViewAndClick(View who, Integer id,
                                                      View.OnClickListener listener)
    {
        T view = (T) findView(who, id);
        setOnClick(view, listener);
        return view;
    }
    
    public static <T extends View> T findViewAndClick(Activity who, Integer id,
                                                      View.OnClickListener listener)
    {
        T view = findView(who, id);
        setOnClick(view, listener);
        return view;
    }
    
    public static void setOnClick(View v, View.OnClickListener ocl)
    {
        if (v != null)
        {
            v.setOnClickListener(ocl);
        }
    }
    
}
