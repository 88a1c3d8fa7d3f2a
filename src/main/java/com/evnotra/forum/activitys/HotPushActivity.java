/*
 * Shows a list of hot-push items loaded in the background when the screen is created, and opens a
 * tapped item either as a forum thread or as a web page. onCreate inflates the layout, and
 * initViews wires the back button, the title, the list and its adapter before it starts the load
 * with the progress dialog showing. onItemClick reads the tapped item from the adapter's item
 * list. For urltype 1 it pulls a thread id out of the URL and opens the post detail screen; for
 * any other value it passes the title and a URL that has a scheme to WebViewActivity. Pause and
 * resume are reported to the analytics agent.
 */
package com.evnotra.forum.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.MActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.HotPushItemBuilder;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.HotPush;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotPushActivity extends MActivity implements AdapterView.OnItemClickListener{

	private Button backButton=null;
	private TextView titleView=null;
	
	private ListView listView=null;
	CommonAdapter<HotPush.HotPushItem> adapter=null;
	ProgressDialog progressDialog=null;
	int position=0;
	int pageSize=5;
	
	private void initViews(){
		progressDialog=new DefineProgressDialog(this);
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setText(R.string.app_name);
		listView=(ListView) findViewById(R.id.hotpush_listview);
		// Rows are drawn by HotPushItemBuilder, and onItemClick indexes into this adapter's item
		// list.
		adapter=new CommonAdapter<HotPush.HotPushItem>(getLayoutInflater(), new HotPushItemBuilder());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Loading is the last step, so it only starts once the adapter exists and is attached to
		// the list.
		loadHotPushList();
	}
	
	//加载数据
	private void loadHotPushList(){
		// The dialog is shown before the task is queued, so it is already up while the request
		// runs.
		progressDialog.show();
		doAsync(new HotPushLoadTask(this, HttpUrlParas.URL_HOTPUSH, false));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotpush);
		// initViews looks views up by id, so it has to run after setContentView; before that,
		// every findViewById would return null.
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The list has no header views, so the click index is also the item's position in the
		// adapter's list.
		HotPush.HotPushItem item=adapter.getItems().get(index);
		// A urltype of 1 marks a forum thread, which opens in the app's post screen; every other
		// value is treated as a web page.
		if (1==item.urltype) {
			// 从链接中取出两个横杠之间的帖子id
			int threadId = 0;
			// The id is taken from the first run of digits enclosed by dashes in the URL. For
			// "thread-1234-1-1.html" the first match is "-1234-", which gives 1234. If nothing
			// matches, 0 is passed on.
			Pattern pattern = Pattern.compile("-(\\d+)-");
			Matcher matcher = pattern.matcher(item.url);
			if (matcher.find()) {
				// Only digits are matched between the dashes, so the captured text is numeric.
				threadId = Integer.valueOf(matcher.group(1));
			}
			IntentHelper.intentPostDetailActivity(this, threadId);
		}else{
			Intent intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("title", item.title);
			intent.putExtra("url",(item.url.contains("http://")||item.url.contains("https://"))?item.url:("http://"+item.url));
			startActivity(intent);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Session timing goes to the analytics agent; this call pairs with the one in onResume
		// below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
