/*
 * Shows a finished or viewed poll in two lists: the options, built by VoteResultItemBuilder, and
 * the voter entries, built by VoterAdapter, plus the poll's end time. newInstance stores the Vote
 * in the arguments, and onViewCreated reads it back. Both adapters are attached before anything
 * else, and they are filled only when a Vote was found, so a missing Vote leaves two empty lists.
 */
package com.evnotra.forum.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.MFragment;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.ViewBuilder;
import com.evnotra.forum.adapters.VoteResultItemBuilder;
import com.evnotra.forum.po.Vote;
import com.evnotra.forum.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VoteResultFragment extends MFragment {

    private LayoutInflater inflater = null;

    private ListView listView = null;
    /**
     * Lists the poll options in the main list.
     */
    private CommonAdapter<Vote.Polloptions> optionAdapter = null;

    private ListView voterListView = null;
    /**
     * Lists the poll's voter entries in the second list.
     */
    private CommonAdapter<Vote.Pollvoter> voterAdapter = null;

    private TextView endTimeTxt = null;

    private Vote vote = null;

    public static VoteResultFragment newInstance(Vote vote) {
        final VoteResultFragment f = new VoteResultFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", vote);
        // The key "extra_data" must match the one onViewCreated reads.
        f.setArguments(bundle);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored so onViewCreated can hand it to both adapters.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_vote_result, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getArguments() != null){
            vote = (Vote) getArguments().getSerializable("extra_data");
        }

        listView = ViewUtils.findView(view, R.id.listview);
        optionAdapter = new CommonAdapter<>(inflater, new VoteResultItemBuilder());
        listView.setAdapter(optionAdapter);

        voterListView = ViewUtils.findView(view, R.id.voted_listview);
        voterAdapter = new CommonAdapter<>(inflater, new VoterAdapter());
        voterListView.setAdapter(voterAdapter);

        // Both lists already have adapters here, so returning early still leaves valid, empty
        // lists on screen.
        if (vote == null) {
            return;
        }

        endTimeTxt = ViewUtils.findView(view, R.id.vote_result_end_time_txt);

        // An expiration of 0 gives an empty label. Otherwise the seconds value is multiplied by
        // 1000L to get the milliseconds Date expects, then formatted.
        endTimeTxt.setText(0L == vote.data.expiration ? "" : getResources().getString(R.string.forum_vote_end_time_txt,
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(vote.data.expiration * 1000L))));

        // Items are set and then notified for each list so the rows appear.
        voterAdapter.setItems(vote.data.pollvoter);
        voterAdapter.notifyDataSetChanged();

        optionAdapter.setItems(vote.data.polloptions);
        optionAdapter.notifyDataSetChanged();
    }

    private class VoterAdapter extends ViewBuilder<Vote.Pollvoter>{

        @Override
        public View onCreateView(LayoutInflater inflater, int i, Vote.Pollvoter entity) {
            return inflater.inflate(R.layout.layout_voted_item, null);
        }

        @Override
        public void onUpdateView(View view, int i, Vote.Pollvoter entity) {
            TextView txt = ViewUtils.findView(view, R.id.voted_content_txt);
            // Numbers rows from 1: position 0 shows "1. " followed by the entry's polloption text.
            txt.setText((i + 1) + ". " + entity.polloption);
        }
    }
}
