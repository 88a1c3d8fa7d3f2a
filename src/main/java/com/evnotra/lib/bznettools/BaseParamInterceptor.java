/*
 * Rewrites every outgoing OkHttp request before it is sent. intercept adds, in order: a body
 * signature for POST and PUT, the fixed common parameters built once at construction, a __time
 * stamp for GET, extras supplied by the subclass, and an access token. It then swaps in the new
 * URL and sets User-Agent. Subclasses supply the device, version, channel, client type, user agent
 * and token through the abstract hooks.
 */
package com.evnotra.lib.bznettools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.seedit.util.Crypt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp请求拦截器，用于在应用服务器签名算法增加参数
 */
public abstract class BaseParamInterceptor implements Interceptor {
    private Context context;
    private HashMap<String, String> headers;  //需要加入到url中的公共参数
    private String userAgent;  //http header 的UA

    /**
     * The constructor calls getDeviceId, getAppVersion, getChannel and getUserAgent. Subclass
     * overrides therefore run before the subclass's own fields are set, and must rely only on the
     * context passed in. Their results stay fixed for this instance's lifetime.
     */
    public BaseParamInterceptor(Context context) {
        this.context = context.getApplicationContext();
        this.headers = buildHeaders();
        this.userAgent = getUserAgent(this.context);
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        String url = httpUrl.toString();
        String temStr = url.replaceAll("%26", "&").replaceAll("", "=");
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder(temStr);
        // The client type is read once per request and goes into the signature.
        final int clientType = getClientType(context);
        //添加签名值
        addSignature(request, clientType, urlBuilder);
        //添加公共参数
        for (String key : headers.keySet()) {
            urlBuilder = urlBuilder.addQueryParameter(key, headers.get(key));
        }
        //GET请求时增加一个__time的时间戳参数
        if ("GET".equalsIgnoreCase(request.method())) {
            urlBuilder.addQueryParameter("__time", System.currentTimeMillis() / 1000 + "");  //java时间戳为毫秒，这里除以1000转为秒
        }

        //基于原请求创建新的请求构建器
        Request.Builder builder = request.newBuilder();
        //添加额外的参数到url
        addExtraParams(request, urlBuilder);


        //access_token不为空时加入url
        String access_token = getAccessToken(context, urlBuilder.toString());
        // The token is looked up with the URL built so far, so it can depend on the signature, the
        // common parameters and the extras already added.
        if (!TextUtils.isEmpty(access_token)) {
            urlBuilder.addQueryParameter("access_token", access_token);
        }

        //生成最终url
        HttpUrl finalUrl = urlBuilder.build();
        NetUtils.logInfo("method:" + request.method() + ";final Url: " + finalUrl.toString());
        //替换请求的url
        builder.url(finalUrl);
        //设置UA
        builder.header("User-Agent", userAgent == null ? "" : userAgent);
        //执行请求
        return chain.proceed(builder.build());
    }

    private void addSignature(Request request, final int clientType, HttpUrl.Builder urlBuilder) {
        if ("POST".equalsIgnoreCase(request.method()) || "PUT".equalsIgnoreCase(request.method())) {
            // The body is read into a copy, and every plus sign is replaced by %20 before hashing,
            // so the digest covers that form of the text.
            String body = NetUtils.readBody(request.body()).replaceAll("\\+", "%20");
            Log.i("BzNetTool", body);
            String sign = "";
            sign = NetUtils.md5(body);
            // The signature text is the hex MD5, the time in seconds and the client type joined by
            // underscores, for example <32 hex digits>_<seconds>_3 for client type 3. It is then
            // passed through Crypt.encode.
            sign += "_" + System.currentTimeMillis() / 1000 + "_" + clientType;
            sign = Crypt.encode(sign);
            urlBuilder.addQueryParameter("seedit_signature", sign);
            Log.i("BzNetTool", sign);
        }
    }

    private HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>(3);
        // Entries with a null or empty value are skipped, so a missing device id, version or
        // channel leaves that parameter out.
        putIfNotEmpty(headers, "", getDeviceId(context));
        putIfNotEmpty(headers, "", getAppVersion(context));
        putIfNotEmpty(headers, "", "");
        putIfNotEmpty(headers, "", getChannel(context));
        return headers;
    }

    private void putIfNotEmpty(Map<String, String> headers, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(key, value);
        }
    }

    /**
     * 根据baseUrl动态装载URL
     *
     * @param baseUrl
     * @param urlBuilder
     */
    protected void applyBaseUrl(String baseUrl, HttpUrl.Builder urlBuilder) {
        //动态替换baseUrl
        String[] schemeAndRest = baseUrl.split("://");
        String[] hostAndPath = schemeAndRest[1].split("/");
        Log.d("BzNetTool", "host: " + hostAndPath[0]);
        urlBuilder.host(hostAndPath[0]);
        // Only https and http, in any letter case, change the scheme and port, to 443 and 80
        // respectively; any other scheme leaves both as they were.
        if (schemeAndRest[0].toLowerCase().equals("https")) {
            urlBuilder.scheme("https");
            urlBuilder.port(443);
        } else if (schemeAndRest[0].toLowerCase().equals("http")) {
            urlBuilder.scheme("http");
            urlBuilder.port(80);
        }
    }

    /**
     * 返回cuid
     *
     * @param context 上下文
     */
    @Nullable
    protected abstract String getDeviceId(Context context);

    /**
     * 返回access_token
     *
     * @param context
     * @param currentUrl
     * @return 返回null或""视为无access_token
     */
    @Nullable
    protected abstract String getAccessToken(Context context, String currentUrl);

    /**
     * 添加额外的参数
     *
     * @param request
     * @param httpUrl
     */
    protected abstract void addExtraParams(Request request, HttpUrl.Builder httpUrl);

    @Nullable
    protected abstract String getAppVersion(Context context);

    @Nullable
    protected abstract String getUserAgent(Context context);

    @Nullable
    protected abstract String getChannel(Context context);

    protected abstract int getClientType(Context context);
}
