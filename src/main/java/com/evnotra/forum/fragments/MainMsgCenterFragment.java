/*
 * Shows a forum message center in which one pull-to-refresh list holds either private
 * conversations or reminders, switched by two tab icons, with a filter dialog for all, read and
 * unread items and an action to mark everything read. Every load is a task that copies pageIndex
 * when it is built, so the order matters. Refresh, tab and filter actions set pageIndex to 1
 * first, and the result replaces the list. onLoadMore raises it first, and the result is appended.
 * Message results go through handleMsgResult and reminder results through ReloadNotisTask.onPost,
 * and a page of fewer than 10 items ends paging. Tapping a reminder opens an action dialog; the
 * chosen action starts a screen or request and marks the reminder read through NotiStatTask.
 */
package com.evnotra.forum.fragments;

import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.activitys.WfDetailSendReply;
import com.evnotra.forum.activitys.WaterFallDataDetail;
import com.evnotra.forum.activitys.PrivateChatActivity;
import com.evnotra.forum.activitys.PostReplyActivity;
import com.evnotra.forum.activitys.OthersPersonalCenterActivity;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.MFragment;
import com.evnotra.forum.R;
import com.evnotra.forum.activitys.MainActivity;
import com.evnotra.forum.activitys.PostDetailActivity;
import com.evnotra.forum.activitys.task.TaskPoint;
import com.evnotra.forum.adapters.MsgCenterAdapter;
import com.evnotra.forum.adapters.NotiCenterAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.PoMsg;
import com.evnotra.forum.po.PoNoti;
import com.evnotra.forum.po.MyActivityResultCode;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.widget.DragHeadListView;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list's refresh callbacks: onRefresh for pull-down and onLoadMore for paging, both
 * routed by the active tab.
 */
public class MainMsgCenterFragment extends MFragment implements View.OnClickListener, DragHeadListView.RefreshListener{
	/**
	 * Picks the active tab: true for messages, false for reminders. It decides which request
	 * refresh and load-more send and which item list a row tap indexes into. onActivityCreated
	 * overwrites it from the arguments.
	 */
	public boolean showingMessages = true;
	public View rootView;
	public TextView noDataView;
	public Button statButton;
	public ImageView msgTabIcon,remindTabIcon;
	public ImageView msgDot,remindDot;
	private RelativeLayout titleLayout;
	
	
	DragHeadListView listView;
	ProgressDialog progressDialog;
	/**
	 * On a first-page message load this reference is replaced by the server's list rather than
	 * cleared, so any other holder of the old list keeps the old items.
	 */
	ArrayList<PoMsg.PoMsgItem> msgItems = new ArrayList<PoMsg.PoMsgItem>();
	ArrayList<PoNoti.PoNotiItem> notiItems = new ArrayList<PoNoti.PoNotiItem>();
	MsgCenterAdapter msgAdapter;
	NotiCenterAdapter notiAdapter;
	
	public boolean isLoading = false;
	public boolean isRefreshing = false;
	
	public int unreadCount = 0;
	public int pageCount = 0;
	/**
	 * Holds the last error text from a failed message load; it is shown as a toast only when it is
	 * not empty.
	 */
	String errorMessage="";
	
