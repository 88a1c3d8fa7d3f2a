/*
 * Sets the status bar background color and whether its icons and text are dark, choosing a path
 * per system. When NetworkUtil.isMiui or isFlyme reports true, vendor flags are set by reflection;
 * other systems use the platform light-status-bar flag. applyStatusBarColor paints the background
 * first and then calls setLightStatusBar, while setStatusBarColor only resolves two color
 * resources against the activity theme before delegating. The fallback color is used only on
 * systems that are neither MIUI nor Flyme and run below API 23, where setDecorLightMode does
 * nothing and the icons cannot be darkened.
 */
package com.evnotra.lib.utilandview.helper;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 修改状态栏颜色
 */
public class StatusBarUtils {

    /**
     * @param pStatusColorRes        状态栏颜色的id
     * @param pStatusFallbackColorRes 非MIUI、Flyme且Android 6.0以下时使用的颜色id
     * @param pDark                   状态栏字体是否使用黑色
     */
    public static void setStatusBarColor(Activity pActivity, int pStatusColorRes, int pStatusFallbackColorRes, boolean pDark) {
        applyStatusBarColor(pActivity, ResourcesCompat.getColor(pActivity.getResources(), pStatusColorRes, pActivity.getTheme()),
                ResourcesCompat.getColor(pActivity.getResources(), pStatusFallbackColorRes, pActivity.getTheme()), pDark);
    }

    /**
     * @param pStatusColor        状态栏颜色值
     * @param pStatusFallbackColor 非MIUI、Flyme且Android 6.0以下时使用的颜色值
     * @param pDark                状态栏字体是否使用黑色
     */
    public static void applyStatusBarColor(Activity pActivity, int pStatusColor, int pStatusFallbackColor, boolean pDark) {

        Window window = pActivity.getWindow();

        if (NetworkUtil.isMiui()) {
            setWindowStatusColor(window, pStatusColor);
        } else if (NetworkUtil.isFlyme()) {
            setWindowStatusColor(window, pStatusColor);
        } else {
            // Example: a device on API 22 that is neither MIUI nor Flyme gets the fallback color;
            // on API 23 or later it gets the main color, because dark icons can be set there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setWindowStatusColor(window, pStatusFallbackColor);
            } else {
                setWindowStatusColor(window, pStatusColor);
            }
        }

        // Runs after the background color is set, and pDark is applied whichever color was chosen.
        setLightStatusBar(pActivity, pDark);
    }

    /**
     * 仅设置状态栏的字体颜色
     * @param pDark true时字体为黑色，false时为白色
     */
    public static void setLightStatusBar(Activity pActivity, boolean pDark) {
        Window window = pActivity.getWindow();
        if (NetworkUtil.isMiui()) {
            setMiuiDarkIcon(window, pDark);
        } else if (NetworkUtil.isFlyme()) {
            setMeizuDarkIcon(window, pDark);
        } else {
            //M是状态栏图标可变色的分水岭
            setDecorLightMode(window, pDark);
        }
    }

    private static void setWindowStatusColor(Window pWindow, int pColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21 nothing is changed; setStatusBarColor only takes effect when the window
            // draws the system bar backgrounds itself, which this flag turns on.
            pWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            pWindow.setStatusBarColor(pColor);
        }
    }

    /**
     * Android 6.0以上时，改变状态栏字体的颜色
     */
    private static void setDecorLightMode(Window pWindow, boolean pDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = pWindow.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (pDark) {
                // Only the light status bar bit is added; every other system UI visibility flag on
                // the decor view is kept.
                decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // Only the light status bar bit is cleared; fullscreen or layout flags set
                // elsewhere are kept.
                decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    private static void setMeizuDarkIcon(Window pWindow, boolean pDark) {
        if (pWindow != null) {
            try {
                WindowManager.LayoutParams lp = pWindow.getAttributes();
                // Both fields are looked up by name on the platform LayoutParams; where they do
                // not exist, getDeclaredField throws and the catch leaves the window unchanged.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit constant is static, hence getInt(null); the per-window flags are read
                // from lp, so other bits are kept when this one is set or cleared.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (pDark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the field only changes lp; setAttributes hands the changed params back
                // to the window.
                pWindow.setAttributes(lp);
            } catch (Exception ignored) {
            }

        }
        // Runs even when the reflection failed, so devices on API 23 or later still get the
        // platform flag.
        setDecorLightMode(pWindow, pDark);
    }

    private static void setMiuiDarkIcon(Window pWindow, boolean pDark) {
        if (pWindow != null) {
            Class<? extends Window> clazz = pWindow.getClass();
            try {
                // The class is looked up by name; on systems without it, Class.forName throws and
                // only the later setDecorLightMode call has an effect.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField(
                        "EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagsMethod = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                // Both calls pass the dark-mode bit as the second argument; the first argument is
                // the bit itself to turn dark icons on, or 0 to turn them off.
                if (pDark) {
                    //状态栏透明且黑色字体
                    extraFlagsMethod.invoke(pWindow, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagsMethod.invoke(pWindow, 0, darkModeFlag);
                }
            } catch (Exception ignored) {
            }

        }
        // Also applied after the MIUI call, so the platform flag agrees with it on API 23 and
        // later.
        setDecorLightMode(pWindow, pDark);
    }
}
