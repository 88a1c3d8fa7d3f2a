/*
 * Collects a baby's birth details and a message into one ReportGoodNewsParam, posts it through the
 * presenter, and on success records the birth locally. Picker dialogs are created once in
 * initView, and each reports back through a listener method that writes both the on-screen label
 * and the matching param field. submitData validates in a fixed order before posting. The
 * presenter then calls RepublishSuccess, which saves the period, baby and user records, fills the
 * result intent and shows a follow-up dialog. Both of that dialog's callbacks close the screen,
 * opening either a web page or the new post.
 */
package com.evnotra.babytracker.ui.reportgoodnews.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.interfaces.ISyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.ReportGoodNewsParam;
import com.evnotra.babytracker.ui.dialog.BirthTypeSelectFragment;
import com.evnotra.babytracker.ui.dialog.BirthWeekFragment;
import com.evnotra.babytracker.ui.dialog.DialogDatePickerFragment;
import com.evnotra.babytracker.ui.dialog.ReportGoodNewsDialog;
import com.evnotra.babytracker.ui.dialog.WeightInputDialogFragment;
import com.evnotra.babytracker.ui.dialog.OnValueSetListener;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.reportgoodnews.contract.ReportGoodNewsContract;
import com.evnotra.babytracker.ui.reportgoodnews.prestener.ReportGoodNewsPrestener;
import com.evnotra.babytracker.ui.webview.WebViewFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.ImagePicker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.babytracker.utils.listener.SimpleTextWatcher;
import com.evnotra.bury.BzAgent;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.Map;

