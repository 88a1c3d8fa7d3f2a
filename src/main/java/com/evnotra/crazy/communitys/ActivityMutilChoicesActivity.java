/*
 * Shows a list of choices passed in the launching Intent and pre-ticks those whose k values appear
 * in a comma-separated string. On back it returns the ticked k values, comma-joined, as the
 * RESULT_OK extra. Selection state lives in one SparseBooleanArray, keyed by list position and
 * shared with the ChoiceAdapter that draws the rows.
 */
package com.evnotra.crazy.communitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.BaseFragmentActivity;
import com.evnotra.crazy.adapter.ChoiceAdapter;
import com.evnotra.crazy.entity.PoSortChoice;
import com.evnotra.crazy.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityMutilChoicesActivity extends BaseFragmentActivity {

	private ListView mListView = null;
	private CommonAdapter<PoSortChoice> mAdapter = null;
	private List<PoSortChoice> mChoices = null; 
	private SparseBooleanArray selectedItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosegroup);
		setTopBar();
		// Stays empty when there is no Intent, so configWithData then selects nothing.
		String choosedData = "";
		if(null != getIntent()){
			mChoices = (List<PoSortChoice>) getIntent().getExtras().get("extra_data");	
			choosedData = getIntent().getExtras().getString("extra_data_2");
			String title = getIntent().getExtras().getString("extra_data_3");
			if(!TextUtils.isEmpty(title)){
				setTopBarTitle(title);
			}
		}
		selectedItem = new SparseBooleanArray();
		// Must run after mChoices is read from the extras, since the name lookup searches that
		// list.
		configWithData(choosedData);
		mListView = ViewUtil.findView(this, R.id.choosegroup_listview);
		mAdapter = new CommonAdapter<PoSortChoice>(getLayoutInflater(), new ChoiceAdapter(selectedItem));
		mListView.setAdapter(mAdapter);
		mAdapter.updateData(mChoices);
		mAdapter.notifyDataSetChanged();
		ViewUtil.findView(this, R.id.btn_back, this);
	}

	@Override
	public void initUI() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private String getResult(){
		int index = 0;
		List<String> result = new ArrayList<>();
		int size = selectedItem.size();
		// keyAt walks positions in ascending order, so the result follows list order, not the
		// order of the incoming string. Entries stored as false are skipped.
		for(int i = 0; i < size; i++){
			index = selectedItem.keyAt(i);
			System.out.println(index + "value:" + selectedItem.get(index));
			if(selectedItem.get(index)){
				result.add(mChoices.get(index).k);
			}
		}
		return TextUtils.join(",", result);
	}

	private void saveContent(String result) {
		Intent intent = new Intent();
		intent.putExtra("extra_data", result);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	private void configWithData(String choosedData){
		if(TextUtils.isEmpty(choosedData))return;
		String[] names = TextUtils.split(choosedData, ",");
		for(String name : names){
			int index = -1;
			// Example: with choices whose k are A, B and C, the incoming text " C,A" trims to C
			// and A and marks positions 2 and 0. Back then returns "A,C". Names with no match are
			// ignored.
			if((index = getIndexByName(name.trim()))>=0){
				selectedItem.put(index, true);
			}
		}
	}

	//根据名字查找对应item的位置   失败返回-1
	private int getIndexByName(String name){
		int size = mChoices.size();
		for(int i =0; i < size; i++){
			// Returns the first match, so duplicate k values resolve to the earliest position.
			if(name.equals(mChoices.get(i).k)){
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// saveContent calls setResult before finish, which is what delivers the joined string to
		// the caller.
		saveContent(getResult());
		super.onBackPressed();
	}

	//友盟统计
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
