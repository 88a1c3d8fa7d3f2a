/*
 * Hosts the home list: a RefreshListView backed by one HomeListAdapter over a content list and an
 * ad list. loadData fetches data off the main thread, both on start and on pull-to-refresh.
 * HomeDataTask parses a fetched result into mainItems. selectItem turns the chosen entry into the
 * contents and ads shown, then scrolls to the top. Results reach the UI as messages to a
 * ListHomeHandler.
 */
package com.evnotra.forum.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.forum.R;
import com.evnotra.forum.adapters.HomeListAdapter;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.po.PoAd;
import com.evnotra.forum.po.PoHomeContent;
import com.evnotra.forum.po.PoMainHome;
import com.evnotra.forum.utils.ResponseUtils;
import com.evnotra.forum.utils.account.ApiClient;
import com.evnotra.forum.views.RefreshListView;
import com.evnotra.forum.widget.DefineProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class ListHomeFragment extends Fragment implements View.OnClickListener, RefreshListView.RefreshListener {

	ProgressDialog progressDialog;

	private View rootView;

	RefreshListView listView;

	HomeListAdapter adapter;

	private ApiClient dataHelper;
	
	/**
	 * One entry per home section; selectItem's position indexes it.
	 */
	ArrayList<PoMainHome> mainItems = new ArrayList<PoMainHome>();

	ArrayList<PoHomeContent> contents = new ArrayList<PoHomeContent>();

	int selectedIndex = 0;

	private ArrayList<PoAd> ads = new ArrayList<PoAd>();
	
	public Handler handler = new ListHomeHandler(this);
	
	private void initViews(View rootView) {
		listView = (RefreshListView) rootView.findViewById(R.id.listview);
		listView.setOnRefreshListener(this);
		progressDialog = new DefineProgressDialog(getActivity());
		// ads and contents go to the adapter here; selectItem later swaps in new lists through the
		// same setters.
		adapter = new HomeListAdapter(getActivity(), ads, getActivity());
		adapter.setContentList(contents);
		adapter.setAdList(ads);
		listView.setAdapter(adapter);
		listView.resetState();
		postMessage(0);
		listView.setOnItemClickListener(new HomeItemClickListener(this));
	}

	
	public void loadData() {
		// Shows the progress dialog and starts HomeLoadRunnable on a new thread.
		progressDialog.show();
		new Thread(new HomeLoadRunnable(this)).start();
	}

	public void postMessage(int msg) {
		Message message = handler.obtainMessage(msg);
		handler.sendMessage(message);
	}

	
	class HomeDataTask extends AsyncTask<Void, Integer, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the main thread. onPostExecute runs on the main thread, so mainItems is
			// only replaced there.
			return dataHelper.fetch(getActivity(), HttpUrlParas.REQUEST_URL_HOT);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// A null response sends message 7, success replaces mainItems and sends message 28,
			// and a non-zero error code sends nothing.
			if(result!=null){
				
				if(ResponseUtils.getErrorCode(result) == 0){
					mainItems = PoMainHome.getMainList(result);
					postMessage(28);
				}
			}else{
				postMessage(7);
			}
		}
	}
	
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * position must be below mainItems.size(), or ArrayList.get throws. With no items, nothing
	 * changes except that message 0 is still sent.
	 */
	public void selectItem(int position) {
		selectedIndex = position;
		if (mainItems.size() > 0) {
			PoMainHome mainPo;
			// The lists last given to the adapter are emptied before new ones are assigned and
			// passed to it below.
			contents.clear();
			ads.clear();

			mainPo = mainItems.get(selectedIndex);
			ArrayList<PoHomeContent> normalContent = ResponseUtils.parseContents(mainPo.getJo_content());
			JSONArray jo_content_s = mainItems.get(selectedIndex).getJo_content_s();
			ads = ResponseUtils.parseAds(mainItems.get(selectedIndex).getJo_ads());
			
			// A non-empty special content array is merged with the normal contents; otherwise the
			// normal contents are shown alone.
			if(jo_content_s != null && jo_content_s.length() > 0){
				contents = ResponseUtils.mergeContents(jo_content_s, normalContent);
			}else{
				contents = normalContent;
			}
			
			adapter.setAdList(ads);
			adapter.setContentList(contents);
			listView.setSelection(0);	
		}
		postMessage(0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataHelper = ApiClient.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.listview_head, container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
