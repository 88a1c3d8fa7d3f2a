/*
 * Loads a poll by id and shows either the voting form or its results in the R.id.fragment
 * container. onCreate reads the poll id and a flag from the intent and then runs VoteSubmitTask,
 * which fetches and parses the poll off the UI thread and picks a fragment in onPost. The parsed
 * poll is kept in vote so onShowResultRequested can open the results later. When the vote fragment
 * reports a submission, the same fetch runs again.
 */
package com.evnotra.forum.activitys;

import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.view.View;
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

public class VoteActivity extends MFragmentActivity implements VoteFragment.OnVoteActionListener {
	/**
	 * Set from the "extra_data" extra and defaults to 0 when the extra is missing; it is sent with
	 * every fetch.
	 */
	int voteId;

	// 等待框
	ProgressDialog progressDialog = null;

	private Button backButton = null;
	private TextView titleView = null;

	/**
	 * Forwarded unchanged to VoteFragment.newInstance.
	 */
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
		// onPost dismisses this dialog first, on both the success path and the error path.
		progressDialog.show();
		runTask(new VoteSubmitTask(this));
	}

	@Override
	public void onVoteSubmitted() {
		// Refetches the poll, so the fresh server state decides the fragment again; after a vote
		// is recorded, voted equals STATUS_VOTED and the results fragment is added.
		submitVote();
	}

	/**
	 * 显示投票结果
	 */
	@Override
	public void onShowResultRequested() {
		// vote stays null until a fetch succeeds, so the request is ignored before then.
		if ( vote != null ) {
			addFragment(R.id.fragment, VoteResultFragment.newInstance(vote));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_vote);

		if ( getIntent() != null ) {
			voteId = getIntent().getIntExtra("extra_data", 0);
			extraFlag = getIntent().getBooleanExtra("extra_boolean", false);
		}

		initViews();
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

	/** 返回 */
	static class BackClickListener implements View.OnClickListener {
		private final VoteActivity activity;

		BackClickListener(VoteActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 取投票（poll.json，tid）：投过票或已结束时显示结果，否则显示投票
	 */
	static class VoteSubmitTask extends AsyncTaskCallable<Vote> {
		private final VoteActivity activity;

		VoteSubmitTask(VoteActivity activity) {
			this.activity = activity;
		}

		@Override
		public Vote onAsync() throws Exception {
			String result = HttpClientUtils.get(activity).executeGet(HttpUrlParas.URL_VOTE, ParamsHelper.getVoteInfo(activity.voteId));
			// A null response becomes a null Vote, which onPost reports with the generic
			// send_error text.
			return result == null ? null : GsonUtils.fromJson(result, Vote.class);
		}

		@Override
		public void onPost(Vote result) {
			activity.progressDialog.dismiss();
			if (result == null || result.data == null) {
				// No response gives the generic error string; a response without data shows the
				// server's error_message instead.
				ToastUtils.showToast(activity, result == null ? activity.getString(R.string.send_error) : result.error_message);
				return;
			}
			activity.vote = result;
			// A poll counts as ended only when expiration is non-null and non-zero and server_time
			// is non-null and strictly greater. For example, expiration 1000 with server_time 1001
			// is ended, while expiration 0 means no deadline.
			boolean ended = result.data.expiration != null && result.data.expiration != 0L
					&& result.data.server_time != null && result.data.server_time > result.data.expiration;
			if (result.data.voted == Vote.STATUS_VOTED || ended) {
				activity.addFragment(R.id.fragment, VoteResultFragment.newInstance(result));
			} else {
				activity.addFragment(R.id.fragment, VoteFragment.newInstance(result, activity.extraFlag));
			}
		}
	}
}
