/*
 * Shows one page of a group's members in a grid, with first, previous, next, last and page-picker
 * controls. Each navigation control may change page and then calls loadMembers, which shows the
 * progress dialog and runs LoadMembersRunnable on a new thread. That runnable posts back to the
 * main thread, stores the count and data, and sends message 1 on success or message 2 on failure.
 * The handler then refreshes the adapter and page label, or shows an error toast.
 */
package com.evnotra.forum.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.evnotra.forum.R;
import com.evnotra.forum.activitys.GroupDetailsActivity;
import com.evnotra.forum.adapters.GroupMembersAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.PoGroupMembers;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.evnotra.forum.widget.PageSelectorDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMembersFragment extends Fragment implements View.OnClickListener {

	public View rootView;
	int page = 1;
	/**
	 * Recomputed from the member count in updatePageInfo; it is 1 until the first load.
	 */
	int pageCount = 1;
	private GridView gridView;

	ProgressDialog progressDialog;
	ApiClient dataHelper;
	GroupMembersAdapter adapter;
	PoGroupMembers members;
	private Button pageButton;

	/**
	 * Members of the current page, taken from the response's data array. It is replaced, not
	 * appended, on every load.
	 */
	JSONArray items = new JSONArray();
	private ImageButton fastRewindButton;
	private ImageButton rewindButton;
	private ImageButton forwardButton;
	private ImageButton fastForwardButton;
	
	// @remind 每页显示记录
	int pageSize = 20;
	
	private void initViews(View rootView) {
		gridView = (GridView) rootView.findViewById(R.id.grid);
		progressDialog = new DefineProgressDialog(getActivity());
		fastRewindButton = (ImageButton) rootView.findViewById(R.id.btn_up1);
		rewindButton = (ImageButton) rootView.findViewById(R.id.btn_up2);
		forwardButton = (ImageButton) rootView.findViewById(R.id.btn_next1);
		fastForwardButton = (ImageButton) rootView.findViewById(R.id.btn_next2);
		pageButton = (Button) rootView.findViewById(R.id.btn_page);
		
		if (getActivity() != null) {
			adapter = new GroupMembersAdapter(getActivity());
			adapter.setMembers(items);
			gridView.setAdapter(adapter);
		}
		
		
		fastRewindButton.setOnClickListener(this);
		rewindButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		fastForwardButton.setOnClickListener(this);
		pageButton.setOnClickListener(this);
		
	}
	
	/**
	 * 展示页数选择框
	 */
	private void showPageDialog() {
		// The dialog receives the current page and pageCount.
		final PageSelectorDialog dialog = new PageSelectorDialog(getActivity(),page,pageCount);
		dialog.setConfirmListener(new PageConfirmListener(this, dialog));
		dialog.setCancelListener(new PageCancelListener(this, dialog));
		dialog.show();
	}
	
	public void loadMembers() {
		progressDialog.show();
		new Thread(new LoadMembersRunnable(this)).start();
	}

	public Handler handler = new MembersHandler(this);

	public void postMessage(int msg) {
		Message message = handler.obtainMessage(msg);
		handler.sendMessage(message);
	}
	
	/**
	 * Rounds the count up to whole pages. A count of 45 with pageSize 20 gives 45 % 20 = 5, so 45
	 * / 20 + 1 = 3 pages. A count of 40 gives exactly 2, and a count of 0 gives 0. The label then
	 * reads page/pageCount, for example 2/3.
	 */
	public void updatePageInfo() {
		page = members.getPage();
		if ((members.getCount() % pageSize) != 0) {
			pageCount = (members.getCount() / pageSize + 1);
		} else {
			pageCount = members.getCount() / pageSize;
		}
		pageButton.setText(page + "/" + pageCount);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			loadMembers();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btn_page) {
			if (getActivity() != null) {
				/* 2_0_群组页码统计【页码点击量】 */
				MobclickAgent.onEvent(getActivity(),"2_0_"+"群组页码翻页");
				showPageDialog();
			}
		} else if (v.getId()==R.id.btn_up1) {
			if (getActivity() != null) {
				// Every button reloads even when page does not change. For example, previous on
				// page 1 fetches page 1 again, and next stops at pageCount.
				page = 1;
				loadMembers();
			}
		} else if (v.getId()==R.id.btn_up2) {
			if (getActivity() != null) {
				if(page>1){
					page--;
				}
				loadMembers();
			}
		} else if (v.getId()==R.id.btn_next1) {
			if (getActivity() != null) {
				if(page<pageCount){
					page++;
				}
				loadMembers();
			}
		} else if (v.getId()==R.id.btn_next2) {
			if (getActivity() != null) {
				page = pageCount;
				loadMembers();
			}
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataHelper = ApiClient.getInstance();
		// Screens shorter than 1279 pixels request 16 members per page instead of 20.
		if(getActivity() != null && ChannelUtil.getScreenHeight(getActivity()) < 1279){
			pageSize = 16;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.group_members, container, false);
		initViews(rootView);
		return rootView;
	}

	/** 确认页码：读取该页 */
	static class PageConfirmListener implements View.OnClickListener {
		private final GroupMembersFragment fragment;
		private final PageSelectorDialog dialog;

		PageConfirmListener(GroupMembersFragment fragment, PageSelectorDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Takes the page chosen in the dialog and fetches it.
			fragment.page = dialog.getPage();
			fragment.loadMembers();
		}
	}

	/** 取消：关闭对话框 */
	static class PageCancelListener implements View.OnClickListener {
		private final PageSelectorDialog dialog;

		PageCancelListener(GroupMembersFragment fragment, PageSelectorDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/** 1：成员已取到；2：失败 */
	static class MembersHandler extends Handler {
		private final GroupMembersFragment fragment;

		MembersHandler(GroupMembersFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, success or failure.
			fragment.progressDialog.dismiss();
			if (msg.what == 1) {
				// items was replaced by the worker's posted runnable, so the adapter must be given
				// the new array before it redraws.
				fragment.adapter.setMembers(fragment.items);
				fragment.adapter.notifyDataSetChanged();
				fragment.updatePageInfo();
			} else if (fragment.getActivity() != null) {
				ToastUtils.showToastRes(fragment.getActivity(), R.string.send_error);
			}
		}
	}

	/** 在后台取小组成员的一页（group_member.json：fid、page、limit） */
	static class LoadMembersRunnable implements Runnable {
		private final GroupMembersFragment fragment;

		LoadMembersRunnable(GroupMembersFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Reads page and pageSize on the worker thread. For example, page 2 with pageSize 20
			// requests "?fid=..&page=2&limit=20".
			String result = fragment.dataHelper.fetch(fragment.getActivity(), HttpUrlParas.REQUEST_GROUP_MEMBERS
					+ "?fid=" + GroupDetailsActivity.fid + "&page=" + fragment.page + "&limit=" + fragment.pageSize);
			// A non-zero error code yields null, which leads to message 2.
			final JSONObject json = ResponseUtils.getErrorCode(result) == 0 ? ResponseUtils.toJsonObject(result) : null;
			// Fields are written on the main thread, so the handler then sees the members and
			// items from this response.
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					if (json == null) {
						fragment.postMessage(2);
						return;
					}
					fragment.members = new PoGroupMembers();
					fragment.members.setCount(ResponseUtils.getInt(json, "count"));
					// The page field is recorded as the current page; the response's own page is
					// not read.
					fragment.members.setPage(fragment.page);
					fragment.items = ResponseUtils.getJSONArray(json, "data");
					fragment.postMessage(1);
				}
			});
		}
	}
}
