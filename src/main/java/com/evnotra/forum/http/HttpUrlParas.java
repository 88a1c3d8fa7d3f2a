/*
 * Holds every server URL the program calls, built as string constants from a few per-host
 * prefixes. The static block first sets the prefixes for the environment named by the field
 * environment, then, if the system property SERVER_PROPERTY is set, replaces them with folders of
 * one server. Static initializers run in source order, so the endpoint constants declared after
 * the block are concatenated from the prefixes it chose. They are fixed once the class is
 * initialised: changing a prefix later does not alter them, and an endpoint moved above the block
 * would keep the initial office prefixes.
 */
package com.evnotra.forum.http;

/**
 * 网络相关连接
 * 
 */
public class HttpUrlParas {

	/**
	 * Values the switch recognises; any other value falls to the default branch, which uses the
	 * office hosts.
	 */
	public static final int ENVIRONMENT_OFFICE = 1;
	public static final int ENVIRONMENT_ONLINE = 2;
	public static final int ENVIRONMENT_PRODUCT = 3;
	/**
	 * A compile-time constant, so the switch always takes the ENVIRONMENT_PRODUCT branch; classes
	 * reading environment have this value inlined when compiled.
	 */
	public static final int environment = ENVIRONMENT_PRODUCT;

	/**
	 * Not final, so the server override can rebuild it; WEB_CRAZY, WEB_EXPERT and WEB_QA keep
	 * fixed hosts in every case.
	 */
	public static String LOGIN_QQ = "http://account.mediahost.example/oauth/qq/device/mobile";
	public static final String WEB_CRAZY = "http://crazy.forumhost.example/?x-page=bz_android";
	public static final String WEB_EXPERT = "http://huodong.forumhost.example/zhuanjia/?x-page=bz_android";
	public static final String WEB_QA = "http://bbs.forumhost.example/qa/?x-page=bz_android";

	/**
	 * Initial values only: every switch branch, default included, overwrites all eight prefixes
	 * and PUSH_PREFIX, so these values never reach the endpoint constants.
	 */
	public static String URL_HEAD_BBS_RESTFUL = "http://bbs.office.devnet.example/restful/";
	public static String URL_HEAD_UC = "http://uc.office.devnet.example/";
	public static String URL_HEAD_COMMON = "http://common.office.devnet.example/";
	public static String URL_HEAD_IMAGE = "http://image.office.devnet.example/";
	public static String URL_HEAD_BBS = "http://bbs.office.devnet.example/";
	public static String URL_HEAD_ACCOUNT = "http://account.office.devnet.example/";
	public static String URL_HEAD_TAOBAO = " ";
	public static String URL_HEAD_STORE = " ";
	/**
	 * Depends only on the environment; the server override leaves it unchanged.
	 */
	public static String PUSH_PREFIX = "OFFICE_";

	/** The setting that points the program at another server (see the static block). */
	public static final String SERVER_PROPERTY = "api.server";

