/*
 * Lets the user pick one of three backend environments and restarts the app to apply the choice.
 * Each choice first calls reboot, which clears user and machine data at once and schedules the
 * restart 500 ms later. It then stores the environment number and shows a toast. The delayed step
 * sets an alarm to open WelcomeActivity, finishes all tracked activities and kills the process.
 */
package com.evnotra.babytracker.ui.other;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.babytracker.utils.ActivityTracker;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.ToastUtils;

public class SelectEnvironmentFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public static void launch(Activity activity) {
        CommonActivity.launch(activity, SelectEnvironmentFragment.class);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_select_environment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("切换环境");
    }


    @OnClick({R.id.tv_office, R.id.tv_online, R.id.tv_product})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // reboot only schedules the restart, so the setEnvironment call and the toast after it
            // still run. They run after clearMachine has already wiped the machine preferences.
            case R.id.tv_office:
                // 切换到office环境
                reboot();
                PreferenceStore.setEnvironment(1);
                ToastUtils.showToast("切换到office,系统即将重启");
                break;
            case R.id.tv_online:
                // 切换到online环境
                reboot();
                PreferenceStore.setEnvironment(2);
                ToastUtils.showToast("切换到online,系统即将重启");
                break;
            case R.id.tv_product:
                // 切换到product环境
                reboot();
                PreferenceStore.setEnvironment(3);
                ToastUtils.showToast("切换到product,系统即将重启");
                break;
        }
    }

    private void reboot() {
        // 清理数据
        CommonUtils.clearUserData(context, PreferenceStore.getUid());
        PreferenceStore.clearMachine();
        // 延迟500ms重启
        tvTitle.postDelayed(() -> {
            Intent intent = new Intent(TrackerApplication.getInstance().getApplicationContext(), WelcomeActivity.class);
            // The application context is used because every activity is finished before the alarm
            // fires.
            PendingIntent restartIntent = PendingIntent.getActivity(
                    TrackerApplication.getInstance().getApplicationContext(), 0, intent,
                    1);
            AlarmManager mgr = (AlarmManager) TrackerApplication.getInstance()
                    .getSystemService(Context.ALARM_SERVICE);
            // A trigger time of 0 is in the past, so the alarm manager fires as soon as it can and
            // reopens WelcomeActivity in a new process.
            mgr.set(AlarmManager.RTC,
                    0,
                    restartIntent);
            // exit does not return normally. It finishes the tracked activities and then kills
            // this process, and System.exit runs only if the kill has not already ended it.
            exit();
        }, 500);
    }

    private void exit() {
        ActivityTracker.getInstance().finishAll();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }
}
