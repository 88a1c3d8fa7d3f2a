/*
 * Shows the sign-up form of one forum activity, lets the user fill each field with an editor that
 * suits its form type, and submits the form. onCreate reads the activity id and loads the activity
 * through ForumService off the UI thread. bindActivity adds a message field to the received fields
 * and sets the title and footer button by whether the user has already applied. Each tap records
 * selectedIndex, which onActivityResult and the date listener use to write the chosen value back
 * into that field. Submitting checks the required fields, posts every field, and reloads so the
 * labels follow the new state.
 */
package com.evnotra.forum.activitys;

import java.util.concurrent.Executors;
import java.util.concurrent.Callable;
import java.util.Arrays;
import com.google.gson.reflect.TypeToken;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.AppContext;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.MFragmentActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.ActivityFieldBuilder;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.po.ActivityField;
import com.evnotra.forum.po.PoActivity;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.evnotra.forum.CommonData;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.List;

public class JoinActivity extends MFragmentActivity implements AdapterView.OnItemClickListener {
	private Button backButton = null;
	private TextView titleView = null;
	CommonAdapter<ActivityField> fieldAdapter;
	DefineProgressDialog progressDialog;
	PoActivity activity;
	int activityId;
	ActivityField messageField;
	/**
	 * Adapter position of the field tapped last; onActivityResult and dateListener write their
	 * value into this field.
	 */
	int selectedIndex;
	private Button submitButton;

