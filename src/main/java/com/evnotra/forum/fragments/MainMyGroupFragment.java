/*
 * Shows the groups the user has joined as a list, with up to three groups not yet joined as a
 * footer under it. The joined group ids live in CachePreferences as a comma-separated fids string.
 * refreshGroups shows the progress dialog. When asked to, it first fetches the server's list
 * through UpdateGroupTask, stores it as fids and then calls refreshGroups(false). That path runs
 * GroupsLoadThread, which fetches data off the main thread and posts it back; FragmentHandler then
 * redraws the list and footer. Join, quit and long-press edit the cached fids at once and send
 * their requests without waiting for the reply.
 */
package com.evnotra.forum.fragments;

import com.evnotra.forum.activitys.GroupDetailsActivity;
import com.evnotra.forum.activitys.GroupAllActivity;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.MainGroupAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.PoGroup;
import com.evnotra.forum.po.PoGroupAll;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的群组
 */
public class MainMyGroupFragment extends Fragment{
	
	/**
	 * Joined groups behind the list. The same instance is handed to MainGroupAdapter, and loads
	 * refill it in place on the main thread rather than replacing it.
	 */
	ArrayList<PoGroup> groups;
	/**
	 * Every group from the last load, used only to build the footer. Each load replaces the whole
	 * list.
	 */
	ArrayList<PoGroupAll> allGroups;
	
	/**
	 * The fids snapshot that the last load used. addFooterGroups checks it so that groups already
	 * joined stay out of the footer.
	 */
	String fids="";
	
	MainGroupAdapter groupAdapter;
	
	ApiClient userCache;
	
	public View rootView;
	
	private View footerView;
	private LinearLayout footerContainer;
	private Button recommendButton;
	/**
	 * Shown by refreshGroups and dismissed by FragmentHandler once a load is delivered.
	 */
	ProgressDialog progressDialog;
	ListView groupListView;
	
	private void initViews(View rootView){
		groupListView=(ListView)rootView.findViewById(R.id.lv_list);
		recommendButton = (Button)rootView.findViewById(R.id.btn_recommend);
		recommendButton.setOnClickListener(recommendClickListener);
		progressDialog=new DefineProgressDialog(MainMyGroupFragment.this.getActivity());
		footerView=getActivity().getLayoutInflater().inflate(R.layout.items_main_mygroup_footer, null);
		footerContainer=(LinearLayout)footerView.findViewById(R.id.ll_footer);
		groups=new ArrayList<PoGroup>();
		allGroups=new ArrayList<PoGroupAll>();
		// The footer is added before setAdapter, which older ListView versions require for a
		// footer to show.
		groupListView.addFooterView(footerView);
		
		groupAdapter=new MainGroupAdapter(MainMyGroupFragment.this.getActivity(),groups);
		groupListView.setAdapter(groupAdapter);
		groupAdapter.notifyDataSetInvalidated();
		groupAdapter.notifyDataSetChanged();
		// FragmentHandler ignores what 0, so this message changes nothing on screen.
		sendHandlerMessage(0);
		groupListView.setOnItemClickListener(new ItemClickListener(MainMyGroupFragment.this));
		
		groupListView.setOnItemLongClickListener(onItemLongClickListener);
	}
	
	/**
	 * A field initialiser, so it is already set by the time initViews reads it during
	 * onCreateView.
	 */
	public AdapterView.OnItemLongClickListener onItemLongClickListener=new LongClickListener(MainMyGroupFragment.this);

