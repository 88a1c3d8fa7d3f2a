/*
 * Binds a poll result row with the percentage text, the numbered option text, the vote count and a
 * progress bar filled to the percentage.
 */
package com.evnotra.forum.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.forum.R;
import com.evnotra.forum.po.Vote;
import com.evnotra.forum.utils.ViewUtils;

public class VoteResultItemBuilder extends ViewBuilder<Vote.Polloptions> {
	@Override
	public View onCreateView(LayoutInflater inflater, int position, Vote.Polloptions data) {
		return inflater.inflate(R.layout.layout_vote_result_item, null);
	}

	@Override
	public void onUpdateView(View view, int position, Vote.Polloptions data) {
		TextView percentTextView = ViewUtils.findView(view, R.id.vote_result_percent_txt);
		TextView contentTextView = ViewUtils.findView(view, R.id.vote_result_content_txt);
		TextView votesTextView = ViewUtils.findView(view, R.id.vote_result_votes_txt);
		ProgressBar progressBar = ViewUtils.findView(view, R.id.vote_result_progressbar);

		// Removes one trailing non-digit so the value can be parsed, e.g. "42.5%" becomes "42.5".
		String percentText = data.percent.replaceAll("\\D$", "");
		percentTextView.setText(percentText + "%");
		// position is zero-based, so options are numbered from 1.
		contentTextView.setText((position + 1) + ". " + data.polloption);
		votesTextView.setText(data.votes + "票");
		double percent = Double.valueOf(percentText);
		// Zero is drawn as 1, so the bar shows a sliver; other values are truncated, so "42.5"
		// fills to 42.
		progressBar.setProgress(0 == percent ? 1 : (int) percent);
	}
}
