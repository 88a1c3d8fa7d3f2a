/*
 * Lists the user's favorites with author, title, date, reply count and forum name, each with a
 * cancel link. Tapping cancel starts CancelFavoriteTask through AsyncTaskUtils. The task posts
 * favid with __method=DELETE to the COLLECT URL. On error code 0 it removes the entry and redraws;
 * otherwise it shows the server's message, or a fixed failure text when the result is null.
 */
package com.evnotra.forum.adapters;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.NameValuePair;
import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.http.HttpClientUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.MyFavorite;
import com.evnotra.forum.utils.asynctask.AsyncTaskUtils;

import java.util.ArrayList;

/**
 * 我的收藏
 * 
 *
 */

public class MyFavAdapter extends BaseAdapter {

	Context context;
	ArrayList<MyFavorite> favorites;

	public MyFavAdapter(Context context, ArrayList<MyFavorite> favorites) {
		super();
		this.context = context;
		this.favorites = favorites;
	}

	/**
	 * Returns null when there is no list. An index out of range throws from ArrayList.
	 */
	public MyFavorite getFavorite(int index) {
		return favorites != null ? favorites.get(index) : null;
	}
	
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyFavViewHolder view = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.l_myfav_list_item, parent, false);

			view = new MyFavViewHolder();
			view.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			view.titleText = (TextView) convertView.findViewById(R.id.tv_fav_title);
			view.fnameText = (TextView) convertView.findViewById(R.id.tv_fname);
			view.datetimeText = (TextView) convertView.findViewById(R.id.tv_fav_datetime);
			view.repliesText = (TextView) convertView.findViewById(R.id.tv_fav_replys);
			view.cancelFavText = (TextView) convertView.findViewById(R.id.tv_cancel_fav);
			convertView.setTag(view);
		} else {
			view = (MyFavViewHolder) convertView.getTag();
		}

		// getCount is 0 for a null list, so this line only runs when a list exists.
		MyFavorite f = favorites.get(position);

		view.nameText.setText(f.author);
		view.titleText.setText(f.title);
		view.datetimeText.setText(f.dateline);

		// Concatenating with "" makes the count a String, so the CharSequence form of setText is
		// used and not the resource-id form.
		view.repliesText.setText("" + f.replies);
		view.fnameText.setText(f.fname.name);

		// New listeners are made on every bind, so each one holds the favorite now shown in this
		// row.
		view.fnameText.setOnClickListener(new ForumNameClickListener(this, f));
		view.cancelFavText.setOnClickListener(new CancelFavoriteClickListener(this,f));
		return convertView;
	}

	protected void cancelFavorite(MyFavorite myFavorite) {
		// Cancelling runs off the UI thread through AsyncTaskUtils; the row stays in the list until
		// the task's own code changes it.
		AsyncTaskUtils.doAsync(new CancelFavoriteTask(this, HttpUrlParas.COLLECT, myFavorite));
	}

	@Override
	public int getCount() {
		return favorites != null ? favorites.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getFavorite(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class MyFavViewHolder {
		TextView datetimeText;
		TextView fnameText;
		TextView titleText;
		TextView repliesText;
		TextView nameText;
		TextView cancelFavText;
	}

	/** 取消收藏 */
	static class CancelFavoriteClickListener implements View.OnClickListener {
		private final MyFavAdapter adapter;
		private final MyFavorite favorite;

		CancelFavoriteClickListener(MyFavAdapter adapter, MyFavorite favorite) {
			this.adapter = adapter;
			this.favorite = favorite;
		}

		@Override
		public void onClick(View v) {
			adapter.cancelFavorite(favorite);
		}
	}

	/** 取消收藏的请求（__method=DELETE）；成功后从列表中去掉这一项 */
	static class CancelFavoriteTask extends AsyncTaskCallable<String> {
		private final MyFavAdapter adapter;
		private final String url;
		private final MyFavorite favorite;

		CancelFavoriteTask(MyFavAdapter adapter, String url, MyFavorite favorite) {
			this.adapter = adapter;
			this.url = url;
			this.favorite = favorite;
		}

		@Override
		public String onAsync() throws Exception {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The request goes out as a POST; the __method parameter asks the server to treat it
			// as a DELETE for this favid.
			params.add(new BasicNameValuePair("__method", "DELETE"));
			params.add(new BasicNameValuePair("favid", String.valueOf(favorite.favid)));
			return HttpClientUtils.get(adapter.context).doPost(url, params);
		}

		@Override
		public void onPost(String result) {
			// Error code 0 means success. The entry is removed with remove(Object), which compares
			// by equals, and the list is redrawn.
			if (ResponseUtils.getErrorCode(result) == 0) {
				adapter.favorites.remove(favorite);
				adapter.notifyDataSetChanged();
				ToastUtils.showToast(adapter.context, "已取消收藏");
			} else {
				// A null result, as when the request yields nothing, shows the fixed failure text
				// instead of a parsed message.
				ToastUtils.showToast(adapter.context, result == null ? "取消收藏失败" : ResponseUtils.getErrorMessage(result));
			}
		}
	}
}
