/*
 * Shows a poll as a list of checkable options. A header shows the voter count and whether it is
 * single or multiple choice, and a footer shows the end time plus the confirm and result buttons.
 * newInstance packs the Vote and the result-button flag into arguments, and onViewCreated reads
 * them back, builds the adapter and calls setupPollViews with the inflater stored in onCreateView.
 * Check state lives in each option's isCheck field, written by OptionCheckedChangeListener and
 * read by submitVote. The confirm button either asks the host for results or submits the vote
 * through VoteSubmitTask, which reports success to the host through OnVoteActionListener.
 */
package com.evnotra.forum.fragments;

import com.evnotra.forum.utils.asynctask.AsyncTaskCallable;
import com.evnotra.forum.utils.ParamsHelper;
import com.evnotra.forum.utils.GsonUtils;
import com.evnotra.forum.po.BaseFiled;
import com.evnotra.forum.http.HttpUrlParas;
import com.evnotra.forum.http.HttpClientUtils;
import android.widget.CompoundButton;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.MFragment;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.CommonAdapter;
import com.evnotra.forum.adapters.ViewBuilder;
import com.evnotra.forum.po.Vote;
import com.evnotra.forum.utils.DensityUtil;
import com.evnotra.forum.utils.ToastUtils;
import com.evnotra.forum.utils.ViewUtils;
import com.evnotra.forum.widget.DefineProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoteFragment extends MFragment {

    /**
     * Stored in onCreateView and used later by onViewCreated and setupPollViews to build the
     * adapter, header and footer.
     */
    private LayoutInflater inflater = null;

    private ListView listView = null;

    /**
     * Its items are the poll options whose isCheck flags are flipped by
     * OptionCheckedChangeListener and scanned by submitVote.
     */
    CommonAdapter<Vote.Polloptions> adapter = null;

    /**
     * Shown by submitVote just before the task runs and dismissed first thing in
     * VoteSubmitTask.onPost.
     */
    ProgressDialog progressDialog = null;

    /**
     * Stays null unless the host activity implements OnVoteActionListener, and all three callers
     * check for null, so such a host just gets no callbacks.
     */
    OnVoteActionListener listener = null;

    Vote vote = null;

    /**
     * Set in setupPollViews from vote.data.multiple. It picks the submit limit, the checkbox
     * drawable, and whether checking one option clears the others.
     */
    boolean multiple = false;

    /**
     * Read from the arguments in onViewCreated; it only controls whether the footer's result
     * button is visible.
     */
    private boolean showResultButton = false;

    /**
     * The keys "extra_data" and "extra_boolean" must match the ones onViewCreated reads back.
     */
    public static VoteFragment newInstance(Vote vote, boolean showResultButton) {
        final VoteFragment f = new VoteFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", vote);
        bundle.putBoolean("extra_boolean",showResultButton);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnVoteActionListener) {
            listener = (OnVoteActionListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated without a parent; the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_vote, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupPollViews reads vote.data without a null check, so the fragment needs arguments
        // from newInstance carrying a Vote whose data is set.
        if(getArguments() != null){
            vote = (Vote) getArguments().getSerializable("extra_data");

            showResultButton = getArguments().getBoolean("extra_boolean", false);
        }

        progressDialog = new DefineProgressDialog(getActivity());

        listView = ViewUtils.findView(view, R.id.listview);
        adapter = new CommonAdapter<>(inflater,new OptionAdapter());

        // Header and footer are added inside setupPollViews before setAdapter below, because
        // ListView on older Android releases rejects addHeaderView once an adapter is set.
        setupPollViews(vote);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Scans the adapter's options, counts the checked ones and joins their ids, each followed by a
     * comma. For example, options 3 and 7 checked give count 2 and ids "3,7,". The limit comes
     * from VoteSureClickListener: maxchoices for multiple polls, 1 otherwise.
     */
    private void submitVote(int max) {

        StringBuffer ids = new StringBuffer();

        int count = 0;

        for (int i = 0 ; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i).isCheck) {
                count++;
                ids.append(adapter.getItems().get(i).polloptionid);
                ids.append(",");
            }
        }

        // The limit is checked before the empty check. For example, with maxchoices 2 and three
        // options checked, count 3 > 2 shows the max-choices toast and nothing is sent.
        if (count > max) {
            ToastUtils.showToast(getActivity(), this.getResources().
                    getString(R.string.vote_type_multiple_max_choose, max));

            return;
        }

        // No option checked leaves ids empty, so the request is never sent.
        if (ids.length() == 0) {
            ToastUtils.showToastRes(getActivity(), R.string.vote_submit_error);
            return;
        }

        progressDialog.show();
        // The task keeps this fragment and the id buffer; it reads the thread id from vote.data
        // when it builds the request.
        runTask(new VoteSubmitTask(this,ids));
    }

    /**
     * Implemented by the host activity and picked up in onAttach. onVoteSubmitted fires after a
     * successful submit, and onShowResultRequested fires from either button when results are
     * wanted.
     */
    public interface OnVoteActionListener{
        void onVoteSubmitted();
        void onShowResultRequested();
    }

    private void setupPollViews(Vote vote) {
        boolean isEnd = false;
        // An expiration of 0 means the poll never ends. Otherwise it has ended only when
        // server_time is strictly greater: expiration 1000 with server_time 1001 is ended, while
        // an equal value is still open.
        if(0!=vote.data.expiration && vote.data.server_time > vote.data.expiration){
            isEnd = true;
        }

        // Passing listView as parent with attachToRoot false gives the header list-appropriate
        // layout params without attaching it; addHeaderView attaches it later.
        LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.forum_layout_vote_header, listView, false);

        TextView contentTxt = ViewUtils.findView(headerView, R.id.vote_header_content_txt);

        TextView titleTxt = ViewUtils.findView(headerView, R.id.vote_header_title_txt);
        LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.forum_layout_vote_footer, listView, false);

        TextView endTime = ViewUtils.findView(footerView, R.id.vote_end_time_txt);
        Button voteBtn = ViewUtils.findView(footerView, R.id.vote_sure_btn);
        voteBtn.setBackgroundResource(isEnd ? R.drawable.ic_post_vote_result_btn_bg : R.drawable.ic_post_vote_btn_bg);
        voteBtn.setText(isEnd ? R.string.vote_end_btn_txt : R.string.text_sure_txt);
        voteBtn.setTextColor(isEnd ? getResources().getColor(R.color.post_detail_quote_author) : getResources().getColor(R.color.white));
        voteBtn.setHeight(DensityUtil.dip2px(getActivity(), 50));
        // isEnd is captured now, so the button keeps this behaviour for the life of the view even
        // if the poll expires while it is shown.
        voteBtn.setOnClickListener(new VoteSureClickListener(this,isEnd,vote));

        //查看投票结果
        Button resultBtn = ViewUtils.findView(footerView, R.id.vote_result_btn);
        resultBtn.setVisibility(showResultButton ? View.VISIBLE : View.GONE);
        resultBtn.setOnClickListener(new VoteResultClickListener(this));

        // Any non-zero flag counts as multiple choice.
        multiple = vote.data.multiple == 0 ? false : true;


        contentTxt.setText(getResources().getString(R.string.vote_header_content_txt, vote.data.voters));
        titleTxt.setText(multiple ? getResources().getString(R.string.vote_type_multiple, vote.data.maxchoices)
                : getResources().getString(R.string.vote_type_single));

        // INVISIBLE rather than GONE keeps the footer's layout space when there is no end time.
        endTime.setVisibility(0L == vote.data.expiration ? View.INVISIBLE : View.VISIBLE);
        // expiration is in seconds; multiplying by the long 1000L gives Date the milliseconds it
        // expects in long arithmetic.
        endTime.setText(getResources().getString(R.string.forum_vote_end_time_txt, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(vote.data.expiration * 1000L))));

        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // From here on, the adapter's items are what submitVote and the check listener work on.
        adapter.setItems(vote.data.polloptions);
    }

    public class OptionAdapter extends ViewBuilder<Vote.Polloptions>{

        /**
         * Lets the static OptionCheckedChangeListener reach the outer fragment's adapter and
         * multiple flag.
         */
        VoteFragment fragment() {
            return VoteFragment.this;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, int i, Vote.Polloptions entity) {
            return inflater.inflate(R.layout.forum_layout_vote_item, null);
        }

        @Override
        public void onUpdateView(View view, final int i, Vote.Polloptions entity) {
            CheckBox checkbox = ViewUtils.findView(view, R.id.vote_item_checkbox);
            checkbox.setText(entity.polloption);
            // The listener is cleared before setChecked because a reused row still carries the
            // previous position's listener. Without this, binding would write the old row's
            // isCheck.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(entity.isCheck);
            checkbox.setButtonDrawable(multiple ?  R.drawable.vote_checkbox_multiple_selector : R.drawable.vote_checkbox_single_selector);
            // A fresh listener is bound to this row's position, so later taps update the right
            // option.
            checkbox.setOnCheckedChangeListener(new OptionCheckedChangeListener(this, i));
        }
    }

    /** 提交所选的选项（pollanswers 为逗号连接的选项 id） */
    static class VoteSubmitTask extends AsyncTaskCallable<BaseFiled> {
        /**
         * Held directly; onPost checks getActivity for null before touching any UI that needs the
         * activity.
         */
        private final VoteFragment fragment;
        private final StringBuffer ids;

        VoteSubmitTask(VoteFragment fragment, StringBuffer ids) {
            this.fragment = fragment;
            this.ids = ids;
        }

        @Override
        public BaseFiled onAsync() throws Exception {
            // Posts the poll's thread id with the comma-joined option ids to URL_VOTE. A null
            // response yields a null result instead of parsing.
            String result = HttpClientUtils.get(fragment.getActivity()).executePost(HttpUrlParas.URL_VOTE,
                    ParamsHelper.sendVoteInfo(fragment.vote.data.tid, ids.toString()));
            return result == null ? null : GsonUtils.fromJson(result, BaseFiled.class);
        }

        @Override
        public void onPost(BaseFiled result) {
            // Dismissed before the detach check, so the dialog is closed in every outcome.
            fragment.progressDialog.dismiss();
            if (fragment.getActivity() == null) {
                return;
            }
            // A null result means the request failed and shows a send error. A non-zero error_code
            // shows the server's message, and only a zero code notifies the host.
            if (result == null) {
                ToastUtils.showToastRes(fragment.getActivity(), R.string.send_error);
            } else if (result.error_code != 0) {
                ToastUtils.showToast(fragment.getActivity(), result.error_message);
            } else if (fragment.listener != null) {
                fragment.listener.onVoteSubmitted();
            }
        }
    }

    /** 确定：投票已结束时看结果，否则提交（单选最多 1 项） */
    static class VoteSureClickListener implements View.OnClickListener {
        private final VoteFragment fragment;
        private final boolean isEnd;
        private final Vote vote;

        VoteSureClickListener(VoteFragment fragment, boolean isEnd, Vote vote) {
            this.fragment = fragment;
            this.isEnd = isEnd;
            this.vote = vote;
        }

        @Override
        public void onClick(View v) {
            if (isEnd) {
                if (fragment.listener != null) {
                    fragment.listener.onShowResultRequested();
                }
            } else {
                // A single-choice poll is limited to one checked option; a multiple-choice poll is
                // limited to maxchoices.
                fragment.submitVote(fragment.multiple ? vote.data.maxchoices : 1);
            }
        }
    }

    /** 查看结果 */
    static class VoteResultClickListener implements View.OnClickListener {
        private final VoteFragment fragment;

        VoteResultClickListener(VoteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (fragment.listener != null) {
                fragment.listener.onShowResultRequested();
            }
        }
    }

    /** 勾选选项；单选时取消其余的勾选 */
    static class OptionCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Gives access to the outer fragment through fragment(), since this class is static.
         */
        private final OptionAdapter optionAdapter;
        /**
         * Position in the adapter's items that this row's checkbox stands for.
         */
        private final int index;

        OptionCheckedChangeListener(OptionAdapter optionAdapter, int index) {
            this.optionAdapter = optionAdapter;
            this.index = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VoteFragment fragment = optionAdapter.fragment();
            java.util.List<Vote.Polloptions> items = fragment.adapter.getItems();
            // Nothing to do when the stored flag already matches the checkbox.
            if (items.get(index).isCheck == isChecked) {
                return;
            }
            items.get(index).isCheck = isChecked;
            // Only checking in a single-choice poll needs the other rows cleared and the list
            // redrawn. For example, with option 0 checked, tapping option 2 sets 2 true and 0
            // false. Unchecking, or any change in a multiple-choice poll, needs no redraw because
            // the tapped checkbox already shows its new state.
            if (isChecked && !fragment.multiple) {
                for (int i = 0; i < items.size(); i++) {
                    if (i != index) {
                        items.get(i).isCheck = false;
                    }
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
