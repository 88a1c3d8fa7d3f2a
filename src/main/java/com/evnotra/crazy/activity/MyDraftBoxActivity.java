/*
 * Lists the drafts saved in the local database and lets the user open one in the post composer or
 * delete it. postList is the adapter's backing list; reflash refills it in place from DbUtils and
 * hides the edit button when the list is empty. reflash runs on creation and on every resume, so
 * drafts changed in the composer show up on return. The edit button toggles the adapter's delete
 * buttons, and a delete click removes the draft by id and reloads.
 */
package com.evnotra.crazy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.bury.BzAgent;
import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.adapter.DraftAdapter;
import com.evnotra.crazy.adapter.OnButtonClickListener;
import com.evnotra.crazy.communitys.CommunitySendPostNewActivity;
import com.evnotra.crazy.db.DraftPost;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.utils.LoginUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**我的草稿箱
 */
public class MyDraftBoxActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, OnButtonClickListener<DraftPost> {

	private DraftAdapter adapter;
	
	/**
	 * This same instance is handed to the adapter, so it is refilled in place rather than
	 * replaced.
	 */
	private ArrayList<DraftPost> postList;
	
	private TextView tvEdit;
	private boolean isEditMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mydraftbox);
		postList = new ArrayList<DraftPost>();
		initUI();
	}

	@Override
	public void initUI() {
		findViewById(R.id.ibBack).setOnClickListener(this);
		tvEdit = (TextView) findViewById(R.id.tvEdit);
		tvEdit.setOnClickListener(this);
		setTopBar();
		ListView lvDraftBox = (ListView) findViewById(R.id.lvDraftBox);
		adapter = new DraftAdapter(this, postList);
		adapter.setDelBtnClickListener(this);
		lvDraftBox.setAdapter(adapter);
		View emptyView = findViewById(R.id.rlEmptyView);
		reflash();
		lvDraftBox.setEmptyView(emptyView);
		lvDraftBox.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Visitors are sent to login instead of opening the draft.
		if (spfUtil.isVisitor()) {
			LoginUtil.startLogin(this, true);
			return;
		}

		DraftPost draft = adapter.getItem(position);
		Intent intent = new Intent(this, 
				CommunitySendPostNewActivity.class);
		intent.putExtra("extra_data", draft);
		startActivity(intent);
	}
	
	private void reflash(){
		List<DraftPost> list = DbUtils.getInstance(CrazyApplication.mApplication).getDrafts();
		postList.clear();
		postList.addAll(list);
		adapter.notifyDataSetChanged();
		// INVISIBLE keeps the button's layout space when there are no drafts.
		tvEdit.setVisibility(list.isEmpty()?View.INVISIBLE:View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		reflash();
		MobclickAgent.onResume(this);
		BzAgent.trackPage(this,"我的");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			finish();
			break;
		case R.id.tvEdit:
			// Only the delete buttons' visibility changes; the list itself is not reloaded here.
			isEditMode = !isEditMode;
			adapter.setShowDelBtn(isEditMode);
			tvEdit.setText(isEditMode?"完成":"编辑");
			break;
		default:
			break;
		}
	}

	@Override
	public void onButtonClick(DraftPost item) {
		// A null item is ignored; after a deletion the list is reloaded from the database rather
		// than edited locally.
		if(item != null){
			DbUtils.getInstance(CrazyApplication.mApplication).deleteDraft(item.getId());
			reflash();
		}
	}
}
