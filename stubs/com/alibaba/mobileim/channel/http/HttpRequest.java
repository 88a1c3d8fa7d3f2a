// Stand-in for the OpenIM SDK's HttpRequest: the base of its HTTP requests (url, result callback, the
// app type and user agent it sends, and an HTTP client that counts its traffic).
package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.event.IWxCallback;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class HttpRequest {

    /** The IM app id sent with every request. */
    public static int sAppType;
    public static String sUserAgent = "OpenIM";

    protected IWxCallback jsonInterpret;
    protected String url;

    public HttpRequest(IWxCallback jsonInterpret, String url) {
        this.jsonInterpret = jsonInterpret;
        this.url = url;
    }

    /** Runs the request; the response body, or null when it failed. */
    public abstract byte[] execute();

    protected HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new DefaultHttpClient(new MeasuringClientConnManager(params, registry), params);
    }
}
