/*
 * Form for creating or editing one baby record. The Baby in the intent extra decides the mode:
 * none means a new record with the delete button hidden, otherwise the fields are prefilled. The
 * avatar, gender and birthday pickers each write their result into a field (avatarUrl, gender,
 * timeSecond) and into the matching label. onTvRightClicked copies those fields plus the trimmed
 * name into the Baby, saves it through RecordRepository and finishes the host activity. Deleting
 * goes through a confirmation dialog and also finishes the activity, after which BabyInfoFragment
 * reloads its list.
 */
package com.evnotra.babytracker.ui.lifestage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerBottom;
import com.evnotra.babytracker.ui.dialog.DialogGenderPickerBottom;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.ImageConfig;
import com.evnotra.babytracker.utils.ImagePicker;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;

import hirondelle.date4j.DateTime;

import java.io.File;

public class EditBabyInfoFragment extends BaseFragment {

  private static final String EXTRA_BABY = "BABY";

  @BindView(R.id.tv_select_avatar)
  TextView tvSelectAvatar;
  @BindView(R.id.riv_avatar)
  RoundedImageView rivAvatar;
  @BindView(R.id.tv_birthday)
  TextView tvBirthday;
  @BindView(R.id.et_name)
  EditText etName;
  @BindView(R.id.tv_delete)
  TextView tvDelete;
  @BindView(R.id.tv_gender)
  TextView tvGender;

  private Baby baby;
  /**
   * Sex value stored on save; it stays 0 until a record or the gender picker sets it.
   */
  private int gender; // 1 男；2 女
  /**
   * Birth time in Unix seconds, defaulting to when the fragment is created. It is passed to the
   * date picker and saved as the dateline.
   */
  private int timeSecond = (int) (System.currentTimeMillis() / 1000L);
  /**
   * Remote URL returned by the upload. It stays null for a new baby until an image is uploaded,
   * and is saved as it is.
   */
  String avatarUrl; // Baby图像地址

  public static void launch(Context context) {
    launch(context, null);
  }

  public static void launch(Context context, @Nullable Baby baby) {
    Intent i = new Intent();
    // A null baby is still put as the extra; it reads back as null and selects create mode.
    i.putExtra(EXTRA_BABY, baby);
    CommonActivity.launch(context, EditBabyInfoFragment.class, i);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    baby = (Baby) getActivity().getIntent().getSerializableExtra(EXTRA_BABY);
    if (baby == null) {
      baby = new Baby();
      // New records get their creation time in milliseconds; the name, sex and dateline are only
      // set on save.
      baby.setDate_ms(System.currentTimeMillis());
      tvDelete.setVisibility(View.GONE);
    } else {
      // 宝宝头像
      avatarUrl = baby.getAvatar();
      // 宝宝性别
      gender = baby.getSex();
      // 宝宝出生日期
      timeSecond = (int) baby.getDateline();
      if (TextUtils.isEmpty(baby.getAvatar())) {
        tvSelectAvatar.setVisibility(View.VISIBLE);
        rivAvatar.setVisibility(View.GONE);
      } else {
        tvSelectAvatar.setVisibility(View.GONE);
        rivAvatar.setVisibility(View.VISIBLE);

        ImageLoader.with(context).load(baby.getAvatar()).into(rivAvatar);
      }
      etName.setText(baby.getName());
      // Any sex value other than 1 is shown as 女.
      tvGender.setText(baby.getSex() == 1 ? "男" : "女");
      // This label uses yyyy年MM月dd日, while a date chosen in the picker is shown as unpadded
      // year-month-day. Only timeSecond is saved, so the label format does not affect storage.
      tvBirthday.setText(DateUtils2.formatTimestamp("yyyy年MM月dd日", baby.getDateline()));
      tvDelete.setVisibility(View.VISIBLE);
    }
  }

