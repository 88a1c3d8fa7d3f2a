/*
 * Shared helpers used across the app. Most of them are pregnancy date math. getDaysBetween turns
 * two second timestamps into an inclusive day count, and the week, day and text helpers all build
 * on it, using the pregnancy start date of the latest Period from RecordRepository. Other groups
 * handle dialog display, keyboard and view tweaks, bitmaps, and media path lists. A further group
 * persists ad statistics and shop item clicks off the main thread through RxJava with
 * Schedulers.io(). The last group requests the body sensor permission and then reads the step
 * counter once.
 */
package com.evnotra.babytracker.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.babyinfo.BabyInfo;
import com.evnotra.babytracker.db.babyinfo.BabyInfoStore;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.AdStatistics;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.push.NotifyUtil;
import com.evnotra.babytracker.push.PushManager;
import com.evnotra.babytracker.sync.service.NewSyncService;
import com.evnotra.babytracker.ui.fetalmovement.FetalMovementManager;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.post.detail.LoadCallback;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.views.BrochureView;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.qrscandialog.QRScanDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import hirondelle.date4j.DateTime;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Description: 公共方法
 */
public final class CommonUtils {

    /**
     * Receives one step reading. It gets 0 when the platform is too old or no SensorManager is
     * available.
     */
    public interface StepCallback {
        void getStep(int step);
    }

    /**
     * Returns null instead of throwing when the list is null or the position is negative or past
     * the end, so callers must check for null.
     */
    public static <T> T getListItem(List<T> list, int position) {
        if (position < 0 || list == null || position >= list.size()) return null;

        return list.get(position);
    }

    /**
     * show  dialog fragment
     */
    public static void showDialogFragment(FragmentActivity activity, DialogFragment dialogFragment, String tag) {
        showDialogFragmentWithManager(activity.getSupportFragmentManager(), dialogFragment, tag);
    }

    /**
     * The old fragment is removed in its own transaction, committed before the dialog's own show
     * transaction. Both are queued on the same manager and run in order, so the removal happens
     * first and showing twice with one tag never stacks two dialogs.
     */
    public static void showDialogFragmentWithManager(FragmentManager fragmentManager, DialogFragment dialogFragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //判断此tag的fragment是否已经存在于FragmentManager中，
        //如果已经存在，那么则将其移除
        Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);
        if (fragmentByTag != null) {
            fragmentTransaction.remove(fragmentByTag);
        }
        // This is committed even when nothing was removed, which simply queues an empty
        // transaction.
        fragmentTransaction.commit();

