/*
 * Collects an avatar and a username before moving on to PeriodSelectFragment. initData fills the
 * fields from the BindAccountInfo extra or from stored third-party login data, and locks whatever
 * the account already has. Tapping the avatar opens ImagePicker; the picked file goes to
 * UploadHeadIconPrestener, which calls updateHeadIcon back. The next-step button checks the name
 * and sends it through the presenter, which calls redirectPage back. An avatar must be uploaded
 * before any name is accepted, and an account that has already renamed goes straight to the next
 * page.
 */
package com.evnotra.babytracker.ui.lifestage.initialdata.view;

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
import com.evnotra.babytracker.ui.lifestage.PeriodSelectFragment;
import com.evnotra.babytracker.ui.lifestage.initialdata.contract.UploadHeadIconContract;
import com.evnotra.babytracker.ui.lifestage.initialdata.prestener.UploadHeadIconPrestener;
import com.evnotra.babytracker.utils.ImagePicker;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.TextHelper;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.evnotra.lib.utilandview.view.CircleImageView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadHeadIconActivity extends MvpBaseActivity<UploadHeadIconPrestener> implements TextWatcher, CompoundButton.OnCheckedChangeListener, UploadHeadIconContract.UploadHeadIconView, ImagePicker.ImageSelectCallBack {

    /**
     * Extra key under which lanuch stores the account that initData reads.
     */
    private static final String BIND_ACCOUNT_INFO = "bindAccountInfo";
    /**
     * Both constants mean a completed state, but they are compared with different BindAccountInfo
     * fields: isrename and avatar_status.
     */
    private static final int RENAME_SUCCESS = 1;
    private static final int AVATAR_UPLOAD_SUCCESS = 1;

    @BindView(R.id.et_user_name)
    EditText mEtUserName;

    @BindView(R.id.civ_head_icon)
    CircleImageView mCivHeadIcon;
    /**
     * Created on the first avatar tap and reused after that.
     */
    private ImagePicker mImageSelectHelper;
    private boolean reNameSuccess = false;//重命名成功.不能再修改用户名
    private boolean hasUpoadedHeadIcon = false;//已上传头像

    /**
     * Callers must pass a non-null account, because initData calls its getters without a null
     * check.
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
        // initView runs first, so the text watcher is attached before initData sets the name; a
        // stored name longer than 10 trimmed characters is then cut by afterTextChanged.
        initView();
        initData();
    }

    private void initView() {
        mEtUserName.addTextChangedListener(this);
    }

    private void initData() {
        BindAccountInfo bindAccountInfo = (BindAccountInfo) getIntent().getSerializableExtra(BIND_ACCOUNT_INFO);
        String avatar = bindAccountInfo.getAvatar();

        String lastLoginType = PreferenceStore.getLastLoginPlatform();
        // An empty platform counts as phone login and uses the account's own avatar and name; any
        // other platform uses the third-party nickname and avatar from PreferenceStore.
        if (TextUtils.isEmpty(lastLoginType) || lastLoginType.equals("phone")) {
            //只要用户已经修改过头像则显示	-- 如果是疯狂账号则显示
            if (bindAccountInfo.getAvatar_status() == 1 || bindAccountInfo.getIs_crazy_user() == 1) {
                Glide.with(this).load(avatar).into(mCivHeadIcon);
            }

            //只要用户已经修改过用户名 -- 如果是疯狂账号则显示
            if (!TextUtils.isEmpty(bindAccountInfo.getUsername()) &&
                    (bindAccountInfo.getIsrename() == 1 || bindAccountInfo.getIs_crazy_user() == 1)) {
                mEtUserName.setText(bindAccountInfo.getUsername());
            }

        } else {
            //第三方登录
            mEtUserName.setText(PreferenceStore.getThirdPartNick());
            // The third-party avatar is loaded only when one is stored; an empty value leaves the
            // view's current image.
            String thirdPartAvatar = PreferenceStore.getThirdPartAvatar();
            if (!TextUtils.isEmpty(thirdPartAvatar))
                Glide.with(this).load(thirdPartAvatar).into(mCivHeadIcon);
        }

        int isRename = bindAccountInfo.getIsrename();
        int avatar_status = bindAccountInfo.getAvatar_status();
        reNameSuccess = isRename == RENAME_SUCCESS;
        // Crazy-user accounts are locked like renamed ones, but reNameSuccess stays false for
        // them, so reUserName still checks and sends their name.
        if (reNameSuccess || bindAccountInfo.getIs_crazy_user() == 1) {
            // Stops keyboard input into the field; code can still set its text.
            mEtUserName.setFocusable(false);
        }

        // A crazy-user account counts as having an avatar even when avatar_status is not 1, so it
        // passes the first check in reUserName.
        if (avatar_status == AVATAR_UPLOAD_SUCCESS || bindAccountInfo.getIs_crazy_user() == 1) {
            hasUpoadedHeadIcon = true;
            // A disabled view performs no click, so the picker can no longer be opened.
            mCivHeadIcon.setEnabled(false);
        }
    }


    @OnClick({R.id.btn_next_step, R.id.civ_head_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                reUserName();
                break;
            case R.id.civ_head_icon:
                uploadHeadIcon();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first that fails: no avatar, then an already-renamed
     * account, which leaves at once, then an empty, over-long or invalid name. Only a name that
     * passes all of them is trimmed and sent to the presenter.
     */
    private void reUserName() {
        if (!hasUpoadedHeadIcon) {
            ToastUtils.showToast(getString(R.string.please_upload_head_icon));
        } else if (reNameSuccess) {
            redirectPage();
        } else if (TextUtils.isEmpty(mEtUserName.getText())) {
            ToastUtils.showToast(getString(R.string.please_input_user_name));
        } else if (mEtUserName.getText().toString().trim().length() > 10) {
            ToastUtils.showToast(getString(R.string.tips_over_of_user_name));
        } else if (!TextHelper.isValidName(mEtUserName.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.tips_rule_is_wrong));
        } else {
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
        // Keeps at most 10 trimmed characters. For example, two spaces plus "abcdefghij" trims to
        // length 10 and is left alone; one more letter makes it 11, and the text is replaced by
        // "abcdefghij". The setText call runs this method again, but the new length is 10, so it
        // stops there.
        if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 10) {
            mEtUserName.setText(s.toString().trim().substring(0, 10));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }


    @Override
    public void updateHeadIcon(HeadIconInfo headIconInfo) {
        // Setting this flag is what lets reUserName pass its first check after an upload in this
        // session.
        hasUpoadedHeadIcon = true;
        Glide.with(this).load(headIconInfo.getUrl()).into(mCivHeadIcon);
    }

    @Override
    public void redirectPage() {
        // Reached from the presenter after a successful rename, and directly from reUserName when
        // the account has already renamed.
        PeriodSelectFragment.launch(this,true);
        finish();
    }


    private void uploadHeadIcon() {
        if (mImageSelectHelper == null) {
            // Single choice with cropping on and rotation off; the result comes back through
            // onImageSelectCallBack.
            mImageSelectHelper = ImagePicker.create(this)
                    .setSingleChoice(true)
                    .setEnableCrop(true)
                    .setRotateEnabled(false)
                    .setOnImageSelectCallBack(this);
        }

        mImageSelectHelper.showTakePhotoDialog();
    }

    @Override
    public void onImageSelectCallBack(List<LocalMedia> medias) {
        // Only the first item is used, which fits the single-choice picker; an empty list would
        // throw here.
        LocalMedia media = medias.get(0);
        // Uploads the cropped file when cropping produced one, otherwise the original path.
        if (media.isCut()) {
            mPresenter.uploadHeadIcon(this, media.getCutPath());
        } else {
            mPresenter.uploadHeadIcon(this, media.getPath());
        }
    }
}
