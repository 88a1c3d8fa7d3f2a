/*
 * Shows one reply floor of a post or of a tape, with its child replies, and lets the user page
 * through them, re-sort them and post replies with images. onViewCreated reads the launch extras
 * into fields, builds the list adapter and refresh listeners, then calls load; load picks the tape
 * endpoint when tape_id is nonzero and the post endpoint otherwise, stores the result in entity,
 * and updateView and loadAuthors fill the adapter and the shared authorMap. Paging and sorting
 * work through the page, see and headType fields, which every load reads. Replies go through
 * showReply, which sets pid and the hint, then send or sendRP.
 */
package com.evnotra.babytracker.ui.post.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.PostAuthorList;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.entity.request.ReplyRequest;
import com.evnotra.babytracker.ui.dialog.BottomListDialogFragment;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.detail.PostDetailUtil;
import com.evnotra.babytracker.ui.post.detail.adapter.PostDetailAdapter;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.ui.record.player.RecordPlayerFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.views.PullToRefreshView;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostReplyDetailFragment extends BaseFragment {

  public static final String EXTRA_TID = "tid";
  public static final String EXTRA_PID = "pid";
  public static final String EXTRA_IS_DT = "isDT";
  public static final String IS_POST_DETAIL = "IS_POST_DETAIL";
  @BindView(R.id.ib_back) ImageButton ibBack;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_post_detail) TextView tvPostDetail;
  @BindView(R.id.iv_more) ImageView ivMore;
  @BindView(R.id.lv) ListView lv;
  @BindView(R.id.pull_refresh_view) PullToRefreshView pullRefreshView;
  @BindView(R.id.iv_add) ImageView ivAdd;
  @BindView(R.id.et_reply) EditText etReply;
  @BindView(R.id.tv_send) TextView tvSend;
  @BindView(R.id.ll_edit) LinearLayout llEdit;
  @BindView(R.id.tv_reply_num) TextView tvReplyNum;
  @BindView(R.id.ll_reply) LinearLayout llReply;
  @BindView(R.id.ll_bottom) LinearLayout llBottom;
  @BindView(R.id.rl_reply) RelativeLayout rlReply;
  @BindView(R.id.rv_pics) RecyclerView rvPics;
  @BindView(R.id.ll_all) LinearLayout llAll;
  /**
   * Latest loaded floor, replaced by each response; null until the first load returns, and onClick
   * ignores every action except back while it is null.
   */
  PostDetail.DataEntity entity;
  /**
   * Target of the next reply: starts as the floor pid from the launch extras and is overwritten by
   * showReply.
   */
  int pid;
  /**
   * Floor requested by load; kept apart from pid so replying to a child does not change which
   * floor is reloaded.
   */
  int floorPid;
  /**
   * A nonzero tape_id puts the fragment in tape mode (see isRP).
   */
  int tid, tape_id;
  int category_id;
  /**
   * Shared with the adapter and filled by PostDetailUtil.loadPostAuthors, so rows show author info
   * once the lookup returns.
   */
  public SparseArray<PostAuthorList.ListEntity> authorMap = new SparseArray<>();
  private PostDetailAdapter adapter;
  /**
   * Sort code sent to the server: 1 by default, or 2 in tape mode as set by initIntent; setSee
   * changes it.
   */
  int see = 1;
  /**
   * Header style given to the first child when page 1 is rebuilt after a sort change.
   */
  int headType = 1;
  /**
   * One-based page; the footer increments it, while header refresh, sorting and data changes reset
   * it to 1.
   */
  int page = 1;
  private boolean isPostDetail;
  private boolean isDT;
  private ImageSelectAdapter imgAdapter;
  private boolean imgAddVisible = false;

  @Override protected int getLayoutResource() {
    return R.layout.fragment_post_reply_detail;
  }

  /**
   * initIntent must run first because initView hands tid, category_id and isDT to the adapter, and
   * initView must run before load because load's callbacks use the adapter and pullRefreshView.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initIntent();
    initView();
    load();
  }

  @Override public void onResume() {
    super.onResume();
    // Scrolls the image strip to its end; imgAdapter is set in initView, which onViewCreated has
    // already run.
    rvPics.smoothScrollToPosition(imgAdapter.getItemCount());
  }

  @Override public void onPause() {
    super.onPause();
    hideReply();
  }

  /**
   * Tape entry point: sets tape_id and category_id but no tid or isDT extra, so the fragment runs
   * in tape mode with isDT false.
   */
  public static void launch(Context context, int tape_id, int pid, int category_id,
      boolean isPostDetail) {
    EventTracker.trackEvent("音频播放器", "基本操作", "查看回复详情");
    Intent intent = new Intent();
    intent.putExtra("tape_id", tape_id);
    intent.putExtra("pid", pid);
    intent.putExtra(IS_POST_DETAIL, isPostDetail);
    intent.putExtra("category_id", category_id);
    CommonActivity.launch(context, PostReplyDetailFragment.class, intent);
  }

  /**
   * Post entry point: isDT is the inverse of isPostDetail, so a launch from outside post detail
   * uses the dynamic endpoints.
   */
  public static void launch(Context context, int tid, int pid, boolean isPostDetail) {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_TID, tid);
    intent.putExtra(EXTRA_PID, pid);
    intent.putExtra(IS_POST_DETAIL, isPostDetail);
    intent.putExtra(EXTRA_IS_DT, !isPostDetail);
    CommonActivity.launch(context, PostReplyDetailFragment.class, intent);
  }

  private void initView() {
    adapter = new PostDetailAdapter(context, null, tid);
    adapter.setSortType(category_id);
    adapter.setDynamic(isDT);
    adapter.setAuthorMap(authorMap);
    pullRefreshView.setRefreshEnabled(true, true);
    // The footer fetches the next page, which updateView appends; the header goes back to page 1,
    // which clears and rebuilds the list.
    pullRefreshView.setOnFooterRefreshListener(view -> {
      page++;
      load();
    });
    pullRefreshView.setOnHeaderRefreshListener(view -> {
      page = 1;
      load();
    });
    // These labels are also the case keys in setSee, so their text must match exactly.
    final ArrayList<String> sortOptions = new ArrayList<>();
    sortOptions.add("默认排序");
    sortOptions.add("最新回复");
    sortOptions.add("最多点赞");

    adapter.setCallback(new PostDetailAdapter.PostActionCallback() {
      @Override public void onReply(PostDetail.DataEntity data) {
        showReply(data);
      }

      @Override public void onRefreshRequested() {
        BottomListDialogFragment.showBottomListDialog(getChildFragmentManager(), "", sortOptions,
            BottomListDialogFragment.ITEM_STYLE_NORMAL, (dialog, which, item) -> {
              // A null item means nothing was picked, so the sort and page stay as they are.
              if (item == null) return;
              setSee(item);
              page = 1;
              load();
              dialog.dismiss();
            });
      }

      @Override public void onBeforeAction() {
        hideReply();
      }

      // Reloads from page 1 so the list reflects whatever the adapter changed.
      @Override public void onDataChanged() {
        page = 1;
        load();
      }

      @Override public void onAfterAction() {

      }
    });
    adapter.setDetailMode(true);
    lv.setAdapter(adapter);
    initImageUploadView();
    if (isRP()) {
      initRPView();
    }
  }

  // The "see" codes for the sort orders differ between tape replies and post replies.
  private void setSee(String item) {
    if (isRP()) {
      // Example: picking "默认排序" gives see 2 in tape mode but see 1 in post mode, with headType 1
      // in both; an unknown label leaves both fields unchanged.
      switch (item) {
        case "最新回复": {
          see = 1;
          headType = 2;
        }
        break;
        case "默认排序": {
          see = 2;
          headType = 1;
        }
        break;
        case "最多点赞": {
          see = 3;
          headType = 3;
        }
        break;
        default:
          break;
      }
    } else {
      switch (item) {
        case "最新回复": {
          see = 5;
          headType = 2;
        }
        break;
        case "默认排序": {
          see = 1;
          headType = 1;
        }
        break;
        case "最多点赞": {
          see = 7;
          headType = 3;
        }
        break;
        default:
          break;
      }
    }
  }

  private void initRPView() {
    tvTitle.setText("回复详情");
    tvPostDetail.setText("主楼");
  }

  private void initIntent() {
    // Missing extras read as 0 or false, so a tape launch leaves tid 0 and a post launch leaves
    // tape_id 0.
    tid = getActivity().getIntent().getIntExtra(EXTRA_TID, 0);
    tape_id = getActivity().getIntent().getIntExtra("tape_id", 0);
    category_id = getActivity().getIntent().getIntExtra("category_id", 0);
    pid = getActivity().getIntent().getIntExtra(EXTRA_PID, 0);
    floorPid = pid;
    isPostDetail = getActivity().getIntent().getBooleanExtra(IS_POST_DETAIL, false);
    isDT = getActivity().getIntent().getBooleanExtra(EXTRA_IS_DT, false);
    // In tape mode the default code is 2, which setSee maps to "默认排序", just as code 1 is the
    // default for posts.
    if (isRP()) see = 2;
  }

  private boolean isRP() {
    return tape_id != 0;
  }

  private void load() {
    if (isRP()) {
      // The tape endpoint takes tape_id, the sort code, the floor pid and the page.
      ApiFactory.getPostDetailPage(context, tape_id, see, floorPid, page).subscribe(new ToastErrorListener() {

        @Override public void onNext(Object o) {
          handleEntity((PostDetail.DataEntity) o);
        }

        @Override public void onComplete() {
          super.onComplete();
          // Ends both refresh indicators, whichever one started this load.
          pullRefreshView.onHeaderRefreshComplete();
          pullRefreshView.onFooterRefreshComplete();
        }

        public void handleEntity(PostDetail.DataEntity data) {
          super.onNext(data);
          // entity becomes this page's response, so after paging, a later reply to the main floor
          // takes its pid from the latest page.
          entity = data;
          updateView();
          loadAuthors();
        }
      });
    } else {
      // Post mode sends the same four values as strings, and isDT selects the dynamic endpoint.
      Map<String, String> param = new ArrayMap<>(2);
      param.put("tid", String.valueOf(tid));
      param.put("pid", String.valueOf(floorPid));
      param.put("see", String.valueOf(see));
      param.put("page", String.valueOf(page));

      ApiFactory.getPostDetailData(context, param, isDT)
          .subscribe(new ToastErrorListener() {

            @Override public void onNext(Object o) {
              handleEntity((PostDetail.DataEntity) o);
            }

            @Override public void onComplete() {
              super.onComplete();
              pullRefreshView.onHeaderRefreshComplete();
              pullRefreshView.onFooterRefreshComplete();
            }

            public void handleEntity(PostDetail.DataEntity data) {
              super.onNext(data);
              entity = data;
              updateView();
              loadAuthors();
            }
          });
    }
  }

  private void loadAuthors() {
    // Builds a comma-separated id list of the child authors followed by the floor author: children
    // by 5 and 7 with floor author 9 give ",5,7", then "5,7", then "5,7,9".
    String authorList = "";
    // A null getChildlist() counts as no children, as in updateView.
    List<PostDetail.DataEntity> childArray = entity.getChildlist();
    for (int i = 0; childArray != null && i < childArray.size(); i++) {
      authorList += "," + childArray.get(i).getAuthorid();
    }
    // The first comma is the leading one whenever children were added, so replaceFirst strips just
    // that comma.
    authorList = authorList.replaceFirst(",", "") + "," + entity.getAuthorid();

    // The callback switches to the UI thread before notifying the adapter, and does nothing once
    // context is null or the fragment is detached.
    PostDetailUtil.loadPostAuthors(context, authorList, authorMap, () -> {
      if (context != null && !isDetached()) {
        context.runOnUiThread(() -> adapter.notifyDataSetChanged());
      }
    });
  }

  private void updateView() {
    // An empty adapter means the first fill, which also sets the pinned post and gives the first
    // child header type 1; later loads either append a page or, on page 1, clear and rebuild with
    // the current headType.
    if (adapter.getCount() == 0) {
      adapter.setMainPost(entity);
      if (entity.getChildlist() != null && !entity.getChildlist().isEmpty())
        entity.getChildlist().get(0).setHeadType(1);
      adapter.setRecommendList(entity.getChildlist());
      showFloor();
      adapter.setPinnedPost(entity);
    } else {
      if (page != 1) {
        if (!CommonUtils.isListEmpty(entity.getChildlist())) {
          adapter.addAll(entity.getChildlist());
        } else {
          ToastUtils.showToast("别扯了, 没有更多了啦!");
        }
      } else {
        adapter.clear();
        adapter.setMainPost(entity);
        if (entity.getChildlist() != null && !entity.getChildlist().isEmpty())
          entity.getChildlist().get(0).setHeadType(headType);
        adapter.setRecommendList(entity.getChildlist());
        showFloor();
      }
    }
    // For a hidden floor, the reply bar and box are removed, and hideReply will not bring the bar
    // back.
    if (entity.hasHiddened()) {
      llBottom.setVisibility(View.GONE);
      rlReply.setVisibility(View.GONE);
    }
  }

  /** Lists the floor (the main post of this page) and its replies. */
  private void showFloor() {
    // The floor itself is the first row, followed by its children.
    adapter.add(entity);
    if (!CommonUtils.isListEmpty(entity.getChildlist())) adapter.addAll(entity.getChildlist());
  }

  @OnClick({
      R.id.ib_back, R.id.iv_more, R.id.tv_send, R.id.ll_reply, R.id.tv_post_detail,
      R.id.iv_add
  }) public void onClick(View v) {
    // Back is handled before the entity check so it works while the first load is still pending.
    switch (v.getId()) {
      case R.id.ib_back:
      case R.id.btn_back:
        context.finish();
        return;
    }

    if (entity == null) return;
    // Any open editor is closed first; ll_reply and iv_add then reopen it in the state they want.
    hideReply();
    switch (v.getId()) {
      case R.id.tv_send:
        if (isRP()) {
          sendRP();
        } else {
          send();
        }
        break;
      case R.id.ll_reply:
        showReply(null);
        break;
      case R.id.iv_more:
        adapter.setMainPost(entity);
        break;
      case R.id.tv_post_detail: {
        // When opened from post detail, finishing returns to it; otherwise the tape player or the
        // post detail is opened.
        if (isPostDetail) {
          context.finish();
        } else if (isRP()) {
          RecordPlayerFragment.launch(context, tape_id, category_id);
        } else {
          PostDetailFragment.launch(context, tid, 0, isDT);
        }
        EventTracker.trackEvent("社区", "回复详情页", "查看原帖");
      }
      break;
      case R.id.iv_add: {
        // Alternates: the first tap shows the image strip and hides the keyboard; because
        // hideReply above has already hidden the strip again, the next tap leaves it hidden and
        // brings the keyboard back.
        if (imgAddVisible) {
          llBottom.setVisibility(View.GONE);
          llEdit.setVisibility(View.VISIBLE);
          CommonUtils.showKeyboard(etReply);
        } else {
          rvPics.setVisibility(View.VISIBLE);
          CommonUtils.hideKeyboard(etReply);
          llBottom.setVisibility(View.GONE);
          llEdit.setVisibility(View.VISIBLE);
        }
        imgAddVisible = !imgAddVisible;
      }
      break;
    }
  }

  private void initImageUploadView() {
    imgAdapter = new ImageSelectAdapter(context, new ArrayList<>());
    // Images start uploading as soon as they are picked, which is why both send paths check
    // isUploading first.
    imgAdapter.setUploadImmediately(true);
    imgAdapter.setCanEdit(true);
    rvPics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    rvPics.setAdapter(imgAdapter);
  }

  private void send() {
    // Without a bound phone number the bind screen opens and nothing is sent.
    if (!PreferenceStore.isPhoneBound()) {
      BindPhoneActivity.launch(context);
      return;
    }
    if (imgAdapter.isUploading()) {
      ToastUtils.showToast("图片正在上传, 请稍后...");
    } else {
      EventTracker.trackEvent("社区","回复详情页","回复");
      String mes = etReply.getText().toString();
      // The typed text must be 3 to 2000 characters, inclusive; "hi" (2) is rejected, and image
      // tags are appended only after the check, so they do not count.
      if (mes.length() > 2000 || mes.length() < 3) {
        ToastUtils.showToast("字数应该在3~2000个字符以内哦, 请重新输入");
        return;
      }
      if (imgAdapter.getItemCount() > 0) {
        mes += CommonUtils.buildImageTags(imgAdapter);
      }
      // pid is the target set by showReply, or the launch floor pid if the editor was opened only
      // through the image button.
      ApiFactory.replyPost(context, tid, pid, mes, isDT).subscribe(new ToastErrorListener() {
        @Override public void onNext(Object o) {
          onReplySent((JsonElement) o);
        }

        public void onReplySent(JsonElement data) {
          ToastUtils.showToast("发送成功");
          // On success the text and images are cleared and the editor closes; the list is not
          // reloaded.
          etReply.setText("");
          imgAdapter.removeAll();
          hideReply();
        }
      });
    }
  }

  private void sendRP() {
    if (!PreferenceStore.isPhoneBound()) {
      BindPhoneActivity.launch(context);
      return;
    }
    if (imgAdapter.isUploading()) {
      ToastUtils.showToast("图片正在上传, 请稍后...");
    } else {
      // Tape replies send the typed text as it is, with image paths in a separate field rather
      // than as appended tags.
      ReplyRequest request = new ReplyRequest(1, pid);
      request.setContent(etReply.getText().toString());
      request.setTape_id(tape_id);
      if (!imgAdapter.isEmpty()) {
        request.setPic(CommonUtils.joinMediaPaths(imgAdapter.getData()));
      }
      ApiFactory.replyWithRequest(context, request)
          .compose(DialogRequest.newInstance(context))
          .subscribe(new ToastErrorListener() {
            @Override public void onNext(Object o) {
              onReplySent((JsonElement) o);
            }

            public void onReplySent(JsonElement data) {
              JsonUtils.optStringFromJson(data.toString(), "pid");
              ToastUtils.showToast("发送成功");
              etReply.setText("");
              imgAdapter.removeAll();
              hideReply();
            }
          });
    }
  }

  private void showReply(PostDetail.DataEntity data) {
    // Swaps the bottom bar for the edit bar and opens the keyboard.
    llBottom.setVisibility(View.GONE);
    llEdit.setVisibility(View.VISIBLE);
    CommonUtils.showKeyboard(etReply);
    // A null data means a reply to the main floor. pid is overwritten here and is used by the next
    // send.
    if (data == null) {
      pid = entity.getPid();
      etReply.setHint("回复@" + entity.getAuthor());
    } else {
      pid = data.getPid();
      etReply.setHint("回复@" + data.getAuthor());
    }
  }

  private void hideReply() {
    // Hides the image strip, restores the bottom bar unless there is no entity or it is hidden,
    // and closes the keyboard; the edit bar's visibility is left as it is.
    rvPics.setVisibility(View.GONE);
    if (entity != null && !entity.hasHiddened()) llBottom.setVisibility(View.VISIBLE);
    CommonUtils.hideKeyboard(etReply);
  }

  /**
   * Concatenates the content of the "text" segments of the floor message in order, skipping all
   * other types; returns "" when there are none.
   */
  private String getMainText() {
    String content = "";
    List<PostDetail.DataEntity.MessageEntity> messages =
        PostDetailUtil.parseMessages(entity.getMessage());
    for (int i = 0; i < messages.size(); i++) {
      PostDetail.DataEntity.MessageEntity message = messages.get(i);
      switch (message.getType()) {
        case "text":
          content += message.getContent();
          break;
      }
    }

    return content;
  }


}
