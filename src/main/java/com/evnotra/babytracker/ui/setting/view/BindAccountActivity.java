/*
 * Shows which external accounts and which phone number are linked to the user, and lets each be
 * bound or unbound. Each onResume asks BindAccountPrestener for the binding info; setInfo stores
 * it, keeps its Oauth part in aauth and redraws each row. A bind or unbind click goes to the
 * presenter, whose success callbacks toast and query again. Each platform button's visible label
 * is the state that decides whether a click binds or unbinds, while the modify button checks
 * aauth's mobile entry instead.
 */
package com.evnotra.babytracker.ui.setting.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.MvpBaseActivity;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.evnotra.babytracker.ui.login.BindPhoneActivity;
import com.evnotra.babytracker.ui.setting.contract.BindAccountContract;
import com.evnotra.babytracker.ui.setting.prestener.BindAccountPrestener;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindAccountActivity extends MvpBaseActivity<BindAccountPrestener> implements BindAccountContract.BindAccountView {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_bind_phone_num)
    TextView mTvBindPhoneNum;
    @BindView(R.id.tv_wechat_nickname)
    TextView mTvWechatNickname;
    @BindView(R.id.btn_wechat_bind)
    Button mBtnWechatBind;
    @BindView(R.id.tv_qq_nickname)
    TextView mTvQqNickname;
    @BindView(R.id.btn_qq_bind)
    Button mBtnQqBind;
    @BindView(R.id.tv_weibo_nickname)
    TextView mTvWeiboNickname;
    @BindView(R.id.btn_weibo_bind)
    Button mBtnWeiboBind;
    @BindView(R.id.tv_facebook_nickname)
    TextView mTvFacebookNickname;
    @BindView(R.id.btn_facebook_bind)
    Button mBtnFacebookBind;
    @BindView(R.id.btn_modify)
    Button mBtnModify;



    /**
     * Created on first use and reused for later taps.
     */
    private CommonDialogFragment mChangePhoneNumDialog;

    public static void lanuch(Context context){
        Intent intent = new Intent(context, BindAccountActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the rows whenever the user returns from
        // another screen, such as phone binding or reset.
        initData();
    }

    private void initView() {

        mTvTitle.setText(getResources().getText(R.string.title_bind_account));
    }

    private void initData() {
        mPresenter.queryBindAccountInfo(this);
    }

    /**
     * Numeric platform ids sent to unBindThirdParty; binding uses the string names passed in
     * onClick instead.
     */
    private static final int PLATFORM_SINA = 0;
    private static final int PLATFORM_QQ = 1;
    private static final int PLATFORM_WECHAT = 2;
    private static final int PLATFORM_FACEBOOK = 3;
    /**
     * Values of getAuthorized: 0 means not bound and 1 means bound; any other value leaves a row
     * as it was.
     */
    private static final int NOT_BIND = 0;
    private static final int BIND_SUCCESS = 1;
    /**
     * Oauth part of the last loaded info; it stays null until the first setInfo, which the modify
     * button checks.
     */
    private BindAccountInfo.Oauth aauth;
    @Override
    public void setInfo(BindAccountInfo bindAccountInfo) {
        // The full info is saved to preferences before any view is touched.
        PreferenceStore.saveAccountInfo(bindAccountInfo);
        aauth = bindAccountInfo.getOauth();
        // One local is reused for each platform in turn; after the last step it holds the mobile
        // entry used below.
        BindAccountInfo.Oauth.NormalThirdPartyAccount  wechat = aauth.getWechat();
        bindNormalThirdParty(mTvWechatNickname,mBtnWechatBind,wechat);
        wechat = aauth.getQzone();
        bindNormalThirdParty(mTvQqNickname,mBtnQqBind,wechat);
        wechat = aauth.getSina();
        bindNormalThirdParty(mTvWeiboNickname,mBtnWeiboBind,wechat);
        wechat = aauth.getFacebook();
        bindNormalThirdParty(mTvFacebookNickname,mBtnFacebookBind,wechat);
        wechat = aauth.getMobile();
        // The phone row uses the same rendering, so mTvBindPhoneNum gets the nickname text before
        // it may be overwritten below.
        bindNormalThirdParty(mTvBindPhoneNum,mBtnModify,wechat);
        if(!TextUtils.isEmpty(wechat.getNickname())){
            // This replaces the label set by bindNormalThirdParty, so the modify button does not
            // carry the bind or unbind string.
            mBtnModify.setText("修改");


            // An 11-digit all-numeric nickname is shown as its first three and last four digits,
            // e.g. 12345678901 gives 123 and 8901; any other nickname is shown whole.
            if(isNumeric(wechat.getNickname())&& wechat.getNickname().length()== 11){
                mTvBindPhoneNum.setText(getResources().getString(R.string.bind_phone_num_is,wechat.getNickname().substring(0,3),
                        wechat.getNickname().substring(7,11)));
            }else{
                mTvBindPhoneNum.setText(getResources().getString(R.string.bind_nick_name_is,wechat.getNickname()));
            }
        }

    }

    @Override
    public void unBindSuccess(String msg) {
        ToastUtils.showToast(msg);
        // Query again so the rows reflect the change.
        mPresenter.queryBindAccountInfo(this);
    }

    @Override
    public void bindSuccess(String msg) {
        ToastUtils.showToast(msg);
        mPresenter.queryBindAccountInfo(this);
    }

    /**
     * Sets the nickname text and the button's style, label and colour from the authorized flag;
     * the label written here is what bindOrUnBindThirdParty later compares against.
     */
    private void bindNormalThirdParty(TextView tv, Button bindBtn, BindAccountInfo.Oauth.NormalThirdPartyAccount account){
        if(account.getAuthorized() == BIND_SUCCESS){
            tv.setText(getString(R.string.bind_nick_name_is,account.getNickname()));
            bindBtn.setBackgroundResource(R.drawable.bg_small_btn_style01);
            bindBtn.setText(getString(R.string.un_bind));
            bindBtn.setTextColor(getResources().getColor(R.color.font4));
        }else if(account.getAuthorized() == NOT_BIND){
            tv.setText("");
            bindBtn.setBackgroundResource(R.drawable.bg_small_btn_style02);
            bindBtn.setText(getString(R.string.bind));
            bindBtn.setTextColor(getResources().getColor(R.color.font5));
        }
    }
    /**
     * True when every character is a digit 0 to 9; an empty string also matches because the
     * pattern uses a star.
     */
    public boolean isNumeric(String str){

        Pattern pattern = Pattern.compile("[0-9]*");

        Matcher isNum = pattern.matcher(str);

        return isNum.matches();

    }

    //绑定或解绑第三方
    private void bindOrUnBindThirdParty(View v,int plateNum,String plate){
        // The trimmed label chooses the action: the bind string starts a platform login, the
        // unbind string an unbind request by numeric id, and any other label does nothing.
        if(((Button)v).getText().toString().trim().equals(getString(R.string.bind))){
            mPresenter.bindThirdParty(plate);
        }else
            if(((Button)v).getText().toString().trim().equals(getString(R.string.un_bind))){
                mPresenter.unBindThirdParty(this,plateNum);
            }
    }

    //显示修改手机号对话框
    private void showChangeDialogFragment() {
        if (mChangePhoneNumDialog == null) {
            mChangePhoneNumDialog = new CommonDialogFragment();
            mChangePhoneNumDialog.setTitle("修改手机号码")
                    .setMsg("是否修改绑定的手机号码?")
                    .setOnButtonClicked((dialog, confirmed) -> {
                        if (confirmed) {
                            ResetPhoneNumActivity.lanuch(getActivity());
                        }
                    });
        }
        CommonUtils.showDialogFragment(this, mChangePhoneNumDialog, "ChangePhoneDialogFragment");
    }

    @OnClick({R.id.tv_back, R.id.rl_change_password, R.id.btn_wechat_bind,
            R.id.btn_qq_bind, R.id.btn_weibo_bind, R.id.btn_facebook_bind, R.id.btn_modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_wechat_bind:
                //微信绑定
                bindOrUnBindThirdParty(view,PLATFORM_WECHAT,"wechat");
                break;
            case R.id.btn_qq_bind:
                bindOrUnBindThirdParty(view,PLATFORM_QQ,"qq");
                break;
            case R.id.btn_weibo_bind:
                bindOrUnBindThirdParty(view,PLATFORM_SINA,"sina");
                break;
            case R.id.btn_facebook_bind:
                bindOrUnBindThirdParty(view,PLATFORM_FACEBOOK,"facebook");
                break;
            case R.id.btn_modify:
                // A tap before setInfo has run is ignored, since aauth is still null.
                if (aauth == null) {
                    break;
                }
                // An authorized value of 0 means no phone is bound, so the bind screen opens; any
                // other value offers the change dialog.
                if(aauth.getMobile().getAuthorized() ==0){
                    //绑定手机
                    BindPhoneActivity.launch(this);
                }else {
                    //修改手机
                    showChangeDialogFragment();
                }
                break;
            case R.id.rl_change_password:
                ChangePasswordActivity.lanuch(this);
                break;
        }
    }

    /**
     * Returns the activity itself, so the presenter can start logins on it.
     */
    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_bind_account;
    }
}
