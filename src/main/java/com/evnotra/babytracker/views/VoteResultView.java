/*
 * Builds a standalone view of a poll's results: the end time, each option with its vote count and
 * a percentage bar, and the voted entries. The constructor inflates the layout and binds the data
 * at once, so getRootView() is ready as soon as construction finishes. Both lists use adapters
 * created without data and filled through replaceAll. When the poll is null, both lists stay empty
 * and the end-time text is never set.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.SimpleBaseAdapter;
import com.evnotra.babytracker.entity.PoVote;
import com.evnotra.lib.utilandview.view.AdapterLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VoteResultView
{
	private LayoutInflater inflater = null;
	private Context context = null;
	private View rootView;
	private PoVote poVote = null;
	
	public VoteResultView(Context ctx, PoVote poVote)
	{
		context = ctx;
		this.poVote = poVote;
		inflater = LayoutInflater.from(ctx);
		inflateView();
		bindData();
	}
	
	public void inflateView()
	{
		// With a null parent, the root's XML layout parameters are ignored until a caller adds the
		// view to a container.
		rootView = inflater.inflate(R.layout.f_vote_result, null);
	}
	
	public View getRootView()
	{
		return rootView;
	}

    public void bindData()
    {
    	AdapterLinearLayout listview = (AdapterLinearLayout) rootView.findViewById(R.id.listview);
		PollOptionAdapter pollOptionsAdapter = new PollOptionAdapter(context, null);
		listview.setAdapter(pollOptionsAdapter);

		AdapterLinearLayout voted_listview = (AdapterLinearLayout) rootView.findViewById(R.id.voted_listview);
		PollVoterAdapter pollVoterAdapter = new PollVoterAdapter(context, null);
		voted_listview.setAdapter(pollVoterAdapter);
		
		if (poVote != null)
		{
			boolean isEnd;
			// Times are in seconds. An expiration of 0 means no deadline and leaves the end-time
			// text empty. Otherwise the deadline is multiplied by 1000, formatted in the default
			// time zone, and combined with 已 when the server time is strictly past it, or 将 when
			// it is not.
			isEnd = 0L != poVote.expiration && poVote.server_time > poVote.expiration; 
			
			((TextView)rootView.findViewById(R.id.vote_result_end_time_txt)).setText((0 == poVote.expiration ? "" : context.getResources().getString(R.string.vote_end_time_txt, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(poVote.expiration * 1000)), (isEnd ? "已" : "将"))));
			pollVoterAdapter.replaceAll(poVote.pollvoter);
			pollOptionsAdapter.replaceAll(poVote.polloptions);
		}
    }
    
    private class PollOptionAdapter extends SimpleBaseAdapter<PoVote.Polloptions>
    {
		public PollOptionAdapter(Context context, List<PoVote.Polloptions> data) {
			super(context, data);
		}

		@Override
		public View bindView(int position, View view, SimpleBaseAdapter<PoVote.Polloptions>.ViewHolder holder, ViewGroup parent)
		{
			PoVote.Polloptions polloption = data.get(position);
			TextView percent_txt = (TextView) view.findViewById(R.id.vote_result_percent_txt);
			TextView content_txt = (TextView) view.findViewById(R.id.vote_result_content_txt);
			TextView votes_txt = (TextView) view.findViewById(R.id.vote_result_votes_txt);
			ProgressBar progressbar = (ProgressBar) view.findViewById(R.id.vote_result_progressbar);
			
			// A trailing non-digit character of percent is replaced with "%", so a value such as
			// "42.5x" shows as "42.5%".
			String percentValue = polloption.percent.replaceAll("\\D$", "");
			// Values with no trailing non-digit pass through unchanged, so "30" shows as "30%".
			percent_txt.setText(percentValue + "%");
			// Options are numbered from 1 by their position in the list.
			content_txt.setText((position + 1) + ". " + polloption.polloption);
			votes_txt.setText(polloption.votes + "票");
			// The numeric part of the percent string is parsed as a number here.
			double percent = Double.valueOf(percentValue);
			// A zero percent still sets a progress of 1, so an option with no votes shows a
			// minimal bar. Other values are truncated, so 42.5 becomes 42.
			progressbar.setProgress(0.0 == percent ? 1 : (int) percent);
			
			return view;
		}

		@Override
		public int getItemLayoutResource(int position)
		{
			return R.layout.layout_vote_result_item;
		}
    }
    
	private class PollVoterAdapter extends SimpleBaseAdapter<PoVote.Pollvoter>
	{
		public PollVoterAdapter(Context context, List<PoVote.Pollvoter> data) {
			super(context, data);
		}

		@Override
		public View bindView(int position, View view, SimpleBaseAdapter<PoVote.Pollvoter>.ViewHolder holder, ViewGroup parent)
		{
			TextView content_txt = (TextView) view.findViewById(R.id.voted_content_txt);
			// Each voted entry shows its option text numbered from 1 by its place in this list,
			// not by its number in the results list.
			content_txt.setText((position + 1) + ". " + data.get(position).polloption);
			return view;
		}

		@Override
		public int getItemLayoutResource(int position)
		{
			return R.layout.layout_voted_item;
		}
	}
}
