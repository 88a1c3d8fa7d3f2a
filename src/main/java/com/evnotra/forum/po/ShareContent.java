/*
 * Holds what a share action needs: a general type, title, description, url, image, content and
 * source, plus separate content for the weixin session, weixin timeline and QQ space targets. It
 * also holds the shareList of target platforms and the debug, weixinLogin and bzWebviewBtn
 * settings. There is only one constructor, which takes every field but bzWebviewBtn, so every
 * instance starts fully populated from its arguments. Setters then change single fields.
 * DEFAULT_EMPTY_SHARECONTENT is a JSON template with empty values.
 */
package com.evnotra.forum.po;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分享信息的结构
 * 
 */
public class ShareContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * JSON text with type "webShare", four shareList entries, and empty content, url, title,
	 * description and image. It has none of the per-target fields, from, debug or weixinLogin.
	 */
	public static final String DEFAULT_EMPTY_SHARECONTENT="{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}";
	
	/**
	 * This is the only constructor, so the Java default constructor does not exist. Field
	 * initializers run right after super(), then each argument overwrites its field. A null
	 * argument therefore leaves that field null rather than "". shareList is stored as the
	 * caller's own list, so later changes to that list show up here.
	 */
	public ShareContent(String type, String title, String description,
			String url, String image, String content, String from,
			String weixinSessionContent, String weixinSessionTitle,
			String weixinSessionUrl, String weixinSessionImage,
			String weixinTimelineContent, String weixinTimelineTitle,
			String weixinTimelineUrl, String weixinTimelineImage,
			String qqSpaceTitle, String qqSpaceUrl, String qqSpaceImage,
			ArrayList<String> shareList, int debug, int weixinLogin)
	{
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

	/**
	 * Three web states, with ordinals START 0, FINISH 1 and ERROR 2.
	 */
	public static enum WebStauts
	{
		START,FINISH,ERROR
	}
	
	/**
	 * @desc type的数据
	 */
	public static enum WebType
	{
		/**
		 * Each constant's name() is its identifier exactly as written. For example,
		 * WebType.webShare.name() is "webShare", the same text the template above puts in "type".
		 */
		askCode,getCode,webShare,shop,readThread,postThread,weixinLogin,goToXingFuShengHuo
	}

	private String type = "", title = "", description = "", url = "",
			image = "", content = "", from = "";
	
	//微信会话信息
	private String weixinSessionContent = "";
	private String weixinSessionTitle = "";
	private String weixinSessionUrl = "";
	private String weixinSessionImage = "";
	
	//微信朋友圈信息
	private String weixinTimelineContent = "";
	private String weixinTimelineTitle = "";
	private String weixinTimelineUrl = "";
	private String weixinTimelineImage = "";
	
	//QQ空间的信息
	private String qqSpaceTitle = "";
	private String qqSpaceUrl = "";
	private String qqSpaceImage = "";
	/**
	 * debug and weixinLogin start at 0 but, like the strings, are always overwritten by the
	 * constructor.
	 */
	private int debug = 0;
	private int weixinLogin = 0;//判断是不是用微信登录的
	
	/**
	 * No constructor argument sets this field, so every instance starts at "0000" until
	 * setBzWebviewBtn changes it.
	 */
	private String bzWebviewBtn="0000";

	/**
	 * Package-private, so classes in com.evnotra.forum.po can read or replace the list without the
	 * getter or setter.
	 */
	ArrayList<String> shareList = new ArrayList<String>(); // 各个平台列表
	
	public String getBzWebviewBtn() {
		return bzWebviewBtn;
	}

	public void setBzWebviewBtn(String bzWebviewBtn) {
		this.bzWebviewBtn = bzWebviewBtn;
	}

	public String getFrom()
	{
		return from;
	}

	public void setFrom(String from)
	{
		this.from = from;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from the result changes this
	 * object.
	 */
	public ArrayList<String> getShareList()
	{
		return shareList;
	}

	public void setShareList(ArrayList<String> shareList)
	{
		this.shareList = shareList;
	}

	public String getWeixinSessionContent()
	{
		return weixinSessionContent;
	}

	public void setWeixinSessionContent(String weixinSessionContent)
	{
		this.weixinSessionContent = weixinSessionContent;
	}

	public String getWeixinSessionTitle()
	{
		return weixinSessionTitle;
	}

	public void setWeixinSessionTitle(String weixinSessionTitle)
	{
		this.weixinSessionTitle = weixinSessionTitle;
	}

	public String getWeixinSessionUrl()
	{
		return weixinSessionUrl;
	}

	public void setWeixinSessionUrl(String weixinSessionUrl)
	{
		this.weixinSessionUrl = weixinSessionUrl;
	}

	public String getWeixinSessionImage()
	{
		return weixinSessionImage;
	}

	public void setWeixinSessionImage(String weixinSessionImage)
	{
		this.weixinSessionImage = weixinSessionImage;
	}

	public String getWeixinTimelineContent()
	{
		return weixinTimelineContent;
	}

	public void setWeixinTimelineContent(String weixinTimelineContent)
	{
		this.weixinTimelineContent = weixinTimelineContent;
	}

	public String getWeixinTimelineTitle()
	{
		return weixinTimelineTitle;
	}

	public void setWeixinTimelineTitle(String weixinTimelineTitle)
	{
		this.weixinTimelineTitle = weixinTimelineTitle;
	}

	public String getWeixinTimelineUrl()
	{
		return weixinTimelineUrl;
	}

	public void setWeixinTimelineUrl(String weixinTimelineUrl)
	{
		this.weixinTimelineUrl = weixinTimelineUrl;
	}

	public String getWeixinTimelineImage()
	{
		return weixinTimelineImage;
	}

	public void setWeixinTimelineImage(String weixinTimelineImage)
	{
		this.weixinTimelineImage = weixinTimelineImage;
	}

	public String getQqSpaceTitle()
	{
		return qqSpaceTitle;
	}

	public void setQqSpaceTitle(String qqSpaceTitle)
	{
		this.qqSpaceTitle = qqSpaceTitle;
	}

	public String getQqSpaceUrl()
	{
		return qqSpaceUrl;
	}

	public void setQqSpaceUrl(String qqSpaceUrl)
	{
		this.qqSpaceUrl = qqSpaceUrl;
	}

	public String getQqSpaceImage()
	{
		return qqSpaceImage;
	}

	public void setQqSpaceImage(String qqSpaceImage)
	{
		this.qqSpaceImage = qqSpaceImage;
	}

	public int getDebug()
	{
		return debug;
	}

	public void setDebug(int debug)
	{
		this.debug = debug;
	}

	public int getWeixinLogin()
	{
		return weixinLogin;
	}

	public void setWeixinLogin(int weixinLogin)
	{
		this.weixinLogin = weixinLogin;
	}

	/**
	 * Prints every field, with shareList shown through ArrayList.toString.
	 */
	@Override
	public String toString()
	{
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
