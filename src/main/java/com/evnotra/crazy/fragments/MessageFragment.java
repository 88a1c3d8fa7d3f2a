/*
 * Shows the message tab: a list of message categories read page by page from the local database, a
 * notification-permission banner and a no-network view. On each visible resume, onRefresh either
 * asks the server for fresh messages and stores them through DbUtils, or reloads from the
 * database. A receiver registered in onCreateView calls refreshListView whenever
 * COMMONMSG_BROADCAST arrives. Paging state lives in pageIndex and hasLoadAllMsg: LoadMessagesTask
 * advances it and loadMsgFromLocal(true) resets it. Item clicks and pending push messages both
 * mark a message read, save it locally, and open a detail screen or URL.
 */
package com.evnotra.crazy.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.bury.util.Logger2;
import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.activity.DailyPushActivity;
import com.evnotra.crazy.activity.MessageDetailActivity;
import com.evnotra.crazy.activity.BalanceDetailActivity;
import com.evnotra.crazy.adapter.CommonMessageAdapter;
import com.evnotra.crazy.db.CommonMessage;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.CommonMessages;
import com.evnotra.crazy.entity.CrazyPushMessage;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageFragment extends MainFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Page size for local database reads; a page shorter than this marks the end of the list.
	 */
	private static final int		PAGESIZE	= 10;

	private View					rootView, headerView, footerView;

	private View					rlNoNetwork;
	private ListView				lvMsg;
	private View					llNotifcationWarring;

	private CommonMessageAdapter	msgAdapter;
	private ArrayList<CommonMessage> msgList;
	/**
	 * 1-based page number passed to DbUtils.getMessages; it grows by one after each page arrives
	 * and goes back to 1 on a full reload.
	 */
	private int						pageIndex	= 1;
	/**
	 * Once true, scrolling to the bottom no longer starts a LoadMessagesTask until
	 * loadMsgFromLocal(true) clears it.
	 */
	private boolean					hasLoadAllMsg = false;
	
	/**
	 * pdialog covers the server fetch, pDialog the local page load and delPDialog the delete
	 * request; onDestroy dismisses pdialog and delPDialog.
	 */
	private DefineProgressDialog	pdialog, pDialog, delPDialog;
	// 是否从其他界面跳转回来，或第一次进入应用。
	private boolean					isFromDetailMsgOrFirstIn = false;
	
	/**是否已从本地加载过一次*/
	private boolean					hadLoadOnece		= false;

	public final static String		COMMONMSG_BROADCAST	= "com.evnotra.crazy.commonmessage";
	/**
	 * Created and registered in onCreateView and unregistered in onDestroy.
	 */
	private SaveCommonMsgFinishedReceiver	mSaveCommonMsgFinishedReceiver = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.f_message, container, false);
		initUI(rootView);
		// Registered after initUI, so the list, adapter and footer already exist when a broadcast
		// triggers refreshListView.
		registerMsgReceiver();
		return rootView;
	}

	private void registerMsgReceiver() {
		// 注册消息保存完成的广播
		mSaveCommonMsgFinishedReceiver = new SaveCommonMsgFinishedReceiver();
		IntentFilter commonmsgFilter = new IntentFilter(COMMONMSG_BROADCAST);
		getActivity().registerReceiver(mSaveCommonMsgFinishedReceiver, commonmsgFilter);
	}

	private void initUI(View v) {
		rlNoNetwork = ViewUtil.findView(v, R.id.ll_no_network, this);

		lvMsg = (ListView) v.findViewById(R.id.lvMsg);
		TextView tvNotify = (TextView) v.findViewById(R.id.tvNotify);
		lvMsg.setEmptyView(tvNotify);

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_common_bg15dp, lvMsg, false);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.l_item_upgradepaper_footer, lvMsg, false);
		// The header shifts every message one position down, which onItemClick undoes with pos -
		// 1.
		lvMsg.addHeaderView(headerView);
		lvMsg.addFooterView(footerView);

		lvMsg.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row, the footer, visible;
				// loadMsgFromLocal(false) then appends the next page unless hasLoadAllMsg is set.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
					loadMsgFromLocal(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		msgList = new ArrayList<CommonMessage>();
		msgAdapter = new CommonMessageAdapter(getActivity(), msgList);
		lvMsg.setAdapter(msgAdapter);
		lvMsg.setOnItemClickListener(this);

		llNotifcationWarring = ViewUtil.findView(v, R.id.ll_notifcation_warring, this);
		// The close icon only needs its click listener, so the returned view is not kept.
		ViewUtil.findView(v, R.id.iv_close, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_notifcation_warring:
				DialogUtils.showTip(getActivity(), 1, true);
				break;
			case R.id.iv_close:
				llNotifcationWarring.setVisibility(View.GONE);
				// Storing today's formatted date makes setNotifcationWaringView keep the banner
				// hidden until the date changes.
				spfUtil.setNotificationWarningCloseDate(DateUtil.formatDate(DateUtil.getToday()));
				break;
			case R.id.ll_no_network:
				onRefresh();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseFragmentActivity) getActivity()).setTopBar(rootView);
		// Skipped while the fragment is hidden behind another tab; the flag tells onRefresh and
		// refreshListView not to fetch or reload a list that already holds messages.
		if (!isHidden()) {
			isFromDetailMsgOrFirstIn = true;
			onRefresh();
			BzAgent.trackPage(getActivity(), "消息");
		}
	}

	@Override
	public void onTabChanged() {
		Logger2.log("MessageFragment-onTabChanged()....");
		BzAgent.trackPage(getActivity(), "消息");
	}

	
	/**
	 * 向服务器获取数据
	 */
	@Override
	public void onRefresh() {
		LogUtil.log("test3", "messagefragment - onRefresh");
		setNotifcationWaringView();
		// Re-reads the shared DbUtils instance using the application context.
		mDbUtils = DbUtils.getInstance(application);
		// Cleared so that refreshListView may reload from the database once more.
		hadLoadOnece = false;
		if(rootView !=null){
			((BaseFragmentActivity) getActivity()).setTopBar(rootView, false);
		}
		// Fetches from the server when online, unless this is a resume and the list already has
		// messages. Example: coming back from a detail screen with 12 loaded messages, the flag is
		// true and the size is 12, so the else branch runs refreshListView, which clears the flag
		// without reloading.
		if (NetworkUtil.isNetworkAvailable(application) && !(isFromDetailMsgOrFirstIn && msgList.size() != 0)) {
			loadMessage();  // 获取更新CommonMessage
			rlNoNetwork.setVisibility(View.INVISIBLE);
		} else {
			refreshListView();
		}
		DialogUtils.showTip(getActivity(), 1, false);
	}
	
	/** 通知栏警告 */
	private void setNotifcationWaringView() {
		// The banner is hidden when notifications are enabled, or when it was closed earlier the
		// same day (the formatted date strings are compared).
		boolean res = NetworkUtil.isNotificationEnabled(getActivity()) || DateUtil.formatDate(DateUtil.getToday()).equals(spfUtil.getNotificationWarningCloseDate());
		llNotifcationWarring.setVisibility(res ? View.GONE : View.VISIBLE);
	}
	
	/** 处理推送消息 */
	private void handlePushMessage() {
		CrazyPushMessage msg = CrazyApplication.getInstance().pushMsg;
		// Only push type 3 is handled, and the field is cleared at once, so the same push is acted
		// on at most once.
		if (msg != null && msg.type == 3) {
			CrazyApplication.getInstance().pushMsg = null;
			CommonMessage commonMsg = null;
			Intent intent = null;
			switch (msg.transfer) {
				// Transfer 1 opens the stored system message, creating and saving one with the
				// push's tid if none exists yet.
				case 1:
					commonMsg = mDbUtils.getCommonMessage("system");
					if (null == commonMsg) {
						commonMsg = new CommonMessage();
						commonMsg.type = "system";
						commonMsg.tid = msg.tid;
						mDbUtils.saveCommonMessage(commonMsg);
					}
					intent = new Intent(getActivity(), MessageDetailActivity.class);
					intent.putExtra("CommonMessage", commonMsg);
					break;
				case 2:
					// A post push with a tid of zero or less opens nothing and marks nothing.
					if (msg.tid > 0) {
						CommonMessage item = new CommonMessage();
						item.type = "post";
						item.tid = msg.tid;
						// Looks the post up by type and tid; when there is no match, the new item
						// is saved and used as the record.
						commonMsg = mDbUtils.queryCommonMessage(item);
						if (null == commonMsg) {
							mDbUtils.saveCommonMessage(item);
							commonMsg = item;
						}
						intent = new Intent(getActivity(), MessageDetailActivity.class);
						intent.putExtra("CommonMessage", commonMsg);
					}
					break;
				// Opens the push's own URL when it has one, otherwise the default doctor URL, and
				// resets the stored doctor entry's count.
				case 5:
					commonMsg = mDbUtils.getCommonMessage("doctor");
					if (commonMsg != null) {
						commonMsg.setCount(0);
					}
					String url = ApiUrls.doctorUrl;

					if (!TextUtils.isEmpty(msg.url)) {
						url = msg.url;
					}

					IntentUtil.openUrl(getActivity(), url);
					break;
				case 6:
					commonMsg = mDbUtils.getCommonMessage("reward");
					// Reward opens the balance screen with no CommonMessage extra.
					intent = new Intent(getActivity(), BalanceDetailActivity.class);
					break;
			}
			if (null != intent) {
				getActivity().startActivity(intent);
			}
			// Any message touched by the push is marked not new and saved before the adapter
			// redraws.
			if (null != commonMsg) {
				commonMsg.isnew = 0;
				updateLocalMsgStatus(commonMsg);
				msgAdapter.notifyDataSetChanged();
			}
		}
	}

	/** 从服务器加载最新消息 */
	private void loadMessage() {
		pdialog = DialogUtils.createProgressDialog(getActivity(), null);
		new RequestTask(pdialog).request(getActivity(), new RequestCallback() {
					@Override
					public String requestHttp() {
						ArrayMap<String, String> map = new ArrayMap<String, String>(1);
						// The channel is the only query parameter sent.
						map.put("qudao", NetworkUtil.getChannel(getActivity()));

						HttpClient hc = HttpClient.getInstance(getActivity());
						return hc.doGet(ApiUrls.messageUrl, map);
					}

					@Override
					public void onSuccess(String responseInfo) {
						// A non-empty response is parsed and saved, but the list is not redrawn in
						// this branch; only an empty response calls refreshListView directly.
						if (!TextUtils.isEmpty(responseInfo)) {
							List<CommonMessage> list;
							BaseFiled<CommonMessages> data = (BaseFiled<CommonMessages>) JsonUtil.fromJson(responseInfo, new TypeToken<BaseFiled<CommonMessages>>() {
							}.getType());
							if (data != null && data.data != null) {
								list = data.data.optList();
							} else {
								// A response missing its data object still saves an empty list.
								list = new ArrayList<CommonMessage>();
							}
							mDbUtils.saveMessages(list);
						} else {
							refreshListView();
						}
					}
				});
	}

	private void loadOpenIMMsg() {
	}

	@Override
	public void onDestroy() {
		DialogUtils.dismissDialog((Dialog) pdialog);
		DialogUtils.dismissDialog((Dialog) delPDialog);
		// Removes the receiver added in onCreateView before the fragment goes away.
		getActivity().unregisterReceiver(mSaveCommonMsgFinishedReceiver);
		super.onDestroy();
	}

	/**
	 * 点击了Message的某item，转向对应的消息详情页面.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Position 0 is the header and position size + 1 is the footer. With 3 messages, only
		// positions 1 to 3 pass, and position 3 reads adapter item 2.
		if (pos > msgList.size() || pos == 0) {
			return;
		}
		CommonMessage msg = msgAdapter.getItem(pos - 1);  // lv多一个HeaderView
		Intent intent;
		String tongjiString = "";
		switch (msg.getType()) {
			case "reward":
				intent = new Intent(getActivity(), BalanceDetailActivity.class);
				break;
			// The system case has no break and runs the post code; the isEmpty check keeps its own
			// statistics label, and both cases open MessageDetailActivity.
			case "system":
				tongjiString = "系统消息";
			case "post":
				if(TextUtils.isEmpty(tongjiString)){
					tongjiString = "帖子回复";
				}
				intent = new Intent(getActivity(), MessageDetailActivity.class);
				break;
			case "feedback":
				tongjiString = "联系造造";
				IntentUtil.openUrl(getActivity(), ApiUrls.feedbackUrl);
				// Feedback also reports its read state to the server through updateMsgStatus.
				updateMsgStatus(msg);
				intent = null;
				break;
			case "omnibus":
				tongjiString = "每日精选";
				intent = new Intent(getActivity(), DailyPushActivity.class);
				break;
			case "act":
				IntentUtil.openUrl(getActivity(), ApiUrls.actUrl);
				intent = null;
				msg.setCount(1);
				break;
			case "doctor":
				IntentUtil.openUrl(getActivity(), ApiUrls.doctorUrl);
				intent = null;
				break;
			case "openim":
				intent = null;
				break;
			case "xiaofenshu":
				IntentUtil.openUrl(getActivity(), ApiUrls.xiaofenshuUrl);
				intent = null;
				break;
			default:
				intent = new Intent(getActivity(), MessageDetailActivity.class);
				break;
		}
		// Every clicked message is marked not new and saved locally, even for types that only open
		// a URL.
		msg.isnew = 0;
		
		if("doctor".equals(msg.getType())){
			msg.setCount(0);
		
		}
		
		updateLocalMsgStatus(msg);
		msgAdapter.notifyDataSetChanged();
		// tongjiString stays empty for reward, act, doctor, openim, xiaofenshu and unknown types.
		StatisticsUtil.onEvent("indexTab", "消息", tongjiString);
		// The five URL or no-op types left intent null, so only the remaining types reach
		// startActivity, each carrying the message as the CommonMessage extra.
		if (!("openim".equals(msg.getType())) && !("feedback".equals(msg.getType())) && !("act".equals(msg.getType())) && !("xiaofenshu".equals(msg.getType())) && !("doctor".equals(msg.getType()))) {
			intent.putExtra("CommonMessage", msg);
			getActivity().startActivity(intent);
			if (msg.type.equals("omnibus")) {
				// Records the opened omnibus message's count in preferences.
				spfUtil.setLastDailyPushCount(msg.count);
			}
			if (msg.type.equals("act")) {
				spfUtil.setLastActCenterCount(msg.count);
			}
		}
	}

	/**
	 * Sends the message type to messageUrl by POST and ignores the response.
	 */
	private void updateMsgStatus(final CommonMessage common) {
		final String url = ApiUrls.messageUrl;
		new RequestTask(null).request(getActivity(), new RequestCallback() {
			@Override
			public String requestHttp() {
				ArrayMap<String, String> map = new ArrayMap<String, String>(1);
				map.put("type", common.type);
				HttpClient hc = HttpClient.getInstance(getActivity());
				return hc.doPost(url, map);
			}

			@Override
			public void onSuccess(String responseInfo) {

			};
		});

	}

	private void updateLocalMsgStatus(CommonMessage common) {
		mDbUtils.saveCommonMessage(common);
	}

	private void delMessage(final CommonMessage common) {
		final String url = ApiUrls.messageUrl + "type=" + common.type + "&dateline=" + common.dateline + "&tid=" + common.tid;
		delPDialog = DialogUtils.createProgressDialog(getActivity(), "提交中... ...");
		new RequestTask(delPDialog).request(getActivity(), new RequestCallback() {
			@Override
			public String requestHttp() {
				HttpClient hc = HttpClient.getInstance(getActivity());
				return hc.doDelete(url, null);
			}

			@Override
			public void onSuccess(String responseInfo) {
				msgList.remove(common);
				msgAdapter.notifyDataSetChanged();
				super.onSuccess(responseInfo);
			}
		});
	}

	@Override
	public void onActivityFocusChanged(boolean hasFocus) {

	}

	/** 获取本地消息 */
	class LoadMessagesTask extends AsyncTask<Void, Void, List<CommonMessage>> {

		boolean	reloadFromStart	= false;

		LoadMessagesTask(boolean reloadFromStart) {
			super();
			this.reloadFromStart = reloadFromStart;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread, so the dialog appears before the database query
			// starts.
			pDialog = DialogUtils.createProgressDialog(getActivity(), "加载中... ...");
			pDialog.show();
		}

		protected List<CommonMessage> loadInBackground(Void... params) {
			// Runs on a background thread and reads page pageIndex of PAGESIZE rows; pageIndex is
			// read here, before showLoadedMessages increments it.
			return mDbUtils.getMessages(pageIndex, PAGESIZE);
		}

		@Override
		protected List<CommonMessage> doInBackground(Void... params) {
			return loadInBackground(params);
		}

		protected void showLoadedMessages(List<CommonMessage> msgs) {
			super.onPostExecute(msgs);

			if (msgs != null) {
				msgList.addAll(msgs);
				// The new page is merged and the whole list is re-sorted with MessageComparator,
				// so the order does not depend on page boundaries.
				Collections.sort(msgList, new CommonMessage.MessageComparator());
				msgAdapter.notifyDataSetChanged();
				pageIndex++;
				// A short page ends paging. With 23 messages, pages 1 and 2 return 10 each and
				// page 3 returns 3, so hasLoadAllMsg becomes true and the footer shows its end
				// text; a page of exactly 10 keeps paging open.
				if (msgs.size() != PAGESIZE) {
					hasLoadAllMsg = true;
					((TextView) footerView.findViewById(R.id.tv_footer)).setText("没有更多内容");
					ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.INVISIBLE);
				}
			} 
			
			// With no messages at all, the footer is hidden.
			if (msgList.size() == 0) {
				footerView.setVisibility(View.GONE);
			}
			pDialog.dismiss();
		}

		@Override
		protected void onPostExecute(List<CommonMessage> result) {
			showLoadedMessages(result);
		}
	}

	/**
	 * 刷新Message
	 */
	private void refreshListView() {
		// hadLoadOnece is set by loadMsgFromLocal(true) and cleared by onRefresh, so later
		// broadcasts do not reload again until the next refresh.
		if (!hadLoadOnece) {  // hasn't load message from local
			// On a resume the flag is used up here, and the database is reloaded only if the list
			// is still empty.
			if(isFromDetailMsgOrFirstIn) {
				isFromDetailMsgOrFirstIn = false;
				// 有数据则不刷新数据库
				if(msgList.size() == 0) {
					loadMsgFromLocal(true);
				}
			} else {
				loadMsgFromLocal(true);
			}
		}
		// Pending push messages are processed on every call, whether or not a reload happened.
		handlePushMessage();
	}
	
	/** 获取本地消息 */
	private void loadMsgFromLocal(boolean reloadFromStart) {
		if (reloadFromStart) {
			// A full reload empties the list, returns to page 1 and resets the footer to its
			// loading state before the first page is queried.
			msgList.clear();
			hadLoadOnece = true;
			msgAdapter.notifyDataSetChanged();

			loadOpenIMMsg();

			pageIndex = 1;
			hasLoadAllMsg = false;
			((TextView) footerView.findViewById(R.id.tv_footer)).setText("努力加载中");
			ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.VISIBLE);
		}

		// Appending stops once a short page has been seen; a full reload always passes because
		// hasLoadAllMsg was just cleared.
		if(!hasLoadAllMsg){
			new LoadMessagesTask(reloadFromStart).execute();
		}
	}

	/** 消息保存完成后刷新列表 */
	class SaveCommonMsgFinishedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast goes through refreshListView, so it reloads only while hadLoadOnece
			// is false but always runs handlePushMessage.
			refreshListView();
		}
	}

	@Override
	public void scrollToTop() {
		super.scrollToTop();
		// lvMsg is null until onCreateView has run.
		if(lvMsg!=null){
			lvMsg.smoothScrollToPosition(0);
		}
		
	}
}
