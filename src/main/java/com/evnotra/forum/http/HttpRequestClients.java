/*
 * A deprecated wrapper whose request methods each forward to the shared HttpClientUtils instance
 * obtained with the application context. It returns the same body strings, or null.
 */
package com.evnotra.forum.http;

import android.content.Context;

import com.evnotra.forum.AppContext;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;

@Deprecated
public class HttpRequestClients {
    private DefaultHttpClient httpClient;
    private String strCookies = "";

    /**
     * The context argument is ignored; every call uses AppContext.getInstance() instead.
     */
    public HttpRequestClients(Context mContext) {

    }

    public String requestGet(String path) {
        return HttpClientUtils.get(AppContext.getInstance()).doGet(path);
    }

    public String doGet(String strUrl) {
        return HttpClientUtils.get(AppContext.getInstance()).doGet(strUrl);
    }

    public String doPost(String strUrl, List<NameValuePair> params) {
        return HttpClientUtils.get(AppContext.getInstance()).doPost(strUrl, params);
    }

    public String doPut(String strUrl, List<NameValuePair> params) {
        return HttpClientUtils.get(AppContext.getInstance()).doPut(strUrl, params);
    }

    public String doDelete(String strUrl) {
        return HttpClientUtils.get(AppContext.getInstance()).doDelete(strUrl);
    }

    public String doPicPost(String strUrl, String imagepath) {
        return HttpClientUtils.get(AppContext.getInstance()).doPicPost(strUrl, imagepath);
    }

    public void shutDownClient() {
        // httpClient is never assigned in this class
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * The cookie string is only stored and returned here; no request in this class sends it.
     */
    @Deprecated
    public String getStrCookies() {
        return strCookies;
    }

    @Deprecated
    public void setStrCookies(String strCookies) {
        this.strCookies = strCookies;
    }
}
