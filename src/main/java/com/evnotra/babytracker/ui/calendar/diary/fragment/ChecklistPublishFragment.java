/*
 * Creates or edits a checklist made of a report name, a check date and pictures. The screen reads
 * the "id" and "timeSecond" extras: id 0 means a new checklist and hides delete, while any other
 * id loads the stored checklist into the views. Pictures upload as soon as they are picked.
 * Publishing checks the input, then creates or updates the checklist on the server, opens its
 * detail screen and finishes. Deleting asks for confirmation first, then finishes with RESULT_OK.
 */
package com.evnotra.babytracker.ui.calendar.diary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.ChecklistEntity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerBottom;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.JsonElement;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

/**
 * 创建/编辑检查单
 */
public class ChecklistPublishFragment extends BaseFragment {
  @BindView(R.id.rv_pics)
  protected RecyclerView rvPics;
  @BindView(R.id.et_name)
  EditText etName;
  @BindView(R.id.tv_time)
  TextView tvTime;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.tv_delete)
  TextView tvDelete;

  /**
   * Holds the picked pictures and uploads each one right away, so publish() must wait until
   * isUploading() is false.
   */
  protected ImageSelectAdapter adapter;

  /**
   * Check date in Unix seconds; 0 means no date has been chosen yet, and publish() refuses to save
   * in that case.
   */
  long timeSecond;
  /**
   * Server id of the checklist: 0 selects the create request, and any other value selects the
   * update request and enables delete.
   */
  int id;

  @Override
  protected int getLayoutResource() {
    return R.layout.fragment_checklist_public;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    // Both extras are written by launch(); a missing extra falls back to 0, which means a new
    // checklist or an unset time.
    id = context.getIntent().getIntExtra("id", 0);
    timeSecond = context.getIntent().getLongExtra("timeSecond", 0);
    // formatMillis takes milliseconds, so the stored seconds are multiplied by 1000 here and
    // everywhere else a time is formatted.
    tvTime.setText(DateUtils2.formatMillis(timeSecond * 1000, "yyyy年MM月dd日"));

    // The adapter must exist before load() runs, because updateUi() calls adapter.replaceAll when
    // the response arrives.
    initImageUploadView();

    if (id != 0) {
      load();
    } else {
      tvDelete.setVisibility(View.GONE);
    }
  }

  private void load() {
    ApiFactory.getChecklist(context, id)
        .compose(DialogRequest.newInstance(context))
        .subscribe(new ToastErrorListener<ChecklistEntity>() {
          @Override
          public void onNext(ChecklistEntity entity) {
            super.onNext(entity);
            updateUi(entity);
          }
        });
  }

  private void updateUi(ChecklistEntity entity) {
    // The stored check time replaces the launch extra, so saving without touching the date keeps
    // the server's value.
    timeSecond = entity.getCheck_time();
    tvTime.setText(DateUtils2.formatMillis(entity.getCheck_time() * 1000, "yyyy年MM月dd日"));
    etName.setText(entity.getReport_name());
    // The server returns the pictures as a list; it is joined with commas and parsed back into
    // media entries that the adapter can show and resubmit.
    adapter.replaceAll(CommonUtils.parseLocalMedia(TextUtils.join(",", entity.getPic())));
  }

  private void showTimeSelect() {
    // The picker opens on the chosen date, or on the current time when timeSecond is still 0.
    final DialogDatePickerBottom dialog = DialogDatePickerBottom.showBottomListDialog(context,
        (int) (timeSecond == 0 ? System.currentTimeMillis() / 1000 : timeSecond));
    dialog.setVisibleDay(0);
    // Limits the picker's maximum date to today.
    dialog.setMaxDate(DateUtils2.today());
    dialog.setOnCallbackListener((year, month, day) -> {
      // keep the current time of day on the picked date
      long second = System.currentTimeMillis() / 1000;
      // Now minus the start of today gives the seconds elapsed today; at 14:30:00 that is 52200,
      // and it is added to the picked day's start.
      second = second - DateUtils2.dayStartSeconds(second);
      timeSecond = DateUtils2.toUnixSeconds(DateTime.forDateOnly(year, month, day)) + second;
      tvTime.setText(DateUtils2.formatMillis(timeSecond * 1000, "yyyy年MM月dd日"));
    });
  }

  private void initImageUploadView() {
    adapter = new ImageSelectAdapter(context, new ArrayList<>());
    adapter.setUploadImmediately(true);
    rvPics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    rvPics.setAdapter(adapter);
  }

  @OnClick({ R.id.et_name, R.id.ll_time, R.id.tv_right, R.id.tv_delete })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.et_name:
        EventTracker.trackEvent("reports", "报告名称");
        break;
      case R.id.ll_time:
        showTimeSelect();
        EventTracker.trackEvent("reports", "检查时间");
        break;
      case R.id.tv_delete:
        delete();
        EventTracker.trackEvent("reports", "删除报告");
        break;
      case R.id.tv_right:
        publish();
        EventTracker.trackEvent("reports", "保存");
        break;
    }
  }

  private void delete() {
    CommonDialogFragment.newInstance()
        .setLeftBtnTxt("暂不")
        .setRightBtnTxt("确认删除")
        .setMsg("是否删除此检查单?")
        .setOnButtonClicked(new CommonDialogFragment.ButtonClickListener() {
          @Override
          public void onButtonClicked(DialogFragment dialog, boolean isLeft) {
            // Only the right-hand confirm button sends the delete request; the left button just
            // closes the dialog.
            if (!isLeft) {
              ApiFactory.getChecklistStatus(context, id)
                  .compose(DialogRequest.newInstance(context))
                  .subscribe(new ToastErrorListener<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonObject) {
                      super.onNext(jsonObject);
                      ToastUtils.showToast("删除成功");
                      // RESULT_OK tells the activity that started this screen for a result that
                      // the checklist is gone.
                      context.setResult(Activity.RESULT_OK);
                      context.finish();
                    }
                  });
            }
          }
        })
        .show(context);
  }

  private void publish() {
    // The checks run in this order, and the first one that fails shows a toast and returns without
    // sending any request.
    if (adapter.isUploading()) {
      ToastUtils.showToast("正在上传图片,请稍后...");
      return;
    }
    String name = etName.getText().toString();
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showToast("报告名为空");
      return;
    }
    if (timeSecond == 0) {
      ToastUtils.showToast("未选择时间");
      return;
    }
    if (adapter.getData().size() == 0) {
      ToastUtils.showToast("未选择图片");
      return;
    }

    // A new checklist goes through submitFeedback and an existing one through saveNoteInfo; both
    // send the pictures as one joined string of media paths.
    if (id == 0) {
      ApiFactory.submitFeedback(context, name, (int) timeSecond, CommonUtils.joinMediaPaths(adapter.getData()))
          .compose(DialogRequest.newInstance(context))
          .subscribe(new ToastErrorListener<JsonElement>() {
            @Override
            public void onNext(JsonElement jsonElement) {
              super.onNext(jsonElement);
              ToastUtils.showToast("保存成功");
              // The new server id is read from the response's "checklist_id" field and used to
              // open the detail screen.
              int id = jsonElement.getAsJsonObject().get("checklist_id").getAsInt();
              DiaryDetailFragment.launchChecklist(context, id);
              context.finish();
            }
          });
    } else {
      ApiFactory
          .saveNoteInfo(context, id, name, (int) timeSecond, CommonUtils.joinMediaPaths(adapter.getData()))
          .compose(DialogRequest.newInstance(context))
          .subscribe(new ToastErrorListener<JsonElement>() {
            @Override
            public void onNext(JsonElement jsonElement) {
              super.onNext(jsonElement);
              ToastUtils.showToast("保存成功");
              DiaryDetailFragment.launchChecklist(context, id);
              // This branch opens a fresh detail screen and also reports RESULT_OK to the caller.
              context.setResult(Activity.RESULT_OK);
              context.finish();
            }
          });
    }
  }

  /**
   * Passes a time of 0, so the picker starts at now until load() fills in the stored check time.
   */
  public static void launch(Context context, int checklistId) {
    launch(context, checklistId, 0);
  }

  public static void launch(Context context, int checklistId, long timeSecond) {
    Intent i = new Intent();
    i.putExtra("id", checklistId);
    i.putExtra("timeSecond", timeSecond);
    // Starts the screen for a result with request code 0, so the caller can receive the RESULT_OK
    // set after a delete or an update.
    CommonActivity.launchActivityForResult((Activity) context, ChecklistPublishFragment.class, i,
        0);
  }
}
