/*
 * Hosts the main screen, where four tab check boxes (home, group, messages, personal) drive a
 * TabHost and swap one fragment at a time into R.id.realtabcontent through the static
 * fragmentManager. The messages and personal tabs need a login. Without one, LoginActivity is
 * started for LOGIN_MAIN_REQUEST, and onActivityResult either re-checks the last public tab or
 * runs UserInfoTask. UserInfoTask fetches or reads cached user info, stores it, and then shows the
 * tab recorded in currentTabId. stateSaved is set by onStop or onSaveInstanceState and cleared by
 * onResume; while it is set, UserInfoTask defers its fragment swap through pendingTabShow. Startup
 * also registers the push alias and topics, sets up first-run guide overlays from cached config,
 * and may check for updates.
 */
package com.evnotra.forum.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TabHost;

import com.evnotra.forum.CommonData;
import com.evnotra.forum.R;
import com.evnotra.forum.activitys.manager.ActivityCollector;
import com.evnotra.forum.activitys.task.TaskPoint;
import com.evnotra.forum.fragments.DummyTabContent;
import com.evnotra.forum.fragments.MainHomeFragment;
import com.evnotra.forum.fragments.MainMsgCenterFragment;
import com.evnotra.forum.fragments.MainMyGroupFragment;
import com.evnotra.forum.fragments.MainPersonalFragment;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.forum.po.CommonConfig;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.utils.Constant;
import com.evnotra.forum.version.UpdateChecker;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Type;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "Main";
	/**
	 * Static and assigned in initViews, so setCheckedTab works only after some MainActivity has
	 * run initViews.
	 */
	private static CheckBox tabHomeBox;
	private static CheckBox tabGroupBox;
	private static CheckBox tabMessageBox;
	private static CheckBox tabMeBox;
	/**
	 * Records whether home (true) or group (false) was the last public tab, so a canceled login
	 * can put the check back on it.
	 */
	public static boolean homeTabSelected = true;


	private MainMyGroupFragment groupFragment;
	public MainHomeFragment homeFragment;

	ImageView ivfGuideView;
	ImageView mallGuideView;
	public static ImageView mainDotView;
	
	public MainMsgCenterFragment messageFragment;
	public MainPersonalFragment personalFragment;
	/**
	 * Becomes true after the first UserInfoTask that gets error code 0; nothing in this class sets
	 * it back to false.
	 */
	public boolean userInfoLoaded = false;
	/**
	 * Assigned in initTabs; the static showFragment helpers use it, so they need onCreate to have
	 * run first.
	 */
	public static FragmentManager fragmentManager;
	
	public int currentTabIndex = 0;
	private TabHost tabHost;
	
	/**
	 * Holds the "extra_data" intent extra, with -1 meaning none. It is read while the message tab
	 * opens, so a value of 2 builds MainMsgCenterFragment.newInstance(false) and any other value
	 * builds newInstance(true); it is reset to -1 right after.
	 */
	private int extraTab = -1;
	/**
	 * View id of the tab box last tapped, or of group through showGroupTab; it starts at 0, which
	 * matches no tab. It tells login results and UserInfoTask which tab to open, and
	 * onSaveInstanceState saves it as "MainStat".
	 */
	private int currentTabId = 0;
	int tabFlag = 1;
	
	public static MainActivity instance;
	
	/**
	 * Returns the instance that onCreate stores; if it is still null, a MainActivity is
	 * constructed with new and stored.
	 */
	public static MainActivity getInstance(){
		if(instance == null){
			 instance = new MainActivity();
		 }
		return instance;
	}
	
	/**
	 * Unchecks all four boxes first so that exactly one stays checked. An unknown id leaves none
	 * checked. Only the two public tabs set homeTabSelected, so it keeps the last of them while a
	 * login from the message or personal tab is under way.
	 */
	public static void setCheckedTab(int tabId){
		tabGroupBox.setChecked(false);
		tabHomeBox.setChecked(false);
		tabMeBox.setChecked(false);
		tabMessageBox.setChecked(false);
	    if(tabId == R.id.cb_tab_home){
	    	homeTabSelected = true;
			tabHomeBox.setChecked(true);
		}else if(tabId == R.id.cb_tab_group){
			homeTabSelected = false;
			tabGroupBox.setChecked(true);
		}else if(tabId == R.id.cb_tab_message){
			tabMessageBox.setChecked(true);
		}else if(tabId == R.id.cb_tab_me){
			tabMeBox.setChecked(true);
		}
	}
	
	private void initViews(Bundle savedInstanceState) {
		ivfGuideView = (ImageView)findViewById(R.id.iv_guide_ivf);
		mallGuideView = (ImageView)findViewById(R.id.iv_guide_mall);
		tabHomeBox = (CheckBox)ViewUtils.findViewAndClick(this, R.id.cb_tab_home, this);
		tabGroupBox = (CheckBox)ViewUtils.findViewAndClick(this, R.id.cb_tab_group, this);
		tabMessageBox = (CheckBox)ViewUtils.findViewAndClick(this, R.id.cb_tab_message, this);
		tabMeBox = (CheckBox)ViewUtils.findViewAndClick(this, R.id.cb_tab_me, this);
		mainDotView = (ImageView)findViewById(R.id.main_iv_dot);
		// Tabs are built only after the four boxes are found, and both happen before the
		// extra_data check below, because onClick needs the boxes and tabHost.
		initTabs(savedInstanceState);

		// A uid above 0 means a cached user, whose push alias is PUSH_PREFIX followed by the uid.
		// The two topic subscriptions below run on every start, logged in or not.
		int uid = CachePreferences.getUid(this);
		if (uid > 0) {
			MiPushClient.setAlias(
					this,
					HttpUrlParas.PUSH_PREFIX + uid,
					null);
		}
		
		MiPushClient.subscribe(this, CommonData.TOPIC_ALL, null);
		MiPushClient.subscribe(this, CommonData.TOPIC_ANDROID, null);
		
		// A launch intent that carries extra_data opens the message tab straight away, exactly as
		// a tap on that box would.
		if(getIntent() != null){
			extraTab = getIntent().getIntExtra("extra_data", -1);
			if(-1 != extraTab){
				onClick(tabMessageBox);
				extraTab = -1;
				
			}
		}
		
		initGuideViews();
	}
	/**
	 * Replaces the content fragment and adds a back-stack entry, so the replaced fragment stays on
	 * the back stack.
	 */
	public static void showFragment(Fragment fragment){
		swapFragment(fragment, false);
	}
	
	/**
	 * If replace throws, the error is logged and the transaction is still committed without it.
	 * With withoutBackStack false the swap gets a back-stack entry.
	 */
	private static void swapFragment(Fragment mFragment,boolean withoutBackStack){
		FragmentTransaction tran = fragmentManager.beginTransaction();
		try {
			tran.replace(R.id.realtabcontent,mFragment);
		} catch (Exception e) {
			Log.e(TAG, "fragment 错误:" + e.getMessage());
		}
		if(!withoutBackStack)
			tran.addToBackStack(null);
		tran.commit();
	}
	
	private void initTabs(Bundle savedInstanceState) {
		
		// TabHost.setup() must come before addTab when the host is not inside a TabActivity. Each
		// tab's content is an empty DummyTabContent, since real content lives in realtabcontent.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		fragmentManager = getSupportFragmentManager();
		
		// On a restore, the fragment manager brings back the previous fragment itself, so the home
		// fragment is added only on a fresh start, which lights 首页 whatever the last run left.
		if (savedInstanceState == null) {
			homeTabSelected = true;
			// On a new activity this field is still null, so the first branch runs and home is
			// added with no back-stack entry.
			if(homeFragment == null){
				homeFragment = new MainHomeFragment();
				showFragmentWithoutBackStack(homeFragment);
			}else{
				showFragment(homeFragment);
			}
		}

		// Tabs are added in the order 0 TABHOME, 1 TABFORUM, 2 TABMSG, 3 TABPERSON, and onClick
		// switches between them by these tags.
		tabHost.addTab(tabHost.newTabSpec("TABHOME")
				.setIndicator("TABHOME")
				.setContent(new DummyTabContent(getBaseContext())));
		tabHost.addTab(tabHost.newTabSpec("TABFORUM")
				.setIndicator("TABFORUM")
				.setContent(new DummyTabContent(getBaseContext())));

		tabHost.addTab(tabHost.newTabSpec("TABMSG")
				.setIndicator("TABMSG")
				.setContent(new DummyTabContent(getBaseContext())));
		
		tabHost.addTab(tabHost.newTabSpec("TABPERSON")
				.setIndicator("TABPERSON")
				.setContent(new DummyTabContent(getBaseContext())));
		
	
		tabHost.setCurrentTab(0);
	}
	
	public static void showFragmentWithoutBackStack(Fragment fragment){
		swapFragment(fragment,true);
	}
	/**
	 * Parses the cached common config as BaseFiledList<CommonConfig> and reads two flags, each
	 * true when its entry has show == 1; a later entry with the same key overrides an earlier one.
	 * An empty config, a null parse or a nonzero error_code leaves both flags false and hides both
	 * overlays.
	 */
	private void initGuideViews() {
		boolean showMall = false;
		boolean showIvf = false;
		
		SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		String strConfig = sp.getCommonConfig();
		if(!TextUtils.isEmpty(strConfig)){
			Type type = new ConfigListType(this).getType ();
			BaseFiledList<CommonConfig> confs = GsonUtils.fromType(strConfig,type);
			if(confs != null){
				if(confs.error_code == 0){
					List<CommonConfig> list = confs.data;
					if(list != null && list.size() > 0){
						for(CommonConfig conf : list){
							if(conf.key.equals("mall_or_advice")){
								showMall = conf.show == 1;
							}else if(conf.key.equals("zhushou_or_crazy")){
								showIvf = conf.show == 1;
							}
						}
					}
				}
			}
		}
		
		// The mall guide wins when both flags are on. For example, with both flags 1 and both
		// shouldShow checks true, the mall overlay shows first, a tap swaps in the IVF overlay,
		// and a second tap hides it.
		if(showMall && sp.shouldShowMallGuide()){
			mallGuideView.setVisibility(View.VISIBLE);
			ivfGuideView.setVisibility(View.GONE);
			mallGuideView.setBackgroundResource(R.drawable.home_guide_mall);
			// The app version is recorded as soon as the guide is shown, not when it is dismissed.
			sp.setMallGuideVersion(ChannelUtil.getAppVersion(getActivityContext()));
			
			if (showIvf && sp.shouldShowIvfGuide()) {
				mallGuideView
						.setOnClickListener(new MallGuideClickListener(this, sp));
			} else {
				mallGuideView.setOnClickListener(new MallGuideNoopListener(this));
			}
		}else if (showIvf && sp.shouldShowIvfGuide()) {
			mallGuideView.setVisibility(View.GONE);
			ivfGuideView.setVisibility(View.VISIBLE);
			ivfGuideView.setBackgroundResource(R.drawable.home_guide_ivf);
			sp.setIvfGuideVersion(ChannelUtil.getAppVersion(getActivityContext()));
			ivfGuideView.setOnClickListener(new IvfGuideClickListener(this));
		}else{
			mallGuideView.setVisibility(View.GONE);
			ivfGuideView.setVisibility(View.GONE);
		}
	}

	/**
	 * Lets UserInfoTask, an inner class, pass the activity where a plain this would be the task.
	 */
	final Context getActivityContext() {
		return this;
	}

	public int getCurrentTabIndex() {

		return currentTabIndex;
	}

	public void setCurrentTabIndex(int index) {
		this.currentTabIndex = index;
	}

	/**
	 * Does the same as tapping the group box, but sends no MobclickAgent event.
	 */
	public void showGroupTab() {
		currentTabId = R.id.cb_tab_group;
		setCheckedTab(R.id.cb_tab_group);
		if(groupFragment == null){
			groupFragment = new MainMyGroupFragment();
			showFragmentWithoutBackStack(groupFragment);
		}else{
			showFragment(groupFragment);
		}
		
		tabHost.setCurrentTabByTag("TABFORUM");
	}

	/**
	 * These hold a LOGIN_REQUEST result until UserInfoTask has fresh user info, and then it is
	 * passed on to homeFragment.
	 */
	int pendingRequestCode;
	int pendingResultCode;
	Intent pendingData;
	private boolean hasPendingResult = false;
	/**
	 * True from onStop or onSaveInstanceState until onResume. Committing a fragment transaction
	 * with commit() after state is saved throws IllegalStateException, so UserInfoTask checks this
	 * flag first.
	 */
	private boolean stateSaved = false;
	/**
	 * Set when UserInfoTask finished while stateSaved was true; onResume clears it and runs the
	 * task again to show the tab.
	 */
	private boolean pendingTabShow = false;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, " requestCode =" + requestCode +
				" resultCode=" + resultCode);
		// Results are routed by request code. Group and message results go to their fragments only
		// if those were created, and the two login codes decide which tab appears after login.
		if(requestCode == MyActivityResultCode.REMIND_GROUP){
			Log.v(TAG, "推荐群组返回"); 
			if(groupFragment != null){
				groupFragment.onActivityResult(requestCode, resultCode, data);
			}
		}else if(requestCode == MyActivityResultCode.LOGIN_REQUEST){
			if(LoginUtil.hasLogined(getActivityContext())){
				hasPendingResult = true;
				pendingRequestCode = requestCode;
				pendingResultCode = resultCode;
				pendingData = data;
				new UserInfoTask().execute();
			}
		}else if(requestCode == MyActivityResultCode.LOGIN_MAIN_REQUEST){
			if(LoginUtil.hasLogined(getActivityContext())){
				if(currentTabId == R.id.cb_tab_home){
					showFragment(homeFragment);
				}else if(currentTabId == R.id.cb_tab_message 
						|| currentTabId == R.id.cb_tab_me){
					new UserInfoTask().execute();
				}
			}else{
				setCheckedTab(homeTabSelected ? R.id.cb_tab_home : R.id.cb_tab_group);
			}
		}else if(requestCode == MyActivityResultCode.NOTI){
			if(messageFragment != null){
				messageFragment.onActivityResult(requestCode, resultCode, data);
			}
		}else if(requestCode == MyActivityResultCode.CHAT_ACTIVITY){
			if(messageFragment != null){
				messageFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		 
	}

	@Override
	public void onBackPressed() {
		// Confirming finishes this activity and "取消" only closes the dialog. super.onBackPressed
		// is not called, so the back key never pops the back-stack entries that showFragment adds.
		new AlertDialog.Builder(this)
				.setMessage("是否退出系统?")
				.setPositiveButton("确定", new LogoutConfirmListener(this))
				.setNegativeButton("取消 ", null).show();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Set before the login check so that, if LoginActivity opens, the login result still knows
		// which tab was asked for.
		currentTabId = v.getId();
		if (v.getId() == R.id.cb_tab_home) {
			MobclickAgent.onEvent(this.getActivityContext(), "2_0_首页");
			setCheckedTab(v.getId());
				if(homeFragment == null){
					homeFragment = new MainHomeFragment();
					showFragmentWithoutBackStack(homeFragment);
				}else{
					showFragment(homeFragment);
				}
				tabHost.setCurrentTabByTag("TABHOME");
		} else if (v.getId() == R.id.cb_tab_group) {
			MobclickAgent.onEvent(this.getActivityContext(), "2_0_群组");
			setCheckedTab(v.getId());
				if(groupFragment == null){
					groupFragment = new MainMyGroupFragment();
					showFragmentWithoutBackStack(groupFragment);
				}else{
					showFragment(groupFragment);
				}
				tabHost.setCurrentTabByTag("TABFORUM");
		} else if (v.getId() == R.id.cb_tab_message) {
			MobclickAgent.onEvent(this.getActivityContext(), "2_0_消息");
			setCheckedTab(v.getId());
			if(LoginUtil.hasLogined(getActivityContext())){
				// A new message fragment is built on every tap, with no back-stack entry, while
				// the other tabs reuse their fragment.
				messageFragment = MainMsgCenterFragment.newInstance(!(2 == extraTab));
				showFragmentWithoutBackStack(messageFragment);
				new TaskPoint().executeDeletePoint(this, "1");

			}else{
				intent.setClass(getActivityContext(), LoginActivity.class);
				intent.putExtra("is_main", true);
				// The check box is already moved to this tab; onActivityResult moves it back if
				// login fails.
				this.startActivityForResult(intent, MyActivityResultCode.LOGIN_MAIN_REQUEST);
			}
			tabHost.setCurrentTabByTag("TABMSG");
		} else if (v.getId() == R.id.cb_tab_me) {
			MobclickAgent.onEvent(this.getActivityContext(), "2_0_个人");
			setCheckedTab(v.getId());
			if(LoginUtil.hasLogined(getActivityContext())){
				if(personalFragment == null){
					personalFragment = new MainPersonalFragment();
					showFragmentWithoutBackStack(personalFragment);
				}else{
					showFragment(personalFragment);
				}
			}else{
				intent.setClass(getActivityContext(), LoginActivity.class);
				intent.putExtra("is_main", true);
				this.startActivityForResult(intent, MyActivityResultCode.LOGIN_MAIN_REQUEST);
			}
			tabHost.setCurrentTabByTag("TABPERSON");
		} else {
			// Any other view only moves the TabHost to TABHOME and does not change the check
			// boxes.
			tabHost.setCurrentTabByTag("TABHOME");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView( R.layout.tab_main);
		// Stored before initViews so the instance is already set while the views are being built.
		instance = this;
		initViews(savedInstanceState);
		ActivityCollector.getInstance().addActivity(this);
		
		if(ChannelUtil.isUpdateCheckEnabled(this)){
			new UpdateChecker(this, false).check();
		}
		
		// Loads user info at startup when a login is cached, so the message and personal tabs have
		// it.
		if(LoginUtil.hasLogined(getActivityContext())){
			new UserInfoTask().execute();}
		
		MainActivity.getInstance();	
		
		
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			extraTab = intent.getIntExtra("extra_data", -1);
			if(-1 != extraTab){
				onClick(tabMessageBox);
				extraTab = -1;
			}
		}
	}
	/**
	 * Non-static, so it reads the activity's fields directly. httpHelper is created when the task
	 * is constructed, on the calling thread.
	 */
	public class UserInfoTask extends AsyncTask<Void, Void, String> {
		HttpClientUtils httpHelper = HttpClientUtils
				.get(getApplicationContext());

		@Override
		protected String doInBackground(Void... params) {
			// Falls back to cached user info when there is no network. If both doGet and the cache
			// give null, onPostExecute does nothing.
			String result = "";
			if(ChannelUtil.checkNetwork(getActivityContext())){
				result =  httpHelper.doGet(HttpUrlParas.USER_INFO);
			}else{
				result = CachePreferences.getUserInfo(getActivityContext());
			}
			Log.i(TAG, "GetUserInfo result :" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				// 请求成功 处理返回内容 绑定数据
				int status = ResponseUtils
						.getErrorCode(result);
				if (status == 0) {
					UserInfo.userInfo = UserInfo.getInstance();
					UserInfo.userInfo = UserInfo.setUserInfo(result);
					
					// The old cached response is cleared and then replaced, so the cache holds
					// only this response.
					CachePreferences.clearUserINfo(getActivityContext());
					
					CachePreferences.saveUserInfo(getActivityContext(), result);
					userInfoLoaded = true;
					if (hasPendingResult && homeFragment != null) {
						homeFragment.onActivityResult(pendingRequestCode,
								pendingResultCode, pendingData);
					}
					// Everything above has already run, and only the fragment swap waits until
					// onResume.
					if(stateSaved){
						pendingTabShow = true;
						return;
					}
					// Only the message and personal tabs are shown here; for home or group the
					// displayed fragment stays as it is.
					if(currentTabId == R.id.cb_tab_message){
						if(messageFragment ==	null){
							messageFragment	= MainMsgCenterFragment.newInstance(!(2 == extraTab));
							showFragmentWithoutBackStack(messageFragment);
						}else{
							showFragment(messageFragment);
						}
					
					}
					
					
					else if(currentTabId == R.id.cb_tab_me){
						if(personalFragment == null){
							personalFragment = new MainPersonalFragment();
							showFragmentWithoutBackStack(personalFragment);
						}else{
							showFragment(personalFragment);
						}
					}
				} else if (status == Constant.ErrorCode.UNLOGIN) {
					
					// An UNLOGIN status clears the cached user info; the other errors are only
					// logged.
					CachePreferences.clearUserINfo(getActivityContext());
					
				}else {
					String errorMessage = ResponseUtils
							.getErrorMessage(result);
					Log.v(TAG, "error_message :" + errorMessage);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so that the UserInfoTask run below is allowed to commit its fragment swap.
		stateSaved = false;
		if(pendingTabShow){
			pendingTabShow = false;
			new UserInfoTask().execute();
		}
		MobclickAgent.onResume(this);
		if(LoginUtil.hasLogined(getActivityContext())){
			if(CachePreferences.getUid(this) > 0){
			// The push alias is set again on every resume while logged in.
			MiPushClient.setAlias(this, HttpUrlParas.PUSH_PREFIX + CachePreferences.getUid(this), null);
			}
			new TaskPoint().executeGetPoint(this);
		}
	}
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// The flag is set before super.onStop so that no callback running during the stop commits
		// a fragment.
		stateSaved = true;
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the tab id is saved; the fragment manager restores the fragment itself.
		outState.putInt("MainStat", currentTabId);
		stateSaved = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Checks the box for the saved id again after a restore.
		setCheckedTab(savedInstanceState.getInt("MainStat"));
	}

	/** 通用配置列表的类型 */
	static class ConfigListType extends TypeToken<BaseFiledList<CommonConfig>> {
		ConfigListType(Context context) {
		}
	}

	/** 商城引导之后接着显示试管引导 */
	static class MallGuideClickListener implements View.OnClickListener {
		private final MainActivity activity;
		private final SharedPreferencesUtil sp;

		MallGuideClickListener(MainActivity activity, SharedPreferencesUtil sp) {
			this.activity = activity;
			this.sp = sp;
		}

		@Override
		public void onClick(View v) {
			activity.mallGuideView.setVisibility(View.GONE);
			activity.ivfGuideView.setVisibility(View.VISIBLE);
			activity.ivfGuideView.setBackgroundResource(R.drawable.home_guide_ivf);
			// The IVF guide version is recorded only when the mall overlay is tapped, not in
			// initGuideViews.
			sp.setIvfGuideVersion(ChannelUtil.getAppVersion(activity));
			activity.ivfGuideView.setOnClickListener(new IvfGuideClickListener(activity));
		}
	}

	/** 点击关闭商城引导 */
	static class MallGuideNoopListener implements View.OnClickListener {
		private final MainActivity activity;

		MallGuideNoopListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.mallGuideView.setVisibility(View.GONE);
		}
	}

	/** 点击关闭试管引导 */
	static class IvfGuideClickListener implements View.OnClickListener {
		private final MainActivity activity;

		IvfGuideClickListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.ivfGuideView.setVisibility(View.GONE);
		}
	}

	/** 确认退出 */
	static class LogoutConfirmListener implements DialogInterface.OnClickListener {
		private final MainActivity activity;

		LogoutConfirmListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}
}
