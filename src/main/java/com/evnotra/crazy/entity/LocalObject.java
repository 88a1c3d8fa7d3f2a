/*
 * Bridges a WebView page to native sharing, third-party login, token access and image upload; the
 * page calls its @JavascriptInterface methods. getJson turns a share payload into a ShareContent
 * and posts it on EventBus. It then either shows the share dialog, or first asks the server for
 * the user's WeChat authorization and runs a ShareSDK login whose result goes to the server
 * through getAccessToken; login outcomes are posted as ShareCallback codes 3, 4 and 5. getBZToken
 * and uploadImage only act for addresses accepted by isTrustedUrl. Upload takes two calls in
 * order: uploadImage opens the picker and stores the target, then the host activity must pass its
 * result to handlerChooseImageResult, which uploads and answers the page through
 * uploadImageCallback.
 */
package com.evnotra.crazy.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.https.RequestCallback;
import com.evnotra.crazy.https.RequestTask;
import com.evnotra.crazy.utils.ImageSelectHelper;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.crazy.widget.webview.CustomWebView;
import com.google.gson.Gson;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class LocalObject {

	public static final String TAG = "LocalObject";
    /**
     * Static, so it is shared by every instance; while false, shareAction shows nothing on either
     * path.
     */
    public static boolean isShowShareDialog = true;
	private WebView mWebView;
	private Activity mActivity;
	private String umengKey;
    /**
     * Written by uploadImage and read later by handlerChooseImageResult; a second uploadImage call
     * before the picker returns replaces both.
     */
    private String uploadUrl, uploadClassName;

    /**
     * Created only in uploadImage; handlerChooseImageResult dereferences it, so that method must
     * not run before an uploadImage call has got past the trust check.
     */
    private ImageSelectHelper imageSelectHelper;

	public LocalObject(Activity mActivity, WebView mWebView, String umengKey) {
		this.mActivity = mActivity;
		this.mWebView = mWebView;
		this.umengKey = umengKey;
	}

	private LocalObject() {
	}

	/**
	 * 功能描述:接收网页传来的分享数据，微信登录时先检查授权，否则直接分享
	 * 
	 * 传递json数据 格式
	 * 
	 * {"title":"标题","content":"内容","image":"图片地址","url":"分享的URL","type":"分享的类型"}
	 * 
	 */
	@JavascriptInterface
	public void getJson(String str, boolean isDeCode) {
		try {
			// When isDeCode is false the page sent the payload still URL-encoded, so it is decoded
			// as UTF-8 before the empty check and JSON parsing.
			if (!isDeCode) {
				str = URLDecoder.decode(str, "UTF-8");
			}
			if (!TextUtils.isEmpty(str)) {
                final ShareContent mContent = new Gson().fromJson(str, ShareContent.class);
                // Every parsed payload is posted before branching, so subscribers see it whether
                // it leads to a login or a share.
                EventBus.getDefault().post(mContent);

                // The login path is taken when either weixinLogin is 1 or type equals the
                // weixinLogin enum name; any other payload goes straight to the share dialog.
                if (mContent.getWeixinLogin() == 1 ||
                        mContent.getType().equals(ShareContent.WebType.weixinLogin.toString())) {
                    LogUtil.log(TAG, "weixin : " + (mContent.getWeixinLogin()==1) + " "
                            + mContent.getType().equals(ShareContent.WebType.weixinLogin.toString()));
                    checkOauth(mContent);
                }else {
                    shareAction(mContent);
                }

				if (mContent.getDebug() == 1) {
					new AlertDialog.Builder(mActivity).setTitle(mContent.getTitle()).setMessage(str)
							.setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
				}

				LogUtil.log(TAG, "mShareContent : " + mContent.toString());
			} else {
				// Reached only when the string is empty after decoding; nothing is posted or shown
				// except this toast.
				Toast.makeText(mActivity, "分享出错，请刷新后再试 ", Toast.LENGTH_LONG).show();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

    /**
     * 判断授权状态
     */
    private void checkOauth(final ShareContent mContent) {
        // Fetches the user info; the WeChat authorization flag in it decides between logging in
        // and sharing.
        new RequestTask(null).execute(mActivity, new RequestCallback() {
            @Override
            public String requestHttp() {
                return HttpClient.getInstance(mActivity).doGet(ApiUrls.BBS_USER_INFO, null);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log(TAG, "bbsUser.result-->" + result);
                BBSUserInfo bbsUser = BBSUserInfo.formJson(JsonUtils.getDataObject(result));
                if (bbsUser != null) {
                    LogUtil.log(TAG, "bbsUser-->" + bbsUser.toString());
                    if(bbsUser.getOauth()!=null){
                        // Only an explicit authorized value of 0 starts the WeChat login and skips
                        // sharing; a null user, missing oauth or wechat entry, or any other value
                        // falls through to shareAction.
                        if (bbsUser.getOauth().getWechat()!=null && bbsUser.getOauth().getWechat().authorized==0){
                            //登录
                            loginWithOther(Wechat.NAME, mActivity);
                            return;
                        }

                    }
                }

                //分享
                shareAction(mContent);
            }

            @Override
            public boolean onError(int errorCode, String errorMessage) {
                // Error code -9998 is taken as handled with only a log entry, so neither login nor
                // share follows; other codes go to the default handling.
                if (errorCode == -9998){
                    LogUtil.log(TAG, "checkOauth.onError-->" + errorCode);
                    return true;
                }
                return super.onError(errorCode, errorMessage);
            }
        });
    }

    private void shareAction(final ShareContent mContent) {

        if (isShowShareDialog){
            // The dialog is posted to the UI thread because JavaScript bridge calls arrive on
            // another thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Blank payload fields fall back to page data: the title to the WebView title,
                    // the content to title plus URL, the image to a fixed default address, the URL
                    // to the current page URL.
                    ShareCrazy.showShareDialog(mActivity, TextUtils.isEmpty(mContent.getTitle()) ? mWebView.getTitle()
                                    : mContent.getTitle(),
                            TextUtils.isEmpty(mContent.getContent()) ? mWebView.getTitle() + mWebView.getUrl()
                                    : mContent.getContent(),
                            TextUtils.isEmpty(mContent.getImage()) ? "http://imgshare.example/image/cms/2014/03/12/f5ab2a6298f242bfc4fc4ac0ae098fa7718234.jpg"
                                    : mContent.getImage(),
                            TextUtils.isEmpty(mContent.getUrl()) ? mWebView.getUrl() : mContent.getUrl(),
                            umengKey,mContent.getShareList(),mContent);
                }
            });
        }
    }

    private void loginWithOther(final String whichPlatform, final Activity activity) {
        final Platform platform = ShareSDK.getPlatform(activity.getApplication(), whichPlatform);
        platform.SSOSetting(false);
        // An account that is already valid is removed first, so authorize below asks the user
        // again instead of reusing a stored login.
        if (platform.isValid()){
            ShareSDK.removeCookieOnAuthorize(true);
            platform.removeAccount();
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform completedPlatform, int action, HashMap<String, Object> res) {
                //授权完成的回调
                String token = platform.getDb().getToken();
                String platform_id = platform.getDb().getUserId();
                Bundle toLoginBundle = new Bundle(3);
                toLoginBundle.putString("PlatformToken", token);
                toLoginBundle.putString("PlatformId", platform_id);
                toLoginBundle.putString("Platform", whichPlatform);
                getAccessToken(platform_id, token, whichPlatform, activity);
            }
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                //授权出错的回调
                LogUtil.error(TAG, "onError:"+t.getMessage());
                // Authorization failure posts code 4, the same code getAccessToken posts when the
                // WeChat server login fails.
                EventBus.getDefault().post(new ShareCallback(4));
            }
            @Override
            public void onCancel(Platform platform, int action) {
                //用户取消的回调
                LogUtil.log(TAG, "onCancel--CHANGE_ACCOUNT-->");
                EventBus.getDefault().post(new ShareCallback(5));
            }
        });
        // Called after the listener is set so that every outcome reaches one of the three
        // callbacks.
        platform.authorize();
    }

    /**
     * 获取access_token
     */
    protected void getAccessToken(final String openId, final String token, final String platform, final Activity activity) {

        new RequestTask(null).execute(activity, new RequestCallback() {

            @Override
            public String requestHttp() {
                // Keys and endpoint default to the sina login; QQ and WeChat replace them. For
                // WeChat the POST goes to WECHAT_LOGIN with openid, token and type=1.
                String openId_key = "sinaid";
                String token_key = "sina_token";
                String url = ApiUrls.SINA_LOGIN;
                ArrayMap<String, String> pairs = new ArrayMap<>(3);
                if (QQ.NAME.equals(platform)) {
                    openId_key = "qqid";
                    token_key = "qq_token";
                    url = ApiUrls.QQ_LOGIN;
                }else if (Wechat.NAME.equals(platform)) {
                    openId_key = "openid";
                    token_key = "token";
                    url = ApiUrls.WECHAT_LOGIN;
                    pairs.put("type", "1");
                }
                pairs.put(openId_key, openId);
                pairs.put(token_key, token);
                return HttpClient.getInstance(activity).doPost(url, pairs);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log(TAG, "getAccessToken.onSuccess-->" + result);
                JSONObject json = JsonUtils.toJsonObject(result);
                // Code 3 is posted for every WeChat response that reaches onSuccess, before the
                // body is checked for an access token.
                if (Wechat.NAME.equals(platform)) {
                    EventBus.getDefault().post(new ShareCallback(3));
                }
                if (json != null && json.has("access_token")) {
                    if (!TextUtils.isEmpty(JsonUtils.getString(json, "access_token"))) {
                        if (QQ.NAME.equals(platform)) {

                        }else if (Wechat.NAME.equals(platform)) {

                        }else {

                        }
                    }
                    // The default success handling runs only when the response parses as JSON and
                    // has an access_token key.
                    super.onSuccess(result);
                }
            }

            @Override
            public boolean onError(int errorCode, String errorMessage) {
                if (Wechat.NAME.equals(platform)) {
                    EventBus.getDefault().post(new ShareCallback(4));
                }
                return super.onError(errorCode, errorMessage);
            }
        });
    }

    @JavascriptInterface
    public String getBZToken(){
        // The token goes to the page only when the page currently loaded has a trusted host;
        // otherwise JavaScript gets null.
        if (!isTrustedUrl(currentPageUrl())) {
            return null;
        }
        return SPUtil.getDefault().getAccessToken();
    }

    @JavascriptInterface
	public void uploadImage(String uploadUrl,String className) {

        // Uploads are set up only for trusted target addresses; any other call returns silently
        // and leaves earlier state unchanged.
        if (!isTrustedUrl(uploadUrl)) {
            return;
        }
        LocalObject.this.uploadUrl = uploadUrl;
        uploadClassName = className;

        // The cast requires the host activity to be a FragmentActivity; any other activity throws
        // here.
        imageSelectHelper = new ImageSelectHelper((FragmentActivity) mActivity);
        imageSelectHelper.open();
	}

    @JavascriptInterface
    public void closeTouch(){
        // Acts only when the WebView is a CustomWebView; otherwise the call does nothing.
        // openTouch below sets the opposite value.
        if (checkWebView()){
            ((CustomWebView)mWebView).setCanScrollHor(true);
        }
    }

    @JavascriptInterface
    public void openTouch(){
        if (checkWebView()) {
            ((CustomWebView)mWebView).setCanScrollHor(false);
        }
    }

    private boolean checkWebView(){
        return mWebView != null && mWebView instanceof CustomWebView;
    }

    /**
     * Whether the address is on the app's own sites, whose pages ask for the token: the domain of
     * the bbs host (m., api., mall., ...) or one of the domains of the pages the app opens itself
     * (clinic, doctor, service, shop and activity pages).
     */
    private static boolean isTrustedUrl(String url) {
        // A null, empty or host-less address yields a null host and is rejected.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        String own = Uri.parse(ApiUrls.BBS_USER_INFO).getHost();
        // The first entry is the user-info host with its first label removed: a host of
        // api.site.example gives site.example. A host with no dot gives indexOf -1, so the whole
        // host is kept.
        for (String site : new String[]{own.substring(own.indexOf('.') + 1), "app.example", "crazyapp.example",
                "fertilityapp.example", "shop.example", "huodong.example"}) {
            // Matching ignores case and is either exact or on a dot boundary, so m.site.example
            // matches site.example but othersite.example does not.
            if (host.equalsIgnoreCase(site) || host.toLowerCase().endsWith("." + site.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private String currentPageUrl() {
        if (mWebView == null || mActivity == null) {
            return null;
        }
        // WebView.getUrl has to run on the UI thread, so it is wrapped in a FutureTask posted
        // there, and get blocks the bridge thread until it has run. Called on the UI thread
        // itself, runOnUiThread runs the task at once.
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return mWebView.getUrl();
            }
        });
        mActivity.runOnUiThread(task);
        try {
            return task.get();
        } catch (Exception e) {
            // Any failure while waiting returns null, which isTrustedUrl treats as untrusted.
            return null;
        }
    }

	public void handlerChooseImageResult(int requestCode, int resultCode, Intent data) {
		// Must be called with the host activity's result; an empty path, as after a cancel or an
		// unrelated request code, uploads nothing.
		final String path = imageSelectHelper.handleResult(requestCode, resultCode, data);

        if(!TextUtils.isEmpty(path)){//只有路径有内容才上传
            new RequestTask(null).execute(mActivity, new RequestCallback() {
                @Override
                public String requestHttp() {
                    // The class name stored by uploadImage goes into the upload parameters; the
                    // other three parameters are null.
                    ImageUploadParams params = new ImageUploadParams(uploadClassName, null,null,null);
                    return HttpClient.getInstance(mActivity.getApplicationContext()).doPostImage(uploadUrl,path, params);
                }

                @Override
                public void onSuccess(String result) {
                    // The raw response is quoted with JSONObject.quote, so the page's
                    // uploadImageCallback gets one JavaScript string literal and parses it itself.
                    mWebView.loadUrl("javascript:uploadImageCallback(" + JSONObject.quote(result) + ")");
                }

                @Override
                public boolean onError(int errorCode, String errorMessage) {

                    // Errors are built as a JSON string with error_code and error_message and
                    // quoted again, so the callback gets a string in the same form as on success.
                    // Returning true marks the error as handled.
                    String result = "{\"error_code\":"+errorCode+",\"error_message\":" + JSONObject.quote(errorMessage) + "}";
                    mWebView.loadUrl("javascript:uploadImageCallback(" + JSONObject.quote(result) + ")");
                    return true;
                }
            });
        }
	}

}
