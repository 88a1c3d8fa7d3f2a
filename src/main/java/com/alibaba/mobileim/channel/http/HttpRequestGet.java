/*
 * Issues HTTP GETs through a client from createHttpClient and reports each attempt as a
 * "Page_HTTP" telemetry event with elapsed time and byte counts. Every constructor rewrites the
 * URL first, adding any encoded parameters and then an appId parameter. execute() fetches text and
 * delivers it to the IWxCallback, not through its return value. requestResource() downloads bytes
 * into mResult, resuming with a Range header after a partial transfer. simpleHttpRequest() reads
 * text through HttpURLConnection and skips the callback and telemetry.
 */
package com.alibaba.mobileim.channel.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.cloud.message.CloudChatSyncUtil;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.UTWrapper;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;

public class HttpRequestGet extends HttpRequest {
	private static final String TAG = "HttpRequestGet";
	/**
	 * Set after the first failed attempt in doHttpRequestGet so that only one retry follows.
	 * Nothing clears it, so a later execute() on the same instance gets a single attempt.
	 */
	private boolean mIsRetried;
	private static final String HTTP_TIME_TAG="http_time";
	/**
	 * Holds downloaded bytes across requestResource attempts. It is set to null once the body has
	 * gone to the callback as a String.
	 */
	private ByteArrayOutputStream mResult;
	/**
	 * Byte offset already written to mResult. Any value above zero is sent as the Range start on
	 * the next attempt.
	 */
	private float mCurrentPos;

	public HttpRequestGet(String url)
	{
		super(null, appendAppId(url));
		this.mResult = new ByteArrayOutputStream();
		this.mCurrentPos = 0.0F;
	}
	
	/**
	 * Adds "&appId=" when the URL already has a query and "?appId=" when it does not, after
	 * trimming. A null URL is returned unchanged.
	 */
	private static String appendAppId(String url)
	{
		if ((url != null) && (url.indexOf("?") != -1))
			url = url.trim() + "&appId=" + HttpRequest.sAppType;
		else if (url != null) {
			url = url.trim() + "?appId=" + HttpRequest.sAppType;
		}
		return url;
	}
	public HttpRequestGet(String url, IWxCallback jsonInterpret)
	{
		super(jsonInterpret, appendAppId(url));
		this.mResult = new ByteArrayOutputStream();
		this.mCurrentPos = 0.0F;
		
	}

	public HttpRequestGet(String url, Map<String,String> params, IWxCallback jsonInterpret)
	{
		super(jsonInterpret, appendParams(url,params));
		this.mResult = new ByteArrayOutputStream();
		this.mCurrentPos = 0.0F;
		
	}
	/**
	 * Builds the query in map iteration order. The first appended pair uses "?" only if the URL
	 * has none yet. appendAppId then adds appId last.
	 */
	private static String appendParams(String url,Map<String,String> params){
		StringBuilder urlWithParams = new StringBuilder(url);
		if (params != null) {
			Iterator<Entry<String, String>> it=params.entrySet().iterator();
			while(it.hasNext()){
				Map.Entry<String, String> entry=it.next();

				// Entries with a null or empty value are dropped, so they never appear in the URL.
				if (!TextUtils.isEmpty(entry.getValue())) {
					try {
						urlWithParams.append(urlWithParams.indexOf("?") == -1 ? "?" : "&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						WxLog.e("WxException",e.getMessage(),e);
					}
				}
			}
		}
		return appendAppId(urlWithParams.toString());
	}
	/**
	 * Reads a UTF-8 text body, gunzipped when the server says so, and passes it to onSuccess. On a
	 * non-200 status or any caught exception it calls itself once more. After that second failure
	 * it calls onError with the last code.
	 */
	private void doHttpRequestGet(){
		WxLog.v(HTTP_TIME_TAG,"doHttpRequestGet begin, url:"+this.url);
		HttpClient mClient =createHttpClient();
		InputStream in=null;
		BufferedReader reader=null;			
		int code=0;
		long start=SystemClock.elapsedRealtime();
		// Without a client, one failure event is recorded and onError gets code 0, with no retry.
		// The reader, stream and counters here are still null or zero.
		if(mClient == null){
			if(reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					WxLog.e("WxException",e.getMessage(),e);
				}
			}
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					WxLog.e("WxException",e.getMessage(),e);
				}
			}
			long sent = 0l;
			long recv = 0l;
			if(mClient!=null){
				try {
					ClientConnectionManager connectionManager = mClient.getConnectionManager();
					connectionManager.shutdown();
					if (connectionManager instanceof MeasuringClientConnManager)
					{
						recv = ((MeasuringClientConnManager) connectionManager).getReceivedBytes();
						sent = ((MeasuringClientConnManager) connectionManager).getSentBytes();
					}
				}catch (AssertionError e){
					WxLog.e("WxException",e.getMessage(),e);
				}
			}
			long timeCost=SystemClock.elapsedRealtime()-start;
			String uriPathName = url;
			// The query is stripped so that telemetry groups requests by path. A "?" at index 0
			// keeps the whole string.
			int pathEndPos = url.indexOf("?");
			if (pathEndPos > 0)
			{
				uriPathName = url.substring(0, pathEndPos);
			}
			Map<String,String> args=new HashMap<String,String>();