	/**
	 * Static, so every instance of this fragment shares the chosen message filter and it outlives
	 * a single fragment.
	 */
	static public int msgReadFilter = 0;	//0-全部 1-未读 2-已读
	/**
	 * Also static and shared. Its codes differ from the message filter: here "all" is 3 and "read"
	 * is 0.
	 */
	static public int notiReadFilter = 3;	//0-已读 1-未读 3-全部
	int pageStart = 0;
	/**
	 * One-based page number for the next request. Tasks copy it in their constructors, so changing
	 * it later does not affect a request already built.
	 */
	int pageIndex = 1;
	/**
	 * The flag is stored under "extra_boolean" and read back in onActivityCreated, where it
	 * chooses which tab loads first.
	 */
	public static MainMsgCenterFragment newInstance (boolean showingMessages) {
		MainMsgCenterFragment frag = new MainMsgCenterFragment();
		Bundle args = new Bundle();
		args.putBoolean("extra_boolean", showingMessages);
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Only the message adapter is built here; the reminder adapter is created lazily on the first
	 * successful reminder load. updateTabDots relies on MainActivity.getInstance() being available
	 * at this point.
	 */
	private void initViews(View view){
		statButton = (Button)view.findViewById(R.id.btn_stat);
		titleLayout = (RelativeLayout)view.findViewById(R.id.rl_title);
		
		msgTabIcon = (ImageView)view.findViewById(R.id.iv_msg);
		remindTabIcon = (ImageView)view.findViewById(R.id.iv_remind);
		msgDot = (ImageView)view.findViewById(R.id.top_msg_dot);
		remindDot = (ImageView)view.findViewById(R.id.top_remind_dot);
		
		listView = (DragHeadListView)view.findViewById(R.id.lv_list);
		noDataView = (TextView)view.findViewById(R.id.tv_no_data);
		
		// A single progress dialog serves all loads: callers show it before starting a task and
		// the result handlers dismiss it.
		progressDialog = new DefineProgressDialog(getActivity());

		msgAdapter = new MsgCenterAdapter(getActivity(), getActivity());

		listView.setOnRefreshListener(this);
		statButton.setOnClickListener(this);
		msgTabIcon.setOnClickListener(this);
		remindTabIcon.setOnClickListener(this);
		
		// The list gets an empty message adapter right away, so it already has an adapter before
		// the first load returns.
		msgItems.clear();
		msgAdapter.setItems(msgItems);
		listView.setAdapter(msgAdapter);
		msgAdapter.notifyDataSetInvalidated();
		msgAdapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(itemClickListener);
		
		updateTabDots();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_msg, container, false);
		initViews(rootView);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getArguments()!=null){
			showingMessages = getArguments().getBoolean("extra_boolean", true);
		}
		
