/*
 * Provides the detail page for adding or editing one bump photo, hosted by CommonActivity through
 * launch, which puts an optional album and the cycle into the intent. onViewCreated reads both
 * back, and a non-null album turns on edit mode: the stored image, name and week are shown and the
 * image picker is hidden. Picking a new image reads its EXIF date to pre-fill the pregnancy week
 * when that week lies between 12 and 40. Choosing a week that already has a photo asks whether to
 * replace it, and if confirmed the save overwrites that album. doPublish checks the upload state,
 * the name length, the image and the week, then writes the album with saveAlbumForCycle.
 */
package com.evnotra.babytracker.ui.pregnancypicture;

import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BasePublishFragment;
import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.dialog.PregnancyWeekPickerDialog;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;

import hirondelle.date4j.DateTime;

import java.io.IOException;
import java.util.List;

/**
 * 功能描述： 会动的孕肚照 详情页面
 */

public class UploadPregnancyPicFragment extends BasePublishFragment {

    /**
     * The name length limit is shared by the live counter in addTextWatcher and the check in
     * doPublish.
     */
    private static final int MAX_IMAGE_DESC_LENGTH = 8;
    @BindView(R.id.btn_del)
    Button btnDel;

    private static final String KEY_ALBUM = "editingAlbum";
    private static final String CYCLE = "cycle";
    private boolean isEditMode = false;//是否编辑已有照片
    private FragmentActivity activity;

    @BindView(R.id.iv_edit_img_preview)
    ImageView ivEditImgPreview;
    @BindView(R.id.tv_pre_week)
    TextView tvPreWeek;
    @BindView(R.id.rl_edit)
    RelativeLayout rlEdit;
    @Nullable
    private Album editingAlbum;
    private int cycle;
    private String imgUrl;

    public static void launch(Context context, @Nullable Album album,int cycle) {
        EventTracker.trackEvent("计划总览", "会动的孕肚照", "查看详情");
        Intent intent = new Intent();
        intent.putExtra(KEY_ALBUM, album);
        intent.putExtra(CYCLE,cycle);
        CommonActivity.launch(context, UploadPregnancyPicFragment.class, intent);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        // The cycle extra defaults to 0 when it is missing.
        cycle = activity.getIntent().getIntExtra(CYCLE,0);
        editingAlbum = (Album) activity.getIntent().getSerializableExtra(KEY_ALBUM);
        isEditMode = editingAlbum != null;
        // Cropping is turned on for the picker before the adapter is configured in initUI.
        adapter.getImageSelectHelper().setEnableCrop(true);
        initUI();
    }

    private void initUI() {
        tvRight.setText("保存");
        tvTitle.setText("上传照片");
        setupAdapter();
        if (isEditMode) {
            imgUrl = editingAlbum.getPic_url();
            ImageLoader.with(ivEditImgPreview).load(imgUrl).into(ivEditImgPreview);
            etContent.setText(editingAlbum.getPic_name());
            tvPreWeek.setText(String.valueOf("孕" + editingAlbum.getPregnancy_week() + "周"));
        }
        // Edit mode hides the picker and shows the delete button and the existing preview;
        // doClearEdit switches back to the picker.
        rvPics.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        btnDel.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        rlEdit.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }

