/*
 * Holds the text, links and images for a share, with optional per-target overrides for WeChat
 * chat, WeChat moments and QQ zone. Each opt accessor returns the override when it is non-empty
 * and otherwise falls back to the general title, url, image or content. A caller can therefore
 * fill only the general fields and get the same values on every target. The object is
 * Serializable, so it can be passed whole, and shareList names the targets to offer.
 */
package com.evnotra.crazy.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareContent implements Serializable{

	/**
	 * Changing this value breaks reading back instances that were serialized with the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Names the kinds of page action. The default JSON below uses the name of webShare as its type
	 * string, since the type field itself is a plain String.
	 */
	public enum WebType {
		askCode,
		getCode,
		webShare,		//分享
		shop,
		readThread,		//链接跳转
		postThread,		//新建帖子
		weixinLogin,	//微信登录
		goToXingFuShengHuo
	}
	
	/**
	 * Page-loading states: an error, load finished, and load started.
	 */
	public enum WebStauts {
		ERROR,		//网页出错
		FINISH,		//网页读取完成
		START 		//网页读取状态
	}
	
	/**
	 * Every string field starts as an empty string rather than null, so a default-built instance
	 * never gives null from its getters.
	 */
	private String type = "";
	private String title = "";
	private String description = "";
	private String url = "";
	private String image = "";
	private String content = "";
	
	/**
	 * 打开分享内容所在网页的url
	 */
	private String from = "";
	
	/**
	 * 仅发送到聊天界面显示的内容(优先级高)
	 */
	private String weixinSessionContent = "";

	/**
	 * 微信聊天界面title（优先级高）
	 */
	private String weixinSessionTitle = "";
	
	/**
	 *仅发送到聊天界面跳转的url（优先级高）
	 */
	private String weixinSessionUrl = "";
	
	/**
	 * 仅发送到聊天界面显示的图标（优先级高）
	 */
	private String weixinSessionImage = "";
	
	/**
	 * 微信朋友圈显示的内容
	 */
	private String weixinTimelineContent = "";
	
	/**
	 * 微信朋友圈title（优先级高）
	 */
	private String weixinTimelineTitle = "";

	/**
	 * 微信朋友圈跳转的url（优先级高）
	 */
	private String weixinTimelineUrl = "";
	
	/**
	 * 微信朋友圈图标（优先级高）
	 */
	private String weixinTimelineImage = "";
	
	/**
	 * QQ空间title
	 */
	private String qqSpaceTitle = "";
	
	/**
	 * QQ空间url
	 */
	private String qqSpaceUrl = "";
	
	/**
	 * QQ空间图标
	 */
	private String qqSpaceImage = "";
	
	/**
	 * 用于调试目的
	 */
	private int debug = 0;
	
	/**
	 * 微信登录标记
	 */
	private int weixinLogin = 0;
	
	/**
	 * webview右上角button设置
	 */
	private String bzWebviewBtn = "0000";

	/**
	 * 分享到的位置
	 */
	ArrayList<String> shareList = new ArrayList<String>();
	
	/**
	 * A JSON template for a webShare that offers all four share targets and leaves content, url,
	 * title, description and image empty. It has no per-target override keys, so every opt
	 * accessor on a share built from it falls back to the empty general fields.
	 */
	public static final String DEFAULT_EMPTY_SHARECONTENT = "{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}";
	
	/**
	 * Copies every argument as given, so a null argument replaces the empty-string default and the
	 * plain getter then returns null. bzWebviewBtn is not a parameter and keeps its default
	 * "0000".
	 */
	public ShareContent(String type, String title, String description, String url, String image, String content, String from, String weixinSessionContent,
			String weixinSessionTitle, String weixinSessionUrl, String weixinSessionImage, String weixinTimelineContent, String weixinTimelineTitle,
			String weixinTimelineUrl, String weixinTimelineImage, String qqSpaceTitle, String qqSpaceUrl, String qqSpaceImage, 
			ArrayList<String> shareList, int debug, int weixinLogin) {
		super();
		this.type = type;
		this.title = title;
		this.description = description;
		this.url = url;
		this.image = image;
		this.content = content;
		this.from = from;
		this.weixinSessionContent = weixinSessionContent;
		this.weixinSessionTitle = weixinSessionTitle;
		this.weixinSessionUrl = weixinSessionUrl;
		this.weixinSessionImage = weixinSessionImage;
		this.weixinTimelineContent = weixinTimelineContent;
		this.weixinTimelineTitle = weixinTimelineTitle;
		this.weixinTimelineUrl = weixinTimelineUrl;
		this.weixinTimelineImage = weixinTimelineImage;
		this.qqSpaceTitle = qqSpaceTitle;
		this.qqSpaceUrl = qqSpaceUrl;
		this.qqSpaceImage = qqSpaceImage;
		// The caller's list is stored by reference, so later changes to that list show up in this
		// object.
		this.shareList = shareList;
		this.debug = debug;
		this.weixinLogin = weixinLogin;
	}

	public int getDebug() {
		return debug;
	}

	public void setDebug(int debug) {
		this.debug = debug;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getWeixinSessionContent() {
		return weixinSessionContent;
	}
	
	public String optWeixinSessionContent() {
		// TextUtils.isEmpty treats both null and "" as empty. For example, if weixinSessionContent
		// is "" and content is "Hi", this returns "Hi".
		return TextUtils.isEmpty(weixinSessionContent) ? content : weixinSessionContent;
	}

	public void setWeixinSessionContent(String weixinSessionContent) {
		this.weixinSessionContent = weixinSessionContent;
	}
	
	public String getWeixinSessionTitle() {
		return weixinSessionTitle;
	}
	
	public String optWeixinSessionTitle() {
		// Falls back to the general title when the chat title is null or empty.
		return TextUtils.isEmpty(weixinSessionTitle) ? title : weixinSessionTitle;
	}

	public void setWeixinSessionTitle(String weixinSessionTitle) {
		this.weixinSessionTitle = weixinSessionTitle;
	}

	public String getWeixinSessionUrl() {
		return weixinSessionUrl;
	}
	
	public String optWeixinSessionUrl() {
		// Falls back to the general url when the chat url is null or empty.
		return TextUtils.isEmpty(weixinSessionUrl) ? url : weixinSessionUrl;
	}

	public void setWeixinSessionUrl(String weixinSessionUrl) {
		this.weixinSessionUrl = weixinSessionUrl;
	}

	public String getWeixinSessionImage() {
		return weixinSessionImage;
	}
	
	public String optWeixinSessionImage() {
		// Falls back to the general image when the chat image is null or empty.
		return TextUtils.isEmpty(weixinSessionImage) ? image : weixinSessionImage;
	}

	public void setWeixinSessionImage(String weixinSessionImage) {
		this.weixinSessionImage = weixinSessionImage;
	}

	public String getWeixinTimelineContent() {
		return weixinTimelineContent;
	}

	public void setWeixinTimelineContent(String weixinTimelineContent) {
		this.weixinTimelineContent = weixinTimelineContent;
	}

	public String getWeixinTimelineTitle() {
		return weixinTimelineTitle;
	}
	
	public String optWeixinTimelineTitle() {
		// The moments title falls back to the same general title as the chat title does.
		return TextUtils.isEmpty(weixinTimelineTitle) ? title : weixinTimelineTitle;
	}

	public void setWeixinTimelineTitle(String weixinTimelineTitle) {
		this.weixinTimelineTitle = weixinTimelineTitle;
	}

	public String getWeixinTimelineUrl() {
		return weixinTimelineUrl;
	}

	public String optWeixinTimelineUrl() {
		// Falls back to the general url when the moments url is null or empty.
		return TextUtils.isEmpty(weixinTimelineUrl) ? url : weixinTimelineUrl;
	}
	
	public void setWeixinTimelineUrl(String weixinTimelineUrl) {
		this.weixinTimelineUrl = weixinTimelineUrl;
	}

	public String getWeixinTimelineImage() {
		return weixinTimelineImage;
	}

	public String optWeixinTimelineImage() {
		// Falls back to the general image when the moments image is null or empty.
		return TextUtils.isEmpty(weixinTimelineImage) ? image : weixinTimelineImage;
	}
	
	public void setWeixinTimelineImage(String weixinTimelineImage) {
		this.weixinTimelineImage = weixinTimelineImage;
	}

	public String getQqSpaceTitle() {
		return qqSpaceTitle;
	}
	
	public String optQqSpaceTitle() {
		// Falls back to the general title when the QQ zone title is null or empty.
		return TextUtils.isEmpty(qqSpaceTitle) ? title : qqSpaceTitle;
	}

	public void setQqSpaceTitle(String qqSpaceTitle) {
		this.qqSpaceTitle = qqSpaceTitle;
	}

	public String getQqSpaceUrl() {
		return qqSpaceUrl;
	}

	public String optQqSpaceUrl() {
		// Falls back to the general url when the QQ zone url is null or empty.
		return TextUtils.isEmpty(qqSpaceUrl) ? url : qqSpaceUrl;
	}
	
	public void setQqSpaceUrl(String qqSpaceUrl) {
		this.qqSpaceUrl = qqSpaceUrl;
	}

	public String getQqSpaceImage() {
		return qqSpaceImage;
	}
	
	public String optQqSpaceImage() {
		// Falls back to the general image when the QQ zone image is null or empty.
		return TextUtils.isEmpty(qqSpaceImage) ? image : qqSpaceImage;
	}

	public void setQqSpaceImage(String qqSpaceImage) {
		this.qqSpaceImage = qqSpaceImage;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this share's targets.
	 */
	public ArrayList<String> getShareList() {
		return shareList;
	}

	public void setShareList(ArrayList<String> shareList) {
		this.shareList = shareList;
	}

	public int getWeixinLogin() {
		return weixinLogin;
	}

	public void setWeixinLogin(int weixinLogin) {
		this.weixinLogin = weixinLogin;
	}

	/**
	 * Starts as "0000" unless a setter replaces it; the constructor never changes it.
	 */
	public String getBzWebviewBtn() {
		return bzWebviewBtn;
	}

	public void setBzWebviewBtn(String bzWebviewBtn) {
		this.bzWebviewBtn = bzWebviewBtn;
	}

	@Override
	public String toString() {
		// Prints the raw fields, not the opt fallbacks, so an empty override shows as empty here.
		return "ShareContent [type=" + type + ", title=" + title
				+ ", description=" + description + ", url=" + url + ", image="
				+ image + ", content=" + content + ", from=" + from
				+ ", weixinSessionContent=" + weixinSessionContent
				+ ", weixinSessionTitle=" + weixinSessionTitle
				+ ", weixinSessionUrl=" + weixinSessionUrl
				+ ", weixinSessionImage=" + weixinSessionImage
				+ ", weixinTimelineContent=" + weixinTimelineContent
				+ ", weixinTimelineTitle=" + weixinTimelineTitle
				+ ", weixinTimelineUrl=" + weixinTimelineUrl
				+ ", weixinTimelineImage=" + weixinTimelineImage
				+ ", qqSpaceTitle=" + qqSpaceTitle + ", qqSpaceUrl="
				+ qqSpaceUrl + ", qqSpaceImage=" + qqSpaceImage + ", debug="
				+ debug + ", weixinLogin=" + weixinLogin + ", bzWebviewBtn="
				+ bzWebviewBtn + ", shareList=" + shareList + "]";
	}
	
	
}
