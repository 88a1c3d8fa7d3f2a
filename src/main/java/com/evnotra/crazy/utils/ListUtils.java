/*
 * Static helpers without state of their own: number parsing with fallbacks, BigDecimal rounding,
 * epsilon comparisons, null-tolerant list access, weight and temperature conversion driven by the
 * SPUtil unit settings, dialog display, process checks, and local buffering of error logs and ad
 * statistics. Error logs are appended as JSON lines to a cache file that CrazyIntentService
 * reports, started through initOnLaunch. Ad statistics pile up as a JSON array string in SPUtil;
 * checkAdvertise feeds saveStatistics, which reads, appends and writes that array back.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evnotra.crazy.CrazyIntentService;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.entity.AdStatistics;
import com.evnotra.crazy.entity.ErrorLog;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

/**
 * 常用的杂项工具：数值解析与换算、列表、对话框显示、统计与错误日志的暂存
 */
public class ListUtils {

    /**
     * Kilograms in one pound, so kgToLb divides by it and lbToKg multiplies; e.g. 10 lb *
     * 0.45359237 = 4.5359237 kg.
     */
    private static final double KG_PER_LB = 0.45359237;

    /**
     * Tolerance for the comparisons below: doubles closer than this count as equal, which absorbs
     * rounding noise such as 0.1 + 0.2 against 0.3.
     */
    private static final double EPSILON = 0.000001;

    // ---------- 数值解析 ----------

    public static float parseFloat(String text, float defaultValue) {
        return TextHelper.parseFloatOrDefault(text, defaultValue);
    }

