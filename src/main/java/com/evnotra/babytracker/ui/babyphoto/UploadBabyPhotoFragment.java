/*
 * Shows a screen for adding or editing one dated photo with a short caption for a cycle, opened
 * inside a host activity with timestamp, edit-flag and cycle extras. onViewCreated reads those
 * extras, takes the birth time from the cycle's last period record, and in edit mode loads the
 * stored photo; initUI then fills the date label with a day count and, when editing, shows the
 * stored image instead of the picker list. The date picker, caption watcher and picker adapter
 * feed the shared fields finalTime, babyDays and imgUrl, which doPublish checks before saving the
 * record and closing the activity.
 */
package com.evnotra.babytracker.ui.babyphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.record.ImageSelectAdapter;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.lib.bznettools.ErrorObserver;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

public class UploadBabyPhotoFragment extends BaseFragment {
  /**
   * Intent extra key for the cycle, written by launch and read back in onViewCreated.
   */
  private static final String CYCLE = "cycle";
  /**
   * Caption limit in characters: the watcher shows an overflow as a negative count, and doPublish
   * refuses longer text.
   */
  private static final int MAX_IMAGE_DESC_LENGTH = 10;

  /**
   * The timestamp is passed in seconds as an int and becomes finalTime; isEdit set to true makes
   * the screen load the photo already stored for that day and cycle.
   */
  public static void launch(Context context, int timeStamp, boolean isEdit, int cycle) {
    Intent intent = new Intent();
    intent.putExtra("timeStamp", timeStamp);
    intent.putExtra("isEdit", isEdit);
    intent.putExtra(CYCLE, cycle);
    CommonActivity.launch(context, UploadBabyPhotoFragment.class, intent);
  }

