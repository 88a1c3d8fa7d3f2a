package com.evnotra.babytracker.ui.login;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.UserAgent;
import com.evnotra.babytracker.entity.SocialAccountTEntry;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;

import org.json.JSONObject;

public class LoginQQWebFragment extends DialogFragment {

    /**
     * Prefix of the URL the sign-in page navigates to when it finishes; everything after it is
     * read as a JSON object.
     */
    private static final String SCHEME_INNER = "bzinner://";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_qq_login)
    WebView wvQqLogin;

    Unbinder unbinder;
    /**
     * Set before the dialog is shown; it becomes the entry's type, 1 when binding and 0 otherwise.
     */
    private boolean isBind;
    private OAuthSuccessListener onOuathSuccess;

    interface OAuthSuccessListener {
        void onOuathSuccess(SocialAccountTEntry info, String thirdPartAvatar);
    }


    /**
     * The setters run before the dialog is shown, so the flag and listener are in place before the
     * WebView starts loading.
     */
    public static void launch(FragmentManager fragmentManager, boolean isBind, OAuthSuccessListener onOuathSuccess) {
        LoginQQWebFragment dialogFragment = new LoginQQWebFragment();
        dialogFragment.setBind(isBind);
        dialogFragment.setOnOuathSuccess(onOuathSuccess);
        CommonUtils.showDialogFragmentWithManager(fragmentManager, dialogFragment, "qqlogin");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullWidth_slide_anim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature comes before super because the DialogFragment's super call puts the
        // content view into the dialog, and Android rejects window features requested after
        // content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        //去掉dialog的默认Window
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_login_webqq, container, false);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText("QQ登录");
        initwvQqLogin();
        // This load follows the appCodeUrl load issued inside initwvQqLogin; by now the user agent
        // and the client are both set.
        wvQqLogin.loadUrl(ServerUrls.qqOauthUrl);

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initwvQqLogin() {
        // The app's user agent is built on top of the WebView's default string rather than
        // replacing it.
        String ua = UserAgent.buildUserAgent(getContext(), wvQqLogin.getSettings().getUserAgentString());
        wvQqLogin.getSettings().setUserAgentString(ua);
        wvQqLogin.getSettings().setJavaScriptEnabled(true);
        wvQqLogin.loadUrl(ServerUrls.appCodeUrl);
        //回调
        wvQqLogin.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is decoded first so the JSON after the prefix can be parsed; nullToEmpty
                // keeps startsWith from failing on a null result.
                String regUrl = TextHelper.nullToEmpty(Uri.decode(url));
                if (regUrl.startsWith(SCHEME_INNER)) {
                    //获取后台返回的参数
                    JSONObject dataJson = JsonUtils.parseObject(TextHelper.nullToEmpty(regUrl.replace(SCHEME_INNER, "")));

                    if (dataJson != null) {
                        SocialAccountTEntry info = new SocialAccountTEntry();

                        info.oauth_id = dataJson.optString("keyId");
                        info.oauth_token = dataJson.optString("accessToken");
                        info.oauth_type = "qq";

                        info.type = isBind ? 1 : 0;
                        info.oauth_name = dataJson.optString("nickname");
                        String avatar = dataJson.optString("avatar");
                        // Without a listener the result is dropped and the dialog stays open.
                        if (onOuathSuccess != null) {
                            onOuathSuccess.onOuathSuccess(info, avatar);
                            dismiss();
                        }
                    }

                    // True is returned for any bzinner URL, even when parsing failed, so the
                    // WebView never tries to load the custom prefix itself.
                    return true;
                }
                // Any other URL gets the default handling, which lets the WebView load it.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    public void setBind(boolean bind) {
        isBind = bind;
    }


    public void setOnOuathSuccess(OAuthSuccessListener onOuathSuccess) {
        this.onOuathSuccess = onOuathSuccess;
    }


    @OnClick(R.id.tv_back)
    protected void doClickBack() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; this depends on onCreateView having set unbinder.
        unbinder.unbind();
    }
}
