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
import com.evnotra.forum.adapters.GroupMembersAdapter;
import com.evnotra.forum.po.PoGroupMembers;
import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.evnotra.forum.widget.PageSelectorDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

/**
 * Group member grid split into pages, with first/previous/next/last buttons and a page picker
 * dialog.
 */
public class GroupMembersFragment extends Fragment implements View.OnClickListener {

	public View rootView;
	int page = 1;
	int pageCount = 1;
	private GridView gridView;

	ProgressDialog progressDialog;
	ApiClient dataHelper;
	GroupMembersAdapter adapter;
	PoGroupMembers members;
	private Button pageButton;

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
		// The dialog starts at the current page and is limited to pageCount.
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
	 * Ceiling division: 45 members at 20 per page gives 3 pages; 0 members gives 0, showing "1/0".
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
				page = 1;
				loadMembers();
			}
		} else if (v.getId()==R.id.btn_up2) {
			if (getActivity() != null) {
				// Previous and next stay within 1..pageCount but still reload the current page at
				// the edges.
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
				// With pageCount 0 this requests page 0.
				page = pageCount;
				loadMembers();
			}
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataHelper = ApiClient.getInstance();
		// Screens shorter than 1279 px show 16 members per page instead of 20; this must run
		// before the first load so pageCount uses the same size.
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
}
