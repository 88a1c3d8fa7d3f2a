/*
 * Runs push setup from a scheduled job, initialising push and subscribing user tags synchronously
 * before reporting the job as finished.
 */
package com.evnotra.babytracker.push;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.evnotra.babytracker.utils.LogUtil;

/**
 * 自定义JobService
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PushJobService extends JobService{
    @Override
    public boolean onStartJob(JobParameters params) {
        LogUtil.debug("JobService", "onStartJob");
        //消息推送注册
        PushManager.initPush(this);
        PushManager.subscribeUserTags(this);
        // false tells the system no work continues in the background, so jobFinished is not
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogUtil.debug("JobService", "onStopJob");
        // true asks the system to reschedule the job if it is stopped early.
        return true;
    }
}
