/*
 * Sends a synchronous HTTP GET built from a base URL and a parameter map and returns the response
 * body as one string. The public get encodes the map into a query string, then getResult calls the
 * private get, which builds a new client for every call, and processEntity, which reads the body.
 * Failures are swallowed along the way: a failed request yields a null response, and reading that
 * gives an empty string, so callers get "" instead of an exception.
 */
package com.alibaba.mobileim.ui.omeo.http;

import com.alibaba.mobileim.ui.omeo.util.DPLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpRequestUtil {
    /**
     * 拼接URL和请求参数
     */
    private static String generalRequestUrl(String baseUrl, Map<String, String> params) {
        // A null or empty base URL yields an empty URL, with no query added.
        String requestUrl = "";
        if (baseUrl != null && baseUrl.length() > 0) {
            StringBuilder sb = new StringBuilder(baseUrl);
            sb.append("?");

            // Pairs follow the map's iteration order, which a HashMap does not fix, and an empty
            // map leaves a trailing "?"; for example {a=1, b=x y} gives base?a=1&b=x+y, with the
            // pairs possibly swapped.
            Set<Entry<String, String>> set = params.entrySet();
            Object[] obj = set.toArray(); // 将Set集合转换为Object数组
            int len = obj.length;
            for (int i = 0; i < len; i++) {
                String key = ((Entry<String, String>) obj[i]).getKey();
                String value = ((Entry<String, String>) obj[i]).getValue();
                sb.append(encode(key)).append("=").append(encode(value));
                // The separator is left out after the last pair, so the query never ends with "&".
                if (i != len - 1) {
                    sb.append("&");
                }
            }
            requestUrl = sb.toString();
        }
        return requestUrl;
    }

    // null stays null so that StringBuilder still appends "null"
    private static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every JVM to support UTF-8, so this fallback that returns the raw text
            // is not expected to run.
            return text;
        }
    }

    public static String get(String baseUrl, Map<String, String> vMap) {
        String url = generalRequestUrl(baseUrl, vMap);
        DPLog.debug("url", url);
        return getResult(url);
    }

    private static String getResult(String url) {
        HttpResponse httpResp = get(url);
        String resData = processEntity(httpResp);
        return resData;
    }

    /**
     * 发送GET请求
     */
    private static HttpResponse get(String url) {
        // Stays null if execute throws, for example on a timeout or an unknown host, because the
        // catch below is empty.
        HttpResponse result = null;

        try {
            HttpClient httpclient = createHttpClient();
            if (httpclient != null) {
                HttpGet httpGet = new HttpGet(url);
                // Only the connect timeout is set here, to 6000 ms; no socket read timeout is set
                // in this method.
                HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 6000);
                result = httpclient.execute(httpGet);
            }
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 建立http连接
     */
    private static HttpClient createHttpClient() {
        HttpClient client = null;

        try {
            HttpParams params = new BasicHttpParams();

            // 设置一些基本参数
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry schReg = new SchemeRegistry();
            // Only plain http is registered, with 80 as its default port.
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // The thread-safe manager lets one client serve concurrent requests, but get builds a
            // new client on each call.
            ClientConnectionManager conManager = new ThreadSafeClientConnManager(params, schReg);

            client = new DefaultHttpClient(conManager, params);
        } catch (Exception e) {
            // If building the configured client throws, this falls back to a DefaultHttpClient
            // with its default settings.
            client = new DefaultHttpClient();
        }
        return client;
    }

    private static String processEntity(HttpResponse response) {
        String result = "";
        try {
            // A null response from a failed request throws here; the catch logs it and the empty
            // string is returned.
            HttpEntity entity = response.getEntity();
            BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));

            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so line breaks in the body are dropped: a
                // body of "{"a":" then "1}" on two lines becomes {"a":1}.
                result += line;
            }
        } catch (Exception e) {
            DPLog.exception("entity", e);
        }
        return result;
    }

    /**
     * Reads the numeric status code from the response's status line, for example 200.
     */
    public static int getResponseStatue(HttpResponse response) {
        return response.getStatusLine().getStatusCode();
    }
}
