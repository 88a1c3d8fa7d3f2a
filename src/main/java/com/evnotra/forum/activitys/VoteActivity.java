package com.evnotra.forum.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.forum.MFragmentActivity;
import com.evnotra.forum.R;
import com.evnotra.forum.fragments.VoteFragment;
import com.evnotra.forum.fragments.VoteResultFragment;
import com.evnotra.forum.po.Vote;
import com.evnotra.forum.widget.DefineProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows a vote; submission starts straight away in onCreate and results appear as a fragment.
 */
public class VoteActivity extends MFragmentActivity implements VoteFragment.OnVoteActionListener {
	int voteId;

	// 等待框
	ProgressDialog progressDialog = null;

	private Button backButton = null;
	private TextView titleView = null;

	boolean extraFlag = false;
	// 返回的投票
	Vote vote = null;

	// ----------------------------------------------------------------------------------------------------
	private void initViews() {
		progressDialog = new DefineProgressDialog(VoteActivity.this);
		backButton = (Button) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);

		backButton.setOnClickListener(new BackClickListener(this));
		titleView.setText(R.string.page_detail_vote_btn_txt);
	}

	// ----------------------------------------------------------------------------------------------------
	/**
	 * 显示等待框并执行投票任务
	 */
	private void submitVote() {
		progressDialog.show();
		runTask(new VoteSubmitTask(this));
	}

	@Override
	public void onVoteSubmitted() {
		submitVote();
	}

	/**
	 * 显示投票结果
	 */
	@Override
	public void onShowResultRequested() {
		// Results are shown only once a vote has been returned; before that the request is
		// ignored.
		if ( vote != null ) {
			addFragment(R.id.fragment, VoteResultFragment.newInstance(vote));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vote);

		if ( getIntent() != null ) {
			// voteId defaults to 0 when the extra is missing.
			voteId = getIntent().getIntExtra("extra_data", 0);
			extraFlag = getIntent().getBooleanExtra("extra_boolean", false);
		}

		initViews();
		// Submission is triggered immediately, so initViews must first create the progress dialog
		// it shows.
		submitVote();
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

}