	static {
		switch (environment) {

		// Each branch must assign all eight prefixes and PUSH_PREFIX, or an endpoint would be
		// built from the initial value, such as the blank URL_HEAD_TAOBAO.
		case ENVIRONMENT_OFFICE:
			URL_HEAD_BBS_RESTFUL = "http://bbs.office.devnet.example/restful/";
			URL_HEAD_UC = "http://uc.office.devnet.example/";
			URL_HEAD_COMMON = "http://common.office.devnet.example/";
			URL_HEAD_IMAGE = "http://image.office.devnet.example/";
			URL_HEAD_BBS = "http://bbs.office.devnet.example/";
			URL_HEAD_ACCOUNT = "http://account.office.devnet.example/";
			URL_HEAD_TAOBAO = "http://mall.office.devnet.example/";
			URL_HEAD_STORE = "http://source.office.devnet.example/shop/";
			PUSH_PREFIX = "OFFICE_";
			break;
		case ENVIRONMENT_ONLINE:
			URL_HEAD_BBS_RESTFUL = "http://bbs.online.stagenet.example/restful/";
			URL_HEAD_UC = "http://uc.online.stagenet.example/";
			URL_HEAD_COMMON = "http://common.online.stagenet.example/";
			URL_HEAD_IMAGE = "http://image.online.stagenet.example/";
			URL_HEAD_BBS = "http://bbs.online.stagenet.example/";
			URL_HEAD_ACCOUNT = "http://account.online.stagenet.example/";
			URL_HEAD_TAOBAO = "http://mall.online.stagenet.example/";
			URL_HEAD_STORE = "http://source.online.stagenet.example/shop/";
			PUSH_PREFIX = "ONLINE_";
			break;
		case ENVIRONMENT_PRODUCT:
			URL_HEAD_BBS_RESTFUL = "http://bbs.forumhost.example/restful/";
			URL_HEAD_UC = "http://uc.forumhost.example/";
			URL_HEAD_COMMON = "http://common.forumhost.example/";
			URL_HEAD_IMAGE = "http://image.mediahost.example/";
			URL_HEAD_BBS = "http://bbs.forumhost.example/";
			URL_HEAD_ACCOUNT = "http://account.forumhost.example/";
			URL_HEAD_TAOBAO = "http://mall.forumhost.example/";
			URL_HEAD_STORE = "http://source.forumhost.example/shop/";
			PUSH_PREFIX = "PRODUCT_";
			break;

		default:
			URL_HEAD_BBS_RESTFUL = "http://bbs.office.devnet.example/restful/";
			URL_HEAD_UC = "http://uc.office.devnet.example/";
			URL_HEAD_COMMON = "http://common.office.devnet.example/";
			URL_HEAD_IMAGE = "http://image.office.devnet.example/";
			URL_HEAD_BBS = "http://bbs.office.devnet.example/";
			URL_HEAD_ACCOUNT = "http://account.office.devnet.example/";
			URL_HEAD_TAOBAO = "http://mall.office.devnet.example/";
			URL_HEAD_STORE = "http://source.office.devnet.example/shop/";
			PUSH_PREFIX = "OFFICE_";
			break;
		}
		// The system property SERVER_PROPERTY ("http://host:port") puts one server in place of
		// every host, each host a folder of it ("/forum-bbs/", "/forum-common/", ...): the start
		// command and the tests point it at the stand-in server on this machine.
		String server = System.getProperty(SERVER_PROPERTY);
		// An empty value is ignored like an absent one, keeping the environment prefixes.
		if (server != null && server.length() > 0) {
			URL_HEAD_BBS_RESTFUL = host(server, "bbs") + "restful/";
			URL_HEAD_UC = host(server, "uc");
			URL_HEAD_COMMON = host(server, "common");
			URL_HEAD_IMAGE = host(server, "image");
			URL_HEAD_BBS = host(server, "bbs");
			URL_HEAD_ACCOUNT = host(server, "account");
			// Rebuilt from the overridden account prefix so it follows the same server.
			LOGIN_QQ = URL_HEAD_ACCOUNT + "oauth/qq/device/mobile";
			URL_HEAD_TAOBAO = host(server, "mall");
			URL_HEAD_STORE = host(server, "source") + "shop/";
		}
	}

	/**
	 * Adds a slash only when the server lacks one, then "forum-" plus the name: both "S" and "S/"
	 * with "bbs" give "S/forum-bbs/", so the restful prefix becomes "S/forum-bbs/restful/".
	 */
	private static String host(String server, String name) {
		return (server.endsWith("/") ? server : server + "/") + "forum-" + name + "/";
	}

