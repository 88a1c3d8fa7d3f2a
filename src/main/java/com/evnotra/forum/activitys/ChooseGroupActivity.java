/*
 * First step of picking a forum group to post in. A background AsyncTask loads all groups and the
 * top-level ones are listed. On a tap, the children of that group are cut from the cached response
 * and passed to ChooseGroupDetailActivity, along with the received "type" unchanged. When that
 * screen returns RESULT_OK with a non-zero fid, this screen switches the main tab to groups, opens
 * the group's page (a waterfall page for picture groups) and finishes.
 */
package com.evnotra.forum.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.ChooseGroupBuilder;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.PoGroupAll;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选择版块列表页面<br>
 * 点击版块列表后跳转到子版块列表页面
 */
public class ChooseGroupActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {

	private ProgressDialog progressDialog = null;
	private Button backButton;
	private TextView titleText;
	private ListView listView = null;
	private CommonAdapter<PoGroupAll> adapter = null;
	/**
	 * 0 unless the launching intent sets "type". It is only forwarded to the next screen.
	 */
	private int postType = 0;
	/**
	 * Raw group response, kept after a successful load so each tap can derive the child list
	 * without another request. It is null until then.
	 */
	private String cachedData = null;

	private void initViews() {
		progressDialog = new DefineProgressDialog(this);

		this.backButton = (Button) findViewById(R.id.btn_back);
		this.titleText = (TextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(new GroupBackListener(this));
		titleText.setText(R.string.activity_choosegroup_title);

		listView = (ListView) findViewById(R.id.choosegroup_listview);
		adapter = new CommonAdapter<PoGroupAll>(getLayoutInflater(),
				new ChooseGroupBuilder());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Started after the dialog and adapter exist, because onPreExecute shows the dialog and
		// onPostExecute fills the adapter.
		new LoadGroupsTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 is the detail screen started in onItemClick. super is called in every
		// case.
		if (resultCode == RESULT_OK && requestCode == 1) {
			System.out.println("fid = " + data.getIntExtra("fid", 0));
			int fid = data.getIntExtra("fid", 0);
			String title = data.getStringExtra("title");
			// An fid of 0, the default when none is sent, opens nothing, but this screen still
			// finishes.
			if (fid != 0) {
				boolean isPintu = data.getBooleanExtra("is_pintu", false);
				Intent intent = null;
				// Picture groups open the waterfall page without title or fid extras. Other groups
				// pass both extras.
				if (isPintu) {
					intent = new Intent(this, WaterFallActivity.class);
				} else {
					intent = new Intent(this, GroupDetailsActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("intentFid", fid);
				}
				// 切换下tab
				MainActivity.getInstance().showGroupTab();
				startActivityForResult(intent, MyActivityResultCode.GROUP_DETAILS);
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.activity_choosegroup);
		if (getIntent() != null) {
			postType = getIntent().getIntExtra("type", 0);
		}
		initViews();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(this, "\u9009\u62e9\u7248\u5757\u8fdb\u5165");
		try {
			// Any exception from the lookup or from building the intent is caught and only logged,
			// so a failed tap does nothing.
			PoGroupAll g = adapter.getItems().get(position);
			if (g != null) {
				// The children of the tapped group are extracted from cachedData by its fid.
				ArrayList<PoGroupAll> co = PoGroupAll.getFidList(
						this.cachedData, g.getFid());
				Intent intent = new Intent(this, ChooseGroupDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", co);
				intent.putExtras(bundle);
				intent.putExtra("type", postType);
				Log.d("@@", "goto.ChooseGroupDetailActivity.post_type : "
						+ postType);
				startActivityForResult(intent, 1);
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

	private class LoadGroupsTask extends
			AsyncTask<Void, Void, String> {

		protected String fetchGroups(Void... params) {
			return ApiClient.getInstance().fetch(ChooseGroupActivity.this,
					HttpUrlParas.REQUEST_URL_GROUP + "?is_pintu=1");
		}

		protected void handleResponse(String response) {
			ChooseGroupActivity.this.progressDialog.dismiss();
			// A null response means the fetch returned nothing, and a generic error toast is
			// shown. A non-zero error code shows the server's message. Only code 0 fills the list
			// and caches the body.
			if (response != null) {
				int status = ResponseUtils.getErrorCode(response);
				if (status == 0) {
					adapter.setItems(PoGroupAll.getAllGroupTypeList(response));
					cachedData = response;
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(ChooseGroupActivity.this,
							ResponseUtils.getErrorMessage(response));
				}
			} else {
				ToastUtils.showToastRes(ChooseGroupActivity.this,
						R.string.error_get_data);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return fetchGroups(params);
		}

		@Override
		protected void onPreExecute() {
			ChooseGroupActivity.this.progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

	}

	/** 返回 */
	static class GroupBackListener implements View.OnClickListener {
		private final ChooseGroupActivity activity;

		GroupBackListener(ChooseGroupActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
}
