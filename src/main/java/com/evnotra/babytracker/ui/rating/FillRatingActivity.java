/*
 * Lets the user report app-store ratings for the current app version, one row per store, and
 * submit them for a reward. Each row has a store spinner and a text field for the username. Rows
 * share the selectedStore map, keyed by each row's index, so a store chosen in one row is hidden
 * from the other spinners. The store choices are the configured store list minus stores already
 * rated for this version, read from a locally cached rating response. On submit, rows are checked,
 * turned into a JSON array of store/username objects and posted; success opens
 * CheckRatingDataActivity.
 */
package com.evnotra.babytracker.ui.rating;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.BaseFiled;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.RatingInfo;
import com.evnotra.babytracker.entity.RatingInfoEntity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.NetworkUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FillRatingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Placeholder entry kept at position 0 of every spinner list; choosing it counts as no
	 * selection.
	 */
	private static final String STORE_TO_CHOOSE = "请选择";
	/**
	 * Placeholder plus every store still open for rating; its size minus one is the most rows the
	 * screen allows.
	 */
	private ArrayList<String> allAvailableStoreList;
	/**
	 * Row index to chosen store; rows with no real choice have no entry, so size() is the number
	 * of rows with a store picked.
	 */
	private SparseArray<String> selectedStore = new SparseArray<String>();
	/**
	 * Field names paired with each row's two values by JSONArray.toJSONObject, in the order store
	 * then username.
	 */
	private JSONArray key;
	private ArrayList<ItemHolder> holderList;
	
	private class ItemHolder {
		EditText edtContent;
		Spinner spinner;
		View view;
		int index;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key = new JSONArray();
		key.put("store");
		key.put("username");
		allAvailableStoreList = getAllAvailableStoreList();
		holderList = new ArrayList<ItemHolder>();
		initUI();
	}
	
	private ArrayList<String> getAllAvailableStoreList(){
		ArrayList<String> list = new ArrayList<String>();
		list.add(STORE_TO_CHOOSE);
		ConfigEntity entity = PreferenceStore.getConfigEntity();
		if(entity!=null && entity.a_store!=null){
			list.addAll(entity.a_store);
		}
		// removeAll drops every occurrence, so a store already rated for this version disappears
		// from the list entirely.
		list.removeAll(getCommitedStoreList());
		return list;
	}
	
	private ArrayList<String> getCommitedStoreList(){
		ArrayList<String> list = new ArrayList<String>();
		String ratingDataJson = PreferenceStore.getEvaluateRatingJson();
		
		if (!TextUtils.isEmpty(ratingDataJson)) {
			Type type = new TypeToken<BaseFiled<RatingInfoEntity>>(){}.getType();
			BaseFiled<RatingInfoEntity> baseFiled = new Gson().fromJson(ratingDataJson, type);
			if (baseFiled != null && baseFiled.data != null && CommonUtils.isNotEmpty(baseFiled.data.evaluate)) {
				List<RatingInfo> ratingInfoList = baseFiled.data.evaluate;
				String myAppVersion = NetworkUtil.getVersionName(this);
				for (RatingInfo info : ratingInfoList) {
					// Only ratings for the exact running version name count; a store rated only
					// under other versions stays open.
					if(info.app_versions.equals(myAppVersion))
						list.add(info.store);
				}		
			}
		}
		return list;
	}

	@Override
	protected int getLayoutResouce() {
		return R.layout.babytracker_a_rating_filldata;
	}

	public void initUI() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("好评赢好礼");
		
		final ScrollView scrollView = (ScrollView) findViewById(R.id.list_ratingdata);
		final LinearLayout container = (LinearLayout)findViewById(R.id.ll_container);

		findViewById(R.id.btn_submit_rating).setOnClickListener(this);
		findViewById(R.id.txtv_ratinglist_bottom).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The list holds the placeholder too, so with three stores its size is four, and
				// three rows means every store already has a row.
				if (allAvailableStoreList.size() == holderList.size() + 1) {
					ToastUtils.showToast("所有的应用商店都已经评论了!");
				} else if(!holderList.get(holderList.size() -1 ).edtContent.getText().toString().trim().equals("")) {
					FillRatingActivity.this.addItem(container);
					// Posting the scroll lets the new row be laid out first, so fullScroll reaches
					// the real bottom.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(View.FOCUS_DOWN);
						}
					});
				} else {
					showAlertDialog("请填写完整后再继续添加！");
				}
			}
		});
		
		addItem(container);

	}
	
	private void addItem(LinearLayout container) {
		// New rows go just before the container's last child, which therefore stays at the bottom;
		// the index grows by one per added row and doubles as the row's key in selectedStore.
		int index = container.getChildCount() - 1;
		ItemHolder holder = getItemHolder(container, index);
		container.addView(holder.view, index);
		holderList.add(holder);
	}

	// 每一项使用各自的Adapter
	private ItemHolder getItemHolder(ViewGroup root, int index){
		final ItemHolder holder = new ItemHolder();
		holder.index = index;
		holder.view = getLayoutInflater().inflate(R.layout.item_rating_listitem, root, false);
		holder.spinner = (Spinner) holder.view.findViewById(R.id.spn_datacontent);
		holder.edtContent = (EditText) holder.view.findViewById(R.id.edt_datacontent);
		
		ArrayList<String> spinnerDataList = new ArrayList<String>();
		spinnerDataList.addAll(allAvailableStoreList);
		final StoreSpinnerAdapter spinnerAdapter = new StoreSpinnerAdapter(this, spinnerDataList); 
		holder.spinner.setAdapter(spinnerAdapter);
		holder.spinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The list is rebuilt on each touch-down before the dropdown opens. Example:
				// stores A, B, C, row 0 holds A and this row holds B; removing all chosen stores
				// leaves the placeholder and C, then B is put back at position 1, giving
				// placeholder, B, C with B selected.
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					String preSelectedStore= selectedStore.get(holder.index);				
					ArrayList<String> list = new ArrayList<String>();
					list.addAll(allAvailableStoreList);
					int selectedCount = selectedStore.size();
					for (int i = 0; i < selectedCount; i++) {
						list.remove(selectedStore.valueAt(i));
					}
	
					if (!TextUtils.isEmpty(preSelectedStore)) {
						list.add(1, preSelectedStore);
					}
					
					spinnerAdapter.replaceItems(list);
					holder.spinner.setSelection(list.indexOf(preSelectedStore));
				}
				// return true 时将不展开下拉列表
				return false; 
			}
			
		});
		
		holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {	
				String store = (String) parent.getItemAtPosition(position);		
				if (!isUselessStore(store)) {
					// Picking the placeholder removes this row's entry, which frees its previous
					// store for the other rows.
					selectedStore.put(holder.index, store);
				} else {
					selectedStore.remove(holder.index);
				}			
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		return holder;
	}
	
	private boolean isUselessStore(String store){
		return TextUtils.isEmpty(store) || STORE_TO_CHOOSE.equals(store);
	}
	
	@Override
	public void onClick(View v) {
		// Submission goes ahead only when every row passes isDataAvaliable.
		if (v.getId() == R.id.btn_submit_rating && isDataAvaliable()) {
			String jsonParams = formJsonParams(holderList);
			submit(jsonParams);
		}
	}
	
	private boolean isDataAvaliable() {
		// Rows are checked in order; the first failing row shows one dialog and ends the check.
		for (ItemHolder holder : holderList) {
			String store = selectedStore.get(holder.index);
			if (isUselessStore(store)) {
				showAlertDialog("请先选择应用市场。");
				return false;
			}
			if (TextUtils.isEmpty(holder.edtContent.getText().toString().trim())) {
				showAlertDialog("请填写完整信息后才可提交。");
				return false;
			}
		}
		return true;
	}

	private void submit(String jsonParams){
		if(TextUtils.isEmpty(jsonParams)) 
			showAlertDialog("请填写完整信息后才可提交。");
		
		ApiFactory.getMessageStatus(this, jsonParams)
		.compose(new DialogRequest(this))
		.subscribe(new ToastErrorListener() {
			@Override
			public void onNext(Object jsonElement) {
				handleSubmitResult((JsonElement)jsonElement);
			}
			public void handleSubmitResult(JsonElement jsonElement){
				// The submission is recorded locally before leaving; the screen then closes and
				// the list screen opens.
				PreferenceStore.saveSubmitRatingData();
				ToastUtils.showToast("提交成功");
				finish();
				Intent intent = new Intent(FillRatingActivity.this, CheckRatingDataActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void onError(int status, String msg) {
				// A null server message falls back to a generic retry prompt.
				showAlertDialog(msg==null?"提交失败，请重试！":msg);
			}
		});		
	}
	
	private String formJsonParams(ArrayList<ItemHolder> holderList) {
		JSONArray paramsArray = new JSONArray();
		int count = holderList.size();
		for (int i = 0; i < count; i++) {
			ItemHolder holder = holderList.get(i);
			String content = holder.edtContent.getText().toString().trim();
			String store = selectedStore.get(holder.index);
			// Rows missing either the username or a real store are left out of the array.
			if(!TextUtils.isEmpty(content) && !isUselessStore(store)){
				JSONArray itemArray = new JSONArray();
				itemArray.put(store);
				itemArray.put(content);
				try {
					// toJSONObject pairs key with the item values, giving for example
					// {"store":"A","username":"name"}; a JSONException is only logged and that row
					// is left out.
					paramsArray.put(itemArray.toJSONObject(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// An empty array yields null instead of "[]".
		return paramsArray.length() == 0 ? null : paramsArray.toString();
	}
	
	private void showAlertDialog(String msg){
		// Both buttons only dismiss the dialog, so it carries no choice back to the caller.
		CommonDialogFragment fg = new CommonDialogFragment();
		fg.setTitle("提示");
		fg.setMsg(msg);
		fg.setLeftBtnTxt("确定");
		fg.setRightBtnTxt("取消");
		fg.setCancelable(false);
		CommonUtils.showDialogFragment(this, fg, "Rating");	
		fg.setOnButtonClicked(new CommonDialogFragment.ButtonClickListener() {
			@Override
			public void onButtonClicked(DialogFragment dialog, boolean isPositive) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

}