	/**
	 * URL_HEAD_COMMON is not final, so these are not compile-time constants: each is computed at
	 * class initialisation and read from this class rather than inlined into callers.
	 */
	public static final String HOME_FRIEND = URL_HEAD_COMMON
			+ "bbs2/home_friend.json?";
	/**
	 * USER_FRIEND and URL_MY_FRIENDS build the same URL, as do HOME_FRIEND and REQUEST_FRIEND,
	 * USER_TOPIC and URL_MY_POST.
	 */
	public static final String USER_FRIEND = URL_HEAD_COMMON
			+ "bbs2/user_friend.json?";
	public static final String USER_TOPIC = URL_HEAD_COMMON
			+ "bbs/thread_list.json?";
	public static final String USER_DATA = URL_HEAD_COMMON
			+ "bbs/common_member.json?";

	public static final String SERACH = URL_HEAD_COMMON
			+ "bbs2/thread_search.json?";

	/**
	 * LOGIN and REGISTER stay on the common prefix; NEW_LOGIN and NEW_REGISTER build their paths
	 * on the account prefix.
	 */
	@Deprecated
	public static final String LOGIN = URL_HEAD_COMMON
			+ "ucenter/login.json?";
	public static final String NEW_LOGIN = URL_HEAD_ACCOUNT
			+ "restful/site/login.json?";


	@Deprecated
	public static final String REGISTER = URL_HEAD_COMMON
			+ "ucenter/register.json?";
	public static final String NEW_REGISTER = URL_HEAD_ACCOUNT
			+ "restful/site/register.json?";

	public static final String USER_INFO = URL_HEAD_COMMON
			+ "ucenter/info.json?";
	public static final String FORGOT_PWD = URL_HEAD_COMMON
			+ "bbs/auth_lostpass.json";


	/**
	 * Constants ending in "?" take a query string appended directly; REQUEST_URL_HOT and SEND_POST
	 * already carry "_v=2", so further parameters need "&", and REQUEST_LIST_THEME ends in "fid="
	 * so the id value is appended.
	 */
	public static final String BABY_INFO = URL_HEAD_COMMON
			+ "ucenter/baby.json?";

	/** 最热，同城，好友等 */
	public static final String REQUEST_URL_HOT = URL_HEAD_COMMON
			+ "bbs2/hot_class.json?_v=2";
	/** 同城，好友  */
	public static final String REQUEST_URL_GROUP = URL_HEAD_COMMON
			+ "bbs2/group_list.json";
	/** 编辑关注、推荐小组内容 */
	public static final String REQUEST_URL_EDIT_REMIND = URL_HEAD_COMMON
			+ "bbs2/group_recommend.json";
	/** 小组推荐 */
	public static final String REQUEST_URL_INIT_GROUP = URL_HEAD_COMMON
			+ "bbs2/group_Init.json";
	/**关注、取消关注小组  */
	public static final String REQUEST_URL_UPDATE_GROUP_STAT = URL_HEAD_COMMON
			+ "bbs2/group_me.json";
	/**判断是否有新帖 */
	public static final String REQUEST_URL_IS_NEW = URL_HEAD_COMMON
			+ "bbs2/group_list_newthread.json";
	/**所有小组*/
	public static final String REQUEST_ALL_GROUP = URL_HEAD_COMMON
			+ "bbs2/group_class.json";
	/**列出小组帖子*/
	public static final String REQUEST_LIST_GROUP_DETAILS = URL_HEAD_COMMON
			+ "bbs2/thread_list.json";
	/**列出小组成员   */
	public static final String REQUEST_GROUP_MEMBERS = URL_HEAD_COMMON
			+ "bbs2/group_member.json";

	/**主题列表*/
	public static final String REQUEST_LIST_THEME = URL_HEAD_BBS_RESTFUL
			+ "forum/threadtype/list.json?fid=";
	/**发帖*/
	public static final String SEND_POST = URL_HEAD_COMMON
			+ "bbs2/thread_add.json?_v=2"; 

	/**获取七牛上传token */
	public static final String QIUNIU_TOKEN = URL_HEAD_COMMON
			+ "qiniu/postimg.json";

