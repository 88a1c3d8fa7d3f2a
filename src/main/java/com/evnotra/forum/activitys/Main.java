/*
 * Runs the app's four-tab main screen. A bottom bar of four buttons drives a TabHost whose tab
 * contents are placeholders, while the visible pages are fragments swapped into one container by
 * shared static transaction helpers. The click listener records the chosen tab in MainStat,
 * restyles the bar with changeTabLayout and shows the page; for the message and personal tabs, a
 * user who is not logged in is sent to the login screen for a result instead. onActivityResult
 * routes returning results by request code, and after a login it runs GetUserInfoTask, which
 * fetches or reads cached user data, stores it, updates the home header avatar and then opens the
 * tab chosen by its type. MainStat is saved and restored with instance state so the bar styling
 * survives recreation.
 */
package com.evnotra.forum.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.R;
import com.evnotra.forum.activitys.manager.ScreenManager;
import com.evnotra.forum.activitys.task.TaskPoint;
import com.evnotra.forum.fragments.DummyTabContent;
import com.evnotra.forum.fragments.MainHomeFragment;
import com.evnotra.forum.fragments.MainMsgCenterFragment;
import com.evnotra.forum.fragments.MainMyGroupFragment;
import com.evnotra.forum.fragments.MainPersonalFragment;
import com.evnotra.forum.http.HttpRequestClients;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.MobileUtil;
import com.evnotra.forum.utils.cache.AsyncBitmapLoader;
import com.evnotra.forum.utils.cache.EvnoTraAsyncImageLoader;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.utils.cache.SettingImage;
import com.evnotra.forum.utils.Constant;
import com.evnotra.forum.version.DownloadManager;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * The static fields below (fm, the tab views, main, msgFragment, isMain) are shared with static
 * helpers and other classes, so they refer to the views of the most recently created instance;
 * onCreate must run initUI before any static helper is called.
 */