	private void initViews() {
		progressDialog = new DefineProgressDialog(this, "请求中...");
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ListView listView = (ListView) ViewUtils.findView(this, R.id.lvItems);
		fieldAdapter = new CommonAdapter<ActivityField>(getLayoutInflater(), new ActivityFieldBuilder());

		// The submit button lives in a list footer, added before setAdapter, so it scrolls along
		// with the fields.
		View buttonView = getLayoutInflater().inflate(R.layout.layout_join_activity_button, listView, false);
		submitButton = (Button) ViewUtils.findViewAndClick(buttonView, R.id.btnSubmit, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitForm();
			}
		});
		listView.addFooterView(buttonView);
		listView.setAdapter(fieldAdapter);
		listView.setOnItemClickListener(this);
	}

	private void bindActivity(PoActivity activity) {
		List<ActivityField> items = activity.fieldids;
		// The message field is appended to the fetched list itself. Each load brings a new
		// PoActivity, so one message field is added per fetch.
		messageField = ActivityField.getMessageField();
		items.add(messageField);
		fieldAdapter.setItems(items);
		fieldAdapter.notifyDataSetChanged();
		// When the user has already applied, both labels switch to the cancel wording.
		submitButton.setText(activity.is_apply == PoActivity.HAS_APPLIED ? "取消报名" : "我要报名");
		titleView.setText(activity.is_apply == PoActivity.HAS_APPLIED ? "取消参加" : "我要参加");
	}

	private void loadActivity() {
		progressDialog.show();
		runTask(new AsyncTaskCallable<AsyncResult<PoActivity>>() {
			@Override
			public AsyncResult<PoActivity> onAsync() {
				// The request runs off the UI thread; onPost calls dismiss and bindActivity on it.
				return ForumService.getInstance().getActivity(activityId);
			}

			@Override
			public void onPost(AsyncResult<PoActivity> result) {
				progressDialog.dismiss();
				if (result.isSuccess()) {
					activity = result.data;
					bindActivity(result.data);
				} else {
					ToastUtils.showToast(JoinActivity.this, result.message);
				}
			}
		});
	}

	final void submitForm() {
		// Nothing to submit while the form has not loaded (or failed to).
		if (activity == null) {
			return;
		}
		final List<ActivityField> items = activity.fieldids;
		for (ActivityField item : items) {
			// Every field except the one whose fieldid is "message" needs a value; the first empty
			// one is named in a toast and nothing is sent.
			if (!"message".equals(item.fieldid) && TextUtils.isEmpty(item.myvalue)) {
				ToastUtils.showToast(this, item.title + "不能为空!");
				return;
			}
		}
		progressDialog.show();
		runTask(new AsyncTaskCallable<AsyncResult<Object>>() {
			@Override
			public AsyncResult<Object> onAsync() {
				// All fields, including the appended message field, are sent in list order.
				return ForumService.getInstance().postActivityField(activityId, items.toArray(new ActivityField[items.size()]));
			}

			@Override
			public void onPost(AsyncResult<Object> result) {
				progressDialog.dismiss();
				if (result.isSuccess()) {
					ToastUtils.showToast(JoinActivity.this, "操作成功!");
					// Reloading fetches the activity again, so the labels and values follow the
					// new applied state.
					reloadActivity();
				} else {
					ToastUtils.showToast(JoinActivity.this, result.message);
				}
			}
		});
	}

	/**
	 * Does the same fetch and bind as loadActivity, and is used after a successful submit.
	 */
	final void reloadActivity() {
		progressDialog.show();
		runTask(new AsyncTaskCallable<AsyncResult<PoActivity>>() {
			@Override
			public AsyncResult<PoActivity> onAsync() {
				return ForumService.getInstance().getActivity(activityId);
			}

			@Override
			public void onPost(AsyncResult<PoActivity> result) {
				progressDialog.dismiss();
				if (result.isSuccess()) {
					activity = result.data;
					bindActivity(result.data);
				} else {
					ToastUtils.showToast(JoinActivity.this, result.message);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result leaves the field unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CommonData.INTENT_TAG.INTENT_EDITTEXT_ACTIVITY:
			case CommonData.INTENT_TAG.INTENT_SORTRADIO_ACTIVITY:
			case CommonData.INTENT_TAG.INTENT_PLACE_ACTIVITY: {
				// The edit, single-choice and place screens all return their value under
				// "extra_data", which is written into the field at selectedIndex.
				String text = data.getStringExtra("extra_data");
				fieldAdapter.getItems().get(selectedIndex).myvalue = text;
				fieldAdapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		}
	}

	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker counts months from 0, so monthOfYear 0 is stored as month 1.
			fieldAdapter.getItems().get(selectedIndex).myvalue = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			fieldAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		if (getIntent() != null) {
			// A missing extra gives an id of 0.
			activityId = getIntent().getIntExtra("extra_data", 0);
		}
		initViews();
		loadActivity();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has no header views, so position indexes the field list directly.
		selectedIndex = position;
		ActivityField item = fieldAdapter.getItems().get(position);
		// Once the user has applied, only the message field stays editable, and taps on other
		// fields are ignored.
		if (activity.is_apply == PoActivity.HAS_APPLIED && !"message".equals(item.fieldid)) {
			return;
		}

		// Each form type opens its own editor: text and textarea share the edit screen, and radio
		// and select share the single-choice screen.
		if ("text".equals(item.formtype) || "textarea".equals(item.formtype)) {
			IntentHelper.intentEditTextActivity(this, fieldAdapter.getItems().get(selectedIndex).myvalue, fieldAdapter.getItems().get(selectedIndex).title);
		} else if ("time".equals(item.formtype)) {
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(this, dateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
		} else if ("city".equals(item.formtype)) {
			// 选择地区
			IntentHelper.intentPlaceAcrivity(this, item.myvalue);
		} else if ("radio".equals(item.formtype) || "select".equals(item.formtype)) {
			IntentHelper.intentSortRadioAcrivity(this, item.choices);
		} else if ("checkbox".equals(item.formtype)) {
			IntentHelper.intentActivityMutilChoicesActivity(this, item.choices, item.myvalue);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 一次请求的结果：成功时有 data，失败时有 message */
	static class AsyncResult<T> {
		/**
		 * Null whenever the request or the parsing failed.
		 */
		T data;
		String message;
		/**
		 * This field is private, yet ForumService can set it because both classes are nested in
		 * the same top-level class.
		 */
		private boolean success;

		boolean isSuccess() {
			return success;
		}
	}

	/**
	 * 活动报名的接口（forum/misc/activity/applies.json）：取活动与表单、提交表单（已报名时为取消）。
	 * 请求在另一线程上进行，调用方等待其结果
	 */
	static class ForumService {
		/**
		 * Created eagerly, so every caller shares one instance.
		 */
		private static final ForumService instance = new ForumService();

		static ForumService getInstance() {
			return instance;
		}

		AsyncResult<PoActivity> getActivity(final int tid) {
			String result = call(new Callable<String>() {
				@Override
				public String call() {
					return HttpClientUtils.get(AppContext.getInstance()).executeGet(HttpUrlParas.URL_JOIN_ACTIVITY,
							ParamsHelper.getActivityFields(tid));
				}
			});
			// A zero error code is only a first check: the body must also parse into a page that
			// has data. Otherwise success is switched off and the message is kept.
			AsyncResult<PoActivity> r = result(result);
			if (r.success) {
				com.evnotra.crazy.entity.BaseFiled<PoActivity> page = GsonUtils.fromType(result,
						new TypeToken<com.evnotra.crazy.entity.BaseFiled<PoActivity>>() {
						}.getType());
				r.data = page == null ? null : page.data;
				r.success = r.data != null;
			}
			return r;
		}

		AsyncResult<Object> postActivityField(final int tid, final ActivityField[] fields) {
			String result = call(new Callable<String>() {
				@Override
				public String call() {
					return HttpClientUtils.get(AppContext.getInstance()).executePost(HttpUrlParas.URL_JOIN_ACTIVITY,
							ParamsHelper.getJoinActivity(tid, Arrays.asList(fields)));
				}
			});
			return result(result);
		}

		/**
		 * A null response gives the network failure text; any other response carries the server's
		 * error message whatever the code.
		 */
		private static <T> AsyncResult<T> result(String json) {
			AsyncResult<T> r = new AsyncResult<T>();
			r.success = ResponseUtils.getErrorCode(json) == 0;
			r.message = json == null ? "发送失败,请检查网络" : ResponseUtils.getErrorMessage(json);
			return r;
		}

		private static String call(Callable<String> request) {
			try {
				// Runs the request on a new single-thread executor and blocks the caller until it
				// finishes; any failure, including interruption, returns null.
				return Executors.newSingleThreadExecutor().submit(request).get();
			} catch (Exception e) {
				return null;
			}
		}
	}
}