	/**
	 * PRAISE and MSG_LIST use URL_HEAD_BBS_RESTFUL while their neighbours use URL_HEAD_COMMON, so
	 * under the override they land in different folders.
	 */
	public static final String POST_LIST = URL_HEAD_COMMON
			+ "bbs2/post_list.json";
	/**收藏*/
	public static final String COLLECT = URL_HEAD_COMMON
			+ "bbs2/home_favorite.json";
	/**点赞*/
	public static final String PRAISE = URL_HEAD_BBS_RESTFUL
			+ "forum/ext/laud.json";
	/**最佳回答*/
	public static final String BEST_ANSWER = URL_HEAD_COMMON
			+ "tongji/best_answer.json";

	/****************************** 私聊部分接口 ************************************/
	public static final String MSG_LIST = URL_HEAD_BBS_RESTFUL
			+ "pm/list.json";

	// -----------------------------消息部分-----------------------------------------//

	public static final String REQUEST_FRIEND = URL_HEAD_COMMON
			+ "bbs2/home_friend.json?";
	/**获取楼层信息*/
	public static final String REQUEST_FLOOR = URL_HEAD_COMMON
			+ "bbs2/post_floor.json?";
	/**消息列表*/
	public static final String NOTI_LIST = URL_HEAD_COMMON
			+ "bbs2/home_noti.json";
	/*** 消息按钮中的信封 */
	public static final String POINT_REMIND = URL_HEAD_COMMON
			+ "bbs2/pm_pao.json";
	/*** 最近浏览 */
	public static final String RECENT = URL_HEAD_COMMON
			+ "user/recviews.json";
	/**
	 * Same URL as NOTI_LIST; URL_NOTI_ONE differs only in the "bbs" folder.
	 */
	public static final String URL_NOTI = URL_HEAD_COMMON
			+ "bbs2/home_noti.json";
	public static final String URL_NOTI_ONE = URL_HEAD_COMMON
			+ "bbs/home_noti.json";

	/** 聊天列表 */
	public static final String CHAT_LIST = URL_HEAD_COMMON
			+ "bbs2/pm_view.json";
	/** 发送私信 */
	public static final String URL_PM_SEND = URL_HEAD_COMMON
			+ "bbs2/pm_send.json";

	/**** 帖子阅读部分WebView专用 ****/
	public static final String WEB_URL_THEME = URL_HEAD_COMMON
			+ "cms/content.html?type=page&id=51623913327d5f0372000061";
	/**
	 * These page constants differ only in the id query value and all follow URL_HEAD_COMMON.
	 */
	public static final String WEB_URL_TEMPERATURE = URL_HEAD_COMMON
        	+ "cms/content.html?type=page&id=5163b4fc327d5f0372000066";
	public static final String WEB_URL_HE= URL_HEAD_COMMON
			+ "cms/content.html?type=page&id=51652670327d5f027200006a";

	/**
	 * Fixed host, so neither environment nor the server override changes it.
	 */
	public static final String WEB_GIFT = "http://huodong.forumhost.example/shiyong/?x-page=bz_android";

	/** 拼图 */
	public static final String WEB_URL_PINTU = URL_HEAD_COMMON
			+ "cms/content.html?type=page&id=5241543ba3c3b11011000001";

	public static final String URL_COOKIE= URL_HEAD_COMMON
			+ "cms/content.html?type=page&id=5163bbf4327d5f0272000052";

	// -------------------------------拼图部分===================================//
	/**拼图列表*/
	public static final String URL_PINTU = URL_HEAD_COMMON
			+ "bbs2/pintu_list.json";
	/**拼图主题列表*/
	public static final String URL_PINTU_TYPE = URL_HEAD_COMMON
			+ "bbs2/pintu_type.json";
	/**拼图详情*/
	public static final String URL_PINTU_DETAIL = URL_HEAD_COMMON
			+ "bbs2/pintu_reply.json";
	/**拼图点赞*/
	public static final String URL_PINTU_DETAIL_LIKE = URL_HEAD_COMMON
			+ "bbs2/pintu_laud.json"; 

