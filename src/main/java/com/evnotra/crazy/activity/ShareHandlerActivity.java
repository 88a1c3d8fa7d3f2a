package com.evnotra.crazy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.onekeyshare.ShareCrazy;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnotra.crazy.R;
import com.evnotra.crazy.entity.WebShareEntity;
import com.evnotra.crazy.utils.JsonActionHandler;
import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.JsonUtils;
import com.evnotra.crazy.utils.LogUtil;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 fkzr:// 链接：分享，或交给 JsonActionHandler 执行对应动作
 */
public class ShareHandlerActivity extends BaseFragmentActivity implements PlatformActionListener, ShareCrazy.OnShareDialogFinished {
    @Override
    public void initUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("ShareHandlerActivity", "onCreate()...");
        setCanLock(false);
        if (!TextUtils.isEmpty(spfUtil.getAccessToken())) {
        }
        Intent intent = getIntent();
        // Only a VIEW intent with a non-empty data URI is handled; any other launch sets no layout
        // and leaves the activity as it is.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String string = uri.toString();
                if (!TextUtils.isEmpty(string)) {
                    String result = string.replace("fkzr://", "");
                    try {
                        // Malformed percent escapes throw IllegalArgumentException and close the
                        // activity before any dispatch; a '+' in the link decodes to a space.
                        result = URLDecoder.decode(result);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        finish();
                        return;
                    }
                    // An unparsable payload yields "" here, so it falls through to the generic
                    // action branch.
                    String type = getType(result);
                    if (WebShareEntity.TYPE_SHARE.equals(type)) {
                        // The same decoded JSON is mapped onto WebShareEntity. Only this branch
                        // sets a layout and title bar, because only it stays visible while the
                        // dialog is up.
                        final WebShareEntity entity = JsonUtil.fromJson(result, WebShareEntity.class);
                        setContentView(R.layout.a_sharehandler);
                        setTopBar();
                        setTopBarTitle("分享");
                        share(entity);
                    } else if ("readThread".equalsIgnoreCase(type)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            JsonActionHandler.newInstance(this, null, "").handleReadThread(jsonObject);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            JsonActionHandler.newInstance(this, null, "").handleAction(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Closes even when parsing failed, so an unrecognised link never leaves an
                        // empty screen open.
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Parses the payload only to read "type". A JSON error or a missing key returns "", which
     * matches no named branch in onCreate.
     */
    private String getType(String result) {
        String type = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            type = JsonUtils.getString(jsonObject, "type", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes content and url as the base text and link, and the payload's share list decides which
     * targets appear. This activity is both the action listener and the dialog-finished listener,
     * so every outcome reaches finish().
     */
    private void share(final WebShareEntity entity) {
        ShareCrazy.showShareDialog(this,
                entity.content,
                entity.url,
                entity.getShareList(), this, new ShareContentCustomizeCallback() {
                    @Override
                    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                        // The common title and image are set first, so the helpers below replace
                        // them only where the payload has a non-empty platform-specific value.
                        paramsToShare.setTitle(entity.title);
                        paramsToShare.setImageUrl(entity.image);

                        if (platform.getName().equals(QZone.NAME)) {
                            setQZoneShareParams(entity, paramsToShare);
                        } else if (platform.getName().equals(Wechat.NAME)) {
                            setWechatShareParams(entity, paramsToShare);
                        } else if (platform.getName().equals(WechatMoments.NAME)) {
                            setWechatMomentsShareParams(entity, paramsToShare);
                        }
                    }
                }, this, "");

    }


    /**
     * Each field is overridden only when non-empty. For example, a payload with only
     * weixinTimelineTitle keeps everything set earlier except the title.
     */
    protected void setWechatMomentsShareParams(WebShareEntity share, Platform.ShareParams paramsToShare) {
        if (!TextUtils.isEmpty(share.weixinTimelineContent)) {
            paramsToShare.setText(share.weixinTimelineContent);
        }
        if (!TextUtils.isEmpty(share.weixinTimelineImage)) {
            paramsToShare.setImageUrl(share.weixinTimelineImage);
        }
        if (!TextUtils.isEmpty(share.weixinTimelineTitle)) {
            paramsToShare.setTitle(share.weixinTimelineTitle);
        }
        if (!TextUtils.isEmpty(share.weixinTimelineUrl)) {
            paramsToShare.setUrl(share.weixinTimelineUrl);
        }
    }

    protected void setWechatShareParams(WebShareEntity share, Platform.ShareParams paramsToShare) {
        if (!TextUtils.isEmpty(share.weixinSessionContent)) {
            paramsToShare.setText(share.weixinSessionContent);
        }
        if (!TextUtils.isEmpty(share.weixinSessionImage)) {
            paramsToShare.setImageUrl(share.weixinSessionImage);
        }
        if (!TextUtils.isEmpty(share.weixinSessionTitle)) {
            paramsToShare.setTitle(share.weixinSessionTitle);
        }
        if (!TextUtils.isEmpty(share.weixinSessionUrl)) {
            paramsToShare.setUrl(share.weixinSessionUrl);
        }
    }

    /**
     * QZone has no text override, so its text stays as it was before this callback.
     */
    protected void setQZoneShareParams(WebShareEntity share, Platform.ShareParams paramsToShare) {
        if (!TextUtils.isEmpty(share.qqSpaceTitle)) {
            paramsToShare.setTitle(share.qqSpaceTitle);
        }
        if (!TextUtils.isEmpty(share.qqSpaceImage)) {
            paramsToShare.setImageUrl(share.qqSpaceImage);
        }
        if (!TextUtils.isEmpty(share.qqSpaceUrl)) {
            paramsToShare.setUrl(share.qqSpaceUrl);
        }
    }

    /**
     * Cancel, complete, error and the dialog's finished callback all call finish(), so the
     * activity never outlives the share flow.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        finish();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        finish();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        finish();
    }

    @Override
    public void onShareDialogFinished() {
        finish();
    }

}
