/*
 * Chooses how to ask the user to log in from the kind of Context it receives: a live Activity
 * shows the login dialog on top of itself, anything else starts the guide screen.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.fragments.dialog.LoginMainDialogFragment;

/**
 * 游客等未登录时转去登录
 */
public class LoginUtil {

    /**
     * 在当前页面上打开登录对话框；不是页面时打开登录引导页。isQuickLogin时引导页不显示底部的登录栏。
     */
    public static void startLogin(Context context, boolean isQuickLogin) {
        // A finishing activity falls through to the guide screen, the same as a non-activity
        // context.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new LoginMainDialogFragment().show(((Activity) context).getFragmentManager(), "LoginMainDialog");
            return;
        }
        Intent intent = new Intent(context, GuideActivity.class);
        // NEW_TASK lets a non-activity context such as the application start the screen;
        // isQuickLogin only affects this path.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isQuickLogin) {
            intent.putExtra("hideLoginBar", true);
        }
        context.startActivity(intent);
    }
}
