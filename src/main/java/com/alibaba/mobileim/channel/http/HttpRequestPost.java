/*
 * Sends a form POST, or a multipart upload when file parameters are given, and returns the
 * response body as bytes or hands it as text to the inherited jsonInterpret callback. execute
 * picks the path: file parameters lead to doUploadHttpPost, otherwise two token checks may answer
 * locally before doHttpPostDefault runs. Both request methods share one pattern: build a fresh
 * client, send the request, read the body when the status is 200, map each failure to an integer
 * code, then in finally close the streams, shut down the connection manager and report timing and
 * byte counts through UTWrapper. Each method retries itself once on failure, using the shared
 * mIsRetried flag.
 */
package com.alibaba.mobileim.channel.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.http.mime.MultipartEntity;
import com.alibaba.mobileim.channel.http.mime.content.FileBody;
import com.alibaba.mobileim.channel.http.mime.content.StringBody;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;

public class HttpRequestPost extends HttpRequest {
    /**
     * Encoding used for form and multipart parameters, for decoding text responses and for the
     * canned token-failure reply.
     */
    private final String charset = "UTF-8";
    private static final String TAG = HttpRequestPost.class.getSimpleName();
    /**
     * Form fields sent with every request; the constructor adds appId to this same map, so the
     * caller's map is changed.
     */
    private Map<String, String> params;
    /**
     * Maps a part name to a local file path. A non-null map, even an empty one, sends execute down
     * the multipart upload path.
     */
    private Map<String, String> fileParams;
    /**
     * Set before the single retry and never cleared, so on one instance only the first failing
     * call gets a second attempt. Later failures report the error or return null at once.
     */
    private boolean mIsRetried;

    /**
     * Plain form POST with no file parts and no callback.
     */
    public HttpRequestPost(Map<String, String> params, String url) {
        this(params, null, null, url);
    }

    public HttpRequestPost(Map<String, String> params, Map<String, String> fileParams,
                           IWxCallback callback, String url) {
        super(callback, url);
        this.params = params;
        this.fileParams = fileParams;
        appendAppid(params);
    }


    /**
     * Writes sAppType as a decimal string under "appId" into the map it is given, overwriting any
     * value already there.
     */
    private void appendAppid(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("appId", sAppType + "");
    }

