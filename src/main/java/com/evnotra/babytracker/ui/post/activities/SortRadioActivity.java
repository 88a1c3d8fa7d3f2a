/*
 * Shows a titled list of PoSortChoice items passed in by launch and returns the tapped item's k as
 * the "data" result. Each row displays the item's v through SortRadioItemRenderer. The back view
 * closes without setting a result. The request code is INTENT_SORTRADIO_ACTIVITY, declared on
 * EditTextActivity.
 */
package com.evnotra.babytracker.ui.post.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.entity.PoSortChoice;

import java.io.Serializable;
import java.util.List;

public class SortRadioActivity extends BaseActivity {
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.choosegroup_listview) ListView lv;
	private CommunityJoinActivity.CommonAdapter<PoSortChoice> mAdapter = null;
	private List<PoSortChoice> mChoices = null;

	@SuppressWarnings("unchecked") public static void launch(Activity activity, List<PoSortChoice> list, String title) {
		Intent intent = new Intent();
		intent.setClass(activity, SortRadioActivity.class);
		Bundle bundle = new Bundle();
		// The list is put in the bundle as Serializable, so the runtime list object must implement
		// Serializable; otherwise this cast throws ClassCastException.
		bundle.putSerializable("data", (Serializable) list);
		bundle.putString("title", title);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, EditTextActivity.INTENT_SORTRADIO_ACTIVITY);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// Reads back the list stored by launch, under the same "data" key, with an unchecked
			// cast.
			mChoices = (List<PoSortChoice>) getIntent().getExtras().get("data");
			String title = getIntent().getExtras().getString("title");
			tvTitle.setText(title);
		}
		mAdapter = new CommunityJoinActivity.CommonAdapter<>(getLayoutInflater(), new SortRadioItemRenderer());
		lv.setAdapter(mAdapter);
		mAdapter.setItems(mChoices);
		mAdapter.notifyDataSetChanged();
		// position indexes mChoices, the same list handed to the adapter, so tapping row n returns
		// the k of the nth choice.
		lv.setOnItemClickListener((parent, view, position, id) -> saveContent(mChoices.get(position).k));
	}

	private void saveContent(String data) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Inflates each row without a parent and writes the choice's v into its name text view. The
	 * bean passed to createView is not used.
	 */
	static class SortRadioItemRenderer extends CommunityJoinActivity.NullItemViewFactory<PoSortChoice> {

		@Override
		public View createView(LayoutInflater inflater, int position, PoSortChoice bean) {
			return inflater.inflate(R.layout.layout_sort_radio_item, null);
		}

		@Override
		public void bindView(View view, int position, PoSortChoice bean) {
			TextView tvName = (TextView) view.findViewById(R.id.sort_radio_name);
			tvName.setText(bean.v);
		}
	}

	@Override protected int getLayoutResouce() {
		return R.layout.babytracker_activity_choosegroup;
	}

	/**
	 * Finishes without calling setResult, so no "data" extra is returned.
	 */
	@OnClick(R.id.tv_back) public void onViewClicked() {
		finish();
	}
}