  @BindView(R.id.tv_pre_week) TextView tvPreWeek;
  @BindView(R.id.tv_date) TextView tvDate;
  @BindView(R.id.btn_del) Button btnDel;
  @BindView(R.id.rl_edit) RelativeLayout rlEdit;
  @BindView(R.id.iv_edit_img_preview) ImageView ivEditImgPreview;
  @BindView(R.id.tv_back) AppCompatImageView tvBack;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_right) TextView tvRight;
  @BindView(R.id.rl_title) RelativeLayout rlTitle;
  @BindView(R.id.et_content) EditText etContent;
  @BindView(R.id.tv_content_num) TextView tvContentNum;
  @BindView(R.id.rv_pics) RecyclerView rvPics;
  private FragmentActivity activity;
  private boolean isEdit;
  /**
   * Day number counted from the birth time, recomputed whenever finalTime changes, and checked
   * against 365 in doPublish.
   */
  private int babyDays;
  /**
   * Birth time in seconds from the last period record; stays 0 when the cycle has no records.
   */
  private int pregnancyBirth;
  private DateTime birthDateTime;
  private DateTime dateTime;
  /**
   * Photo day in seconds; starts from the intent and is replaced when a date is picked.
   */
  private long finalTime;
  /**
   * Image source that gets saved: the stored url in edit mode, the first picked item at publish
   * time, or null after doClearEdit.
   */
  private String imgUrl;
  /**
   * Record being edited; null for a new photo until doPublish creates one.
   */
  private BabyPhoto babyPhoto;
  private int cycle;
  protected ImageSelectAdapter adapter;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity = getActivity();
    // Returns before any setup when detached, so every field keeps its default value.
    if (activity == null) {
      return;
    }
    cycle = activity.getIntent().getIntExtra(CYCLE, 0);
    List<Period> periods =
        RecordRepository.getRecordsForCycle(com.evnotra.babytracker.sync.base.Module.Period, cycle);
    // Only the last record of the list supplies the birth time.
    if (periods != null && periods.size() > 0) {
      pregnancyBirth = periods.get(periods.size() - 1).getPregnancy_birth();
    }
    finalTime = activity.getIntent().getIntExtra("timeStamp", 0);
    isEdit = activity.getIntent().getBooleanExtra("isEdit", false);

    if (isEdit) {
      // May stay null when no photo exists for this day and cycle.
      babyPhoto = RecordRepository.getInstance(activity).getBabyPhoto(finalTime, cycle);
    }
    // Pan mode keeps the layout from resizing, and the hidden state keeps the keyboard closed when
    // the screen opens.
    activity.getWindow()
        .setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    // The birth date becomes the earliest date the picker allows.
    birthDateTime = DateUtils2.fromSeconds(pregnancyBirth);
    dateTime = DateUtils2.fromSeconds(finalTime);
    initUI();
  }

  private void initUI() {
    tvRight.setVisibility(View.VISIBLE);
    tvRight.setTextColor(ContextCompat.getColor(context, R.color.black));
    tvRight.setText("保存");
    tvTitle.setText("上传照片");

    // One is added to the daysBetween result, so a result of 0 shows as day 1.
    babyDays =
        com.evnotra.babytracker.db.babyinfo.BabyInfoStore.daysBetween(finalTime, pregnancyBirth)
            + 1;
    // Month and day are not zero-padded, so single digits show as one character.
    String date = dateTime.getYear() + "-" + dateTime.getMonth() + "-" + dateTime.getDay();
    tvDate.setText(date + "(" + babyDays + "天)");
    setupAdapter();
    addTextWatcher();
    // The observer's parameter shadows the field; it only refills the caption and preview, while
    // the field was set in onViewCreated.
    if (isEdit) {
      RecordRepository.getInstance(context)
          .observeBabyPhoto(finalTime, cycle)
          .subscribe(new ErrorObserver<BabyPhoto>() {
            @Override
            public void onNext(BabyPhoto babyPhoto) {
              super.onNext(babyPhoto);
              if (babyPhoto != null) {
                etContent.setText(babyPhoto.getPic_name());
                // Moves the cursor to the end of the restored caption.
                etContent.setSelection(etContent.getText().length());
                imgUrl = babyPhoto.getPic_url();
                ImageLoader.with((Activity) context)
                    .load(imgUrl)
                    .placeholder(R.drawable.ic_add_photo)
                    .error(R.drawable.ic_add_photo)
                    .into(ivEditImgPreview);
              }
            }
          });
    }
    // Edit mode hides the picker list and shows the preview and delete button; doClearEdit
    // switches back to the picker.
    rvPics.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    btnDel.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    rlEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
  }

  private void setupAdapter() {
    adapter = new ImageSelectAdapter(context, new ArrayList<LocalMedia>());
    // Only one image can be picked, and doPublish reads just the first entry.
    adapter.setMaxImageNum(1);
    adapter.setUploadImmediately(true);//图片选择后直接上传
    adapter.getImageSelectHelper().setCustomResult(true);
    rvPics.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    rvPics.setAdapter(adapter);
  }

  private void addTextWatcher() {
    etContent.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // For example, 12 characters show -2 in the warning color, and 8 characters show 8 in the
        // normal color.
        int num = s.length();
        if (num > MAX_IMAGE_DESC_LENGTH) {
          tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
          tvContentNum.setText(String.valueOf(MAX_IMAGE_DESC_LENGTH - num));
        } else {
          tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.font4));
          tvContentNum.setText(String.valueOf(num));
        }
      }
    });
  }

  @OnClick(R.id.tv_back)
  public void doBack() {
    activity.finish();
  }

  //创建一个Dialog，用于选择日期
  @SuppressLint("SetTextI18n")
  @OnClick(R.id.rl_date)
  public void showDatePicerDialog() {
    DialogDatePickerFragment fm = new DialogDatePickerFragment();
    // The picker is limited to dates from the birth date to today and opens on the current
    // dateTime.
    fm.setMaxDate(DateUtils2.today());
    fm.setMinDate(birthDateTime);
    fm.setOnDateSetListener((view, year, month, dayOfMonth) -> {
      dateTime = DateUtils2.toDateTime(year, month, dayOfMonth, 0, 0);
      String date = year + "-" + month + "-" + dayOfMonth;
      // finalTime is rebuilt by converting the same unpadded date string to seconds, so the day
      // count and saved date follow the pick.
      finalTime = Integer.parseInt(DateUtils2.dateToSeconds(date));
      babyDays = com.evnotra.babytracker.db.babyinfo.BabyInfoStore.daysBetween(finalTime,
          pregnancyBirth) + 1;
      tvDate.setText(date + "(" + babyDays + "天)");
    });
    fm.setTitle("请选择");
    fm.setInitDate(dateTime);
    CommonUtils.showDialogFragment(activity, fm, "date");
  }

  @OnClick(R.id.tv_right)
  public void doPublish() {
    // Checks run in order (day limit, upload still running, caption length, image present); each
    // failure shows a toast and keeps the screen open.
    if (babyDays > 365) {
      ToastUtils.showToast("超过365天");
      return;
    }
    if (adapter.isUploading()) {
      ToastUtils.showToast("照片上传中,请稍后!");
      return;
    }
    String imageDesc = etContent.getText().toString();
    if (imageDesc.length() > MAX_IMAGE_DESC_LENGTH) {
      ToastUtils.showToast("萌照介绍限" + MAX_IMAGE_DESC_LENGTH + "个字");
      return;
    }
    List<LocalMedia> pics = adapter.getData();
    // A newly picked image overrides the stored url; with an empty list the stored url from edit
    // mode is used unless it was cleared.
    if (!pics.isEmpty()) {
      imgUrl = pics.get(0).getPath();
    }
    if (TextUtils.isEmpty(imgUrl)) {
      ToastUtils.showToast("请选择要上传的照片！");
      return;
    }

    // A new record is created when not editing or when no stored photo was found.
    if (babyPhoto == null) {
      babyPhoto = new BabyPhoto();
    }
    babyPhoto.setPic_name(imageDesc);
    babyPhoto.setDate_day(finalTime);
    babyPhoto.setPic_url(imgUrl);
    RecordRepository.getInstance(getContext()).savePhotoForCycle(babyPhoto, cycle);
    activity.finish();
  }

  @OnClick(R.id.btn_del)
  public void doDel() {
    CommonDialogFragment dialog = new CommonDialogFragment();
    dialog.setRightBtnTxt("删除")
        .setLeftBtnTxt("取消")
        .setMsg("确定要删除这张照片吗")
        .setOnButtonClicked((view, isLeft) -> {
          // Only the right button deletes; the left one just closes the dialog. The delete button
          // is only visible in edit mode.
          if (!isLeft) {
            RecordRepository.getInstance(getContext()).deletePhoto(babyPhoto);
            activity.finish();
          }
        });
    CommonUtils.showDialogFragmentWithManager(getChildFragmentManager(), dialog, "DelPhotoDialog");
  }

  @OnClick(R.id.iv_clear)
  public void doClearEdit() {
    rvPics.setVisibility(View.VISIBLE);
    rlEdit.setVisibility(View.GONE);
    // Dropping the stored url means doPublish requires a newly picked image.
    imgUrl = null;
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_upload_baby_photo;
  }
}
