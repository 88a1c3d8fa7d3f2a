/*
 * Holds app-wide constants: result and error codes, login-type values, storage paths for the
 * avatar image, and Chinese analytics labels. It also has one helper that reports a labelled event
 * to Umeng's MobclickAgent. APPNAME, APP_PATH and HEAD_PATH are computed when the class is first
 * initialized. So the first use of onEvent or of these string fields needs
 * AppContext.getInstance() to already return a live context.
 */
package com.evnotra.forum.utils;

import android.os.Environment;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Constant {
	
	public static class ErrorCode{
		
		public final static int COLLECTION_NO_DATA = 1005;
		public final static int UNLOGIN = 1000;
		public final static int UNEXISTS = 5000;
		public final static int NO_NETWORK_AVAILABLE = -9998;
		public final static int CAN_NOT_CONTECT_TO_SERVER = -999;
		/**
		 * Access token 非法
		 */
		public static final int ACCESSTOKEN_INVALUEABLE = 8002;
		/**
		 * Access token 过期
		 */
		public static final int ACCESSTOKEN_OVERTIME = 8003;
		
	}
	
	// 破站的标题
	public final static String APPNAME = AppContext.getInstance().getResources().getString(R.string.app_name);
	
	// 破站的文件夹
	public final static String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/EvnotraSheqQu/";
	
	// 破站的修改头像的文件
	public final static String HEAD_PIC_NAME = "headImg.png";
	/**
	 * APP_PATH already ends in "/", so this gives <external storage>/EvnotraSheqQu/headImg.png
	 * with no extra separator.
	 */
	public final static String HEAD_PATH = APP_PATH+HEAD_PIC_NAME;
	
	public final static int OPTION_SUCCESS = 0;
	public final static int FAILURE = 297;
	public final static int OPTION_NODATA = 18;
	
	/**
	 * The values 1, 2 and 4 are distinct powers of two, so they can be OR-ed into one int and
	 * tested with a bitwise AND.
	 */
	public static final int LOGIN_WEIBO = 1;
	public static final int LOGIN_QQ = 2;
	public static final int LOGIN_WECHAT = 4;
	
	/**
	 * These are event ids, attribute keys and attribute values for onEvent, for example
	 * onEvent(EVENT_ID_INDEX, KEY_GONGNENG, VALUE_QA).
	 */
	public static final String EVENT_ID_INDEX = "首页";
	public static final String EVENT_ID_GROUP = "群组";
	public static final String KEY_GONGNENG = "功能入口";
	public static final String KEY_UP_TAB = "上方分类Tab";
	public static final String VALUE_QA = "QA专题";
	public static final String VALUE_ZUIJING = "最近浏览";
	public static final String VALUE_XIAZAI = "疯狂造人下载";
	public static final String VALUE_FULI = "福利频道";
	public static final String VALUE_SOUSOU = "搜索";
	public static final String VALUE_FATIE = "发帖";
	public static final String VALUE_FANKUI = "反馈";
	public static final String VALUE_HUAIYUN = "怀孕";
	public static final String VALUE_YUER = "育儿";
	public static final String VALUE_BEIYUN = "备孕";
	public static final String VALUE_NVXING = "女性";
	public static final String VALUE_ZHUANJIA = "专家问答";
	public static final String VALUE_SHIGUAN = "试管助手";
	public static final String VALUE_SHANGCHENG = "商城";
	public static final String KEY_GROUP_NAME = "群组名称";
	/**
	 * Builds a single-entry map from attributeKey to attributeValue and reports it under eventId,
	 * so each call carries exactly one attribute.
	 */
	public static void onEvent(String eventId, String attributeKey, String attributeValue) {
		Map<String, String> map = new HashMap<String, String>(1);
		map.clear();
		map.put(attributeKey, attributeValue);
		MobclickAgent.onEvent(AppContext.getInstance(), eventId, map);
	}
	
}
