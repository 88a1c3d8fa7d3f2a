/*
 * Builds the settings screen: on creation it fills in the title, the cache size and the app
 * version name, then fetches a remote config, stores it, and only after that fetch completes
 * requests the settings pages and inflates one clickable row per page into llContent. A single
 * onClick sends taps on the bound rows to account switching, cache clearing, phone binding, store
 * rating and other screens. Tapping the title three times within the reset window reveals a QR
 * scan entry whose results come back through onScanResult. The cache size comes from a recursive
 * walk of the cache directory.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.SetPage;
import com.evnotra.babytracker.sync.ui.SyncActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.login.LoginActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.other.DevModFragment;
import com.evnotra.babytracker.ui.other.SelectEnvironmentFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CacheCleaner;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.DialogUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.LoadingDialog;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.qrscandialog.QRScanDialogFragment;
import com.google.gson.JsonElement;

import java.io.File;
import java.util.List;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements QRScanDialogFragment.OnScanResultListener
{
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_clear_cache) TextView mTvClearCache;
    @BindView(R.id.tv_version_name) TextView mTvVersionName;
    @BindView(R.id.ll_content) LinearLayout llContent;
    /**
     * Counts recent title taps for clickTitle. It returns to 0 when the scan entry is revealed or
     * when a 2-second timer posted by a tap fires.
     */
    int clickTimes = 0;
    @BindView(R.id.rl_switch_status)
    RelativeLayout rlSwitchStatus;
    /**
     * Loading dialog for cache clearing, created on first use and reused by later clears.
     */
    private LoadingDialog dialog;

    /**
     * Convenience entry point that starts this activity from any Context.
     */
    public static void lanuch(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mTvTitle.setText(getResources().getText(R.string.title_setting));
        setCache();
        String versionName = "";
        String packageName = getPackageName();
        // If the package lookup fails, the stack trace is printed and the version label keeps its
        // layout text.
        try {
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            mTvVersionName.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The settings rows are built in onComplete, so they load only after the config request
        // finishes. Under the RxJava contract an error ends the stream without onComplete, so a
        // failed config fetch leaves the list unbuilt.
        ApiFactory.getConfig(this)
            .subscribe(new ToastErrorListener<ConfigEntity>() {
                @Override
                public void onNext(ConfigEntity configEntity) {
                    super.onNext(configEntity);
                    PreferenceStore.saveConfigEntity(configEntity);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    initListContent();
                }
            });
    }

    /**
     * Requests the settings pages and replaces llContent's children with one item_setup row per
     * page. Each row's title is the page name, and a tap opens the page URL in WebViewFragment.
     */
    private void initListContent() {
        ApiFactory.getSetPages(this)
                .subscribe(new ToastErrorListener<List<SetPage>>() {
                    @Override
                    public void onNext(List<SetPage> setPages) {
                        super.onNext(setPages);
                        // Clearing first keeps rows from piling up if the list is delivered more
                        // than once. An empty list leaves the container empty.
                        llContent.removeAllViews();
                        for (SetPage setPage : setPages) {
                            View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.item_setup, null);
                            TextView tvName = view.findViewById(R.id.tv_title);
                            view.setOnClickListener(v -> {
                                WebViewFragment.launch(SettingActivity.this, setPage.getUrl());
                            });
                            tvName.setText(setPage.getName());
                            llContent.addView(view);
                        }
                    }
                });
    }

    /**
     * Measures the cache directory and shows the size, formatted by FileUtils2, on the clear-cache
     * label.
     */
    private void setCache() {
        long size = getCacheSize();
        mTvClearCache.setText(FileUtils2.formatFileSize(size));
    }

    /**
     * Shows the loading dialog, then after 1000 ms reports the size cleared, clears the cache and
     * resets the label to 0B before dismissing the dialog.
     */
    private void clearAppCache() {
        if (null == dialog) {
            dialog = DialogUtils.createLoadingDialog(this, "正在清理缓存");
        }
        dialog.show();
        mTvClearCache.postDelayed(() -> {
            // The size is measured here, before CacheCleaner.clear runs, so the toast reports what
            // is being removed rather than what is left.
            ToastUtils.showToast(String.format("已清除%s缓存",FileUtils2.formatFileSize(getCacheSize())));
            CacheCleaner.clear();
            mTvClearCache.setText("0B");
            dialog.dismiss();
        },1000);
    }

    /**
     * Sums getFolderSize over each entry directly inside the app cache directory.
     */
    private long getCacheSize() {
        long cacheSize = 0;
        File files = new File(getCacheDir().getAbsolutePath());
        File[] files1 = files.listFiles();
        for (File file : files1) {
            cacheSize += getFolderSize(file);
        }
        return cacheSize;
    }

    /**
     * 获取文件夹大小
     * @return size 文件夹大小
     */
    public static long getFolderSize(File file){
        // Recurses into subdirectories and adds up file lengths, so a folder with a 3-byte file
        // and a subfolder holding a 5-byte file gives 8. Any exception is printed and the total
        // gathered so far is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File value : fileList) {
                if (value.isDirectory()) {
                    size = size + getFolderSize(value);
                } else {
                    size = size + value.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every start, so coming back to this screen from another one counts as a new
        // page entry.
        BzAgent.enterPage(this, "设置");
    }

    @OnClick({R.id.btn_switch_account, R.id.tv_back, R.id.tv_title, R.id.rl_switch_status, R.id.tv_clear_cache,
            R.id.rl_bind_phone, R.id.rl_clear_cache, R.id.rl_coupon, R.id.rl_pan, R.id.rl_rating_win_gift})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_switch_account:
                EventTracker.trackEvent("社区", "设置", "切换账号");
                // A positive checkSync result puts the switch behind a dialog. Only the right
                // button, the sync-now one, opens SyncActivity; the left one just closes.
                // Otherwise the login screen opens with the flag set to true.
                if (TrackerApplication.getInstance().checkSync() > 0) {
                    CommonDialogFragment.newInstance()
                            .setMsg("系统检测到您有未同步数据, 为保障您的数据安全, 请完成同步后退出登录. 是否马上同步?")
                            .setRightBtnTxt("马上同步")
                            .setLeftBtnTxt("取消")
                            .setOnButtonClicked((view, isLeftButton) -> {
                                if (!isLeftButton){
                                    SyncActivity.launch(this);
                                }
                            })
                            .show(getSupportFragmentManager(), "sync");
                } else {
                    LoginActivity.launch(this, true);
                }
                break;
            case R.id.rl_bind_phone:
                BindAccountActivity.lanuch(this);
                EventTracker.trackEvent("社区", "设置", "关联账号,手机绑定与设置");
                break;
            case R.id.rl_clear_cache:
                clearAppCache();
                EventTracker.trackEvent("社区", "设置", "清除缓存");
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_title:
                clickTitle();
                break;
            case R.id.rl_switch_status:
                switchStatus();
                break;
            case R.id.rl_rating_win_gift:
                // Opens this app's store page through the market scheme. If no installed app
                // handles that intent, startActivityForResult throws ActivityNotFoundException and
                // a toast is shown instead; the event is tracked in both cases.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                try {
                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast("您还没有安装应用市场!");
                }
                EventTracker.trackEvent("社区", "设置", "好评赢好礼");
                break;
            case R.id.rl_pan:
                PanFragment.launch(this);
                break;
            case R.id.rl_coupon:
                CouponFragment.launch(this);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation, then calls the notifications API behind a DialogRequest. On success
     * it hides the switch row and saves the current period with pregnancy_birth set to 0.
     */
    private void switchStatus() {
        CommonDialogFragment.newInstance()
                .setTitle("切换状态")
                .setMsg("切换至【怀孕】状态，并撤回已发布【我要报喜】动态")
                .setLeftBtnTxt("确定")
                .setRightBtnTxt("取消")
                .setOnButtonClicked((v, btnType) -> {
                    // Here the left button is the confirm button, so the callback's flag must be
                    // true to continue. This is the reverse of the account-switch dialog, where
                    // the right button acts.
                    if (!btnType) return;
                    ApiFactory.getNotifications(this)
                            .compose(DialogRequest.newInstance(this))
                            .subscribe(new ToastErrorListener<JsonElement>() {
                                @Override
                                public void onNext(JsonElement jsonElement) {
                                    super.onNext(jsonElement);
                                    ToastUtils.showToast("取消报喜成功");
                                    rlSwitchStatus.setVisibility(View.GONE);
                                    Period period = CommonUtils.getCurrentPeriod();
                                    period.setPregnancy_birth(0);
                                    RecordRepository.getInstance(getBaseContext()).savePeriod(period);
                                }
                            });
                })
                .show(getSupportFragmentManager(), "switch");
    }


    /**
     * 2秒内连续点击标题3次后显示扫码入口
     */
    private void clickTitle() {
        // clickTimes > 1 means two earlier taps are still counted, so the third tap reveals the
        // entry. Taps at 0 s, 0.5 s and 1 s count 1, then 2, then show it.
        if (clickTimes > 1) {
            TextView tvEvn = findViewById(R.id.tv_switch_evn);
            TextView tvDev = findViewById(R.id.tv_dev);
            View tvCode = findViewById(R.id.tv_photo);
            tvCode.setVisibility(View.VISIBLE);
            tvCode.setOnClickListener(v->{
                CommonUtils.showQRScanDialog(this,getSupportFragmentManager());
            });
            clickTimes = 0;
        } else {
            clickTimes += 1;
        }
        // Every tap posts its own reset, so the count drops to 0 two seconds after any tap, even
        // when a later tap is still recent.
        mTvTitle.postDelayed(() -> clickTimes = 0, 2000);
    }

    /**
     * 屏幕旋转或进程重建后，重建的扫码对话框把结果交给这里
     */
    @Override
    public void onScanResult(QRScanDialogFragment dialogFragment, String result) {
        // Hands the scanned text and the dialog to CommonUtils for handling.
        CommonUtils.handleQRResult(this, dialogFragment, result);
    }

    /**
     * Opens SelectEnvironmentFragment inside CommonActivity; the View parameter is not read.
     */
    private void openEnvironmentSelector(View view) {
        CommonActivity.launch(this, SelectEnvironmentFragment.class);
    }

    /**
     * Launches DevModFragment with the base context; the View parameter is not read.
     */
    private void openDevMode(View view) {
        DevModFragment.launch(getBaseContext());
    }

    @OnClick(R.id.rl_update) @SuppressWarnings("unused")
    protected void checkUpdate() {
    }

}