    /**
     * Returns the body bytes only when jsonInterpret is null and the status is 200. With a
     * callback, the body goes to onSuccess as text and null is returned. A null client or a null
     * content stream returns null straight from the try, which skips the retry below but still
     * runs finally.
     */
    private byte[] doHttpPostDefault() {
        WxLog.d(TAG, "doHttpPostDefault");
        byte[] bytes = null;
        HttpPost httpPost;
        InputStream in = null;
        BufferedReader reader = null;
        HttpClient httpClient = createHttpClient();
        HttpResponse response;
        BasicHttpContext httpContext = new BasicHttpContext();
        int errorCode = 0;

        String charSet = "UTF-8";

        long receivedBytes =0;
        long sentBytes =0;

        // Start of the elapsed time reported in finally; elapsedRealtime keeps counting through
        // deep sleep.
        long map_start = SystemClock.elapsedRealtime();

        try {
            if (httpClient == null) {
                return null;
            }
            httpPost = new HttpPost(url);
            httpPost.addHeader("Charset", charSet);
            httpPost.addHeader("User-Agent", sUserAgent);
            // Asks for a gzip body; the response is decompressed below only when the server's
            // Content-Encoding header says gzip.
            httpPost.addHeader("Accept-encoding", "gzip");
            // 使用NameValuePair来保存要传递的Post参数
            List<NameValuePair> params_list = new ArrayList<NameValuePair>();
            // 添加要传递的参数
            if (params != null) {
                // Every entry becomes one URL-encoded field, and a null value is passed to
                // BasicNameValuePair unchanged.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    params_list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
            // 设置字符集
            HttpEntity entity = new UrlEncodedFormEntity(params_list, charset);

            // 设置参数实体
            httpPost.setEntity(entity);
            // 获取HttpResponse实例
            response = httpClient.execute(httpPost, httpContext);
            // Throwing here rather than returning lets the IllegalArgumentException handler record
            // error code 4.
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity == null) {
                throw new IllegalArgumentException("HTTP entity may not be null");
            }
            in = httpEntity.getContent();
            if (in == null) {
                WxLog.w(TAG, "doHttpPostDefault in null");
                return null;
            }
            // An unknown length is reported as -1 and passes this check; only declared lengths
            // above Integer.MAX_VALUE are rejected.
            long contentLength= httpEntity.getContentLength();
            if (contentLength > Integer.MAX_VALUE) {
                throw new IllegalArgumentException(
                        "HTTP entity too large to be buffered in memory");
            }
            int tmp = response.getStatusLine().getStatusCode();
            if (tmp == 200) {
                if (jsonInterpret != null) {
                    Header encoding = response.getFirstHeader("Content-Encoding");
                    if(encoding != null && encoding.getValue().equalsIgnoreCase("gzip")){
                        in = new GZIPInputStream(new BufferedInputStream(in)); 
                    }
                   // readLine drops line terminators, so the lines are joined with nothing between
                   // them: a body "a\nb" reaches onSuccess as "ab".
                   reader = new BufferedReader(new InputStreamReader(in, charset));
                    StringBuilder sb = new StringBuilder();
                    String line = reader.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = reader.readLine();
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, sb.toString());
                    }
                    // Success returns through the return below and so never reaches the retry
                    // logic after finally.
                    jsonInterpret.onSuccess(sb.toString());
                } else {
                	  Header encoding = response.getFirstHeader("Content-Encoding");
                      if(encoding != null && encoding.getValue().equalsIgnoreCase("gzip")){
                    	  in = new GZIPInputStream(new BufferedInputStream(in));  
                      }
                    // Copies the whole body into memory in 1 KB reads; a very large body can end
                    // in the OutOfMemoryError handler with code 6.
                    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
                    byte buffer[] = new byte[1024];
                    int len = -1;
                    while ((len = in.read(buffer)) != -1) {
                        outputstream.write(buffer, 0, len);
                    }
                    bytes = outputstream.toByteArray();
                    outputstream.close();
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, new String(bytes));
                    }
                }
                // On this path bytes is null whenever jsonInterpret was set.
                return bytes;
            } else {
                // the HTTP status code is reported as the error code
                errorCode = tmp;
                // For a non-200 response the error code is the HTTP status itself, such as 404,
                // unlike the upload path.
                WxLog.w(TAG, "url:" + url + " httpCode:" + response.getStatusLine().getStatusCode());
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException and ClientProtocolException are subclasses of IOException, so
            // they must be caught before it to keep codes 1 and 2 apart from 3.
            WxLog.e("WxException", e.getMessage(), e);
            errorCode = 1;
        } catch (ClientProtocolException e) {
            WxLog.e("WxException", e.getMessage(), e);
            errorCode = 2;
        } catch (IOException e) {
            WxLog.e("WxException", e.getMessage(), e);
            errorCode = 3;
        } catch (IllegalArgumentException e) {
            WxLog.w(TAG, "IllegalArgumentException", e);
            errorCode = 4;
        } catch (Exception e) {
            WxLog.w(TAG, "Exception", e);
            errorCode = 5;
        } catch(OutOfMemoryError ex){
           WxLog.e(TAG,"OutOfMemoryError",ex);
            errorCode = 6;
        }catch(AssertionError ex){
            WxLog.e("WxException", ex.getMessage(), ex);
            errorCode = 7;
        } 
        finally {
            // Both the reader and the raw stream are closed, since on the callback path the reader
            // wraps in.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            try {
            	
                // 释放链接。
            	if(httpClient != null){
                ClientConnectionManager conMgr = httpClient.getConnectionManager();
                // Each call builds its own client, so its connection manager is shut down here.
                // Byte counters are read only after this, when the exchange is over.
                conMgr.shutdown();
                if(conMgr instanceof MeasuringClientConnManager){
                    receivedBytes = ((MeasuringClientConnManager) conMgr).getReceivedBytes();
                    sentBytes = ((MeasuringClientConnManager) conMgr).getSentBytes();
                }
            	}
            } catch(AssertionError ex){
            	 WxLog.e("WxException", ex.getMessage(), ex);
            }
            
            long map_end = SystemClock.elapsedRealtime();

            // Covers the whole attempt, including failures and the close and shutdown above, but
            // not the retry, which reports its own event.
            long delta = map_end - map_start;
            String subperations = url;
            int indexOfQuestionMark = subperations.indexOf("?");
            if (indexOfQuestionMark > 0) {
                subperations = subperations.substring(0, indexOfQuestionMark);
            }
            
            Map<String, String> atts = new HashMap<String, String>();
            atts.put("sent", String.valueOf(sentBytes));
            atts.put("recv", String.valueOf(receivedBytes));
            if (errorCode == 0) {
                UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, false, subperations,
                        "1", String.valueOf(delta), atts);
            } else {
            	// The failure event adds the error code next to the sent and received counts.
            	atts.put("code", String.valueOf(errorCode));
                UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true, subperations,
                        "0", String.valueOf(delta), atts);
            }
        }
        // Reached only after a failure, since success returned inside the try. The first failure
        // with a callback retries once. A failure on the retry calls onError with that attempt's
        // code and an empty message.
        if (jsonInterpret != null) {
            if( mIsRetried ) {
                jsonInterpret.onError(errorCode, "");
                return null;
            }
            mIsRetried = true;
            WxLog.d(TAG, "doHttpPostDefault retry");
            return doHttpPostDefault();
        }
        // Without a callback a null result is retried once; after the retry, null is returned as
        // is.
        if (bytes == null && !mIsRetried) {
            mIsRetried = true;
            WxLog.d(TAG, "doHttpPostDefault retry");
            return doHttpPostDefault();
        }
        return bytes;
    }

    /**
     * Builds a multipart body of string parts from params and file parts from fileParams, and
     * reports upload progress through CustomMultiPartEntity. Unlike the form path it sends no
     * Accept-encoding header and does not decompress, and a non-200 status maps to code 255.
     */
    private byte[] doUploadHttpPost() {
        WxLog.d(TAG, "doUploadHttpPost");
        
        long map_start = SystemClock.elapsedRealtime();

        byte[] result = null;
        HttpPost httpPost;
        InputStream inputStream = null;
        BufferedReader reader = null;
        CustomMultiPartEntity mpEntity;
        HttpClient httpClient = createHttpClient();
        HttpResponse response;
        BasicHttpContext httpContext = new BasicHttpContext();
        int errorCode = 0;
        
        long receivedBytes =0;
        long sentBytes =0;
        
        try {
            if (httpClient == null) {
                return null;
            }

            httpPost = new HttpPost(url);
            httpPost.addHeader("Charset", charset);
            httpPost.addHeader("User-Agent", sUserAgent);
            mpEntity = new CustomMultiPartEntity();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each form field becomes a text part encoded with charset.
                    mpEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName(charset)));
                }
            }
            if (fileParams != null) {
                for (Map.Entry<String, String> entry : fileParams.entrySet()) {
                    // The MIME type comes only from the path's suffix, so a path such as
                    // "voice.amr" is sent as application/octet-stream.
                    mpEntity.addPart(entry.getKey(), new FileBody(new File(entry.getValue()), getContentType(getSuffix(entry
                            .getValue())), charset));
                }
            }
            // The total length must be set before execute, because the counting stream divides by
            // it for every write during sending.
            long length = mpEntity.getContentLength();
            mpEntity.setTotalSize(length);
            httpPost.setEntity(mpEntity);
            response = httpClient.execute(httpPost, httpContext);
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity == null) {
                throw new IllegalArgumentException("HTTP entity may not be null");
            }
            inputStream = httpEntity.getContent();
            if (inputStream == null) {
                WxLog.w(TAG, "doUploadHttpPost in null");
                return null;
            }
            long contentLength = httpEntity.getContentLength();
            if (contentLength > Integer.MAX_VALUE) {
                throw new IllegalArgumentException(
                        "HTTP entity too large to be buffered in memory");
            }
            int tmp = response.getStatusLine().getStatusCode();
            if (tmp == 200) {
                // With a callback the body is read as text, joined without line breaks, passed to
                // onSuccess, and null is returned from inside the try.
                if (jsonInterpret != null) {
                    reader = new BufferedReader(new InputStreamReader(inputStream, charset));
                    StringBuilder sb = new StringBuilder();
                    String line = reader.readLine();
                    while (line != null) {
                        sb.append(line);
                        line = reader.readLine();
                    }
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, sb.toString());
                    }
                    jsonInterpret.onSuccess(sb.toString());
                    return null;
                } else {
                    // Without a callback a 200 body falls through the try and finally, and a
                    // non-null result skips the retry below.
                    ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
                    byte buffer[] = new byte[1024];
                    int len = -1;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputstream.write(buffer, 0, len);
                    }
                    result = outputstream.toByteArray();
                    outputstream.close();
                    if (IMChannel.DEBUG) {
                        WxLog.d(TAG, new String(result));
                    }
                }
            } else {
                // Every non-200 status is recorded as 255, so the event does not show which status
                // came back.
                errorCode = 255;
                WxLog.w(TAG, "url:" + url + " httpCode:" + response.getStatusLine().getStatusCode());
            }
        } catch (SocketTimeoutException e) {
            WxLog.e("WxException", e.getMessage(), e);
            errorCode = 1;
        } catch (ClientProtocolException e) {
            WxLog.e("WxException", e.getMessage(), e);
            errorCode = 2;
        } catch (IOException e) {
            WxLog.e("WxException", e.getMessage(), e);
            errorCode = 3;
        } catch (IllegalArgumentException e) {
            WxLog.w(TAG, "IllegalArgumentException", e);
            errorCode = 4;
        } catch (Exception e) {
            WxLog.w(TAG, "Exception", e);
            errorCode = 5;
        } catch(OutOfMemoryError ex){
            WxLog.e(TAG,"OutOfMemoryError",ex);
            errorCode = 6;
        }catch(AssertionError ex){
            WxLog.e("WxException", ex.getMessage(), ex);
            errorCode = 7;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    WxLog.e("WxException", e.getMessage(), e);
                }
            }
            try {
                // 释放链接。
                if(httpClient != null){
                ClientConnectionManager conMgr = httpClient.getConnectionManager();
                conMgr.shutdown();
                if(conMgr instanceof MeasuringClientConnManager){
                    receivedBytes = ((MeasuringClientConnManager) conMgr).getReceivedBytes();
                    sentBytes = ((MeasuringClientConnManager) conMgr).getSentBytes();
                }
                }
            } catch(AssertionError ex){
                WxLog.e("WxException", ex.getMessage(), ex);
            }
            
            long map_end = SystemClock.elapsedRealtime();

            long delta = map_end - map_start;
            String subperations = url;
            int indexOfQuestionMark = subperations.indexOf("?");
            if (indexOfQuestionMark > 0) {
                subperations = subperations.substring(0, indexOfQuestionMark);
            }
            
            Map<String, String> atts = new HashMap<String, String>();
            atts.put("sent",  String.valueOf(sentBytes));
            atts.put("recv", String.valueOf(receivedBytes));
            if (errorCode == 0) {
                UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, false, subperations, "1",
                        String.valueOf(delta), atts);
            } else {
            	atts.put("code", String.valueOf(errorCode));
                UTWrapper.commitCustomUTEvent("Page_HTTP", 65131,true, subperations, "0", String.valueOf(delta), atts);
            }
        }
        // A callback reaches this only on failure; it gets one retry, then onError with the code
        // of the second attempt.
        if (jsonInterpret != null) {
            if( mIsRetried ) {
                jsonInterpret.onError(errorCode, "");
                return null;
            }
            mIsRetried = true;
            WxLog.d(TAG, "doUploadHttpPost retry");
            return doUploadHttpPost();
        }
        // An empty body yields an empty array, not null, so it is returned without a retry.
        if (result == null && !mIsRetried) {
            mIsRetried = true;
            WxLog.d(TAG, "doUploadHttpPost retry");
            return doUploadHttpPost();
        }
        return result;
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or it is the last character:
     * "a/b.png" gives "png", "a/b." gives "".
     */
    private String getSuffix(String fileName) {
        String suffix = "";
        int index = fileName.lastIndexOf('.');
        if (index != -1 && index + 1 < fileName.length()) {
            suffix = fileName.substring(index + 1);
        }
        return suffix;
    }

    /**
     * Matching is exact and case-sensitive, and any unlisted suffix, including "PNG" or "", keeps
     * the image/jpeg default.
     */
    private String getContentType(String suffix) {
        String mimeType = "image/jpeg";
        if ("jpg".equals(suffix) || "jpeg".equals(suffix)) {
            mimeType = "image/jpeg";
        } else if ("png".equals(suffix)) {
            mimeType = "image/png";
        } else if ("amr".equals(suffix)) {
            mimeType = "application/octet-stream";
        } else if ("zip".equals(suffix)) {
            mimeType = "application/zip";
        }
        return mimeType;
    }

    @Override
    public byte[] execute() {
        byte[] bytes ;
        // 如果上传文件就去执行上传文件的逻辑
        if (fileParams != null) {
           bytes  = doUploadHttpPost();
        } else {
            // A sign_key equal to "dumyKey" gets a fixed JSON reply with code 410 and no request
            // is sent. The reply goes to onSuccess, not onError, and its UTF-8 bytes are returned.
            if (params != null && params.containsKey("sign_key")) {
                String signKey = params.get("sign_key");
                if (!TextUtils.isEmpty(signKey) && signKey.equals("dumyKey")) {
                    if (jsonInterpret != null) {
                        jsonInterpret.onSuccess("{\"msg\":\"token校验失败\",\"code\":410}");
                    }
                    try {
                        // Should the encoding fail, the exception is only logged and execution
                        // falls through to the next check and the real request.
                        return "{\"msg\":\"token校验失败\",\"code\":410}".getBytes(charset);
                    } catch (UnsupportedEncodingException e) {
                        WxLog.e("WxException", e.getMessage(), e);
                    }
                }
            }
            
            // Same short-circuit for a wx_web_token equal to "wrongWebToken", with the same canned
            // 410 reply.
            if (params != null && params.containsKey("wx_web_token")) {
                String webToken = params.get("wx_web_token");
                if (!TextUtils.isEmpty(webToken) && webToken.equals("wrongWebToken")) {
                    if (jsonInterpret != null) {
                        jsonInterpret.onSuccess("{\"msg\":\"token校验失败\",\"code\":410}");
                    }
                    try {
                        return "{\"msg\":\"token校验失败\",\"code\":410}".getBytes(charset);
                    } catch (UnsupportedEncodingException e) {
                        WxLog.e("WxException", e.getMessage(), e);
                    }
                }
            }
            bytes = doHttpPostDefault();
        }
        
        return bytes;

    }

    /**
     * Wraps the output stream in a byte counter so progress can be reported while the body is
     * written.
     */
    private class CustomMultiPartEntity extends MultipartEntity {
        /**
         * Stored as a float so the ratio below is computed in floating point rather than long
         * integer division.
         */
        private float totalSize;

        public void setTotalSize(float totalSize) {
            this.totalSize = totalSize;
        }

        @Override
        public void writeTo(OutputStream outstream) throws IOException {
            // Counting happens whatever stream the client writes to; the number of calls depends
            // on how MultipartEntity writes.
            super.writeTo(new CountingOutputStream(outstream));
        }

        private class CountingOutputStream extends FilterOutputStream {

            private long transferred = 0;

            public CountingOutputStream(OutputStream out) {
                super(out);

            }

            @Override
            public void write(int oneByte) throws IOException {
                out.write(oneByte);
                transferred++;
                WxLog.d(TAG, "totalSize" + totalSize + "transferred" + transferred);
                if (totalSize > 0 && jsonInterpret != null) {
                    // Progress in percent: 512 of 2048 bytes gives (512 / 2048.0) * 100 = 25. A
                    // total of 0 or less disables reporting.
                    jsonInterpret.onProgress((int) ((transferred / totalSize) * 100));
                }
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                // Bulk writes add len and report once per call, without the per-byte log line.
                transferred += len;
                if (totalSize > 0 && jsonInterpret != null) {
                    jsonInterpret.onProgress((int) ((transferred / totalSize) * 100));
                }
            }
        }
    }

}
