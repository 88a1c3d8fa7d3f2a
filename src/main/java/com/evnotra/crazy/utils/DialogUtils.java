/*
 * Creates and shows progress dialogs, toasts, alert dialogs and ConfirmDialogFragment prompts for
 * notification settings, possible pregnancy and app updates, and also launches the feedback page.
 * showDialog and dismissDialog guard against null and wrong state, so callers can call them at any
 * time. Fragment prompts go through ListUtils.showDialogFragment and need a FragmentActivity or a
 * FragmentManager. Prompt methods that return a boolean report whether anything was shown.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.activity.FeedBackActivity;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.widget.DefineProgressDialog;

/**
 * 对话框与提示
 */
public class DialogUtils {

    // ---------- 进度对话框 ----------

    /** 创建(不显示)进度对话框 */
    public static DefineProgressDialog createProgressDialog(Context context, String message) {
        // The context must be an Activity; any other Context type throws ClassCastException at
        // this cast.
        return new DefineProgressDialog((Activity) context, message);
    }

    /** 创建并显示进度对话框 */
    public static DefineProgressDialog showProgressDialog(Context context, String message) {
        DefineProgressDialog dialog = createProgressDialog(context, message);
        showDialog(dialog);
        return dialog;
    }

    public static void showDialog(Dialog dialog) {
        // A null dialog, or one already on screen, is left alone, so repeated calls never show it
        // twice.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // Showing over a finishing Activity would attach a window to a dying token, so the dialog
        // is skipped.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        // Only a showing dialog is dismissed; a null or hidden dialog is a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ---------- 提示 ----------

    public static void showToast(Context context, String message) {
        // A null context, or a null or empty message, produces no toast.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int messageRes) {
        if (context != null) {
            // Resolves the string resource, then relies on the String overload for the empty
            // check.
            showToast(context, context.getString(messageRes));
        }
    }

    /** 某项操作需要网络时的提示 */
    public static void showNoNetworkTip(Context context, String action) {
        // The action text is put in front of a fixed message that asks the user to check the
        // connection.
        showToast(context, action + "需要连接网络，请检查您的网络连接后重试");
    }

    public static void showPayTypeTip(Context context) {
        showToast(context, "暂不支持该支付方式");
    }

    /**
     * 通知被关闭时，提示用户打开通知(type 1：社区消息，3：提醒)，force为true时不管通知是否打开都提示。
     *
     * @return 是否显示了提示
     */
    public static boolean showTip(final Context context, int type, boolean force) {
        // Returns false when there is no FragmentActivity to host the dialog, or when
        // notifications are already enabled and force is false.
        if (!(context instanceof FragmentActivity) || (!force && NetworkUtil.isNotificationEnabled(context))) {
            return false;
        }
        // Only type 1 gets the community message; 3 and every other value get the reminder
        // message.
        String message = type == 1 ? "打开通知后才能及时收到社区的消息哦~" : "打开通知后才能按时收到提醒哦~";
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance()
                .setDialogTitle("开启通知")
                .setDialogMessage(message)
                .setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
                    @Override
                    public void onComfirmed(Fragment confirmDialog) {
                        // Opens this app's system details page, where notifications can be
                        // switched on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                });
        ListUtils.showDialogFragment(context, fragment, "NotificationTip");
        return true;
    }

    /**
     * 分析结果提示可能怀孕时，提醒用户修改怀孕状态
     *
     * @return 是否显示了提示
     */
    public static boolean showPregnancyTips(Context context, SPUtil spUtil, String statName) {
        if (!(context instanceof FragmentActivity)) {
            return false;
        }
        // The statistics event is recorded only after the FragmentActivity check passes, so only
        // when the tip is actually shown.
        StatisticsUtil.onEvent(statName, "其它", "可能怀孕提示");
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance()
                .setDialogTitle("造造提示")
                .setDialogMessage("根据您的记录，您可能已经怀孕了，可以在“我的”里修改怀孕状态。");
        ListUtils.showDialogFragment(context, fragment, "PregnancyTips");
        return true;
    }

    // ---------- 信息对话框 ----------

    public static void showMessageDialog(FragmentManager fm, String title, String message) {
        // Uses the FragmentManager the caller supplies instead of deriving one from an activity.
        ListUtils.showDialogFragment(fm, ConfirmDialogFragment.newInstance().setDialogTitle(title)
                .setDialogMessage(message), "MessageDialog");
    }

    /**
     * The argument order is message, then title. The positive button has no listener, so it only
     * closes the dialog.
     */
    public static AlertDialog createMessageDialog(Context context, String message, String title) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).create();
    }

    /** 配置中有新版本时提示下载 */
    public static void showUpdateDialog(final FragmentActivity activity) {
        // Nothing is shown when the app config or its mjupdate section is missing.
        ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();
        if (config == null || config.mjupdate == null) {
            return;
        }
        final ConfigEntry.Mjupdate update = config.mjupdate;
        ConfirmDialogFragment fragment = ConfirmDialogFragment.newInstance()
                .setDialogTitle("版本更新")
                .setDialogMessage(update.wenan)
                .setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
                    @Override
                    public void onComfirmed(Fragment confirmDialog) {
                        // An empty url_a leaves the confirm button with no follow-up; otherwise
                        // the link opens in whatever app handles ACTION_VIEW.
                        if (!TextUtils.isEmpty(update.url_a)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.url_a)));
                        }
                    }
                });
        ListUtils.showDialogFragment(activity, fragment, "UpdateDialog");
    }

    /** 提交建议 */
    public static void showFeedbackDialog(FragmentActivity activity) {
        // Opens FeedBackActivity directly rather than showing a dialog.
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
    }
}