			args.put("sent", String.valueOf(sent));

			args.put("recv", String.valueOf(recv));
			UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true,uriPathName, "0", String.valueOf(timeCost),args);
			if (this.jsonInterpret != null) {
				this.jsonInterpret.onError(code, "");
			}
		}else{
			try{
			    HttpGet httpGet = new HttpGet(this.url);
			    httpGet.setHeader("User-Agent", HttpRequest.sUserAgent);
			    // Asks for a gzip body, and the Content-Encoding check below unwraps it only when
			    // the server actually used gzip.
			    httpGet.setHeader("Accept-encoding", "gzip");
			    HttpResponse response = mClient.execute(httpGet);
			    if (response.getStatusLine().getStatusCode() == 200){
				    in = response.getEntity().getContent();
				    Header contentEncoding = response.getFirstHeader("Content-Encoding");
				    if ((contentEncoding != null) && (contentEncoding.getValue().equalsIgnoreCase("gzip")))
				    {
				       in = new GZIPInputStream(new BufferedInputStream(in));
				    }
				    // readLine drops line terminators, so the text given to onSuccess is every
				    // line joined with no separators.
				    reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				    StringBuilder buffer = new StringBuilder();
				    String line = reader.readLine();
				    while (line != null){
					    buffer.append(line);
					    line = reader.readLine();
				    }
				    WxLog.d(TAG, buffer.toString());
				   if (this.jsonInterpret != null){
					  this.jsonInterpret.onSuccess(buffer.toString()); 
				   }
				   // This return still runs the finally block. There code is still 0, so the
				   // attempt is logged as a success and no retry happens.
				   return;
			   }else{
				   // The HTTP status becomes the error code, so non-200 statuses reach onError as
				   // their own number. Exceptions instead map to 1 through 7 by type.
				   code=response.getStatusLine().getStatusCode();
				   WxLog.w(TAG, "response.getStatusLine().getStatusCode() + " + response.getStatusLine().getStatusCode()+"URL:"+this.url);
			   }
			}catch(SocketTimeoutException e){
				code=1;
				WxLog.e("WxException",e.getMessage(),e);
			}catch (ClientProtocolException e) {
				code=2;
				WxLog.e("WxException",e.getMessage(),e);
			}catch(IOException e){
				code=3;
				WxLog.e("WxException",e.getMessage(),e);				
			}catch (IllegalArgumentException e){
				code=4;
				WxLog.w(TAG,"IllegalArgumentException",e);
			}catch (Exception e){
				code=5;
				WxLog.w(TAG,"Exception",e);
			}catch (OutOfMemoryError e) {
				code=6;
				WxLog.e("WxException",e.getMessage(),e);
			}catch (AssertionError e) {
				code=7;
				WxLog.e("WxException",e.getMessage(),e);
			} finally {
				if(reader!=null){
					try {
						reader.close();
					} catch (IOException e) {
						WxLog.e("WxException",e.getMessage(),e);
					}
				}
				if(in!=null){
					try {
						in.close();
					} catch (IOException e) {
						WxLog.e("WxException",e.getMessage(),e);
					}
				}
				long sent = 0l;
				long recv = 0l;
				if (mClient != null)
				{
					try {
						ClientConnectionManager connectionManager = mClient.getConnectionManager();
						// The connection manager is shut down before the counters are read. Counts
						// come only from a MeasuringClientConnManager, and any other manager
						// reports 0 sent and 0 received.
						connectionManager.shutdown();
						if (connectionManager instanceof MeasuringClientConnManager)
						{
							recv = ((MeasuringClientConnManager) connectionManager).getReceivedBytes();
							sent = ((MeasuringClientConnManager) connectionManager).getSentBytes();
						}
					}catch (AssertionError e){
						WxLog.e("WxException",e.getMessage(),e);
					}
				}
				
				long timeCost=SystemClock.elapsedRealtime()-start;
				String uriPathName = url;
				int pathEndPos = url.indexOf("?");
				if (pathEndPos > 0)
				{
					uriPathName = url.substring(0, pathEndPos);
				}
				Map<String,String> args=new HashMap<String,String>();
				args.put("sent", String.valueOf(sent));
				args.put("recv", String.valueOf(recv));
				// Code 0 means the body was delivered. Any other code adds a "code" entry to the
				// failure event.
				if (code==0)
				{
					UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, false,uriPathName, "1", String.valueOf(timeCost),args);
				}else
				{
					args.put("code", String.valueOf(code));
					UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true,uriPathName, "0", String.valueOf(timeCost),args);
				}
			}
			WxLog.v(HTTP_TIME_TAG,"doHttpRequestGet end, url:"+this.url);
			// The failure path only reaches here, because success returns inside the try. First
			// failure: set the flag and call again. Second failure: report and stop.
			if (mIsRetried)
			{
				if (this.jsonInterpret != null) {
					this.jsonInterpret.onError(code, "");
				}
				return;
			}
			mIsRetried = true;
			doHttpRequestGet();

		}
		
	}
	@Override
	public byte[] execute() {
		// A query parameter wx_web_token equal to "wrongWebToken" short-circuits the request. It
		// hands a fixed JSON with code 410 to onSuccess and returns its UTF-8 bytes. Otherwise the
		// result comes only through the callback and this returns null.
		Map<String, String> params = CloudChatSyncUtil.parseQueryString(this.url);			
		if ((params != null) && (params.containsKey("wx_web_token"))) {
			String wxWebToken = params.get("wx_web_token");
			if ((!TextUtils.isEmpty(wxWebToken)) && (wxWebToken.equals("wrongWebToken"))) {
				if (this.jsonInterpret != null) {
					this.jsonInterpret.onSuccess("{\"msg\":\"token校验失败\",\"code\":410}");
				}
				try {
					return "{\"msg\":\"token校验失败\",\"code\":410}".getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					WxLog.e("WxException",e.getMessage(),e);
				}
			}
		}
		doHttpRequestGet();
		
		return null;
	}
	
	/**
	 * Makes one download attempt, appending to mResult. It returns true only on status 200 or 206
	 * after the stream has been read to the end. Every other outcome returns false and records a
	 * failure event.
	 */
	private boolean internalRequestResource(String url)
	{	
		WxLog.v(HTTP_TIME_TAG,"internalRequestResource begin, url:"+url);
		HttpClient mClient;
		InputStream in=null;
		int code=0;
		long start=SystemClock.elapsedRealtime();
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// An empty URL returns false before any telemetry. A null client records a failure event
		// without a code and also returns false.
		if ((mClient =createHttpClient()) == null){
			if(in!=null){
				try {
					in.close();
				} catch (IOException e1) {
					WxLog.w(TAG,e1);
				}
			}
			long sent = 0l;
			long recv = 0l;
			if (mClient != null)
			{
				try {
					ClientConnectionManager connectionManager = mClient.getConnectionManager();
					connectionManager.shutdown();
					if (connectionManager instanceof MeasuringClientConnManager)
					{
						recv = ((MeasuringClientConnManager) connectionManager).getReceivedBytes();
						sent = ((MeasuringClientConnManager) connectionManager).getSentBytes();
					}
				}catch (AssertionError e){
					WxLog.w(TAG,e);
				}
			}
			long timeCost=SystemClock.elapsedRealtime()-start;
			String uriPathName = url;
			int pathEndPos = url.indexOf("?");
			if (pathEndPos > 0)
			{
				uriPathName = url.substring(0, pathEndPos);
			}
			Map<String,String> args=new HashMap<String,String>();

			args.put("sent", String.valueOf(sent));

			args.put("recv", String.valueOf(recv));
			UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true,uriPathName, "0", String.valueOf(timeCost),args);
			return false;
		}
		int code_=0;
		try{
		    HttpGet httpGet = new HttpGet(url.trim());
		    httpGet.setHeader("User-Agent", HttpRequest.sUserAgent);
		    httpGet.setHeader("Accept-encoding", "gzip");
		    // Resumes where an earlier attempt stopped. For example, 4096 bytes already stored
		    // sends "Range: bytes=4096-".
		    if (this.mCurrentPos > 0.0F) {
			     httpGet.addHeader("Range", "bytes=" + (long) this.mCurrentPos + "-");
		    }
		    HttpResponse response = mClient.execute(httpGet);
		    code=response.getStatusLine().getStatusCode();
		    // 206 is accepted because the Range request above can produce a partial response.
		    if ((response.getStatusLine().getStatusCode() == 200) || (response.getStatusLine().getStatusCode() == 206)) {
		    	 float resourceSize = 0.0F;
		    	 if (this.jsonInterpret != null){
			    	 // Size is read only when a callback exists. A "ContentLength" header is tried
			    	 // before "Content-Length", and the last all-digit value found wins.
			    	 Header[] contentLengths=response.getHeaders("ContentLength");
		             if(contentLengths==null || contentLengths.length<=0)
		                   contentLengths=response.getHeaders("Content-Length");
			    	 if(contentLengths!=null && contentLengths.length>0){
			    		 for (Header contentLength : contentLengths){
				    		 String value=contentLength.getValue();
				    		 if(value!=null && TextUtils.isDigitsOnly(value)){
					    			 resourceSize=Float.parseFloat(value);
				    		 }
			    		 }
			    	 }
		    	 }  
		    	 // A 200 after a Range request means the server sent the whole body again, so
		    	 // stored bytes and position are discarded to avoid duplication.
		    	 if ((response.getStatusLine().getStatusCode() == 200) && (this.mCurrentPos != 0.0F)){
		    		 this.mCurrentPos = 0.0F;
		    		 this.mResult.reset();
		    	 }
		    	 int resultLen=0,progress=0;
		    	 if ((this.jsonInterpret != null) && (resourceSize > 0.0F)){
		    		    // Reports resumed progress before reading. For example, 2500 of 10000
		    		    // bytes gives 25.
		    		    progress = (int)(this.mCurrentPos / resourceSize * 100.0F);
		    		    this.jsonInterpret.onProgress(progress);
		    	 }
		    	 in = response.getEntity().getContent();
		    	 Header contentEncoding = response.getFirstHeader("Content-Encoding");
		    	 if ((contentEncoding != null) && (contentEncoding.getValue().equalsIgnoreCase("gzip"))){
		    		   in = new GZIPInputStream(new BufferedInputStream(in));
		    	 }
		    	 // A callback gets 256-byte reads, so progress checks run more often.
		    	 byte[] arrayOfByte = this.jsonInterpret != null ? new byte[256] : new byte[1024];
		    	 // Progress fires about every 5 percent. With resourceSize 10000, the threshold is
		    	 // 500. Two 256-byte reads reach 512 and trigger a report, and the counter then
		    	 // restarts.
		    	 int bytesToParseProgress = (int)(resourceSize / 20.0);
		    	 int len = 0;
		    	 while ((len = in.read(arrayOfByte)) != -1){
		    		    resultLen += len;
		    		    this.mResult.write(arrayOfByte, 0, len);
		    		    this.mCurrentPos += len;
		    		    if ((this.jsonInterpret != null) && (resourceSize > 0.0F) && ((resultLen >= bytesToParseProgress) || (this.mCurrentPos >= resourceSize))) {
		   					    progress = (int)(this.mCurrentPos / resourceSize * 100.0F);
		   					    this.jsonInterpret.onProgress(progress);
		   					    resultLen = 0;
		    		    }
		    	 }
		    	 // With a callback but no usable length, the body goes to onSuccess as a String in
		    	 // the platform charset. mResult then becomes null, so requestResource returns
		    	 // null.
		    	 if ((resourceSize == 0.0F) && (this.jsonInterpret != null)){
		    		    this.mResult.close();
		    		    this.jsonInterpret.onSuccess(new String(this.mResult.toByteArray()));
		    		    this.mResult = null;
		    	 }
		    	 WxLog.v(HTTP_TIME_TAG,"internalRequestResource end, url:"+url);
		    	 return true;
           }
		    // any other status is reported with the status as its code
		    code_=code;
		}catch(SocketTimeoutException e){
			code_=1;
			WxLog.w(TAG,e);
		}catch (ClientProtocolException e) {
			code_=2;
			WxLog.w(TAG,e);
		}catch(IOException e){
			code_=3;
			WxLog.w(TAG,e.getMessage());				
		}catch (IllegalArgumentException e){
			code_=4;
			WxLog.w(TAG,e);
		}catch (Exception e){
			code_=5;
			WxLog.w(TAG,e.getMessage());
		}catch (OutOfMemoryError e) {
			code_=6;
			WxLog.w(TAG,e);
		}catch (AssertionError e) {
			code_=7;
			WxLog.w(TAG,e);
		} finally {
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					WxLog.w(TAG,e);
				}
			}
			long sent = 0l;
			long recv = 0l;
			if (mClient != null)
			{
				try {
					ClientConnectionManager connectionManager = mClient.getConnectionManager();
					connectionManager.shutdown();
					if (connectionManager instanceof MeasuringClientConnManager)
					{
						recv = ((MeasuringClientConnManager) connectionManager).getReceivedBytes();
						sent = ((MeasuringClientConnManager) connectionManager).getSentBytes();
					}
				}catch (AssertionError e){
					WxLog.w(TAG,e);
				}
			}
			long timeCost=SystemClock.elapsedRealtime()-start;
			String uriPathName = url;
			int pathEndPos = url.indexOf("?");
			if (pathEndPos > 0)
			{
				uriPathName = url.substring(0, pathEndPos);
			}
			Map<String,String> args=new HashMap<String,String>();
			args.put("sent", String.valueOf(sent));
			args.put("recv", String.valueOf(recv));
			// Only a completed 200 or 206 leaves code_ at 0. The success event is committed from
			// this finally even though the method has already chosen to return true.
			if (code_==0)
			{
				UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, false,uriPathName, "1", String.valueOf(timeCost),args);
			}else
			{
				args.put("code", String.valueOf(code_));
				UTWrapper.commitCustomUTEvent("Page_HTTP", 65131, true,uriPathName, "0", String.valueOf(timeCost),args);
			}
		}
		return false;	
}
	/**
	 * Runs internalRequestResource until it succeeds, with at most two attempts. It returns the
	 * accumulated bytes, or null after repeated failure or when the body went to the callback as
	 * text.
	 */
	public byte[] requestResource(){
		int retryTimes = 1;
		while ( !internalRequestResource(this.url) )
		{
			try {
				Thread.sleep(1000l);
			} catch (InterruptedException e) {
				WxLog.e("WxException",e.getMessage(),e);
			}
			// Trace: the first failure sleeps 1 s and tests 1 <= 0, which is false, so retryTimes
			// becomes 0 and the loop retries. The second failure sleeps again and tests 0 <= 0,
			// which returns null.
			if (retryTimes-- <= 0)
			{
				return null;
			}
		}
		
		// internalRequestResource sets this to null after it hands a length-less body to
		// onSuccess.
		if (this.mResult == null)
		{
			return null;
		}
		try {
			this.mResult.close();
		} catch (IOException e) {
			WxLog.e("WxException",e.getMessage(),e);
			return null;
		}
		
		return this.mResult.toByteArray();
	}
	
	/**
	 * Uses HttpURLConnection with a 5000 ms connect timeout and no read timeout set. Status 200
	 * yields the body with line breaks removed. Any other status yields an empty string, and an
	 * exception yields null.
	 */
	public String simpleHttpRequest()
	{
		InputStream is = null;
		BufferedReader in = null;
		HttpURLConnection httpURLConnection=null;
		try{
		URL url = new URL(this.url);
		httpURLConnection = (HttpURLConnection) url.openConnection();
		httpURLConnection.setConnectTimeout(5000);
		StringBuilder buffer = new StringBuilder();
		if (200==httpURLConnection.getResponseCode()){
		is = httpURLConnection.getInputStream();
		// GBK is used when the Content-Type names no charset.
		String charset="GBK";

		String contentType=httpURLConnection.getContentType(); 
		if(!TextUtils.isEmpty(contentType)){
			int startIndex=contentType.indexOf("charset=");
			if(startIndex>0){
				// Takes everything after "charset=" to the end. For example, "text/html;
				// charset=UTF-8" gives "UTF-8", and an unknown name makes the reader throw, which
				// leads to null.
				charset=contentType.substring(startIndex+"charset=".length(), contentType.length());
		    }
		}
		in = new BufferedReader(new InputStreamReader(is, charset));
		String line = null ;
		while((line = in.readLine()) != null){
			buffer.append(line);
		}
		}
		// A non-200 status skips the read and returns "", so callers can tell it apart from the
		// null returned after an exception.
		return buffer.toString();
		}catch(Exception e){
			WxLog.e("WxException",e.getMessage(),e);
		} finally {
			try{
			   if(httpURLConnection!=null){
				   httpURLConnection.disconnect();
			   }
			}catch (Exception e) {
			}
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					WxLog.e("WxException",e.getMessage(),e);
				}
			}
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
					WxLog.e("WxException",e.getMessage(),e);
				}
			}
		}
		// Reached only after an exception was caught and logged.
		return null;
	}
}
