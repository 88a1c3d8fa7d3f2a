/*
 * Shows which of four third-party accounts (WeChat, QQ, Weibo, Facebook) are linked to the
 * signed-in forum account, and lets the user bind or unbind each one. onCreate renders any user
 * passed in the intent extras, then fetches fresh user info from the server and re-renders once
 * that request finishes. A tap on a row either starts a login through the base class or, for a
 * bound account, asks to unbind it, unless it is the only bound account. The four OauthItem fields
 * hold the last rendered binding state, and every click and unbind check reads them.
 */
package com.evnotra.crazy.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.BBSUserInfo;
import com.evnotra.crazy.entity.Oauth;
import com.evnotra.crazy.entity.OauthItem;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.DialogUtils;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.ViewUtil;
import com.evnotra.crazy.widget.DefineProgressDialog;

/**
 * The base class supplies loginWithOther and calls back bindSuccess or bindFailed when a
 * third-party login ends.
 */
public class ThirdBindActivity extends BaseThirdBindActivity {
    private static final String TAG = ThirdBindActivity.class.getSimpleName();
    private TextView tvQQ, tvWechat, tvWeibo, tvFacebook;

    private BBSUserInfo bbsUser;
    /**
     * These four stay null until setData sees a user with a non-null Oauth, and a null item is
     * handled as unbound when clicked.
     */
    OauthItem mOauthWechat;
    OauthItem mOauthQzone;
    OauthItem mOauthSina;
    OauthItem mOauthFacebook;

    private TextView mTvWechatBind, mTvQQBind, mTvWeiboBind, mTvFacebookBind;

