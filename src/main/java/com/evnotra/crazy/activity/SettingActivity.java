/*
 * Runs the settings screen: each resume rebuilds the click handlers, shows the combined image and
 * web cache size, and syncs the screen-lock switch with whether a lock is stored. Taps route
 * through onClick to sound settings, friend sharing, a version check, the about page or a hidden
 * QR test entry that a quick triple tap on the title reveals. The version check runs a RequestTask
 * whose parsed result goes to onVersionInfoReceived, which may open an upgrade dialog that starts
 * UpdateService. The share dialog calls back into onShare to fill per-platform content from the
 * config that onCreate loads.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.lib.updateservice.UpdateService;
import com.evnotra.crazy.entity.AppVersionInfo;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.https.TypedRequestCallback;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.evnotra.crazy.widget.webview.WebViewClearUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ShareContentCustomizeCallback {

    private Switch cbLock;
    private DefineProgressDialog pDialog;
    private DefineProgressDialog dialog;
    /**
     * Set just before the code changes cbLock so that onCheckedChanged can tell that change from a
     * user toggle and skip launching the lock screen; the first callback that sees it clears it.
     */
    private boolean isCodeSet = false;
    /**
     * Count of title taps that each came within 500 ms of the one before; threeClickListener
     * resets it after a longer gap or once the test entry is revealed.
     */
    private long clickTimes = 0;
    /**
     * Time in milliseconds of the last title tap; because it starts at zero, the first tap always
     * counts as a gap.
     */
    private long lastClickTime = 0;

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    @BindView(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    private ConfigEntry config ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.a_setting);
        ButterKnife.bind(this);
        // May be null; doShareToFriend and onShare check it and fall back to a string resource or
        // leave the share parameters as they came.
        config = CrazyApplication.getInstance().getCrazyConfig();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still up, for example when the screen closes during the
        // version check or the delayed cache clear.
        DialogUtils.dismissDialog(pDialog);
        DialogUtils.dismissDialog(dialog);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs on every resume rather than once in onCreate, so the cache size, the upgrade badge
        // and the lock switch reflect changes made on other screens, such as a lock set in
        // LockActivity.
        initUI();
        setScreenLockCheckBoxByCode(isScreenLockSeted());
        super.onResume();
    }

    /**
     * A lock counts as set whenever the stored lock value is non-empty.
     */
    private boolean isScreenLockSeted() {
        return !TextUtils.isEmpty(spfUtil.getLock());
    }

    @Override
    public void initUI() {
        ViewUtil.findView(this, R.id.tv_test, this);
        ViewUtil.findView(this, R.id.tvSound, this);
        ViewUtil.findView(this, R.id.tvFriend, this);
        TextView tvUpgrade = (TextView) ViewUtil.findView(this, R.id.tvUpgrade, this);
        // Builds from the googleplay channel hide the upgrade entry; every other channel shows it.
        if(NetworkUtil.getChannel(this).equals("googleplay")){
            tvUpgrade.setVisibility(View.GONE);
        }else{
            tvUpgrade.setVisibility(View.VISIBLE);
        }
        ViewUtil.findView(this, R.id.tvAbout, this);
        cbLock = (Switch) ViewUtil.findView(this, R.id.cbLock);
        cbLock.setOnCheckedChangeListener(this);
        String text = "检查更新(当前版本:3.0.1)  ";
        // Appends a new-version badge drawable to the label when the application has already
        // flagged a newer version.
        tvUpgrade.setText(CrazyApplication.getInstance().isHasNewVersion() ?
                MoneyUtil.buildTagText(text, ContextCompat.getDrawable(this,R.drawable.bg_version_new)) : text);
        tvUpgrade.setOnClickListener(this);
        setTopBar();
        setTopBarTitle(getString(R.string.title_setting));
        threeClickListener();
        setCache();
    }

    /**
     * 设置缓存大小
     */
    private void setCache(){
        long cacheSize = getCacheSize();
        tvCacheSize.setText(FileUtils2.formatFileSize(cacheSize));
    }


    /**
     * 获取缓存大小
     */
    private long getCacheSize() {
        long size;
        // Sums the image cache directory, excluding the "journal" file. listFiles() returns null
        // if the directory is missing, in which case nothing is added.
        File file = ImageLoader.getInstance().getDiskCache().getDirectory();
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            listFiles = new File[0];
        }
        size = 0;
        for (File file2 : listFiles) {
            if (!file2.getName().equals("journal")) {
                size += file2.length();
            }
        }

        // Adds every entry in the app cache directory whose name contains "webview", walking any
        // subfolders through getFolderSize.
        File cacheFile = new File(getCacheDir().getAbsolutePath());
        for (File f : cacheFile.listFiles()) {
            if (f.getName().contains("webview")) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSound: // 提醒声音
                StatisticsUtil.onEvent("个人V2", "设置", "提醒声音");
                startActivity(new Intent(this, ModifyNotificationSoundActivity.class));
                break;
            case R.id.tvFriend: // 邀请朋友
                StatisticsUtil.onEvent("个人V2", "设置", "邀请好友");
                doShareToFriend();
                break;
            case R.id.tvUpgrade: // 检查更新
                doCheckUpgrade();
                break;
            case R.id.tvAbout: // 关于
                doShowAbout();
                break;
            case R.id.tv_test: // 测试
                doTestWebView();
                break;

            default:
                break;
        }
    }

    /**
     * 点击标题三次
     */
    private void threeClickListener(){
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: the first tap is measured against lastClickTime 0, so it resets
                // clickTimes to 0; taps at +300 ms and +600 ms raise it to 1 and then 2, which
                // reveals the test entry, so three taps each within 500 ms of the last are needed.
                long currentTimeMillis = System.currentTimeMillis();
                if(currentTimeMillis - lastClickTime <= 500){
                    clickTimes++;
                }else{
                    clickTimes = 0;
                }
                lastClickTime = currentTimeMillis;
                if(clickTimes >= 2){
                    showToast("扫描二维码就可以测试啦!");
                    ViewUtil.findView(getContext(), R.id.tv_test).setVisibility(View.VISIBLE);
                    // Resetting here means another three quick taps are needed before the toast
                    // shows again.
                    clickTimes = 0;
                }
            }
        });
    }

    public void doShowAbout() {
        MobclickAgent.onEvent(this, "关于-设置");
        IntentUtil.openWebPage(this, "关于", "https://cms.example/cms/content.html?type=page&id=527b541ca3c3b1a16c000001");
    }

    /**
     * 检查更新
     */
    public void doCheckUpgrade() {
        MobclickAgent.onEvent(this, "检查更新-设置");
        // Kept in pDialog so that onDestroy can dismiss it if the screen closes mid-request.
        pDialog = DialogUtils.createProgressDialog(this, "正在检查... ...");
        // requestHttp supplies the raw response and getResultType gives the type to parse it as,
        // so the cast in onSuccess relies on the task parsing with exactly this type.
        new RequestTask(pDialog).execute(this, new TypedRequestCallback() {
            @Override
            public String requestHttp() {
                return apiClient.getVersionInfo();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object result) {
                onVersionInfoReceived((BaseFiled<AppVersionInfo>) result);
            }

            @NonNull
            @Override
            public Type getResultType() {
                return new TypeToken<BaseFiled<AppVersionInfo>>() {
                }.getType();
            }
        });
    }

    /**
     * 处理版本检查结果
     */
    private void onVersionInfoReceived(BaseFiled<AppVersionInfo> result) {
        // A missing response or empty data ends here silently, with no toast.
        if (result == null || result.data == null) {
            return;
        }
        AppVersionInfo data = result.data;
        int versionCode = NetworkUtil.getVersionCode(this);
        // Compares integer version codes, not names: server 31 against installed 30 opens the
        // dialog, while 30 against 30, or a lower server value, shows the up-to-date toast.
        if (data.versionCode > versionCode) {
            showNewVersionDialog(data);
        } else {
            showToast("您已经是最新版本!");
        }
    }

    private void showNewVersionDialog(final AppVersionInfo newVersion) {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        commonDialogFragment.setTitle("发现新版本")
                .setMessage(newVersion.log)
                .setLeftButtonText("关闭")
                .setRightButtonText("立即升级")
                .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialogFragment fragment, boolean isLeftButton) {
                        // Only the right button starts the download; the left button takes no
                        // action here.
                        if (!isLeftButton) {
                            startDownLoad(newVersion.download_url);
                        }
                    }
                });
        commonDialogFragment.show(getSupportFragmentManager(), "Upgrate");
    }

    /**
     * 启动下载服务
     */
    private void startDownLoad(String url) {
        Intent intent = new Intent(this, UpdateService.class);
        // UpdateService reads the download address from the "downloadUrl" extra.
        intent.putExtra("downloadUrl", url);
        startService(intent);
    }

    /**
     * 分享给朋友
     */
    private void doShareToFriend() {
        String text = getString(R.string.sms_content_no_code);
        // With config present, the message is the Weibo text followed directly by the site URL,
        // with no separator; otherwise the string resource is used. This activity is passed as the
        // customize callback, so onShare adjusts the content per platform.
        ShareCrazy.showShareDialog(this, config!=null ? config.getWbMsg()+config.getWxSiteURL():text, new ArrayList<String>(), null, this, "邀请好友");
    }

    /* 屏幕锁 */

    private void setScreenLockCheckBoxByCode(boolean isChecked) {
        // setChecked only notifies listeners when the state actually changes, so setting the flag
        // without a change would leave it true and swallow the user's next toggle.
        if (cbLock.isChecked() != isChecked) {
            isCodeSet = true;
            cbLock.setChecked(isChecked);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A user toggle in either direction, on or off, opens LockActivity with true; the switch
        // keeps its new state until the next onResume syncs it to the stored lock.
        if (isCodeSet) {
            isCodeSet = false;
        } else {
            StatisticsUtil.onEvent("个人V2", "设置", "开启密码锁");
            LogUtil.log("test5", "lock settting Activity");
            LockActivity.launch(this, true);
        }
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Records which platform the user picked before the content is filled in.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("分享好友", platform.getName());
        MobclickAgent.onEvent(this, "分享", map);

        if (config!=null) {
            // Weibo gets only its own text and image; every other platform gets the WeChat title,
            // text and icon, with the site URL used as the link, site and title link.
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(config.getWbMsg());
                paramsToShare.setImageUrl(config.getWbImgURL());
            } else {
                paramsToShare.setText(config.getWxMsg());
                paramsToShare.setTitle(config.getWxTitle());
                paramsToShare.setImageUrl(config.getWxIconURL());
                paramsToShare.setSiteUrl(config.getWxSiteURL());
                paramsToShare.setUrl(config.getWxSiteURL());
                paramsToShare.setTitleUrl(config.getWxSiteURL());
            }
        }
    }

    /**
     * 测试扫描二维码
     */
    private void doTestWebView() {
        startActivity(new Intent(this, QRreadActivity.class));
    }

    @OnClick(R.id.ll_clear_cache)
    public void onClickClearCache() {
        // Creates the progress dialog once and reuses it on later clears.
        if(dialog == null){
            dialog = DialogUtils.createProgressDialog(this, "正在清理缓存");
        }
        dialog.show();
        // The work runs on the main thread after a one-second delay, so the dialog stays visible
        // for at least that long.
        tvCacheSize.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The size is measured before clearing, so the toast reports the amount removed;
                // the label is then set to 0B directly rather than re-measured.
                showToast(String.format("已清除%s缓存", FileUtils2.formatFileSize(getCacheSize())));
                WebViewClearUtil.clearWebViewCache();
                ImageLoader.getInstance().clearDiskCache();
                tvCacheSize.setText("0B");
                dialog.dismiss();
            }
        }, 1000);

    }

    /**
     * Recursively sums file lengths under a folder, with each subdirectory adding its own
     * contents. If listing fails, for example because listFiles returns null for a non-directory,
     * the exception is caught and the total gathered so far is returned.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
