/*
 * Shows the user's profile (name, introduction, gender, birthday, region and avatar), lets each
 * item be changed, and submits the changes when the screen finishes. onActivityCreated fetches the
 * profile once and copies it into the fields introduce, gender, the three birthday parts,
 * timeSecond, province and city. The pickers and the introduction editor overwrite those same
 * fields and their labels. onFinish builds a PersonalInfoRequest from them, so whatever they hold
 * at that moment is what gets sent. The avatar works differently: it is uploaded as soon as a
 * photo is chosen, not at finish.
 */
package com.evnotra.babytracker.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.BaseFragment;
import com.evnotra.babytracker.entity.HeadIconInfo;
import com.evnotra.babytracker.entity.MineInfo;
import com.evnotra.babytracker.entity.request.PersonalInfoRequest;
import com.evnotra.babytracker.ui.dialog.DiaglogCityPicker2ragment;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerBottom;
import com.evnotra.babytracker.ui.dialog.DialogGenderPickerBottom;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.utils.EventTracker;
import com.evnotra.babytracker.utils.ImageConfig;
import com.evnotra.babytracker.utils.ImagePicker;
import com.evnotra.babytracker.utils.JsonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.FileUtils2;
import com.evnotra.lib.utilandview.helper.ImageUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.luck.picture.lib.entity.LocalMedia;

import hirondelle.date4j.DateTime;

import java.io.File;

/**
 * 个人信息
 */
public class EditInfoFragment extends BaseFragment {


    /**
     * Host activity, cached in onActivityCreated; the region picker is shown on it.
     */
    private FragmentActivity activity;
    /**
     * Birthday as Unix seconds, or -1 while none is known; -1 makes the label show "请选择", and any
     * value that is not positive opens the date picker on the current time.
     */
    private int timeSecond = -1;
    private String introduce;
    /**
     * Gender code from the server or the picker; 1 is shown as 男 and every other value as 女.
     */
    private int gender;
    /**
     * Year, month and day are kept separately because the request sends them as distinct fields; a
     * year of 0 or less leaves timeSecond at -1.
     */
    private int birthyear;
    private int birthmonth;
    private int birthday;
    /**
     * Region names from the server or the region picker; the label shows "请选择" only when both are
     * empty.
     */
    private String province;
    private String city;

    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Opens this fragment inside CommonActivity with an empty intent, so it takes no arguments.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        CommonActivity.launch(context, EditInfoFragment.class, intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.mine_edit_info_fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Without a host activity the profile is not loaded, and the views keep their layout
        // defaults.
        if (activity == null) {
            return;
        }
        loadData();
    }

    private void loadData() {
        // Requests the profile with argument 0; the result is applied in the subscriber's onNext,
        // and errors go to ToastErrorListener.
        ApiFactory.getMineInfo(context, 0)
                .subscribe(new ToastErrorListener<MineInfo>() {

                    @Override
                    public void onNext(MineInfo info) {
                        bindInfo(info);
                    }

                    /**
                     * 显示数据
                     */
                    public void bindInfo(MineInfo info) {
                        // Chains to the listener's own onNext before the fields are filled.
                        super.onNext(info);
                        introduce = info.getIntroduce();
                        gender = info.getGender();
                        birthyear = info.getBirthyear();
                        birthmonth = info.getBirthmonth();
                        birthday = info.getBirthday();
                        // Only a positive year becomes a date: 1990, 5, 20 turns into the Unix
                        // seconds for that day, while year 0 keeps timeSecond at -1.
                        if (birthyear > 0) {
                            DateTime dateTime = DateTime.forDateOnly(birthyear, birthmonth, birthday);
                            timeSecond = DateUtils2.toUnixSeconds(dateTime);
                        }
                        province = info.getResideprovince();
                        city = info.getResidecity();
                        tvUserName.setText(info.getUsername());
                        tvIntroduction.setText(introduce);
                        tvGender.setText(gender == 1 ? "男" : "女");
                        // Seconds are widened with 1000L before multiplying, because an int
                        // product overflows for any time more than about 24.8 days past 1970; the
                        // date is then shown as, for example, "1990年05月20日".
                        tvBirthday.setText(timeSecond == -1 ? "请选择" : DateUtils2.formatMillis(timeSecond * 1000L, "yyyy年MM月dd日"));
                        // Province and city are joined with a space; if only one of them is empty,
                        // the other is still shown.
                        tvAddress.setText(TextUtils.isEmpty(province) && TextUtils.isEmpty(city) ? "请选择" : String.format("%1s %2s", province, city));

                        // The context is cast to Activity, so it must be one here; the default
                        // head image shows while the avatar loads.
                        ImageLoader.with(((Activity) context))
                                .load(info.getAvatar())
                                .placeholder(R.drawable.head_default_woman)
                                .centerCrop()
                                .into(civAvatar);
                    }
                });
    }


