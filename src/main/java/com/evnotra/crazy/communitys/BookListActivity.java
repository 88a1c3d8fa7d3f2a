/*
 * Shows a book list loaded in one request of up to limit items. It reads the list from a cache
 * file when that file is less than a day old, and from the server otherwise. Pull-to-refresh calls
 * loadBooksData, which ends the pull view's refresh state on both paths and hands the JSON to
 * handleBooksResult. Load-more fetches nothing and only ends its spinner, since every book comes
 * in the single request.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.LessonListAdapter;
import com.evnotra.crazy.cache.CacheFileManager;
import com.evnotra.crazy.cache.JsonCache;
import com.evnotra.crazy.entity.Books;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class BookListActivity extends BaseFragmentActivity{

	/**
	 * One cache key, shared by the read through CacheFileManager and the write through JsonCache.
	 */
	private static final String BOOK_LIST_CACHE = "LessonListCache";
	private OvulationPullDownView lvPregLessonList;
	/**
	 * Maximum number of books asked for; no second page is ever requested.
	 */
	private int limit = 100;
	private LessonListAdapter mBookAdapter = null;

	public static void launch(Context context) {
		Intent intent = new Intent(context, BookListActivity.class);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_list);	
		initUI();
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle("书籍列表");
		lvPregLessonList = ViewUtil.findView(this, R.id.lv_preg_lesson_list);
		mBookAdapter = new LessonListAdapter(this, new ArrayList<>());
		lvPregLessonList = ViewUtil.findView(this, R.id.lv_preg_lesson_list);
		ListView lvList = lvPregLessonList.getListView();
		lvList.setDivider(new ColorDrawable(Color.TRANSPARENT));
		lvList.setAdapter(mBookAdapter);
		lvPregLessonList.setAutoLoadAtButtom(true);
		lvPregLessonList.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				loadBooksData(true);
			}

			@Override
			public void onMore() {
				lvPregLessonList.notifyDidMore();
			}
		});
		lvPregLessonList.refreshView();
	}

	private void loadBooksData(final boolean isRefresh) {
		CacheFileManager cacheUtil = CacheFileManager.getInstance();
		File cacheFile = cacheUtil.getFile(BOOK_LIST_CACHE);
		// The window is 1000*60*60*24 = 86,400,000 ms, one day. A missing file has lastModified 0,
		// so the difference is huge and the network path is taken. A fresh but empty file also
		// falls through to the network.
		if (System.currentTimeMillis() - cacheFile.lastModified() < 1000 * 60 * 60 * 24) {
			String json = cacheUtil.getJson(BOOK_LIST_CACHE);
			if (!TextUtils.isEmpty(json)) {
				LogUtil.log("test", "use cache");
				// The request callback is skipped on this path, so the pull view's state has to be
				// finished here.
				if (isRefresh) {
					lvPregLessonList.refreshComplete();
				} else {
					lvPregLessonList.notifyDidMore();
				}
				handleBooksResult(json);
				return;
			}
		}
		new RequestTask(null).execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<>();
				params.put("limit", String.valueOf(limit));
				params.put("uid",String.valueOf(spfUtil.getUid()));
				return HttpClient.getInstance(getContext()).doGet(ApiUrls.BOOK_LIST,params);
			}
			@Override
			public void onSuccess(String content) {
				// The raw response is saved under BOOK_LIST_CACHE before it is parsed.
				JsonCache.getInstance().saveJson(BOOK_LIST_CACHE, content);
				handleBooksResult(content);
			}

			@Override
			public void onFinally() {
				super.onFinally();
				if (isRefresh) {
					lvPregLessonList.refreshComplete();
				} else {
					lvPregLessonList.notifyDidMore();
				}

			}
		});
	}

	private void handleBooksResult(String result) {
		// An empty parsed list shows a Toast instead of touching the adapter, leaving earlier rows
		// in place.
		if (Books.fromJson(result).size() > 0) {
			mBookAdapter.addData(Books.fromJson(result), true);
			mBookAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getContext(), "没有数据...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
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
