/*
 * Shows the detail messages of one conversation, a post reply or a system thread, ten per page.
 * When online, a page is fetched, compared with the database on a worker thread (stored copies get
 * updated, already-stored messages are left out), and the rest is saved. A DETAILMSG_BROADCAST
 * broadcast then triggers LoadLocalMsgTask, which reads a database page and merges it into the
 * sorted list. When offline, or once the server is exhausted, pages come from the database only.
 * pageIndex is shared by the network and database paths and advances only after a local page is
 * shown, while loadTimes decides whether a reload clears the list or appends.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AbsListAdapter;
import com.evnotra.crazy.adapter.PostMsgAdapter;
import com.evnotra.crazy.adapter.SystemMsgAdapter;
import com.evnotra.crazy.db.CommonMessage;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.DetailMessage;
import com.evnotra.crazy.db.Quote;
import com.evnotra.crazy.entity.BaseFiledList;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.NetworkUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 消息详情界面
 */
public class MessageDetailActivity extends BaseFragmentActivity {

	/**
	 * The receiver for this action is registered in onCreate and unregistered in onDestroy.
	 */
	public static final String DETAILMSG_BROADCAST = "com.evnotra.crazy.detailmessage";
	private CommonMessage mCommonMsg;
	private ArrayList<DetailMessage> detailMsgList;
	private AbsListAdapter<DetailMessage> adapter;
	private DefineProgressDialog pDialog;
	private View footerView;
	/**
	 * One-based; the same value is sent as the server page and used as the database page.
	 */
	private int pageIndex = 1;
	/**
	 * Set when a database page comes back short; it blocks further local loads until a refresh
	 * resets it.
	 */
	private boolean hasLoadAllMsg = false;
	// 当此变量为true时，代表数据服务器数据已经全部加载到本地
	private boolean hasLoadAllMsgFromNet = false;
	// 记录从网络加载数据次数，当此变量为1时需要刷新界面，反之，则不用刷新列表
	private int loadTimes = 0;
	private DbUtils dbUtils = null;
	private SaveDetailMsgFinishedReceiver mSaveDetailMsgFinishedReceiver = null;
	private Button btnRight;
	/**
	 * Used as the server limit, as the database page size, and as the threshold for deciding that
	 * either source is exhausted.
	 */
	private static final int PAGESIZE = 10;

	/**
	 * The broadcast reloads from the database. Only the first network load after a refresh clears
	 * and redraws the list; later loads append the next page.
	 */
	class SaveDetailMsgFinishedReceiver extends BroadcastReceiver {