    /**
     * Set to true whenever the intent carries any extras, even if no bbsUser is among them.
     */
    private boolean isFromPersonal = false;
    /**
     * Set only after a visitor's bind succeeds and cleared by a failed bind with a message; the
     * alert closes the page only while this is true.
     */
    private boolean isNeedFinish = false;
    /**
     * Shared by the unbind and load requests, so it must be created in initUI before
     * loadBBSUserInfo runs.
     */
    private DefineProgressDialog pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setData below, so that a user passed in the extras is shown at once,
        // before the network refresh.
        getIntentData();
        setContentView(R.layout.a_third_bind);
        // Must precede setData, because setOauthItemView writes into the views looked up here.
        initUI();
        setData(bbsUser);
        loadBBSUserInfo();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromPersonal = true;
            bbsUser = (BBSUserInfo) bundle.getSerializable("bbsUser");
            if (bbsUser != null)
                LogUtil.log(bbsUser.toString());
        }
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(getResources().getString(R.string.third_bind_title));
        setVisitorLayout();

        // This activity is passed as the third argument, and its onClick handles these four row
        // ids.
        ViewUtil.findView(this, R.id.rl_wechat, this);
        ViewUtil.findView(this, R.id.rl_qq, this);
        ViewUtil.findView(this, R.id.rl_weibo, this);
        ViewUtil.findView(this, R.id.rl_facebook, this);

        tvWechat = (TextView) ViewUtil.findView(this, R.id.tv_wechat);
        tvQQ     = (TextView) ViewUtil.findView(this, R.id.tv_qq);
        tvWeibo  = (TextView) ViewUtil.findView(this, R.id.tv_weibo);
        tvFacebook = (TextView) ViewUtil.findView(this, R.id.tv_facebook);

        mTvWechatBind = (TextView) ViewUtil.findView(this, R.id.tv_wechat_bind);
        mTvQQBind     = (TextView) ViewUtil.findView(this, R.id.tv_qq_bind);
        mTvWeiboBind  = (TextView) ViewUtil.findView(this, R.id.tv_weibo_bind);
        mTvFacebookBind = (TextView) ViewUtil.findView(this, R.id.tv_facebook_bind);

        pdialog = DialogUtils.createProgressDialog(this, null);
    }

    /**
     * The uid text is set whether or not the user is a visitor; only the tip's visibility depends
     * on the visitor flag.
     */
    private void setVisitorLayout() {
        // 访客身份时显示提示信息
        boolean show = spfUtil.isVisitor();
        ((TextView) ViewUtil.findView(this, R.id.tv_third_bind_tip)).setVisibility(show ? View.VISIBLE : View.GONE);
        ((TextView) ViewUtil.findView(this, R.id.tv_visitor_uid)).setText("当前使用的帐号为: " + spfUtil.getVisitorUid());
    }

    private void setData(BBSUserInfo userInfo) {
        // A null user or a null Oauth leaves the fields and views as they were, so earlier state
        // stays on screen.
        if (userInfo != null) {
            Oauth oauth = userInfo.getOauth();
            if (oauth != null) {
                mOauthWechat = oauth.getWechat();
                mOauthQzone = oauth.getQzone();
                mOauthSina  = oauth.getSina();
                mOauthFacebook = oauth.getFacebook();

                setOauthItemView(mOauthWechat, tvWechat, mTvWechatBind);
                setOauthItemView(mOauthQzone, tvQQ, mTvQQBind);
                setOauthItemView(mOauthSina, tvWeibo, mTvWeiboBind);
                setOauthItemView(mOauthFacebook, tvFacebook, mTvFacebookBind);
            }
        }
    }

    /**
     * A null item leaves the row untouched. For a bound item with an empty nickname, the
     * third_bind_binded string is shown in its place.
     */
    private void setOauthItemView(OauthItem oauthItem, TextView tvBindState, View tvBind) {
        if (oauthItem != null) {
            if (oauthItem.isBinded()) {
                String nickname = TextUtils.isEmpty(oauthItem.getNickname()) ?
                        getResources().getString(R.string.third_bind_binded) : oauthItem.getNickname();
                tvBindState.setText(nickname);
                tvBindState.setVisibility(View.VISIBLE);
                tvBind.setVisibility(View.GONE);
            } else {
                tvBindState.setVisibility(View.GONE);
                tvBind.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wechat:
                onOauthClick(mOauthWechat, Wechat.NAME);
                break;
            case R.id.rl_qq:
                onOauthClick(mOauthQzone, QQ.NAME);
                break;
            case R.id.rl_weibo:
                onOauthClick(mOauthSina, SinaWeibo.NAME);
                break;
            case R.id.rl_facebook:
                onOauthClick(mOauthFacebook, Facebook.NAME);
                break;
        }
    }

    /**
     * An item that is null or not bound takes the binding path.
     */
    private void onOauthClick(OauthItem oauthItem, String platformName) {
        // 解绑过程
        if (oauthItem != null && oauthItem.isBinded()) {
            if (isOnlyOneBinded())
                showAlertDialog(getResources().getString(R.string.third_bind_alert_cannot_unbind));
            else
                showUnbindDialog(platformName);
        } else {
            // 绑定过程
            loginWithOther(platformName);
        }
    }

    /**
     * Returns true only when exactly one of the four is bound. For example, WeChat and QQ both
     * bound give a count of 2, so false, and the unbind dialog is offered.
     */
    private boolean isOnlyOneBinded() {
        int count = 0;
        if (mOauthFacebook != null && mOauthFacebook.isBinded())
            count++;
        if (mOauthWechat != null && mOauthWechat.isBinded())
            count++;
        if (mOauthQzone != null && mOauthQzone.isBinded())
            count++;
        if (mOauthSina != null && mOauthSina.isBinded())
            count++;

        return count == 1;
    }

    private void showUnbindDialog(final String platform) {
        CommonDialogFragment dialog = new CommonDialogFragment();
        dialog.setTitle("提示").setMessage("是否解绑该帐号？")
                .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialogFragment fragment, boolean isLeftButton) {
                // Only the right button confirms; the left button dismisses without a request.
                if (!isLeftButton) {
                    unbindThirdAccount(platform);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "TAG_UNBIND");
    }

    /**
     * 提示信息的弹框
     */
    private void showAlertDialog(String message) {
        // Skips the dialog when the page is already closing.
        if (!isFinishing()) {
            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            dialogFragment.setTitle("提示").setMessage(message)
                    .setLeftButtonText("")
                    .setRightButtonText("知道了")
                    .setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                @Override
                public void onButtonClick(CommonDialogFragment fragment, boolean isLeftButton) {
                    // The page closes only on the right button, when it was opened with extras and
                    // a visitor's bind has succeeded.
                    if (!isLeftButton && isFromPersonal && isNeedFinish) {
                        finish();
                    }
                }
            });
            dialogFragment.show(getSupportFragmentManager(), "TAG_ALERT");
        }
    }

    private void unbindThirdAccount(final String platformName) {
        new RequestTask(pdialog).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                ArrayMap<String, String> params = new ArrayMap<String, String>(1);
                String url = ApiUrls.UNBIND_THIRD_ACCOUNT;
                // A name that matches none of the conditions gives -1, so no request is sent and
                // requestHttp returns null.
                int platformType = QQ.NAME.equals(platformName) ? 1 :
                        Wechat.NAME.equals(platformName) ? 2 :
                                Facebook.NAME.endsWith(platformName) ? 3 :
                                        SinaWeibo.NAME.equals(platformName) ? 0 : -1;
                if (platformType >= 0) {
                    params.put("platform", String.valueOf(platformType));
                    return HttpClient.getInstance(application).doPost(url, params);
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                showAlertDialog(getResources().getString(R.string.third_unbind_success));
                // The reload refreshes the item fields, so the row and isOnlyOneBinded reflect the
                // removed binding.
                loadBBSUserInfo();
            }

            @Override
            public boolean onError(int state, String msg) {
                // An error with an empty message shows nothing.
                if (!TextUtils.isEmpty(msg))
                    showAlertDialog(msg);
                return true;
            }
        });
    }

    private void loadBBSUserInfo() {
        new RequestTask(pdialog).execute(this, new RequestCallback() {

            @Override
            public String requestHttp() {
                String apiUrl = ApiUrls.BBS_USER_INFO;

                return HttpClient.getInstance(getContext()).doGet(apiUrl, null);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log(TAG, "loadBBSUserInfo.result :" + result);
                // If parsing yields null, the previous bbsUser is kept.
                BBSUserInfo userInfo = BBSUserInfo.formJson(JsonUtils.getData(result));
                if (userInfo != null) {
                    bbsUser = userInfo;
                }
            }

            @Override
            public boolean onError(int state, String msg) {
                // Load failures are silent, and the page keeps whatever it last showed.
                return true;
            }

            @Override
            public void onFinally() {
                super.onFinally();
                if (bbsUser != null)
                    setData(bbsUser);
            }
        });
    }

    @Override
    protected void bindSuccess(String platformName, String nickname) {
        StringBuilder sb = new StringBuilder();
        sb.append("绑定成功！以后可使用");
        if (QQ.NAME.equals(platformName)) {
            sb.append("QQ帐号");
        } else if (Wechat.NAME.equals(platformName)) {
            // Only for WeChat, this sends an extra request with no progress dialog, and its result
            // is ignored.
            updateBindInfo();
            sb.append("微信帐号");
        } else if(Facebook.NAME.endsWith(platformName)) {
            sb.append("脸书帐号");
        } else {
            sb.append("微博帐号");
        }
        // The user name is left out while bbsUser is still null, which happens if the page was
        // opened without extras and loadBBSUserInfo has not yet returned a user.
        sb.append(nickname).append("登录疯狂造人帐号");
        // For example, a WeChat bind with nickname N and user name U gives
        // "绑定成功！以后可使用微信帐号N登录疯狂造人帐号U".
        if (bbsUser != null)
            sb.append(bbsUser.getUserName());

        // 访客身份且帐号处理成功
        if (spfUtil.isVisitor()) {
            // Clearing the visitor state makes isNeedFinish true, so that the success alert's
            // button closes the page when it was opened with extras.
            spfUtil.setVisitor(false);
            spfUtil.clearVisitorInfo();
            isNeedFinish = true;
        }

        // 绑定成功记录下
        spfUtil.setUserThirdBind(true);

        showAlertDialog(sb.toString());
        // The reload redraws the rows with the newly bound account.
        loadBBSUserInfo();
    }

    private void updateBindInfo() {
        new RequestTask(null).execute(this, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(getApplicationContext()).doGet(ApiUrls.UPDATE_BIND_INFO + "type=1", null);
            }

            @Override
            public boolean onError(int state, String msg) {
                return true;
            }
        });
    }

    @Override
    protected void bindFailed(String errMsg) {
        // An empty errMsg shows nothing and leaves isNeedFinish unchanged. A visitor sees the
        // generic failure string instead of errMsg.
        if (!TextUtils.isEmpty(errMsg)) {
            isNeedFinish = false;
            String msg = spfUtil.isVisitor() ? getResources().getString(R.string.third_bind_failed_msg) : errMsg;
            showAlertDialog(msg);
        }
    }

}