  @OnClick(R.id.ll_avatar)
  public void onLlAvatarClicked() {
    EditBabyInfoFragment fragment = this;
    ImagePicker.create((BaseActivity) getActivity())
        .setSingleChoice(true)
        .setEnableCrop(true)
        .setRotateEnabled(false)
        .setOnImageSelectCallBack(list -> {
          LocalMedia localMedia = list.get(0);
          // A cropped image has its own cut path; otherwise the original picked file is used.
          String localPath = localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath();

          // 压缩图片
          Bitmap bitmap = ImageUtils.decodeSampled(localPath, ImageConfig.maxImageSize, ImageConfig.maxImageSize, 80);
          // The temp file takes the source file's name inside the cache directory, so two picks
          // with the same file name overwrite the earlier copy.
          File tempFile = new File(fragment.context.getCacheDir(), new File(localPath).getName());
          // The compressed bitmap is written to a cache copy of the picked or cropped file before upload.
          FileUtils2.saveBitmap(bitmap, tempFile);

          ApiFactory.uploadImage(fragment.context, tempFile, "yunji/nowater").subscribe(new ToastErrorListener<UploadFile>() {
            @Override
            public void onNext(UploadFile file) {
              super.onNext(file);
              // An upload result with an empty URL clears avatarUrl and puts the select-avatar
              // prompt back.
              fragment.avatarUrl = file.getUrl();
              if (TextUtils.isEmpty(fragment.avatarUrl)) {
                fragment.tvSelectAvatar.setVisibility(View.VISIBLE);
                fragment.rivAvatar.setVisibility(View.GONE);
              } else {
                fragment.tvSelectAvatar.setVisibility(View.GONE);
                fragment.rivAvatar.setVisibility(View.VISIBLE);
                ImageLoader.with((Activity) fragment.context).load(fragment.avatarUrl).centerCrop().into(fragment.rivAvatar);
              }

            }
          });
        })
        .showTakePhotoDialog();
  }

  @OnClick(R.id.ll_birthday)
  public void onLlBirthdayClicked() {
    DialogDatePickerBottom dialog = DialogDatePickerBottom.showBottomListDialog(context, timeSecond);
    dialog.setVisibleDay(0);
    dialog.setMaxDate(DateUtils2.today());
    EditBabyInfoFragment fragment = this;
    dialog.setOnCallbackListener((year, month, day) -> {
      // The picked date becomes Unix seconds for saving. For example, picking 2020, 3, 5 stores
      // the seconds for that date and shows the label 2020-3-5.
      fragment.timeSecond = DateUtils2.toUnixSeconds(DateTime.forDateOnly(year, month, day));
      String str = year + "-" + month + "-" + day;
      fragment.tvBirthday.setText(str);
    });
  }

  @OnClick(R.id.ll_gender)
  public void onLlGenderClicked() {
    EditBabyInfoFragment fragment = this;
    // The current gender is handed to the picker. The callback's value is stored unchanged and
    // labeled 男 only when it equals 1.
    DialogGenderPickerBottom.showBottomListDialog(getActivity(), gender).setTitle("性别").setOnCallbackListener(sex -> {
      fragment.gender = sex;
      fragment.tvGender.setText(sex == 1 ? "男" : "女");
    });
  }

  @OnClick(R.id.tv_right)
  public void onTvRightClicked() {
    // Checks run in the order name, birthday, gender and stop at the first empty one with a toast.
    // For a new baby the birthday and gender labels start empty, so both pickers must be used
    // before saving, even though timeSecond already has a default.
    String name = etName.getText().toString().trim();
    if (TextUtils.isEmpty(name)) {
      ToastUtils.showToast("请输入宝宝昵称");
      return;
    }

    String birthday = tvBirthday.getText().toString().trim();
    if (TextUtils.isEmpty(birthday)) {
      ToastUtils.showToast("请选择宝宝生日");
      return;
    }

    String genderTxt = tvGender.getText().toString().trim();
    if (TextUtils.isEmpty(genderTxt)) {
      ToastUtils.showToast("请选择宝宝性别");
      return;
    }

    // Saved values come from the fields the pickers set, not from the labels; only the name is
    // read from a view.
    baby.setAvatar(avatarUrl);
    baby.setName(name);
    baby.setDateline(timeSecond);
    baby.setSex(gender);

    RecordRepository.saveSyncData(baby);

    context.finish();
  }

  @OnClick(R.id.tv_delete)
  public void onTvDeleteClicked() {
    EditBabyInfoFragment fragment = this;
    CommonDialogFragment.newInstance()
        .setTitle("提示")
        .setMsg("是否删除此宝宝档案？")
        .setLeftBtnTxt("删除")
        .setRightBtnTxt("取消")
        .setOnButtonClicked((dialog, left) -> {
          // Only the left button, labeled 删除, deletes the record and finishes the activity; the
          // right button does nothing here.
          if (left) {
            RecordRepository.deleteSyncData(fragment.baby);
            fragment.context.finish();
          }
        })
        .show(((FragmentActivity) context).getSupportFragmentManager(), "delete_baby_info");
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.life_stage_edit_baby_info_fragment;
  }
}
