/*
 * Packs one stored flow record into a signed POST, sends it to the tracker, and deletes the record
 * from the local store only when the server confirms. upload drives the path: compress turns the
 * event data into the form's single "data" field, the host is chosen from preferences and
 * rewritten by atServer, and query parameters are appended. buildSignature then hashes the same
 * form body and adds the signature last. getUserAgent supplies the header, and readStream turns
 * the encoded form into a string for hashing. Preferences and device info are read anew on each
 * call.
 */
package com.evnotra.bury.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.evnotra.bury.db.FlowDao;
import com.evnotra.bury.db.FlowRecord;
import com.evnotra.bury.util.BzPreferences;
import com.evnotra.bury.util.DeviceInfo;
import com.evnotra.bury.util.DigestUtil;
import com.evnotra.bury.util.Logger2;
import com.seedit.util.Crypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Uploader {
	
	/**
	 * Each base URL ends in "?" so the appended "&__p=..." parameters follow it directly.
	 */
	private static String commonUrl = "https://common.tracker.example/app/common_flows.json?";
	private static String crazyUrl = "https://api.tracker.example/api/appflows.json?";
	
	private static String commonOfficeUrl = "https://common.office.tracker.example/app/common_flows.json?";
	private static String crazyOfficeUrl = "https://api.office.tracker.example/api/appflows.json?";
	
	
	/** The setting that points the upload at another server ("http://host:port"), as the apps' own hosts are. */
	private static final String SERVER = System.getProperty("api.server");

	/** With the setting, the tracker host becomes the server's "tracker" folder. */
	private static String atServer(String url) {
		return TextUtils.isEmpty(SERVER) ? url : url.replaceFirst("^https?://[^/]+/", SERVER + "/tracker/");
	}

	/**
	 * Deflates the text, Base64-encodes the bytes on one line, then URL-encodes the result as
	 * UTF-8; returns null if any step throws an IOException.
	 */
	public static String compress(String data){
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			DeflaterOutputStream compressor = new DeflaterOutputStream(os);
			
			compressor.write(data.getBytes());
			// Closing finishes the deflate stream; reading os before this would miss the trailing
			// compressed bytes.
			compressor.close();
			byte[] output = os.toByteArray();
			String outputStr = Base64.encodeToString(output, Base64.NO_WRAP);
			return URLEncoder.encode(outputStr,"utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void upload(Context context,FlowRecord currentRecord) {
		
		// A null record or empty event data sends nothing.
		if(currentRecord == null || TextUtils.isEmpty(currentRecord.getEventData()))
			return;
    	try {
    		List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data",compress(currentRecord.getEventData())));
            
            String platformStr = "&__p="+BzPreferences.getInstance(context).getPlatformParam();
            String vStr = "&__t=a&__v="+DeviceInfo.getVersionName(context);
            
            String accessToken = BzPreferences.getInstance(context).getAccessToken().equals("") ? "" : ("&access_token="+BzPreferences.getInstance(context).getAccessToken());
            
            String url = "";
            
            // Enabled preferences pick the main hosts, otherwise the office hosts. Within each
            // pair, platform "c" picks the appflows endpoint and any other value picks
            // common_flows.
            if(BzPreferences.getInstance(context).isEnabled()){

            	if(BzPreferences.getInstance(context).getPlatformParam().equals("c"))
            		url = crazyUrl;
            	else
            		url = commonUrl;
            }else{

            	if(BzPreferences.getInstance(context).getPlatformParam().equals("c"))
            		url = crazyOfficeUrl;
            	else
            		url = commonOfficeUrl;
            }
            
            url = atServer(url) + platformStr+vStr+accessToken;
            
            // The signature is appended last; if buildSignature fails it returns an empty string
            // and the request goes out unsigned.
            url = url + buildSignature(context,params);
            
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            httpPost.setHeader("User-Agent",getUserAgent(context));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpPost);
            
            // The record is deleted only on status 200 with a body whose error_code exists and
            // equals 0. Any other status, code or exception leaves it in the store.
            if(httpResponse.getStatusLine().getStatusCode() == 200){
            	String jsonBody = EntityUtils.toString(httpResponse.getEntity());
                Logger2.debug("upload result:"+jsonBody);
                JSONObject jObject = new JSONObject(jsonBody);
                if(!jObject.isNull("error_code") && jObject.getInt("error_code")==0){
                	Logger2.debug("upload success------");
                	FlowDao.deleteEntry(context,currentRecord);
                }
            }
            
		} catch (Exception e) {
			Logger2.debug("upload failed->"+e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static String getUserAgent(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("bz-tracker-android-").append(DeviceInfo.getVersionName(context));
		sb.append(" ").append(DeviceInfo.getSdkInfo(context));
		return sb.toString();
	}
	
	/**
	 * Form-encodes params exactly as the request body is, digests that text, joins it as
	 * "<digest>_<seconds>_<uid>" and encodes the whole with Crypt as a query parameter. Null
	 * params or any exception yield an empty string.
	 */
	public static String buildSignature(Context context,List<NameValuePair> params) {
		String sig = "";
		if (params == null) {
			return sig;
		}
		try {
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			InputStream ins = entity.getContent();
			// ISO-8859-1 maps each byte to one char, so the string holds the encoded body byte for
			// byte.
			String postData = readStream(ins, "ISO-8859-1");
			postData = DigestUtil.digest(postData);

			long timestamp = DeviceInfo.currentTimeSeconds();
			String uid = String.valueOf(BzPreferences.getInstance(context).getUid());

			String seedit_signature = postData + "_" + timestamp + "_" + uid;
			sig = "&seedit_signature=" + Crypt.encode(seedit_signature);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sig;
	}
	
	/**
	 * Copies the stream in 4 KB chunks until read returns -1, then decodes all the bytes at once
	 * with the given charset.
	 */
	public static String readStream(InputStream is, String charset) throws Exception {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[1024 * 4];
		int rc = 0;
		while ((rc = is.read(buff, 0, buff.length)) != -1) {
			swapStream.write(buff, 0, rc);
		}
		byte[] in_b = swapStream.toByteArray();
		return new String(in_b, charset);
	}
	
}