		/**
		 * loadTimes == 1 makes this a refresh, which clears the list and restarts at page 1; any
		 * later count appends the next page.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 只在第一次从网络加载时刷新界面
			loadMsgFromLocal(loadTimes == 1);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_message_detail);
		mCommonMsg = (CommonMessage) getIntent().getSerializableExtra("CommonMessage");
		dbUtils = DbUtils.getInstance(application);
		detailMsgList = new ArrayList<DetailMessage>();
		// The adapter must exist before initUI puts it on the list view.
		initAdapterByMsgType(mCommonMsg);
		initUI();
		setTitleByMsgType(mCommonMsg);
		// Runs after initUI because btnRight is looked up there.
		setBtnRight(mCommonMsg);
		registerMsgReceiver();
	}

	private void registerMsgReceiver() {

		mSaveDetailMsgFinishedReceiver = new SaveDetailMsgFinishedReceiver();
		IntentFilter filter = new IntentFilter(DETAILMSG_BROADCAST);
		registerReceiver(mSaveDetailMsgFinishedReceiver, filter);

	}

	private void setTitleByMsgType(CommonMessage mCommonMsg) {
		// Any type other than "post", including a missing message, is titled as a system message.
		String title = mCommonMsg == null || !"post".equals(mCommonMsg.type) ? "系统消息" : "帖子回复";
		setTopBarTitle(title);
	}

	private void setBtnRight(CommonMessage msg) {
		boolean isShow = msg == null || !"post".equals(msg.type) ? false : true;
		if (isShow) {
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setBackgroundDrawable(null);
			btnRight.setText("查看原帖");
			btnRight.setTextSize(16);
			btnRight.setOnClickListener(this);
		}
	}

	private void initAdapterByMsgType(CommonMessage msg) {
		if (msg != null && "post".equals(msg.type)) {
			adapter = new PostMsgAdapter(this, detailMsgList);
		} else if (msg != null && "system".equals(msg.type)) {
			adapter = new SystemMsgAdapter(this, detailMsgList);
		}
	};

	@Override
	public void initUI() {
		setTopBar();
		ListView lvMessages = (ListView) findViewById(R.id.lvContent);
		btnRight = (Button) findViewById(R.id.btn_title_right);

		footerView = LayoutInflater.from(this).inflate(R.layout.l_item_upgradepaper_footer, lvMessages, false);
		// The footer is added before setAdapter, which older Android versions require.
		lvMessages.addFooterView(footerView);

		lvMessages.setAdapter(adapter);

		lvMessages.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the footer, so this fires when scrolling stops with the
					// footer in view, and it loads the next page without a refresh.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						LogUtil.log("test", "LoadMoreTask");
						loadDetailMessages(false);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

		});

	}

	private void loadDetailMessages(boolean isRefresh) {
		if (NetworkUtil.isNetworkAvailable(application)) {
			loadMsg(isRefresh);
		} else {
			loadMsgFromLocal(isRefresh);
		}
	}

	private void loadMsg(boolean isRefresh) {
		// A refresh restarts paging and the load count, so the next response counts as the first
		// load.
		if (isRefresh) {
			pageIndex = 1;
			hasLoadAllMsgFromNet = false;
			loadTimes = 0;
		}
		// Once the server has returned a short page, further scrolls only page through the
		// database.
		if (hasLoadAllMsgFromNet) {
			loadMsgFromLocal(isRefresh);
		} else {
			// The count is reset on refresh, so the first network load after a refresh counts
			// as the first load.
			loadTimes++;
			pDialog = DialogUtils.createProgressDialog(this, "加载中... ...");
			new RequestTask(pDialog).execute(this, new RequestCallback() {

				@Override
				public String requestHttp() {
					Map<String, String> formMap = new ArrayMap<String, String>();
					// Example query: limit=10, type=post, tid=<thread id>, page=2.
					formMap.put("limit", PAGESIZE + "");
					formMap.put("type", mCommonMsg.type);
					formMap.put("tid", mCommonMsg.tid + "");
					formMap.put("page", pageIndex + "");
					return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.MESSAGE_DETAIL, formMap);
				}

				@Override
				public void onSuccess(String content) {
					BaseFiledList<DetailMessage> msgList = JsonUtil.fromJson(content, new TypeToken<BaseFiledList<DetailMessage>>() {
					}.getType());
					if (msgList != null && msgList.data != null) {
						savaDataToLocal(msgList.data);
						// A short page, such as 7 items, marks the server as exhausted. A full
						// page of 10 keeps fetching, and a following empty page reaches the else
						// branch of savaDataToLocal.
						if (msgList.data.size() != PAGESIZE) {
							hasLoadAllMsgFromNet = true;
						}
					}
				}
			});
		}

	}

	private void loadMsgFromLocal(boolean isRefresh) {
		if (isRefresh) {
			detailMsgList.clear();
			pageIndex = 1;
			hasLoadAllMsg = false;
			((TextView) footerView.findViewById(R.id.tv_footer)).setText("努力加载中");
			ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.VISIBLE);
		}
		if (!hasLoadAllMsg) {
			new LoadLocalMsgTask().execute();
		}
	}

	/**
	 * 将帖子详细消息保存到本地
	 * 
	 * @param messages
	 */
	private void savaDataToLocal(final List<DetailMessage> messages) {

		// Database writes run on a new thread; an empty response instead reads the database
		// directly, as a refresh when this is the first load.
		if (messages != null && messages.size() != 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Filtering runs before saving so that saveDetailMessages only receives
					// messages not already stored.
					removeOrUpdataExistDetailMessage(messages);
					dbUtils.saveDetailMessages(mCommonMsg, messages);
				}
			}).start();

		} else {
			// 网络没有返回数据时，直接从数据库获取
			loadMsgFromLocal(loadTimes == 1);
		}

	}

	/**
	 * 删除或跟新已经存在于本地的消息
	 * 
	 * @param messages
	 */
	private void removeOrUpdataExistDetailMessage(List<DetailMessage> messages) {
		// "post" uses pid matching within a thread; every other type compares against the stored
		// conversation.
		if (mCommonMsg.type.equals("post")) {
			removeOrUpdataPostDetailMessage(messages);
		} else {
			removeSystemDetailMessage(messages);
		}
	}

	/**
	 * 删除本地已经存在的帖子详情消息以及需要更改的消息
	 * 
	 * @param messages
	 */
	private void removeOrUpdataPostDetailMessage(List<DetailMessage> messages) {
		if (ListUtils.isNotEmpty(messages)) {
			List<Integer> pidList = new ArrayList<Integer>();
			for (DetailMessage m : messages) {
				pidList.add(m.pid);
			}
			// The tid of the first message is used for the lookup of all the collected pids.
			int tid = messages.get(0).tid;
			List<DetailMessage> existMessages = dbUtils.queryDetailMessagesByPids(tid, pidList);
			List<DetailMessage> removeMsgList = new ArrayList<DetailMessage>();
			List<DetailMessage> editMessages = new ArrayList<DetailMessage>();
			if (existMessages != null && existMessages.size() > 0) {
				for (DetailMessage em : existMessages) {
					for (DetailMessage m : messages) {
						// A matching stored message takes the server title and content and is
						// queued for a database update.
						if (em.isSameMessage(m)) {
							updateLocal(em, m);
							editMessages.add(em);
						}
						// A message with the same tid, pid and first flag is dropped from the save
						// list. One message can be both updated above and dropped here, so only
						// the stored copy changes.
						if (m.tid.compareTo(em.tid) == 0 && m.pid.compareTo(em.pid) == 0 && m.first.equals(em.first)) {
							removeMsgList.add(m);
						}
					}
				}
			}
			dbUtils.updateDetailMessages(editMessages);
			messages.removeAll(removeMsgList);
		}
	}

	/**
	 * 更新本地已经存在的消息（只更新消息内容以及消息标题）
	 * 
	 * @param local
	 * @param server
	 */
	private void updateLocal(DetailMessage local, DetailMessage server) {
		local.setTitle(server.title);
		// The title is always overwritten, but the content is replaced only when the server sends
		// a non-empty list.
		if (server.message != null && !server.message.isEmpty()) {
			if (local.message == null) {
				local.message = new ArrayList<Quote>();
			}
			local.message.clear();
			local.message.addAll(server.message);
		}
	}

	/**
	 * 删除本地已经存在的系统详情消息以及需要更改的消息
	 * 
	 * @param messages
	 */
	private void removeSystemDetailMessage(List<DetailMessage> messages) {
		CommonMessage msg = dbUtils.queryCommonMessage(mCommonMsg);
		// If the conversation is not stored yet, nothing is filtered and every message is saved.
		if (msg != null) {
			List<DetailMessage> existMessages = dbUtils.queryDetailMessages(msg);
			List<DetailMessage> removeMsgList = new ArrayList<DetailMessage>();
			List<DetailMessage> editMessages = new ArrayList<DetailMessage>();
			if (existMessages != null && existMessages.size() > 0) {
				for (DetailMessage em : existMessages) {
					for (DetailMessage m : messages) {
						if (em.isSameMessage(m)) {
							updateLocal(em, m);
							editMessages.add(em);
						}
						if (m.tid.compareTo(em.tid) == 0 && m.pid.compareTo(em.pid) == 0 && m.first.equals(em.first)) {
							removeMsgList.add(m);
						}
					}
				}
			}
			dbUtils.updateDetailMessages(editMessages);
			messages.removeAll(removeMsgList);
		}

	}

	/**
	 * 加载本地消息
	 */
	class LoadLocalMsgTask extends AsyncTask<Void, Void, List<DetailMessage>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This replaces the pDialog reference held from the network load; onDestroy dismisses
			// only the latest one.
			pDialog = DialogUtils.createProgressDialog(getContext(), "加载中... ...");
			pDialog.show();
		}

		@Override
		protected List<DetailMessage> doInBackground(Void... params) {
			return loadLocalMessages(params);
		}

		@Override
		protected void onPostExecute(List<DetailMessage> result) {
			showLocalMessages(result);
		}

		protected List<DetailMessage> loadLocalMessages(Void... params) {
			// Reads the page at the current pageIndex, which showLocalMessages advances
			// afterwards.
			return dbUtils.queryDetailMessagesByPage(mCommonMsg, pageIndex, PAGESIZE);
		}

		protected void showLocalMessages(List<DetailMessage> result) {
			super.onPostExecute(result);
			// A null or short page marks the database as exhausted, and the footer switches from
			// loading to no more content.
			if (result == null || result.size() != PAGESIZE) {
				hasLoadAllMsg = true;
				((TextView) footerView.findViewById(R.id.tv_footer)).setText("没有更多内容");
				ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.INVISIBLE);
			}
			if (result != null) {
				if (mCommonMsg.type.equals("post")) {
					for (DetailMessage m : result) {
						m.message = m.getMessage();
						m.quote = m.getQuote();
					}
				}
				// Equal entries are removed before adding, so rereading the same page does not
				// duplicate rows; the list is then re-sorted with DetailMessageComparator.
				detailMsgList.removeAll(result);
				detailMsgList.addAll(result);
				Collections.sort(detailMsgList, new DetailMessage.DetailMessageComparator());

				if (mCommonMsg.type.equals("post")) {
					// For posts, the first message is moved to the top regardless of the sort
					// order.
					DetailMessage message = dbUtils.queryFirstDetailMessage(mCommonMsg);
					if (message != null) {
						detailMsgList.remove(message);
						detailMsgList.add(0, message);
					}
				}

				adapter.notifyDataSetChanged();

				// Advanced only when a page came back, so the next network request asks for the
				// page after the one last displayed.
				pageIndex++;
			}
			// 列表为空时显示没有更多内容
			if (detailMsgList.size() == 0) {
				((TextView) footerView.findViewById(R.id.tv_footer)).setText("没有更多内容");
				ViewUtil.findView(footerView, R.id.progressBar1).setVisibility(View.INVISIBLE);
			}
			pDialog.dismiss();
		}

	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed and the receiver unregistered before the activity is torn down.
		DialogUtils.dismissDialog((Dialog) pDialog);
		unregisterReceiver(mSaveDetailMsgFinishedReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			IntentUtil.openPostDetail(this, mCommonMsg.tid);
			break;
		}
	}

	@Override
	protected void onResume() {
		// Every resume forces a refresh, which clears the list and reloads from page 1.
		loadDetailMessages(true);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
