/*
 * Shows which third-party accounts are bound to an account and lets the user log in with one of
 * them. setData stores the account label and four platform names, and onSaveInstanceState and
 * onCreateView carry them across recreation. onCreateView then finds the views, and setView fills
 * in the title and shows a row only for each non-empty name, masked by getDisplayName. Tapping a
 * row asks the host FindMyPassWordActivity to log in with that platform. The exit button only
 * dismisses.
 */
package com.evnotra.crazy.fragments.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.FindMyPassWordActivity;
import com.evnotra.crazy.utils.ViewUtil;

/**
 * 显示账号已绑定的第三方登录方式的弹框
 */
public class ThridPartBindInfoDialogFragment extends StyledDialogFragment implements View.OnClickListener {

    /**
     * A null or empty value hides the matching row. An empty mUserOrMail keeps the layout's
     * default title.
     */
    private String mUserOrMail;
    private String mQzoneName;
    private String mSinaName;
    private String mWechatName;
    private String mFacebookName;

    private TextView tv_wechat_name, tv_weibo_name, tv_qq_name, tv_fb_name, tv_title;
    private RelativeLayout rl_wechat, rl_weibo, rl_qq, rl_facebook;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_third_part_bind_info, container, false);
        // Restores the values written by onSaveInstanceState under the same keys, replacing any
        // set through setData.
        if (savedInstanceState != null) {
            mUserOrMail = savedInstanceState.getString("userOrMail");
            mQzoneName = savedInstanceState.getString("qzoneName");
            mSinaName = savedInstanceState.getString("sinaName");
            mWechatName = savedInstanceState.getString("wechatName");
            mFacebookName = savedInstanceState.getString("facebookName");
        }
        initView(view);
        setView();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userOrMail", mUserOrMail);
        outState.putString("qzoneName", mQzoneName);
        outState.putString("sinaName", mSinaName);
        outState.putString("wechatName", mWechatName);
        outState.putString("facebookName", mFacebookName);
    }

    /**
     * Must be called before the view is created. setView runs only from onCreateView, so later
     * values do not reach the views.
     */
    public void setData(String bindMailOrMobile,
                        String qqName, String sinaName, String wechatName, String fbName) {
        mUserOrMail = bindMailOrMobile;
        mQzoneName = qqName;
        mSinaName = sinaName;
        mWechatName = wechatName;
        mFacebookName = fbName;
    }

    private void initView(View parent) {
        rl_wechat = (RelativeLayout) ViewUtil.findView(parent, R.id.rl_wechat, this);
        rl_weibo = (RelativeLayout) ViewUtil.findView(parent, R.id.rl_weibo, this);
        rl_qq = (RelativeLayout) ViewUtil.findView(parent, R.id.rl_qq, this);
        rl_facebook = (RelativeLayout) ViewUtil.findView(parent, R.id.rl_facebook, this);

        tv_title = (TextView) ViewUtil.findView(parent, R.id.tv_title);
        tv_wechat_name = (TextView) ViewUtil.findView(parent, R.id.tv_wechat_name);
        tv_weibo_name = (TextView) ViewUtil.findView(parent, R.id.tv_weibo_name);
        tv_qq_name = (TextView) ViewUtil.findView(parent, R.id.tv_qq_name);
        tv_fb_name = (TextView) ViewUtil.findView(parent, R.id.tv_fb_name);
        ViewUtil.findView(parent, R.id.btn_exit, this);
    }

    private void setView() {
        if (!TextUtils.isEmpty(mUserOrMail)) {
            tv_title.setText(mUserOrMail + "已绑定第三方账号\n可选择以下登录方式");
        }

        setTextIfNotEmpty(rl_facebook, tv_fb_name, mFacebookName);
        setTextIfNotEmpty(rl_weibo, tv_weibo_name, mSinaName);
        setTextIfNotEmpty(rl_wechat, tv_wechat_name, mWechatName);
        setTextIfNotEmpty(rl_qq, tv_qq_name, mQzoneName);
    }

    /**
     * For non-empty text, shows the row with its masked name; otherwise hides the row. As a result
     * getDisplayName never receives null from here.
     */
    private void setTextIfNotEmpty(ViewGroup layout, TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            layout.setVisibility(View.VISIBLE);
            textView.setText(getDisplayName(text));
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 处理第三方帐号原始值，进行显示用的拼串处理
     */
    public static String getDisplayName(String originName) {
        // Keeps the first half of the characters, rounded down, and replaces the rest with one
        // asterisk each, so the output is as long as the input. Example: "abcde" has length 5,
        // keeps "ab" and appends three asterisks to give "ab***". "ab" gives "a*" and "" gives "".
        // A null argument throws at length().
        StringBuilder name = new StringBuilder("");
        int totalLength = originName.length();
        name.append(originName.substring(0, totalLength / 2));
        int leftLength =  totalLength - name.length();
        for (int i = 0; i <leftLength ; i++) {
            name.append("*");
        }
        return name.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit: // 关闭
                dismiss();
                break;
            case R.id.rl_wechat: // 微信登录
                loginWithThirdPlatform(Wechat.NAME);
                break;
            case R.id.rl_qq: // QQ登录
                loginWithThirdPlatform(QQ.NAME);
                break;
            case R.id.rl_weibo: // 微博登录
                loginWithThirdPlatform(SinaWeibo.NAME);
                break;
            case R.id.rl_facebook: // FaceBook登录
                loginWithThirdPlatform(Facebook.NAME);
                break;
        }
    }

    /**
     * Casts the host to FindMyPassWordActivity, so this dialog must be shown from that activity.
     * An empty platform name is ignored.
     */
    protected void loginWithThirdPlatform(String platName) {
        if (!TextUtils.isEmpty(platName)) {
            ((FindMyPassWordActivity) getActivity()).loginWithOther(platName);
        }
    }
}
