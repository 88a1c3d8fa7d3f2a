/*
 * Shows a checkbox list of PoSortChoice items passed in the intent and pre-ticks those whose k
 * values appear in a comma-separated string. When the back button is pressed, it returns the
 * ticked k values joined by commas. The SparseBooleanArray selected is keyed by list position and
 * is handed to the item builder, so the rows and the returned result read the same tick state.
 */
package com.evnotra.forum.activitys;

import android.view.View;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.widget.Button;
import android.widget.ListView;

import com.evnotra.forum.MFragmentActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.ActivityCheckBoxItemBuilder;
import com.evnotra.forum.po.PoSortChoice;
import com.evnotra.forum.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个多选框的列表Activity 将要传入的是 PoSortChoice 的列表 选择的最终结果通过intent参数传出，其中key 为
 * "extra_data"
 */
public class ActivityMutilChoicesActivity extends MFragmentActivity {
	private Button backButton = null;
	private ListView listView = null;
	private CommonAdapter<PoSortChoice> adapter = null;
	private List<PoSortChoice> choices = null;
	private SparseBooleanArray selected = null;

	/**
	 * Visits every stored position in ascending key order and keeps only the true entries, so a
	 * row ticked and then unticked (stored as false) is dropped. For example, with choices a,b,c,d
	 * and selected {0:true, 2:false, 3:true} the result is "a,d". With no ticks the result is an
	 * empty string.
	 */
	final String getSelectedValues() {
		List<String> seletedKeys = new ArrayList<String>();
		int size = selected.size();
		for (int i = 0; i < size; i++) {
			int key = selected.keyAt(i);
			System.out.println(key + "value:" + selected.get(key));
			if (selected.get(key)) {
				PoSortChoice c = choices.get(key);
				seletedKeys.add(c.k);
			}
		}
		String result = TextUtils.join(",", seletedKeys);
		return result;
	}

	/**
	 * The result goes back under the same "extra_data" key that carried the choice list in.
	 */
	final void returnResult(String result) {
		System.out.println(result);
		Intent i = new Intent();
		i.putExtra("extra_data", result);
		this.setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Each trimmed key is mapped to its first matching position, and unknown keys are skipped. For
	 * example, " a, x" over choices a,b ticks only position 0. Both choices and selected must
	 * already be set.
	 */
	private void restoreSelection(String existKeyValues) {
		if (!TextUtils.isEmpty(existKeyValues)) {
			String[] keyArr = TextUtils.split(existKeyValues, ",");
			for (String key : keyArr) {
				key = key.trim();
				int position = findIndexByValue(key);
				if (position >= 0) {
					selected.put(position, true);
				}
			}
		}
	}

	/**
	 * Linear search that returns the first index whose k equals value, or -1 when none does.
	 */
	private int findIndexByValue(String value) {
		int listValueSize = choices.size();
		int position = -1;
		for (int i = 0; i < listValueSize; i++) {
			String listValue = choices.get(i).k;
			if (value.equals(listValue)) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosegroup);
		// 恢复选值
		String existKeyValues = "";
		// The choice list and the prior selection both come from the launch extras. Without an
		// intent, choices stays null and the selection string stays empty.
		if (getIntent() != null) {
			choices = (List<PoSortChoice>) getIntent().getExtras().get("extra_data");
			existKeyValues = getIntent().getExtras().getString("extra_data2");
		}
		// selected has to exist before restoreSelection fills it and before the builder receives
		// this same instance.
		selected = new SparseBooleanArray();
		restoreSelection(existKeyValues);
		// 初始化界面
		backButton = (Button) ViewUtils.findView(this, R.id.btn_back);
		listView = (ListView) ViewUtils.findView(this, R.id.choosegroup_listview);
		// The builder gets the very array that getSelectedValues reads, so ticks made in the list
		// are what gets returned.
		adapter = new CommonAdapter<PoSortChoice>(getLayoutInflater(), new ActivityCheckBoxItemBuilder(selected));
		listView.setAdapter(adapter);
		adapter.setItems(choices);
		adapter.notifyDataSetChanged();
		backButton.setOnClickListener(new MultiChoiceBackListener(this));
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

	/** 返回 */
	static class MultiChoiceBackListener implements View.OnClickListener {
		private final ActivityMutilChoicesActivity activity;

		MultiChoiceBackListener(ActivityMutilChoicesActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Back is the only exit that sends a result, and it always reports RESULT_OK with the
			// current ticks.
			activity.returnResult(activity.getSelectedValues());
		}
	}
}
