/*
 * Personal page: shows the logged-in user's profile figures and avatar, and routes taps on its
 * entries to other screens. On every resume while logged in, FetchUserInfoTask fetches the user
 * info and saves the raw response with CachePreferences. refreshUserInfo then parses that cache to
 * fill the views. Logout is confirmed in a dialog, clears the API session, WebView cookies and
 * cached login and user data, then switches MainActivity to the home tab. Feedback adds the
 * username and device and app details to the feedback agent's contact info before opening its
 * screen.
 */
package com.evnotra.forum.fragments;

import android.content.DialogInterface;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.activitys.AppRecommend;
import com.evnotra.forum.activitys.EvnoTraVersion;
import com.evnotra.forum.activitys.MainActivity;
import com.evnotra.forum.activitys.MyDataActivity;
import com.evnotra.forum.activitys.MyFavActivity;
import com.evnotra.forum.activitys.MyFriendsActivity;
import com.evnotra.forum.activitys.MyPostActivity;
import com.evnotra.forum.activitys.MyReplyActivity;
import com.evnotra.forum.activitys.WebViewActivity;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.UserInfo;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.SharedPreferencesUtil;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Map;

public class MainPersonalFragment extends Fragment implements
		View.OnClickListener {
	private TextView usernameView, goldView, creditsView, groupView,
			viewsView, friendsView;
	private ImageView avatarView;
	private UserInfo userInfo;
	private Context ctx;
	/**
	 * Request code used when opening MyDataActivity from the user-info row.
	 */
	public static int REQUEST_CODE_USER_DATA = 102;
	private SharedPreferencesUtil su;

	FeedbackAgent agent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads getActivity(), so this relies on the fragment being attached in onCreate. ctx is
		// the application context that the later cache reads and toasts use.
		ctx = getActivity().getApplicationContext();
		// 友盟反馈-用户信息
		agent = new FeedbackAgent(getActivity());
		agent.sync();
		su = new SharedPreferencesUtil(ctx);
	}

	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The negative button has a null listener, so it only dismisses the dialog.
		builder.setMessage("确认退出?").setPositiveButton("确定",
				new LogoutClickListener(MainPersonalFragment.this))
				.setNegativeButton("取消", null).show();
	}

	final void logout() {
		ApiClient.getInstance().clearSession();
		// Creates the cookie sync manager instance before the cookie manager is used to remove
		// all, session and expired cookies.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.removeSessionCookie();
		cookieManager.removeExpiredCookie();
		// 清除用户信息
		CachePreferences.clearLoginData(getActivity());
		CachePreferences.clearUserINfo(getActivity());

		// 登出时把缓存里的userinfo变为空
		UserInfo.userInfo = null;
		// Relies on MainActivity's static instance and dot view being set. It switches the tab
		// before the cached user info is overwritten with "".
		MainActivity.setCheckedTab(R.id.cb_tab_home);
		MainActivity.showFragment(MainActivity.getInstance().homeFragment);
		CachePreferences.saveUserInfo(ctx, "");
		MainActivity.mainDotView.setVisibility(View.GONE);
	}

	public void refreshUserInfo() {
		// Parses the cached JSON each time. A null result leaves the views as they are. Values are
		// joined with "" so numbers become text, and a null field shows as "null".
		userInfo = UserInfo.setUserInfo(CachePreferences.getUserInfo(ctx));
		if (userInfo != null) {
			usernameView.setText("" + userInfo.getUsername());
			groupView.setText("" + userInfo.getGroup_name());
			viewsView.setText("" + userInfo.getViews());

			creditsView.setText("" + userInfo.getCredits());
			goldView.setText("" + userInfo.getGold());
			friendsView.setText("" + userInfo.getFriends());

			CustomPicasso
					.getPicasso(AppContext.getInstance())
					.load(CustomPicasso.getImageUrlOrDefault(userInfo
							.getAvatar()
							+ "?time="
							+ System.currentTimeMillis()))
					.placeholder(R.drawable.post_item_head)
					.error(R.drawable.post_item_head).into(avatarView);
		}
	}

	public void initViews(View rootView) {
		avatarView = (ImageView) rootView.findViewById(R.id.iv_user_head);
		usernameView = (TextView) rootView.findViewById(R.id.tv_nickname);
		groupView = (TextView) rootView.findViewById(R.id.tv_user_leve);
		viewsView = (TextView) rootView.findViewById(R.id.tv_guest);
		creditsView = (TextView) rootView.findViewById(R.id.tv_credit);
		goldView = (TextView) rootView.findViewById(R.id.tv_gold);
		friendsView = (TextView) rootView.findViewById(R.id.tv_friend);
		// Every entry routes to this fragment's onClick, which dispatches on the view id.
		rootView
				.findViewById(R.id.personal_temperature_btn)
				.setOnClickListener(this);
		rootView.findViewById(R.id.personal_theme_btn)
				.setOnClickListener(this);
		rootView.findViewById(R.id.personal_reply_btn)
				.setOnClickListener(this);
		rootView.findViewById(R.id.personal_pintu_btn)
				.setOnClickListener(this);
		rootView.findViewById(R.id.personal_collect_btn).setOnClickListener(
				this);
		rootView.findViewById(R.id.personal_friend_btn).setOnClickListener(
				this);
		rootView.findViewById(R.id.personal_recommend_btn).setOnClickListener(
				this);
		rootView.findViewById(R.id.personal_feedback_btn).setOnClickListener(
				this);
		rootView.findViewById(R.id.personal_about_btn)
				.setOnClickListener(this);
		rootView.findViewById(R.id.rl_userinfo).setOnClickListener(this);
		rootView.findViewById(R.id.iBtn_exit_login).setOnClickListener(this);
	}

	public void sendFeedback() {
		MobclickAgent.onEvent(ctx, "意见反馈-设置");
		// 友盟 反馈-用户信息上传
		com.umeng.fb.model.UserInfo info = agent.getUserInfo();
		// Missing info or contact objects are created, and an existing contact map is kept, so its
		// other entries survive.
		if (info == null) {
			info = new com.umeng.fb.model.UserInfo();
		}
		Map<String, String> contact = info.getContact();
		if (contact == null) {
			contact = new HashMap<String, String>();
		}
		StringBuffer sb = new StringBuffer();
		// The username line is added only when the user info and its username are known. The IMEI,
		// version code and version name lines are always appended after it.
		if (userInfo != null && userInfo.getUsername() != null) {
			sb.append("示例网：" + userInfo.getUsername() + "\n");
		}
		
		contact.put(
				"用户信息",
				sb.append("Imei：" + ChannelUtil.getImei(ctx) + "\n")
						.append("版本号：" + ChannelUtil.getVersionCode(ctx) + "\n")
						.append("版本名：" + ChannelUtil.getAppVersion(ctx) + "\n")
						.toString());
		info.setContact(contact);
		agent.setUserInfo(info);
		agent.sync();
		agent.startFeedbackActivity();
	}

	@Override
	public void onClick(View v) {//温度,主题,回复,帖图,收藏,好友,应用推荐,意见反馈,关于
		Intent intent = new Intent();
		if (v.getId() == R.id.personal_temperature_btn) {
			MobclickAgent.onEvent(getActivity(), "2_0_基础体温");
			intent.setClass(getActivity(), WebViewActivity.class);
			// The temperature page gets the cached auth token appended to its URL, plus an
			// isFinish flag for WebViewActivity.
			String url = HttpUrlParas.WEB_URL_TEMPERATURE
					+ "&seedit_auth="
					+ CachePreferences.getAuth(getActivity());
			intent.putExtra("url", url);
			intent.putExtra("title", getString(R.string.title_temperature));
			intent.putExtra("isFinish", true);
			startActivity(intent);
		} else if (v.getId() == R.id.personal_theme_btn) {
			MobclickAgent.onEvent(getActivity(), "2_0_我的主题");
			startActivity(new Intent(getActivity(), MyPostActivity.class));
		} else if (v.getId() == R.id.personal_reply_btn) {
			MobclickAgent.onEvent(getActivity(), "2_0_我的回复");
			startActivity(new Intent(getActivity(), MyReplyActivity.class));
		} else if (v.getId() == R.id.personal_collect_btn) {
			MobclickAgent.onEvent(getActivity(), "2_0_我的收藏");
			startActivity(new Intent(getActivity(), MyFavActivity.class));
		} else if (v.getId() == R.id.personal_friend_btn) {
			MobclickAgent.onEvent(getActivity(), "2_0_我的好友");
			intent.setClass(getActivity(), MyFriendsActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.personal_pintu_btn) {
			intent.setClass(getActivity(), WebViewActivity.class);
			String url = HttpUrlParas.WEB_URL_PINTU;
			intent.putExtra("url", url);
			intent.putExtra("title", "我的晒图");
			startActivity(intent);
		} else if (v.getId() == R.id.personal_recommend_btn) {
			MobclickAgent.onEvent(getActivity(), "2_0_应用推荐");
			intent.setClass(getActivity(), AppRecommend.class);
			startActivity(intent);
		} else if (v.getId() == R.id.personal_feedback_btn) {
			MobclickAgent.onEvent(getActivity(), "2_0_意见反馈");
			sendFeedback();
		} else if (v.getId() == R.id.personal_about_btn) {
			MobclickAgent.onEvent(getActivity(), "2_0_关于");
			intent.setClass(getActivity(), EvnoTraVersion.class);
			startActivity(intent);
		} else if (v.getId() == R.id.iBtn_exit_login) {
			showLogoutDialog();
		}else if(v.getId() == R.id.rl_userinfo){
			 // Started through the fragment, so the result is delivered to this fragment with
			 // REQUEST_CODE_USER_DATA.
			 startActivityForResult(new Intent(getActivity(), MyDataActivity.class),REQUEST_CODE_USER_DATA);
		}
	}

	public class FetchUserInfoTask extends AsyncTask {
		HttpClientUtils httpClient;

		public FetchUserInfoTask() {
			httpClient = HttpClientUtils.get(getActivity()
					.getApplicationContext());
		}

		protected String requestUserInfo(Void... voids) {
			// result starts as null, so the GET on USER_INFO is always made.
			String result = null;
			if (TextUtils.isEmpty(result)) {
				result = httpClient.doGet(HttpUrlParas.USER_INFO);
			}
			return result;
		}

		protected void onUserInfoResult(String result) {
			// On error code 0 the raw response is cached and then re-read by refreshUserInfo. A
			// non-zero code changes nothing on screen. A null response shows a toast with
			// ResponseUtils' message or a fallback text.
			if (null != result) {
				int resultCode = ResponseUtils.getErrorCode(result);
				if (resultCode == 0) {
					CachePreferences.saveUserInfo(ctx, result);
					refreshUserInfo();
				}
			} else {
				String message = ResponseUtils.getErrorMessage(result);
				if (message == null)
					message = "服务器连接失败!";
				Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected Object doInBackground(Object[] arg0) {
			return requestUserInfo((Void[]) arg0);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result) {
			onUserInfoResult((String) result);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_personal, container,false);
		initViews(view);
		return view;
	}
	
	@Override
	public void onResume() {
		Log.d("test", "onResume personalFragment");
		super.onResume();
		// Refetches on every resume while logged in, so the figures update after returning from
		// any screen this page opens.
		if(getActivity()!=null){
			if (LoginUtil.hasLogined(getActivity())) {
				FetchUserInfoTask fetchUserInfoTask = new FetchUserInfoTask();
				fetchUserInfoTask.execute(new Void[0]);
			}
		}
	}

	/** 确认退出登录 */
	static class LogoutClickListener implements DialogInterface.OnClickListener {
		private final MainPersonalFragment fragment;

		LogoutClickListener(MainPersonalFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			fragment.logout();
		}
	}
}