    @OnClick
    public void onCivAvatarClicked() {
        // Each click handler first records an analytics event with a category and a label.
        EventTracker.trackEvent("profile", "更换头像");
        // Opens a single-image picker with cropping on and rotation off; showTakePhotoDialog lets
        // the user choose where the photo comes from.
        ImagePicker.create(((BaseActivity) getActivity()))
                .setSingleChoice(true)
                .setEnableCrop(true)
                .setRotateEnabled(false)
                .setOnImageSelectCallBack(medias -> {
                    // Single choice is set, so only the first entry is used.
                    LocalMedia localMedia = medias.get(0);
                    // Prefers the cropped file when the picker cropped the image, and the original
                    // file otherwise.
                    String path = localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath();
                    Bitmap bitmap = ImageUtils.decodeSampled(path, ImageConfig.maxImageSize, ImageConfig.maxImageSize, 80);
                    // The copy keeps the source file's name, so picking a file with the same name
                    // again overwrites the earlier copy.
                    File file = new File(context.getCacheDir(), new File(path).getName());
                    // The downsampled bitmap (max ImageConfig.maxImageSize per side, quality 80)
                    // is written to a copy in the cache directory before upload.
                    FileUtils2.saveBitmap(bitmap, file);
                    ApiFactory.uploadAvatar(context, file)
                            .subscribe(new ToastErrorListener<HeadIconInfo>() {

                                @Override
                                public void onNext(HeadIconInfo info) {
                                    showHeadIcon(info);
                                }

                                //显示头像
                                public void showHeadIcon(HeadIconInfo info) {
                                    super.onNext(info);
                                    // Stores the new URL so that other readers of PreferenceStore
                                    // get the updated avatar.
                                    PreferenceStore.setAvatarUrl(info.getUrl());
                                    ImageLoader.with(((Activity) context))
                                            .load(info.getUrl())
                                            .placeholder(R.drawable.head_default_woman)
                                            .centerCrop()
                                            .into(civAvatar);

                                }
                            });
                })
                .showTakePhotoDialog();
    }

    @OnClick
    public void onTvUserNameClicked() {
        // Only records the event; the user name is not edited on this screen.
        EventTracker.trackEvent("profile", "用户名");
    }

    @OnClick
    public void onLlIntroductionClicked() {
        EventTracker.trackEvent("profile", "个人介绍");
        // Passes the current label text, trimmed, so the editor opens with it; the result comes
        // back to onActivityResult under EDITINFOFRAGMENT_REQUESTCODE.
        EditIntroductionFragment.launch(getActivity(), tvIntroduction.getText().toString().trim(), EditIntroductionFragment.EDITINFOFRAGMENT_REQUESTCODE);
    }

    @OnClick
    public void onLlGenderClicked() {
        EventTracker.trackEvent("profile", "性别");
        // The picker opens with the current gender preselected; the lambda parameter hides the
        // field, which is why the field is set through EditInfoFragment.this.
        DialogGenderPickerBottom.showBottomListDialog(getActivity(), gender)
                .setTitle("性别")
                .setOnCallbackListener(gender -> {
                    EditInfoFragment.this.gender = gender;
                    tvGender.setText(gender == 1 ? "男" : "女");
                });
    }

    @OnClick
    public void onLlBirthdayClicked() {
        EventTracker.trackEvent("profile", "生日");
        // Opens on the stored birthday, or on the current time when timeSecond is not positive.
        DialogDatePickerBottom dialog = DialogDatePickerBottom.showBottomListDialog(context, timeSecond > 0 ? timeSecond : (int) (System.currentTimeMillis() / 1000));
        dialog.setVisibleDay(0);
        // Dates after today cannot be picked.
        dialog.setMaxDate(DateUtils2.today());
        dialog.setOnCallbackListener((year, month, day) -> {
            // All four birthday values are updated together so the label and the request agree.
            timeSecond = DateUtils2.toUnixSeconds(DateTime.forDateOnly(year, month, day));
            birthyear = year;
            birthmonth = month;
            birthday = day;
            tvBirthday.setText(timeSecond == -1 ? "请选择" : DateUtils2.formatMillis(timeSecond * 1000L, "yyyy年MM月dd日"));
        });
    }

    @OnClick
    public void onLlAddressClicked() {
        EventTracker.trackEvent("space", "地区");
        DiaglogCityPicker2ragment.showDialog(activity)
                .setTitle("请选择")
                .setLeftText("取消")
                .setRightText("确定")
                .setOnPlaceSetListener((province, result) -> {
                    // Only the names of the chosen province and city items are kept.
                    EditInfoFragment.this.province = province.getName();
                    EditInfoFragment.this.city = result.getName();
                    tvAddress.setText(TextUtils.isEmpty(EditInfoFragment.this.province) && TextUtils.isEmpty(EditInfoFragment.this.city) ? "请选择" : String.format("%1s %2s", EditInfoFragment.this.province, EditInfoFragment.this.city));
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; EditIntroductionFragment always finishes with a
        // result that carries data.
        if (requestCode == EditIntroductionFragment.EDITINFOFRAGMENT_REQUESTCODE) {
            // The field is overwritten even with an empty result, but the label changes only when
            // the result is non-empty; because onFinish reads the label, an empty result still
            // sends the previous introduction.
            introduce = data.getStringExtra(EditIntroductionFragment.RESULT_INTRODUCE);
            if (!TextUtils.isEmpty(introduce)) {
                tvIntroduction.setText(introduce);
            }
        }
    }

    @Override
    public boolean onFinish() {
        PersonalInfoRequest personalInfoRequest = new PersonalInfoRequest();
        // The bio is read from the label, not from the introduce field.
        personalInfoRequest.bio = tvIntroduction.getText().toString();
        personalInfoRequest.gender = gender;
        personalInfoRequest.birthyear = birthyear;
        personalInfoRequest.birthmonth = birthmonth;
        personalInfoRequest.birthday = birthday;
        personalInfoRequest.resideprovince = province;
        personalInfoRequest.residecity = city;
        // Sends the request as JSON through ApiFactory.getRegionList with first argument 2; the
        // reply is used only for error toasts.
        ApiFactory.getRegionList(2, JsonUtils.toJson(personalInfoRequest))
                .subscribe(new ToastErrorListener<>());
        // super.onFinish runs right after the request starts, so the screen closes without waiting
        // for the reply.
        return super.onFinish();
    }
}
