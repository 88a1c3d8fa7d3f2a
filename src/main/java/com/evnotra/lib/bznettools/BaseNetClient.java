/*
 * Rewrites every request before it is sent. The URL is rebuilt, moved to its host by the
 * subclass's addBaseUrl and extended with app id, channel, version code and access token query
 * parameters. The request then goes out with User-Agent and optional Extra headers and without its
 * base-url header. The subclass supplies all values through the abstract hooks, each called once
 * per request with the stored context.
 */
package com.evnotra.lib.bznettools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The interceptor of an app's requests: the app says, through the hooks below, which host a request
 * goes to (addBaseUrl), who the user is (access token) and what the app is (user agent, app id,
 * channel, version); every request is sent with them.
 */
public abstract class BaseNetClient implements Interceptor {

    private final Context context;

    public BaseNetClient(Context context) {
        // The application context is kept when there is one, so the interceptor does not hold an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Encoded & and = become separators again, e.g. ?q=a%26b%3Dc turns into ?q=a&b=c, which is
        // two parameters.
        String temStr = request.url().toString().replaceAll("%26", "&").replaceAll("%3D", "=");
        HttpUrl.Builder urlBuilder = request.url().newBuilder(temStr);
        // Runs before the parameters are added, so they go onto the moved URL.
        addBaseUrl(request, urlBuilder);
        String appId = getAppId(context);
        if (!TextUtils.isEmpty(appId)) {
            // addQueryParameter appends, so a parameter already in the URL is sent twice.
            urlBuilder.addQueryParameter("appid", appId);
        }
        String channel = getChannelNo(context);
        if (!TextUtils.isEmpty(channel)) {
            urlBuilder.addQueryParameter("channel", channel);
        }
        urlBuilder.addQueryParameter("version_code", String.valueOf(getAppVersionCode(context)));
        // The token hook sees the request's original URL, not the rewritten one.
        String token = getAuthToken(context, request.url().toString());
        if (!TextUtils.isEmpty(token)) {
            urlBuilder.addQueryParameter("access_token", token);
        }
        HttpUrl url = urlBuilder.build();
        NetUtils.logInfo("method:" + request.method() + ";final Url: " + url);
        // The base-url header is dropped here, after addBaseUrl has had its chance to read it.
        Request.Builder builder = request.newBuilder().url(url).removeHeader("base-url");
        String userAgent = getUserAgent(context);
        // A null user agent is sent as an empty header rather than left out.
        builder.header("User-Agent", userAgent == null ? "" : userAgent);
        String extra = getExtraHeader(context);
        if (!TextUtils.isEmpty(extra)) {
            builder.header("Extra", extra);
        }
        return chain.proceed(builder.build());
    }

    /**
     * Sends the request to the host of baseUrl ("scheme://host[:port]/[path/]"): its scheme, host
     * and port, and its path put before the request's own.
     */
    protected void applyBaseUrl(String baseUrl, HttpUrl.Builder urlBuilder) {
        HttpUrl base = HttpUrl.parse(baseUrl);
        if (base == null) {
            return;
        }
        HttpUrl current = urlBuilder.build();
        urlBuilder.scheme(base.scheme()).host(base.host()).port(base.port());
        StringBuilder path = new StringBuilder();
        // Empty segments are skipped: a base path /v2/ and a request path /user/info give
        // /v2/user/info.
        for (String segment : base.encodedPathSegments()) {
            if (!segment.isEmpty()) {
                path.append('/').append(segment);
            }
        }
        urlBuilder.encodedPath(path + current.encodedPath());
    }

    /** Points the request at its host, e.g. from a header of the request, with applyBaseUrl. */
    protected abstract void addBaseUrl(Request request, HttpUrl.Builder urlBuilder);

    @Nullable
    protected abstract String getUserAgent(Context context);

    @Nullable
    protected abstract String getChannelNo(Context context);

    @Nullable
    protected abstract String getAppId(Context context);

    @Nullable
    protected abstract String getAuthToken(Context context, String url);

    protected abstract int getAppVersionCode(Context context);

    @Nullable
    protected abstract String getExtraHeader(Context context);
}
