/*
 * Lets the user pick any of 180 menstrual-cycle days and returns them to the caller as a
 * comma-separated string of 1-based day numbers under the "Repeate" extra. initData builds the row
 * labels, turns an incoming "Repeate" string into a SparseBooleanArray of 0-based row indexes, and
 * gives it to the adapter before attaching it. Row taps toggle entries in that array, and doConfig
 * reads it back when the title-bar confirm button is pressed.
 */
package com.evnotra.crazy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.ListUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

//选择重复天数
public class CustomTodoSelectDay extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView btn_title_right;
	private ListView mListview;
	private ListAdapter mAdapter;
	private ArrayList<String> list=new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_custom_todo_select_day);
		setTopBar();
		setTopBarTitle("重复");
		initUI();
		initData();
	}

	private void initData() {
		//180天
		for (int i = 1; i < 181; i++) {
			list.add("月经第"+i+"天");
		}
		mAdapter=new ListAdapter(list, getContext());
		
		String repeate=getIntent().getStringExtra("Repeate");
		if(!TextUtils.isEmpty(repeate)){
			SparseBooleanArray repeateBool=new SparseBooleanArray();
			String[] days=repeate.split(",");
			for(String day:days){
				// Day N maps to row N-1, so "3,10" checks rows 2 and 9. Day 0 or a part that
				// parses to 0 gives -1 and is dropped, while days above 180 are kept with no row
				// to show them.
				int index=ListUtils.parseInt(day, 0)-1;
				if(index>=0)
					repeateBool.put(index, true);
			}
			// Set before setAdapter, so the first bind already shows the preselection.
			mAdapter.setIsSelected(repeateBool);
		}
		
		mListview.setAdapter(mAdapter);
	}

	@Override
	public void initUI() {
		mListview = (ListView) findViewById(R.id.mListView);
		
		btn_title_right = (TextView) findViewById(R.id.btn_title_right);
		btn_title_right.setVisibility(View.VISIBLE);
		btn_title_right.setText("确定");
		btn_title_right.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_right:
			doConfig(v);
			break;
		default:
			break;
		}
	}
	
	// 选择确定后,返回选中的天数
	public void doConfig(View v) {
		SparseBooleanArray selected = mAdapter.getIsSelected();
		StringBuilder sb=new StringBuilder();
		// SparseBooleanArray keys come out in ascending order, so the result is sorted; rows
		// toggled off stay as false entries and add nothing. Example: {2:true, 5:false, 9:true}
		// builds ",3,10".
		for (int i = 0,size = selected.size(); i < size; i++) {
			int key = selected.keyAt(i);
			sb.append(selected.get(key)?","+(key+1):"");
		}
		
		// Drops the leading comma, giving "3,10"; with nothing selected the result is an empty
		// string.
		if (sb.length()>0)
			sb.deleteCharAt(0);
		
		Intent data = new Intent();
		data.putExtra("Repeate", sb.toString());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 事项  适配器
	class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private ArrayList<String> list;
		private SparseBooleanArray isSelected;

		public ListAdapter(ArrayList<String> list, Context context) {
			this.list = list;
			inflater = LayoutInflater.from(context);
			isSelected = new SparseBooleanArray();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			SelectDayViewHolder holder = null;
			if (convertView == null) {
				holder = new SelectDayViewHolder();
				convertView = inflater.inflate(R.layout.items_custom_todo_day,
						parent, false);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.selectBox = (CheckBox) convertView
						.findViewById(R.id.cb_select);
				convertView.setTag(holder);
			} else {
				holder = (SelectDayViewHolder) convertView.getTag();
			}

			holder.contentText.setText(list.get(position));
			// Positions never toggled read as false.
			holder.selectBox.setChecked(isSelected.get(position));
			// The listener is rebuilt on each bind, so a recycled row toggles the position it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isSelected.put(position, !isSelected.get(position));
					CheckBox cb = (CheckBox) v.findViewById(R.id.cb_select);
					cb.setChecked(isSelected.get(position));
				}
			});
			return convertView;
		}

		public SparseBooleanArray getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(SparseBooleanArray isSelected) {
			this.isSelected = isSelected;
		}

	}

	static class SelectDayViewHolder {
		CheckBox selectBox;// 是否选中 checkbox
		TextView contentText;// 内容 TextView
	}
}
