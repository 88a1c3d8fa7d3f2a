/*
 * Shows a paged list of favorites fetched from ApiUrls.FAVORITE_URL inside a pull-down list. A
 * pull to refresh reloads page 1, and reaching the bottom appends the next page. initUI wires up
 * the list, the adapter, the empty view and the pull listeners. loadMyFavorite is the single path
 * that fetches pages, and it keeps pageIndex and isLoadAll as shared paging state. The edit button
 * toggles delete buttons in the adapter; a delete press goes through a confirmation dialog to
 * submitDelRequest, which posts the removal and drops the item from the same dataList the adapter
 * shows.
 */
package com.evnotra.crazy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.MyFavoriteAdapter;
import com.evnotra.crazy.adapter.OnButtonClickListener;
import com.evnotra.crazy.entity.MyFavorite;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.IntentUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.widget.DefineProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的主题-收藏
 *
 */
public class MyFavoriteActivity extends BaseFragmentActivity implements
		OnButtonClickListener<MyFavorite> {
	private TextView tvEdit;
	private boolean isEditMode = false;
	private OvulationPullDownView ovulationPullDownView;
	private ListView lvContent;
	private List<MyFavorite> dataList;
	private MyFavoriteAdapter favoriteAdapter;
	/**
	 * Next page number to request on a load-more; a successful refresh resets it to 1, and every
	 * successful page advances it by one.
	 */
	private int pageIndex = 1;
	/**
	 * Serves both as the limit sent to the server and as the full-page test: a page with any other
	 * item count marks the list as fully loaded.
	 */
	private int pageSize = 10;
	/**
	 * Set once a page comes back with a count other than pageSize; while it is true, load-more
	 * calls end without a request until a refresh clears it.
	 */
	private boolean isLoadAll = false;
	/**
	 * Kept so that onDestroy can dismiss a progress dialog still showing from a delete request.
	 */
	private DefineProgressDialog delDialog;
	private RelativeLayout rlNoNetwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_myfavorite);
		initUI();

		// initUI must run first, since it assigns ovulationPullDownView and installs its pull-down
		// listener.
		ovulationPullDownView.refreshView();
	}

	@Override
	public void initUI() {
		ViewUtil.findView(this, R.id.ibBack, this);
		ViewUtil.findView(this, R.id.btnBBS, this);
		tvEdit = (TextView) ViewUtil.findView(this, R.id.tvEdit, this);
		setTopBar();

		rlNoNetwork = (RelativeLayout) findViewById(R.id.ll_no_network);
		rlNoNetwork.setOnClickListener(this);

		ovulationPullDownView = (OvulationPullDownView) findViewById(R.id.lvContent);
		lvContent = ovulationPullDownView.getListView();
		lvContent.setDivider(new ColorDrawable(Color.TRANSPARENT));
		lvContent.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dataList = new ArrayList<MyFavorite>();
		favoriteAdapter = new MyFavoriteAdapter(this, dataList);
		favoriteAdapter.setButtonClickListener(this);

		// The empty view starts hidden and is added to fl_content rather than to the list;
		// setEmptyView below lets the ListView show it whenever dataList is empty.
		RelativeLayout rl_emptyView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.l_item_upgradepaper_empty,lvContent,
				false);
		rl_emptyView.setVisibility(View.GONE);
		ViewGroup container = (ViewGroup) ViewUtil.findView(this, R.id.fl_content);
		container.addView(rl_emptyView);
		lvContent.setEmptyView(rl_emptyView);

		Button button = (Button) rl_emptyView.findViewById(R.id.btnBBS);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyFavoriteActivity.this, MainActivity.class);
				intent.putExtra("Tab", MainActivity.TAB_BBS);
				startActivity(intent);
			}
		});

		lvContent.setAdapter(favoriteAdapter);
		lvContent.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is shifted down by one before indexing the adapter, so
				// position 1 opens the first favorite.
				MyFavorite item = favoriteAdapter.getItem(position - 1);
				if (item != null)
					IntentUtil.openPostDetail(MyFavoriteActivity.this, item.id);
			}
		});
		ovulationPullDownView.setAutoLoadAtButtom(true);
		// A refresh always asks for page 1 and replaces the rows on success, while onMore appends
		// page pageIndex.
		ovulationPullDownView
				.setOnPullDownListener(new OvulationPullDownView.OnPullDownListener() {
					@Override
					public void onRefresh() {
						loadMyFavorite(true);
					}

					@Override
					public void onMore() {
						loadMyFavorite(false);
					}
				});
	}

	/**
	 * Switches between the list and the no-network panel; bringToFront keeps the panel above the
	 * list and the empty view when it is shown.
	 */
	private void refreshUI(boolean show) {
		lvContent.setVisibility(show ? View.VISIBLE : View.GONE);
		rlNoNetwork.setVisibility(show ? View.GONE : View.VISIBLE);
		rlNoNetwork.bringToFront();
	}

	/**
	 * isClearAll true means a refresh: it clears isLoadAll so paging can restart. The old rows are
	 * dropped only once the new page arrives, so a failed refresh keeps them.
	 */
	private void loadMyFavorite(final boolean isClearAll) {
		if (isClearAll) {
			isLoadAll = false;
		}
		if (isLoadAll) {
			// Nothing is left to fetch, so only the footer's load-more state is ended.
			ovulationPullDownView.notifyDidMore();
		} else {
			new RequestTask(null).execute(this, new RequestCallback() {
				@Override
				public String requestHttp() {
					String url = ApiUrls.FAVORITE_URL + "idtype=tid&limit="
							+ pageSize + "&page=" + (isClearAll ? 1 : pageIndex);
					return HttpClient.getInstance(getApplicationContext())
							.doGet(url, null);
				}

				@Override
				public void onSuccess(String result) {
					String data = JsonUtils.getData(result);
					Gson gson = new Gson();
					Type listType = new TypeToken<List<MyFavorite>>() {
					}.getType();
					List<MyFavorite> netList = gson.fromJson(data, listType);

					// Example with pageSize 10: a refresh returning 10 rows leaves pageIndex at 2.
					// The next load-more requests page 2, and if that returns 4 rows, isLoadAll
					// becomes true with pageIndex at 3.
					if (isClearAll) {
						dataList.clear();
						pageIndex = 1;
					}
					dataList.addAll(netList);
					favoriteAdapter.notifyDataSetChanged();
					pageIndex++;
					if (netList.size() != pageSize) {
						isLoadAll = true;
					}
					// The edit button is visible only while there is at least one favorite.
					tvEdit.setVisibility(ListUtils.isNotEmpty(dataList) ? View.VISIBLE: View.INVISIBLE);

					refreshUI(true);
				}

				@Override
				public boolean onError(int errorCode, String apiMessage) {
					// Only error code -9998 swaps in the no-network panel; other errors leave the
					// list as it is.
					if (errorCode == -9998) {
						refreshUI(false);
					}
					return super.onError(errorCode, apiMessage);
				}

				@Override
				public void onFinally() {
					super.onFinally();
					// Ends whichever indicator started this request, on success and on error
					// alike.
					if (isClearAll) {
						ovulationPullDownView.refreshComplete();
					} else {
						ovulationPullDownView.notifyDidMore();
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibBack:
				finish();
				break;
			case R.id.tvEdit:
				setViewsByMode();
				break;
			case R.id.ll_no_network:
				// Retry passes isClearAll false, so it requests page pageIndex and appends to the
				// current rows.
				loadMyFavorite(false);
				break;
		}
	}

	/**
	 * 根据编辑模式的标识改变对应UI
	 * */
	private void setViewsByMode() {
		isEditMode = !isEditMode;
		tvEdit.setText(isEditMode ? "完成" : "编辑");
		// The adapter uses this flag to decide whether rows show their delete button.
		favoriteAdapter.setShowDelBtn(isEditMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on each resume with the same rule onSuccess applies after a load.
		tvEdit.setVisibility(ListUtils.isNotEmpty(dataList) ? View.VISIBLE: View.INVISIBLE);
		MobclickAgent.onResume(this);
		BzAgent.onPageView(this, "我的");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so that a delete still in progress does not leave its
		// dialog attached to a finished activity.
		DialogUtils.dismissDialog((Dialog) delDialog);
		super.onDestroy();
	}

	@Override
	public void onButtonClick(final MyFavorite item) {
		// item is captured final so the dialog callback acts on the row whose button was pressed;
		// the fragment is shown under the tag favorite.
		CommonDialogFragment dialogFragment = new CommonDialogFragment();
		dialogFragment.setTitle("删除收藏").setMessage("确定要删除收藏吗?")
				.setOnDialogButtonClickListener(
						new CommonDialogFragment.onDialogButtonClickListener() {
							@Override
							public void onButtonClick(
									CommonDialogFragment dialogFragment,
									boolean isPositive) {
								if (!isPositive && item != null) {
									submitDelRequest(item);
								}
							}
						});
		ListUtils.showDialogFragment(this, dialogFragment, "favorite");
	}

	private void submitDelRequest(final MyFavorite favorite) {
		// Stored in delDialog and handed to RequestTask, so the task and onDestroy work with the
		// same dialog.
		delDialog = DialogUtils.showProgressDialog(MyFavoriteActivity.this, "提交中... ...");
		new RequestTask(delDialog).execute(this, new RequestCallback() {
			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<String, String>(2);
				params.put("idtype", "tid");
				// The favorite is identified by its id field with idtype tid, the same idtype used
				// when listing.
				params.put("id", favorite.id + "");
				LogUtil.log("test", "id:" + favorite.favid);
				return HttpClient.getInstance(getApplicationContext()).doPost(ApiUrls.FAVORITE_URL, params);
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Removes the row by object from the list the adapter shows; the paging counters
				// are left unchanged.
				dataList.remove(favorite);
				favoriteAdapter.notifyDataSetChanged();
			}
		});
	}

}