    private void setupAdapter() {
        // Only one image can be chosen, and it uploads as soon as it is picked, so doPublish must
        // refuse to save while isUploading is true.
        adapter.setMaxImageNum(1);
        adapter.setUploadImmediately(true);
        adapter.getImageSelectHelper().setSingleChoice(true);
        adapter.setOnImageSelectCallBack(localMediaList -> {
            if (CommonUtils.isNotEmpty(localMediaList)) {
                String fileDir = localMediaList.get(0).getPath();
                try {
                    ExifInterface exifInterface2 = new ExifInterface(fileDir);
                    String timeStr = exifInterface2.getAttribute(ExifInterface.TAG_DATETIME);
                    // The EXIF DateTime is turned into a day-start time and then a pregnancy week.
                    // A missing or unparseable date makes getPhotoTime return 0.
                    int weeks = CommonUtils.getPregnancyWeeksFromTime(getPhotoTime(timeStr));

                    LogUtil.info("test7", "time: " + timeStr + ",week: " + weeks);
                    // Weeks outside 12 to 40, the same bounds as the week picker, leave the week
                    // label unchanged.
                    if (weeks >= 12 && weeks <= 40) {
                        setPregnancyWeek(weeks);
                    }
                } catch (IOException e1) {
                    // If the file's EXIF cannot be read, the error is only printed and the week
                    // stays as it was.
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据照片信息获取时间
     */
    private long getPhotoTime(String timeStr) {
        if (!TextUtils.isEmpty(timeStr)) {
            // EXIF stores DateTime as "year:month:day hour:minute:second". Only the date part is
            // kept and split on colons, and any count other than three parts yields 0.
            String[] times = timeStr.split(" ")[0].split(":");
            if (times.length == 3) {
                int year = TextHelper.parseIntOrDefault(times[0], 0);
                int month = TextHelper.parseIntOrDefault(times[1], 0);
                int day = TextHelper.parseIntOrDefault(times[2], 0);
                // Non-numeric parts become 0. Any RuntimeException from building an invalid date
                // is turned into 0 rather than crashing the picker callback.
                try {
                    return DateUtils2.dayStartOf(DateTime.forDateOnly(year, month, day));
                } catch (RuntimeException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    protected void addTextWatcher() {
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // Past the limit, the counter turns to the warning color and shows the overshoot
                // as a negative number; for example, 10 characters shows "-2". Otherwise it shows
                // the number of characters used.
                if (len > 8) {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.c4));
                    tvContentNum.setText(String.valueOf(MAX_IMAGE_DESC_LENGTH - len));
                } else {
                    tvContentNum.setTextColor(ContextCompat.getColor(context, R.color.font4));
                    tvContentNum.setText(String.valueOf(len));
                }
            }
        });
    }

    @OnClick(R.id.tv_back)
    protected void doBack() {
        activity.finish();
    }

    @OnClick(R.id.btn_del)
    protected void doDel() {
        // Delete only applies to an album that is being edited or replaced. After deleting from
        // the repository, the page closes.
        if (editingAlbum != null) {
            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            dialogFragment.setTitle("确认删除")
                    .setMsg("确定要删除这张照片吗?")
                    .setOnButtonClicked((dialog, isLeftBtnClick) -> {
                        if (isLeftBtnClick) {
                            RecordRepository.getInstance(getContext()).deleteAlbum(editingAlbum);
                            activity.finish();
                        }
                    });
            CommonUtils.showDialogFragmentWithManager(getChildFragmentManager(), dialogFragment, "DelPhotoDialog");
        }
    }

    @OnClick(R.id.rl_edit_week)
    protected void showWeekPicerDialog() {
        PregnancyWeekPickerDialog dialog = new PregnancyWeekPickerDialog();
        dialog.setMaxValue(40);
        dialog.setMinValue(12);
        dialog.setOnValueChangeListener((picker, oldVal, newVal) -> setPregnancyWeek(newVal));
        // The picker starts from the number stored in the week label's tag and falls back to 0
        // when there is no tag.
        dialog.setInitValue(TextHelper.parseIntOrDefault(tvPreWeek.getTag() == null ? "" : tvPreWeek.getTag().toString(), 0));

        CommonUtils.showDialogFragment(activity, dialog, "PregnancyWeekPickerDialog");

    }

    /**
     * For a free week, the label is updated and editingAlbum is reset to the album from the
     * intent, which is null when adding, so an earlier replacement choice is undone. For an
     * occupied week, confirming with the left button makes that existing album the save target, so
     * the next save overwrites it. Cancelling leaves both the label and the target unchanged.
     */
    private void setPregnancyWeek(int weeks) {
        Album albumByWeek = RecordRepository.getInstance(getContext()).getAlbumByWeek(weeks, cycle);
        if (albumByWeek == null) {
            tvPreWeek.setText(String.valueOf("孕" + weeks + "周"));
            editingAlbum = (Album) activity.getIntent().getSerializableExtra(KEY_ALBUM);
        }  else {
            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            dialogFragment.setTitle("替换照片")
                    .setMsg("该孕周已上传孕肚照，确认替换吗?")
                    .setLeftBtnTxt("替换")
                    .setRightBtnTxt("取消")
                    .setOnButtonClicked((dialog, isLeftBtnClick) -> {
                        if (isLeftBtnClick) {
                            tvPreWeek.setText(String.valueOf("孕" + weeks + "周"));
                            editingAlbum = albumByWeek;
                        }
                    });
            CommonUtils.showDialogFragment(activity, dialogFragment, "comfirmDialog");
        }
    }

    @OnClick(R.id.tv_right)
    protected void doPublish() {
        //图片没有上传完成，不让点保存
        if (adapter.isUploading()) {
            ToastUtils.showToast("照片上传中,请稍后!");
            return;
        }

        String picName = etContent.getText().toString();
        if (picName.length() > MAX_IMAGE_DESC_LENGTH) {
            ToastUtils.showToast("照片名称长度需要在0~8个字符！");
            return;
        }

        // A newly picked image takes precedence over the URL of the album being edited.
        List<LocalMedia> images = adapter.getData();
        if (!images.isEmpty()) {
            imgUrl = images.get(0).getPath();
        }
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showToast("请选择要上传的照片！");
            return;
        }

        // The week is parsed back from the label text, so -1 means no week has been chosen yet.
        int week = getWeekFromTxt();
        if (week == -1) {
            ToastUtils.showToast("请选择孕周！");
            return;
        }

        // Only a brand-new album gets creation timestamps, in seconds and in milliseconds; an
        // edited or replaced album keeps its own.
        if (editingAlbum == null) {
            editingAlbum = new Album();
            editingAlbum.setDateline(DateUtils2.currentTimeSeconds());
            editingAlbum.setDate_ms(System.currentTimeMillis());
        }

        editingAlbum.setPic_name(picName);
        editingAlbum.setPregnancy_week(week);
        editingAlbum.setPic_url(imgUrl);

        RecordRepository.getInstance(getContext()).saveAlbumForCycle(editingAlbum,cycle);

        ToastUtils.showToast("保存成功");
        finishPage();
    }

    private int getWeekFromTxt() {
        String weekStr = tvPreWeek.getText().toString();
        // Stripping "孕" and "周" from a label like "孕20周" leaves "20". Any other text fails to
        // parse and gives -1.
        weekStr = weekStr.replace("孕", "").replace("周", "");
        return TextHelper.parseIntOrDefault(weekStr, -1);
    }

    @OnClick(R.id.btn_clear_edit)
    public void doClearEdit() {
        rvPics.setVisibility(View.VISIBLE);
        rlEdit.setVisibility(View.GONE);
        // Clearing imgUrl means a save without a newly picked image fails the empty-image check.
        imgUrl = null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_upload_pregnancy_pic;
    }
}
