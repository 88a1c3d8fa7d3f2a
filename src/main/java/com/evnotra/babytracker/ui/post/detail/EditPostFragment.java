/*
 * Edits an existing post. launch packs the post entity, body text, images, topics and flags into
 * an Intent; initIntent reads them back and initView fills the form from them, so initIntent must
 * run first. The header action calls publish, which appends image URLs to the text, builds a
 * comma-separated topic id string and a banned flag from the checkbox, and sends it through
 * PostApi.editPost; on success the activity returns RESULT_OK and finishes. A Topic delivered in
 * an activity result is appended to the chip list of topics.
 */
package com.evnotra.babytracker.ui.post.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePublishFragment;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.entity.request.EditPost;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.ApiTransformer;
import com.evnotra.babytracker.api.PostApi;
import com.evnotra.babytracker.ui.antenatal.TopicListFragment;
import com.evnotra.babytracker.ui.antenatal.TopicPreviewAdapter;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.AppUtil;
import com.evnotra.babytracker.utils.DateUtils;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 编辑帖子fragment
 */

public class EditPostFragment extends BasePublishFragment {
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    /**
     * Thread id from the launch Intent, 0 when absent; sent with the edit request.
     */
    private int tid;
    /**
     * Post id, copied from the decoded entity in initIntent.
     */
    private int pid;
    private String mainText;
    private String imgs;
    /**
     * Hides the title field when true and is passed through to PostApi.editPost.
     */
    private boolean isDt;
    private PostDetail.DataEntity entity;
    /**
     * When false, the visibility checkbox cannot be changed; defaults to true if the extra is
     * missing.
     */
    private boolean canHidden;
    private List<Topic.ListBean> topic;
    private TopicPreviewAdapter topicAdapter;
    @BindView(R.id.iv_topic)
    ImageView ivTopic;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_edit;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView dereferences entity and reads topic, mainText and imgs, which
        // only initIntent sets.
        initIntent();
        initView();
    }

    @Override
    protected void addTextWatcher() {
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                int length = editable.length();
                // Over 2000 characters the counter turns c4 and shows the overflow as a negative
                // number, e.g. 2005 shows -5; under 3 it is also c4 but shows the length;
                // otherwise font4 with the length.
                if (length > 2000) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvContentNum.setText(String.valueOf(2000 - length));
                } else if (length < 3) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvContentNum.setText(String.valueOf(length));
                } else {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.font4));
                    tvContentNum.setText(String.valueOf(length));
                }

            }
        });
    }

    private void initView() {
        tvTitle.setText("编辑");
        // The title field stays visible only when isDt is false and entity.getFirst() is 1.
        if (isDt || entity.getFirst() != 1) {
            etTitle.setVisibility(View.GONE);
        }

        tvRight.setOnClickListener(view -> publish());

        etTitle.setText(entity.getSubject());
        etContent.setText(mainText);
        // The image string from the Intent is parsed into the picker adapter's list.
        adapter.addAll(DateUtils.parseImageList(imgs));
        adapter.setUploadImmediately(true);
        ivTopic.setOnClickListener(view -> TopicListFragment.launch(context));
        topicAdapter = new TopicPreviewAdapter(getContext(), topic);
        rvTopic.setAdapter(topicAdapter);
        // Shown only when topics were passed in; onActivityResult shows it once a topic is added.
        if (topicAdapter.getItemCount() > 0) {
            rvTopic.setVisibility(View.VISIBLE);
        }
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(context).build();
        rvTopic.setLayoutManager(layoutManager);
        rvTopic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 10dp gap to the right of and below each chip.
                outRect.set(0, 0, DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F));
            }
        });

        // Checked means visible, so the box starts checked unless the post was launched as hidden.
        boolean isHidden = getActivity().getIntent().getBooleanExtra("isHidden", false);
        cb.setChecked(!isHidden);
        cb.setOnCheckedChangeListener((compoundButton, b) -> {
            // Returns early on the re-entry caused by the reset below: with canHidden false,
            // setChecked(!isHidden) fires this listener again with b equal to the original state,
            // and without this check it would toast again.
            if (!canHidden && b == !isHidden) return;
            if (b) {
                // Checking requires a bound phone; otherwise phone binding opens and the box is
                // unchecked, which re-enters this listener with b false.
                if (!AppUtil.isPhoneBound()) {
                    BindPhoneActivity.launch(context);
                    cb.setChecked(false);
                    return;
                }
            }
            if (!canHidden) {
                cb.setChecked(!isHidden);
                ToastUtils.showToast("抢楼、投票、活动帖不能设置此状态哦!");
            }
        });
        if (entity.getFirst() != 1) {
            // INVISIBLE keeps the icon's layout space while hiding the topic picker for posts
            // where getFirst() is not 1.
            ivTopic.setVisibility(View.INVISIBLE);
        }
    }


    private void initIntent() {
        isDt = getActivity().getIntent().getBooleanExtra("isDt", false);
        // The "postdetail" extra is required: Gson returns null for a null string, and
        // entity.getPid() below would then throw.
        entity = new Gson().fromJson(getActivity().getIntent().getStringExtra("postdetail"), PostDetail.DataEntity.class);
        imgs = getActivity().getIntent().getStringExtra("imgs");
        mainText = getActivity().getIntent().getStringExtra("mainText");
        tid = getActivity().getIntent().getIntExtra("tid", 0);
        canHidden = getActivity().getIntent().getBooleanExtra("canHidden", true);
        String topicStr = getActivity().getIntent().getStringExtra("topic");
        // The TypeToken keeps the generic List<Topic.ListBean> type, which a plain class literal
        // would lose.
        topic = new Gson().fromJson(topicStr, new TypeToken<List<Topic.ListBean>>() {
        }.getType());
        pid = entity.getPid();
    }

    private void publish() {
        // Taps are ignored while an image is still uploading, so unfinished images are not left
        // out of the content.
        if (adapter.isUploading()) return;
        String content = etContent.getText().toString();
        if (adapter.getData().size() > 0) {
            // Image URLs are appended to the body text rather than sent in a separate field.
            content += DateUtils.joinImageUrls(adapter);
        }
        EditPost post = new EditPost(tid, pid, content, etTitle.getText().toString());
        List<Topic.ListBean> data = topicAdapter.getData();
        String topicStr = "";
        // Builds ",3,7" and then drops the first comma to get "3,7"; with no topics the string
        // stays empty.
        for (Topic.ListBean datum : data) {
            topicStr += "," + datum.getId();
        }
        topicStr = topicStr.replaceFirst(",", "");
        post.setTopic_id(topicStr);
        // banned is 0 when the box is checked and 1 when it is unchecked.
        post.setBanned(cb.isChecked() ? 0 : 1);
        PostApi.editPost(getContext(), post, isDt)
                .compose(ApiTransformer.with(context))
                .subscribe(new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        onPublished(((JsonElement) o));
                    }

                    public void onPublished(JsonElement element) {
                        ToastUtils.showToast("发布成功");
                        // RESULT_OK goes back to the activity that started this screen with
                        // request code 0 in launch.
                        context.setResult(Activity.RESULT_OK);
                        context.finish();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; any result carrying a "topic" extra is appended,
        // whatever the request or result code.
        if (data == null) return;
        Topic.ListBean topic = (Topic.ListBean) data.getSerializableExtra("topic");
        if (topic != null) {
            topicAdapter.add(topic);
            rvTopic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The entity and topic list travel as JSON strings and are decoded in initIntent; from must be
     * an Activity because it is cast for launchActivityForResult with request code 0.
     */
    public static void launch(Context from, PostDetail.DataEntity entity, String mainText, String imgs, int tid,
                              boolean isDt, boolean isHidden, List<Topic.ListBean> list, boolean canHidden) {
        Intent intent = new Intent();
        intent.putExtra("postdetail", new Gson().toJson(entity));
        intent.putExtra("isDt", isDt);
        intent.putExtra("mainText", mainText);
        intent.putExtra("imgs", imgs);
        intent.putExtra("tid", tid);
        intent.putExtra("isHidden", isHidden);
        intent.putExtra("topic", new Gson().toJson(list));
        intent.putExtra("canHidden", canHidden);
        CommonActivity.launchActivityForResult((Activity) from, EditPostFragment.class, intent, 0);
    }

}
