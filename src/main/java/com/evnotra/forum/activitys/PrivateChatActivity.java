/*
 * Shows the private-message conversation with one user and sends new messages to them. The other
 * user comes from a serialized message item or from string extras. LoadMessagesRunnable fetches
 * the first page on a worker thread and hands the list to the UI thread, where ChatHandler sorts
 * it by date and scrolls to the newest. SendMsgTask posts the typed text and reloads the
 * conversation when the send succeeds.
 */
package com.evnotra.forum.activitys;

import com.google.gson.reflect.TypeToken;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.crazy.entity.BaseFiledList;
import java.util.Collections;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.PrivateChatAdapter;
import com.evnotra.forum.po.PmInfo;
import com.evnotra.forum.po.PoMsg;
import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.DateFormatter;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PrivateChatActivity extends Activity implements View.OnClickListener {
	private TextView titleView;// 私信人
	private EditText inputEdit;
	private Button backButton, sendButton;
	private ListView chatList;
	PrivateChatAdapter adapter;
	private PoMsg.PoMsgItem msgItem;
	private String toUserName;
	/**
	 * Stays 0 when the "uid" extra is missing or not a number, because the parse failure is
	 * ignored.
	 */
	int toUid;
	ApiClient cacheManager;
	ArrayList<PmInfo> messages = new ArrayList<PmInfo>();
	String sendingText = "";
	/**
	 * Only page 1 is ever requested, so the screen shows at most pageSize messages per load.
	 */
	int page = 1, pageSize = 20;

	ProgressDialog progressDialog;
	public Handler handler = new ChatHandler(this);

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		inputEdit = (EditText) findViewById(R.id.et_sent);
		titleView = (TextView) findViewById(R.id.tv_title);
		chatList = (ListView) findViewById(R.id.lv_list);
		sendButton = (Button) findViewById(R.id.iBtn_comment_sent);
		sendButton.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.et_sent);
		progressDialog = new DefineProgressDialog(this.getActivityContext());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void loadIntentData() {
		msgItem = (PoMsg.PoMsgItem) getIntent().getSerializableExtra("po");

		if (msgItem != null) {
			toUserName = msgItem.tousername;
			// The empty-string prefix shows "null" rather than passing null to setText.
			titleView.setText("" + toUserName);
			toUid = msgItem.touid;
		} else {
			String toUidStr = getIntent().getStringExtra("uid");
			toUserName = getIntent().getStringExtra("tousername");
			try {
				toUid = Integer.valueOf(toUidStr);
			} catch (Exception e) {
			}
			titleView.setText("" + toUserName);
		}
	}

	private void initAdapter() {
		// Built after loadIntentData because the adapter needs toUid, which presumably tells the
		// other user's messages from the user's own.
		adapter = new PrivateChatAdapter(this.getActivityContext(), toUid);
		adapter.setMessages(messages);
		chatList.setAdapter(adapter);
		loadMessages();
	}

	public void loadMessages() {
		// ChatHandler dismisses this dialog on both of its messages, including a failed load.
		progressDialog.show();
		new Thread(new LoadMessagesRunnable(this)).start();
	}

	public void sendMessage(int msgId) {
		Message message = handler.obtainMessage(msgId);
		handler.sendMessage(message);
	}

	public Context getActivityContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			ActivityUtils.hideSoftInput(inputEdit, inputEdit, getActivityContext());
			this.finish();
		} else if (v.getId() == R.id.iBtn_comment_sent) {
			MobclickAgent.onEvent(getActivityContext(), "2_0_私信");
			// Stored in a field because SendMsgTask reads it in onPreExecute when it builds the
			// parameters.
			messageText = inputEdit.getText().toString();
			if (messageText == null || messageText.equals("")) {
				ToastUtils.showToast(this.getActivityContext(),
						"内容不能为空");
				return;
			} else {
				new SendMsgTask().execute(new Void[] {});
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chat_private);
		initViews();
		cacheManager = ApiClient.getInstance();
		// initViews must come first because loadIntentData writes the title view.
		loadIntentData();
		initAdapter();
	}

	private String messageText;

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

	/**
	 * 发送任务
	 * 
	 */
	class SendMsgTask extends AsyncTask<Void, Void, String> {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClientUtils httpClient2 = HttpClientUtils.get(getApplicationContext());

		protected String postMessage(Void... v) {
			String result = httpClient2.doPost(HttpUrlParas.URL_PM_SEND,
					params);
			Log.d("PrivateChatActivity", "SendMsgTask result:" + result);
			return result;
		}

		protected void handleSendResult(String result) {
			super.onPostExecute(result);

			if (result != null) {
				int responseCode = ResponseUtils.getErrorCode(result);
				// A successful send refetches the whole conversation rather than appending the
				// message locally.
				if (responseCode == 0) {
					inputEdit.setText("");

					// 重新刷新页面
					loadMessages();
				} else {
					String responseInfo = ResponseUtils.getErrorMessage(result);
					ToastUtils.showToast(getActivityContext(),
							responseInfo);
					inputEdit.setText("");
				}
			} else {
				// A null result means no response; message 14 shows the network error toast.
				sendMessage(14);
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			return postMessage(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The recipient is sent by user name, not by toUid.
			params.add(new BasicNameValuePair("users",
					toUserName));

			params.add(new BasicNameValuePair("message",
					messageText));
		}

		@Override
		protected void onPostExecute(String result) {
			handleSendResult(result);
		}
	}

	class DateComparator implements Comparator {
		/**
		 * 按时间排序对话列表
		 */
		public int compareByDate(PmInfo d1, PmInfo d2) {
			// 照原始数据中的日期,从旧到新排列。
			Date dd1 = DateFormatter.toDate(d1.getDateline());
			// Each dateline is parsed and then passed through the pattern, so messages compare by
			// their normalized dates.
			Date dd2 = DateFormatter.toDate(d2.getDateline());
			dd1 = DateFormatter.applyPattern(dd1, "yyyy-MM-dd HH:mm:ss");
			dd2 = DateFormatter.applyPattern(dd2, "yyyy-MM-dd HH:mm:ss");
			// 反过来时,从新到旧排列。
			if (dd1.compareTo(dd2) < 0)
				return -1;
			else if (dd1.compareTo(dd2) > 0)
				return 1;
			else
				return 0;
		}

		@Override
		public int compare(Object o1, Object o2) {
			// The raw Comparator takes Objects, so both sides are cast; the list holds only
			// PmInfo.
			return compareByDate((PmInfo) o1, (PmInfo) o2);
		}
	}

	/** 1：对话已取到，按时间排好显示并滚到最后；14：发送失败（网络） */
	static class ChatHandler extends Handler {
		private final PrivateChatActivity activity;

		ChatHandler(PrivateChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.progressDialog.dismiss();
			if (msg.what == 1) {
				Collections.sort(activity.messages, activity.new DateComparator());
				activity.adapter.setMessages(activity.messages);
				activity.adapter.notifyDataSetChanged();
				// Selecting the last index scrolls to the newest message; on an empty list this is
				// -1.
				activity.chatList.setSelection(activity.messages.size() - 1);
			} else if (msg.what == 14) {
				ToastUtils.showToast(activity, activity.getString(R.string.send_error));
			}
		}
	}

	/** 在后台取与对方的对话（pm_view.json，touid） */
	static class LoadMessagesRunnable implements Runnable {
		private final PrivateChatActivity activity;

		LoadMessagesRunnable(PrivateChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// For example, toUid 5 requests CHAT_LIST?touid=5&page=1&limit=20.
			String result = HttpClientUtils.get(activity).doGet(HttpUrlParas.CHAT_LIST + "?touid=" + activity.toUid
					+ "&page=" + activity.page + "&limit=" + activity.pageSize);
			BaseFiledList<PmInfo> list = ResponseUtils.getErrorCode(result) != 0 ? null
					: GsonUtils.<BaseFiledList<PmInfo>>fromType(result, new TypeToken<BaseFiledList<PmInfo>>() {
					}.getType());
			if (list == null) {
				activity.sendMessage(14);
				return;
			}
			// Copied into a new list, with null data replaced by an empty list, so the UI always
			// gets a non-null list.
			final ArrayList<PmInfo> messages = list.data == null ? new ArrayList<PmInfo>() : new ArrayList<PmInfo>(list.data);
			// The field is replaced on the UI thread before message 1 is queued, so the handler
			// sorts the new list and not one the worker still holds.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					activity.messages = messages;
					activity.sendMessage(1);
				}
			});
		}
	}
}