public class ReportGoodNewsActivity extends MvpBaseActivity<ReportGoodNewsPrestener> implements
        BirthTypeSelectFragment.OnBirthTypeSelectedListener, BirthWeekFragment.OnBirthWeekSelectedListener,
        DialogDatePickerFragment.OnDateSetListener, ReportGoodNewsDialog.ReportGoodNewsListener, OnValueSetListener, ReportGoodNewsContract.ReportGoodNewsView, ImagePicker.ImageSelectCallBack {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_content_num)
    TextView mTvContentNum;
    @BindView(R.id.rl_baby_head_icon)
    RelativeLayout mRlBindPhone;
    @BindView(R.id.iv_boy_baby)
    ImageView mIvBoyBaby;
    @BindView(R.id.iv_girl_baby)
    ImageView mIvGirlBaby;
    @BindView(R.id.et_baby_name)
    EditText mEtBabyName;
    @BindView(R.id.tv_baby_birth_day)
    TextView mTvBabyBirthDay;
    @BindView(R.id.civ_baby_head_icon)
    CircleImageView mCivBabyHeadIcon;
    @BindView(R.id.tv_baby_weight)
    TextView mTvBabyWeight;
    @BindView(R.id.tv_baby_birth_type)
    TextView mTvBabyBirthType;
    @BindView(R.id.tv_baby_weekly_day)
    TextView mTvBabyWeeklyDay;
    /**
     * Sex codes held in mSex; -1 in mSex means no sex chosen yet.
     */
    public static final int BOY = 0;
    public static final int GIRL = 1;
    /**
     * Extra keys for the result intent returned through setResult.
     */
    public static final String PARAM_AVATAR = "avatar";
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_TID = "tid";
    /**
     * Post id parsed from the server reply; onNotAds opens that post.
     */
    private int tid;



    /**
     * Date preselected when the birth date picker opens; it starts at now and follows each
     * accepted date.
     */
    private DateTime mDateTime;
    private DialogDatePickerFragment mDateDialog;
    private WeightInputDialogFragment mWeightDialog;
    private BirthTypeSelectFragment mBirthTypeSelectDialog;
    private BirthWeekFragment mBirthWeekDialog;
    private ReportGoodNewsDialog mReportGoodNewsDialog;
    /**
     * Accepted birth date in seconds, as returned by DateUtils2.dateToSeconds; 0 until a date is
     * accepted.
     */
    private int mBirthDay;
    /**
     * Created on the first avatar tap and reused afterwards.
     */
    private ImagePicker mImageSelectHelper;
    /**
     * True from image selection until the upload succeeds or fails; submitData refuses to post
     * while it is set.
     */
    private boolean mIsUploading = false;
    private int mSex = -1;
    /**
     * Filled one field at a time as the user picks values; submitData adds the remaining text
     * fields just before posting.
     */
    private ReportGoodNewsParam mParams = new ReportGoodNewsParam();
    /**
     * Result extras, filled in RepublishSuccess and returned by both dialog callbacks.
     */
    private Intent mIntent=new Intent();


    /**
     * Starts the screen with no extras, so the form always begins empty.
     */
    public static void lanuch(Context context) {
        context.startActivity(new Intent(context, ReportGoodNewsActivity.class));

    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_report_good_news;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports a page entry on every start, including each return from another activity.
        BzAgent.enterPage(this, "发报喜");
    }

    @Override
    public void RepublishSuccess(Map<String, String> bodyMap) {
        // Runs after the server accepts the post. Marks the latest period with the accepted birth
        // date and end reason 1, then adds the baby and updates the user before the dialog
        // appears.
        Period period = RecordRepository.getLatestPeriod();
        period.setPregnancy_birth(mBirthDay);
        period.setPregnancy_end_reason(1);
        RecordRepository.saveSyncData((ISyncData) period);
        addBaby();
        mIntent.putExtra(PARAM_AVATAR,mParams.getBb_avatar());
        mIntent.putExtra(PARAM_TEXT,"我当妈啦!!!");
        // parseInt throws NumberFormatException when the reply has no numeric tid. That stops the
        // method before the dialog is shown, with the local records already saved.
        tid=Integer.parseInt(bodyMap.get(PARAM_TID));
        mIntent.putExtra(PARAM_TID,tid);
        // The dialog picks the next screen through onHaveAds or onNotAds.
        CommonUtils.showDialogFragment(this, mReportGoodNewsDialog, "reportGoodNews");
    }

    /**
     * 插入孩子到表
     */
    private void addBaby() {
        // mSex is BOY or GIRL here because submitData checked it, so a boy is stored as 1 and a
        // girl as 2. date_ms is the save time, while dateline is the chosen birth date in seconds.
        Baby baby = new Baby();
        baby.setAvatar(mParams.getBb_avatar());
        baby.setName(mParams.getBb_name());
        baby.setDate_ms(System.currentTimeMillis());
        baby.setDateline(mBirthDay);
        baby.setSex(mSex == BOY ? 1 : 2);
        RecordRepository.saveSyncData(baby);
        // The user record is fetched or created and its phase set to 1, after the baby is saved.
        User user = RecordRepository.getOrCreateUser();
        user.setPhase(1);
        RecordRepository.saveSyncData(user);
    }

    @Override
    public void initHeadIcon(String imgUrl) {
        // Shows the image and stores its URL as the avatar param; a later upload replaces both.
        Glide.with(this).load(imgUrl).into(mCivBabyHeadIcon);
        mParams.setBb_avatar(imgUrl);
        mIsUploading = false;
    }

    /**
     * A failed upload keeps the avatar uploaded before, if any, and lets the form be posted again.
     */
    @Override
    public void onHeadIconUploadFailed() {
        mIsUploading = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses the bound views, so it must run after super.onCreate.
        initView();
    }

    private void initView() {
        // Asking the parent not to intercept keeps drags inside the message box scrolling its text
        // rather than the page; returning false lets the EditText still handle the touch.
        mEtContent.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        // Each dialog is created once here and reused on every tap; their listeners all point back
        // to this activity.
        mDateDialog = new DialogDatePickerFragment();
        mWeightDialog = new WeightInputDialogFragment();
        mBirthTypeSelectDialog = new BirthTypeSelectFragment();
        mBirthWeekDialog = new BirthWeekFragment();
        mReportGoodNewsDialog = new ReportGoodNewsDialog();
        mReportGoodNewsDialog.setOnReportGoodNewsSuccess(this);

        mDateDialog.setTitle(getString(R.string.baby_birth_day));

        mDateTime = DateUtils2.now();
        mDateDialog.setOnDateSetListener(this);
        mWeightDialog.setOnValueSetListener(this);
        mWeightDialog.setUnit(0);
        mBirthTypeSelectDialog.setOnBirthTypeSelectedListener(this);
        mBirthWeekDialog.setOnBirthTypeSelectedListener(this);
        tvTitle.setText(getString(R.string.title_report_good_news));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.release));
        tvRight.setTextColor(Color.BLACK);

        // Baby names are cut to 10 characters while typing.
        mEtBabyName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        addTextWatcher();
    }

    protected void addTextWatcher() {

        mEtContent.addTextChangedListener(new SimpleTextWatcher() {

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // Up to 2000 characters the counter shows the length in the normal color. Beyond
                // that it switches to the warning color and shows how far over as a negative
                // number: 2005 characters show -5. This length still counts spaces that submitData
                // trims away.
                int length = editable.length();
                if (length > 2000) {
                    mTvContentNum.setTextColor(ContextCompat.getColor(ReportGoodNewsActivity.this, R.color.c4));
                    mTvContentNum.setText(String.valueOf(2000 - length));
                } else {
                    mTvContentNum.setTextColor(ContextCompat.getColor(ReportGoodNewsActivity.this, R.color.font4));
                    mTvContentNum.setText(String.valueOf(length));
                }
            }
        });
    }

    /**
     * Checks run in this order and stop at the first failure with a toast, so only one problem is
     * reported at a time. Weight is never checked, so it is optional.
     */
    private void submitData() {
        // Waits for initHeadIcon or onHeadIconUploadFailed to clear the flag, so a post never goes
        // out while the avatar is still changing.
        if (mIsUploading) {
            ToastUtils.showToast("图片正在上传,请稍后...");
            return;
        }
        if (TextUtils.isEmpty(mEtContent.getText())) {
            ToastUtils.showToast(getString(R.string.content_empty_message));
            return;
        }

        // The limit is applied to the trimmed text, so leading and trailing spaces never count
        // against the 2000 characters.
        if (mEtContent.getText().toString().trim().length() > 2000) {
            ToastUtils.showToast(getString(R.string.content_more_words_message));
            return;
        }

        if (mSex == -1) {
            ToastUtils.showToast(getString(R.string.not_select_sex_message));
            return;
        }

        if (TextUtils.isEmpty(mEtBabyName.getText())) {
            ToastUtils.showToast(getString(R.string.not_input_baby_name));
            return;
        }

        // Avatar, birthday, week and mode are read from mParams because only the picker callbacks
        // fill them.
        if (TextUtils.isEmpty(mParams.getBb_avatar())) {
            ToastUtils.showToast(getString(R.string.not_input_baby_avatar));
            return;
        }

        if (TextUtils.isEmpty(mParams.getBb_birthday())) {
            ToastUtils.showToast(getString(R.string.not_input_baby_birth_day));
            return;
        }

        if (TextUtils.isEmpty(mParams.getSc_yunzhou())) {
            ToastUtils.showToast(getString(R.string.not_input_baby_birth_week));
            return;
        }

        if (TextUtils.isEmpty(mParams.getSc_mode())) {
            ToastUtils.showToast(getString(R.string.not_input_baby_birth_type));
            return;
        }
        // Read permission is 0 when a phone number is bound and 1 otherwise.
        mParams.setRead_permit(PreferenceStore.isPhoneBound() ? 0 : 1);
        mParams.setMessage(mEtContent.getText().toString().trim());
        // The name is sent untrimmed, unlike the message.
        mParams.setBb_name(mEtBabyName.getText().toString());
        // The sex code is sent as one of two text labels, not as the number.
        mParams.setBb_sex(mSex == BOY ? "男宝" : "女宝");

        mPresenter.putDynamicList(mParams);
    }

    /**
     * Configures single choice with cropping and no rotation on first use, then opens the photo
     * dialog; the picked image arrives in onImageSelectCallBack.
     */
    private void showHeadIconSelector() {
        if (mImageSelectHelper == null) {
            mImageSelectHelper = ImagePicker.create((BaseActivity) this);
            mImageSelectHelper.setSingleChoice(true);
            mImageSelectHelper.setRotateEnabled(false);
            mImageSelectHelper.setEnableCrop(true);
            mImageSelectHelper.setOnImageSelectCallBack(this);
        }

        mImageSelectHelper.showTakePhotoDialog();
    }

    @Override
    public void onImageSelectCallBack(List<LocalMedia> mimages) {
        // Expects at least one image; get throws on an empty list. With single choice only the
        // first item is used.
        LocalMedia media = mimages.get(0);
        // Set before the upload starts, so submitData is blocked at once.
        mIsUploading = true;

        // The cropped file is uploaded when cropping produced one, otherwise the original path.
        if (media.isCut()) {
            mPresenter.postImage(media.getCutPath());
        } else {
            mPresenter.postImage(media.getPath());
        }
    }

    /**
     * Stores the choice and swaps both icons so exactly one shows as pressed; any other value is
     * stored but changes no icon.
     */
    private void changeBabySex(int sex) {
        mSex = sex;
        switch (mSex) {
            case BOY:
                mIvBoyBaby.setImageResource(R.drawable.goodnews_icon_boy_press);
                mIvGirlBaby.setImageResource(R.drawable.goodnews_icon_girl_notpress);
                break;
            case GIRL:
                mIvBoyBaby.setImageResource(R.drawable.goodnews_icon_boy_notpress);
                mIvGirlBaby.setImageResource(R.drawable.goodnews_icon_girl_press);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(DialogFragment dialog, int year, int month, int day) {
        // Month and day are joined without zero padding. This same text is shown and sent as the
        // birthday.
        String formatDate = year + "-" + month + "-" + day;
        String dateToSeconds = DateUtils2.dateToSeconds(formatDate);
        int secondTime = Integer.parseInt(dateToSeconds);
        long todayTime = DateUtils2.dayStartSeconds(System.currentTimeMillis() / 1000);
        // A date whose seconds are later than the start of today is refused, and the earlier
        // choice stays on screen and in mParams.
        if (secondTime > todayTime) {// n天后
            ToastUtils.showToast(getString(R.string.birth_day_over_today));
            return;
        }
        // The accepted date is kept three ways: seconds for the local records, a DateTime to
        // preselect the picker next time, and the text sent as the birthday param.
        mBirthDay = secondTime;
        this.mDateTime = DateUtils2.toDateTime(year, month, day, 0, 0);
        mTvBabyBirthDay.setText(formatDate);
        mParams.setBb_birthday(formatDate);
    }


    @Override
    public void onValueSet(DialogFragment dialog, String value) {
        // An empty value keeps the previous weight. Otherwise the value gets a g suffix in both
        // the label and the param, so 3200 becomes 3200g.
        if (!TextUtils.isEmpty(value)) {
            mTvBabyWeight.setText(value + "g");
            mParams.setBb_weight(value + "g");
        }
    }

    @Override
    public void onBirthTypeSelected(String type) {
        // The chosen text is shown and sent unchanged.
        mTvBabyBirthType.setText(type);
        mParams.setSc_mode(type);
    }

    @Override
    public void onBirthWeekSelected(String Week) {
        // The chosen text is shown and sent unchanged as the birth week.
        mTvBabyWeeklyDay.setText(Week);
        mParams.setSc_yunzhou(Week);
    }

    @OnClick({R.id.rl_select_baby_birth_day, R.id.rl_select_baby_weight, R.id.rl_select_baby_birth_type,
            R.id.rl_select_baby_weekly_day, R.id.iv_boy_baby, R.id.iv_girl_baby, R.id.rl_baby_head_icon,
            R.id.tv_back, R.id.tv_right})
    public void onClick(View view) {

        // All form taps arrive here: tv_right posts the form, and tv_back closes the screen
        // without saving anything.
        switch (view.getId()) {
            case R.id.iv_boy_baby:
                changeBabySex(BOY);
                break;
            case R.id.iv_girl_baby:
                changeBabySex(GIRL);
                break;
            case R.id.rl_baby_head_icon:
                showHeadIconSelector();
                break;

            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                submitData();
                break;

            case R.id.rl_select_baby_birth_day:
                // The picker opens on the last accepted date, or on now if none has been accepted
                // yet.
                mDateDialog.setInitDate(mDateTime);
                CommonUtils.showDialogFragment(this, mDateDialog, "date");
                break;

            case R.id.rl_select_baby_weight:
                CommonUtils.showDialogFragment(this, mWeightDialog, "weight");
                break;

            case R.id.rl_select_baby_birth_type:
                CommonUtils.showDialogFragment(this, mBirthTypeSelectDialog, "birthType");
                break;

            case R.id.rl_select_baby_weekly_day:
                CommonUtils.showDialogFragment(this, mBirthWeekDialog, "birthWeek");
                break;

            default:
                break;
        }
    }


    @Override
    public void onHaveAds(String link) {
        // Sets the result before opening the link in a web view, then closes the form.
        setResult(RESULT_OK, mIntent);
        WebViewFragment.launch(getActivity(),link);
        finish();
    }

    @Override
    public void onNotAds() {
        // Opens the new post by tid, then returns the same result extras and closes the form.
        PostDetailFragment.launch(this,tid,true);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }


}
