/*
 * Describes a share request that comes from web content, with title, content, image and URL fields
 * for each platform. It converts its list of web platform codes into ShareSDK platform names.
 */
package com.evnotra.crazy.entity;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;

/**
 * Function: web内容分享
 * 
 */
public class WebShareEntity implements JsonTag{
    /**
     * shareList entries are matched against these codes exactly and case-sensitively; an entry
     * that differs in any character is dropped.
     */
    public static String TYPE_SHARE = "webShare";//分享event
    
    public static String SHARE_PLATFORM_SINAWEIBO = "ShareTypeSinaWeibo";
    public static String SHARE_PLATFORM_WEIXI = "ShareTypeWeixinSession";
    public static String SHARE_PLATFORM_WEIXICOMMENTS = "ShareTypeWeixinTimeline";
    public static String SHARE_PLATFORM_QZONE = "ShareTypeQQSpace";

	public String from;
    public String type;
    public ArrayList<String> shareList;
    public String url;
    public String code;
    public String description;

    public String title;
    public String content;
    public String image;

    public String weixinSessionTitle;
    public String weixinSessionContent;
    public String weixinSessionImage;
    public String weixinSessionUrl;

    public String weixinTimelineTitle;
    public String weixinTimelineContent;
    public String weixinTimelineImage;
    public String weixinTimelineUrl;

	public String qqSpaceTitle;
    public String qqSpaceImage;
    public String qqSpaceUrl;
    
    /**
     * 获取转换为sharesdk中的分享渠道
     * @return
     */
    public ArrayList<String> getShareList(){
        // Builds a new list on each call: known codes are mapped in their original order, unknown
        // codes are skipped and duplicates are kept. Example: [ShareTypeQQSpace, x,
        // ShareTypeSinaWeibo] gives [QZone.NAME, SinaWeibo.NAME], and a null shareList gives an
        // empty list.
        ArrayList<String> plaformList = new ArrayList<String>();
        if(shareList != null){
            for (String originPlatform : shareList) {
                if(SHARE_PLATFORM_SINAWEIBO.equals(originPlatform)){
                    plaformList.add(SinaWeibo.NAME);
                }else if(SHARE_PLATFORM_WEIXI.equals(originPlatform)){
                    plaformList.add(Wechat.NAME);
                }else if(SHARE_PLATFORM_WEIXICOMMENTS.equals(originPlatform)){
                    plaformList.add(WechatMoments.NAME);
                }else if(SHARE_PLATFORM_QZONE.equals(originPlatform)){
                    plaformList.add(QZone.NAME);
                }
            }
        }
        return plaformList;
    }
}
