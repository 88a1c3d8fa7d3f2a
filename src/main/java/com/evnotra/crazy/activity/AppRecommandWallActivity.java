/*
 * Shows a server-provided list of recommended apps and opens a tapped entry's download link.
 * onCreate sets up the list, progress dialog and click handling in initUI, then calls refreshList.
 * refreshList fetches the list on a worker thread and hands the result back through a Handler. The
 * Handler appends the entries to appList, the list the adapter reads, and closes the dialog. Taps
 * on the first ten rows are also reported as analytics events through onTouchUmeng.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.AppRecommandWallListAdapter;
import com.evnotra.crazy.entity.AppEntity;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.Constant;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 应用推荐墙
 */
public class AppRecommandWallActivity extends BaseFragmentActivity{

	private DefineProgressDialog pd = null;
	private ListView mListView;
	private AppRecommandWallListAdapter mAdapter;
	/**
	 * Shared by the adapter and the click listener, so a row position maps directly to an entity
	 * in this list.
	 */
	private ArrayList<AppEntity> appList = new ArrayList<AppEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_lesson_list);
		
		setTopBarTitle(getString(R.string.menu_app));
		setTopBar();
		
		initUI();
		
		refreshList();
		
	}
	
	@Override
	public void initUI(){
		
		mListView = (ListView) findViewById(R.id.mListView);
		// Must exist before refreshList runs, since refreshList shows it at once.
		pd = DialogUtils.createProgressDialog(this, null);
		mAdapter = new AppRecommandWallListAdapter(this, appList);

        View footer = LayoutInflater.from(application).inflate(R.layout.items_app_recommend,mListView,false);
        // Passing false makes the footer unselectable, so taps on it never reach onItemClick and
        // every position the listener receives indexes appList.
        mListView.addFooterView(footer,null,false);
		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				AppEntity entity = appList.get(position);
				if(entity!=null){
					String downloadUrl = entity.getDownload();
					String title = entity.getName();
					// Positions are zero-based, but the analytics slot is one-based. Position 0
					// becomes "第1位置", and only positions 0 through 9 are reported.
					int showPostion = position + 1;
					if(showPostion<11){
						String event = "第" + showPostion +"位置";
						onTouchUmeng(event, title);
					}
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(downloadUrl);
					intent.setData(uri);
					// Wrapping the view intent in a chooser lets the user pick which installed app
					// handles the download link.
					Intent isMarket = Intent.createChooser(intent, null);
					startActivity(isMarket);
				}

			}
		});
		
		
	}
	
	// 访问服务器获取应用列表
	private void refreshList() {

		if (pd != null) {
			pd.show();
		}
		// The Handler is built on the thread running onCreate, the UI thread, so handleMessage can
		// update the adapter and dialog while the network call runs on the background thread
		// below.
		final Handler handler = new Handler() {

			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				int what = msg.what;

				// Message codes are 0 for a non-empty list in obj, 18 for a parsed but empty list,
				// and Constant.FAILURE for an empty response.
				if (what == 0) {
					ArrayList<AppEntity> list = (ArrayList<AppEntity>) msg.obj;
					if (list != null) {
						appList.addAll(list);
						mAdapter.notifyDataSetChanged();
					}

				} else if (what == 18) {
					showToast("没有数据...");
				} else if (what == Constant.FAILURE) {
					showToast("列表加载失败...");
				}

				// Runs after every message code, so the dialog closes on success, on an empty list
				// and on failure alike.
				if (pd != null && pd.isShowing())
					pd.dismiss();
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				final HttpClient client = HttpClient.getInstance(getContext());
				int type = 2; //app的type都是2
				int page = 1;
				// A single request for page 1 with a limit of 99 loads the whole list; no further
				// pages are requested.
				int limit = 99;
				StringBuilder url = new StringBuilder();
				url.append(ApiUrls.APP_LIST);
				url.append("type=" + type + "&page=" + page + "&limit=" + limit);
				String result = client.doGet(url.toString(), null);
				if(!TextUtils.isEmpty(result)){
					ArrayList<AppEntity> list = AppEntity.fromJson(result);
					
					if (list.isEmpty()) {
						handler.sendEmptyMessage(18);
					}else{
						Message msg = handler.obtainMessage(0, list);
						handler.sendMessage(msg);
					}
					
				} else {
					handler.sendEmptyMessage(Constant.FAILURE);
				}
				
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	//友盟的点击事件统计
    public void onTouchUmeng(String key,String value){
        // Each event carries one pair, the slot label as key and the app name as value, under the
        // "应用推荐" event id.
        Map<String,String> map = new ArrayMap<>(1);
        map.put(key,value);
        MobclickAgent.onEvent(getContext(),"应用推荐",map);
    }


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
