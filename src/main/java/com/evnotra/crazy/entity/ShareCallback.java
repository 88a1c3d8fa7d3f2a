/*
 * Carries the outcome of a share action as a status code, optionally with the target platform
 * code. getPlantformByName turns a ShareSDK platform name into that platform code.
 */
package com.evnotra.crazy.entity;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareCallback {
	
	/**
	 * Status codes run 0 to 5. They overlap numerically with the platform codes, so 1 is FAILED as
	 * a status but WEIBO as a platform; keep the two fields apart.
	 */
	public static final int SUCCED	= 0;
	public static final int FAILED	= 1;
	public static final int CANCLE	= 2;
	/**
	 * 微信分享成功
	 */
	public static final int WEIXIN_SUCCED = 3;
	/**
	 * 微信分享失败
	 */
	public static final int WEIXIN_FAILED = 4;
	
	public static final int WEIXIN_CANCLE = 5;
	
	/**
	 * 微博分享平台
	 */
	public static final int PLANTFORM_WEIBO = 1;
	
	/**
	 * 微信分享平台(朋友、或微信群、好友等)
	 */
	public static final int PLANTFORM_WECHAT = 2;
	
	/**
	 * 微信朋友圈
	 */
	public static final int PLANTFORM_WECHAT_MOMENTS = 3;
	
	/**
	 * QQ空间分享平台
	 */
	public static final int PLANTFORM_QQZONE = 4;
	
	/**
	 * Defaults to SUCCED (0), and the platform defaults to 0, meaning no known platform.
	 */
	int status = SUCCED;
	int plantform = 0;
	
	public ShareCallback(int status) {
		super();
		this.status = status;
	}

	public ShareCallback(int status, int plantform) {
		super();
		this.status = status;
		this.plantform = plantform;
	}

	public int getStatus() {
		return status;
	}
	
	public int getPlantform() {
		return plantform;
	}

	public void setPlantform(int plantform) {
		this.plantform = plantform;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		return "ShareCallback{" +
				"status=" + status +
				", plantform=" + plantform +
				'}';
	}

	/**
	 * The constant is on the left of each equals call, so a null or unmatched name falls through
	 * to 0 instead of throwing.
	 */
	public static int getPlantformByName(String name) {
		if(QZone.NAME.equals(name)) {
			return PLANTFORM_QQZONE;
		} else if(SinaWeibo.NAME.equals(name)) {
			return PLANTFORM_WEIBO;
		} else if(Wechat.NAME.equals(name)) {
			return PLANTFORM_WECHAT;
		} else if(WechatMoments.NAME.equals(name)) {
			return PLANTFORM_WECHAT_MOMENTS;
		} else
			return 0;
	}
}
