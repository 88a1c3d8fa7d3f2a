/*
 * Collects an avatar and a user name for a newly bound account before the user moves on to period
 * selection. initData reads the BindAccountInfo passed by lanuch and fills in the name and avatar,
 * taking them from AppUtil or from that info depending on the login type. It also locks whichever
 * of the two the account already has. Two flags gate the next-step button: an avatar must be
 * present, and a name is either already set or must pass validation before the presenter is asked
 * to rename. Avatar taps open the image picker, whose result goes to the presenter, and
 * updateHeadIcon then sets the avatar flag.
 */
package com.evnotra.babytracker.ui.initialdata.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.HeadIconInfo;
import com.evnotra.babytracker.ui.initialdata.contract.UploadHeadIconContract;
import com.evnotra.babytracker.ui.initialdata.prestener.UploadHeadIconPrestener;
import com.evnotra.babytracker.ui.login.PeriodSelectFragment;
import com.evnotra.babytracker.utils.AppUtil;
import com.evnotra.babytracker.utils.ImageSelectHelper;
import com.evnotra.lib.utilandview.utils.NumberFormatUtil;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadHeadIconActivity extends MvpBaseActivity<UploadHeadIconPrestener>
        implements TextWatcher, CompoundButton.OnCheckedChangeListener, UploadHeadIconContract.UploadHeadIconView,
        ImageSelectHelper.ImageSelectListener {

    /**
     * Intent extra key; lanuch writes it and initData reads it back, so the two must stay the
     * same.
     */
    private static final String BIND_ACCOUNT_INFO = "bindAccountInfo";

    /**
     * Value of getIsrename that means the account already has a name; the avatar constant below
     * uses the same value for getAvatar_status.
     */
    private static final int RENAME_SUCCESS = 1;
    private static final int AVATAR_UPLOAD_SUCCESS = 1;
    @BindView(R.id.et_user_name)
    EditText mEtUserName;
    @BindView(R.id.civ_head_icon)
    CircleImageView mCivHeadIcon;

    /**
     * When true, the next-step button skips name validation and goes straight to redirectPage.
     */
    private boolean reNameSuccess = false;
    /**
     * Must be true before the next step can proceed; set in initData from the avatar status, or
     * later by updateHeadIcon.
     */
    private boolean hasUpoadedHeadIcon = false;
    /**
     * Created on the first avatar tap and reused for later taps.
     */
    private ImageSelectHelper mImageSelectHelper;

    /**
     * accountInfo must not be null, because initData dereferences it without a check.
     */
    public static void lanuch(Context context, BindAccountInfo accountInfo) {
        Intent intent = new Intent(context, UploadHeadIconActivity.class);
        intent.putExtra(BIND_ACCOUNT_INFO, accountInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_upload_head_icon;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text watcher is attached before initData fills in the name, so a prefilled name
        // longer than 10 characters is also cut down.
        initView();
        initData();
    }

    private void initView() {
        mEtUserName.addTextChangedListener(this);
    }

    private void initData() {
        BindAccountInfo accountInfo = (BindAccountInfo) getIntent().getSerializableExtra(BIND_ACCOUNT_INFO);
        String avatar = accountInfo.getAvatar();
        String loignType = AppUtil.getLoginType();
        // A non-empty login type other than "phone" means a third-party login. In that case name
        // and avatar come from AppUtil, and an empty or null type falls through to the phone
        // branch.
        if (!TextUtils.isEmpty(loignType) && !loignType.equals("phone")) {
            //三方登录，显示用户信息
            mEtUserName.setText(AppUtil.getUserName());
            String headUrl = AppUtil.getAvatar();
            if (!TextUtils.isEmpty(headUrl)) {
                Glide.with(this).load(headUrl).into(mCivHeadIcon);
            }
        } else {
            //手机登录
            if (accountInfo.getAvatar_status() == 1 || accountInfo.getIs_crazy_user() == 1) {
                Glide.with(this).load(avatar).into(mCivHeadIcon);
            }
            if (!TextUtils.isEmpty(accountInfo.getUsername())) {
                if (accountInfo.getIsrename() == RENAME_SUCCESS || accountInfo.getIs_crazy_user() == 1) {
                    mEtUserName.setText(accountInfo.getUsername());
                }
            }
        }

        int renameSuccess = accountInfo.getIsrename();
        int uploadHeaderIcon = accountInfo.getAvatar_status();
        reNameSuccess = renameSuccess == RENAME_SUCCESS;
        // A crazy user gets a read-only name field, but reNameSuccess stays false, so reUserName
        // still validates and submits the name.
        if (reNameSuccess || accountInfo.getIs_crazy_user() == 1) {
            mEtUserName.setFocusable(false);
        }
        // Disabling the avatar view stops taps, so the picker never opens for an account that
        // already has an avatar.
        if (uploadHeaderIcon == AVATAR_UPLOAD_SUCCESS || accountInfo.getIs_crazy_user() == 1) {
            hasUpoadedHeadIcon = true;
            mCivHeadIcon.setEnabled(false);
        }
    }

    /**
     * Checks run in this order: avatar present, already renamed, empty name, more than 10
     * characters after trimming, and the name rule. Only a name that passes all of them reaches
     * the presenter.
     */
    private void reUserName() {
        if (!hasUpoadedHeadIcon) {
            ToastUtils.showToast(getString(R.string.please_upload_head_icon));
            return;
        }
        if (reNameSuccess) {
            redirectPage();
        } else if (TextUtils.isEmpty(mEtUserName.getText())) {
            ToastUtils.showToast(getString(R.string.please_input_user_name));
        } else if (mEtUserName.getText().toString().trim().length() > 10) {
            ToastUtils.showToast(getString(R.string.tips_over_of_user_name));
        } else if (!NumberFormatUtil.isValidUserName(mEtUserName.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.tips_rule_is_wrong));
        } else {
            // The trimmed text is both what was validated and what is sent.
            mPresenter.reUserName(this, mEtUserName.getText().toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Calling setText here fires this watcher again, but the shortened text has at most 10
        // characters, so the second pass stops. For example, " abcdefghijkl" trims to 12
        // characters and is replaced by "abcdefghij".
        if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 10) {
            // 超过10个字符时截断
            mEtUserName.setText(s.toString().trim().substring(0, 10));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @OnClick({R.id.civ_head_icon, R.id.btn_next_step})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_head_icon:
                uploadHeadIcon();
                break;
            case R.id.btn_next_step:
                reUserName();
                break;
        }
    }

    @Override
    public void redirectPage() {
        // Passing true opens period selection in register mode, so its baby option leads to
        // BabyInitFragment.
        PeriodSelectFragment.launch(this, true);
        finish();
    }

    /**
     * Crop and circular crop are set once, when the helper is created.
     */
    private void uploadHeadIcon() {
        if (mImageSelectHelper == null) {
            mImageSelectHelper = ImageSelectHelper.create(this);
            mImageSelectHelper.setCrop(true);
            mImageSelectHelper.setCircleCrop(true);
            mImageSelectHelper.setImageSelectListener(this);
        }
        mImageSelectHelper.show();
    }

    @Override
    public void onImageSelectCallBack(List<LocalMedia> list) {
        // Only the first selected item is used, and the list is assumed to be non-empty. A cropped
        // image's cut path is preferred over the original path.
        LocalMedia localMedia = list.get(0);
        if (localMedia.isCut()) {
            mPresenter.uploadHeadIcon(this, localMedia.getCutPath());
        } else {
            mPresenter.uploadHeadIcon(this, localMedia.getPath());
        }
    }

    @Override
    public void updateHeadIcon(HeadIconInfo info) {
        // Setting the flag lets the next-step check pass, and the returned URL replaces the shown
        // avatar.
        hasUpoadedHeadIcon = true;
        Glide.with(this).load(info.getUrl()).into(mCivHeadIcon);
    }
}
