/*
 * Shows the splash ad cached on an earlier start, then fetches the config and the district list at
 * the same time. When the config arrives it is stored and its ads are cached for the next start.
 * When the config request completes, goOn is scheduled to run after the current ad's display time.
 * goOn opens either login or MainActivity and copies every extra of the starting intent, so a push
 * message or alarm task id added by launchForPush or launchForAlarm passes through. onDestroy
 * drops a pending goOn so it never runs after the screen is gone.
 */
package com.evnotra.babytracker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.District;
import com.evnotra.babytracker.entity.SplashAdvertise;
import com.evnotra.babytracker.push.CrazyPushMessage;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.utils.ActivityTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.SplashAdManager;
import com.evnotra.babytracker.views.SplashAdvImageView;

import java.util.List;

/**
 * 启动页: shows the cached splash ad, loads the config (and the splash ads of the next start) and the
 * provinces with their cities (the region picker's list), then
 * goes on: no login → the login page, otherwise → MainActivity, which is handed the push message or
 * alarm task that started the app.
 */
public class WelcomeActivity extends Activity {

    /**
     * Extra keys written by the two launch helpers; goOn forwards them unchanged with the rest of
     * the starting intent's extras.
     */
    public static final String EXTRA_PUSH_MESSAGE = "pushMessage";
    public static final String EXTRA_TASK_ID = "taskid";

    /**
     * Created during onCreate on the main thread, so goOn is posted back to that thread; onDestroy
     * clears every callback on it.
     */
    private final Handler handler = new Handler();
    /**
     * Milliseconds that goOn waits after the config request completes; it stays 0 when no ad is
     * picked, so the app moves on at once.
     */
    private int adDuration;

    /** Starts the app for a push message that came while it was not running. */
    public static void launchForPush(Context context, CrazyPushMessage pushMessage) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PUSH_MESSAGE, pushMessage);
        context.startActivity(intent);
    }

    /** The intent that starts the app for the alarm reminder taskid. */
    public static Intent launchForAlarm(Context context, int taskid) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TASK_ID, taskid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_welcome);
        final SplashAdManager adManager = new SplashAdManager(this);
        SplashAdvertise advertise = adManager.pickCurrentAdvertise();
        if (advertise != null) {
            ((SplashAdvImageView) findViewById(R.id.iv_splash_adv)).setSplashAdvBitmap(adManager.loadCachedImage(advertise));
            adDuration = adManager.getDisplayDuration(advertise);
        }
        ApiFactory.getConfig(this).subscribe(new ToastErrorListener<ConfigEntity>() {
            @Override
            public void onNext(ConfigEntity configEntity) {
                super.onNext(configEntity);
                PreferenceStore.saveConfigEntity(configEntity);
                adManager.cacheAdvertises(configEntity);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The delay starts when the config call ends, not when the ad appears; with
                // adDuration 3000 the next screen opens 3 s after completion.
                handler.postDelayed(() -> goOn(), adDuration);
            }
        });
        // The district list is not awaited, so goOn may run before it is stored.
        ApiFactory.getDistricts(2, 0).subscribe(new ToastErrorListener<List<District>>() {
            @Override
            public void onNext(List<District> districts) {
                super.onNext(districts);
                PreferenceStore.saveDistricts(districts);
            }
        });
    }

    private void goOn() {
        // The user may leave during the delay; without this check the next screen would still
        // start.
        if (isFinishing()) {
            return;
        }
        if (!PreferenceStore.hasAccessToken()) {
            ActivityTracker.getInstance().gotoLogin(this);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // putExtras(Intent) copies all extras of the starting intent, so EXTRA_PUSH_MESSAGE or
            // EXTRA_TASK_ID reach MainActivity unchanged.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        // Finishing takes the splash off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed goOn.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
