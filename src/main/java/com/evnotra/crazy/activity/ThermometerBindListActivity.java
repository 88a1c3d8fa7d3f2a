/*
 * Lists smart thermometers in two sections: devices bound to the current user and devices
 * available to bind. On each resume, and after a successful bind result, two independent requests
 * fetch both lists. Whichever response arrives calls handlerResult, which rebuilds every list
 * already received, so the screen fills in as responses come back. Before the available list is
 * shown, each available device whose id matches a bound device is flagged and exchanges last_time
 * and user_bind with it.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.BindedHardwareAdapter;
import com.evnotra.crazy.adapter.ReadiedHardwareAdapter;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.entity.BindedHardware;
import com.evnotra.crazy.entity.ReadiedHardware;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.AdapterLinearLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class ThermometerBindListActivity extends BaseFragmentActivity {


	private AdapterLinearLayout allBind;
	private AdapterLinearLayout allUnbind;
	/**
	 * Null until its response first arrives; handlerResult skips a null list.
	 */
	private List<ReadiedHardware> readiedHardwareList;
	private List<BindedHardware> bindedHardwares;
	/**
	 * A result with this code and RESULT_OK triggers a reload of both lists.
	 */
	public static final int REQUEST_CODE_BIND = 11223;
	private TextView tvBindedTitle;
	private View tvDivider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thermometer_bind_list);
		initUI();


	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("智能体温计");

		tvBindedTitle = ViewUtil.findView(this,R.id.tv_binded_title);
		tvDivider = ViewUtil.findView(this,R.id.tv_divider);
		allBind = ViewUtil.findView(this, R.id.all_bind);
		allUnbind = ViewUtil.findView(this, R.id.all_unbind);
	}

	@Override
	public void onClick(View v) {

	}

	private void loadData() {
		loadBindedHardware();
		loadReadiedHardware();
	}

	private void loadBindedHardware() {
		new RequestTask(null).run(this, new RequestCallback() {

			@Override
			public String requestHttp() {
				// Asks for the first page of up to 20 bound devices with htypeid 1 for the current
				// uid.
				Map<String, String> params = new ArrayMap<>(4);
				params.put("htypeid", "1");
				params.put("uid", "" + spfUtil.getUid());
				params.put("pindex", "1");
				params.put("psize", "20");
				HttpClient httpClient = HttpClient.getInstance(getApplicationContext());
				return httpClient.doGet(ApiUrls.bindedHardwareUrl, params);
			}

			@Override
			public void onSuccess(String jsonData) {


				BaseFiledList<BindedHardware> bindedHardwareList = JsonUtil.fromJson(jsonData, new TypeToken<BaseFiledList<BindedHardware>>() {
				}.getType());
				// A missing or unparseable response leaves the previous list and screen unchanged.
				if (bindedHardwareList != null && bindedHardwareList.data != null) {
					bindedHardwares = bindedHardwareList.data;
					handlerResult();
				}
			}
		});
	}

	private void loadReadiedHardware() {
		new RequestTask(null).run(this, new RequestCallback() {

			@Override
			public String requestHttp() {
				Map<String, String> params = new ArrayMap<>(4);
				params.put("htypeid", "1");
				// The uid is sent only when positive, so the request also runs without a user id.
				if (spfUtil.getUid() > 0) {
					params.put("uid", "" + spfUtil.getUid());
				}
				params.put("pindex", "1");
				params.put("psize", "20");
				HttpClient httpClient = HttpClient.getInstance(getApplicationContext());
				return httpClient.doGet(ApiUrls.readiedHardwareUrl, params);
			}

			@Override
			public void onSuccess(String jsonData) {


				BaseFiledList<ReadiedHardware> readied = JsonUtil.fromJson(jsonData, new TypeToken<BaseFiledList<ReadiedHardware>>() {
				}.getType());
				if (readied != null && readied.data != null) {
					readiedHardwareList = readied.data;
					handlerResult();
				}
			}
		});
	}

	private void handlerResult() {
		if (bindedHardwares != null) {
			BindedHardwareAdapter adapter = new BindedHardwareAdapter(this, bindedHardwares);
			allBind.setAdapter(adapter);
			// The bound section, its title and the divider are hidden together when nothing is
			// bound.
			allBind.setVisibility(bindedHardwares.size() > 0 ? View.VISIBLE : View.GONE);
			tvBindedTitle.setVisibility(bindedHardwares.size() > 0 ? View.VISIBLE : View.GONE);
			tvDivider.setVisibility(bindedHardwares.size() > 0 ? View.VISIBLE : View.GONE);
		}
		if (readiedHardwareList != null) {
			// Flags are set before the adapter is built, so rows see the current bound state.
			addBindTag();
			ReadiedHardwareAdapter adapter2 = new ReadiedHardwareAdapter(this, readiedHardwareList);
			allUnbind.setAdapter(adapter2);
		}
	}

	private void addBindTag() {
		for (ReadiedHardware readiedHardware : readiedHardwareList) {
			// Clears old flags first, since this list may be tagged again after only the bound
			// list was reloaded.
			readiedHardware.hasBinded = false;
		}
		// With no bound devices, every available device stays unflagged.
		if (ListUtils.isNotEmpty(bindedHardwares)) {
			for (ReadiedHardware readiedHardware : readiedHardwareList) {
				addTagIfInList(readiedHardware);
			}
		}
	}

	/**
	 * 设置已绑定的标记
	 */
	private void addTagIfInList(ReadiedHardware readiedHardware) {
		for (BindedHardware bindedHardware : bindedHardwares) {
			// Matches by id and stops at the first match; last_time flows into the available
			// device and user_bind flows into the bound one.
			if (readiedHardware.id == bindedHardware.id) {
				readiedHardware.hasBinded = true;
				readiedHardware.last_time = bindedHardware.last_time;
				bindedHardware.setUser_bind(readiedHardware.getUser_bind());
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_BIND && resultCode == RESULT_OK) {
			loadData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads both lists on every resume, including the first one after onCreate.
		loadData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
