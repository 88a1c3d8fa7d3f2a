/*
 * Lists all groups in two panes: a left column of categories and a right list of the groups in the
 * chosen category, both built from one JSON response. loadGroups shows a progress dialog and
 * fetches the JSON on a plain thread, which posts it as message 1 to GroupAllHandler. On the UI
 * thread the handler rebuilds the left column and fills the right list for the first category. The
 * handler keeps the last JSON, so left-column clicks refilter without a new request. Opening a
 * group uses startActivityForResult, and any return reloads everything so the joined marks stay
 * current.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.widget.AdapterView;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.GroupAllAdapter;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.PoGroupAll;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class GroupAllActivity extends Activity implements View.OnClickListener {
	private Button backButton;
	private TextView titleView;
	private LinearLayout leftLayout;
	private ListView listView;
	/**
	 * Shown by loadGroups and dismissed when message 1 arrives, whatever the response.
	 */
	ProgressDialog progressDialog;
	GroupAllAdapter adapter;

	String selectedName;
	/**
	 * Backing list of the right pane, shared by reference with the adapter; showCategory clears
	 * and refills it in place, then notifies the adapter.
	 */
	ArrayList<PoGroupAll> groups = new ArrayList<PoGroupAll>();

	/**
	 * Replaced by a new list on each load; its indices match the views array built in
	 * populateLeftColumn.
	 */
	ArrayList<PoGroupAll> leftItems = new ArrayList<PoGroupAll>();

	/**
	 * Created during construction on the main thread, so its messages are handled there; the load
	 * thread and the left-column listener reach showCategory through it.
	 */
	public Handler handler = new GroupAllHandler(this);
	int defaultGroupId = 297;

	private void initViews() {

		listView = (ListView) findViewById(R.id.listview);

		backButton = (Button) findViewById(R.id.btn_back);

		titleView = (TextView) findViewById(R.id.tv_title);

		leftLayout = (LinearLayout) findViewById(R.id.ll_scroll);

		backButton.setOnClickListener(this);

		titleView.setText("全部群组");

		progressDialog = new DefineProgressDialog(getActivityContext());

		adapter = new GroupAllAdapter(getActivityContext(), this);

		adapter.setGroups(groups);

		listView.setAdapter(adapter);

		// Starts the first load as soon as the views are ready.
		loadGroups();

		listView.setOnItemClickListener(new GroupAllItemClickListener(this));

		// The handler acts only on what 1, so this message is ignored.
		sendHandlerMessage(0);

	}

	final void loadGroups() {

		progressDialog.show();

		new Thread(new GroupAllLoadRunnable(this)).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any result code from the group detail screen, a cancel included.
		if (requestCode == MyActivityResultCode.GROUP_DETAILS) {
			loadGroups();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_all);
		initViews();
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

	final Context getActivityContext() {

		return this;
	}

	final void populateLeftColumn() {

		// Every row view is collected here so each row's listener can reset the highlight on its
		// siblings; the array is full before any click can arrive.
		View[] views = new View[leftItems.size()];

		for (int index = 0; index < leftItems.size(); index++) {

			View view = getLayoutInflater().inflate(R.layout.group_all_left,
					leftLayout, false);

			// Each row is a fixed 60 dp high, converted to pixels for the layout params.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivityContext(), 60));

			view.setLayoutParams(llp);

			TextView tv = (TextView) view.findViewById(R.id.iv_text);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_hot);
			views[index] = view;
			PoGroupAll group = leftItems.get(index);
			// Row 0 gets the hot icon and starts highlighted, matching the handler showing
			// leftItems[0] first, and gets no text. Row 1 gets the new icon and its name. Later
			// rows load their image URL, with the normal icon as placeholder and on error.
			if (index == 0) {

				iv.setImageResource(R.drawable.group_all_hot_normal);
				view.setBackgroundResource(R.drawable.gourp_all_select_bg);

			} else if (index == 1) {

				iv.setImageResource(R.drawable.group_all_new_normal);
				tv.setText(group.getFname());

			} else {

				String url = group.getFimg();

				CustomPicasso
						.getPicasso(AppContext.getInstance())
						.load(CustomPicasso
								.getImageUrlOrDefault(url))
						.placeholder(R.drawable.group_all_normal)
						.error(R.drawable.group_all_normal).into(iv);
				tv.setText(group.getFname());
			}

			view.setOnClickListener(new GroupAllLeftClickListener(this, views, index));
			// Rows are appended; the handler removes the old ones before calling this, so a reload
			// does not duplicate them.
			leftLayout.addView(view);
		}
	}

	public void sendHandlerMessage(int msgWhat) {
		Message msg = handler.obtainMessage(msgWhat);

		handler.sendMessage(msg);
	}

	/** 1：全部小组已取到（obj 为其 JSON），填左边的分类与右边的小组并关闭进度框 */
	static class GroupAllHandler extends Handler {
		private final GroupAllActivity activity;
		String json;

		GroupAllHandler(GroupAllActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 1) {
				return;
			}
			// Dismissed before the null check, so a failed request still closes the dialog and
			// leaves the earlier lists as they were.
			activity.progressDialog.dismiss();
			if (msg.obj == null) {
				return;
			}
			json = (String) msg.obj;
			activity.leftItems = PoGroupAll.getLeftList(json);
			activity.leftLayout.removeAllViews();
			activity.populateLeftColumn();
			// With no categories, the right pane falls back to gid 297.
			showCategory(activity.leftItems.isEmpty() ? 297 : activity.leftItems.get(0).getGid());
		}

		/** 右边显示这一分类的小组，已加入的打勾 */
		void showCategory(int gid) {
			// Before the first successful load there is no JSON to filter, so clicks do nothing.
			if (json == null) {
				return;
			}
			activity.groups.clear();
			// Passes the cached string of followed fids so the list can mark groups already
			// joined.
			activity.groups.addAll(PoGroupAll.getGroupGidList(json, CachePreferences.getFids(activity), gid));
			activity.adapter.setGroups(activity.groups);
			activity.adapter.notifyDataSetChanged();
		}
	}

	/** 在后台取全部小组（group_class.json） */
	static class GroupAllLoadRunnable implements Runnable {
		private final GroupAllActivity activity;

		GroupAllLoadRunnable(GroupAllActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			String result = HttpClientUtils.get(activity).doGet(HttpUrlParas.REQUEST_ALL_GROUP);
			activity.handler.obtainMessage(1, result).sendToTarget();
		}
	}

	/** 点击一个小组：打开小组详情 */
	static class GroupAllItemClickListener implements AdapterView.OnItemClickListener {
		private final GroupAllActivity activity;

		GroupAllItemClickListener(GroupAllActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes groups, the same list the adapter shows.
			PoGroupAll group = activity.groups.get(position);
			Intent intent = new Intent(activity, GroupDetailsActivity.class);
			intent.putExtra("intentFid", group.getFid());
			intent.putExtra("title", group.getFname());
			// This request code is what makes onActivityResult reload the lists.
			activity.startActivityForResult(intent, MyActivityResultCode.GROUP_DETAILS);
		}
	}

	/** 点击左边的分类：选中它，右边换成这一分类的小组 */
	static class GroupAllLeftClickListener implements View.OnClickListener {
		private final GroupAllActivity activity;
		private final View[] views;
		private final int index;

		GroupAllLeftClickListener(GroupAllActivity activity, View[] views, int index) {
			this.activity = activity;
			this.views = views;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Highlights only the clicked row and clears the background of every other row.
			for (int i = 0; i < views.length; i++) {
				if (views[i] != null) {
					views[i].setBackgroundResource(i == index ? R.drawable.gourp_all_select_bg : 0);
				}
			}
			activity.selectedName = activity.leftItems.get(index).getFname();
			// 热门、新版上线 carry their type (297, 304) as gid; a category (gid 0) goes by its fid, the gid of its groups
			PoGroupAll item = activity.leftItems.get(index);
			((GroupAllHandler) activity.handler).showCategory(item.getGid() != 0 ? item.getGid() : item.getFid());
		}
	}
}
