/*
 * Lists recommended apps fetched from the server and opens an app's url with an ACTION_VIEW intent
 * when it is tapped. onCreate sets context, builds the UI and then starts AppLoadTask on a plain
 * thread. The task parses the response and posts the list, or null on a non-zero error code, to
 * AppLoadHandler on the main thread. The handler stores the list in entities, gives it to the
 * adapter and only then attaches the adapter to the ListView. Each tap is sent to analytics with
 * the app name before the link is opened.
 */
package com.evnotra.forum.activitys;

import com.google.gson.reflect.TypeToken;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.crazy.entity.BaseFiledList;
import android.widget.AdapterView;
import android.os.Message;
import android.os.Handler;
import android.net.Uri;
import android.content.Intent;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.AppEntity;
import com.evnotra.forum.utils.account.AuthCodeLoader;
import com.evnotra.forum.views.ImageViewRounded;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class AppRecommend extends BaseActivity {

	Context context;

	private final String TAG = "AppRecommend";

	/**
	 * The handler replaces this list wholesale. The click listener indexes it by row position, so
	 * it has to be the same list the adapter shows.
	 */
	ArrayList<AppEntity> entities = new ArrayList<AppEntity>();
	ListView listView;
	AppAdapter adapter;
	private Button backButton;

	ProgressDialog progressDialog = null;

	/**
	 * progressDialog is created in initUI, so this must run after it, as onCreate does. The
	 * handler is built here on the calling main thread, so its messages are handled there.
	 */
	private void loadApps() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		final AppLoadHandler handler = new AppLoadHandler(this);
		new Thread(new AppLoadTask(this, handler)).start();
	}

	/**
	 * Sends one analytics event under a fixed event id with a single action-to-label map, for
	 * example {"click": app name}.
	 */
	public void reportEvent(String action, String label) {
		HashMap<String, String> eve = new HashMap<String, String>();
		eve.put(action, label);
		MobclickAgent.onEvent(context, "\u5e94\u7528\u63a8\u8350", eve);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initUI() {
		listView = (ListView) findViewById(R.id.mListView);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new AppRecommendBackListener(this));
		// Uses context, which onCreate assigns before calling initUI.
		progressDialog = new DefineProgressDialog(context);
		adapter = new AppAdapter(this);
		// The adapter is built here but attached to the list only when data arrives, in
		// AppLoadHandler.
		listView.setOnItemClickListener(new AppItemClickListener(this));
	}

	class AppAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private AuthCodeLoader imageLoader;
		private ArrayList<AppEntity> entities = new ArrayList<AppEntity>();

		public AppAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			imageLoader = new AuthCodeLoader();
		}

		/**
		 * Concatenating with "" turns a missing name or description into the text "null" instead
		 * of throwing.
		 */
		private void bindView(ViewHolder holder, AppEntity entity) {
			if (entity != null) {
				holder.name.setText("" + entity.getName());
				holder.describe.setText("" + entity.getDescribe());
				String url = entity.getIcon();
				holder.icon.setTag(url);
				imageLoader.displayImage(holder.icon, url, 0);
			}
		}

		public void setEntities(ArrayList<AppEntity> entities) {
			this.entities = entities;
		}

		@Override
		public int getCount() {
			// getItem and getItemId return placeholders. The click listener reads entities
			// directly instead.
			return entities.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A row is inflated only when convertView is null. Otherwise the holder stored in the
		 * view's tag is reused, so findViewById runs once per row view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppEntity entity = entities.get(position);

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.forum_items_app_recommend_list, null);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.describe = (TextView) convertView.findViewById(R.id.tv_describe);
				holder.icon = (ImageViewRounded) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bindView(holder, entity);

			return convertView;
		}

	}

	class ViewHolder {
		TextView name;
		TextView describe;
		ImageViewRounded icon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_app_recommend_list);
		context = this;
		initUI();
		loadApps();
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

	/** 推荐应用已取到（obj 为列表，null 为失败） */
	static class AppLoadHandler extends Handler {
		private final AppRecommend activity;

		AppLoadHandler(AppRecommend activity) {
			this.activity = activity;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Dismissing first closes the dialog on both success and failure.
			activity.progressDialog.dismiss();
			// A null obj means the server returned a non-zero error code. An empty list means
			// success with no data.
			if (msg.obj == null) {
				activity.showToast(R.string.send_error);
				return;
			}
			activity.entities = (ArrayList<AppEntity>) msg.obj;
			activity.adapter.setEntities(activity.entities);
			activity.listView.setAdapter(activity.adapter);
		}
	}

	/** 在后台取推荐应用（ad_app.json） */
	static class AppLoadTask implements Runnable {
		private final AppRecommend activity;
		private final Handler handler;

		AppLoadTask(AppRecommend activity, Handler handler) {
			this.activity = activity;
			this.handler = handler;
		}

		@Override
		public void run() {
			String result = HttpClientUtils.get(activity).doGet(HttpUrlParas.APP_RECOMMEND);
			ArrayList<AppEntity> list = null;
			// Only error code 0 is parsed. Any other code leaves list null, which the handler
			// shows as a toast. A null page or null data becomes an empty list, and page.data is
			// copied into a new ArrayList because the adapter takes an ArrayList.
			if (ResponseUtils.getErrorCode(result) == 0) {
				BaseFiledList<AppEntity> page = GsonUtils.fromType(result, new TypeToken<BaseFiledList<AppEntity>>() {
				}.getType());
				list = page == null || page.data == null ? new ArrayList<AppEntity>() : new ArrayList<AppEntity>(page.data);
			}
			// what is 0 and is not read by the handler; only obj carries the outcome.
			handler.obtainMessage(0, list).sendToTarget();
		}
	}

	/** 返回 */
	static class AppRecommendBackListener implements View.OnClickListener {
		private final AppRecommend activity;

		AppRecommendBackListener(AppRecommend activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** 点击应用：打开它的下载地址 */
	static class AppItemClickListener implements AdapterView.OnItemClickListener {
		private final AppRecommend activity;

		AppItemClickListener(AppRecommend activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes entities directly, which matches the rows because the adapter holds
			// that same list.
			AppEntity entity = activity.entities.get(position);
			activity.reportEvent("click", entity.getName());
			// A tap on an app with a missing or empty url is still reported to analytics but opens
			// nothing.
			if (entity.getUrl() != null && entity.getUrl().length() > 0) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUrl())));
			}
		}
	}
}