	/** 上传头像图片URL */
	public static final String UPLOAD_PIC_URL = URL_HEAD_IMAGE
			+ "upload.php?";
	/**
	 * HttpTaskLoader GETs this first for the "class" and "callback" fields, then posts the image
	 * to UPLOAD_PIC_URL with them.
	 */
	public static final String UPLOAD_PIC_URL_PARAM = URL_HEAD_BBS_RESTFUL
			+ "user/avatar.json";
	/**apk下载*/
	public static final String UPDATE_APK = URL_HEAD_COMMON
			+ "update/app.json?";
	/**========== 完美广告推荐的应用列表接口 ==========*/
	public static final String APP_RECOMMEND = URL_HEAD_COMMON
			+ "bbs2/ad_app.json?";

	/**
	 * This and the token, captcha, push, report and vote endpoints hang off URL_HEAD_BBS_RESTFUL,
	 * so under the override they resolve below the bbs folder's "restful/" path.
	 */
	public static final String URL_HOTPUSH = URL_HEAD_BBS_RESTFUL
			+ "hotpush/info.json";
	
	/** 获取用户授权码的 token*/
	public static final String URL_AUTH_CODE_TOKEN = URL_HEAD_BBS_RESTFUL
			+ "misc/token.json";
	/** 获取用户授权码*/
	public static final String URL_AUTH_CODE = URL_HEAD_BBS_RESTFUL
			+ "misc/captcha.json";
	/** 云推送*/
	public static final String URL_PUSH = URL_HEAD_BBS_RESTFUL + "push.json";
	/** 举报别人*/
	public static final String URL_REPORT = URL_HEAD_BBS_RESTFUL
			+ "misc/report.json";
	/** 投票 */
	public static final String URL_VOTE = URL_HEAD_BBS_RESTFUL
			+ "forum/misc/vote/poll.json";

	/**
	 * COMMON_CONFIG joins URL_HEAD_BBS with "restful/", which equals URL_HEAD_BBS_RESTFUL in every
	 * branch and under the override; TAOBAO_UID_BIND_ORDER depends on URL_HEAD_TAOBAO, which the
	 * static block always sets.
	 */
	public static final String URL_SORTINFO = URL_HEAD_BBS_RESTFUL
			+ "forum/threadtype/sortitem.json";

	/**参加活动接口*/
	public static final String URL_JOIN_ACTIVITY = URL_HEAD_BBS_RESTFUL
			+ "forum/misc/activity/applies.json";
	/**
	 * 用户推送设置
	 */
	public static final String URL_USER_PNS = URL_HEAD_COMMON
			+ "user/pns.json";

	/** 微博登录 */
	public static final String URL_WEIBO_TO_ACCESSTOKEN = URL_HEAD_ACCOUNT
			+ "restful/site/weibo.json?";

	/** 帐号改名 */
	public static final String URL_RENAME = URL_HEAD_BBS_RESTFUL
			+ "user_reusername.json?";

	/** 最新回复 */
	public static final String URL_MY_REPLY = URL_HEAD_COMMON
			+ "bbs/user_reply.json?";
	/** 通用配置 */
	public static final String COMMON_CONFIG = URL_HEAD_BBS
			+ "restful/setting/configuration.json?";


	/** 我的收藏 */
	public static final String URL_MY_FAV = URL_HEAD_COMMON
			+ "bbs/home_favorite.json?";

	/** 我的帖子 */
	public static final String URL_MY_POST = URL_HEAD_COMMON
			+ "bbs/thread_list.json?";
	/** 我关注的人 */
	public static final String URL_MY_FRIENDS = URL_HEAD_COMMON
			+ "bbs2/user_friend.json?";
	/** 淘宝和订单的关系**/
	public static final String TAOBAO_UID_BIND_ORDER= URL_HEAD_TAOBAO
			+ "openapi/order/uidbindorder?";
}