public class Main
        extends FragmentActivity
{

    public static final String TAG = "Main";

    /**
     * Holds four tabs whose content is a DummyTabContent view; it only tracks the current tag,
     * while the visible pages come from fragments placed in realtabcontent.
     */
    private TabHost mTabHost;

    /**
     * These tag strings serve as both the spec tags and the indicator text; setCurrentTabByTag in
     * LSN_VIEW depends on them matching what setMyTabHost added.
     */
    public static final String TAB_HOME = "TABHOME";

    public static final String TAB_FORUM = "TABFORUM";

    public static final String TAB_MSG = "TABMSG";

    public static final String TAB_PERSON = "TABPERSON";

    /**
     * Set in setMyTabHost, and every changeFragment call goes through it, so the static helpers
     * fail on a null fm if they are called before onCreate has run.
     */
    public static FragmentManager fm;

    /**
     * Bound in initUI and static so other code can reach it; nothing in this class changes it
     * after binding.
     */
    public static ImageView main_iv_dot;

    /**
     * Each page fragment is created lazily on its first selection and then reused, so later
     * selections replace the container with the same instance.
     */
    public MainHomeFragment homeFragment;

    private MainMyGroupFragment groupFragment;

    /**
     * Static so it can be reached without an instance; onActivityResult forwards NOTI and
     * CHAT_ACTIVITY results to it only once it exists.
     */
    public static MainMsgCenterFragment msgFragment;

    public MainPersonalFragment personalFragment;

    /**
     * Assigned to this in onCreate, so it points at the latest created screen.
     */
    public static Main main;

    public AsyncBitmapLoader imageLoader;// 异步加载图片AsyncImageLoader

    public EvnoTraAsyncImageLoader asyncImageLoader;// 异步加载图片工具方法

    /**
     * Set to true once GetUserInfoTask gets an error code of 0; nothing in this class resets it.
     */
    public boolean is_get_info = false;

    /**
     * Returns the instance stored by onCreate, and constructs a new object only when no onCreate
     * has stored one yet.
     */
    public static Main getInstance()
    {
        if (main == null)
        {
            main = new Main();
        }
        return main;
    }

    @Override // 界面创建
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers error reporting with the analytics agent for this activity before the layout
        // is set.
        MobclickAgent.onError(this);
        setContentView(R.layout.tab_main);
        main = this;
        // initUI binds the tab views and builds the TabHost, which also sets fm, so it must come
        // before any fragment change.
        initUI(savedInstanceState);
        // 添加Activity管理器
        ScreenManager.getScreenManager().pushActivity(this);

        // wifi下检查版本更新
        if (MobileUtil.isWifi(this))
        {
            // The update check runs only when MobileUtil reports wifi; on other networks it is
            // skipped until the screen is next created.
            DownloadManager dm = new DownloadManager(this, false);
            dm.checkUpdate();
        }

        // The loaders are created here, before any user-info task starts; GetUserInfoTask uses
        // imageLoader when it sets the avatar in onPostExecute.
        asyncImageLoader = new EvnoTraAsyncImageLoader();
        imageLoader = new AsyncBitmapLoader();
        pd = new DefineProgressDialog(getContext());
        // 取得用户个人信息
        if (LoginUtil.checkLogin(getContext()))
        {
            // Type 0 stores the info and updates the avatar but opens no extra page.
            GetUserInfoTask task = new GetUserInfoTask(0);
            task.execute();
        }

        Main main1 = Main.getInstance();
    }

    /**
     * Static so the static changeTabLayout can restyle them; they are rebound on each initUI.
     */
    private static RelativeLayout rBtn_home, rBtn_bbs, rBtn_msg, rBtn_person;

    private static ImageView iv_home, iv_bbs, iv_msg, iv_person;

    /**
     * Attaches the one shared LSN_VIEW listener to all four buttons and marks the home tab as
     * selected before building the tab host, matching the home fragment it loads.
     */
    private void initUI(Bundle savedInstanceState)
    {
        rBtn_home = (RelativeLayout) this.findViewById(R.id.rBtn_home);
        rBtn_bbs = (RelativeLayout) this.findViewById(R.id.rBtn_bbs);
        rBtn_msg = (RelativeLayout) this.findViewById(R.id.rBtn_msg);
        rBtn_person = (RelativeLayout) this.findViewById(R.id.rBtn_person);

        main_iv_dot = (ImageView) this.findViewById(R.id.main_iv_dot);

        rBtn_home.setOnClickListener(LSN_VIEW);
        rBtn_bbs.setOnClickListener(LSN_VIEW);
        rBtn_msg.setOnClickListener(LSN_VIEW);
        rBtn_person.setOnClickListener(LSN_VIEW);

        iv_home = (ImageView) this.findViewById(R.id.iv_home);
        iv_bbs = (ImageView) this.findViewById(R.id.iv_bbs);
        iv_msg = (ImageView) this.findViewById(R.id.iv_msg);
        iv_person = (ImageView) this.findViewById(R.id.iv_person);

        rBtn_home.setBackgroundResource(R.drawable.tab_bg);
        iv_home.setBackgroundResource(R.drawable.tab_icon_home_press);

        setMyTabHost(savedInstanceState);
    }

    private void setMyTabHost(Bundle savedInstanceState)
    {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must be called before addTab on a TabHost found by id, as this one is.
        mTabHost.setup();
        // 获取一个FragmentManager
        fm = getSupportFragmentManager();
        // 加载fragment
        if (savedInstanceState == null)
        {
            // The home fragment is placed only on a fresh start; after recreation the fragment
            // manager restores its own fragments. The push extra is only logged.
            String push = getIntent().getStringExtra("push");
            Log.v(TAG, " push :" + push);
            // On a fresh instance this field is still null, so the init path adds home without a
            // back stack entry.
            if (homeFragment == null)
            {
                homeFragment = new MainHomeFragment();
                initFragment(homeFragment);
            }
            else
            {
                changeFragment(homeFragment);
            }

        }
        // 添加标签
        mTabHost.addTab(mTabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME)
                .setContent(new DummyTabContent(getBaseContext())));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_FORUM).setIndicator(TAB_FORUM)
                .setContent(new DummyTabContent(getBaseContext())));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MSG).setIndicator(TAB_MSG)
                .setContent(new DummyTabContent(getBaseContext())));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_PERSON).setIndicator(TAB_PERSON)
                .setContent(new DummyTabContent(getBaseContext())));
        // Index 0 is TAB_HOME, the first tab added above.
        mTabHost.setCurrentTab(0);
    }

    /**
     * Replaces the current page and records the change on the back stack.
     */
    public static void changeFragment(Fragment fragment)
    {
        changeFragment(fragment, false);
    };

    /**
     * Replaces the current page without a back stack entry; used the first time a fragment
     * instance is shown.
     */
    public static void initFragment(Fragment fragment)
    {
        changeFragment(fragment, true);
    }; // 初始化fragment

    /**
     * Each call commits its own transaction on fm. Example: tapping groups for the first time goes
     * through initFragment with no back stack entry, and then tapping home again reuses
     * homeFragment through changeFragment, which does add an entry.
     */
    private static void changeFragment(Fragment fragment, boolean init)
    {
        FragmentTransaction ft = fm.beginTransaction();
        // 替换布局 替换已有fragment
        try
        {
            // A failed replace is only logged, and the transaction is still committed below.
            ft.replace(R.id.realtabcontent, fragment);
        }
        catch (Exception e)
        {
            Log.e(TAG, "fragment 错误:" + e.getMessage());
        }
        if (!init)
        {
            // 如果这个事务请求了回退操作，这个事务所执行的操作将会被记录到回退栈中，当用户点击返回键时，这个事务所改变的内容便会一步步地被撤销。
            ft.addToBackStack(null);
        }
        // Allowing state loss lets calls made after state has been saved, such as from an async
        // task's completion, still commit, at the cost of the change possibly not surviving a
        // restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed()
    { // 返回键
        // The back key never undoes fragment history here; it always asks whether to quit, and
        // only the confirm button acts, handing this class to ScreenManager.
        new AlertDialog.Builder(Main.this).setMessage("是否退出系统?")
                .setPositiveButton("确定", new AlertDialog.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ScreenManager.getScreenManager().popAllActivityExceptOne(getClass());
                    }
                }).setNegativeButton("取消 ", null).show();

    }

    /**
     * Records whether home or groups was styled last; after a cancelled login, the bar falls back
     * to that tab.
     */
    public static boolean isMain = true;

    /**
     * Only restyles the bar: the chosen button gets tab_bg and a pressed icon, and the others get
     * normal art. It does not switch fragments or change MainStat, and an id outside the four
     * buttons changes nothing.
     */
    public static void changeTabLayout(int viewID)
    {
        switch (viewID)
        {
        case R.id.rBtn_home:
            isMain = true;
            rBtn_home.setBackgroundResource(R.drawable.tab_bg);
            rBtn_bbs.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_msg.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_person.setBackgroundResource(R.drawable.tab_bg_normal);
            iv_home.setBackgroundResource(R.drawable.tab_icon_home_press);
            iv_bbs.setBackgroundResource(R.drawable.tab_icon_forum_normal);
            iv_msg.setBackgroundResource(R.drawable.tab_icon_msg_normal);
            iv_person.setBackgroundResource(R.drawable.tab_icon_personal_normal);
            break;
        case R.id.rBtn_bbs:
            isMain = false;
            rBtn_home.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_bbs.setBackgroundResource(R.drawable.tab_bg);
            rBtn_msg.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_person.setBackgroundResource(R.drawable.tab_bg_normal);
            iv_home.setBackgroundResource(R.drawable.tab_icon_home_normal);
            iv_bbs.setBackgroundResource(R.drawable.tab_icon_forum_press);
            iv_msg.setBackgroundResource(R.drawable.tab_icon_msg_normal);
            iv_person.setBackgroundResource(R.drawable.tab_icon_personal_normal);
            break;
        // The message and personal cases leave isMain alone, so it still names whichever of home
        // or groups was chosen last.
        case R.id.rBtn_msg:
            rBtn_home.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_bbs.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_msg.setBackgroundResource(R.drawable.tab_bg);
            rBtn_person.setBackgroundResource(R.drawable.tab_bg_normal);
            iv_home.setBackgroundResource(R.drawable.tab_icon_home_normal);
            iv_bbs.setBackgroundResource(R.drawable.tab_icon_forum_normal);
            iv_msg.setBackgroundResource(R.drawable.tab_icon_msg_press);
            iv_person.setBackgroundResource(R.drawable.tab_icon_personal_normal);
            break;
        case R.id.rBtn_person:
            rBtn_home.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_bbs.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_msg.setBackgroundResource(R.drawable.tab_bg_normal);
            rBtn_person.setBackgroundResource(R.drawable.tab_bg);
            iv_home.setBackgroundResource(R.drawable.tab_icon_home_normal);
            iv_bbs.setBackgroundResource(R.drawable.tab_icon_forum_normal);
            iv_msg.setBackgroundResource(R.drawable.tab_icon_msg_normal);
            iv_person.setBackgroundResource(R.drawable.tab_icon_personal_press);
            break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);

        // Points are fetched on every resume while logged in, including the first resume after
        // onCreate.
        if (LoginUtil.checkLogin(getContext()))
        {// 获取积分
            TaskPoint task = new TaskPoint();
            task.executeGetPoint(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Each request code is routed to the one place that handles it; codes not listed are only
     * logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, " requestCode =" + requestCode + " resultCode=" + resultCode);
        // Recommended-group results are forwarded to the groups page only if it has been created.
        if (requestCode == MyActivityResultCode.REMIND_GROUP)
        {
            Log.v(TAG, "推荐群组返回");
            if (groupFragment != null)
                groupFragment.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == MyActivityResultCode.LOGIN_REQUEST)
        {
            // If login succeeded, the result is kept in fields so that GetUserInfoTask can hand it
            // to homeFragment once the user info arrives; a failed login does nothing here.
            if (LoginUtil.checkLogin(getContext()))
            {
                isActivityResult = true;
                this.requestCode = requestCode;
                this.resultCode = resultCode;
                this.data = data;
                GetUserInfoTask getInfoTask = new GetUserInfoTask(0);
                getInfoTask.execute();
            }
        }
        else if (requestCode == MyActivityResultCode.LOGIN_MAIN_REQUEST)
        {
            if (LoginUtil.checkLogin(getContext()))
            {
                // MainStat names the tab tapped before the login screen opened. 0 shows home; 2
                // and 3 first fetch user info and then open messages or personal from
                // onPostExecute.
                if (MainStat == 0)
                {
                    changeFragment(homeFragment);
                }
                else if (MainStat == 2)
                {
                    GetUserInfoTask getInfoTask = new GetUserInfoTask(2);
                    getInfoTask.execute();
                }
                else if (MainStat == 3)
                {
                    GetUserInfoTask getInfoTask = new GetUserInfoTask(3);
                    getInfoTask.execute();
                }

            }
            else
            {
                // Login was abandoned. The bar, already styled for the tapped tab, is set back to
                // home or groups according to isMain, while MainStat keeps the tapped value.
                if (isMain)
                    changeTabLayout(R.id.rBtn_home);
                else
                    changeTabLayout(R.id.rBtn_bbs);
            }
        }
        else if (requestCode == MyActivityResultCode.NOTI)
        {
            // Notification and chat results go to the message center only once it exists.
            if (msgFragment != null)
                msgFragment.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == MyActivityResultCode.CHAT_ACTIVITY)
        {
            if (msgFragment != null)
                msgFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A plain counter with an accessor pair; nothing in this class reads or writes it besides
     * these two methods.
     */
    public int num = 0;

    public int getNum()
    {
        return num;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    /**
     * Shared by the four tab buttons. Each case sets MainStat, restyles the bar, shows or creates
     * its fragment and moves the TabHost to the matching tag. For messages and personal, a user
     * who is not logged in is sent to LoginActivity with is_main set, and onActivityResult
     * completes the switch.
     */
    public View.OnClickListener LSN_VIEW = new View.OnClickListener()
                                    {
                                        public void onClick(View v)
                                        {
                                            Intent intent = new Intent();
                                            switch (v.getId())
                                            {
                                            case R.id.rBtn_home:
                                                // The event names are passed to the analytics agent
                                                // exactly as written.
                                                MobclickAgent.onEvent(getContext(), "2_0_首页");
                                                MainStat = 0;
                                                changeTabLayout(v.getId());
                                                if (homeFragment == null)
                                                {
                                                    homeFragment = new MainHomeFragment();
                                                    initFragment(homeFragment);
                                                }
                                                else
                                                {
                                                    changeFragment(homeFragment);
                                                }
                                                mTabHost.setCurrentTabByTag(TAB_HOME);
                                                break;
                                            case R.id.rBtn_bbs:
                                                MobclickAgent.onEvent(getContext(), "2_0_群组");
                                                MainStat = 1;
                                                changeTabLayout(v.getId());
                                                if (groupFragment == null)
                                                {
                                                    groupFragment = new MainMyGroupFragment();
                                                    initFragment(groupFragment);
                                                }
                                                else
                                                {
                                                    changeFragment(groupFragment);
                                                }
                                                mTabHost.setCurrentTabByTag(TAB_FORUM);
                                                break;
                                            case R.id.rBtn_msg:
                                                MobclickAgent.onEvent(getContext(), "2_0_消息");
                                                MainStat = 2;
                                                changeTabLayout(v.getId());
                                                // Only logged-in users get the message center;
                                                // opening it also runs TaskPoint's delete call with
                                                // the argument "1".
                                                if (LoginUtil.checkLogin(getContext()))
                                                {
                                                    if (msgFragment == null)
                                                    {
                                                        msgFragment = new MainMsgCenterFragment();
                                                        initFragment(msgFragment);
                                                    }
                                                    else
                                                    {
                                                        changeFragment(msgFragment);
                                                    }
                                                    TaskPoint tt = new TaskPoint();
                                                    tt.executeDeletePoint(Main.this, "1");
                                                }
                                                else
                                                {
                                                    // The TabHost still moves to TAB_MSG below even when
                                                    // login is needed, while the shown fragment stays
                                                    // the previous one until login returns.
                                                    intent.setClass(getContext(), LoginActivity.class);
                                                    intent.putExtra("is_main", true);
                                                    startActivityForResult(intent, MyActivityResultCode.LOGIN_MAIN_REQUEST);
                                                }
                                                mTabHost.setCurrentTabByTag(TAB_MSG);
                                                break;
                                            case R.id.rBtn_person:
                                                MobclickAgent.onEvent(getContext(), "2_0_个人");
                                                MainStat = 3;
                                                changeTabLayout(v.getId());
                                                if (LoginUtil.checkLogin(getContext()))
                                                {
                                                    if (personalFragment == null)
                                                    {
                                                        personalFragment = new MainPersonalFragment();
                                                        initFragment(personalFragment);
                                                    }
                                                    else
                                                    {
                                                        changeFragment(personalFragment);
                                                    }
                                                }
                                                else
                                                {
                                                    intent.setClass(getContext(), LoginActivity.class);
                                                    intent.putExtra("is_main", true);
                                                    startActivityForResult(intent, MyActivityResultCode.LOGIN_MAIN_REQUEST);
                                                }
                                                mTabHost.setCurrentTabByTag(TAB_PERSON);
                                                break;
                                            default:
                                                // None of the four bound buttons reach this case;
                                                // any other view falls back to the home tag without
                                                // changing the fragment or the styling.
                                                mTabHost.setCurrentTabByTag(TAB_HOME);
                                                break;
                                            }
                                        }
                                    };

    /**
     * Returns the outer activity so the listener and the inner task use it rather than their own
     * this.
     */
    private Context getContext()
    {
        return Main.this;
    }

    ProgressDialog pd;

    /**
     * A stored copy of the last successful LOGIN_REQUEST result, replayed to homeFragment by
     * GetUserInfoTask while isActivityResult is true.
     */
    Intent data;

    int requestCode;

    int resultCode;

    /**
     * 取得用户个人信息异步任务
     * 
     */
    public class GetUserInfoTask
            extends AsyncTask<Void, String, String>
    {
        /**
         * Each task owns its own client; cookies are set in onPreExecute, so the stored auth is
         * read on the UI thread when the task starts.
         */
        HttpRequestClients httpClients;

        /**
         * 0 only refreshes the info, 2 then shows the message center, and 3 shows the personal
         * page.
         */
        private int getType = 0;

        public GetUserInfoTask(int type)
        {
            getType = type;
            httpClients = new HttpRequestClients(getContext());
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            httpClients.setStrCookies(CachePreferences.getAuth(getContext()));
        }

        /**
         * With a network the info is fetched over HTTP; without one the JSON cached by an earlier
         * success is returned, so the post step parses either source the same way.
         */
        @Override
        protected String doInBackground(Void... params)
        {
            String result = null;
            if (ChannelUtil.checkNetwork(getContext()))
            {
                result = httpClients.doGet("https://api.forum.example/ucenter/info.json?");
            }
            else
            {
                result = CachePreferences.getUserInfo(getContext());
            }
            Log.i(TAG, "GetUserInfo result :" + result);

            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (result != null)
            {
                // An error code of 0 means success. The same JSON is parsed into the shared
                // UserInfo and written back to the cache, replacing what was there, even when it
                // came from that cache.
                int error_code = ResponseUtils.getErrorCode(result);
                if (error_code == 0)
                {
                    // getInstance runs first, and its value is then replaced by whatever
                    // setUserInfo returns; the null check below guards that returned value.
                    UserInfo.userInfo = UserInfo.getInstance();
                    UserInfo.userInfo = UserInfo.setUserInfo(result);
                    CachePreferences.clearUserINfo(getContext());
                    CachePreferences.saveUserInfo(getContext(), result);
                    is_get_info = true;// 取得信息已标志
                    // isActivityResult is set only on LOGIN_REQUEST and is not cleared here, so
                    // every later successful fetch replays the same stored result to homeFragment.
                    if (isActivityResult && homeFragment != null)
                    {
                        homeFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    if (UserInfo.userInfo != null)
                    {
                        try
                        {
                            // The avatar address is stored as the view's tag before SettingImage
                            // loads it with post_item_head as the default; any exception here,
                            // such as the static header view not yet being set, is only logged.
                            MainHomeFragment.iv_title_right.setTag(UserInfo.userInfo.getAvatar());
                            SettingImage.setListHead(MainHomeFragment.iv_title_right, UserInfo.userInfo.getAvatar(),
                                    imageLoader, R.drawable.post_item_head);
                        }
                        catch (Exception e)
                        {
                            Log.v(TAG, "Exception :" + e.getMessage());
                        }
                    }
                    // Opens the page that was waiting on login; type 0 opens nothing.
                    if (getType == 2)
                    {
                        if (msgFragment == null)
                        {
                            msgFragment = new MainMsgCenterFragment();
                            initFragment(msgFragment);
                        }
                        else
                        {
                            changeFragment(msgFragment);
                        }
                    }
                    else if (getType == 3)
                    {
                        if (personalFragment == null)
                        {
                            personalFragment = new MainPersonalFragment();
                            initFragment(personalFragment);
                        }
                        else
                        {
                            changeFragment(personalFragment);
                        }
                    }

                }
                else if (error_code == Constant.ErrorCode.UNLOGIN)
                {
                    // The server reports no login, so the cached user info is dropped.
                    CachePreferences.clearUserINfo(getContext());
                }
                else
                {// 取得错误信息
                    // Any other error code is only logged, and the cache is left as it is.
                    String error_message = ResponseUtils.getErrorMessage(result);
                    Log.v(TAG, "error_message :" + error_message);
                }
            }

        }
    }

    /**
     * Set only when a LOGIN_REQUEST result comes back with the user logged in; it tells
     * GetUserInfoTask to pass the stored result on.
     */
    private boolean isActivityResult = false;

    /**
     * Index of the last tapped tab: 0 home, 1 groups, 2 messages, 3 personal. It is saved in
     * onSaveInstanceState and read back on restore.
     */
    public int MainStat = 0;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after onCreate on recreation, when initUI has already styled home, so this restyles
        // the bar for the saved tab. A missing key reads as 0, a value outside 0 to 3 keeps the
        // home styling, and fragments are left to the fragment manager.
        super.onRestoreInstanceState(savedInstanceState);
        // 分别从之前的Bundle中取出你保存的值赋给现在的变量
        MainStat = savedInstanceState.getInt("MainStat");
        Log.d(TAG, "onRestoreInstanceState MainStat :" + MainStat);
        switch (MainStat)
        {
        case 0:
            changeTabLayout(R.id.rBtn_home);
            break;
        case 1:
            changeTabLayout(R.id.rBtn_bbs);
            break;
        case 2:
            changeTabLayout(R.id.rBtn_msg);
            break;
        case 3:
            changeTabLayout(R.id.rBtn_person);
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // 保存当前标签状态
        outState.putInt("MainStat", MainStat);
        // Only MainStat is saved; the fragment fields are not, so after recreation they start null
        // and LSN_VIEW creates new instances on the next tap.
        super.onSaveInstanceState(outState);
    }

}