	/**
	 * 在列表底部显示最多3个尚未加入的群组
	 */
	private void addFooterGroups(ArrayList<PoGroupAll> allGroups){
		// Rebuilds the footer from scratch. It walks allGroups in order and adds a row only for
		// groups whose fid is not in fids, stopping once three rows are added. Example: fids "3,7"
		// and groups with fids 1, 3, 5, 7, 9, 11 show 1, 5 and 9.
		footerContainer.removeAllViews();
		int count=0;
		for(int i=0;i<allGroups.size();i++){
			final PoGroupAll group=allGroups.get(i);
	        LayoutInflater inflater=getActivity().getLayoutInflater();
			RelativeLayout layout=(RelativeLayout)inflater.inflate(R.layout.items_main_mygroup_footer_content, null);	        
			android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 20, 0, 5);
			layout.setLayoutParams(params);
			
			TextView tvTitle=(TextView)layout.findViewById(R.id.tv_footer_title);
			TextView tvMemberCount=(TextView)layout.findViewById(R.id.tv_member_count);
			TextView tvThreadCount=(TextView)layout.findViewById(R.id.tv_thread_count);
			Button btnJoin=(Button)layout.findViewById(R.id.btn_add);
			tvTitle.setText(group.getFname());
			tvMemberCount.setText(" "+group.getMember_count());
			tvThreadCount.setText(" "+group.getThread_count());
			int fidTem=group.getFid();
			btnJoin.setOnClickListener(new FooterJoinClickListener(MainMyGroupFragment.this,fidTem));
			
			// have stays true unless the group's fid matches a token of fids. Empty tokens and
			// tokens equal to 0 are skipped, so "3,,7" works like "3,7".
			String[] fidsTmp=null;
			boolean have=true;
			try {
				 fidsTmp=fids.split(",");
			} catch (Exception e) {
			}
			
			if(fidsTmp!=null){
				for(int j=0;j<fidsTmp.length;j++){
					if(fidsTmp[j]!=null&&!fidsTmp[j].equals("")){
						int fidTmp=Integer.valueOf(fidsTmp[j]);
						if(fidTmp!=0){
							if(fidTem==fidTmp){
								have=false;
							}
						}
					}
				}
			}else{
				have=true;
			}
			
			if(!have){
				
			}else{
				// Caps the footer at three rows. Groups that are already joined do not count
				// toward the cap.
				if(count<3){
					count++;
					footerContainer.addView(layout);
				}
			}
			layout.setOnClickListener(new FooterItemClickListener(MainMyGroupFragment.this,group));
		};
	}
	

	/**
	 * Each call starts a fresh thread. stopRefresh picks message 2 over 1, and FragmentHandler
	 * treats the two alike.
	 */
	final void startGroupsLoading(boolean stopRefresh) {
		
		Thread groupsLoadThread=new Thread(new GroupsLoadThread(this,stopRefresh));
		groupsLoadThread.start();
	}
	
	String lastFids="";
	/**
	 * Handler's no-argument constructor binds it to the looper of the thread that creates the
	 * fragment. Posts and messages on it run there.
	 */
	public Handler handler=new FragmentHandler(this);
	public View.OnClickListener recommendClickListener=new RecommendClickListener(this);
    /**
    * 加载群组信息
    * */
	public void loadGroups(){
			// Must be called on the main thread, since AsyncTask.execute requires it.
			// GroupsRefreshThread posts this call through the handler for that reason.
			UpdateGroupTask updateTask=new UpdateGroupTask();
			updateTask.execute(new Void[0]);
	}
	
    public void sendHandlerMessage(int what){
    	Message msg=handler.obtainMessage(what);
    	handler.sendMessage(msg);
    }
	

	public void refreshGroups(boolean isRequest){		
		// The dialog is shown before the thread starts, and only FragmentHandler dismisses it.
		progressDialog.show();
		Thread groupsRefreshThread=new Thread(new GroupsRefreshThread(this,isRequest));
		groupsRefreshThread.start();				
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load asks the server for the joined groups (isRequest true) instead of
		// trusting the local fids.
		refreshGroups(true);
	}
	
	/*
	 * 请求码111返回时刷新列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Only the request code is checked and resultCode is ignored. The refresh reads the local
	    // fids, which join and quit have already updated.
	    if(requestCode==MyActivityResultCode.REMIND_GROUP){
	    	if(MainMyGroupFragment.this.getActivity()!=null)
	    	  refreshGroups(false);
	    }
	}
	
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCache = ApiClient.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	 // initViews calls getActivity(), so it relies on the fragment being attached here.
    	 rootView = inflater.inflate(R.layout.main_group, container,false);
    	 initViews(rootView);
         return rootView;
    }
    
 
	
	/**
	 * doInBackground does a GET on a worker thread, and onPostExecute parses it on the main
	 * thread. On error code 0 the "data" array is joined into fids; for example ["4","12"] is
	 * saved as "4,12". A null result, a non-zero code, an empty array or a JSONException leaves
	 * the cached fids as they were.
	 */
	class UpdateGroupTask extends AsyncTask{
		HttpClientUtils httpClient;
		StringBuffer fidsBuf;
		 ArrayList<NameValuePair> requestParams;

        public UpdateGroupTask() {
        	// getActivity() must be non-null at construction, so the task may only be created
        	// while the fragment is attached.
        	httpClient=HttpClientUtils.get(MainMyGroupFragment.this.getActivity().getApplicationContext());
        	requestParams = new ArrayList<NameValuePair>();
        	fidsBuf=new StringBuffer();
        }

		protected String requestGroupList(Void... voids){
        	String url = HttpUrlParas.REQUEST_URL_UPDATE_GROUP_STAT;
        	String result = httpClient.doGet(url);
        	Log.d("MainMyGroupFragment", "UpdateGroup result :" + result);
        	return result;
		}

		protected void onGroupListResult(String result){
			super.onPostExecute(result);
			if(null != result){
				int resultCode = ResponseUtils.getErrorCode(result);
				if(resultCode==0){
					try {
					JSONArray array=new JSONObject(result).getJSONArray("data");
					if(array.length()>0){
						for(int i=0;i<array.length();i++){
							if(i==0){
								fidsBuf.append(array.getString(i));
							}else{
								fidsBuf.append(","+array.getString(i));
							}
						}
						if(MainMyGroupFragment.this.getActivity()!=null)
							CachePreferences.saveFids(MainMyGroupFragment.this.getActivity(), fidsBuf.toString());
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs in every branch, so the list still loads from the cached fids when the sync
			// fails.
			if(MainMyGroupFragment.this.getActivity()!=null)
			  refreshGroups(false);
		}
		
		@Override
    	protected Object doInBackground(Object[] arg0) {
			return requestGroupList((Void[])arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			onGroupListResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String fids=CachePreferences.getFids(MainMyGroupFragment.this.getActivity());
			Log.d("MainMyGroupFragment", "UpdateGroupTask fids:" + fids);
			requestParams.add(new BasicNameValuePair("fids", fids));
		}
		
	}
	
	/**
	 * POSTs the fid to the group-state URL. Nothing on screen waits on the reply, which is only
	 * logged, because FooterJoinClickListener has already updated the cached fids.
	 */
	class AddGroupTask extends AsyncTask {
		 HttpClientUtils httpClient;
	        StringBuffer addResult;
	        String fid="";
	        ArrayList<NameValuePair> requestParams;

	        public AddGroupTask(String fid) {
	        	httpClient=HttpClientUtils.get(MainMyGroupFragment.this.getActivity().getApplicationContext());
	        	addResult=new StringBuffer();
	        	requestParams = new ArrayList<NameValuePair>();
	        	this.fid=fid;
	        }

			protected String requestAddGroup(Void... voids){
	        	String url = HttpUrlParas.REQUEST_URL_UPDATE_GROUP_STAT;
	        	String result = httpClient.doPost(url,requestParams);
	        	return result;
			}

			protected void onAddGroupResult(String result){
				super.onPostExecute(result);
				Log.d("MainMyGroupFragment", "ADD TASK RESULT:" + result);
				if(null == result){
					return;
				}
				int resultCode = ResponseUtils.getErrorCode(result);
				if(resultCode==0){
					
				}
			}
			
			@Override
	    	protected Object doInBackground(Object[] arg0) {
				return requestAddGroup((Void[])arg0);
			}

			@Override
			protected void onPostExecute(Object result) {
				onAddGroupResult((String)result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// onPreExecute runs on the caller's thread before doInBackground, so the parameter
				// list is complete before the request is sent.
				requestParams.add(new BasicNameValuePair("fid", fid));
			}
			
		}
	
	
	/**
	 * Sends the fid through doDelete along with a __method=DELETE parameter. On error code 0 it
	 * records an analytics event; the list and fids were already updated by LongClickListener.
	 */
	class QuitGroupTask extends AsyncTask {
		HttpClientUtils httpClient;
        StringBuffer quitResult;
        ArrayList<NameValuePair> requestParams;
        String fid="";

        public QuitGroupTask(String fid) {
        	httpClient=HttpClientUtils.get(MainMyGroupFragment.this.getActivity().getApplicationContext());
        	quitResult=new StringBuffer();
        	requestParams = new ArrayList<NameValuePair>();
        	this.fid=fid;
        }

		protected String requestQuitGroup(Void... voids){
        	String url = HttpUrlParas.REQUEST_URL_UPDATE_GROUP_STAT;
        	String result = httpClient.doDelete(url,requestParams);
        	Log.d("MainMyGroupFragment", "Delete result :" + result);
        	return result;
		}

		protected void onQuitGroupResult(String result){
			super.onPostExecute(result);
			int resultCode = ResponseUtils.getErrorCode(result);
			if(resultCode==0){
				MobclickAgent.onEvent(MainMyGroupFragment.this.getActivity(), "2_0_退出群组");
			}
		}
		
		@Override
    	protected Object doInBackground(Object[] arg0) {
			return requestQuitGroup((Void[])arg0);
		}

		@Override
		protected void onPostExecute(Object result) {
			onQuitGroupResult((String)result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			requestParams.add(new BasicNameValuePair("__method", "DELETE"));
			requestParams.add(new BasicNameValuePair("fid", fid));
		}
		
	}

	/**
	 * Drops every token equal to fid and every empty token, then joins the rest with commas.
	 * Example: "3,7,12" with 7 gives "3,12", and ",7," with 7 gives "". Tokens are compared as
	 * strings, so "07" does not match 7.
	 */
	private static String removeFid(String fids, int fid) {
		StringBuilder buf = new StringBuilder();
		for (String token : fids.split(",")) {
			if (token.length() > 0 && !token.equals(String.valueOf(fid))) {
				if (buf.length() > 0) {
					buf.append(",");
				}
				buf.append(token);
			}
		}
		return buf.toString();
	}

	/** 打开小组，并记下查看的时间（之后的新帖才算更新） */
	final void openGroup(int fid, String name) {
		// The time is stored in seconds under the fid as a string. The group id goes in the
		// "intentFid" extra as an int.
		if (getActivity() == null) {
			return;
		}
		CachePreferences.saveFidTime(getActivity(), String.valueOf(fid),
				String.valueOf(System.currentTimeMillis() / 1000));
		Intent intent = new Intent(getActivity(), GroupDetailsActivity.class);
		intent.putExtra("intentFid", fid);
		intent.putExtra("title", name);
		startActivity(intent);
	}

	/** 点击一个已加入的小组 */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		private final MainMyGroupFragment fragment;

		ItemClickListener(MainMyGroupFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The footer row sits at position groups.size(), so this guard stops taps on the
			// footer from reading past the list.
			if (position < fragment.groups.size()) {
				PoGroup group = fragment.groups.get(position);
				fragment.openGroup(group.getFid(), group.getFname());
			}
		}
	}

	/** 长按一个小组：确认后退出该小组 */
	static class LongClickListener implements AdapterView.OnItemLongClickListener {
		private final MainMyGroupFragment fragment;

		LongClickListener(MainMyGroupFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (position >= fragment.groups.size()) {
				// Returning false for the footer leaves the long press unhandled. Returning true
				// below consumes it, so no item click follows.
				return false;
			}
			final PoGroup group = fragment.groups.get(position);
			new AlertDialog.Builder(fragment.getActivity()).setMessage("退出群组“" + group.getFname() + "”?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The quit request runs in the background while the cached fids, the
							// list and the adapter change at once, so the row disappears before
							// the server answers.
							fragment.new QuitGroupTask(String.valueOf(group.getFid())).execute(new Void[0]);
							String fids = CachePreferences.getFids(fragment.getActivity());
							CachePreferences.saveFids(fragment.getActivity(), removeFid(fids, group.getFid()));
							fragment.groups.remove(group);
							fragment.groupAdapter.notifyDataSetChanged();
						}
					}).setNegativeButton("取消", null).show();
			return true;
		}
	}

	/** 加入底部推荐的小组，加入后刷新列表 */
	static class FooterJoinClickListener implements View.OnClickListener {
		private final MainMyGroupFragment fragment;
		private final int fid;

		FooterJoinClickListener(MainMyGroupFragment fragment, int fid) {
			this.fragment = fragment;
			this.fid = fid;
		}

		@Override
		public void onClick(View v) {
			String fids = CachePreferences.getFids(fragment.getActivity());
			// Appends the fid to the cached fids. Example: "" becomes "5", and "3" becomes "3,5".
			CachePreferences.saveFids(fragment.getActivity(), fids.length() == 0 ? "" + fid : fids + "," + fid);
			fragment.new AddGroupTask(String.valueOf(fid)).execute(new Void[0]);
			// The refresh reads the local fids, so the new group shows even before AddGroupTask
			// finishes.
			fragment.refreshGroups(false);
		}
	}

	/** 点击底部推荐的小组 */
	static class FooterItemClickListener implements View.OnClickListener {
		private final MainMyGroupFragment fragment;
		private final PoGroupAll group;

		FooterItemClickListener(MainMyGroupFragment fragment, PoGroupAll group) {
			this.fragment = fragment;
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			// Opens the recommended group without joining it.
			fragment.openGroup(group.getFid(), group.getFname());
		}
	}

	/** 推荐群组：全部小组，返回（111）时刷新 */
	static class RecommendClickListener implements View.OnClickListener {
		private final MainMyGroupFragment fragment;

		RecommendClickListener(MainMyGroupFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Started through the host activity with REMIND_GROUP; returning leads
			// onActivityResult to reload from the local fids.
			fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), GroupAllActivity.class), MyActivityResultCode.REMIND_GROUP);
		}
	}

	/**
	 * 在后台取已加入小组（fids）的详情与最新帖子，以及全部小组（底部推荐用），取到后交给 handler（1）
	 */
	static class GroupsLoadThread implements Runnable {
		private final MainMyGroupFragment fragment;
		private final boolean stopRefresh;

		GroupsLoadThread(MainMyGroupFragment fragment, boolean stopRefresh) {
			this.fragment = fragment;
			this.stopRefresh = stopRefresh;
		}

		@Override
		public void run() {
			// Attachment is checked only once, before the three blocking GETs run one after
			// another on this thread. A null groups or all-groups response becomes an empty list.
			if (fragment.getActivity() == null) {
				return;
			}
			HttpClientUtils client = HttpClientUtils.get(fragment.getActivity());
			final String fids = CachePreferences.getFids(fragment.getActivity());
			String groupJson = client.doGet(HttpUrlParas.REQUEST_URL_GROUP + "?fids=" + fids);
			String newThreadJson = client.doGet(HttpUrlParas.REQUEST_URL_IS_NEW + "?fids=" + fids);
			String allJson = client.doGet(HttpUrlParas.REQUEST_ALL_GROUP);
			final ArrayList<PoGroup> groups = groupJson == null ? new ArrayList<PoGroup>()
					: PoGroup.getMainGroupList(groupJson, newThreadJson);
			final ArrayList<PoGroupAll> all = allJson == null ? new ArrayList<PoGroupAll>()
					: PoGroupAll.getAllGroupList(allJson);
			// The results are applied on the handler's thread, where the adapter reads groups, so
			// the list is never changed from this worker thread. The fids snapshot is stored with
			// them so the footer filter matches what was loaded.
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.fids = fids;
					fragment.groups.clear();
					fragment.groups.addAll(groups);
					fragment.allGroups = all;
					fragment.sendHandlerMessage(stopRefresh ? 2 : 1);
				}
			});
		}
	}

	/** 刷新：isRequest 时先向服务器取已加入的小组（UpdateGroupTask），否则直接按本地 fids 取 */
	static class GroupsRefreshThread implements Runnable {
		private final MainMyGroupFragment fragment;
		private final boolean isRequest;

		GroupsRefreshThread(MainMyGroupFragment fragment, boolean isRequest) {
			this.fragment = fragment;
			this.isRequest = isRequest;
		}

		@Override
		public void run() {
			// The server sync is posted to the handler because loadGroups starts an AsyncTask. The
			// local path just starts a loader thread.
			if (isRequest) {
				fragment.handler.post(new Runnable() {
					@Override
					public void run() {
						if (fragment.getActivity() != null) {
							fragment.loadGroups();
						}
					}
				});
			} else {
				fragment.startGroupsLoading(false);
			}
		}
	}

	/** 1、2：小组已取到，显示列表与底部推荐并关闭进度框 */
	static class FragmentHandler extends Handler {
		private final MainMyGroupFragment fragment;

		FragmentHandler(MainMyGroupFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// What 0, and any message that arrives after the fragment is detached, are ignored.
			// What 1 and 2 both redraw the list and footer and close the dialog.
			if (msg.what == 0 || fragment.getActivity() == null) {
				return;
			}
			fragment.groupAdapter.setGroups(fragment.groups);
			fragment.groupAdapter.notifyDataSetChanged();
			fragment.addFooterGroups(fragment.allGroups);
			fragment.progressDialog.dismiss();
		}
	}
}