    public static double parseDouble(String text, double defaultValue) {
        try {
            // Any failure, including a null text (trim throws) or non-numeric text, returns
            // defaultValue; surrounding spaces are removed first, so " 36.5 " parses.
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text, int defaultValue) {
        return TextHelper.parseIntOrDefault(text, defaultValue);
    }

    // ---------- 取整与格式化 ----------

    /** 四舍五入保留scale位小数 */
    public static double round(int scale, double value) {
        // Going through Double.toString keeps the decimal form that is printed, so 2.675 at scale
        // 2 rounds to 2.68; new BigDecimal(2.675) would see the binary value just below it and
        // give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 四舍五入保留两位小数 */
    public static float round(float value) {
        // Float.toString gives the short decimal text, so 1.005f rounds to 1.01 instead of
        // following the float's binary value just under 1.005.
        return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** 保留scale位小数的文本 */
    public static String formatDecimal(int scale, double value) {
        // toPlainString avoids exponent notation and keeps trailing zeros, e.g. 3.0 at scale 2
        // gives "3.00".
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    // ---------- 比较 ----------

    public static boolean isApproxEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean isGreaterOrEqual(double a, double b) {
        // The epsilon test admits values just below b, so 2.9999999 counts as greater than or
        // equal to 3.
        return a > b || isApproxEqual(a, b);
    }

    public static boolean isLessOrEqual(double a, double b) {
        return a < b || isApproxEqual(a, b);
    }

    public static boolean isInRange(double value, double min, double max) {
        return isGreaterOrEqual(value, min) && isLessOrEqual(value, max);
    }

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isBitSet(int value, int bit) {
        // bit counts from 0 at the lowest bit: value 5 (binary 101) has bits 0 and 2 set.
        return (value & (1 << bit)) != 0;
    }

    // ---------- 列表 ----------

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** 越界或列表为空时返回null */
    public static <T> T get(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /** 按逗号分隔后的第index段，没有时返回原文 */
    public static String getSegment(String text, int index) {
        if (text == null) {
            return null;
        }
        String[] segments = text.split(",");
        // When there are fewer segments than index + 1 the whole text comes back, not null; e.g.
        // "a,b" with index 1 gives "b" and with index 5 gives "a,b". split drops trailing empty
        // segments, so "a,," has only one.
        return index < segments.length ? segments[index] : text;
    }

    /** 去掉文本中的html转义 */
    public static String decode(String text) {
        // Html.fromHtml also strips tags, not only entities, so "&amp;b" becomes "&b".
        return TextUtils.isEmpty(text) ? text : Html.fromHtml(text).toString();
    }

    // ---------- 体重、体温 ----------

    public static String getWeightUnit() {
        return SPUtil.getDefault().isKgUnit() ? "kg" : "lb";
    }

    public static double kgToLb(double kg) {
        return kg / KG_PER_LB;
    }

    public static double lbToKg(double lb) {
        return lb * KG_PER_LB;
    }

    /** 以当前单位显示的体重(保留一位小数)，没有体重时为空 */
    public static String formatWeight(double weightInKg) {
        if (weightInKg <= 0) {
            return "";
        }
        // The stored weight is always in kilograms and only the display converts; e.g. 60 kg in lb
        // is 60 / 0.45359237 ≈ 132.277, shown as 132.3.
        double weight = SPUtil.getDefault().isKgUnit() ? weightInKg : kgToLb(weightInKg);
        return String.valueOf(round(1, weight));
    }

    public static String getTemperatureUnit() {
        return SPUtil.getDefault().isDegreesCelsius() ? "\u00B0C" : "\u00B0F";
    }

    public static double celsiusToFahrenheit(double celsius) {
        // 37 °C gives 37 * 9 / 5 + 32 = 98.6 °F; the double operand keeps the division fractional.
        return celsius * 9 / 5 + 32;
    }

    public static double fahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    /** 排卵试纸记录的LH值 */
    public static int getLhValue(Ovulation ovulation) {
        return ovulation == null ? 0 : ovulation.getLh();
    }

    /** LH值动画计数的终点 */
    public static int getLhShowCount(int lhValue, boolean isSmartTestPaper) {
        // Negative values are clamped to 0, so the animated count never starts below zero.
        return Math.max(lhValue, 0);
    }

    // ---------- 对话框 ----------

    public static void showDialogFragment(FragmentManager fm, DialogFragment fragment, String tag) {
        // Skips a null manager or fragment and a fragment already added, so repeated calls do not
        // add the same dialog twice; commitAllowingStateLoss lets the add go through even after
        // the activity saved its state.
        if (fm == null || fragment == null || fragment.isAdded()) {
            return;
        }
        fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    public static void showDialogFragment(Context context, DialogFragment fragment, String tag) {
        // A context that is not a FragmentActivity shows nothing.
        if (context instanceof FragmentActivity) {
            showDialogFragment(((FragmentActivity) context).getSupportFragmentManager(), fragment, tag);
        }
    }

    public static void setButtonStyle(Activity activity, Button button) {
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.WHITE);
    }

    /** 调试信息面板 */
    public static void showDebugPanel(Activity activity) {
        if (activity == null) {
            return;
        }
        SPUtil sp = SPUtil.getDefault();
        String info = "version: " + NetworkUtil.getVersionName(activity)
                + "\nuid: " + sp.getUid()
                + "\nmodel: " + NetworkUtil.getDeviceModel();
        new AlertDialog.Builder(activity).setTitle("Debug").setMessage(info).setPositiveButton("OK", null).show();
    }

    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the view must be laid out: before
        // layout width and height are 0 and createBitmap throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    // ---------- 应用 ----------

    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without a process list the app counts as in the background; it is in the foreground only
        // when its own process reports IMPORTANCE_FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /** 运行的不是造造本身、且造造已安装时，需要转到造造 */
    public static boolean isRedirectNeeded(Context context) {
        String target = "com.evnotra.crazy";
        // True only when running under another package name and the target package has a launch
        // intent, meaning it is installed with a launcher entry.
        return !target.equals(context.getPackageName())
                && context.getPackageManager().getLaunchIntentForPackage(target) != null;
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is required because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 启动时上报上次保存的错误日志 */
    public static void initOnLaunch(Context context) {
        CrazyIntentService.startReportErrLogs(context);
    }

    public static void clearUserData(Context context) {
        new SPUtil(context).clearAll();
    }

    // ---------- 错误日志、广告统计 ----------

    /** 错误日志按行存入缓存目录的Crazy_err.log，由CrazyIntentService上报 */
    public static void saveErrorLog(Context context, ErrorLog errorLog) {
        // Long messages are cut to ErrorLog.ERROR_LOG_MSG_MAX_LENGTH before writing, which bounds
        // the size of a single entry.
        if (errorLog.message != null && errorLog.message.length() > ErrorLog.ERROR_LOG_MSG_MAX_LENGTH) {
            errorLog.message = errorLog.message.substring(0, ErrorLog.ERROR_LOG_MSG_MAX_LENGTH);
        }
        File file = new File(context.getCacheDir(), "Crazy_err.log");
        FileWriter writer = null;
        try {
            // Append mode keeps earlier entries; each log is one Gson JSON line ended by a
            // newline, so the file can be split by line.
            writer = new FileWriter(file, true);
            writer.write(new Gson().toJson(errorLog) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when the write fails.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 广告统计暂存为json数组，由同步服务上传 */
    public static void saveStatistics(AdStatistics statistics, SPUtil spUtil) {
        JSONArray array;
        try {
            // The stored text is parsed, one object appended and the whole array written back;
            // empty storage starts a new array, and if the stored text or statistics.toString() is
            // not valid JSON nothing is saved.
            String json = spUtil.getAdStatisticsJson();
            array = TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
            array.put(new JSONObject(statistics.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        spUtil.setAdStatisticsJson(array.toString());
    }

    /** 显示中的广告记一次展示 */
    public static void checkAdvertise(AutoScrollADDisplayer displayer, SPUtil spUtil) {
        if (displayer != null && displayer.getAdvertise() != null && displayer.getVisibility() == View.VISIBLE) {
            // Only a visible displayer that currently has an ad is recorded, stamped with the ad's
            // id and today's formatted date.
            saveStatistics(new AdStatistics(2, displayer.getAdvertise().id, DateUtil.formatDate(DateUtil.now())), spUtil);
        }
    }
}
