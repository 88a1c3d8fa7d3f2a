/*
 * Lets the user edit an existing post and resubmit it. onViewCreated runs initIntent before
 * initView, because initView reads the entity, main text, image string and topic list that
 * initIntent parses from the intent extras written by launch. initView fills the title, content,
 * image grid and topic chips, and wires the right title button to publish. publish joins the text,
 * image tags, topic ids and hidden flag into an EditPost request. Topics picked in
 * TopicListFragment arrive through onActivityResult and are appended to topicAdapter, the same
 * list that publish reads.
 */
package com.evnotra.babytracker.ui.post.detail.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BasePublishFragment;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.Topic;
import com.evnotra.babytracker.entity.request.EditPost;
import com.evnotra.babytracker.ui.antenatal.TopicListFragment;
import com.evnotra.babytracker.ui.antenatal.TopicPreviewAdapter;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DisplayUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Desc:编辑帖子
 */

public class EditPostFragment extends BasePublishFragment {

  @BindView(R.id.rv_topic)
  RecyclerView rvTopic;
  @BindView(R.id.iv_topic)
  ImageView ivTopic;

  private PostDetail.DataEntity entity;
  /**
   * Read from the "isDt" extra; when true the title field is hidden, and the flag is also passed
   * to ApiFactory.editPost.
   */
  private boolean isDt;
  private String imgs;
  private String mainText;
  private int tid;
  private List<Topic.ListBean> topic;
  private TopicPreviewAdapter topicAdapter;
  private int pid;
  /**
   * Defaults to true when the extra is missing; when false the hidden checkbox is held at its
   * launch state.
   */
  private boolean canHidden;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initIntent();
    initView();
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_edit;
  }

  @Override
  protected void addTextWatcher() {

    etContent.addTextChangedListener(new SimpleTextWatcher() {
      @SuppressLint("SetTextI18n")
      @Override
      public void afterTextChanged(Editable s) {
        // Counter rules: over 2000 it shows the excess as a negative number in c4, so 2005
        // characters gives "-5"; under 3 it shows the count in c4, so 2 gives "2"; otherwise it
        // shows the plain count in font4.
        int inputCount = s.length();
        if (inputCount > 2000) {
          tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
          tvContentNum.setText(String.valueOf(2000 - inputCount));
        } else if (inputCount < 3) {
          tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
          tvContentNum.setText(String.valueOf(inputCount));
        } else {
          tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.font4));
          tvContentNum.setText(inputCount + "");
        }
      }
    });
  }

  private void initView() {
    tvTitle.setText("编辑");

    if (isDt || entity.getFirst() != 1) { //仅第一楼且非isDt时可以修改标题
      etTitle.setVisibility(View.GONE);
    }

    tvRight.setOnClickListener(v -> publish());

    etTitle.setText(entity.getSubject());
    etContent.setText(mainText);

    // Seeds the image grid from the "imgs" extra; publish appends
    // CommonUtils.buildImageTags(adapter) whenever this adapter holds any item.
    adapter.addAll(CommonUtils.parseLocalMedia(imgs));
    adapter.setUploadImmediately(true);

    ivTopic.setOnClickListener(v -> {
      TopicListFragment.launch(context);
    });

    topicAdapter = new TopicPreviewAdapter(getContext(), topic);
    rvTopic.setAdapter(topicAdapter);
    // The list is shown here only when the post already has topics; onActivityResult shows it once
    // a topic is added.
    if (topicAdapter.getItemCount() > 0) {
      rvTopic.setVisibility(View.VISIBLE);
    }

    //话题流式排列
    ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context).build();
    rvTopic.setLayoutManager(chipsLayoutManager);

    //设置item的间距
    rvTopic.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
          RecyclerView.State state) {
        // Each chip gets a 10dp gap on its right and bottom and none on the left or top.
        outRect.set(0, 0, DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F));
      }
    });
    // The checkbox is inverted against isHidden: checked means not hidden, and publish sends
    // banned 0 when checked and 1 when unchecked.
    boolean isHidden = getActivity().getIntent().getBooleanExtra("isHidden", false);
    cb.setChecked(!isHidden);
    cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Returns only when canHidden is false and the new state equals the launch state !isHidden.
      if (!canHidden && isChecked == !isHidden) return;
      //是否要绑定手机号码
      if (isChecked && !PreferenceStore.isPhoneBound()) {
        BindPhoneActivity.launch(context);
        cb.setChecked(false);
        return;
      }
      // When canHidden is false, any change is reset to the launch state !isHidden. setChecked
      // inside the listener fires it again, and the early return above lets it settle.
      if (!canHidden) {
        cb.setChecked(!isHidden);
        ToastUtils.showToast("抢楼、投票、活动帖不能设置此状态哦!");
      }
    });

    if (entity.getFirst() != 1) {
      ivTopic.setVisibility(View.INVISIBLE);
    }
  }

  private void initIntent() {
    isDt = getActivity().getIntent().getBooleanExtra("isDt", false);
    String dtStr = getActivity().getIntent().getStringExtra("postdetail");
    Gson gson = new Gson();
    // A missing "postdetail" extra makes Gson return null, and the getPid call below then throws,
    // so the fragment must be opened through launch or with the same extras.
    entity = gson.fromJson(dtStr, PostDetail.DataEntity.class);
    imgs = getActivity().getIntent().getStringExtra("imgs");
    mainText = getActivity().getIntent().getStringExtra("mainText");
    tid = getActivity().getIntent().getIntExtra("tid", 0);
    canHidden = getActivity().getIntent().getBooleanExtra("canHidden", true);
    String strTopic = getActivity().getIntent().getStringExtra("topic");
    // The TypeToken keeps the List element type that erasure would drop, so Gson builds
    // Topic.ListBean objects.
    topic = gson.fromJson(strTopic, new TypeToken<List<Topic.ListBean>>() {
    }.getType());
    pid = entity.getPid();
  }

  private void publish() {
    if (adapter.isUploading()) {
      return;
    }
    String content = etContent.getText().toString();
    //插入图片
    if (adapter.getData().size() > 0) {
      // Image tags go after the typed text, so the request carries one combined content string.
      content += CommonUtils.buildImageTags(adapter);
    }
    EditPost post = new EditPost(tid, pid, content, etTitle.getText().toString());
    //话题
    List<Topic.ListBean> data = topicAdapter.getData();
    // Builds a comma list and then drops the leading comma: ids 3 and 7 give ",3,7" and then
    // "3,7"; no topics give the empty string.
    String topic_id = "";
    for (Topic.ListBean listBean : data) {
      topic_id += "," + listBean.getId();
    }
    topic_id = topic_id.replaceFirst(",", "");
    post.setTopic_id(topic_id);
    post.setBanned(cb.isChecked() ? 0 : 1);
    ApiFactory.editPost(getContext(), post, isDt)
        .compose(DialogRequest.newInstance(context))
        .subscribe(new ToastErrorListener() {
          @Override
          public void onNext(Object element) {
            handleSuccess((JsonElement) element);
          }

          public void handleSuccess(JsonElement element) {
            ToastUtils.showToast("发布成功");
            // context is used as the host activity, so the caller that started it through
            // launchActivityForResult receives RESULT_OK.
            context.setResult(Activity.RESULT_OK);
            finishPage();
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data == null) {
      return;
    }
    //这儿只处理话题选择返回
    Topic.ListBean topic = (Topic.ListBean) data.getSerializableExtra("topic");
    if (topic != null) {
      topicAdapter.add(topic);
      rvTopic.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The entity and the topic list travel as JSON strings under the keys that initIntent reads
   * back; context must be an Activity because of the cast, and the fragment is hosted by
   * CommonActivity with request code 0.
   */
  public static void launch(Context context, PostDetail.DataEntity entity, String mainText,
      String imgs, int tid, boolean isDt, boolean isHidden, List<Topic.ListBean> topic,
      boolean canHidden) {
    Intent intent = new Intent();
    intent.putExtra("postdetail", new Gson().toJson(entity));
    intent.putExtra("isDt", isDt);
    intent.putExtra("mainText", mainText);
    intent.putExtra("imgs", imgs);
    intent.putExtra("tid", tid);
    intent.putExtra("isHidden", isHidden);
    intent.putExtra("topic", new Gson().toJson(topic));
    intent.putExtra("canHidden", canHidden);
    CommonActivity.launchActivityForResult((Activity) context, EditPostFragment.class, intent, 0);
  }

}
