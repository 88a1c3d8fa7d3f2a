/*
 * Shows one group's page, with its title and fid taken from the intent and a container that
 * switches between the post list (GroupDetailsListFragment) and the members view. The fid and the
 * fragment manager are static, so the fragments and static helpers see whatever the latest created
 * instance set. Joining appends the fid to the locally cached comma-separated follow list and
 * hides the join button; when logged in, it also posts the fid to the server. The select button
 * opens TabMenuDialog under the title bar, and its items set the list fragment's pageStep and
 * reload it with the current type.
 */
package com.evnotra.forum.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.fragments.GroupDetailsListFragment;
import com.evnotra.forum.fragments.GroupMembersFragment;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.utils.LoginUtil;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupDetailsActivity extends FragmentActivity
		implements View.OnClickListener {

	/**
	 * Static and set in setupFragments; the static fragment helpers use it, so they work only
	 * after an instance has run onCreate.
	 */
	public static FragmentManager fragmentManager;

	private String title;

	/**
	 * Read from the intent, 0 when the extra is absent; public and static so code outside the
	 * instance can read it.
	 */
	public static int fid;

	private FrameLayout tabContent;

	private Button backButton;

	private TextView titleView;

	private Button joinButton;

	private Button selectButton;

	int sortMode = 1;

	private RelativeLayout titleBar;

	/**
	 * Kept so tapping the first tab again puts back the same list instead of building a new one.
	 */
	public GroupDetailsListFragment listFragment;

	private void setupFragments(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();

		// On a restore the fragment manager re-adds saved fragments itself, so a new list is added
		// only on a fresh start; after a restore this field stays null until the first tab is
		// tapped.
		if (savedInstanceState == null) {
			listFragment = new GroupDetailsListFragment();

			addFragment(listFragment);

		}

	}

	/**
	 * Replaces the container's content and records the transaction on the back stack.
	 */
	public static void replaceFragment(Fragment newFragment) {
		commitFragment(newFragment, false);
	}

	/**
	 * Both helpers replace the container's content; add set to true (the first list) commits with
	 * no back-stack entry, false adds one.
	 */
	private static void commitFragment(Fragment newFragment, boolean add) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		try {
			transaction.replace(R.id.group_details_tabcontent, newFragment);
		} catch (NullPointerException e) {
			transaction.addToBackStack(null);
		}

		if (!add)

			transaction.addToBackStack(null);

		transaction.commit();
	}

	public static void addFragment(Fragment newFragment) {

		commitFragment(newFragment, true);
	}

	class TabMenuDialog extends Dialog implements
			android.view.View.OnClickListener {

		private RelativeLayout firstItem;

		private RelativeLayout secondItem;

		private RelativeLayout thirdItem;

		/**
		 * Pixels of top padding on the dialog's root, so its items start below the title bar.
		 */
		private int topPadding;

		public TabMenuDialog(Context context, int topPadding) {
			super(context, R.style.Theme_SelectSearchSource2);
			this.topPadding = topPadding;
		}

		private void bindViews() {
			firstItem = (RelativeLayout) findViewById(R.id.rl_1);

			secondItem = (RelativeLayout) findViewById(R.id.rl_2);

			thirdItem = (RelativeLayout) findViewById(R.id.rl_3);

			firstItem.setOnClickListener(this);

			secondItem.setOnClickListener(this);

			thirdItem.setOnClickListener(this);
		}

		/**
		 * Every way of closing the dialog resets the select button's pressed background that
		 * showTabMenu set.
		 */
		@Override
		public void onBackPressed() {

			selectButton
					.setBackgroundResource(R.drawable.search_title_right_123_normal);
			cancel();
		}

		@Override
		public void onClick(View v) {
			selectButton
					.setBackgroundResource(R.drawable.search_title_right_123_normal);
			cancel();
			// Each item sets its own pageStep (rl_1 to 2, rl_2 to 1, rl_3 to 3) and reloads with
			// the fragment's current selectedType; nothing happens while listFragment is null.
			if (v.getId() == R.id.rl_1) {

				if (listFragment != null) {

					listFragment.pageStep = 2;

					listFragment.loadPage(listFragment.selectedType);
				}

			} else if (v.getId() == R.id.rl_2) {

				if (listFragment != null) {

					listFragment.pageStep = 1;

					listFragment.loadPage(listFragment.selectedType);
				}

			} else if (v.getId() == R.id.rl_3) {

				if (listFragment != null) {

					listFragment.pageStep = 3;

					listFragment.loadPage(listFragment.selectedType);
				}
			} else if (v.getId() == R.id.rl_4) {

				if (listFragment != null) {

					listFragment.pageStep = 4;

					listFragment.loadPage(listFragment.selectedType);
				}

			}

		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.group_top_right_dialog);

			bindViews();

			RelativeLayout dialog = (RelativeLayout) findViewById(R.id.rl_dialog);

			dialog.setPadding(0, topPadding, 0, 0);

		}

		/**
		 * A printing key that nothing else handled closes the dialog.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = super.onKeyDown(keyCode, event);

			if (!handled && event.isPrintingKey()) {

				selectButton
						.setBackgroundResource(R.drawable.search_title_right_123_normal);

				cancel();

				handled = true;
			}
			return handled;
		}

		@Override
		protected void onStart() {
			super.onStart();
		}

		@Override
		protected void onStop() {
			super.onStop();
		}

		/**
		 * Dialog.onTouchEvent receives only touches no view consumed, so any such touch-down
		 * closes the dialog.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean handled = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				selectButton
						.setBackgroundResource(R.drawable.search_title_right_123_normal);

				cancel();
				handled = true;
			}

			return handled;
		}
	}

	/**
	 * Must run after initViews, because it writes into titleView.
	 */
	private void readIntent() {
		title = getIntent().getStringExtra("title");

		fid = getIntent().getIntExtra("intentFid", 0);

		if (title != null) {
			titleView.setText(title);
		}

		Log.v("GroupDetailsActivity", "intentFid   :" + fid);
	}

	public void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);

		titleBar = (RelativeLayout) findViewById(R.id.rl_title);

		titleView = (TextView) findViewById(R.id.tv_title);

		joinButton = (Button) findViewById(R.id.btn_join);

		selectButton = (Button) findViewById(R.id.btn_select);

		tabContent = (FrameLayout) findViewById(R.id.group_details_tabcontent);

		tabContent.setOnClickListener(this);

		backButton.setOnClickListener(this);

		joinButton.setOnClickListener(this);

		selectButton.setOnClickListener(this);

		findViewById(R.id.rl_tab_one).setOnClickListener(this);

		findViewById(R.id.rl_tab_three).setOnClickListener(this);

	}

	/**
	 * Appends "," plus the fid: a stored "" with fid 12 becomes ",12", and "5" becomes "5,12";
	 * checkFollowed skips the empty piece. The local save and the hidden button happen even when
	 * not logged in, and only the server call needs a login.
	 */
	public void followGroup() {
		String follows = CachePreferences.getFids(this);

		// getFids gives "" when nothing is stored, never null, so the id is always saved.
		if (follows != null) {
			StringBuffer sb = new StringBuffer(follows);

			sb.append("," + Integer.toString(fid));

			CachePreferences.saveFids(this, sb.toString());
		}

		joinButton.setVisibility(View.GONE);

		ToastUtils.showToast(this, "添加" + title + "关注成功");

		if (LoginUtil.hasLogined(GroupDetailsActivity.this)) {
			new FollowGroupTask(String.valueOf(fid)).execute();
		}

	}

	/**
	 * Splits the cached follow list on commas and hides the join button when any non-empty piece
	 * parses to the current fid.
	 */
	public void checkFollowed() {
		String follows = CachePreferences.getFids(this);

		String[] array = null;

		try {
			array = follows.split(",");

		} catch (Exception e) {
		}

		if (array != null) {

			for (int i = 0; i < array.length; i++) {

				if (array[i] != null && !array[i].equals("")) {

					int f = fid;

					int value = Integer.valueOf(array[i]);

					if (f == value) {
						joinButton.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * The height is read at click time, after layout, so it is the title bar's measured height.
	 */
	protected void showTabMenu() {

		int titleBarHeight = titleBar.getHeight();

		TabMenuDialog d = new TabMenuDialog(this, titleBarHeight);

		d.setOwnerActivity(this);

		d.show();

		if (d.isShowing()) {

			selectButton
					.setBackgroundResource(R.drawable.search_title_right_123_click);
		}
	}

	/**
	 * Forwards every result to the list fragment when one exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (listFragment != null) {
			listFragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Finishes directly instead of popping fragment transactions off the back stack.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			finish();
		} else if (view.getId() == R.id.btn_join) {

			MobclickAgent.onEvent(GroupDetailsActivity.this, "2_0_群组加入");

			followGroup();

			joinButton.setVisibility(View.GONE);
		} else if (view.getId() == R.id.rl_tab_one) {

			selectButton.setVisibility(View.VISIBLE);

			// Creates the list if a restore left it null; otherwise puts the kept instance back.
			if (listFragment == null) {

				listFragment = new GroupDetailsListFragment();

				addFragment(listFragment);
			} else {

				replaceFragment(listFragment);
			}
		} else if (view.getId() == R.id.rl_tab_three) {

			selectButton.setVisibility(View.GONE);

			// A new members fragment is built on every tap.
			replaceFragment(new GroupMembersFragment());
		} else if (view.getId() == R.id.btn_select) {
			showTabMenu();
		}
	}

	/**
	 * The order matters: views first, then the intent, which fills the title; then fragments; then
	 * the follow check, which needs fid from the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.group_details);

		initViews();

		readIntent();

		setupFragments(savedInstanceState);

		checkFollowed();

		MobclickAgent.onEvent(this, "群组数据");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	class FollowGroupTask extends AsyncTask<Void, Void, String> {

		HttpClientUtils httpHelper = HttpClientUtils
				.get(GroupDetailsActivity.this.getApplicationContext());

		StringBuffer responseBuffer = new StringBuffer();

		String fidText = "";

		/**
		 * Filled in onPreExecute on the UI thread, before doInBackground posts it.
		 */
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		public FollowGroupTask(String fidText) {
			this.fidText = fidText;
		}

		/**
		 * Posts a single "fid" form field.
		 */
		protected String doInBackground(Void... mydata) {
			return httpHelper.doPost(HttpUrlParas.REQUEST_URL_UPDATE_GROUP_STAT,
					params);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result != null) {

				int errno = ResponseUtils.getErrorCode(result);

				if (errno == 0) {

				}
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			params.add(new BasicNameValuePair("fid", fidText));

		}
	}
}
