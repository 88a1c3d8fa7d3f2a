package com.evnotra.forum.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.MyFavAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.MyFavorite;
import com.evnotra.forum.utils.IntentUtil;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

import java.util.ArrayList;

/**
 * Favorites list that loads one page at a time. Pages are numbered from 1: currentPage starts at
 * 0, and each load increments it before the request.
 */
public class MyFavActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	MyFavAdapter adapter;
	ArrayList<MyFavorite> favorites;
	int currentPage = 0;
	boolean loading = false;
	
	/**
	 * Nothing happens while loading is set. This method does not set the flag itself.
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
		ViewUtils.findViewWithListener(this, R.id.btn_back, this);
		
		ListView lv = (ListView) ViewUtils.findView(this, R.id.lv_content);
		favorites = new ArrayList<MyFavorite>();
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
		// getFavorite can return null for a position outside the list, for example a footer row,
		// so the click is then ignored.
		MyFavorite fav = adapter.getFavorite(position);
		if(fav != null){
			IntentUtil.openPostDetail(this,fav.id);
		}
	}
}
