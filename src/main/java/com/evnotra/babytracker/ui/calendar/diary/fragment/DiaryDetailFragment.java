/*
 * Shows one diary entry or one checklist, picked from the launch extras: a non-zero "checklist_id"
 * selects checklist mode, and otherwise "id" names a diary. onViewCreated restyles the views for
 * checklist mode, then load() fetches the entry and fills the date, time, text and image list. The
 * edit, list and share buttons branch on the same mode. Sharing works for diaries only and uses
 * the loaded diaryDetail, which sync() updates after a successful share.
 */
package com.evnotra.babytracker.ui.calendar.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.ChecklistEntity;
import com.evnotra.babytracker.entity.DiaryDetailEntity;
import com.evnotra.babytracker.ui.calendar.diary.adapter.DiaryDetailImgAdapter;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.ValidateFragmentDialog;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.AdapterLinearLayout;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class DiaryDetailFragment extends BaseFragment {
  @BindView(R.id.tv_day)
  TextView tvDay;
  @BindView(R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.image_list)
  AdapterLinearLayout lv;
  @BindView(R.id.tv_content)
  TextView tvContent;
  @BindView(R.id.tv_share)
  TextView tvShare;
  @BindView(R.id.tv_edit)
  TextView tvEdit;
  @BindView(R.id.fl_share)
  FrameLayout flShare;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.ll_bg)
  LinearLayout llBg;
  @BindView(R.id.ll_root)
  LinearLayout ll;

  /**
   * Shows image URLs in both modes, from the checklist's pictures or from the diary's non-text
   * messages.
   */
  private DiaryDetailImgAdapter adapter;
  /**
   * Set only when a diary loads, so in checklist mode and before loading finishes the share branch
   * returns early.
   */
  private DiaryDetailEntity diaryDetail;

  /**
   * The diary's text messages joined in their original order.
   */
  String text = "";
  List<String> imgs = new ArrayList<>();
  private int id;
  /**
   * Non-zero selects checklist mode; it is checked before id everywhere through isChecklist().
   */
  private int checklist_id;

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_diary_detail;
  }

  public static void launch(Context context, int id) {
    Intent i = new Intent();
    i.putExtra("id", id);
    CommonActivity.launch(context, DiaryDetailFragment.class, i);
  }

  public static void launchChecklist(Context context, int id) {
    Intent i = new Intent();
    i.putExtra("checklist_id", id);
    CommonActivity.launch(context, DiaryDetailFragment.class, i);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    id = context.getIntent().getIntExtra("id", 0);
    checklist_id = context.getIntent().getIntExtra("checklist_id", 0);
    // Starts with no data and is filled by replaceAll when a load finishes.
    adapter = new DiaryDetailImgAdapter(context, null);
    lv.setAdapter(adapter);

    // Checklist mode changes the colours and backgrounds, shows the "all checklists" link and
    // hides the share area before anything loads.
    if (isChecklist()) {
      ll.setBackgroundResource(R.drawable.rl_xfj_bg_qb_zs);
      tvDay.setTextColor(0xFF9A9AE9);
      tvRight.setTextColor(0xFF9A9AE9);
      tvRight.setText("所有检查单");
      tvRight.setVisibility(View.VISIBLE);
      tvTitle.setText("检查单");
      flShare.setVisibility(View.GONE);
      llBg.setBackgroundResource(R.drawable.rl_qtjcd_bg_qp2);
    }

    load();
  }

  private boolean isChecklist() {
    return checklist_id != 0;
  }

  private void load() {
    if (isChecklist()) {
      ApiFactory.getChecklist(context, checklist_id)
          .compose(DialogRequest.newInstance(context))
          .subscribe(new ToastErrorListener<ChecklistEntity>() {
            @Override
            public void onNext(ChecklistEntity entity) {
              super.onNext(entity);
              updateChecklist(entity);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
              // Error code 1005 shows no toast; every other error goes to the default
              // ToastErrorListener handling.
              if (errorCode != 1005) {
                super.onError(errorCode, errorMsg);
              }
            }
          });
    } else {
      ApiFactory.getDiaryDetail(context, id)
          .subscribe(new ToastErrorListener<DiaryDetailEntity>() {
            @Override
            public void onNext(DiaryDetailEntity entity) {
              super.onNext(entity);
              diaryDetail = entity;
              imgs = new ArrayList<>();
              List<DiaryDetailEntity.MessageBean> message = entity.getMessage();
              // The messages are split by type: for text "A", image u1, text "B", text becomes
              // "AB" and imgs becomes [u1].
              for (int i = 0; i < message.size(); i++) {
                DiaryDetailEntity.MessageBean messageBean = message.get(i);
                if (messageBean.getType().equals("text")) {
                  text += messageBean.getContent();
                } else {
                  imgs.add(messageBean.getContent());
                }
              }
              updateView(entity);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
              if (errorCode != 1005) {
                super.onError(errorCode, errorMsg);
              }
            }
          });
    }
  }

  private void updateChecklist(ChecklistEntity entity) {
    adapter.replaceAll(entity.getPic());
    tvContent.setText(entity.getReport_name());
    // The same check time is formatted twice, as month and day in tvDay and as the clock time in
    // tvTime.
    String day = DateUtils2.formatMillis(entity.getCheck_time() * 1000, "MM月dd日");
    tvDay.setText(day);
    tvTime.setText(DateUtils2.formatMillis(entity.getCheck_time() * 1000, "HH:mm:ss"));
  }

  private void updateView(DiaryDetailEntity entity) {
    adapter.replaceAll(imgs);
    tvContent.setText(text);
    // The field is added in parentheses only when it is non-empty, giving for example "03月05日(x)";
    // an empty field adds nothing.
    String field = TextUtils.isEmpty(entity.getField()) ? "" : "(" + entity.getField() + ")";
    String day = DateUtils2.formatMillis(entity.getDiary_time() * 1000, "MM月dd日") + field;
    tvDay.setText(day);
    tvTime.setText(DateUtils2.formatMillis(entity.getDiary_time() * 1000, "HH:mm:ss"));
    tvTitle.setText("幸福迹");
    tvRight.setText("所有日记");
    tvRight.setVisibility(View.VISIBLE);
  }

  @OnClick({ R.id.tv_edit, R.id.tv_right, R.id.tv_share })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_edit:
        if (isChecklist()) {
          // Opens the checklist editor, which onActivityResult relies on to close this screen
          // after the checklist is deleted or saved.
          ChecklistPublishFragment.launch(context, checklist_id);
          EventTracker.trackEvent("reports", "编辑");
        } else {
          DiaryPublishFragment.launch(context, id);
          EventTracker.trackEvent("diary", "编辑");
        }
        break;
      case R.id.tv_right:
        if (isChecklist()) {
          DiaryListFragment.launchChecklist(context);
          EventTracker.trackEvent("reports", "所有检查单");
        } else {
          DiaryListFragment.launch(context);
          EventTracker.trackEvent("diary", "所有日记");
        }
        break;
      case R.id.tv_share:
        // Sharing needs a bound phone number; without one the user is sent to the binding screen
        // and nothing is logged.
        if (!PreferenceStore.isPhoneBound()) {
          BindPhoneActivity.launch(context);
          return;
        } else {
          if (diaryDetail == null) {
            return;
          }
          // is_sync 1 means the diary was already shared, so its post opens directly.
          if (diaryDetail.getIs_sync() == 1) {
            PostDetailFragment.launch(context, diaryDetail.getTid(), true);
          } else {
            // A diary with no post id asks for confirmation before sharing; one that already has a
            // tid but is not synced shares at once.
            if (diaryDetail.getTid() == 0) {
              CommonDialogFragment.newInstance()
                  .setLeftBtnTxt("取消")
                  .setRightBtnTxt("确定")
                  .setMsg("确定将这篇日记分享到社区吗?")
                  .setOnButtonClicked((fragment, isLeft) -> {
                    if (!isLeft) sync();
                  })
                  .show(context);
            } else {
              sync();
            }
          }
        }
        if (!isChecklist()) {
          EventTracker.trackEvent("diary", "分享到社区");
        }
        break;
    }
  }

  private void sync() {
    // The "forum_post_newthread" check must pass before getDiaryStatus is called; only its onNext
    // goes on to the share request.
    ValidateFragmentDialog.check(context, "forum_post_newthread")
        .subscribe(new ToastErrorListener<ValidateFragmentDialog.ValidateParams>() {
          @Override
          public void onNext(ValidateFragmentDialog.ValidateParams params) {
            ApiFactory.getDiaryStatus(context, id)
                .compose(DialogRequest.newInstance(context))
                .subscribe(new ToastErrorListener<JsonElement>() {
                  @Override
                  public void onNext(JsonElement element) {
                    super.onNext(element);
                    ToastUtils.showToast("分享到社区成功");
                    // The post id is read from the response's "tid" field.
                    int tid = element.getAsJsonObject().get("tid").getAsInt();
                    // Updating the cached entry makes the next share tap open the post instead of
                    // sharing again.
                    diaryDetail.setIs_sync(1);
                    diaryDetail.setTid(tid);
                    PostDetailFragment.launch(context, tid, true);
                  }
                });
          }
        });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any screen that returns RESULT_OK to this fragment closes it; for example, the checklist
    // editor returns it after a delete, or after an update that has already opened a new detail
    // screen.
    if (resultCode == Activity.RESULT_OK) {
      context.finish();
    }
  }
}
