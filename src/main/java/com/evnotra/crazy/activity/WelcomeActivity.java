/*
 * Splash screen that either launches an app package through ListUtils.launchApp and shuts down
 * push and sync, or sets up alarms, push, analytics and hardware data download and then requests
 * server config and advertisements. The config request's onFinally decides what follows: with no
 * stored config a retry dialog reruns both requests, otherwise goToNextActivity waits out the rest
 * of a 1.5 second display and routes by access token, sex and cached profile. Location runs
 * between onStart and onStop, and the listener stores the first accepted fix and stops updates. A
 * test panel lets a typed token be stored and user info fetched.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.evnotra.bury.BzAgent;
import com.evnotra.bury.util.BzPreferences;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.HardwareDataDownloadService;
import com.evnotra.crazy.R;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.CrazyPushMessage;
import com.evnotra.crazy.entity.User;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.location.LocationService;
import com.evnotra.crazy.push.PushManager;
import com.evnotra.crazy.sync.NewSyncService;
import com.evnotra.crazy.utils.AlarmHelper;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ResourceUtils;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.SplashAdvertiseHelper;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.letvcloud.cmf.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseFragmentActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Minimum splash time in milliseconds, counted from startTime.
     */
    private static final int DISPLAY_TIME = 1500;
    /**
     * Being false keeps the test panel hidden and analytics debug mode off.
     */
    private static final boolean IS_TEST_VERSION = false;
    /**
     * Combined with the lowercased channel name to find a per-channel splash drawable.
     */
    private static final String SPLASH_PREFIX = "splash_";

    /**
     * Set in init and read by goToNextActivity to work out the remaining wait.
     */
    private long startTime = 0;

    private LocationService locationService = null;
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // 返回值为167时定位失败, 结果无效, 抛弃
                if (location.getLocType() == BDLocation.TypeServerError) {
                    return;
                }

                String latitude = "";
                String longitude = "";
                // If either coordinate equals Double.MIN_VALUE both are saved as empty strings, so
                // the stored pair is either both filled or both empty.
                if (location.getLatitude() != Double.MIN_VALUE
                        && location.getLongitude() != Double.MIN_VALUE) {
                    latitude = location.getLatitude() + "";
                    longitude = location.getLongitude() + "";
                }
                BzPreferences.getInstance(WelcomeActivity.this)
                        .saveLatitude(latitude);
                BzPreferences.getInstance(WelcomeActivity.this)
                        .saveLongitude(longitude);
                // Seconds timestamp saved with the coordinates.
                BzPreferences.getInstance(WelcomeActivity.this)
                        .saveAddrTimestamp((long) DateUtil.currentTimeSeconds());
                // Stopping after the first accepted result means only one fix is stored per start.
                if (locationService != null) {
                    locationService.stopLocation();
                }
                LogUtil.log("baiduLocation:----->latitude:" + location.getLatitude() + ",longitude:" + location.getLongitude());
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On redirect the layout and init are skipped; push and sync are shut down before
        // finishing.
        if (ListUtils.isRedirectNeeded(this)) {
            startCrazy();
            stopSomething();
            finish();
        } else {
            setContentView(R.layout.a_welcome);
            init();
        }
    }

    private void stopSomething() {
        // The alias removed below is this uid prefixed with PUSH_ALIAS_PREFIX.
        int uid = spfUtil.getUid();

        // 停止推送
        PushManager.removeTag(getApplicationContext(),
                PushManager.TAG_ALL);
        PushManager.removeAlias(getApplicationContext(),
                ApiUrls.PUSH_ALIAS_PREFIX + uid);

        PushManager.removeTag(getApplicationContext(),
                PushManager.TAG_PLATFORM);
        PushManager.removeTag(getApplicationContext(),
                PushManager.TAG_VERSION);
        PushManager.removeTag(getApplicationContext(),
                PushManager.TAG_CHANNEL);

        // 停止同步
        CrazyApplication.getInstance().stopSync();
        NewSyncService.setEnable(false);
    }

    private void startCrazy() {
        ListUtils.launchApp(this, "com.evnotra.crazy");
    }

    private void init() {
        initUI();

        // The splash timer starts here, after the views are set up.
        startTime = System.currentTimeMillis();

        // The launching intent's push message and user id are kept on the application singleton;
        // either is null when the extra is absent.
        CrazyPushMessage push = (CrazyPushMessage) getIntent().getSerializableExtra("extra_data");
        CrazyApplication.getInstance().pushMsg = push;

        String userId = (String) getIntent().getSerializableExtra("extra_data_2");
        CrazyApplication.getInstance().userId = userId;

        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setDebugMode(IS_TEST_VERSION);

        AlarmHelper.init(this, 12003);

        // Alarms are reset only for a logged-in user whose alarms aren't yet initialized;
        // updateAlarms runs on every launch, with true only when there is no uid.
        if (!SPUtil.getDefault().isAlarmInitialized() && SPUtil.getDefault().getUid() > 0) {
            AlarmHelper.resetAlarms(this, false);
        }
        if (SPUtil.getDefault().getUid() > 0) {
            AlarmHelper.updateAlarms(this, false);
        } else {
            AlarmHelper.updateAlarms(this, true);
        }

        // Navigation doesn't happen here; it waits for the config request's onFinally.
        doNetWork();
        PushManager.register(this);
        startHardwareDataDownloadServiceIfNeeded();
        sendNotificationEnableStatusToUmeng();
        ListUtils.initOnLaunch(this);

        BzAgent.setEnabled(this, true);

        // Copies the token and uid into the analytics preferences.
        BzPreferences c = BzPreferences.getInstance(this);
        c.saveAccessToken(spfUtil.getAccessToken());
        c.saveUid(spfUtil.getUid());

        // 清空桌面角标
        if (!NetworkUtil.isBadgeDisabled())
            ShortcutBadger.removeCount(getApplicationContext());
    }

    /**
     * 发送系统通知状态打开情况
     */
    private void sendNotificationEnableStatusToUmeng() {
        boolean isTypeEnable = spfUtil.isNotificationEnabled(this);
        boolean isNowEnable = NetworkUtil.isNotificationEnabled(this);
        // The event fires only on a change from stored-disabled to now-enabled; storing the
        // current state makes the next launch compare against it.
        if (!isTypeEnable && isNowEnable) {
            StatisticsUtil.onEvent("首页V3", "用户状态", "打开系统通知权限");
        }
        spfUtil.setNotificationEnabled(isNowEnable);
    }

    private void startHardwareDataDownloadServiceIfNeeded() {
        ConfigEntry cfg = CrazyApplication.getInstance().getCrazyConfig();
        // A missing config counts as the toggle being off.
        boolean isToggleOn = cfg != null ? cfg.isShowBBTHardware(this) : false;
        if (spfUtil.isAutoSyncHardwareTempData() && isToggleOn) {
            HardwareDataDownloadService.startDownloadData(this, spfUtil.getUid());
        }
    }

    @Override
    public void initUI() {
        TextView textView = (TextView) ViewUtil.findView(this,
                R.id.textView1);
        textView.setText(getResources().getString(R.string.copyright,
                String.valueOf(DateUtil.getToday().getYear())));

        LinearLayout ll_test = (LinearLayout) ViewUtil
                .findView(this, R.id.ll_test);
        ll_test.setVisibility(IS_TEST_VERSION ? View.VISIBLE : View.GONE);

        ImageView iv_splash = (ImageView) ViewUtil.findView(this, R.id.iv_splash);
        // Looks up a drawable named by prefix plus channel; a zero id hides the image.
        int resId = ResourceUtils.getDrawableId(this, (SPLASH_PREFIX + NetworkUtil.getChannel(this)).toLowerCase(Locale.CHINA));
        iv_splash.setImageResource(resId);
        iv_splash.setVisibility(resId == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    private void doNetWork() {
        downLoadConfig();
        fetchAdvertise();
    }

    /***
     * 请求 广告接口
     */
    private void fetchAdvertise() {
        new RequestTask(null).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient
                        .getInstance(CrazyApplication.getInstance());
                return httpClient.doGet(ApiUrls.ADVERTISE,
                        null);
            }

            @Override
            public void onSuccess(String response) {
                SPUtil.getDefault().setAdvertiseData(response);
            }

            // Returning true swallows the failure, so previously stored ad data stays.
            @Override
            public boolean onError(int code, String msg) {
                // 忽略错误
                return true;
            }
        });
    }

    /**
     * 下载配置信息
     */
    private void downLoadConfig() {
        new RequestTask(null).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient
                        .getInstance(CrazyApplication.getInstance());
                return httpClient.doGet(ApiUrls.CONFIG,
                        null);
            }

            @Override
            public void onSuccess(String response) {
                // Stores the raw config and clears the cached config object, so getCrazyConfig in
                // the next line works from the new string when splash ads are cached.
                spfUtil.setConfig(response);
                //清除缓存
                CrazyApplication.getInstance().clearCrazyConfig();
                new SplashAdvertiseHelper(WelcomeActivity.this).
                        cacheAdvertises(CrazyApplication.getInstance().getCrazyConfig());
                super.onSuccess(response);
            }

            @Override
            public boolean onError(int code, String msg) {
                // 忽略错误
                return true;
            }

            @Override
            public void onFinally() {
                super.onFinally();
                // Runs after success or error: a config saved on an earlier launch lets startup
                // continue offline, and only an empty store shows the retry dialog.
                if (TextUtils.isEmpty(spfUtil.getConfig())) {
                    showFailedDialog();
                } else {
                    goToNextActivity();
                }
            }
        });
    }

    /***
     * 显示下载配置失败
     */
    private void showFailedDialog() {
        final Dialog dialog = new Dialog(this, R.style.SyncDialogFullScreen);
        final RelativeLayout ll_root = (RelativeLayout) getLayoutInflater()
                .inflate(R.layout.l_sync_fail, null);

        ((TextView) ViewUtil.findView(ll_root, R.id.tv_remind))
                .setText("连接服务器失败,请确认网络连接是否正常!");
        ((ImageView) ViewUtil.findView(ll_root, R.id.img_close)).setVisibility(View.GONE);
        Button btn = (Button) ViewUtil.findView(ll_root, R.id.btn_sync);
        btn.setText("重试");
        dialog.setContentView(ll_root);
        // Not cancelable and with its close icon hidden, so retry is the only way out.
        dialog.setCancelable(false);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Reruns both requests after 500 ms; if config is still empty, onFinally shows a
                // new dialog.
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doNetWork();
                    }
                }, 500);
            }
        });
        dialog.show();

    }

    /**
     * 跳转到下一个页面
     */
    private void goToNextActivity() {
        {
            // Example: config finishing 400 ms after startTime gives 1500 - 400 = 1100 ms;
            // finishing at 2000 ms gives -500, replaced by 10 ms.
            long timeLeft = DISPLAY_TIME
                    - (System.currentTimeMillis() - startTime);
            timeLeft = timeLeft <= 0 ? 10 : timeLeft;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    BzPreferences c = BzPreferences.getInstance(WelcomeActivity.this);
                    // Resets the analytics start date to 0 and the startup count to 1 before
                    // leaving.
                    c.saveAppStartDate(0);
                    c.saveStartupCount(1);

                    Class<?> className;
                    // No token goes to the guide; with a token, sex equal to DEFAULT_VALUE_ONE
                    // goes to the husband screen, a cached profile to the advertisement screen,
                    // otherwise to initial data sync.
                    if (TextUtils.isEmpty(spfUtil.getAccessToken())) {
                        className = GuideActivity.class;
                    } else {
                        DbUtils dbUtils = DbUtils.getInstance(CrazyApplication
                                .getInstance());
                        InitPersonal initPersonal = dbUtils.getInitPersonal();
                        if (spfUtil.getSex() == SPUtil.DEFAULT_VALUE_ONE) {// 男
                            className = HusbandActivity.class;
                        } else if (initPersonal != null) {
                            className = AdvertisementActivity.class;
                        } else {
                            className = SyncInitDateActivity.class;
                        }
                    }
                    LogUtil.log(TAG, "goToNextActivity : " + className.toString());
                    startActivity(new Intent(WelcomeActivity.this, className));
                    finish();
                }
            }, timeLeft);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // 隐藏第三方 log
        Logger.setLogLevel(0);
        try {
            Logger.LogWriter.getInstance().close();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 测试使用
     */
    public void doGet(View view) {
        // Test panel action: stores the typed token, clears the first-run flag, fetches the user
        // and reruns the config download, so both requests may start navigation.
        EditText editText = (EditText) ViewUtil.findView(this,
                R.id.et_welcome_token);
        spfUtil.setAccessToken(editText.getText().toString()
                .trim());
        spfUtil.setFirstRun3(false);

        getUser(false);

        downLoadConfig();
    }

    /**
     * 获取用户信息
     */
    protected void getUser(final boolean fromRegister) {
        new RequestTask(null).execute(this,
                new RequestCallback() {

                    @Override
                    public String requestHttp() {
                        HttpClient httpClient = HttpClient
                                .getInstance(CrazyApplication
                                        .getInstance());
                        return httpClient.doGet(
                                ApiUrls.USER_INFO, null);
                    }

                    @Override
                    public void onSuccess(String response) {
                        JSONObject json = JsonUtils.getDataObject(response);
                        if (json != null) {
                            try {
                                User user = User
                                        .fromJson(json);
                                if (user != null) {
                                    spfUtil.saveUserInfo(user);
                                    // Login channel is 1 when coming from registration, else 2.
                                    spfUtil.setLoginChannel(fromRegister ? 1 : 2);
                                    // A parsed user goes straight to initial data sync and
                                    // finishes, independent of goToNextActivity.
                                    Intent intent = new Intent(
                                            CrazyApplication
                                                    .getInstance(),
                                            SyncInitDateActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        super.onSuccess(response);
                    }
                });
    }

    @Override
    protected boolean isGestureBackEnable() {
        // Gesture back is turned off on the splash.
        return false;
    }

    @Override
    protected void onStop() {
        // 取消注册定位监听
        if (locationService != null) {
            // Pairs with onStart, so location updates stop while the activity isn't started.
            locationService.removeLocationListener(mListener);
            locationService.stopLocation();
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = CrazyApplication
                .getInstance().getLocationService();

        locationService.addLocationListener(mListener);
        locationService
                .setLocationOption(locationService
                        .getDefaultLocationOption());
        locationService.startLocation();
    }
}
