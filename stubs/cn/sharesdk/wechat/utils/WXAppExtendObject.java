// Stand-in for ShareSDK's WeChat app-extend message object (extra info sent back to the app).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
