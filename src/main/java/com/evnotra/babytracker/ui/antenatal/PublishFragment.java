/*
 * Composes and submits a community post or dynamic, using the title and content editors, image
 * adapter, checkbox and header views inherited from BasePublishFragment. The launch methods send
 * users without a bound phone to BindPhoneActivity. Otherwise they pass fid, isDT and an optional
 * JSON topic list as extras, which initIntent reads before initView configures the page. Topics
 * come from that JSON, from stored config entries whose fid matches, and from the topic picker's
 * result. publish validates the input, joins the topic ids and submits, then opens the new post.
 */
package com.evnotra.babytracker.ui.antenatal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePublishFragment;
import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.entity.request.PutDynamicParam;
import com.evnotra.babytracker.ui.dialog.AntenatalPickerFragment;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class PublishFragment extends BasePublishFragment {
	@BindView(R.id.ll_title)
	protected LinearLayout llTitle;
	@BindView(R.id.iv_topic)
	ImageView ivTopic;
	@BindView(R.id.rv_topic)
	RecyclerView rvTopic;
	@BindView(R.id.tv_select_antenatal)
	protected TextView tvSelectAntenatal;//点击产检内容弹出弹窗
	@BindView(R.id.tv_title_num)
	protected TextView tvTitleNum;
	/**
	 * True for a dynamic and false for a post, defaulting to true when the extra is missing; posts
	 * show the title row and are subject to title length limits.
	 */
	private boolean isDt = true;
	private List<Topic.ListBean> topics;
	/**
	 * Forum id from the intent, 0 if absent; 1 enables the antenatal-content selector and its
	 * required check, and 25 is what launchPost passes.
	 */
	private int fid;
	private TopicPreviewAdapter topicAdapter;

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_antenatal_publish;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initIntent();
		initView();
	}

	@Override
	public void onStart() {
		super.onStart();
		BzAgent.enterPage(this.context, isDt ? "发动态" : "发帖");
	}

	private void initView() {
		etTitle.setHint("(可选填) 加个标题哦~");
		etContent.requestFocus();
		adapter.setUploadImmediately(true);
		adapter.setCanEdit(true);
		tvTitle.setText("随便说说");
		// The title row is shown only for posts.
		this.llTitle.setVisibility(this.isDt ? View.GONE : View.VISIBLE);
		// Only fid 1 keeps the antenatal selector, matching the check in publish.
		if (fid != 1) {
			tvSelectAntenatal.setVisibility(View.GONE);
		}
		tvRight.setOnClickListener(v -> publish());
		this.addTitleWatcher();
		ivTopic.setOnClickListener(v -> {
			EventTracker.trackEvent("社区", "其它", "发帖加话题");
			TopicListFragment.launch(context);
		});

		topicAdapter = new TopicPreviewAdapter(getContext(), null);
		// topics is null when no topicList extra was given, because Gson returns null for a null
		// string.
		if (topics != null && !topics.isEmpty()) {
			topicAdapter.addAll(topics);
			rvTopic.setVisibility(View.VISIBLE);
		}
		rvTopic.setAdapter(topicAdapter);
		rvTopic.setLayoutManager(ChipsLayoutManager.newBuilder(context).a());
		rvTopic.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Leaves a 10dp gap to the right of and below each topic chip.
				outRect.set(0, 0, DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F));
			}
		});

		// 添加产检话题
		try {
			List<ConfigEntity.Topic> antenatal = PreferenceStore.getConfigEntity().getTopic_dynamic_forum();
			for (int i = 0; i < antenatal.size(); i++) {
				if (antenatal.get(i).getFid() == fid) {
					Topic.ListBean item = new Topic.ListBean(antenatal.get(i).getId(), antenatal.get(i).getName());
					topicAdapter.add(item);
					rvTopic.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SetTextI18n")
	protected void addTitleWatcher() {
		etTitle.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Counts up to 6 take color c4 and counts of 7 and above take font4; 7 is also the
				// shortest non-empty title publish accepts for posts.
				int length = s.length();
				if (length < 7) {
					tvTitleNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
					tvTitleNum.setText(String.valueOf(length));
				} else {
					tvTitleNum.setTextColor(ContextCompat.getColor(context, R.color.font4));
					tvTitleNum.setText(String.valueOf(length));
				}
			}
		});
	}

	private void initIntent() {
		fid = getActivity().getIntent().getIntExtra("fid", 0);
		isDt = getActivity().getIntent().getBooleanExtra("isDT", true);
		String str = getActivity().getIntent().getStringExtra("topicList");
		topics = (new Gson()).fromJson(str, new TypeToken<List<Topic.ListBean>>() {
		}.getType());
	}

	private void publish() {
		int subLength = etTitle.getText().length();
		int msgLength = etContent.getText().length();
		// Title limits apply only to posts: an empty title passes, while 1 to 6 characters or more
		// than 45 are rejected. Content must be 7 to 2000 characters for both kinds.
		if (subLength > 0 && subLength < 7 && !isDt) {
			ToastUtils.showToast("标题过短");
			return;
		}
		if (subLength > 45 && !isDt) {
			ToastUtils.showToast("标题过长");
			return;
		}
		if (msgLength < 7) {
			ToastUtils.showToast("内容过短");
			return;
		}
		if (msgLength > 2000) {
			ToastUtils.showToast("内容过长");
			return;
		}
		// Submission is blocked while any image upload is still running.
		if (adapter.isUploading()) {
			ToastUtils.showToast("图片正在上传,请稍后...");
			return;
		}
		PutDynamicParam pd = new PutDynamicParam();
		// For fid 1 the post gets sort id 3 and must carry the text chosen in the antenatal
		// picker.
		if (fid == 1) {
			pd.setSortid(3);
			String text = tvSelectAntenatal.getText().toString();
			if (TextUtils.isEmpty(text)) {
				ToastUtils.showToast("产检内容还没有选择哦!");
				return;
			}
			pd.setCj_content(text);
		}
		List<Topic.ListBean> topicData = topicAdapter.getData();
		String ids = "";
		// Each id is prefixed with a comma and the first comma is then removed, so ids 3 and 7
		// give ",3,7" and then "3,7"; with no topics the result is an empty string.
		for (Topic.ListBean item : topicData) {
			ids += "," + item.getId();
		}
		pd.setTopic_id(ids.replaceFirst(",", ""));
		pd.setFid(fid);
		pd.setSubject(etTitle.getText().toString());
		String content = etContent.getText().toString();
		if (adapter.getData().size() > 0) {
			// Image tags are appended after the typed text, so the message carries both.
			content += CommonUtils.buildImageTags(adapter);
		}

		pd.setMessage(content);
		// A checked box sends 0, otherwise 1.
		pd.setRead_permit(cb.isChecked() ? 0 : 1);

		ApiFactory.submitDynamicPost(context, pd, isDt)
				.subscribe(new ToastErrorListener() {
					@Override
					public void onNext(Object o) {
						super.onNext((Map<String, String>) o);
						// When the response holds a non-empty tid, the new post's detail page
						// opens before this page finishes.
						final String tid = ((Map<String, String>) o).get("tid");
						if (!TextUtils.isEmpty(tid)) {
							PostDetailFragment.launch(context, Integer.parseInt(tid), isDt);
						}
						ToastUtils.showToast("发布成功");
						finishPage();
					}
				});
	}

	@OnClick({R.id.tv_select_antenatal})
	public void onViewClicked() {
		// The picker's choice is written into the selector text, which publish later reads as the
		// antenatal content.
		AntenatalPickerFragment.show(((FragmentActivity) context), antenatal -> tvSelectAntenatal.setText(antenatal));
	}

	@OnClick(R.id.iv_back)
	public void onBackClicked() {
		context.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned topic extra is added as a chip and makes the topic list visible.
		if (data == null) return;
		Topic.ListBean bean = (Topic.ListBean) data.getSerializableExtra("topic");// 话题
		if (bean != null) {
			topicAdapter.add(bean);
			rvTopic.setVisibility(View.VISIBLE);
		}
	}

	public static void launch(Context context, int fid) {
		// Users without a bound phone are sent to phone binding instead, and the compose page is
		// not opened.
		if (!PreferenceStore.isPhoneBound()) {
			BindPhoneActivity.launch(context);
		} else {
			Intent intent = new Intent();
			intent.putExtra("fid", fid);
			CommonActivity.launch(context, PublishFragment.class, intent);
		}
	}

	public static void launchPost(Context context) {
		if (!PreferenceStore.isPhoneBound()) {
			BindPhoneActivity.launch(context);
		} else {
			// Marks the page as a post in forum 25 with no preset topics; the overload below also
			// passes a JSON topic list.
			Intent intent = new Intent();
			intent.putExtra("isDT", false); // 不是动态
			intent.putExtra("fid", 25); // 话题类型
			CommonActivity.launch(context, PublishFragment.class, intent);
		}
	}

	public static void launchPost(Context context, String topic) {
		if (!PreferenceStore.isPhoneBound()) {
			BindPhoneActivity.launch(context);
		} else {
			Intent intent = new Intent();
			intent.putExtra("isDT", false); // 不是动态
			intent.putExtra("fid", 25); // 话题类型
			// Must be a JSON array of Topic.ListBean, because initIntent parses it with Gson.
			intent.putExtra("topicList", topic); // 具体的话题
			CommonActivity.launch(context, PublishFragment.class, intent);
		}
	}
}
