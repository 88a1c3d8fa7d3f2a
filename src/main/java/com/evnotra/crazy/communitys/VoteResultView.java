/*
 * Builds a vertical view of vote results from a PoVote. It adds a header with the voter count,
 * then for each option a line with its text, its votes and its share, followed by a horizontal bar
 * set to that share. All votes are summed in a first pass over the options so that every share can
 * be computed in the second pass.
 */
package com.evnotra.crazy.communitys;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.crazy.entity.PoVote;

/**
 * 投票结果 (shown once the user has voted): how many voted, and for each option its votes and
 * share as a bar.
 */
class VoteResultView {

    private final LinearLayout view;

    VoteResultView(Activity activity, PoVote vote) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // All counts come from vote.data, not from vote itself, so vote.data must be set or the
        // header line throws.
        PoVote data = vote.data;
        TextView header = new TextView(activity);
        header.setText("共" + data.voters + "人参与投票");
        header.setTextColor(Color.parseColor("#999999"));
        view.addView(header);
        int total = 0;
        if (data.polloptions != null) {
            for (PoVote.Polloptions option : data.polloptions) {
                total += option.votes;
            }
            for (PoVote.Polloptions option : data.polloptions) {
                // For example, votes of 3 and 1 make a total of 4, which gives 75% and 25%.
                // Rounding can make the shares add up to something other than 100: votes of 1, 1
                // and 1 each give 33%. A total of 0 makes every share 0 and avoids dividing by
                // zero.
                int percent = total > 0 ? Math.round(option.votes * 100f / total) : 0;
                TextView text = new TextView(activity);
                text.setText(option.polloption + "  " + option.votes + "票 (" + percent + "%)");
                text.setTextColor(Color.parseColor("#333333"));
                text.setPadding(0, padding / 2, 0, padding / 4);
                view.addView(text);
                ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                // With a maximum of 100, the percentage can be used directly as the progress
                // value.
                bar.setMax(100);
                bar.setProgress(percent);
                view.addView(bar);
            }
        }
    }

    View getView() {
        return view;
    }
}
