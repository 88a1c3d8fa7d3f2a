/*
 * Configures the app's network client by answering the base class's hooks: the user agent, the
 * version name as channel number, a fixed app id, the stored access token and the version code. It
 * also rewrites each request's base URL from its "base-url" header. The header value picks one of
 * the ServerUrls hosts, and those hosts are fixed when ServerUrls is first loaded.
 */
package com.evnotra.babytracker.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.NetworkUtil;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class BzNetClient extends com.evnotra.lib.bznettools.BaseNetClient {

    public BzNetClient(Context context) {
        super(context);
    }

    @Nullable
    @Override
    protected String getUserAgent(Context context) {
        // Passing an empty extra leaves the agent string ending in a trailing space.
        return UserAgent.buildUserAgent(context, "");//后面空着
    }

    @Nullable
    @Override
    protected String getChannelNo(Context context) {
        return NetworkUtil.getVersionName(context);
    }

    @Nullable
    @Override
    protected String getAppId(Context context) {
        return "tracker";
    }

    @Nullable
    @Override
    protected String getAuthToken(Context context, String url) {
        // The url argument is ignored, so every request gets the same stored token whatever its
        // host.
        return PreferenceStore.getAccessToken();
    }

    @Override
    protected int getAppVersionCode(Context context) {
        // The installed package's version code; 0 when the package cannot be read.
        return NetworkUtil.getAppVersionCode(context);
    }

    @Override
    protected void addBaseUrl(Request request, HttpUrl.Builder urlBuilder) {
        String value = request.header("base-url");

        // Requests without the header keep the URL they were built with.
        if (value == null) {
            return;
        }

        switch (value) {
            case "common":
                applyBaseUrl(ServerUrls.commonUrl, urlBuilder);
                break;

            case "api":
                applyBaseUrl(ServerUrls.apiUrl, urlBuilder);
                break;

            case "account":
                applyBaseUrl(ServerUrls.accountUrl, urlBuilder);
                break;

            case "crazy":
                applyBaseUrl(ServerUrls.crazyUrl, urlBuilder);
                break;

            case "upfile":
                applyBaseUrl(ServerUrls.upfileUrl, urlBuilder);
                break;

            case "bbs":
                applyBaseUrl(ServerUrls.bbsUrl, urlBuilder);
                break;

            case "media":
                applyBaseUrl(ServerUrls.mediaUrl, urlBuilder);
                break;

            // The header value "label" maps to huodongUrl, not to a host of that name.
            case "label":
                applyBaseUrl(ServerUrls.huodongUrl, urlBuilder);
                break;

            // Unknown header values leave the URL unchanged and raise no error.
            default:
                break;
        }
    }

    @Nullable
    @Override
    protected String getExtraHeader(Context context) {
        return null;
    }
}
