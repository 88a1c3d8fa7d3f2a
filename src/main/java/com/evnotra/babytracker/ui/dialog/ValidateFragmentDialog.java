package com.evnotra.babytracker.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.DialogRequest;
import com.evnotra.babytracker.api.ServerUrls;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.api.UserAgent;
import com.evnotra.babytracker.entity.PoToken;
import com.evnotra.lib.utilandview.helper.JsonUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONObject;

public class ValidateFragmentDialog extends DialogFragment {
    public static final String TYPE_MEMBER_LOGIN = "member_login";
    public static final String TYPE_MEMBER_REGISTER = "member_register";
    public static final String TYPE_MEMBER_BIND = "member_bind";
    public static final String TYPE_POST_NEWTHREAD = "forum_post_newthread";
    public static final String TYPE_POST_REPLY = "forum_post_reply";
    /**
     * Prefix of the URLs the page uses to hand results back; it is stripped before the remainder
     * is parsed as JSON.
     */
    private static final String SCHEME_INNER = "bzinner://";
    private ValidateListener mListener;

    public ValidateFragmentDialog() {
        super();
        // Title-less style with theme 0, which lets DialogFragment pick its default theme for that
        // style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.babytracker_fragment_validation_fragment_dialog, container, false);

        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.iv_progress);
        WebView webView = (WebView) view.findViewById(R.id.webview);

        // The user agent is built from the WebView's own default string by
        // UserAgent.buildUserAgent before any page loads.
        String userAgent = UserAgent.buildUserAgent(getContext(), webView.getSettings().getUserAgentString());
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(ServerUrls.appCodeUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String decode = TextHelper.nullToEmpty(Uri.decode(url));
                if (decode.startsWith(SCHEME_INNER)) {
                    String info = TextHelper.nullToEmpty(decode.replace(SCHEME_INNER, ""));
                    JSONObject jsonObject = JsonUtils.parseObject(info);
                    if (mListener != null && jsonObject != null && "ValidateSuccess".equalsIgnoreCase(jsonObject.optString("type"))) {
                        String token = jsonObject.optString("token");
                        String challenge = jsonObject.optString("challenge");
                        String validate = jsonObject.optString("validate");
                        String seccode = jsonObject.optString("seccode");

                        mListener.onValidateSuccess(token, challenge, validate,
                                seccode);
                        // Any exception from dismiss is printed and swallowed, so the listener
                        // call above still stands.
                        try {
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        return view;
    }

    /**
     * Creates a fresh dialog, attaches the listener and shows it under the tag "Validation"; any
     * exception while showing is printed and dropped, which leaves the listener uncalled.
     */
    private static void showValidateDailog(FragmentActivity activity, ValidateListener listener) {
        try {
            ValidateFragmentDialog mValidateFragmentDialog = new ValidateFragmentDialog();
            mValidateFragmentDialog.setOnValidaSuccessListener(listener);
            mValidateFragmentDialog.show(activity.getSupportFragmentManager(), "Validation");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showValidateDailog(FragmentActivity activity,
                                          @Nullable String sceneid, @Nullable ValidateListener listener) {

        // With no scene id the page opens at once; otherwise a PoToken is fetched first, with the
        // request composed through DialogRequest.
        if (TextUtils.isEmpty(sceneid)) {
            showValidateDailog(activity, listener);
        } else {
            ApiFactory.getPoToken(activity, sceneid).compose(new DialogRequest(activity, "")).subscribe(new ToastErrorListener() {
                @Override public void onNext(Object data) {
                    handlePoToken((PoToken) data);
                }

                public void handlePoToken(PoToken ptoken) {
                    // An empty token skips the page and reports success at once with four empty
                    // strings; a non-empty token opens the page.
                    if (TextUtils.isEmpty(ptoken.token)) {
                        if (listener != null) {
                            listener.onValidateSuccess("", "", "", "");
                        }
                    } else {
                        showValidateDailog(activity, listener);
                    }
                }
            });
        }
    }

    //实现具体监听器，获得验证后返回的相关参数信息
    private void setOnValidaSuccessListener(final ValidateListener listener) {
        mListener = listener;
    }

    /** 有需要验证的事件，进行验证.
     */
    public static Observable<ValidateParams> check(final Context context, @Nullable String sceneid) {
        // Each subscription shows a new dialog, and the emitter gets one ValidateParams per
        // success. The context must be a FragmentActivity, or the cast throws inside subscribe,
        // which RxJava routes to onError.
        return Observable.create(new ObservableOnSubscribe<ValidateParams>() {
            @Override public void subscribe(final ObservableEmitter<ValidateParams> e) throws Exception {
                showValidateDailog((FragmentActivity) context, sceneid, new ValidateListener() {
                    @Override
                    public void onValidateSuccess(String token, String challenge, String validate, String secCode) {
                        ValidateParams validateParams = new ValidateParams(token, challenge, validate, secCode);
                        e.onNext(validateParams);
                    }
                });
            }
        });
    }

    public interface ValidateListener {
        void onValidateSuccess(String token, String challenge, String validate,
                               String secCode);
    }

    public static class ValidateParams {
        /**
         * Plain holder of the four result strings, filled in the order token, challenge, validate,
         * seccode; on the empty-token path all four are empty strings.
         */
        public String token, challenge, validate, seccode;

        public ValidateParams(String token, String challenge, String validate, String seccode) {
            this.token = token;
            this.challenge = challenge;
            this.validate = validate;
            this.seccode = seccode;
        }
    }
}
