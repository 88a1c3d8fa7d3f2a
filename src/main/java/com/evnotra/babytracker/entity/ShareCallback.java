/*
 * Records the outcome of a share action as a `status` code and a platform code, both `int`
 * constants defined in this class. `status` defaults to `SUCCED` and `plantform` to 0 when a
 * constructor does not set them. `getPlantformByName` maps a ShareSDK platform name (QZone, Sina
 * Weibo, WeChat or WeChat Moments) to one of the `PLANTFORM_*` codes. Any other name, including
 * null, maps to 0, which no constant here names. The separate `WEIXIN_*` status codes let callers
 * report WeChat outcomes apart from the general ones.
 */
package com.evnotra.babytracker.entity;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 该类用于记录分享回调返回的数据
 *
 */

public class ShareCallback implements JsonTag {
    /**
     * Both fields are package-private; code in other packages must use the getters and setters.
     */
    int status = SUCCED;
    int plantform = 0;//平台标志

    /***
     * 分享成功
     */
    public static final int SUCCED = 0;
    /***
     * 分享失败
     */
    public static final int FAILED = 1;
    /***
     * 分享取消
     */
    public static final int CANCLE = 2;
    /***
     * 微信分享成功
     */
    public static final int WEIXIN_SUCCED = 3;
    /***
     * 微信分享失败
     */
    public static final int WEIXIN_FAILED = 4;
    /***
     * 微信分享取消
     */
    public static final int WEIXIN_CANCLE = 5;
    /***
     * 微博平台
     */
    public static final int PLANTFORM_WEIBO = 1;

    /***
     * 微信
     */
    public static final int PLANTFORM_WECHAT = 2;

    /***
     * 朋友圈
     */
    public static final int PLANTFORM_WECHAT_MOMENTS = 3;

    /***
     * qq空间
     */
    public static final int PLANTFORM_QQZONE = 4;

    /**
     * Leaves `plantform` at 0, so the platform stays unknown until `setPlantform` is called.
     */
    public ShareCallback(int status) {
        this.status = status;
    }

    public ShareCallback(int status, int plantform) {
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

    public static int getPlantformByName(String platformName) {
        int plantFormId = 0;
        // Each comparison calls `equals` on the SDK constant, so a null `platformName` matches
        // nothing and falls through to 0. Example: the WeChat Moments name reaches the last branch
        // and returns 3.
        if (QZone.NAME.equals(platformName)) {
            plantFormId = ShareCallback.PLANTFORM_QQZONE;
        } else if (SinaWeibo.NAME.equals(platformName)) {
            plantFormId = ShareCallback.PLANTFORM_WEIBO;
        } else if (Wechat.NAME.equals(platformName)) {
            plantFormId = ShareCallback.PLANTFORM_WECHAT;
        } else if (WechatMoments.NAME.equals(platformName)) {
            plantFormId = ShareCallback.PLANTFORM_WECHAT_MOMENTS;
        }
        return plantFormId;
    }
}
