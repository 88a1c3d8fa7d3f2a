/*
 * Registers and removes a periodic JobScheduler job, id 123456, that runs PushJobService. Both
 * methods return early below Lollipop or when no JobScheduler is available, and cancelJob must use
 * the same id that scheduleJob registers.
 */
package com.evnotra.babytracker.push;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.lib.utilandview.helper.NetworkUtil;

/**
 * 用JobScheduler定时唤醒推送服务的类.
 */
@TargetApi(21)
public class PushJobScheduler {

    /**
     * 启动定时任务
     *
     * @param context context
     */
    public static void scheduleJob(Context context) {
        LogUtil.info("JobService", "launch");
        // 根据API版本决定是否调用：JobScheduler只支持API>=21的版本
        if (NetworkUtil.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // 获取系统管理，并检查非空
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        // 创建JobInfo
        JobInfo.Builder builder = new JobInfo.Builder(123456, new ComponentName(context, PushJobService.class));
        // 每5分钟调度一次
        builder.setPeriodic(5 * 60 * 1000L);
        // 设备重启后是否继续执行
        builder.setPersisted(true);
        // 设置本服务需要的网络类型
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // 调度任务
        int errCode = jobScheduler.schedule(builder.build());
        // 如果调度失败，记录失败日志
        if (errCode == JobScheduler.RESULT_FAILURE) {
            LogUtil.info("JobService", "JobScheduler schedule failed");
        }
    }

    /**
     * 停止定时任务
     *
     * @param context context
     */
    public static void cancelJob(Context context) {
        LogUtil.info("JobService", "cancel");
        // 根据API版本决定是否调用：JobScheduler只支持API>=21的版本
        if (NetworkUtil.getSdkVersion() < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // 获取系统管理，并检查非空
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        // 取消任务
        jobScheduler.cancel(123456);
    }

}
