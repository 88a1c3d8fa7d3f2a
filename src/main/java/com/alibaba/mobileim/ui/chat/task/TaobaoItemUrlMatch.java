/*
 * Recognises item links in chat text using rules parsed from the raw XML resource aliwx_itemmatch.
 * init turns each items element into a Rule and must run before the matching methods, which return
 * null or false while no rules are loaded. A URL matches a rule when, after lowercasing, it
 * contains the rule's prefix and the rule's regular expression finds a match. The item id is the
 * text after the first start marker that follows the prefix, cut at the first end marker.
 * matchItemUrl builds a request URL from that id and the login user id, getItemIDFromUrl returns
 * the id alone, and getAllTaobaoItemUrl collects the matching links of a TextView.
 */
package com.alibaba.mobileim.ui.chat.task;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Xml;
import android.widget.TextView;

import com.alibaba.mobileim.WXAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.ResourceLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TaobaoItemUrlMatch {
	public static final String ORDER_DETAIL_URL = "http://tm.m.taobao.com/order/order_detail.htm?payOrderId=";
	public static final String ORDER_DETAIL_URL_TAOBAO = "taobao://tm.m.taobao.com/order/order_detail.htm?payOrderId=";
	public static final String DUMY_ITEM_URL = "http://detail.taobao.com/item.htm?id=";
	private static final String TAG = TaobaoItemUrlMatch.class.getSimpleName();
	/**
	 * Filled only by init, in the order the file lists them; the matching methods use the first
	 * rule that matches.
	 */
	private ArrayList<Rule> mRules = new ArrayList<Rule>();
	private Context mContext;
	/**
	 * Ends with unick= so that the encoded user id can be appended directly.
	 */
	private String httpRequestUrl = "http://web.wangwang.taobao.com/tbskip/commodityInfo.do?realm=mobile&unick=";
	/**
	 * Set at the end of init even when parsing failed, so a failed parse is not retried and the
	 * rules read before the error are kept.
	 */
	private volatile boolean isInited =false;
	/**
	 * Holds one items element; a field whose child tag is missing stays null.
	 */
	public class Rule{
		private String queryType;
		private String prefix;
		private String start;
		private String end;
		private String idArgument;
		private String regular;
		
		public String getQueryType() {
			return queryType;
		}
		public void setQueryType(String queryType) {
			this.queryType = queryType;
		}
		public String getPrefix() {
			return prefix;
		}
		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}
		public String getStart() {
			return start;
		}
		public void setStart(String start) {
			this.start = start;
		}
		public String getEnd() {
			return end;
		}
		public void setEnd(String end) {
			this.end = end;
		}
		public String getIdArgument() {
			return idArgument;
		}
		public void setIdArgument(String idArgument) {
			this.idArgument = idArgument;
		}
		public String getRegular() {
			return regular;
		}
		public void setRegular(String regular) {
			this.regular = regular;
		}
	}
	
	public TaobaoItemUrlMatch(){
		mContext = YWChannel.getApplication();
	}
	
	public synchronized void init(){
		if(isInited){
			return;
		}
		try {
			InputStream mInputStream = mContext.getResources().openRawResource(ResourceLoader.getIdByName(mContext, "raw", "aliwx_itemmatch"));
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(mInputStream, "utf-8");
			int event = pullParser.getEventType();
			Rule rule = null;
			while(event != XmlPullParser.END_DOCUMENT){
				switch (event) {
				case XmlPullParser.START_TAG:
					String tagNameString = pullParser.getName();
					// Each items start tag begins a new rule; a child tag seen before any items
					// tag is dropped because rule is still null.
					if(TextUtils.equals(tagNameString, "items")){
						rule = new Rule();
					}else if(TextUtils.equals(tagNameString, "querytype")){
						if(rule != null){
							// nextText returns the element's text and moves the parser to its end
							// tag.
							rule.setQueryType(pullParser.nextText());
						}
					}else if(TextUtils.equals(tagNameString, "prefix")){
						if(rule != null){
							rule.setPrefix(pullParser.nextText());
						}
					}else if(TextUtils.equals(tagNameString, "start")){
						if(rule != null){
							rule.setStart(pullParser.nextText());
						}
					}else if(TextUtils.equals(tagNameString, "end")){
						if(rule != null){
							rule.setEnd(pullParser.nextText());
						}
					}else if(TextUtils.equals(tagNameString, "idargument")){
						if(rule != null){
							rule.setIdArgument(pullParser.nextText());
						}
					}else if(TextUtils.equals(tagNameString, "regular")){
						if(rule != null){
							rule.setRegular(pullParser.nextText());
						}
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					String tagName = pullParser.getName();
					if(TextUtils.equals(tagName, "items")){
						if(rule != null){
							// A rule joins the list only when its items end tag is reached.
							mRules.add(rule);
						}
					}
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e) {
			WxLog.w(TAG, e);
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			WxLog.w(TAG, e);
			e.printStackTrace();
		}
		isInited =true;
	}
	/**
	 * 匹配商品链接, 返回带当前登录用户和商品id的商品信息请求地址
	 * @param url
	 * @return 不匹配时返回null
	 */
	public synchronized String  matchItemUrl(String url){
		if(TextUtils.isEmpty(url) || mRules.size()==0){
			return null;
		}
		// Lowercasing makes the returned id lowercase and means rule strings containing capitals
		// can never match.
		url = url.toLowerCase(Locale.getDefault());
		StringBuilder sb = new StringBuilder();
		int size = mRules.size();
		for (int  i = 0; i < size; i++) {
			Rule rule = mRules.get(i);
			int iPrefixPos = url.indexOf(rule.getPrefix());
			if(iPrefixPos != -1){
				Pattern  pattern = Pattern.compile(rule.getRegular());
				Matcher matcher = pattern.matcher(url);
				if(matcher.find()){
					String strId = "";
					// The start marker is searched only after the prefix. Example: with prefix
					// item.htm, start id= and end &, the url x/item.htm?id=123&y=1 gives 123&y=1
					// here and 123 after the end cut.
					int start = url.indexOf(rule.getStart(), iPrefixPos + rule.getPrefix().length());
					if(start != -1){
						strId = url.substring(start + rule.getStart().length());
					}else {
						// A rule whose start marker is missing is skipped and the next rule is
						// tried.
						continue;
					}
					int end = strId.indexOf(rule.getEnd());
					// Without an end marker the id runs to the end of the url.
					if(end != -1){
						strId = strId.substring(0, end);
					}
                    String userId = "";
                    try {
                        // Any failure leaves the user id empty, so the request URL is still built.
                        userId = URLEncoder.encode(WXAPI.getInstance().getLoginUserId(), "GBK");
                    } catch (Exception e) {
                    }
					// Result is the base URL, the user id, then & plus idArgument=id; for example,
					// idArgument itemid and id 123 give ...unick=<user>&itemid=123.
					sb.append(httpRequestUrl).append(userId).append("&").append(rule.getIdArgument()).append("=").append(strId);
					return sb.toString();
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the same prefix and regular-expression test as matchItemUrl but extracts no id.
	 */
	private boolean isTaobaoItemUrl(String url){
		if(TextUtils.isEmpty(url) || mRules.size()==0){
			return false;
		}
		url = url.toLowerCase(Locale.getDefault());
		
		int size = mRules.size();
		for (int  i = 0; i < size; i++) {
			Rule rule = mRules.get(i);
			int iPrefixPos = url.indexOf(rule.getPrefix());
			if(iPrefixPos != -1){
				Pattern  pattern = Pattern.compile(rule.getRegular());
				Matcher matcher = pattern.matcher(url);
				if(matcher.find()){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Extracts the id the same way as matchItemUrl and returns it without building a request URL.
	 */
	public String getItemIDFromUrl(String url){
		if(TextUtils.isEmpty(url) || mRules.size()==0){
			return null;
		}
		url = url.toLowerCase(Locale.getDefault());
		int size = mRules.size();
		for (int  i = 0; i < size; i++) {
			Rule rule = mRules.get(i);
			int iPrefixPos = url.indexOf(rule.getPrefix());
			if(iPrefixPos != -1){
				Pattern  pattern = Pattern.compile(rule.getRegular());
				Matcher matcher = pattern.matcher(url);
				if(matcher.find()){
					String strId = "";
					int start = url.indexOf(rule.getStart(), iPrefixPos + rule.getPrefix().length());
					if(start != -1){
						strId = url.substring(start + rule.getStart().length());
					}else {
						continue;
					}
					int end = strId.indexOf(rule.getEnd());
					if(end != -1){
						strId = strId.substring(0, end);
					}
					return  strId;
				}
			}
		}
		return null;
	}

    /**
     * TextView里所有的url，用来区别是普通url还是taobaourl
     * @param tv
     * @return
     */
	public String getAllTaobaoItemUrl(TextView tv){
		// Stays null when the text is not Spannable or has no URL spans; it becomes an empty
		// string when spans exist but none match.
		String itemLink = null;
        CharSequence text = tv.getText();
		if(text instanceof Spannable)
		{
			final int end = text.length();
			Spannable spannable = new SpannableStringBuilder(tv.getText());
			URLSpan[] urlspans = spannable.getSpans(0, end, URLSpan.class);
			if(urlspans.length != 0){
				StringBuilder sb = new StringBuilder();
				for (URLSpan  urlSpan : urlspans) {
					String url = urlSpan.getURL();
					// Requires the substring http:, so a link written only as https: is not
					// collected.
					if(url.contains("http:")&&isTaobaoItemUrl(url)){
						sb.append(url).append(" ");
					}
				}
				// Matching links are joined with single spaces, and trim drops the trailing space.
				itemLink = sb.toString().trim();
			}
		}

		return itemLink;
	}
}
