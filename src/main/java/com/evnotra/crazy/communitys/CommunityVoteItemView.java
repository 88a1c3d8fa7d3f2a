/*
 * Builds the poll view for a thread. It is a ListView with a header saying single or multiple
 * choice, one checkbox row per option, and a footer with the end time, a reply checkbox and a
 * submit button. Selection state lives in each option's isCheck field inside the adapter's data
 * set. Row click handlers write that field and submitVote reads it back to build the comma-joined
 * answer ids. After a successful post, the chosen options and the reply flag go to voteListener.
 */
package com.evnotra.crazy.communitys;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.PoVote;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.LoginUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.utils.StatisticsUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommunityVoteItemView {

	/**
	 * Set by the owner after construction. While it is null, a successful vote is still posted but
	 * nobody is notified.
	 */
	public OnVoteListener voteListener = null;
	public View rootView;

	private LayoutInflater inflater = null;
	private ListView listView = null;
	private CommonAdapter<PoVote.Polloptions> adapter = null;

	private DefineProgressDialog progressDialog= null;

	private Context context = null;

	private PoVote vote = null;

	private boolean isMultiple = false;
	private boolean isReadOnly = false;

	private SPUtil spUtil;

	/**
	 * inflateView must run before initView, because initView looks up the list inside rootView.
	 */
	public CommunityVoteItemView(Context context, PoVote vote, boolean isReadOnly) {
		this.context = context;
		this.vote = vote;
		this.isReadOnly = isReadOnly;

		inflater = LayoutInflater.from(context);
		spUtil = new SPUtil(context);
		inflateView();
		initView();
	}

	public void inflateView() {
		rootView = inflater.inflate(R.layout.f_vote, null);
	}

	public View getView() {
		return rootView;
	}

	/**
	 * The adapter is created before bindVote, because bindVote pushes the options into it. The
	 * header and footer are also added inside bindVote, before setAdapter, which older platform
	 * versions require for ListView headers.
	 */
	public void initView() {

		listView = (ListView) ViewUtil.findView(rootView, R.id.listview);
		adapter = new CommonAdapter<PoVote.Polloptions>(inflater, new OptionItem());

		bindVote(vote);

		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void bindVote(final PoVote vote){
		// An expiration of 0 means the poll has no deadline. Otherwise the poll has ended once the
		// server time passes it. Both values are in seconds, matching the multiplication by 1000
		// below. Example: expiration 1000 and server_time 1001 means expired.
		boolean isExpired = (0 != vote.data.expiration) && (vote.data.server_time > vote.data.expiration);
		LinearLayout headerView = (LinearLayout) inflater.inflate(R.layout.layout_vote_header, null);
		TextView typeTxt      = (TextView) ViewUtil.findView(headerView, R.id.vote_header_title_txt);
		LinearLayout footerView = (LinearLayout) inflater.inflate(R.layout.layout_vote_footer, null);
		TextView endTimeTxt   = (TextView) ViewUtil.findView(footerView, R.id.vote_end_time_txt);
		final CheckBox replyChkBox = ViewUtil.findView(footerView, R.id.cb_reply);
		Button sureBtn		  = (Button) ViewUtil.findView(footerView, R.id.vote_sure_btn);

		sureBtn.setEnabled(!isExpired);
		sureBtn.setText(isExpired ? R.string.vote_end_btn_txt: R.string.page_detail_vote_btn_txt);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Visitors are sent to login instead of voting. The expiry check repeats the
				// disabled state of the button.
				if(spUtil.isVisitor()) {
					LoginUtil.startLogin(context, true);
				} else {
					if (!isExpired) { // not expired
						submitVote(vote.data.maxchoices, replyChkBox.isChecked());
					}
				}
			}
		});

		// A nonzero value means multiple choice. OptionItem also reads this to pick the checkbox
		// drawable and the selection rule, so it is set before updateData fills the rows.
		isMultiple = vote.data.multiple != 0;
		typeTxt.setText(isMultiple ? context.getResources().getString(R.string.vote_type_multiple, String.valueOf(vote.data.maxchoices))
				  : context.getResources().getString(R.string.vote_type_single));


		// INVISIBLE keeps the footer's layout space when there is no deadline. The time is
		// converted from seconds to milliseconds and formatted in the device's default time zone.
		// The last argument picks past or future wording.
		endTimeTxt.setVisibility( 0 == vote.data.expiration ? View.INVISIBLE : View.VISIBLE );
		endTimeTxt.setText(context.getResources().getString(R.string.vote_end_time_txt,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format( new Date(vote.data.expiration * 1000) ),
				isExpired ? "已" : "将"));
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		adapter.updateData(vote.data.polloptions);
	}

	/**
	 * Walks the options in adapter order and counts the checked ones. Each id is appended with a
	 * trailing comma. The request is rejected if the count exceeds maxChoices or nothing is
	 * selected. Example: if options 11 and 13 are checked, the buffer holds "11,13,", which is
	 * sent as "11,13".
	 */
	private void submitVote(int maxChoices, final boolean isReply) {
		StatisticsUtil.onEvent("社区V4", "社区帖子详情页", "参加投票");

		final List<PoVote.Polloptions> selList = new ArrayList<>();
		final StringBuffer answerIds = new StringBuffer();
		int selected = 0;
		for (int i = 0; i < adapter.getDataSet().size(); i++) {
			if (adapter.getDataSet().get(i).isCheck) {
			    selected++;
				answerIds.append(adapter
						.getDataSet()
						.get(i)
						.polloptionid);
				answerIds.append(",");
                selList.add(adapter.getDataSet().get(i));
			}
		}

        // The limit is checked before the empty case. Zero selected never exceeds a non-negative
        // maxChoices, so it falls through to the error below.
        if (selected > maxChoices) {
			DialogUtils.showToast(context, context.getResources().getString(R.string.vote_type_multiple_max_choose,
                    String.valueOf(maxChoices)));
            return;
        }

		// The buffer is empty exactly when no option was checked.
		if (answerIds.length() == 0) {
			DialogUtils.showToast(context, R.string.vote_submit_error);
			return;
		}

		new RequestTask(progressDialog).execute(context, new RequestCallback() {

			@Override
			public String requestHttp() {
				ArrayMap<String, String> params = new ArrayMap<>(2);
				params.put("tid", String.valueOf(vote == null ? 0 : vote.data.tid));
				// Drops the trailing comma. The buffer cannot be empty here because the empty case
				// returned above.
				params.put("pollanswers", answerIds.toString().substring(0, answerIds.length() - 1));
				return HttpClient.getInstance(context).doPost(ApiUrls.VOTE, params);
			}

			@Override
			public void onSuccess(String json) {

				// selList holds the options as checked at submit time, not any changes made while
				// the request ran.
				if(voteListener != null){
			        voteListener.voteSuccess(selList, isReply);
				}
			}
		});
	}


	// option item builder
	public class OptionItem extends AbsItemBuilder {

		public View inflateItem(LayoutInflater inflater, int position, PoVote.Polloptions item) {
			View itemView = inflater.inflate(R.layout.layout_vote_item, null);

			CheckBox cb     = (CheckBox) itemView.findViewById(R.id.cb_option);
			// Sets the left compound drawable to the multiple-choice or single-choice checkbox
			// style, depending on the poll type.
			cb.setCompoundDrawablesWithIntrinsicBounds(isMultiple ? R.drawable.vote_checkbox_multiple_selector :R.drawable.vote_checkbox_single_selector,
					0, 0, 0);
			return itemView;
		}

		/**
		 * The CheckBox clicked last in single-choice mode. Other rows are not rebound when the
		 * model changes, so the previous box is unchecked through this reference.
		 */
		private CheckBox checkBox = null;
		public void bindItem(View view, final int position, PoVote.Polloptions item) {
			CheckBox cb     = (CheckBox) view.findViewById(R.id.cb_option);
			cb.setText(item.polloption);
			cb.setChecked(item.isCheck);

			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isChecked = ((CheckBox)v).isChecked();
					// Multiple choice mirrors the box straight into its option.
					if(isMultiple){
						adapter.getDataSet().get(position).isCheck = isChecked;
					}else{
						// Single choice clears every option first, then sets the clicked one.
						// Unchecking the selected option therefore leaves none selected.
						for(int i = 0;i< adapter.getDataSet().size();i++){
							adapter.getDataSet().get(i).isCheck=false;
						}
						adapter.getDataSet().get(position).isCheck = isChecked;

						if(checkBox != null)	checkBox.setChecked(false);
						checkBox = (CheckBox)v.findViewById(R.id.cb_option);
					}
				}
			});
		}

		/**
		 * Adapter hooks: cast the raw item and delegate, creating the row in one and filling it in
		 * the other.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, int position, Object object) {
			return inflateItem(inflater, position, (PoVote.Polloptions) object);
		}

		@Override
		public void onUpdateView(View view, int position, Object object) {
			bindItem(view, position, (PoVote.Polloptions) object);
		}
	}

	// call back when vote success
	public interface OnVoteListener {

		// vote success
		void voteSuccess(List<PoVote.Polloptions> voteList, boolean isReply);

		// vote result
		void voteResult();

	}


}
