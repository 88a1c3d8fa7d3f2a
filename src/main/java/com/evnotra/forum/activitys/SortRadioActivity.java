/*
 * Shows the PoSortChoice list passed in the Intent extra "extra_data" and returns the tapped
 * item's v string under the same key with RESULT_OK. The back button finishes with no result set,
 * and onPause and onResume report to MobclickAgent.
 */
package com.evnotra.forum.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.evnotra.forum.MFragmentActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.SortRadioItemBuilder;
import com.evnotra.forum.po.PoSortChoice;
import com.evnotra.forum.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Radio选择视图
 *
 */
public class SortRadioActivity extends MFragmentActivity {
	
	private Button backButton = null;
	private ListView listView = null;
	private CommonAdapter<PoSortChoice> adapter = null;
	List<PoSortChoice> choices = null;

	final void returnResult(String choiceValue) {
		Intent result = new Intent();
		result.putExtra("extra_data", choiceValue);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosegroup);
		
		if (getIntent() != null) {
			// The same list feeds the adapter and the click lookup, so a row position is also its
			// index here.
			choices = (List<PoSortChoice>) getIntent().getExtras().get("extra_data");
		}
		backButton = (Button) ViewUtils.findView(this, Integer.valueOf(R.id.btn_back));
		listView = (ListView) ViewUtils.findView(this, Integer.valueOf(R.id.choosegroup_listview));

		// SortRadioItemBuilder renders each row; setItems plus notifyDataSetChanged fills the
		// list.
		adapter = new CommonAdapter<PoSortChoice>(getLayoutInflater(), new SortRadioItemBuilder());
		listView.setAdapter(adapter);
		adapter.setItems(choices);
		adapter.notifyDataSetChanged();
		
		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				SortRadioActivity.this.finish();
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the choice's v value goes back to the caller, through returnResult.
				String choiceValue = choices.get(position).v;
				returnResult(choiceValue);
			}
		});
	}
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
      }
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}	
}
