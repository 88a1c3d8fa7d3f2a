/*
 * Carries one share request: a shared title, description, url, image and content, plus optional
 * per-channel overrides for the weixinSession, weixinTimeline and qqSpace targets. Callers read a
 * channel's value through its opt method, which returns the override when it is non-empty and the
 * shared field otherwise, so setting only the shared fields serves every channel. getShareList
 * supplies a five-entry default target list when the list is null. The class is Serializable, so
 * every field type, including the ArrayList, must stay serializable.
 */
package com.evnotra.babytracker.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分享图文模型
 */
public class ShareContent implements Serializable {
	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * JSON text for a webShare whose text fields are all empty and whose shareList names four
	 * targets, unlike the five names getShareList falls back to.
	 */
	public final static String DEFAULT_EMPTY_SHARECONTENT = "{\"type\":\"webShare\",\"shareList\"" +
			": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"]," +
			"\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}";
	
	//相关属性
	private String type="";//webShare 普通三张图模式；askCode ：调用微信授权；getCode 带code的回调地址；weixinLogin 用openapp协议拼接
	private String title="";
	private String description="";
	private String url="";
	private String image="";
	private String content="";
	private String from="";
	/**
	 * An empty override, the default, makes the matching opt method return the shared field
	 * instead, e.g. optWeixinSessionTitle returns title.
	 */
	private String weixinSessionContent="";
	private String weixinSessionTitle="";
	private String weixinSessionUrl="";
	private String weixinSessionImage="";
	private String weixinTimelineContent="";
	private String weixinTimelineTitle="";
	private String weixinTimelineUrl="";
	private String weixinTimelineImage="";
	private String qqSpaceTitle="";
	private String qqSpaceUrl="";
	private String qqSpaceImage="";
	private int debug = 0;
	private int weixinLogin = 0;//微信登录
	private String bzWebviewBtn = "0000";//4位代表相关右上角功能按钮
	/**
	 * Starts as an empty list, but the constructor and setShareList can replace it with null,
	 * which getShareList then swaps for a default list.
	 */
	private ArrayList<String> shareList = new ArrayList<String>();
	/**
	 * Unlike the other strings this starts as null, and neither the constructor nor toString
	 * touches it.
	 */
	private String picFile;//本地文件路径

	public String getPicFile() {
		return picFile;
	}

	public void setPicFile(String picFile) {
		this.picFile = picFile;
	}

	/**
	 * Its names include the values noted on the type field; type itself is a String and is not
	 * checked against these constants here.
	 */
	public static enum WebType{
		askCode,//调用微信授权
		getCode,//带code的回调地址
		webShare,//普通三张图模式
		shop,//跳转商城
		readThread,//跳转帖子
		postThread, //发表指定形式帖子
		weixinLogin, //跳转微信登陆
		//星孚生活圈展示
		goToXingFuShengHuo;
	}

	public static enum WebStauts{
		ERROR,
		FINISH,
		START;
	}
	
	/**
	 * Sets every field but bzWebviewBtn and picFile, which keep "0000" and null; the passed
	 * shareList is stored as the same list object, and a null argument for any string is kept as
	 * null.
	 */
	public ShareContent(String type, String title, String description,
			String url, String image, String content, String from,
			String weixinSessionContent, String weixinSessionTitle,
			String weixinSessionUrl, String weixinSessionImage,
			String weixinTimelineContent, String weixinTimelineTitle,
			String weixinTimelineUrl, String weixinTimelineImage,
			String qqSpaceTitle, String qqSpaceUrl, String qqSpaceImage,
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
	
	/**
	 * TextUtils.isEmpty is true for null and for "", so either falls back to content; e.g.
	 * weixinSessionContent "" and content "Hi" gives "Hi".
	 */
	public String optWeixinSessionContent(){
		return TextUtils.isEmpty(weixinSessionContent)?content:weixinSessionContent;
	}
	
	public void setWeixinSessionContent(String weixinSessionContent) {
		this.weixinSessionContent = weixinSessionContent;
	}
	public String getWeixinSessionTitle() {
		return weixinSessionTitle;
	}
	
	/**
	 * Same fallback as optWeixinSessionContent, using title.
	 */
	public String optWeixinSessionTitle(){
		return TextUtils.isEmpty(weixinSessionTitle)?title:weixinSessionTitle;	
	}
	
	
	public void setWeixinSessionTitle(String weixinSessionTitle) {
		this.weixinSessionTitle = weixinSessionTitle;
	}
	public String getWeixinSessionUrl() {
		return weixinSessionUrl;
	}
	
	/**
	 * Falls back to url when the session override is null or empty.
	 */
	public String optWeixinSessionUrl(){
		return TextUtils.isEmpty(weixinSessionUrl)?url:weixinSessionUrl;
	}
	
	public void setWeixinSessionUrl(String weixinSessionUrl) {
		this.weixinSessionUrl = weixinSessionUrl;
	}
	public String getWeixinSessionImage() {
		return weixinSessionImage;
	}
	/**
	 * Falls back to image when the session override is null or empty.
	 */
	public String optWeixinSessionImage() {
		return TextUtils.isEmpty(weixinSessionImage)?image:weixinSessionImage;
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
	
	/**
	 * The timeline title shares its fallback, title, with the session and qqSpace titles.
	 */
	public String optWeixinTimelineTitle(){
		return TextUtils.isEmpty(weixinTimelineTitle)?title:weixinTimelineTitle;
	}
	
	public void setWeixinTimelineTitle(String weixinTimelineTitle) {
		this.weixinTimelineTitle = weixinTimelineTitle;
	}
	
	
	
	public String getWeixinTimelineUrl() {
		return weixinTimelineUrl;
	}

	/**
	 * Falls back to url, like optWeixinSessionUrl.
	 */
	public String optWeixinTimelineUrl(){
		return TextUtils.isEmpty(weixinTimelineUrl)?url:weixinTimelineUrl;
	}
	
	public void setWeixinTimelineUrl(String weixinTimelineUrl) {
		this.weixinTimelineUrl = weixinTimelineUrl;
	}
	public String getWeixinTimelineImage() {
		return weixinTimelineImage;
	}

	/**
	 * Falls back to image when the timeline override is null or empty.
	 */
	public String optWeixinTimelineImage() {
		return TextUtils.isEmpty(weixinTimelineImage)?image:weixinTimelineImage;
	}
	
	public void setWeixinTimelineImage(String weixinTimelineImage) {
		this.weixinTimelineImage = weixinTimelineImage;
	}
	public String getQqSpaceTitle() {
		return qqSpaceTitle;
	}
	
	/**
	 * Falls back to title when qqSpaceTitle is null or empty.
	 */
	public String optQqSpaceTitle(){
		return TextUtils.isEmpty(qqSpaceTitle)?title:qqSpaceTitle;
	}
	
	public void setQqSpaceTitle(String qqSpaceTitle) {
		this.qqSpaceTitle = qqSpaceTitle;
	}
	public String getQqSpaceUrl() {
		return qqSpaceUrl;
	}

	/**
	 * Falls back to url when qqSpaceUrl is null or empty.
	 */
	public String optQqSpaceUrl() {
		return TextUtils.isEmpty(qqSpaceUrl)?url:qqSpaceUrl;
	}
	
	public void setQqSpaceUrl(String qqSpaceUrl) {
		this.qqSpaceUrl = qqSpaceUrl;
	}
	public String getQqSpaceImage() {
		return qqSpaceImage;
	}

	/**
	 * Falls back to image when qqSpaceImage is null or empty.
	 */
	public String optQqSpaceImage() {
		return TextUtils.isEmpty(qqSpaceImage)?image:qqSpaceImage;
	}
	
	public void setQqSpaceImage(String qqSpaceImage) {
		this.qqSpaceImage = qqSpaceImage;
	}
	
	/**
	 * Only a null list is replaced; an empty list is returned as is. The default is stored in the
	 * field, so later calls and any changes made through the returned list share one object.
	 */
	public ArrayList<String> getShareList() {
		if(shareList == null){
			shareList =  new ArrayList<String>();
			shareList.add("ShareTypeWeixinSession");
			shareList.add("ShareTypeWeixinTimeline");
			shareList.add("ShareTypeSinaWeibo");
			shareList.add("ShareTypeQQFriend");
			shareList.add("ShareTypeQQSpace");
		}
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

	public String getBzWebviewBtn() {
		return bzWebviewBtn;
	}

	public void setBzWebviewBtn(String bzWebviewBtn) {
		this.bzWebviewBtn = bzWebviewBtn;
	}

	/**
	 * Lists every field except picFile; shareList prints via string concatenation, so a null list
	 * prints as null.
	 */
	@Override
	public String toString() {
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
