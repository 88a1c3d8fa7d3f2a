/*
 * Runs a keyword search over forum posts in pages and lets a tapped result open
 * PostDetailActivity. A tap on the search button or on a source option in the drop-down dialog
 * starts a worker thread. That thread fetches JSON, turns its "data" array into PoSearch objects
 * through Parser and stores them in the shared searchResults field. It then posts message 4 or 5
 * to handler, which on the UI thread either replaces the adapter's list on page 1 or appends to it
 * on later pages. keyword, searchSource, page and searchResults are shared between these threads
 * and the UI. initUI must run before any search, because it creates progressDialog, adapter and
 * the footer views that the search paths use.
 */
package com.evnotra.forum.activitys;

import org.json.JSONArray;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpUrlParas;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.SearchAdapter;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.forum.po.PoSearch;
import com.evnotra.forum.utils.ActivityUtils;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity {
	
	
	public Button statButton;
	public TextView loadMoreText;
	private Button backButton;
	private RelativeLayout titleLayout;
	ListView listView;
	ProgressDialog progressDialog;
	String emptyKeyword="";
	SearchAdapter adapter;
	View footerView;
	View loadingLayout;
	HttpClientUtils httpClient;
	private Button searchButton;
	private ImageView searchIcon;
	private EditText searchEdit;
	/**
	 * Holds only the page most recently fetched. Each worker thread reassigns it and the handler
	 * then reads it.
	 */
	ArrayList<PoSearch> searchResults=new ArrayList<PoSearch>();
	/**
	 * One-based page number. startSearch resets it to 1 and showLoading raises it by one before
	 * fetching, which is how the handler tells a new search from a further page.
	 */
	int page=1;
	/**
	 * Source code sent with each request. It starts at 1, and the four dialog options set it to 1
	 * through 4.
	 */
	public int searchSource=1;
	private View loadMoreView;

	/**
	 * Set only when the search button is pressed; source changes and further pages reuse the
	 * stored value.
	 */
	public String keyword=null;

	final Context asContext() {
		return this;
	}

	/**
	 * Runs the request off the UI thread and reports back through the handler: message 4 when the
	 * response has the search key, 5 when it is null or lacks it. A new search starts at page 1.
	 */
	public void startSearch(){
		page=1;
		progressDialog.show();
		new Thread(new Runnable(){
			@Override
			public void run(){
				httpClient = HttpClientUtils.get(getApplicationContext());
				JSONObject result=ResponseUtils.toJsonObject(httpClient.executeGet(HttpUrlParas.SERACH,
						ParamsHelper.search(searchSource,keyword,page)));
				searchResults=Parser.parseSearch(result,ForumConfig.APP_SEARCH);
				if(result==null||result.isNull(ForumConfig.APP_SEARCH))
                    sendMessage(5);
                else
				sendMessage(4);
			}
		}).start();
	}

	/**
	 * obtainMessage ties the message to handler, so it is delivered on the thread that created
	 * handler (the activity's thread), not on the worker that calls this.
	 */
	public void sendMessage(int what){
		Message message = this.handler.obtainMessage(what);
		this.handler.sendMessage(message);
	}

	/**
	 * For message 4, page 1 replaces the list and any later page appends to it. An empty result on
	 * page 1 shows an empty list and hides the footer; an empty later page shows KeyPoPaoDlg. For
	 * example, 10 results on page 2 are added after the 20 already shown.
	 */
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){


			case 4:
				progressDialog.dismiss();
				if(searchResults!=null&&searchResults.size()>0){
					if(page==1){
						loadMoreView.setVisibility(View.VISIBLE);
						// Re-attaches the adapter and the item listener so the new page-1 list is
						// the one displayed.
						listView.setAdapter(adapter);
						adapter.setResults(searchResults);
						adapter.notifyDataSetChanged();
						listView.setOnItemClickListener(itemClickListener);
					}
					else{
						for(int i=0;i<searchResults.size();i++)
							adapter.getResults().add(searchResults.get(i));
						adapter.notifyDataSetChanged();
					}
				}
				else {
					if(page==1){
						loadMoreView.setVisibility(View.GONE);
						listView.setAdapter(adapter);
						adapter.setResults(new ArrayList<PoSearch>());
						adapter.notifyDataSetChanged();
					} else{
						KeyPoPaoDlg dlg=new KeyPoPaoDlg(SearchActivity.this);
						dlg.setOwnerActivity(SearchActivity.this);
						dlg.show();
					}

				}
				break;
            case 5:
                progressDialog.dismiss();
                ToastUtils.showToastRes(SearchActivity.this, R.string.server_error);
                break;
			}
		}

	};

	/**
	 * The title bar's height becomes the dialog's top padding, so the options appear just below
	 * the bar. The pressed drawable stays until one of the dialog's dismissal paths restores the
	 * normal one.
	 */
	protected void showSourceDialog(){
		int top=titleLayout.getHeight();
		TopRightSearchDialog dlg=new TopRightSearchDialog(SearchActivity.this,top);
		dlg.setOwnerActivity(SearchActivity.this);
		dlg.show();
		if(dlg.isShowing())
			statButton.setBackgroundResource(R.drawable.search_title_right_123_click);
	}
	@Override
	public void initUI() {
		backButton=(Button)findViewById(R.id.btn_back);
		statButton=(Button)findViewById(R.id.btn_stat);
		titleLayout=(RelativeLayout)findViewById(R.id.rl_title);
		listView=(ListView)findViewById(R.id.lv_list);
		searchButton=(Button)findViewById(R.id.btn_search);
		searchIcon=(ImageView)findViewById(R.id.iv_search_icon);
		searchEdit=(EditText)findViewById(R.id.et_search);
		progressDialog = new DefineProgressDialog(SearchActivity.this);
		adapter=new SearchAdapter(SearchActivity.this);
		adapter.setResults(searchResults);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		statButton.setOnClickListener(this);

		// The footer is added after the adapter is set, so it always sits after the last result
		// row.
		footerView=this.getLayoutInflater().inflate(R.layout.drag_listview_footer, null);
		loadMoreView=footerView.findViewById(R.id.load_more_view);
		loadMoreView.setVisibility(View.INVISIBLE);//默认不显示
		loadMoreText=(TextView)footerView.findViewById(R.id.load_more_tv);
		loadingLayout =(LinearLayout)footerView.findViewById(R.id.loading_layout);
		loadMoreView.setOnClickListener(this);
		listView.addFooterView(footerView);
		// The footer is shown only when the list is non-empty and its last row, counting the
		// footer, is on screen. Example: 21 rows total, first visible row 15, 6 visible gives
		// 15+6=21, so it is shown.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//如果拉到最底部
				if(0!=adapter.getCount()&&(totalItemCount == firstVisibleItem+visibleItemCount )){
					loadMoreView.setVisibility(View.VISIBLE);
				}
				else {
					loadMoreView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btn_back){
			ActivityUtils.hideSoftInput(backButton,backButton,asContext());
			this.finish();
		}
		else if (v.getId()==R.id.btn_stat)
			showSourceDialog();
		else if(v.getId()==R.id.btn_search){
			// The keyword is captured here and nowhere else.
			keyword=searchEdit.getText().toString();


            HashMap<String,String> tem = new HashMap<String,String>();
            tem.put("keyword",keyword);
			MobclickAgent.onEvent(this,"2_0_搜索次数",tem);
			ActivityUtils.hideSoftInput(searchButton,searchButton,asContext());
			// A blank field stops here with a toast; the keyword is URL-encoded only when the
			// request is built.
			if(keyword==null||keyword.equals("")){
				ToastUtils.showToast(asContext(),"请填写搜索内容");
				return;
			}
			// The icon is hidden only once a search actually starts.
			searchIcon.setVisibility(View.GONE);
			startSearch();
		}
		else if(v.getId()==R.id.et_search)
		{
			searchIcon.setVisibility(View.VISIBLE);
		}
		else if(v.getId()==R.id.load_more_view){
			showLoading();
		}
	}


	/**
	 * Opens the post detail screen with the tapped result's tid, fid and subject, and "search" as
	 * the origin.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
								int pos, long id) {
			Intent intent;
			intent = new Intent(SearchActivity.this, PostDetailActivity.class);
			Bundle bundle = new Bundle();
			// The footer row's position equals the number of results. With 20 results it is at
			// position 20, so a tap there returns without opening anything.
			if (pos >= adapter.getResults().size()) return;
			bundle.putInt("tid", adapter.getResults().get(pos).getTid());
            bundle.putInt("fid", adapter.getResults().get(pos).getFid());
			bundle.putString("from_who", "search");
			bundle.putString("subject", adapter.getResults().get(pos).getSubject());
			intent.putExtras(bundle);
			SearchActivity.this.startActivity(intent);
		}
	};


	/**
	 * The next page is loaded with the current keyword and source. A spinner inside the footer is
	 * used instead of the progress dialog.
	 */
	private void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadMoreText.setText("");
		// Raised before the request so the handler takes its append branch.
		page++;
		new Thread(new Runnable(){
			@Override
			public void run(){
				httpClient = HttpClientUtils.get(getApplicationContext());
				JSONObject json = ResponseUtils.toJsonObject(httpClient.executeGet(HttpUrlParas.SERACH,
						ParamsHelper.search(searchSource,keyword, page)));
				searchResults = Parser.parseSearch(json,ForumConfig.APP_SEARCH);
				// Message 4 is posted whatever the response. A missing or failed response parses
				// to an empty list, which leads to the no-more-results dialog.
				sendMessage(4);
			}
		}).start();
	}


	/**
	 * Drop-down list of four search sources, each mapped to searchSource 1 to 4. Every dismissal
	 * path restores statButton's normal drawable, matching the pressed state set by
	 * showSourceDialog.
	 */
	class TopRightSearchDialog extends Dialog implements View.OnClickListener{
		private int top;
		private RelativeLayout opt1Layout;
		private RelativeLayout opt2Layout;
		private RelativeLayout opt3Layout;
		private RelativeLayout opt4Layout;

		public TopRightSearchDialog(Context context,int top) {
			super(context, R.style.Theme_SelectSearchSource2);
			this.top=top;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.search_top_right_dialog);
			initViews();
			RelativeLayout dialogLayout=(RelativeLayout)findViewById(R.id.rl_dialog);
			// Top padding pushes the content below the activity's title bar.
			dialogLayout.setPadding(0, top, 0, 0);
		}
		private void initViews(){
			opt1Layout=(RelativeLayout)findViewById(R.id.rl_1);
			opt2Layout=(RelativeLayout)findViewById(R.id.rl_2);
			opt3Layout=(RelativeLayout)findViewById(R.id.rl_3);
			opt4Layout=(RelativeLayout)findViewById(R.id.rl_4);

			opt1Layout.setOnClickListener(this);
			opt2Layout.setOnClickListener(this);
			opt3Layout.setOnClickListener(this);
			opt4Layout.setOnClickListener(this);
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
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = super.onKeyDown(keyCode, event);
			if (handled) return true;
			// Any printable key not already handled closes the dialog.
			if (event.isPrintingKey()){
				statButton.setBackgroundResource(R.drawable.search_title_right_123_normal);
				cancel();
				return true;
			}
			return false;
		}
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A press that no child option consumes closes the dialog.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				statButton.setBackgroundResource(R.drawable.search_title_right_123_normal);
				cancel();
				return true;
			}
			else
				return false;
		}
		@Override
		public void onBackPressed() {
			statButton.setBackgroundResource(R.drawable.search_title_right_123_normal);
			this.cancel();
		}
		@Override
		public void onClick(View view) {
			statButton.setBackgroundResource(R.drawable.search_title_right_123_normal);
			// The dialog is cancelled before the checks, so it closes even when the search is
			// refused. The new source is kept either way and is used by the next search.
			this.cancel();
			if(view.getId()==R.id.rl_1){
				searchSource=1;
				if(keyword==null||keyword.equals("")){
					ToastUtils.showToast(getContext(),"请填写搜索内容");
					return;
				}
				searchIcon.setVisibility(View.GONE);
				startSearch();
			}
			else if(view.getId()==R.id.rl_2){
				searchSource=2;
				if(keyword==null||keyword.equals("")){
					ToastUtils.showToast(getContext(),"请填写搜索内容");
					return;
				}
				searchIcon.setVisibility(View.GONE);
				startSearch();
			}
			else if(view.getId()==R.id.rl_3){
				searchSource=3;
				if(keyword==null||keyword.equals("")){
					ToastUtils.showToast(getContext(),"请填写搜索内容");
					return;
				}
				searchIcon.setVisibility(View.GONE);
				startSearch();
			}
			else if(view.getId()==R.id.rl_4){
				searchSource=4;
				if(keyword==null||keyword.equals("")){
					ToastUtils.showToast(getContext(),"请填写搜索内容");
					return;
				}
				searchIcon.setVisibility(View.GONE);
				startSearch();
			}

		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		initUI();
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

	/** 搜索结果在回答中的键 */
	static class ForumConfig {
		static final String APP_SEARCH = "data";
	}

	/** 搜索结果列表 */
	static class Parser {
		/**
		 * Never returns null. A null object or a missing key gives an empty list, and entries that
		 * are not objects, or that GsonUtils returns null for, are skipped. Example: [{...}, 5,
		 * {...}] yields 2 items.
		 */
		static ArrayList<PoSearch> parseSearch(JSONObject json, String key) {
			ArrayList<PoSearch> list = new ArrayList<PoSearch>();
			JSONArray array = json == null ? null : json.optJSONArray(key);
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				PoSearch po = item == null ? null : GsonUtils.fromJson(item.toString(), PoSearch.class);
				if (po != null) {
					list.add(po);
				}
			}
			return list;
		}
	}

	/** 没有更多结果的提示 */
	static class KeyPoPaoDlg extends Dialog {
		KeyPoPaoDlg(Activity activity) {
			super(activity);
			TextView text = new TextView(activity);
			text.setPadding(48, 48, 48, 48);
			text.setText("没有更多搜索结果了");
			setContentView(text);
			setCanceledOnTouchOutside(true);
		}
	}
}
