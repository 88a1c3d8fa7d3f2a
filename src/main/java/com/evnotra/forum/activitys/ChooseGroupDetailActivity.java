/*
 * Second step of picking where to post: shows the child groups handed over under "data". On a tap,
 * a picture group opens the picture-post screen. Any other group has its theme list fetched in the
 * background and then opens the normal or reward post screen with it. selectedGroup is set by the
 * tap and read by the background tasks and by onActivityResult. For picture groups, a RESULT_OK
 * from the post screen becomes a result carrying fid, is_pintu and title for ChooseGroupActivity.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.MFragmentActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.ChooseGroupBuilder;
import com.evnotra.forum.po.PoGroupAll;
import com.evnotra.forum.po.PoTheme;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择版块详情页面（子版块列表）<br>
 */
public class ChooseGroupDetailActivity extends MFragmentActivity implements
		AdapterView.OnItemClickListener {

	ApiClient helper;
	ProgressDialog progressDialog = null;
	private Button backButton;
	private TextView titleText;
	private ListView listView = null;
	public ArrayList<PoTheme.PoThemeItem> themeItems;
	public int defaultPostType = 2;
	private CommonAdapter<PoGroupAll> adapter = null;
	private List<PoGroupAll> groups = null;
	PoGroupAll selectedGroup = null;
	/**
	 * 1 selects the reward post screen and any other value the normal one. It is read from "type"
	 * in initViews.
	 */
	private int postType = 0;

	private void initViews() {
		helper = ApiClient.getInstance();

		progressDialog = new DefineProgressDialog(this);

		this.backButton = (Button) findViewById(R.id.btn_back);
		this.titleText = (TextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(new GroupDetailBackListener(this));
		titleText.setText(R.string.activity_choosegroup_title);

		listView = (ListView) findViewById(R.id.choosegroup_listview);
		adapter = new CommonAdapter<PoGroupAll>(getLayoutInflater(),
				new ChooseGroupBuilder());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Without extras, groups stays null, the list stays empty and postType stays 0.
		if (getIntent() != null && getIntent().getExtras() != null) {
			groups = (List<PoGroupAll>) getIntent().getExtras().getSerializable(
					"data");
			adapter.setItems(groups);
			adapter.notifyDataSetChanged();
			this.postType = getIntent().getIntExtra("type", 0);
		}
	}

	private void openGroup() {
		if (this.postType == 1) {
			runTask(new GroupPostTask(this));
		} else {
			runTask(new GroupDetailTask(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only the picture-post screen is started with request code 1, and only after
		// selectedGroup is set. Its fid, flag and name are passed up.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Intent data_bak = new Intent();
			data_bak.putExtra("fid", this.selectedGroup.getFid());
			data_bak.putExtra("is_pintu", this.selectedGroup.isIs_pintu());
			data_bak.putExtra("title", this.selectedGroup.getFname());
			setResult(RESULT_OK, data_bak);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.activity_choosegroup);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this, "\u9009\u62e9\u7248\u5757\u8fdb\u5165");
		try {
			PoGroupAll g = adapter.getItems().get(position);
			if (g != null) {
				this.selectedGroup = g;
				// Picture groups skip the theme fetch and go to WfSendPost for a result.
				if (selectedGroup.isIs_pintu()) {
					Intent intent = new Intent(this, WfSendPost.class);
					startActivityForResult(intent, 1);
				} else {
					Log.d("@@", "getGroup" + this.postType);
					openGroup();
				}
			}
		} catch (Exception ex) {
			Log.e(getClass().getName(),
					"Item click is error --> " + ex.toString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 返回 */
	static class GroupDetailBackListener implements View.OnClickListener {
		private final ChooseGroupDetailActivity activity;

		GroupDetailBackListener(ChooseGroupDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 取所选小组的主题分类，然后打开发帖页（target 为 SendPostActivity 或悬赏帖 SendRewardActivity） */
	abstract static class ThemesThenOpen extends AsyncTaskCallable<PoTheme> {
		final ChooseGroupDetailActivity activity;

		ThemesThenOpen(ChooseGroupDetailActivity activity) {
			this.activity = activity;
		}

		abstract Class<?> target();

		@Override
		public void onPre() {
			activity.progressDialog.show();
		}

		@Override
		public PoTheme onAsync() throws Exception {
			// The selected group's fid is appended straight onto the theme list URL. A null body
			// yields null themes.
			String result = HttpClientUtils.get(activity).doGet(HttpUrlParas.REQUEST_LIST_THEME + activity.selectedGroup.getFid());
			return result == null ? null : GsonUtils.fromJson(result, PoTheme.class);
		}

		@Override
		public void onPost(PoTheme themes) {
			activity.progressDialog.dismiss();
			// A failed or empty fetch still opens the post screen, with an empty theme list.
			activity.themeItems = themes == null || themes.data == null ? new ArrayList<PoTheme.PoThemeItem>() : themes.data;
			Intent intent = new Intent(activity, target());
			intent.putExtra("themeList", activity.themeItems);
			intent.putExtra("fid", activity.selectedGroup.getFid());
			intent.putExtra("title", activity.selectedGroup.getFname());
			activity.startActivity(intent);
			// No result is set before finishing, so the caller receives RESULT_CANCELED and its
			// RESULT_OK branch does not run.
			activity.finish();
		}
	}

	/** 悬赏帖 */
	static class GroupPostTask extends ThemesThenOpen {
		GroupPostTask(ChooseGroupDetailActivity activity) {
			super(activity);
		}

		@Override
		Class<?> target() {
			return SendRewardActivity.class;
		}
	}

	/** 普通帖 */
	static class GroupDetailTask extends ThemesThenOpen {
		GroupDetailTask(ChooseGroupDetailActivity activity) {
			super(activity);
		}

		@Override
		Class<?> target() {
			return SendPostActivity.class;
		}
	}
}
