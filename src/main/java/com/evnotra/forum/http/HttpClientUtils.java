/*
 * Builds and sends the app's HTTP requests and returns the response body as a string, or null on a
 * non-200 status or an I/O failure. Every request URL first goes through commonParams, which
 * appends fixed __t, __p and __v query parameters, and then gets the stored access token appended.
 * The POST and PUT methods that take parameters also append a signature parameter computed over
 * the form-encoded body. execute sends each request on a new client from getHttpClient and shuts
 * that client down afterwards, so no connection is reused between calls.
 */
package com.evnotra.forum.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.forum.utils.ChannelUtil;
import com.evnotra.forum.AppContext;
import com.evnotra.forum.utils.EncryptUtil;
import com.evnotra.forum.utils.MobileUtil;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.seedit.util.Crypt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientUtils implements HttpApi {

    private static final String TAG = "HttpClientUtils";
    private static final String SEEDIT_SIGNTURE = "seedit_signature";
    private static final String ENCRYPT_ENCODE = "ISO-8859-1";// 进行编码
    private static final int BUFFER_SIZE = 4096;
    /**
     * Used as both the connect timeout and the socket-read timeout, in milliseconds.
     */
    private static final int NETWORK_OPERATE_TIMEOUT = 8000;

    /**
     * This and versionContent are filled once, by the first get() call that has a non-null
     * context, and are then kept for the life of the process.
     */
    private static String encryptHead = null;
    private static String versionContent = null;

    /**
     * 请求异常恢复
     */
    private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

        // Gives up once executionCount reaches 10. A dropped server response is retried while
        // under that cap, and an SSL handshake failure is never retried. Any other IOException is
        // retried only for requests without a body, such as GET or a plain DELETE, and never for
        // POST, PUT or HttpDeleteWithBody.
        @Override
        public boolean retryRequest(IOException exception, int executionCount,
                                    HttpContext context) {
            // 设置恢复策略，在发生异常时候将自动重试N次
            if (executionCount >= 10) { // 如果超过最大重试次数,那么就不要继续了
                return false;
            }
            if (exception instanceof NoHttpResponseException) { // 如果服务器丢掉了连接，那么就重试
                Log.e(TAG, "异常次数:" + executionCount);
                return true;
            }
            if (exception instanceof SSLHandshakeException) { // 不要重试SSL握手异常
                return false;
            }
            HttpRequest request = (HttpRequest) context
                    .getAttribute(ExecutionContext.HTTP_REQUEST);
            // This is true for requests that carry a body, so the branch below retries only
            // requests without one.
            boolean idempotent = (request instanceof HttpEntityEnclosingRequest);
            if (!idempotent) { // 如果请求被认为是幂等的，那么就重试
                return true;
            }
            return false;
        }
    };

    /**
     * Overwritten on every get() call. getAccessToken falls back to the application instance while
     * it is still null.
     */
    static Context context = null;
    private static HttpClientUtils httpClientUtils = null;

    private HttpClientUtils() {

    }

    /**
     * Creates the single shared instance on the first call and, when the context is non-null,
     * derives encryptHead from the device IMEI and versionContent from the version info. Later
     * calls only replace the static context.
     */
    public static HttpClientUtils get(Context mContext) {
        context = mContext;
        if (httpClientUtils == null) {
            httpClientUtils = new HttpClientUtils();
            if (mContext != null) {
                if (encryptHead == null || encryptHead.equals("")) {
                    String imei = ChannelUtil.getImei(mContext);
                    encryptHead = EncryptUtil.encryptHttpHead(imei);
                }
                if (versionContent == null || versionContent.equals("")) {
                    versionContent = MobileUtil.getVersionInfo(mContext);
                }
            }
        }
        return httpClientUtils;
    }

    /**
     * Returns an empty string when no token is stored, otherwise "&access_token=<token>". The
     * token is read from CachePreferences again on every request.
     */
    private static String getAccessToken() {
		if(context==null)
			context = AppContext.instance;
        // The leading & works because every caller appends this right after commonParams, which
        // has already opened the query string.
        return CachePreferences.getAccessToken(context).equals("") ? ""
                : "&access_token=" + CachePreferences.getAccessToken(context);
    }

    @Override
    public String doGet(String httpURL) {// http请求
        // http get请求
        HttpGet httpGet = new HttpGet(commonParams(httpURL) + getAccessToken());
        return execute(httpGet);
    }

    @Override
    public String doPost(String strUrl, List<NameValuePair> params) {
        // The signature is computed over the same params list that becomes the form body, so the
        // two must stay identical.
        HttpPost httpPost = new HttpPost(EncryptParams(commonParams(strUrl) + getAccessToken(), params));
        // If the entity cannot be built, the exception is only printed and the POST is sent
        // without a body.
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return execute(httpPost);
    }

    @Override
    public String doPut(String strUrl, List<NameValuePair> params) {
        // Uses the same signing and form body as doPost, sent as a PUT.
        HttpPut httpPut = new HttpPut(EncryptParams(commonParams(strUrl) + getAccessToken(), params));
        try {
            httpPut.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return execute(httpPut);
    }

    @Override
    public String doDelete(String strUrl) {
        HttpDelete httpDelete = new HttpDelete(commonParams(strUrl) + getAccessToken());
        return execute(httpDelete);
    }

    /**
     * Sends the params as a form body, but adds no signature to the URL.
     */
    public String doDelete(String strUrl, List<NameValuePair> params) {
        HttpDeleteWithBody httpDelete = new HttpDeleteWithBody(commonParams(strUrl) + getAccessToken());
        try {
            httpDelete.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execute(httpDelete);
    }

    @Override
    public String doPicPost(String strUrl, String imagepath) {
        // The file part is skipped when the path is empty, but class=app is always sent. The URL
        // is not signed.
        HttpPost httpPost = new HttpPost(commonParams(strUrl) + getAccessToken());

        MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
        try {
            if (!TextUtils.isEmpty(imagepath)) {
                mpEntity.addPart("file", new FileBody(new File(imagepath)));
            }
            mpEntity.addPart("class", new StringBody("app"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpPost.setEntity(mpEntity);
        return execute(httpPost);
    }

    /**
     * Delete请求
     *
     */
    public String executeDelete(String url) {
        HttpDelete httpDelete = new HttpDelete(commonParams(url) + getAccessToken());
        return execute(httpDelete);
    }

    /**
     * Put请求
     *
     */
    public String executePut(String url, Map<String, String> params) {
        // The signature is built from the map converted to name-value pairs. A form body is
        // attached only when params is non-null.
        HttpPut httpPut = new HttpPut(EncryptParams(commonParams(url) + getAccessToken(), params));
        if (params != null) {
            try {
                httpPut.setEntity(new UrlEncodedFormEntity(map2NameValuePairs(params), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return execute(httpPut);
    }

    /**
     * Get请求
     *
     */
    public String executeGet(String url) {
        // Passing a null map makes jointParams return the URL unchanged.
        return executeGet(url, null);
    }

    /**
     * Get请求
     *
     */
    public String executeGet(String url, Map<String, String> params) {
        // Extra params are URL-encoded and joined, unsigned, after the common params and token.
        String s = commonParams(url) + getAccessToken();
        HttpGet httpGet = new HttpGet(jointParams(s, params));
        return execute(httpGet);
    }

    /**
     * Post请求
     *
     */
    public String executePost(String url, Map<String, String> params) {
        return executePost(url, params, null);
    }

    /**
     * Post请求
     *
     */
    public String executePost(String url, String imagepath) {
        return executePost(url, null, imagepath);
    }

    /**
     * Post请求
     *
     */
    public String executePost(String url, Map<String, String> params, String imagepath) {
        // Chooses the body: an image gives a multipart entity with file, class=app and each param
        // as a UTF-8 text part. With no image, params become a URL-encoded form.
        MultipartEntity multipartEntity = null;
        UrlEncodedFormEntity urlEncodedFormEntity = null;
        try {
            if (!TextUtils.isEmpty(imagepath)) {
                // 文件传输
                multipartEntity = new MultipartEntity();
                multipartEntity.addPart("file", new FileBody(new File(imagepath)));
                multipartEntity.addPart("class", new StringBody("app"));
            }
            if (params != null && multipartEntity != null) {
                for (String key : params.keySet()) {
                    multipartEntity.addPart(key, new StringBody(params.get(key), Charset.forName("UTF-8")));
                }
            } else if (params != null && multipartEntity == null) {
                urlEncodedFormEntity = new UrlEncodedFormEntity(map2NameValuePairs(params), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpPost httpPost = null;
        // Only a request with params is signed; an image-only post is not.
        if (params != null) {
            httpPost = new HttpPost(EncryptParams(commonParams(url) + getAccessToken(), params));
        } else {
            httpPost = new HttpPost(commonParams(url) + getAccessToken());
        }
        // With neither an image nor params, urlEncodedFormEntity is still null, so the POST is
        // sent without a body.
        if (multipartEntity == null) {
            httpPost.setEntity(urlEncodedFormEntity);
        } else {
            httpPost.setEntity(multipartEntity);
        }
        return execute(httpPost);
    }

    /**
     * Every public method funnels through here. It returns the body on status 200 and null
     * otherwise, and the client is always shut down in the finally block.
     */
    private static String execute(HttpRequestBase request) {
        request.setHeader("User-Agent", MobileUtil.getVersionInfo(AppContext.getInstance()));
        // 只记录路径，避免把access_token写入日志
        Log.d("test", "url:" + request.getURI().getPath());
        HttpClient httpClient = getHttpClient();
        try {
            HttpResponse httpResponse = httpClient.execute(request);
            // Any status other than 200 returns null, which callers cannot tell apart from a
            // transport exception.
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }

            // The body is read in full here, before the finally block tears the connection down.
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            abortConnection(request, httpClient);
        }
        return null;
    }

    /**
     * Builds a new client on every call, with 8-second timeouts, redirect following, and http and
     * https registered on ports 80 and 443.
     */
    private static synchronized HttpClient getHttpClient() {
        // 初始化 httpclient
        // 优化httpclient
        final HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams,
                NETWORK_OPERATE_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, NETWORK_OPERATE_TIMEOUT);
        HttpClientParams.setRedirecting(httpParams, true);
        DefaultHttpClient defualHttpClient = null;
        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // A single-connection manager is enough because each client serves exactly one
            // request.
            ClientConnectionManager standardClientManager = new SingleClientConnManager(
                    httpParams, schemeRegistry);
            defualHttpClient = new DefaultHttpClient(standardClientManager,
                    httpParams);
        } catch (Exception e) {
            // If the scheme setup throws, falls back to a default client with the same params.
            defualHttpClient = new DefaultHttpClient(httpParams);
        }
        defualHttpClient.setHttpRequestRetryHandler(requestRetryHandler);

        return defualHttpClient;
    }

    private static void abortConnection(HttpRequestBase httpRequestBase,
                                        HttpClient httpclient) {
        if (httpRequestBase != null) {
            // Aborting drops the connection even when the response entity was never read, as on
            // the non-200 path.
            httpRequestBase.abort();
        }
        if (httpclient != null) {
            // 关闭所有连接和停止连接管理
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Same as doPicPost, except that the caller supplies the class and callback values.
     */
    public String doPostHeadImage(String httpURL, String imagepath,
                                  String clazz, String callback) {

        HttpPost httpPost = new HttpPost(commonParams(httpURL) + getAccessToken());

        MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
        try {
            if (!TextUtils.isEmpty(imagepath)) {
                mpEntity.addPart("file", new FileBody(new File(imagepath)));
            }
            mpEntity.addPart("class", new StringBody(clazz));
            mpEntity.addPart("callback", new StringBody(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpPost.setEntity(mpEntity);
        return execute(httpPost);
    }

    private static String EncryptParams(String url, Map<String, String> params) {
        return EncryptParams(url, map2NameValuePairs(params));
    }

    /**
     * Returns null for a null map. Signing and the body each call this on the same map, so they
     * see the same key order as long as the map is not changed in between.
     */
    private static List<NameValuePair> map2NameValuePairs(Map<String, String> params) {
        List<NameValuePair> paramsData = null;
        if (params != null) {
            paramsData = new ArrayList<NameValuePair>();
            for (String key : params.keySet()) {
                paramsData.add(new BasicNameValuePair(key, params.get(key)));
            }
        }
        return paramsData;
    }

    /**
     * Adds a ? or & separator, then the signature parameter built from the form-encoded params.
     */
    private static String EncryptParams(String url, List<NameValuePair> params) {
        StringBuffer urlBuffer = new StringBuffer(commonParams(url));
        if (urlBuffer.toString().lastIndexOf("?") > 0) {
            if (!urlBuffer.toString().endsWith("?")) {
                // httpURL中包含参数
                urlBuffer.append("&");
            }
        } else {
            urlBuffer.append("?");
        }

        try {
            HttpEntity he = new UrlEncodedFormEntity(params, HTTP.UTF_8);// 提交form类型实体，utf-8编码

            // ISO-8859-1 maps each byte to exactly one char, so the text that gets hashed keeps
            // the exact UTF-8 form bytes.
            String keyValue = inputStreamToString(he.getContent(), ENCRYPT_ENCODE);

            // The signature text is "<md5 of body>_<current millis>_<IMEI>", which is passed
            // through Crypt.encode to form the parameter value.
            String signature_text = EncryptUtil.md5(keyValue) + "_"
                    + System.currentTimeMillis() + "_"
                    + ChannelUtil.getImei(AppContext.getInstance());
            urlBuffer.append(SEEDIT_SIGNTURE + "=")
                    .append(Crypt.encode(signature_text));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 只记录路径，避免把access_token和签名写入日志
        Log.d(TAG, "EncryptParams : " + urlBuffer.substring(0, urlBuffer.indexOf("?")));
        return urlBuffer.toString();
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then decodes all the bytes at
     * once, so a multi-byte character is never split at a chunk boundary.
     */
    private static String inputStreamToString(InputStream in, String encoding)
            throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        int count = -1;
        byte[] data = new byte[BUFFER_SIZE];
        while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
            outStream.write(data, 0, count);

        return new String(outStream.toByteArray(), encoding);
    }

    /**
     * For example, "h/a" becomes "h/a?__t=a&__p=b&__v=…", "h/a?x=1" becomes "h/a?x=1&__t=a…", and
     * "h/a?" gets no extra separator.
     */
    private static String commonParams(String url) {
        StringBuffer paramsBuffer = new StringBuffer(url);
        // The check is > 0, so a ? at index 0 does not count as an existing query.
        if (paramsBuffer.toString().lastIndexOf("?") > 0) {
            if (!paramsBuffer.toString().endsWith("?")) {
                // httpURL中包含参数
                paramsBuffer.append("&");
            }
        } else {
            paramsBuffer.append("?");
        }
        paramsBuffer.append("__t=a");
        paramsBuffer.append("&");
        paramsBuffer.append("__p=b");
        paramsBuffer.append("&");
        String verName = ChannelUtil.getAppVersion(AppContext.getInstance());
        // Drops the first character of the version name, so "v1.2" gives __v=1.2. The name must
        // have at least one character, or substring throws.
        paramsBuffer.append("__v=" + verName.substring(1, verName.length()));
        return paramsBuffer.toString();
    }

    /**
     * For example, "h?x=1" with the map {a: "1 2"} yields "h?x=1&a=1+2". Keys and values are
     * URL-encoded, and the trailing & is removed afterwards.
     */
    public static String jointParams(String url, Map<String, String> params) {
        if (params != null) {
            StringBuffer paramsBuffer = new StringBuffer();
            if (url.lastIndexOf("?") > 0) {
                if (!url.endsWith("?")) {
                    // httpURL中包含参数
                    paramsBuffer.append("&");
                }
            } else {
                paramsBuffer.append("?");
            }
            for (String key : params.keySet()) {
                // String.valueOf turns a null value into the text "null".
                paramsBuffer.append(encodeParam(key)).append("=")
                        .append(encodeParam(String.valueOf(params.get(key)))).append("&");
            }
            paramsBuffer.deleteCharAt(paramsBuffer.length() - 1);
            url += paramsBuffer.toString();
        }
        return url;
    }

    /**
     * URLEncoder writes spaces as +. UTF-8 is a charset every Java platform must support, so the
     * fallback that returns the raw value is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A DELETE that carries a form body (HttpDelete has none). */
    static class HttpDeleteWithBody extends org.apache.http.client.methods.HttpEntityEnclosingRequestBase {

        HttpDeleteWithBody(String uri) {
            setURI(java.net.URI.create(uri));
        }

        @Override
        public String getMethod() {
            return "DELETE";
        }
    }
}
