/*
 * Shows a paged list of the user's favorites. loadNextPage increases currentPage and fetches
 * URL_MY_FAV with "page=" added, and each page's items are appended to the list the adapter wraps.
 * Scrolling to the end asks for the next page, and tapping an item opens that post's detail. The
 * loading flag, set in onPre and cleared in onPost, stops a second page request while one is
 * running.
 */
package com.evnotra.forum.activitys;

import com.google.gson.reflect.TypeToken;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpClientUtils;
import com.evnotra.crazy.entity.BaseFiledList;
import android.widget.AbsListView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.MyFavAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.MyFavorite;
import com.evnotra.forum.utils.IntentHelper;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

import java.util.ArrayList;

public class MyFavActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	MyFavAdapter adapter;
	ArrayList<MyFavorite> favorites;
	int currentPage = 0;
	boolean loading = false;
	
	/**
	 * The first call from onCreate moves currentPage from 0 to 1 and asks for page=1. A failed
	 * page is stepped back in onPost, so the next scroll asks for the same number again.
	 */
	protected void loadNextPage() {
		if(!loading){
			currentPage++;
			AsyncTaskUtils.doAsync(new FavPageCallback(this,
					HttpUrlParas.URL_MY_FAV));
		}
	}

	@Override
	public void initUI() {
		TextView titleBar = (TextView) ViewUtils.findView(this, R.id.tv_title);
		titleBar.setText("我的收藏");
		ViewUtils.findViewAndClick(this, R.id.btn_back, this);
		
		ListView lv = (ListView) ViewUtils.findView(this, R.id.lv_content);
		favorites = new ArrayList<MyFavorite>();
		// The adapter wraps this same list object, so addAll followed by notifyDataSetChanged
		// updates the display.
		adapter = new MyFavAdapter(this, favorites);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		lv.setOnScrollListener(new FavScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_myfav);
		initUI();
		loadNextPage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyFavorite fav = adapter.getFavorite(position);
		if(fav != null){
			IntentHelper.intentPostDetailActivity(this,fav.id);
		}
	}

	/** 取下一页（page 从 1 起），加到列表末尾 */
	static class FavPageCallback extends AsyncTaskCallable<String> {
		private final MyFavActivity activity;
		private final String url;

		FavPageCallback(MyFavActivity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public void onPre() {
			activity.loading = true;
		}

		@Override
		public String onAsync() throws Exception {
			return HttpClientUtils.get(activity).doGet(url + "page=" + activity.currentPage);
		}

		@Override
		public void onPost(String result) {
			activity.loading = false;
			if (ResponseUtils.getErrorCode(result) != 0) {
				// A null result shows the network message, and any other failure shows the
				// server's error message.
				activity.showToast(result == null ? "加载失败，请检查网络" : ResponseUtils.getErrorMessage(result));
				activity.currentPage--;
				return;
			}
			BaseFiledList<MyFavorite> page = GsonUtils.fromType(result, new TypeToken<BaseFiledList<MyFavorite>>() {
			}.getType());
			// An empty or null page adds nothing, but currentPage stays advanced, so the next
			// scroll asks for the following number.
			if (page != null && page.data != null) {
				activity.favorites.addAll(page.data);
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	/** 滑到底时取下一页 */
	static class FavScrollListener implements AbsListView.OnScrollListener {
		private final MyFavActivity activity;

		FavScrollListener(MyFavActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fires when scrolling stops with the last row visible. For example, with 20 rows and
			// last visible position 19, 19 >= 19 loads the next page.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
				activity.loadNextPage();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}
}
