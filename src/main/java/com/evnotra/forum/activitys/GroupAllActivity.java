package com.evnotra.forum.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.GroupAllAdapter;
import com.evnotra.forum.http.CustomPicasso;
import com.evnotra.forum.po.PoGroupAll;
import com.evnotra.forum.utils.display.DensityUtils;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Lists all groups, with a left column of categories built from leftItems; the loading is done by
 * a background runnable and a handler.
 */
public class GroupAllActivity extends Activity implements View.OnClickListener {
	private Button backButton;
	private TextView titleView;
	private LinearLayout leftLayout;
	private ListView listView;
	ProgressDialog progressDialog;
	GroupAllAdapter adapter;

	String selectedName;
	ArrayList<PoGroupAll> groups = new ArrayList<PoGroupAll>();

	ArrayList<PoGroupAll> leftItems = new ArrayList<PoGroupAll>();

	public Handler handler = new GroupAllHandler(this);
	/**
	 * Group id used as the default; nothing in this class reads it.
	 */
	int defaultGroupId = 297;

	private void initViews() {

		listView = (ListView) findViewById(R.id.listview);

		backButton = (Button) findViewById(R.id.btn_back);

		titleView = (TextView) findViewById(R.id.tv_title);

		leftLayout = (LinearLayout) findViewById(R.id.ll_scroll);

		backButton.setOnClickListener(this);

		titleView.setText("全部群组");

		progressDialog = new DefineProgressDialog(getActivityContext());

		adapter = new GroupAllAdapter(getActivityContext(), this);

		adapter.setGroups(groups);

		listView.setAdapter(adapter);

		// Shows the progress dialog and starts the background load before the item listener and
		// first handler message are set up.
		loadGroups();

		listView.setOnItemClickListener(new GroupAllItemClickListener(this));

		// Posts message 0 to the handler right away; it is delivered after initViews returns.
		sendHandlerMessage(0);

	}

	/**
	 * Each call starts a new thread, so overlapping loads are possible if a load is still running.
	 */
	final void loadGroups() {

		progressDialog.show();

		new Thread(new GroupAllLoadRunnable(this)).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 111 makes the list reload when that screen returns, whatever its result
		// code.
		if (requestCode == 111) {
			loadGroups();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_all);
		initViews();
	}

	@Override
	public void onPause() {

		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		MobclickAgent.onResume(this);

	}

	final Context getActivityContext() {

		return this;
	}

	/**
	 * Every call appends another full set of rows to leftLayout without clearing it.
	 */
	final void populateLeftColumn() {

		// Every row is collected in this array and shared with each click listener, so a listener
		// can reach the other rows, for example to change the selection.
		View[] views = new View[leftItems.size()];

		for (int index = 0; index < leftItems.size(); index++) {

			View view = getLayoutInflater().inflate(R.layout.group_all_left,
					leftLayout, false);

			// Each row has a fixed 60dp height, converted to pixels for the current screen
			// density.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivityContext(), 60));

			view.setLayoutParams(llp);

			TextView tv = (TextView) view.findViewById(R.id.iv_text);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_hot);
			views[index] = view;
			PoGroupAll group = leftItems.get(index);
			// Row 0 is the hot row: it gets no text and starts with the selected background. Row 1
			// is the new row with a fixed icon. Later rows load their icon from the group image
			// URL.
			if (index == 0) {

				iv.setImageResource(R.drawable.group_all_hot_normal);
				view.setBackgroundResource(R.drawable.gourp_all_select_bg);

			} else if (index == 1) {

				iv.setImageResource(R.drawable.group_all_new_normal);
				tv.setText(group.getFname());

			} else {

				String url = group.getFimg();

				CustomPicasso
						.getPicasso(AppContext.getInstance())
						.load(CustomPicasso
								.getImageUrlOrDefault(url))
						.placeholder(R.drawable.group_all_normal)
						.error(R.drawable.group_all_normal).into(iv);
				tv.setText(group.getFname());
			}

			view.setOnClickListener(new GroupAllLeftClickListener(this, views, index));
			leftLayout.addView(view);
		}
	}

	public void sendHandlerMessage(int msgWhat) {
		Message msg = handler.obtainMessage(msgWhat);

		handler.sendMessage(msg);
	}
}