        dialogFragment.show(fragmentManager, tag);
    }

    /**
     * Rounds by formatting the float to text with TextHelper and parsing it back. The precision is
     * whatever TextHelper.formatFloat produces, and 0.0 comes back if that text cannot be parsed.
     */
    public static float roundFloat(float f) {
        return TextHelper.parseFloatOrDefault(TextHelper.formatFloat(f), 0.0F);
    }

    /**
     * @param list the str list
     * @param <T>  any type
     * @return if list is not null and not empty , return true, else return false
     */
    public static <T> boolean isNotEmpty(List<T> list) {
        return null != list && !list.isEmpty();
    }

    /**
     * Tolerance comparison. For example, 1.00005 and 1.0 differ by 0.00005, which is inside the
     * threshold, so the result is true; 1.0002 against 1.0 gives false.
     */
    public static boolean isEqualDouble(double a, double b) {
        final double threshold = 0.0001;

        a -= b;

        // Both bounds are strict, so a difference of exactly 0.0001 counts as unequal.
        if (a < threshold && a > -threshold) {
            return true;
        }
        return false;
    }

    /**
     * The default process of an app carries the package name. Extra processes declared with a
     * suffix, and the empty string returned when the lookup fails, both give false.
     */
    public static boolean isMainProcess(Context context) {
        return context.getApplicationInfo().packageName.equals(getProcessName(context));
    }

    /**
     * Finds this process by matching its pid in the running process list. It returns an empty
     * string when the ActivityManager or the list is unavailable, or when no entry matches.
     */
    public static String getProcessName(Context context) {
        String processName = "";

        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> process = mActivityManager.getRunningAppProcesses();
            if (process != null && !process.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : process) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }

        return processName;
    }

    /**
     * Guards against double taps by disabling the view and re-enabling it 1000 ms later on the
     * view's own message queue.
     */
    public static void disableViewTemporarily(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> enableView(view), 1000);
    }

    private static void enableView(View view) {
        view.setEnabled(true);
    }

    /**
     * 根据指定的字符串如果存在于集合中，将集合的此位置返回，否则返回-1
     *
     * @param list list
     * @param s    str
     * @return index
     */
    public static int indexOfIgnoreCase(@NonNull List<String> list, @Nullable String s) {
        // A null needle returns -1 without scanning. Otherwise the index of the first
        // case-insensitive match is returned, so later duplicates are never reported.
        if (null != s) {
            for (int i = 0, len = list.size(); i < len; i++) {
                if (s.equalsIgnoreCase(list.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 添加输入过滤器
     *
     * @param textView view
     * @param filters  filter array
     */
    public static void addInputFilters(@NonNull TextView textView, @NonNull InputFilter... filters) {
        // The existing filters are copied first and the new ones appended after them, so earlier
        // filters keep running before the added ones instead of being replaced.
        List<InputFilter> list = new ArrayList<>();
        Collections.addAll(list, textView.getFilters());

        Collections.addAll(list, filters);
        textView.setFilters(list.toArray(new InputFilter[0]));
    }

    /**
     * Fixes the text size at 12, uses the white small button background and an orange text color,
     * sets 12dp side padding and a 28dp height, and lets the width wrap its content.
     */
    public static <T extends TextView> void styleSmallButton(T textView) {
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.small_btn_white);
        textView.setTextColor(Color.parseColor("#ffba2c"));
        int dp12 = DisplayUtils.dpToPx(12);
        textView.setPadding(dp12, 0, dp12, 0);
        // The view must already have layout params, for example from being added to a parent; a
        // null here throws when the height is set.
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        params.height = DisplayUtils.dpToPx(28);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(params);
    }

    /**
     * Counts days from the latest period's pregnancy start date to the given second timestamp,
     * counting both ends. It gives 0 when that start date is not set (0 or less).
     */
    public static int getPregnancyDays(long timestamp) {
        return getDaysBetween(getCurrentPeriod().getPregStartDate(), timestamp);
    }

    @Deprecated
    public static int getCurrentPregnancyDays() {
        // Kept for old callers. The day count comes from CycleCalculator rather than from the
        // period start date used by getPregnancyDays.
        return CycleCalculator.getInstance().getPregnancyDay();
    }

    @NonNull
    public static Period getCurrentPeriod() {
        return RecordRepository.getLatestPeriod();
    }

    /**
     * 获取当前阶段
     */
    public static int getCurrentPhase() {
        // Reads the phase stored on the user record; getOrCreateUser means a user row exists after
        // this call.
        return RecordRepository.getOrCreateUser().getPhase();
    }

    /**
     * @param start date
     * @param end   date
     * @return get pregnancy days between two timestamp,
     * but note : when {@code start <= 0}, return 0
     * <pre>
     *     example :
     *     start   => 2017-09-01
     *     end     => 2017-09-01
     *     method's return => 1
     * </pre>
     */
    public static int getDaysBetween(long start, long end) {
        // Both arguments are Unix seconds, not milliseconds.
        DateTime today = DateUtils2.fromSeconds(end);
        // The +1 makes the count inclusive. Start 1 Sept and end 1 Sept give 1, and end 3 Sept
        // gives 3. An end before the start yields 0 or a negative number.
        return start <= 0 ? 0 : DateUtils2.fromSeconds(start).numDaysFrom(today) + 1;
    }

    public static String getPregnancyAgeText() {
        final long timestamp = System.currentTimeMillis() / 1000;
        int pregnancyDays = getPregnancyDays(timestamp);

        // Once the integer week passes 42, that is from day 301 on, the pregnancy label is
        // replaced by today's date formatted with year, month and day.
        if (pregnancyDays / 7 > 42) {
            return DateUtils2.formatTimestamp("yyyy年MM月dd日", System.currentTimeMillis() / 1000);
        }

        return formatPregnancyWeekDay(pregnancyDays);
    }

    /**
     * Uses the given period instead of the latest one. The result is -1 when no start date is set
     * or the timestamp falls before it; otherwise it is whole completed weeks, so day 13 gives 1.
     */
    public static int getPregnancyWeeks(Period period, long timestamp) {
        int pregnancyDays = getDaysBetween(period.getPregStartDate(), timestamp);
        return pregnancyDays > 0 ? (pregnancyDays / 7) : -1;
    }

    /**
     * 获取指定孕周天数
     *
     * @param timestamp 时间戳
     * @return 孕周天数文本
     */
    public static String getPregnancyAgeTextForPeriod(Period period, long timestamp) {
        // No week or day guard here: a period without a start date yields 0 days and therefore an
        // empty string.
        int pregnancyDays = getDaysBetween(period.getPregStartDate(), timestamp);
        return formatPregnancyWeekDay(pregnancyDays);
    }

    public static String formatPregnancyAge(Context context, long timestamp) {
        int pregnancyDays = getPregnancyDays(timestamp);
        return formatPregnancyWeekDay(pregnancyDays);
    }

    /**
     * Same text as the period-based variants, but both ends are explicit second timestamps, for
     * example a start date and a record time.
     */
    public static String formatDaysBetween(long start, long end) {
        int pregnancyDays = getDaysBetween(start, end);
        return formatPregnancyWeekDay(pregnancyDays);
    }

    /**
     * Builds the prefix marker followed by weeks and leftover days, and omits a zero part. For
     * example, 15 days becomes 2 weeks and 1 day, 14 days becomes 2 weeks only, and 5 days becomes
     * 5 days only. Zero or negative input returns "".
     */
    @NonNull
    private static String formatPregnancyWeekDay(int pregnancyDays) {
        String result = "";
        // Guards against the 0 that getDaysBetween returns for a missing start date, so no bare
        // prefix is produced.
        if (pregnancyDays > 0) {
            result += "孕";
            int week = pregnancyDays / 7;
            if (week != 0) {
                result += (week) + "周";
            }
            int day = pregnancyDays % 7;
            if (day != 0) {
                result += (day) + "天";
            }
        }
        return result;
    }

    /**
     * @return 孕周
     */
    public static int getPregnancyWeeksFromTime(long timestamp) {
        int pregnancyDays = getPregnancyDays(timestamp);
        return pregnancyDays > 0 ? (pregnancyDays / 7) : -1;
    }

    /**
     * @return 返回当前孕周
     */
    public static int getCurrentPregnancyWeeks() {
        final long timestamp = DateUtils2.currentTimeSeconds();
        int pregnancyDays = getPregnancyDays(timestamp);
        return pregnancyDays > 0 ? (pregnancyDays / 7) : -1;
    }

    /**
     * @param timestamp convert timestamp to week code and day code
     * @return weekDayCode {XW XD} format
     */
    public static String formatWeekDayCode(int timestamp) {
        // The int timestamp is seconds. For day 16 this gives "2W2D". With no pregnancy start date
        // both helpers return -1, which gives "-1W-1D".
        return getPregnancyWeeksFromTime(timestamp) + "W" + getExtraDaysFromTime(timestamp) + "D";
    }

    /**
     * Unlike formatPregnancyWeekDay, this always prints both parts, including zeros and the -1
     * sentinels.
     */
    public static String formatPregnancyAgeCode(int timestamp) {
        return "孕" + getPregnancyWeeksFromTime(timestamp) + "周" + getExtraDaysFromTime(timestamp) + "天";
    }

    /**
     * Whole weeks in the inclusive span between two second timestamps, or -1 when the span counts
     * no days.
     */
    public static int getWeeksBetween(long start, long end) {
        int pregnancyDays = getDaysBetween(start, end);
        return pregnancyDays > 0 ? (pregnancyDays / 7) : -1;
    }

    /**
     * Day within the current week, 0 to 6, after the whole weeks. Day 16 gives 2, and a multiple
     * of 7 gives 0. It is -1 when there is no start date or the timestamp lies before it.
     */
    public static int getExtraDaysFromTime(long timestamp) {
        int pregnancyDays = getPregnancyDays(timestamp);
        return pregnancyDays > 0 ? (pregnancyDays % 7) : -1;
    }

    /**
     * Same remainder rule as getExtraDaysFromTime, applied to an explicit start and end.
     */
    public static int getRemainingDaysBetween(long start, long end) {
        int dac = getDaysBetween(start, end);
        return dac > 0 ? ((dac) % 7) : -1;
    }

    /**
     * Fire and forget: the save runs on the io scheduler and no error handler is attached to the
     * subscription.
     */
    public static void saveAdStatisticsAsync(@NonNull final AdStatistics adStatistics) {
        Completable.fromAction(() -> saveAdStatistics(adStatistics))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private static void saveAdStatistics(@NonNull AdStatistics adStatistics) throws Exception {
        // Records with a non-positive date, space or type are logged and dropped, not stored.
        if (adStatistics.getDate() <= 0
                || adStatistics.getSpace() <= 0
                || adStatistics.getType() <= 0) {
            LogUtil.info("@@", "setAdStatistics.params is error");
            return;
        }

        List<AdStatistics> adStatisticsList = new ArrayList<>();
        Gson gson = new Gson();
        // The whole history is kept as one JSON array in preferences. It is parsed, the new record
        // appended and the array written back, so the stored list grows with every valid call.
        if (!TextUtils.isEmpty(PreferenceStore.getAdStatisticsJson())) {
            adStatisticsList.addAll(gson.fromJson(PreferenceStore.getAdStatisticsJson()
                    , new TypeToken<List<AdStatistics>>() {
                    }.getType()));
        }
        adStatisticsList.add(adStatistics);
        PreferenceStore.setAdStatisticsJson(gson.toJson(adStatisticsList));
        LogUtil.info("@@", "setAdStatistics : " + PreferenceStore.getAdStatisticsJson());
    }

    /**
     * Fixed 32dp by 44dp size; like styleSmallButton, this needs existing layout params.
     */
    public static void setSmallIconSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = DisplayUtils.dpToPx(32);
        params.height = DisplayUtils.dpToPx(44);
        view.setLayoutParams(params);
    }

    /**
     * Inverse of joinMediaPaths. Each comma-separated part becomes a LocalMedia with only its path
     * set. An empty or null string gives an empty list, and a trailing comma adds no empty item
     * because split drops trailing empty parts.
     */
    public static ArrayList<LocalMedia> parseLocalMedia(String medias) {
        ArrayList<LocalMedia> images = new ArrayList<>();
        if (TextUtils.isEmpty(medias)) return images;

        for (String imageUrl : medias.split(",")) {
            LocalMedia item = new LocalMedia();
            item.setPath(imageUrl);
            images.add(item);
        }
        return images;
    }

    /**
     * Paths are joined with a comma between items and none at the ends, for example "a,b,c". An
     * empty list gives "".
     */
    public static String joinMediaPaths(List<LocalMedia> data) {
        String medias = "";
        for (int i = 0; i < data.size(); i++) {
            LocalMedia item = data.get(i);
            medias += i != 0 ? ("," + item.getPath()) : item.getPath();
        }
        return medias;
    }

    public static List<String> getMediaPaths(List<LocalMedia> data) {
        List<String> images = new ArrayList<>();
        for (LocalMedia item : data) {
            images.add(item.getPath());
        }
        return images;
    }

    public static String buildImageTags(ImageSelectAdapter mAdapter) {
        String images = "";
        // Iterates over a copy of the adapter data because the loop removes items from the
        // adapter. Removing from the list being iterated would throw a concurrent modification
        // error.
        for (LocalMedia item : new ArrayList<LocalMedia>() {{
            addAll(mAdapter.getData());
        }}) {
            // "http" also matches "https", so both count as uploaded. Anything else is treated as
            // a local file that has not been uploaded: it is dropped from the adapter and left out
            // of the tags.
            if (item.getPath().startsWith("http")) {
                images += "[img]" + item.getPath() + "[/img]";
            } else {
                // 移除尚未上传的本地图片
                mAdapter.remove(item);
            }
        }
        return images;
    }

    /**
     * Recognises three URL forms and returns 0 for anything else or for an id that does not parse
     * as an int.
     */
    public static int parseThreadIdFromUrl(String url) {
        int threadId = 0;
        // Feed links take the id from the last path segment; a trailing slash makes that segment
        // fail to parse.
        if (url.contains("yunji/feeds")) {
            String id = url.split("/")[url.split("/").length - 1];
            threadId = TextHelper.parseIntOrDefault(id, 0);
        } else if (url.contains("thread-")) {
            String[] split = url.split("-");
            if (split.length >= 4) {
                String id = split[1];
                threadId = TextHelper.parseIntOrDefault(id, 0);
            }
        } else if (url.startsWith("http://www.forum.example/ivf/bbs/") ||
                url.startsWith("http://m.forum.example/ivf/bbs/")) {
            // For forum board links the id is everything after "bbs/". Any "#" fragment is cut
            // off, so "456#reply" gives 456. indexOf greater than 0 means a "#" at the very start
            // is not cut.
            String[] strings = url.split("bbs/");
            if (strings.length >= 2) {
                String id = strings[1];
                if (id.indexOf("#") > 0) {
                    threadId = TextHelper.parseIntOrDefault(id.substring(0, id.indexOf("#")), 0);
                } else {
                    threadId = TextHelper.parseIntOrDefault(id, 0);
                }
            }
        }
        return threadId;
    }

    /**
     * 验证密码规则
     *
     * @param pwd string
     * @return true or false
     */
    public static boolean isValidPassword(String pwd) {
        // The pattern allows only word characters plus the listed symbols, and the lookahead
        // rejects a password made only of digits, only letters or only those symbols. So "abc123"
        // passes while "123456" and "abcdef" fail.
        Matcher matcher = Pattern.compile("(?!^(\\d+|[a-zA-Z]+|[~!@#$%^&*?]+)$)^[\\w~!@#$%\\^&*?]+$").matcher(pwd);

        boolean isValid = false;
        // Rules are checked in order and only the first failure is shown as a toast. The username
        // check applies only when account info is stored.
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast("密码不能为空");
        } else if (pwd.length() < 6) {
            ToastUtils.showToast("请输入长度至少6位的密码");
        } else if (!TextUtils.isEmpty(PreferenceStore.getAccountInfoJson()) && pwd.equals(PreferenceStore.getUsername())) {
            ToastUtils.showToast("密码不能和用户名一致");
        } else if (!matcher.matches()) {
            ToastUtils.showToast("密码至少要包含数字、英文字母、字符其中两项");
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Checks only for emptiness; no format or length rule is applied.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast("手机号不能为空");
            return false;
        }
        return true;
    }

    public static boolean isListEmpty(List list) {
        return null == list || list.isEmpty();
    }

    /**
     * Focus flags are set before requestFocus so a view that was not focusable can take the focus.
     * The input method service is obtained from the application context.
     */
    public static void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) TrackerApplication.getInstance()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        // Forces the keyboard in two ways. showSoftInput can be ignored when the view is not yet
        // attached, and the toggle is the fallback.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Hiding uses the field's window token, so it only works while the field is attached to a
     * window.
     */
    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The scan callback routes to handleQRResult with the dialog itself, so the result handler can
     * close it.
     */
    public static void showQRScanDialog(final Context context, FragmentManager fragmentManager) {
        QRScanDialogFragment.show(fragmentManager, (DialogFragment, result) ->
                handleQRResult(context, DialogFragment, result));
    }

    public static void handleQRResult(final Context context, QRScanDialogFragment DialogFragment,
                                      String result) {
        // Only http or https results open the web page and close the scanner. Any other text
        // leaves the dialog open and is ignored.
        if (result.startsWith("http://") || result.startsWith("https://")) {
            WebViewFragment.launch(context, result);
            DialogFragment.dismiss();
        }
    }

    @NonNull
    public static String getBuildEnvironment() {
        String environment = "";
        // Maps the configured server environment to a label: 1, 2 and 3 map to office, online and
        // product. Any other value gives "".
        switch (ServerUrls.environment) {
            case 1:
                environment = "office";
                break;
            case 2:
                environment = "online";
                break;
            case 3:
                environment = "product";
                break;
            default:
                break;
        }
        return environment;
    }

    /**
     * 截取view（可用于view不在window上的截图）
     *
     * @param view 需要截图的view
     * @return bitmap
     */
    public static Bitmap captureViewBitmap(View view) {
        // Measures and lays the view out at its measured size before drawing, which lets a view
        // that was never attached to a window render into the bitmap.
        int width = DisplayUtils.measureWidth(view);
        int height = DisplayUtils.measureHeight(view);
        view.requestLayout();
        view.invalidate(0, 0, width, height);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 截取view的屏幕图，标准正方形
     *
     * @param view 需要截图的view
     * @return bitmap
     */
    public static Bitmap createScreenBitmap(View view) {
        // Draws into a square of screen width on both sides without measuring or laying out, so
        // the view must already be laid out; content past the square is clipped.
        int screenWidth = DisplayUtils.getScreenWidth();

        Bitmap targetBitmap = Bitmap.createBitmap(screenWidth, screenWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        view.draw(canvas);
        return targetBitmap;
    }

    /**
     * 将版本号转化为整数，比如1.2转化为120，1.23转化为123
     *
     * @param version version
     * @return format version
     */
    public static int parseVersionCode(@Nullable String version) {
        // Turns a version name into a three-or-more digit int: the major part followed by exactly
        // two minor digits. Null or empty returns 0.
        if (null == version || version.length() == 0) {
            return 0;
        }

        // Because the dot is escaped, "1.2" splits into "1" and "2", giving "120", and "1.23"
        // gives "123". "1.234" keeps only "23" and gives 123.
        String[] split = version.split("\\.");

        StringBuilder versionBuilder = new StringBuilder();
        versionBuilder.append(split[0]);//第一位
        //第二位进行处理
        if (split.length == 2) {
            String lastVer = split[1];
            // A single minor digit is padded with a trailing zero, so minor 2 counts as 20 and not
            // as 02.
            if (lastVer.length() >= 2) {
                versionBuilder.append(lastVer.substring(0, 2));
            } else {
                versionBuilder.append(lastVer);
                versionBuilder.append("0");
            }
        } else {
            // Any version that does not have exactly two parts takes "00". "2" gives 200, and
            // "1.2.3" also gives 100 because the minor part is ignored.
            versionBuilder.append("00");
        }
        // A non-numeric part such as "1.2a" fails to parse and falls through to 0.
        try {
            return Integer.parseInt(versionBuilder.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 清除用户信息
     *
     * @param context     context
     * @param userEncrypt userEncrypt
     */
    public static void clearUserData(Context context, String userEncrypt) {
        // 清除本地配置
        PreferenceStore.clearConfigPrefs();

        // 解除推送绑定
        PushManager.unbindAlias(TrackerApplication.getInstance(),
                ServerUrls.productPrefix + userEncrypt);

        // 取消所有闹钟
        NotifyUtil.cancelAllAlarms();

        // 停止同步服务
        context.stopService(new Intent(context, NewSyncService.class));

        // 关闭后台播放
        MusicServiceManager.getInstance().executeAction(context, 5);

        // Last step of the sign-out cleanup. It runs after preferences are cleared, the push alias
        // built from the product prefix and userEncrypt is unbound, alarms are cancelled, the sync
        // service is stopped and music playback is sent its action.
        FetalMovementManager.getInstance().release();
    }


    /**
     * Lays a full-screen empty state over the activity's existing content instead of replacing it,
     * and returns the view so the caller can remove or update it later.
     */
    public static View addEmptyListView(final Activity context, String title, String message) {
        View mEmptyView = View.inflate(context, R.layout.empty_list, null);
        mEmptyView.findViewById(R.id.tv_back).setOnClickListener(v -> goBack(context, v));
        TextView tvTitle = (TextView) mEmptyView.findViewById(R.id.tv_title);
        TextView tvEmpty = (TextView) mEmptyView.findViewById(R.id.tv_empty);
        tvTitle.setText(title);
        tvEmpty.setText(message);
        // An empty title hides the whole title bar, including its back button.
        if (TextUtils.isEmpty(title)) {
            mEmptyView.findViewById(R.id.rl_title).setVisibility(View.GONE);
        }
        context.addContentView(mEmptyView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mEmptyView;
    }

    /**
     * The back button defers to the activity's normal back handling, so overrides of onBackPressed
     * still apply.
     */
    private static void goBack(Activity context, View v) {
        context.onBackPressed();
    }

    /**
     * 在文字的首尾添加Drawable
     * <p>
     * ps:
     * 注意{@code drawable}的大小
     *
     * @param text  文字
     * @param drawable 会在文字一端加上 三个 @ 代表此span
     * @param head  头是true or 尾false.
     */
    public static SpannableString buildDrawableSpan(CharSequence text, Drawable drawable, boolean head) {
        // Without a drawable the text is returned unchanged, with no placeholder characters added.
        if (drawable == null) {
            return new SpannableString(text);
        }

        // The bounds are set to the intrinsic size, so the image shows at its natural size and is
        // not scaled to the text height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        DrawableSpan span = new DrawableSpan(drawable);
        SpannableString spannableString;
        // Three placeholder characters are added and the span covers exactly them. At the head
        // that is range 0 to 3; at the tail it runs from the old text length to three past it, so
        // the original text stays readable.
        if (head) {
            spannableString = new SpannableString("@@@" + text);
            spannableString.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(text + "@@@");
            spannableString.setSpan(span, text.length(), text.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 返回每隔3位用逗号隔开的字符串
     * （数值形式货币的显示）
     *
     * @param c 原始long型数据
     * @return 输出的千分位数据
     */
    public static String formatThousands(long c) {
        // Groups digits in threes, for example 1234567 becomes "1,234,567", using the default
        // locale's grouping separator. Negative values keep their sign.
        DecimalFormat df = new DecimalFormat("###,###");
        return df.format(c);
    }

    /**
     * decodeBase64Image
     *
     * @param picBase64 base64code
     * @return null or bitmap
     */
    public static Bitmap decodeBase64Image(String picBase64) {
        Bitmap bitmap = null;
        try {
            // A PNG data URI prefix is stripped if present. Other data URI prefixes are left in
            // and make the decode fail.
            picBase64 = picBase64.replace("data:image/png;base64,", "");
            byte[] bitmapArray = Base64.decode(picBase64, Base64.DEFAULT);
            // Returns null both when decoding throws and when the bytes are not an image; callers
            // must handle a null bitmap.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static int getTimezoneHours() {
        // ZONE_OFFSET is the raw offset in milliseconds and excludes daylight saving. For example
        // 28800000 ms becomes 8. Integer division truncates, so a +5:30 zone gives 5.
        int offsetInMillis = Calendar.getInstance(Locale.getDefault()).get(Calendar.ZONE_OFFSET);
        return offsetInMillis / 60 / 60 / 1000;
    }

    public static boolean isShopItemClicked(int id, int type) {
        boolean isClicked = false;
        // Clicks are keyed as "id@type", for example 12 and 3 give "12@3". The cached array is
        // scanned linearly for that exact string.
        String flag = id + "@" + type;
        JSONArray shopItemClickedSet = JsonCache.get(TrackerApplication.getInstance()).getAsJSONArray("ShopItemClickedSet");
        if (shopItemClickedSet != null) {
            for (int i = 0; i < shopItemClickedSet.length(); i++) {
                String tmp = shopItemClickedSet.optString(i, "");
                if (flag.equals(tmp)) {
                    isClicked = true;
                    break;
                }
            }
        }
        return isClicked;
    }

    private static void emitShopItemClicked(int id, int type, @NonNull SingleEmitter<Boolean> emitter) throws Exception {
        emitter.onSuccess(isShopItemClicked(id, type));
    }

    /**
     * Runs the cache lookup on the io scheduler and delivers the answer on the main thread, so UI
     * code can subscribe directly.
     */
    public static Single<Boolean> observeShopItemClicked(int id, int type) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> emitShopItemClicked(id, type, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fire and forget: the write runs on the io scheduler and no result or error is reported back.
     */
    public static void markShopItemClicked(int id, int type) {
        Completable.fromAction(() -> saveShopItemClicked(id, type))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private static void saveShopItemClicked(int id, int type) throws Exception {
        String flag = id + "@" + type;
        // Already recorded keys are skipped, which keeps the array free of duplicates. A missing
        // array is created on the first click.
        if (!isShopItemClicked(id, type)) {
            JSONArray shopItemClickedSet = JsonCache.get(TrackerApplication.getInstance()).getAsJSONArray("ShopItemClickedSet");
            if (shopItemClickedSet == null) {
                shopItemClickedSet = new JSONArray();
            }
            shopItemClickedSet.put(flag);
            JsonCache.get(TrackerApplication.getInstance()).put("ShopItemClickedSet", shopItemClickedSet);
        }
    }

    /**
     * The preference key defaults to true when absent. On the first call for a key it is flipped
     * to false and the brochure is shown; every later call with the same key does nothing.
     */
    public static void hideBrochureIfFirstTime(String key, BrochureView brochureView) {
        boolean isFirstUseFeature = PreferenceStore.getMachinePrefs().getBoolean(key, true);
        if (isFirstUseFeature) {
            PreferenceStore.putBooleanPref(PreferenceStore.getMachinePrefs(), key, false);
            brochureView.show();
        }
    }

    /**
     * 获取压缩文件的路径的file
     *
     * @param localMedia data
     * @return file list
     */
    public static List<File> getMediaFiles(List<LocalMedia> localMedia) {
        List<File> files = new ArrayList<>();
        // Picks one file per media item, in the same order as the input.
        for (LocalMedia media : localMedia) {
            String path;
            // The compressed path wins except for paths ending in "gif", which skip compression. A
            // cut path comes next, and the original path is the fallback.
            if (media.isCompressed()
                    && !media.getPath().endsWith("gif")) {
                path = media.getCompressPath();
            } else if (media.isCut()) {
                path = media.getCutPath();
            } else {
                path = media.getPath();
            }
            files.add(new File(path));
        }
        return files;
    }

    /**
     * 是否需要隐藏 register token
     *
     * @return true 隐藏
     */
    public static boolean isRegisterTokenHidden() {
        // True only when the config flag equals 0; any other value keeps the register token
        // visible.
        return PreferenceStore.getConfigEntity().getRegister_token_show() == 0;
    }

    /**
     * Fetches the bound accounts and stores the avatar, the rename flag and the account info from
     * the response. Success is reported through callback.onStart, and errors are forwarded through
     * onError; a null callback is allowed.
     */
    public static void bindAccount(@Nullable LoadCallback callback) {
        ApiFactory.getBindAccounts(TrackerApplication.getInstance())
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleBindAccount((BindAccountInfo) o);
                    }

                    public void handleBindAccount(BindAccountInfo object) {
                        // The base listener's onNext still runs before the local account data is
                        // saved.
                        super.onNext(object);
                        PreferenceStore.setAvatarUrl(object.getAvatar());
                        PreferenceStore.setIsRename(1);
                        PreferenceStore.saveAccountInfo(object);
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onError(int failCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(failCode, errorMsg);
                        }
                    }
                });
    }

    /**
     * 获取计步传感器步数
     */
    @SuppressLint("CheckResult")
    public static void requestStepCounter(final Activity activity, @NonNull final StepCallback callback) {
        // On API 20 and up, BODY_SENSORS is requested at runtime first. API 19 reads the sensor
        // directly, and older versions report 0 steps at once.
        RxPermissions permissions = new RxPermissions(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            permissions.request(Manifest.permission.BODY_SENSORS)
                    .subscribe(aBoolean -> checkStepPermission(permissions, activity, callback, aBoolean));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerStepSensor(activity, callback);
        } else {
            callback.getStep(0);
        }
    }

    private static void checkStepPermission(RxPermissions permissions, Activity activity, @NonNull StepCallback callback, Boolean aBoolean) throws Exception {
        // A denial first asks whether a rationale should be shown. If so, a toast explains that
        // the feature needs the permission and no steps are delivered; if not, the sensor is
        // registered anyway.
        if (!aBoolean) {
            // 权限未授予时，检查是否需要向用户说明权限用途
            permissions.shouldShowRequestPermissionRationale(activity, Manifest.permission.BODY_SENSORS)
                    .subscribe(b -> {
                        handlePermissionResult(activity, callback, b);
                    });
        } else {
            registerStepSensor(activity, callback);
        }
    }

    private static void handlePermissionResult(Activity activity, @NonNull StepCallback callback, Boolean b)
            throws Exception {
        if (b) {
            ToastUtils.showToast("该功能需要用到该权限");
        } else {
            registerStepSensor(activity, callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void registerStepSensor(Activity context, @NonNull final StepCallback callback) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager reports 0 so the callback still fires exactly once.
        if (sensorManager == null) {
            callback.getStep(0);
            return;
        }

        SensorEventListener listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // values[0] of TYPE_STEP_COUNTER is the step total since the device booted. The
                // listener is unregistered after the first reading, so the callback fires once.
                sensorManager.unregisterListener(this);
                callback.getStep((int) event.values[0]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // The step counter is looked up only after the listener is built, because the listener
        // needs sensorManager to unregister itself.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static String getBabyAgeText(int babyId) {
        // blockingFirst blocks the calling thread until the store emits its first value.
        BabyInfo babyInfo = BabyInfoStore.getBabyInfo(TrackerApplication.getInstance(), babyId).blockingFirst();

        return babyInfo.getAgeText();
    }

    public static String formatCount(int count) {
        String countString;
        // Counts of 10000 and above are shown in units of ten thousand with one decimal, for
        // example 12345 becomes "1.2" plus the unit suffix. Smaller and negative counts are
        // printed as plain integers.
        if (count / 10000 > 0) {
            DecimalFormat df = new DecimalFormat("#.0");

                float wan = count / 10000.0f;
                // Values above 99.9 are capped at the fixed "99.9" text. This includes 999999,
                // which is 99.9999 units, so the shown number never exceeds 99.9.
                if (wan > 99.9) {
                    countString = "99.9万";
                } else {
                    countString = df.format(wan) + "万";
                }
        } else {
            countString = String.valueOf(count);
        }
        return countString;
    }

    public static long getTimestampOfWeek(long pregStartDate, int weeks, int days) {
        // Day 1 of week 0 is the start date itself, matching the inclusive count of
        // getDaysBetween. So the offset is weeks times 7 plus days minus 1: week 2 day 3 lands 16
        // days, or 16 times 86400 seconds, after pregStartDate.
        int dayCount = (weeks * 7) + days - 1;
        return pregStartDate + dayCount * 86400;
    }

    /**
     * 判断num这个数的右边第index位是否为1
     *
     * @param num   num
     * @param index index
     * @return true or false
     */
    public static boolean isBitSet(int num, int index) {
        // Index 0 is the lowest bit. For example num 5, which is binary 101, gives true for index
        // 2 and false for index 1.
        return (num & (1 << index)) != 0;
    }

}