		if(showingMessages){
			loadMsgs();
		}else{
			onClick(remindTabIcon);
		}
	}
	
	/**
	 * Applies a message page. Example: pageIndex 2, 10 items shown, a page of 4 arrives, so the
	 * list grows to 14 and paging stops because 4 < 10. A page of exactly 10 keeps paging on. A
	 * null result means no response and shows the no-network toast.
	 */
	private void handleMsgResult(PoMsg result){
		progressDialog.dismiss();
		listView.onRefreshComplete();
		if(result==null){
			listView.setNoMoreData();
			ToastUtils.showToast(getActivity(), "无法连接网络");
			return;
		}
		// The unread count is taken from every non-null response, including ones with an error
		// code.
		unreadCount = result.count;
		if(result.error_code==0){
			// The first page replaces the list; later pages are appended to it.
			ArrayList<PoMsg.PoMsgItem> page = result.data;
			if(pageIndex>1 && msgItems!=null && page!=null){
				msgItems.addAll(page);
			}else{
				msgItems = page;
			}
			listView.setLoadingEnabled(false);
			msgAdapter.setItems(msgItems);
			
			if(page!=null && page.size()<10){
				listView.setNoMoreData();
			}else{
				listView.setHasMoreData();
			}
			if(msgAdapter.getCount()<1){
				noDataView.setVisibility(View.VISIBLE);
			}else{
				noDataView.setVisibility(View.GONE);
			}
			// The adapter is set again because the reminders tab may have put notiAdapter on the
			// same list.
			listView.setAdapter(msgAdapter);
			msgAdapter.notifyDataSetChanged();
			
		}else{
			errorMessage = result.error_message;
			listView.setNoMoreData();
			if(!TextUtils.isEmpty(errorMessage)){
				ToastUtils.showToast(getActivity(), errorMessage);
			}
		}
	}
	
	/**
	 * Sends the same request as loadMsgs but does not show the progress dialog; handleMsgResult
	 * dismisses it either way.
	 */
	private void requestMessages(){
		runTask(new RequestMsgTask(this));
	}
	private void requestNotis(){
		// Pull-to-refresh on the reminders tab sends a request whether or not reminders are
		// already loaded.
		if(notiItems!=null){
			runTask(new RequestNotiTask(this));
		}
	}
	
	/**
	 * Maps the main activity's tab index to the red dots like two bit flags: bit 0 is messages and
	 * bit 1 is reminders. So 0 shows none, 1 shows messages, 2 shows reminders and 3 shows both.
	 * Any other value leaves both dots unchanged.
	 */
	public void updateTabDots(){
		switch(MainActivity.getInstance().getCurrentTabIndex()){
		case 0:
			msgDot.setVisibility(View.GONE);
			remindDot.setVisibility(View.GONE);
			break;
		case 1:
			msgDot.setVisibility(View.VISIBLE);
			remindDot.setVisibility(View.GONE);
			break;
		case 2:
			msgDot.setVisibility(View.GONE);
			remindDot.setVisibility(View.VISIBLE);
			break;
		case 3:
			msgDot.setVisibility(View.VISIBLE);
			remindDot.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * The what value is ignored by MsgCenterHandler: any message just refreshes the active tab on
	 * the handler's thread.
	 */
	public void postMessageWhat(int what){
		Message msg;
		msg = handler.obtainMessage(what);
		handler.sendMessage(msg);
	}
	
	String currentNotiType;
	/**
	 * Builds the action dialog for one reminder. friendrequest and friend get one action, post and
	 * pintu get view and reply. system and other get no dialog and are only marked read if unread,
	 * with system also showing its text. Any other type shows nothing.
	 */
	public void onNotiItemClick(final PoNoti.PoNotiItem aItem){
		// Built up front so the dialog listener and the system and other branches share one task;
		// an AsyncTask can run only once.
		final NotiStatTask sendNotiStatTask = new NotiStatTask(aItem.getId());
		
		String addDateline = aItem.getAuthor() +" " +aItem.getDateline();
		String addMsg = "";
		List<PoNoti.NotiMsg> l = aItem.getMessage();
		if(l != null) {
			// The last part whose type is "text" wins. Example: parts text "a", image, text "b"
			// give "b". With no text part the message stays empty.
			for(int i=0; i<l.size(); i++) {
				addMsg  = (l.get(i).type.equals("text")) ? l.get(i).content : addMsg;
			}
		}
		
		final String fDateline = addDateline;
		final String fMsg = addMsg;
		
		//1为未读
		final int fIsNew = aItem.getIsnew();
		final int fUid = aItem.getUid();
		final int fPid = aItem.getPid();
		// Kept in a field because NotiActionListener and NotiStatTask.onPostExecute read it later;
		// tapping another reminder before they run replaces it.
		currentNotiType = aItem.getType();
		final int fTid = aItem.getTid();
		final String fPingTuId = aItem.getPingtuID();
		aItem.getAuthor();
		String functionItems[] = null;
		if(currentNotiType.equals("friendrequest")){
			functionItems = new String[]{"接受好友"};
		}else if(currentNotiType.equals("friend")){
			functionItems = new String[]{"查看好友"};
		}else if(currentNotiType.equals("post")){
			functionItems = new String[]{"查看帖子", "回复"};
		}else if(currentNotiType.equals("system")||currentNotiType.equals("other")){
			functionItems = null;
		}else if(currentNotiType.equals("pintu")){
			functionItems = new String[]{"查看晒图详情","回复"};
		}
		
		AlertDialog.Builder funcDialog = new AlertDialog.Builder(getActivity());
		funcDialog.setTitle(getResources().getString(R.string.evnotra_function));
		funcDialog.setItems(functionItems, new NotiActionListener(this, sendNotiStatTask, fTid, fPid, fDateline, fMsg, fUid, fPingTuId));
		
		final AlertDialog funcDialogCreate = funcDialog.create();
		
		if(currentNotiType.equals("friendrequest")){
			funcDialogCreate.show();

		}else if(currentNotiType.equals("friend")){
			funcDialogCreate.show();
			
		}else if(currentNotiType.equals("post")){
			funcDialogCreate.show();
			
		}else if(currentNotiType.equals("pintu")){
			funcDialogCreate.show();
			
		}else if(currentNotiType.equals("system")){
			Dialog dialog = ToastUtils.createDialog(getActivity(), fMsg, "播播系统消息");

			// The system text is shown in a dialog only when it is longer than 40 characters.
			if(fMsg.length()>40){
				dialog.show();
			}

			if(fIsNew==1)
				sendNotiStatTask.execute();//发送已阅
			
		}else if(currentNotiType.equals("other")){
			if(fIsNew==1)
				sendNotiStatTask.execute();//发送已阅
		}
	}

	
	/**
	 * Both objects are static nested classes that hold this fragment explicitly; they are created
	 * when the fragment is constructed.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	public Handler handler = new MsgCenterHandler(this);

	@Override
	public void onLoadMore() {
		pageIndex++;
		if(showingMessages){
			progressDialog.show();
			runTask(new LoadMsgsTask(this));
		}else{
			reloadNotis(true);
		}
	}
	
	/**
	 * Type 0 marks messages and any other value marks reminders. MarkAllReadTask then reloads that
	 * list from page 1.
	 */
	public void markAllAsRead(int aType){
		new MarkAllReadTask(aType).execute();//全部设为已读
	}
	

	/**
	 * Without append, pageIndex goes back to 1, so the result replaces notiItems; with append the
	 * page that onLoadMore already raised is kept.
	 */
	public void reloadNotis(boolean append){
		if(!append){
			pageIndex = 1;
		}
		progressDialog.show();
		runTask(new ReloadNotisTask(this));
	}


	@Override
	public void onRefresh() {
		pageIndex = 1;
		if(showingMessages){
			requestMessages();
		}else{
			requestNotis();
		}
	}
	
	public void loadMsgs(){
		pageIndex = 1;
		progressDialog.show();
		runTask(new LoadMsgsTask(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == MyActivityResultCode.NOTI){
			reloadNotis(false);
		}else if(requestCode == MyActivityResultCode.CHAT_ACTIVITY){
			if(getActivity()!=null){
				loadMsgs();
			}
		}
		
	}
	
	/**
	 * The title bar height becomes the dialog's top padding, so the filter rows start below the
	 * bar. The filter button keeps its pressed background until one of the dialog's close paths
	 * restores it.
	 */
	protected void showFilterDialog(){
		int topHeight = titleLayout.getHeight();		
		MsgFilterDialog dialog = new MsgFilterDialog(getActivity(),topHeight);
		dialog.setOwnerActivity(getActivity());
		dialog.show();
		if(dialog.isShowing()){
			statButton.setBackgroundResource(R.drawable.search_title_right_123_click);;
		}
	}
	
	/**
	 * Inner class so it can call the fragment's load methods and restore statButton. rl_1 marks
	 * all read, rl_2 shows all, rl_3 shows read and rl_4 shows unread, always applied to the
	 * active tab and starting at page 1.
	 */
	public class MsgFilterDialog extends Dialog implements View.OnClickListener {
		private Context context;
		private int topPadding;
		private RelativeLayout allReadItem,allItem,readItem,unreadItem;

		public MsgFilterDialog(Context context,int aTp) {
			super(context,R.style.Theme_SelectSearchSource2);
			this.context = context;
			this.topPadding = aTp;
		}
		
		private void initViews(){
			allReadItem = (RelativeLayout)findViewById(R.id.rl_1);
			allItem = (RelativeLayout)findViewById(R.id.rl_2);
			readItem = (RelativeLayout)findViewById(R.id.rl_3);
			unreadItem = (RelativeLayout)findViewById(R.id.rl_4);
			allReadItem.setOnClickListener(this);
			allItem.setOnClickListener(this);
			readItem.setOnClickListener(this);
			unreadItem.setOnClickListener(this);
			
		}
		
		@Override
		public void onBackPressed() {
			cancel();
			statButton.setBackgroundResource(R.drawable.search_title_right_123_normal);
		}
		@Override
		public void onClick(View v) {
			// The dialog closes and the button background is restored before any action, so every
			// row tap restores the button.
			cancel();	
			statButton.setBackgroundResource(R.drawable.search_title_right_123_normal);

			if(v.getId() == R.id.rl_1){
				MobclickAgent.onEvent(context, "2_0_全部设为已读");
				// 0 for messages and 1 for reminders, matching the URL choice in MarkAllReadTask.
				int markType = showingMessages? 0:1;
				markAllAsRead(markType);
			}else if(v.getId() == R.id.rl_2){
				MobclickAgent.onEvent(context, "2_0_全部消息");
				if(showingMessages){
					msgReadFilter = 0;
					loadMsgs();
				}else{
					notiReadFilter = 3;
					reloadNotis(false);
				}
				
			}else if(v.getId() == R.id.rl_3){
				MobclickAgent.onEvent(context, "2_0_已读消息");
				if(showingMessages){
					msgReadFilter = 2;
					loadMsgs();
				}else{
					notiReadFilter = 0;
					reloadNotis(false);
				}
			}else if(v.getId() == R.id.rl_4){
				MobclickAgent.onEvent(context, "2_0_未读消息");
				if(showingMessages){
					msgReadFilter = 1;
					loadMsgs();
				}else{
					notiReadFilter = 1;
					reloadNotis(false);
				}
			}
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main_top_right_dialog);
			initViews();
			RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_dialog);
			
			// Example: a title bar 96 px high gives the dialog root a top padding of 96 px.
			rl.setPadding(0, this.topPadding, 0, 0);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = super.onKeyDown(keyCode, event);
			if (!handled) {
				if (event.isPrintingKey()) {
					cancel();
					statButton.setBackgroundResource(R.drawable.search_title_right_123_normal);
					return true;
				}
			}

			return handled;
		}
		@Override
		protected void onStart() {
			super.onStart();
			
		}
		@Override
		protected void onStop() {
			super.onStop();
		}

		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			boolean handled = false;
	
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				statButton.setBackgroundResource(R.drawable.search_title_right_123_normal);

				cancel();
				handled = true;
				break;
	
			case MotionEvent.ACTION_UP:
				break;
			}
	
			return handled;
	}
		
	  
	}
	
	
	/**
	 * Inner AsyncTask that marks one reminder read. It resolves the HTTP client when constructed,
	 * so it must be built while the fragment is attached. The id parameter is added in
	 * onPreExecute, on the UI thread, before the POST runs.
	 */
	class NotiStatTask extends AsyncTask<Void,Void,String>{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClientUtils httpClient = HttpClientUtils.get(getActivity().getApplicationContext());
		int notiId = 0;
		
		public NotiStatTask(int aNotiId){
			this.notiId = aNotiId;
		}
		
		
		@Override
		protected String doInBackground(Void... data) {
			
		    String result = httpClient.doPost(HttpUrlParas.URL_NOTI_ONE, params);
		    Log.d("MainMsgCenterFragment", "SendNotiStatTask result:"+result);
		    return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// currentNotiType is read when the request finishes, not when the task was built. Post
			// reminders skip the reload because viewing a post leads to a reload through
			// onActivityResult instead.
			if(!currentNotiType.equals("post")){
				reloadNotis(false);
			}
				
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			params.add(new BasicNameValuePair("id", Integer.toString(notiId)));
		}
	}

	/**
	 * Posts with empty parameters to the list URL for the chosen type, then reloads that list from
	 * page 1 whatever the response was.
	 */
	class MarkAllReadTask extends AsyncTask<Void,Void,String>{
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClientUtils httpClient = HttpClientUtils.get(getActivity().getApplicationContext());
		int markType = 0;
		
		public MarkAllReadTask(int aMarkType){
			this.markType = aMarkType;
		}
		
		
		@Override
		protected String doInBackground(Void... data) {
			String url = markType==0? HttpUrlParas.MSG_LIST : HttpUrlParas.URL_NOTI;
			String result = httpClient.doPost(url, params);
			Log.i("MainMsgCenterFragment", "SendNotiStatTask  all result:"+result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(markType==0){
				if(getActivity()!=null)
					loadMsgs();
			}else{
				reloadNotis(false);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Posts the other user's id as "fuid". A null response shows no toast; otherwise the server's
	 * error code picks a success toast or its error message.
	 */
	class AddFriendTask extends AsyncTask<Void,Void,String>{
		int friendUid = 0;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpClientUtils httpClient = HttpClientUtils.get(getActivity().getApplicationContext());
		public AddFriendTask(int aFUid){
			this.friendUid = aFUid;
		}
		@Override
		protected String doInBackground(Void... data) {
		    String result = httpClient.doPost(HttpUrlParas.HOME_FRIEND, params);
		    Log.v("MainMsgCenterFragment", "RequestFriendTask result:"+result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result!=null){
				if(ResponseUtils.getErrorCode(result)==0){
					ToastUtils.showToast(getActivity(), "添加好友成功");
				}else{
					String msg = ResponseUtils.getErrorMessage(result);
					ToastUtils.showToast(getActivity(), msg);
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			params.add(new BasicNameValuePair("fuid", Integer.toString(friendUid)));
		}
	}
	
	/**
	 * Looks up which floor a reply sits on, then opens the post. The post detail screen always
	 * opens with the tid, even when the lookup fails.
	 */
	class FloorLoadTask extends AsyncTask<Void,Void,String>{
		HttpClientUtils httpClient = HttpClientUtils.get(getActivity().getApplicationContext());
		private int tid = 0;
		private int pid = 0;
		
		public FloorLoadTask(int aTid,int aPid){
			this.tid = aTid;
			this.pid = aPid;
		}
		@Override
		protected String doInBackground(Void... data) {
			String apiUrl = HttpUrlParas.REQUEST_FLOOR + "tid=" + tid + "&pid="+pid;
			String result = httpClient.doGet(apiUrl);
		    Log.v("MainMsgCenterFragment", "RequestFloor result:"+result);
		    
			return result;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);

			if(getActivity()!=null && progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			Intent intent = new Intent();
			intent.setClass(getActivity(), PostDetailActivity.class);
			intent.putExtra("tid", this.tid);
			
			// Example: a response with error code 0 and data.floor 12 adds floor=12. A parse
			// failure or a floor of 0 opens the post without a floor extra.
			if(json!=null && ResponseUtils.getErrorCode(json) == 0){
				int floor = 0;
				try {
					JSONObject jobj = new JSONObject(json);
					floor = jobj.getJSONObject("data").getInt("floor");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(floor!=0)intent.putExtra("floor", floor);
			}
			// Using the NOTI request code means returning from the post reloads reminders from
			// page 1.
			startActivityForResult(intent, MyActivityResultCode.NOTI);
		}
		@Override
		protected void onPreExecute() {
			if(getActivity()!=null){
				progressDialog.show();
			}
			super.onPreExecute();
		}
	}
	@Override
	public void onClick(View v) {
		TaskPoint bObject = new TaskPoint();
		if(v.getId()==R.id.btn_stat){
			this.showFilterDialog();
		}else if(v.getId() == R.id.iv_msg){
			this.showingMessages = true;
			msgTabIcon.setImageResource(R.drawable.mc_tab_msg_click);
			remindTabIcon.setImageResource(R.drawable.mc_tab_remind_normal);
			
			//补充数据统计（讯息）
			bObject.executeDeletePoint(getActivity(), "1");
			
			if(getActivity()!=null)loadMsgs();
		}else if(v.getId() == R.id.iv_remind){
			MobclickAgent.onEvent(getActivity(), "2_0_提醒");
			
			this.showingMessages = false;
			msgTabIcon.setImageResource(R.drawable.mc_tab_msg_normal);
			remindTabIcon.setImageResource(R.drawable.mc_tab_remind_click);
			
			//补充数据统计（提醒）
			bObject.executeDeletePoint(getActivity(), "2");
			
			if(getActivity()!=null)reloadNotis(false);
		}
	}

	/** 取私信第 pageIndex 页（按当前的已读筛选），结果交给 handleMsgResult */
	static class LoadMsgsTask extends AsyncTaskCallable<PoMsg> {
		final MainMsgCenterFragment fragment;

		final int page;

		LoadMsgsTask(MainMsgCenterFragment fragment) {
			this.fragment = fragment;
			this.page = fragment.pageIndex;
		}

		@Override
		public PoMsg onAsync() throws Exception {
			String result = HttpClientUtils.get(fragment.getActivity()).executeGet(HttpUrlParas.MSG_LIST,
					ParamsHelper.msgList(msgReadFilter, page, 10));
			// A null response body becomes a null result, which handleMsgResult shows as no
			// network.
			return result == null ? null : GsonUtils.fromJson(result, PoMsg.class);
		}

		@Override
		public void onPost(PoMsg result) {
			// A result that arrives after the fragment is detached is dropped.
			if (fragment.getActivity() != null) {
				fragment.handleMsgResult(result);
			}
		}
	}

	/** 下拉刷新私信 */
	static class RequestMsgTask extends LoadMsgsTask {
		RequestMsgTask(MainMsgCenterFragment fragment) {
			super(fragment);
		}
	}

	/** 取提醒（按当前的已读筛选），显示在提醒列表中 */
	static class ReloadNotisTask extends AsyncTaskCallable<PoNoti> {
		final MainMsgCenterFragment fragment;

		final int page;

		ReloadNotisTask(MainMsgCenterFragment fragment) {
			this.fragment = fragment;
			this.page = fragment.pageIndex;
		}

		@Override
		public PoNoti onAsync() throws Exception {
			String result = HttpClientUtils.get(fragment.getActivity()).executeGet(HttpUrlParas.NOTI_LIST,
					ParamsHelper.notiList(notiReadFilter, page, 10));
			return result == null ? null : GsonUtils.fromJson(result, PoNoti.class);
		}

		@Override
		public void onPost(PoNoti result) {
			if (fragment.getActivity() == null) {
				return;
			}
			fragment.progressDialog.dismiss();
			fragment.listView.onRefreshComplete();
			if (result == null) {
				fragment.listView.setNoMoreData();
				ToastUtils.showToast(fragment.getActivity(), "无法连接网络");
				return;
			}
			if (result.error_code != 0) {
				fragment.listView.setNoMoreData();
				ToastUtils.showToast(fragment.getActivity(), result.error_message);
				return;
			}
			// Null data is treated as an empty page, so a first page with no data shows the
			// no-data view and stops paging.
			ArrayList<PoNoti.PoNotiItem> items = result.data == null ? new ArrayList<PoNoti.PoNotiItem>() : result.data;
			// Example: page 2 with 3 items appends them to the current list and stops paging
			// because 3 < 10.
			if (page > 1) {
				fragment.notiItems.addAll(items);
			} else {
				fragment.notiItems = items;
			}
			// The reminder adapter is created on the first successful load and reused afterwards,
			// then set on the list in place of the message adapter.
			if (fragment.notiAdapter == null) {
				fragment.notiAdapter = new NotiCenterAdapter(fragment.getActivity());
			}
			fragment.notiAdapter.setItems(fragment.notiItems);
			fragment.listView.setAdapter(fragment.notiAdapter);
			fragment.notiAdapter.notifyDataSetChanged();
			fragment.noDataView.setVisibility(fragment.notiItems.isEmpty() ? View.VISIBLE : View.GONE);
			if (items.size() < 10) {
				fragment.listView.setNoMoreData();
			} else {
				fragment.listView.setHasMoreData();
			}
		}
	}

	/** 下拉刷新提醒 */
	static class RequestNotiTask extends ReloadNotisTask {
		RequestNotiTask(MainMsgCenterFragment fragment) {
			super(fragment);
		}
	}

	/** 点击一行：私信打开对话（请求 101），提醒显示可做的操作 */
	static class ListItemClickListener implements AdapterView.OnItemClickListener {
		private final MainMsgCenterFragment fragment;

		ListItemClickListener(MainMsgCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions include header rows. Example: with one header, position 3 is item 2.
			// Header or footer taps give an out-of-range index and are ignored.
			int index = position - fragment.listView.getHeaderViewsCount();
			if (fragment.showingMessages) {
				if (index < 0 || index >= fragment.msgItems.size()) {
					return;
				}
				Intent intent = new Intent(fragment.getActivity(), PrivateChatActivity.class);
				intent.putExtra("po", fragment.msgItems.get(index));
				// Started through the activity rather than the fragment, with the CHAT_ACTIVITY
				// request code.
				fragment.getActivity().startActivityForResult(intent, MyActivityResultCode.CHAT_ACTIVITY);
			} else {
				if (index < 0 || index >= fragment.notiItems.size()) {
					return;
				}
				fragment.onNotiItemClick(fragment.notiItems.get(index));
			}
		}
	}

	/** 刷新当前的列表 */
	static class MsgCenterHandler extends Handler {
		private final MainMsgCenterFragment fragment;

		MsgCenterHandler(MainMsgCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			if (fragment.getActivity() != null) {
				fragment.onRefresh();
			}
		}
	}

	/**
	 * 提醒的操作（第 which 项）：接受好友、查看好友、查看帖子或回复、查看晒图或回复；做了就标为已读
	 */
	static class NotiActionListener implements DialogInterface.OnClickListener {
		private final MainMsgCenterFragment fragment;
		private final NotiStatTask statTask;
		private final int tid;
		private final int pid;
		private final int uid;
		private final String pingtuId;

		NotiActionListener(MainMsgCenterFragment fragment, NotiStatTask statTask, int tid, int pid, String dateline,
				String message, int uid, String pingtuId) {
			this.fragment = fragment;
			this.statTask = statTask;
			this.tid = tid;
			this.pid = pid;
			this.uid = uid;
			this.pingtuId = pingtuId;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String type = fragment.currentNotiType;
			Intent intent = new Intent();
			if ("friendrequest".equals(type)) {
				fragment.new AddFriendTask(uid).execute();
			} else if ("friend".equals(type)) {
				intent.setClass(fragment.getActivity(), OthersPersonalCenterActivity.class);
				intent.putExtra("uid", uid);
				fragment.startActivity(intent);
			} else if ("post".equals(type)) {
				if (which == 0) {
					fragment.progressDialog.show();
					fragment.new FloorLoadTask(tid, pid).execute();
				} else {
					intent.setClass(fragment.getActivity(), PostReplyActivity.class);
					intent.putExtra("tid", tid);
					intent.putExtra("pid", pid);
					fragment.startActivity(intent);
				}
			} else if ("pintu".equals(type)) {
				intent.setClass(fragment.getActivity(), which == 0 ? WaterFallDataDetail.class : WfDetailSendReply.class);
				intent.putExtra("tid", pingtuId);
				intent.putExtra("touid", uid);
				fragment.startActivity(intent);
			}
			// Runs the shared read-marking task only if it has not started, because executing an
			// AsyncTask a second time throws IllegalStateException. The reminder's read state is
			// not checked here.
			if (statTask.getStatus() == AsyncTask.Status.PENDING) {
				statTask.execute();
			}
		}
	}
}
