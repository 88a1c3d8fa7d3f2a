/*
 * Builds the content view for one poll: inflates the vote layout, adds a header showing single or
 * multiple choice, a footer with the end time, a reply checkbox and a submit button, and fills the
 * option rows from vote.polloptions through the inner adapter. Tapping an option row only flips
 * the isCheck flag on that option's Polloptions object. Submitting reads those flags back from the
 * adapter, checks the count against maxchoices and sends the chosen ids as one comma-joined
 * string. When the request succeeds, listener gets the chosen options and the reply flag. The
 * multipleChoice field is shared by the header, the row icons and the click handling.
 */
package com.evnotra.babytracker.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.SimpleBaseAdapter;
import com.evnotra.babytracker.entity.PoVote;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.AdapterLinearLayout;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityVoteItemView {

	private LayoutInflater inflater = null;
	private AdapterLinearLayout listView  = null;
	private VoteItemBuilder adapter = null;
	private Context context = null;

	public View contentView;

	/**
	 * Called without a null check after a successful submit, so it must be assigned before the
	 * user can submit.
	 */
	public VoteSuccessListener listener  = null;

	private PoVote vote = null;
	/**
	 * Set in bindVote before any rows are bound, because bindView and onOptionClicked in the inner
	 * adapter read it to pick the row icon and the selection rule.
	 */
	private boolean multipleChoice =false;
	private boolean showFooter = false ;

	/**
	 * inflateView must run before initView, because initView looks up the list inside contentView.
	 */
	public CommunityVoteItemView(Context context, PoVote vote , boolean showFooter) {
		this.context = context;
		this.vote = vote;
		this.showFooter = showFooter;
		inflater = LayoutInflater.from(context);
		inflateView();
		initView();
	}

	public void inflateView(){
		contentView = inflater.inflate(R.layout.babytracker_f_vote, null);
	}

	public View getView(){
		return contentView ;
	}

	/**
	 * The adapter starts without data; bindVote adds the header and footer to the list and then
	 * fills the adapter with the vote's options.
	 */
	public void initView(){
		listView = (AdapterLinearLayout) contentView.findViewById(R.id.listview);
		adapter = new VoteItemBuilder(context, null);
		bindVote(vote);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 绑定投票信息
	 *
	 */
	private void bindVote(PoVote vote) {
        // A poll counts as ended only when it has a deadline (expiration not 0) and server_time is
        // past it; with expiration 0 it never ends.
        boolean ended = false;
		// 投票信息
		if (0 != vote.expiration && vote.server_time > vote.expiration) {
			ended = true;
		}
		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.layout_vote_header, null);
		TextView headerTitle = (TextView) headerView.findViewById(R.id.vote_header_title_txt);
		LinearLayout footerView  = (LinearLayout) inflater.inflate(R.layout.layout_vote_footer, null);
		TextView endTimeTxt = (TextView) footerView.findViewById(R.id.vote_end_time_txt);
		CheckBox reply_cb  = (CheckBox) footerView.findViewById(R.id.cb_reply);
		Button sure_btn = (Button) footerView.findViewById(R.id.vote_sure_btn);

		// 投票部分
		sure_btn.setEnabled(!ended);
		sure_btn.setText(ended ? R.string.vote_end_btn_txt : R.string.page_detail_vote_btn_txt);
		// Copied into a final local so the click lambda can capture it; the button is also
		// disabled when the poll has ended.
		boolean finalEnded = ended;
		sure_btn.setOnClickListener(v -> onSubmitClick(finalEnded, vote, reply_cb, v));
		// Any nonzero multiple value means multiple choice; the multiple-choice header also shows
		// maxchoices.
		multipleChoice = vote.multiple == 0 ? false : true;
		headerTitle.setText(multipleChoice ? context.getResources().getString(R.string.vote_type_multiple,
				String.valueOf(vote.maxchoices)) :
				context.getResources().getString(R.string.vote_type_single));
		// With no deadline the end-time text stays in the layout but is hidden, so the footer
		// keeps its height.
		endTimeTxt.setVisibility(0 == vote.expiration ? View.INVISIBLE : View.VISIBLE);
		// expiration is in seconds, so it is multiplied by 1000L as a long to get the milliseconds
		// Date needs, e.g. 1500000000 becomes 1500000000000; the last argument fills the text with
		// one of two words, depending on whether the poll has ended.
		endTimeTxt.setText(context.getResources().getString(R.string.vote_end_time_txt,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(vote.expiration * 1000L)),
				ended ? "已" : "将"));

		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		// These same option objects are what onOptionClicked changes and what submitVote later
		// reads.
		adapter.replaceAll(vote.polloptions);
	}

	/**
	 * 提交投票
	 *
	 */
	private void onSubmitClick(boolean ended,
			PoVote vote, CheckBox reply_cb, View v) {
		// The button is already disabled when the poll has ended, so this check only guards
		// against a click getting through anyway.
		if (!ended) {
			submitVote(vote.maxchoices, reply_cb.isChecked());
		}
	}

	/**
	 * 验证选项并提交投票
	 *
	 */
	private void submitVote(int maxchoices, boolean checked) {
		// Walks every adapter row and keeps the checked ones, adding each id followed by a comma;
		// the two checks below run in order, so too many choices is reported before no choice.
		final List<PoVote.Polloptions> selected = new ArrayList<PoVote.Polloptions>();
		int i = 0;
		StringBuilder selectedIds = new StringBuilder();
		for (; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).isCheck) {
				selectedIds.append(adapter.getItem(i).polloptionid).append(",");
				selected.add(adapter.getItem(i));
			}
		}
		// For a single-choice vote this only stops a submit if maxchoices is below 1, because the
		// click handling keeps at most one option checked.
		if (selected.size() > maxchoices){
			ToastUtils.showToast(context.getResources().getString(
					R.string.vote_type_multiple_max_choose, String.valueOf(maxchoices)));
			return;
		}
		if (selectedIds.length() == 0) {
			ToastUtils.showToastResource(R.string.vote_submit_error);
			return;
		}

		final boolean replyChecked = checked ;
		// Falls back to 0 when no vote was given.
		int tid = (null == this.vote ? 0 : this.vote.tid) ;

		// Drops the trailing comma: options 5 and 9 build "5,9," and send "5,9". This is safe
		// because the empty case has already returned.
		String idStr = selectedIds.toString().substring(0, selectedIds.length() - 1) ;
		// The cast requires the context to be an Activity, which DialogRequest is given.
		ApiFactory.getPostsByType(context, tid, idStr)
				.compose(DialogRequest.newInstance((Activity) context))
				.subscribe(new ToastErrorListener() {
					@Override
					public void onNext(Object o) {
						onSuccess((JsonElement) o);
					}

					public void onSuccess(JsonElement element) {
						// selected and replyChecked are finals captured when the user submitted,
						// so they reflect the state at the moment of the click.
						listener.voteSuccess(selected, replyChecked);
					}
				});
	}

	public interface VoteSuccessListener{
		public void voteSuccess(List<PoVote.Polloptions> selected, boolean checked) ;
	}

	// -------------------------------------------------内部实现Adapter----------------------------------------------------
	public class VoteItemBuilder extends SimpleBaseAdapter<PoVote.Polloptions> {
		/**
		 * The checkbox last tapped in single-choice mode, kept so its view can be unchecked
		 * directly when another option is tapped.
		 */
		private CheckBox lastCheckedBox = null;

		public VoteItemBuilder(Context context,
                               List<PoVote.Polloptions> data) {
			super(context, data);
		}

		@Override
		public View bindView(int position, View convertView,
				SimpleBaseAdapter<PoVote.Polloptions>.ViewHolder holder, ViewGroup parent) {
			// The icon is reset on every bind because a recycled row view may have been used under
			// the other mode.
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_option);
			cb.setCompoundDrawablesWithIntrinsicBounds(multipleChoice ? R.drawable.vote_checkbox_multiple_selector
							: R.drawable.vote_checkbox_single_selector, 0, 0, 0);
			final PoVote.Polloptions op = data.get(position);
			cb.setText(op.polloption);
			// The checked state comes from the model, so a recycled view shows the right option
			// state.
			cb.setChecked(op.isCheck);
			// Each bind sets a new listener that holds this row's option, so a recycled view never
			// acts on its old option.
			cb.setOnClickListener(v -> onOptionClicked(op, v));
			return convertView;
		}

		/**
		 * 选项“点击”事件(复选/单选)
		 *
		 */
		private void onOptionClicked(PoVote.Polloptions op, View v) {
			CheckBox cb_op = (CheckBox) v;
			boolean checked = cb_op.isChecked();
			// 复选
			if (multipleChoice) {
				// In multiple-choice mode each option follows its own box and the limit is only
				// checked on submit.
				op.isCheck = checked;
			}
			// 单选
			else {
				// In single-choice mode every model flag is cleared first, so at most one option
				// stays checked; tapping the checked box again unchecks it, which leaves none
				// selected.
				int i = 0;
				for (; i < data.size(); i++) {
					data.get(i).isCheck = false;
				}
				op.isCheck = checked;
				// 取消上一个
				if (lastCheckedBox != null && lastCheckedBox != v) {
					// The visible previous box is unchecked by hand, since the model change alone
					// does not redraw rows; the box just tapped is then remembered for the next
					// tap.
					lastCheckedBox.setChecked(false);
				}
				// 记录下一次取消的CheckBox
				lastCheckedBox = cb_op;
			}
		}

		@Override
		public int getItemLayoutResource(int position) {
			return R.layout.layout_vote_item;
		}
	}
}
