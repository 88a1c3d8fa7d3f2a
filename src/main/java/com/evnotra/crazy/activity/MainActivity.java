/*
 * Hosts the main bottom-tab screen: a RadioGroup picks one of four lazily created MainFragment
 * tabs shown in one container, next to a calendar button, a campaign button, a first-run guide
 * overlay and a red dot on the message tab. Every tab switch goes through onCheckedChanged, which
 * gets the fragment from getFragmentByTag, hides the previous one and shows the next. turnToTheTab
 * and onNewIntent drive it by simulated clicks taken from the "Tab" extra. Broadcast receivers and
 * a request made in onResume toggle the red dot, and a local broadcast can drop a cached tab.
 * onCreate must build the fragment cache before initUI, because initUI selects the home tab at
 * once.
 */
package com.evnotra.crazy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.lib.updateservice.UpdateService;
import com.evnotra.crazy.communitys.CommunityHomePage2Fragment;
import com.evnotra.crazy.db.CommonMessage;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.AppVersionInfo;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.CrazyPushMessage;
import com.evnotra.crazy.entity.HuoDongEntity;
import com.evnotra.crazy.fragments.ClinicFragment;
import com.evnotra.crazy.fragments.MainFragment;
import com.evnotra.crazy.fragments.MessageFragment;
import com.evnotra.crazy.fragments.WifeFragment;
import com.evnotra.crazy.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.push.PushManager;
import com.evnotra.crazy.utils.AlarmHelper;
import com.evnotra.crazy.utils.ActivityStack;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;
import com.evnotra.crazy.utils.SkinUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.CenterRadioButton;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.evnotra.crazy.https.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private ImageView ivGuide;
    private RadioGroup rgTab;
    private ImageButton ibHuoDong;
    public RadioButton rbHome;
    public RadioButton rbBBS;
    public CenterRadioButton rbMsg;
    private RadioButton rbHospital;
    public ImageView ibWiten;
    private View vTabBg;
    /**
     * Fragment cache keyed by the radio button view id (R.id.rb_*), not by the TAB_* constants; an
     * entry stays until finishTab removes it.
     */
    private SparseArray<Fragment> fragments = null;
    /**
     * The tab currently shown. onCheckedChanged hides and pauses it on the next switch, and focus,
     * result and scroll calls are forwarded to it. finishTab sets it to null when its fragment is
     * removed.
     */
    private MainFragment currentFragment = null;
    /**
     * Makes the push alias register at most once per activity instance, on the first onResume that
     * sees a positive uid.
     */
    private boolean hasNotRegeditedPushAlias = true;
    private HuoDongEntity huoDong = null;

    private boolean isGuideShowing = false;
    private boolean isFromLogin = false;

    public DbUtils mDbUtils;

    /**
     * Values accepted in the "Tab" intent extra and by turnToTheTab; turnToTheTab maps them to
     * buttons, and they are unrelated to the view ids used as cache keys.
     */
    public static final int TAB_HOME = 1;
    public static final int TAB_BBS = 2;
    public static final int TAB_MSG = 3;
    public static final int TAB_HOSPITAL = 4;

    private ClearNewMsgPointReceiver clearPointRec;

    private ShowNewMsgPointReceiver showPointRec;

    private MessageRedPointReceiver msgRedPointRec;

    public ImageButton getIbHuoDong() {
        return ibHuoDong;
    }

    public boolean needShowHuoDong;

    public void setIbHuoDong(ImageButton ibHuoDong) {
        this.ibHuoDong = ibHuoDong;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        // Refreshed before initUI, because showFirstGuide, reached from initUI, reads the
        // pregnancy state from PeriodInfoManager.
        PeriodInfoManager.getInstance().refresh();// 更新一次PeriodInfo

        Intent intent = getIntent();
        int tab = -1;
        if (intent != null) {
            tab = intent.getIntExtra("Tab", -1);
            isFromLogin = intent.getBooleanExtra("isFromLogin", false);
        }

        // Must exist before initUI, whose direct onCheckedChanged call looks up and caches the
        // home fragment here.
        fragments = new SparseArray<Fragment>();// 缓存各Tab的Fragment
        initUI();
        doCheckAppUpdate();
        getImageAuthkey();
        // The lock screen is launched over this activity whenever a lock value is stored, before
        // the requested tab is selected.
        spfUtil.setStartFlag(false);
        // 需要判断是否需要显示密码
        if (!TextUtils.isEmpty(spfUtil.getLock())) {
            LogUtil.log("test5", "lock MainActivity");
            LockActivity.launch(this, false);
        }
        // Runs after initUI because it calls performClick on the buttons initUI looks up; a
        // missing extra leaves tab at -1, which selects nothing and keeps the home tab initUI
        // chose.
        turnToTheTab(tab);
        mDbUtils = DbUtils.getInstance(this);

        // 注册监听
        registerClearPointReceiver();
        registerShowPointReceiver();
        registerMsgRedPointReceiver();

        // 处理推送消息
        handlerPushMsg();
        // The pushed message is handled before push work starts; it is read from the application
        // object and not cleared here.
        PushManager.startWork(this);

        // This receiver is registered with LocalBroadcastManager, unlike the three above, so
        // onDestroy unregisters it through the same manager.
        finishTabRec = new FinishTabRec();
        IntentFilter filter = new IntentFilter(FINISHTABREC_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishTabRec, filter);

        loadSkin();
    }

    /**
     * Applies downloaded skin images to the tab bar once fetchSkinConfig reports success; if
     * applying any image throws, dependOnSexUI restores the bundled drawables and text colours.
     */
    private void loadSkin() {
        SkinUtil skinUtil = new SkinUtil();
        skinUtil.setOnChangeSkinListener(new SkinUtil.OnChangeSkinListener() {

            @Override
            public void onSuccess() {
                try {
                    SkinUtil.setViewSkin(vTabBg, "background_banner.jpg", "background_banner.jpg");

                    SkinUtil.setRadioButtonSkin(rbHome, "1_banner_checked.jpg", "1_banner_unchecked.jpg");
                    SkinUtil.setRadioButtonSkin(rbHospital, "2_banner_checked.jpg", "2_banner_unchecked.jpg");
                    SkinUtil.setViewSkin(ibWiten, "3_banner_unchecked.jpg", "3_banner_unchecked.jpg");
                    SkinUtil.setRadioButtonSkin(rbBBS, "4_banner_checked.jpg", "4_banner_unchecked.jpg");
                    SkinUtil.setRadioButtonSkin(rbMsg, "5_banner_checked.jpg", "5_banner_unchecked.jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                    dependOnSexUI();
                }
            }
        });
        skinUtil.fetchSkinConfig(this);
    }

    /**
     * Chooses what to open for a push message that launched the app. Type 3 goes to the message
     * tab, or to the sender's user page when transfer is 7 and uid is non-zero. Types 2, 4 and 5
     * open a post, the message's URL or a fixed push URL. Any other type does nothing.
     */
    private void handlerPushMsg() {
        CrazyPushMessage msg = CrazyApplication.getInstance().pushMsg;
        if (msg != null) {
            switch (msg.type) {
                case 3: // tab message
                    if (msg.transfer == 7 && msg.uid != 0) {// @ 类型消息 需要直接打开个人中心
                        UserInfoActivity.lanuch(MainActivity.this, msg.uid);
                    } else {
                        turnToTheTab(MainActivity.TAB_MSG);
                    }
                    break;
                case 5:
                    IntentUtil.openUrl(MainActivity.this, ApiUrls.PUSH_URL);
                    break;
                case 4:
                    IntentUtil.openUrl(MainActivity.this, msg.url);

                    break;
                case 2: // 帖子
                    IntentUtil.openPostDetail(MainActivity.this, msg.tid);
                    break;
            }
        }
    }

    @Override
    public void initUI() {

        // Looked up before the first onCheckedChanged call below, because every tab selection ends
        // in setHuodongBtn, directly or after a request, and that method needs this view.
        ibHuoDong = (ImageButton) findViewById(R.id.ib_huodong);

        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(this);
        // Called directly rather than through a check, so the home fragment is created and shown
        // at once. The id falls to the default branch of getFragmentByTag, which creates a
        // WifeFragment.
        onCheckedChanged(rgTab, R.id.rb_home);

        ibWiten = (ImageView) findViewById(R.id.ib_witen);
        // The activity itself handles clicks on the calendar button and the four tab buttons, next
        // to the RadioGroup listener; onClick only adds double-tap scrolling and the calendar
        // launch.
        ibWiten.setOnClickListener(this);

        rbBBS = (RadioButton) findViewById(R.id.rb_bbs);
        rbBBS.setOnClickListener(this);
        rbMsg = (CenterRadioButton) findViewById(R.id.rb_msg);
        rbMsg.setOnClickListener(this);
        rbHospital = (RadioButton) findViewById(R.id.rb_hospital);
        rbHospital.setOnClickListener(this);
        rbHome = (RadioButton) findViewById(R.id.rb_home);
        rbHome.setOnClickListener(this);
        vTabBg = findViewById(R.id.v_tab_bg);

        ivGuide = (ImageView) ViewUtil.findView(this, R.id.ivGuide);

        // onResume checks the same flag again, so on a first launch showFirstGuide runs twice and
        // the second call replaces the click listener; clickCount is a field and is not reset
        // between the calls.
        if (!spfUtil.isGuideShown()) {
            showFirstGuide();
        }

        dependOnSexUI();
    }

    /**
     * 是否正在展示新手引导
     */
    public boolean isGuideShowing() {
        return isGuideShowing;
    }

    /**
     * Restores the bundled tab icons and colour selectors. It is used on start and as the fallback
     * when skin images fail.
     */
    private void updateBottomUI() {
        rbHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_tab_home, 0, 0);
        rbBBS.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_tab_bbs, 0, 0);
        rbMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_tab_msg, 0, 0);
        rbHospital.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_tab_hospital, 0, 0);
        rbHome.setTextColor(getResources().getColorStateList(R.color.home_radio_seleoctor));
        rbBBS.setTextColor(getResources().getColorStateList(R.color.home_radio_seleoctor));
        rbMsg.setTextColor(getResources().getColorStateList(R.color.home_radio_seleoctor));
        rbHospital.setTextColor(getResources().getColorStateList(R.color.home_radio_seleoctor));
    }

    private void dependOnSexUI() {
        ibWiten.setVisibility(View.VISIBLE);
        rgTab.setPadding(0, 0, 0, 0);
        updateBottomUI();
    }

    public boolean isFromLogin() {
        return isFromLogin;
    }

    // 新手指引
    int clickCount = 2;
    private long lastClick = 0l;

    /**
     * Shows the first-run guide overlay and advances it one page per tap. Without initial personal
     * data it shows only the final page. Otherwise it shows the general first page, or the first
     * pregnancy page when pregnant.
     */
    private void showFirstGuide() {

        isGuideShowing = true;
        mDbUtils = DbUtils.getInstance(application);
        final boolean captureNoData = mDbUtils.getInitPersonal() == null;
        ivGuide.setVisibility(View.VISIBLE);
        boolean pregnancy = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
        if (captureNoData)
            ivGuide.setBackgroundResource(R.drawable.guide_wife_zhiyin2);
        else {
            ivGuide.setBackgroundResource(pregnancy ? R.drawable.guide_img_pregnancy00 : R.drawable.guide_wife_zhiyin1);
        }

        ivGuide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pregnancy is re-read on every tap, and each tap while pregnant adds one to the
                // counter. Pregnant trace: 2→3 (page 01), 4 (02), 5 (03), 6 (page 04, pregnancy
                // guide marked shown), 7 closes. Not pregnant with data: 2 shows the second page
                // and jumps to 7, and the next tap closes.
                boolean pregnancy = PeriodInfoManager.getInstance().getPeriodInfo().isPregnant();
                // Without initial data the first tap forces 7, or 8 if pregnant, so the overlay
                // closes on that tap.
                if (captureNoData)
                    clickCount = 7;
                if (pregnancy)
                    clickCount++;

                if (clickCount == 2) {
                    ivGuide.setBackgroundResource(R.drawable.guide_wife_zhiyin2);
                    clickCount = 7;// 跳过其他步骤
                } else {
                    if (clickCount == 3)
                        ivGuide.setBackgroundResource(R.drawable.guide_img_pregnancy01);
                    else if (clickCount == 4)
                        ivGuide.setBackgroundResource(R.drawable.guide_img_pregnancy02);
                    else if (clickCount == 5)
                        ivGuide.setBackgroundResource(R.drawable.guide_img_pregnancy03);
                    else if (clickCount == 6) {
                        ivGuide.setBackgroundResource(R.drawable.guide_img_pregnancy04);
                        spfUtil.setPregnancyGuideShown(true);
                    } else {
                        clickCount = 2;
                        ivGuide.setVisibility(View.GONE);
                        // On close, audio autoplay is set from whether Wi-Fi is connected right
                        // now, and the guide is marked as shown so onResume stops reopening it.
                        spfUtil.setPlayAudio(NetworkUtil.isWifiConnected(getContext()));
                        spfUtil.setGuideShown(true);
                        isGuideShowing = false;
                    }
                    System.gc();
                }
            }
        });
    }

    /**
     * 显示消息Tab小红点
     */
    public void showTabPoint(boolean show) {
        rbMsg.setShowRed(show);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_home:
                if (currentFragment instanceof WifeFragment) {
                    doubleClickToScrollToTop();
                } else {
                    lastClick = 0l;
                }
                break;
            case R.id.rb_hospital:
                if (currentFragment instanceof ClinicFragment) {
                    doubleClickToScrollToTop();
                } else {
                    lastClick = 0l;
                }
                break;
            case R.id.ib_witen:
                // The calendar opens only when initial personal data exists; otherwise
                // notifyIfNoInitPersonalData has already shown the prompt dialog.
                if (!notifyIfNoInitPersonalData()) {
                    startActivity(new Intent(MainActivity.this, CalendarNewActivity.class));
                }
                break;
            case R.id.rb_bbs:
                if (currentFragment instanceof CommunityHomePage2Fragment) {
                    doubleClickToScrollToTop();
                } else {
                    lastClick = 0l;
                }
                break;
            case R.id.rb_msg:
                if (currentFragment instanceof MessageFragment) {
                    doubleClickToScrollToTop();
                } else {
                    lastClick = 0l;
                }
                break;
        }
    }

    /**
     * Two taps less than 500 ms apart scroll the current tab to the top. Example: a tap at t=1000
     * stores 1000; a tap at 1300 gives 300 < 500, so it scrolls and resets to 0. A tap at 1700
     * instead gives 700 and starts a new window. lastClick is shared by all tabs.
     */
    private void doubleClickToScrollToTop() {
        if (System.currentTimeMillis() - lastClick < 500) {// 双击
            lastClick = 0l;// 重置
            currentFragment.scrollToTop();// 点击Tab，滚动到顶部
        } else {
            lastClick = System.currentTimeMillis();
        }

    }

    private void doTest() {
    }

    /**
     * @description: 通知用户初始化档案
     */
    public boolean notifyIfNoInitPersonalData() {
        mDbUtils = DbUtils.getInstance(application);
        boolean result = mDbUtils.getInitPersonal() == null;
        if (result) {
            ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance();
            dialog.setDialogLayout(R.layout.dialog_confirm_new_style);
            dialog.setDialogMessage("需要填写初始资料才能计算、推算排卵日、推荐同房时间哦")
                    .setButtonText("填写初始资料").setDialogTitle("");
            dialog.setOnComfirmClickListener(new ConfirmDialogFragment.OnComfirmClickListener() {
                @Override
                public void onComfirmed(Fragment dialog) {
                    startActivity(new Intent(application, InitPeriodActivity.class));
                }
            });

            ListUtils.showDialogFragment(getSupportFragmentManager(), dialog, "noInitDataDialog");
        }

        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are forwarded only to the visible tab; hidden cached fragments do not
        // receive them.
        if (currentFragment != null)
            currentFragment.onActivityFocusChanged(hasFocus);
    }

    /**
     * onNewIntent clears this briefly so unchecking the home button does not switch tabs.
     */
    private boolean isNeedFireCheckedChange = true;// 抑制是否一定要响应选中

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!isNeedFireCheckedChange)
            return;
        MainFragment fg = null;
        fg = (MainFragment) getFragmentByTag(checkedId);
        doTabCount(fg.getClass().getSimpleName());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            currentFragment.onPause();
            ft.hide(currentFragment);
        }
        // Hiding instead of removing keeps each tab's view state. A fragment added for the first
        // time is not told to refresh, so onRefresh and onTabChanged run only when returning to an
        // existing tab.
        boolean isFirstAdd = fg.isAdded() ? false : true;
        if (isFirstAdd)
            ft.add(R.id.fl_content, fg);
        ft.show(fg);
        ft.commit();
        currentFragment = fg;
        if (!isFirstAdd) {// 再次切换到已添加的Fragment时刷新
            fg.onRefresh();
            fg.onTabChanged();
        }
        setBBSTabSubTab(fg);// 如果社区有子tabFragment，且指定了子tab
        if (currentFragment instanceof WifeFragment)
            getHuoDongConfigAndSetBtn();
        else
            setHuodongBtn();
    }

    /**
     * Applies a pending sub-tab from onNewIntent once the community tab is shown, then resets it
     * to -1 so later switches keep the user's own sub-tab. On other tabs the pending value waits.
     */
    private void setBBSTabSubTab(MainFragment fg) {
        if (mSubTab != -1) { // 设置子Tab
            if (fg instanceof CommunityHomePage2Fragment) {
                CommunityHomePage2Fragment home = (CommunityHomePage2Fragment) fg;
                home.setCurrentTab(mSubTab, false);
                mSubTab = -1;
            }
        }
    }

    /**
     * 底部tab统计
     */
    private void doTabCount(String name) {
        String tabName = "";
        switch (name) {
            case "WifeFragment":
                tabName = "出现-老婆";
                break;
            case "HospitalsFragment":
                tabName = "诊所Tab";
                break;
            case "CommunityHomePage2Fragment":
                tabName = "社区Tab";
                break;
            case "PersonFragment":
                tabName = "个人Tab";
                break;
            case "MessageFragment":
                tabName = "消息";
                break;
        }
        if (!TextUtils.isEmpty(tabName))
            StatisticsUtil.onEvent("首页V3plus", "底部Tab", tabName);

    }

    /**
     * 活动
     */
    private void getHuoDongConfigAndSetBtn() {
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient.getInstance(application);
                return httpClient.doGet(ApiUrls.HUODONG_CONFIG, null);
            }

            @Override
            public void onSuccess(String response) {
                Type type = new TypeToken<BaseFiled<HuoDongEntity>>() {}.getType();
                BaseFiled<HuoDongEntity> bBaseFiled = JsonUtil.fromJson(response, type);
                if (bBaseFiled != null) {
                    huoDong = bBaseFiled.data;
                    setHuodongBtn();
                }
                super.onSuccess(response);
            }

            @Override
            public boolean onError(int code, String msg) {
                // Returns true for code -9998 without consulting the default handler; other codes
                // go to the default handler.
                return code == -9998 || super.onError(code, msg);
            }
        });
    }

    /**
     * Shows the campaign button only on the home (Wife) tab, when a campaign is loaded, marked to
     * show and has a non-empty icon; in every other case it is hidden. needShowHuoDong is
     * recomputed on each call for other code to read.
     */
    public void setHuodongBtn() {
        boolean isFirstPage = currentFragment instanceof WifeFragment;
        needShowHuoDong = huoDong != null && huoDong.isShow();
        if (isFirstPage && needShowHuoDong && !TextUtils.isEmpty(huoDong.icon)) {
            // Brought to front so the button draws above the fragment container.
            ibHuoDong.bringToFront();
            ImageLoader.getInstance().load(huoDong.icon)
                    .into(ibHuoDong);
            ibHuoDong.setVisibility(View.VISIBLE);
            ibHuoDong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    StatisticsUtil.onEvent("首页V3", "其他", "活动");
                    // The URL is read from huoDong when the button is tapped, so a later config
                    // fetch changes where the tap leads.
                    IntentUtil.openWebPage(getContext(), "活动", huoDong.url);
                }
            });
        } else {
            ibHuoDong.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the cached fragment for a radio button id, or creates and caches one. Unknown ids,
     * including rb_home, get a new WifeFragment. The community fragment is created with the
     * current pending sub-tab.
     */
    private Fragment getFragmentByTag(int tag) {
        Log.d("@@", "getFragmentByTag---------------------------------------------");
        Fragment fragment = fragments.get(tag);
        if (fragment == null) {
            switch (tag) {
                case R.id.rb_hospital:
                    fragment = ClinicFragment.newInstance();
                    break;
                case R.id.rb_bbs:
                    fragment = CommunityHomePage2Fragment.newInstance(mSubTab);
                    break;
                case R.id.rb_msg:
                    fragment = new MessageFragment();
                    break;
                default:
                    fragment = new WifeFragment();
                    break;
            }
            fragments.put(tag, fragment);
        }
        return fragment;
    }

    /**
     * Shows the update dialog only when the app config is loaded and its update entry exists and
     * asks to be shown; a null config skips the check.
     */
    public void doCheckAppUpdate() {
        ConfigEntry mConfig = CrazyApplication.getInstance().getCrazyConfig();
        if (mConfig != null) {
            if ((mConfig.mjupdate != null) && mConfig.mjupdate.needShow()) {
                DialogUtils.showUpdateDialog(this);
            }
        }
    }

    /**
     * 百度检测更新SDK
     */
    public void doCheckUpgradeByBaiDu() {
        // The progress dialog stays up until the update SDK reports that its check is complete.
        final DefineProgressDialog dialog = DialogUtils.createProgressDialog(this, "正在检查... ...");
        DialogUtils.showDialog(dialog);
        BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback() {
            @Override
            public void onCheckComplete() {
                dialog.dismiss();
            }
        });
    }

    private void showNewVersionDialog(AppVersionInfo info) {
    }

    /**
     * Starts the update service with the download address in the "downloadUrl" extra.
     */
    private void startDownLoad(String url) {
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("downloadUrl", url);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 新手引导
        if (!spfUtil.isGuideShown() || needShowPregnacyGuide()) {
            showFirstGuide();
        }
        // 推送注册alias
        if (hasNotRegeditedPushAlias && spfUtil.getUid() > 0) {
            PushManager.setAlias(MainActivity.this,
                    ApiUrls.PUSH_ALIAS_PREFIX + spfUtil.getUid());
            hasNotRegeditedPushAlias = false;
        }
        // 聊天消息and系统消息
        loadNewMsgNums();
        // 活动
        if (currentFragment instanceof WifeFragment)
            getHuoDongConfigAndSetBtn();
        else
            setHuodongBtn();
    }

    private boolean needShowPregnacyGuide() {
        // True only when the pregnancy guide has not been shown and the user is currently
        // pregnant.
        return !spfUtil.isPregnancyGuideShown() ? PeriodInfoManager.getInstance().getPeriodInfo().isPregnant() : false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int tab = -1;
        if (intent != null) {
            tab = intent.getIntExtra("Tab", -1);
            isFromLogin = intent.getBooleanExtra("isFromLogin", false);
            if (intent.hasExtra("SubTab")) {
                mSubTab = intent.getIntExtra("SubTab", 1);
            }
        }
        isNeedFireCheckedChange = false;// 在选中之前界面复位
        // Unchecking home with the listener suppressed lets a later click on the home button count
        // as a change. Without it, asking for home while home is already checked would not run
        // onCheckedChanged or refresh the tab.
        rbHome.setChecked(false);
        isNeedFireCheckedChange = true;
        turnToTheTab(tab);
    }

    /**
     * Selects a tab by a TAB_* value through performClick, which runs both the check change and
     * onClick. Any other value, such as -1, does nothing.
     */
    public void turnToTheTab(int tab) {
        switch (tab) {
            case TAB_HOME:
                rbHome.performClick();
                break;
            case TAB_HOSPITAL:
                rbHospital.performClick();
                break;
            case TAB_BBS:
                rbBBS.performClick();
                break;
            case TAB_MSG:
                rbMsg.performClick();
                break;
        }
    }

    /**
     * 关闭Tab 目前4个Tab都是Fragment，都可以关闭
     */
    public void finishTab(int tabId) {
        LogUtil.log("test4", "finishTab");
        Fragment fragment = fragments.get(tabId);
        if (fragment != null) {
            fragments.remove(tabId);
            if (fragment.isAdded()) {
                LogUtil.log("test4", "finishTab2");
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        if (currentFragment != null && currentFragment.equals(fragment))
            currentFragment = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(clearPointRec);
        unregisterReceiver(showPointRec);
        unregisterReceiver(msgRedPointRec);
        if (finishTabRec != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishTabRec);
    }

    /**
     * 向服务器请求上传图片用的Authkey
     */
    private void getImageAuthkey() {
        if (TextUtils.isEmpty(spfUtil.getAuthKey())) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    String response = HttpClient.getInstance(getContext()).doGet(ApiUrls.IMAGE_AUTHKEY, null);

                    if (!TextUtils.isEmpty(response)) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject mJsonObject = jsonObject.optJSONObject("data");

                            if (mJsonObject != null) {
                                // All three values are read before any is stored, so if one key is
                                // missing getString throws and none of the three is saved, and the
                                // fetch repeats on the next launch.
                                String forcename = mJsonObject.getString("forcename");
                                String authkey = mJsonObject.getString("authkey");
                                String callback = mJsonObject.getString("callback");
                                spfUtil.setForceName(forcename);
                                spfUtil.setAuthKey(authkey);
                                spfUtil.setCallBack(callback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();
        }
    }

    private long lastBackBtnPressTime = 0l;// 上次点击退出按钮的时间

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackBtnPressTime < 1000) {
            AlarmHelper.setSyncAlarm(MainActivity.this, Constant.SYNC_TIME_NORUNNING);
            application.clearCrazyConfig();//退出程序，把应用配置从内存中也销毁下
            ActivityStack.getInstance().release();
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            BzAgent.onAppExit(this);
            finish();
        } else {
            showToast("再按一次退出疯狂造人");
            lastBackBtnPressTime = currentTime;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the visible tab only; fragments hidden in the cache do not receive them.
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        BzAgent.onPagePause(this, "疯狂造人");
    }

    // 本界面屏蔽返回手势
    @Override
    protected boolean isGestureBackEnable() {
        return false;
    }

    /**
     * 获取新消息以及消息点
     */
    private void loadNewMsgNums() {
        new RequestTask(null).execute(MainActivity.this, new RequestCallback() {

            @Override
            public String requestHttp() {
                HttpClient httpClient = HttpClient.getInstance(getContext());
                return httpClient.doGet(ApiUrls.NEW_MSG_POINT, null);
            }

            @Override
            public void onSuccess(String response) {
                String data = JsonUtils.getData(response);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        int point = json.getInt("point");
                        if (point > 0) {
                            showTabPoint(true);
                        } else {
                            showTabPoint(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onError(int code, String msg) {
                return true;
            }
        });
    }

    /**
     * Reuses the guide overlay as a dim layer. The image is cleared and the background colour
     * replaces the guide picture; hiding the overlay also hides any guide still on screen.
     */
    public void setWindowDark(boolean dark) {
        if (dark) {
            ivGuide.setImageResource(0);
            ivGuide.setBackgroundColor(getResources().getColor(R.color.black_20));
            ivGuide.setVisibility(View.VISIBLE);
        } else {
            ivGuide.setVisibility(View.GONE);
        }

    }

    /**
     * Contract for objects that take window focus changes; MainFragment declares the
     * onActivityFocusChanged method called from onWindowFocusChanged.
     */
    public static interface OnActivityFocusChanged {
        void onActivityFocusChanged(boolean hasFocus);
    }

    /**
     * 注册清除消息红点监听
     */
    private void registerClearPointReceiver() {
        clearPointRec = new ClearNewMsgPointReceiver();
        IntentFilter filter = new IntentFilter("com.evnotra.crazy.fragments.action_clear_point");
        registerReceiver(clearPointRec, filter);
    }

    /**
     * 注册Message Tab上有消息可读监听
     */
    private void registerMsgRedPointReceiver() {
        msgRedPointRec = new MessageRedPointReceiver();
        IntentFilter filter = new IntentFilter("com.evnotra.crazy.action_msg_show_point");
        registerReceiver(msgRedPointRec, filter);
    }

    /**
     * 注册显示新消息点监听
     */
    private void registerShowPointReceiver() {
        showPointRec = new ShowNewMsgPointReceiver();
        IntentFilter filter = new IntentFilter("com.evnotra.crazy.fragments.action_show_point");
        registerReceiver(showPointRec, filter);
    }

    /**
     * 处理额外消息触发
     */
    private void dealExtraPerform(int transferType) {
        switch (transferType) {
            case 5:
                // 如果是医生消息，需存到数据库中
                CommonMessage cm = mDbUtils.getCommonMessage("doctor");
                if (cm != null) {
                    cm.setCount(cm.getCount() + 1);
                }
                mDbUtils.saveCommonMessage(cm);
                break;

            default:
                break;
        }
    }

    /**
     * 显示新消息点的广播，显示消息红点并处理相应交易
     */
    public class ShowNewMsgPointReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showTabPoint(true);
            int transferType = intent.getIntExtra("transfer_type", -1);
            dealExtraPerform(transferType);
        }

    }

    /**
     * 清空Message Tab新消息点的消息
     */
    public class ClearNewMsgPointReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an "extra_data" value of 3 clears the dot; a missing extra reads as 0 and is
            // ignored.
            int type = intent.getIntExtra("extra_data", 0);
            if (3 == type) {
                showTabPoint(false);
            }
        }
    }

    public class MessageRedPointReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            showTabPoint(true);
        }

    }

    /**
     * 子Tab位置，-1表示未指定
     */
    private int mSubTab = -1;

    public static final String FINISHTABREC_ACTION = "com.evnotra.crazy.activity.MainActivity.FinishTabRec";

    private FinishTabRec finishTabRec;

    /**
     * Removes a cached tab named in the "FinishTab" extra, which must be a radio button view id
     * since the cache uses those keys. Integer.MIN_VALUE stands for a missing extra and is
     * ignored.
     */
    class FinishTabRec extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int tabId = intent.getIntExtra("FinishTab", Integer.MIN_VALUE);
            if (tabId != Integer.MIN_VALUE)
                finishTab(tabId);
        }

    }
}
