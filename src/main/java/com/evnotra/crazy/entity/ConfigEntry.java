/*
 * Holds the app's remote configuration, parsed from a JSON reply whose payload sits in the data
 * field of a BaseFiled wrapper. fromJsonStr turns the string into a ConfigEntry with a Gson
 * TypeToken. The getters then answer UI questions from the parsed sections. Most of them fall back
 * to an empty string, an empty list, false or null when a section is absent, so callers rarely
 * check the sections themselves. The nested classes describe those sections: forum tabs with
 * ordering and hiding rules for each state, share texts for Weibo and WeChat, and small show or
 * version switches.
 */
package com.evnotra.crazy.entity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnotra.crazy.utils.JsonUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.crazy.utils.NetworkUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigEntry {
    public OptionsBean options;
    /**
     * Image upload parameters, one block for each key as it is named in the JSON.
     */
    public ImageUploadParams page;
    public ImageUploadParams rili;
    public ImageUploadParams zzy;
    public ImageUploadParams feedback;
    public ImageUploadParams report;
    public ImageUploadParams bchao;
    public ImageUploadParams antenatal;
    public ImageUploadParams askDoctor;
    public List<AdvertiseType> advertise;
    public List<SplashAdvertise> start;
    public FolateConfig folate;
    public TestPaperConfig test_paper_topic;
    public List<BBSTab> bbs_tab;
    public Mjupdate mjupdate;
    public String sysmessage_name;
    /**
     * The private sections below are read only through getters of this class.
     */
    private HomeEnter home_enter;
    private HaoyunlibaoBean haoyunlibao;
    private BlessActivityBean bless_activity;
    private HardwareConfig hardware_bbt;
    private RedPacketConfig personal_redpacket;
    //广告评价配置
    public AdEvaluateBean ad_evaluate;

    public OptionsBean getOptions() {
        return options;
    }

    public void setOptions(OptionsBean options) {
        this.options = options;
    }

    public HomeEnter getHome_enter() {
        return home_enter;
    }

    @Nullable
    public String getIvfAssistantUrl() {
        // Null when home_enter is missing, and also null when its assistant value is null.
        return home_enter != null ? home_enter.assistant : null;
    }

    /**
     * Only a missing options block yields the empty list; if options exists but carries no store
     * array, this returns whatever getStore holds, which may be null.
     */
    public List<String> getStoreList() {
        return options != null ? options.getStore() : new ArrayList<String>();
    }

    public String getWbMsg() {
        // These share getters fall back to "" when options, share_content or its weibo or
        // weixin entry is missing.
        return weibo() != null ? weibo().getMessage() : "";
    }

    public String getWxSiteURL() {
        return weixin() != null ? weixin().getWebpage() : "";
    }

    public String getWbImgURL() {
        return weibo() != null ? weibo().getThumb() : "";
    }

    public String getWxMsg() {
        return weixin() != null ? weixin().getMessage() : "";
    }

    public String getWxTitle() {
        return weixin() != null ? weixin().getTitile() : "";
    }

    public String getWxIconURL() {
        return weixin() != null ? weixin().getThumb() : "";
    }

    /**
     * Walks options, then share_content, then weibo, and returns null at the first missing link;
     * the getters above turn that null into an empty string. A present entry whose text is missing
     * still yields null.
     */
    private OptionsBean.ShareContentBean.WeiboBean weibo() {
        OptionsBean.ShareContentBean sc = options != null ? options.getShare_content() : null;
        return sc != null ? sc.getWeibo() : null;
    }

    private OptionsBean.ShareContentBean.WeixinBean weixin() {
        OptionsBean.ShareContentBean sc = options != null ? options.getShare_content() : null;
        return sc != null ? sc.getWeixin() : null;
    }

    @Nullable
    public static ConfigEntry fromJsonStr(String json) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
        // BaseFiled<ConfigEntry> rather than a raw BaseFiled. The method returns null when the
        // wrapper comes back null.
        Type type = new TypeToken<BaseFiled<ConfigEntry>>() {
        }.getType();
        BaseFiled<ConfigEntry> baseFiled = JsonUtil.fromJson(json, type);
        return baseFiled != null ? baseFiled.data : null;
    }

    public String getBlessActivityId() {
        // Empty string when the bless_activity section is absent.
        return bless_activity != null ? bless_activity.activityid : "";
    }

    public boolean showHaoyunlibao() {
        // Only show == 1 turns this on; a missing section means false.
        return haoyunlibao != null && haoyunlibao.show == 1;
    }

    /**
     * Shown only when the section exists, show is 1 and the server version string does not sort
     * after the client version name under String.compareTo. For example, a server value of "5.0"
     * against a client value of "5.1" compares to -1, so the entry is shown.
     */
    public boolean isShowBBTHardware(Context context) {
        if (hardware_bbt == null || hardware_bbt.show != 1) return false;
        String clientVersion = NetworkUtil.getVersionName(context);
        return hardware_bbt.version.compareTo(clientVersion) <= 0;
    }

    public TestPaperConfig getTestPaperTopic() {
        return test_paper_topic;
    }

    /**
     * Empty string when the personal_redpacket section is absent.
     */
    public String getRedPacketUrl() {
        return personal_redpacket != null ? personal_redpacket.url : "";
    }

    /**
     * Defaults to true. It returns false only when the section exists, its version equals the
     * client version name exactly and show is not 1. For example, version "5.1" with client "5.1"
     * and show 0 hides the entry, while client "5.2" with the same config shows it.
     */
    public boolean isShowRedPacket(Context context) {
        if (personal_redpacket != null) {
            String clientVersion = NetworkUtil.getVersionName(context);
            if (personal_redpacket.version.equals(clientVersion) && personal_redpacket.show != 1)
                return false;
        }
        return true;
    }


    /**
     * Keeps each configured tab that is not hidden in the current state, checking the pregnancy
     * flag when isPregnant is true and the beiyun flag otherwise. A tab hidden only in the other
     * state still appears. Returns a new list, which is empty when bbs_tab is null or empty.
     */
    @NonNull
    public ArrayList<BBSTab> getBBSTabByState(boolean isPregnant) {
        final ArrayList<BBSTab> resultList = new ArrayList<>();
        if (ListUtils.isNotEmpty(bbs_tab)) {
            for (BBSTab tab : bbs_tab) {
                if (isPregnant) {
                    if (!tab.isHiddenOnPregnancy()) {
                        resultList.add(tab);
                    }
                } else {
                    if (!tab.isHiddenInBeiYun()) {
                        resultList.add(tab);
                    }
                }
            }
            // Sorting happens after filtering and orders by column_order only, so tabs with equal
            // order keep the server's order because Collections.sort is stable.
            Collections.sort(resultList);
        }
        return resultList;
    }

    /**
     * A forum tab. column_id identifies the section by the COLUMN_ constants, while display order
     * comes from column_order, not from column_id.
     */
    public static class BBSTab implements JsonTag, Comparable<BBSTab> {
        public static final int COLUMN_NONE = -1;//假，不是真实数据
        //以下是真实版块数据
        public static final int COLUMN_LUCK = 0;
        public static final int COLUMN_GROUP = 1;
        public static final int COLUMN_SISTER = 2;
        public static final int COLUMN_PARTY = 3;
        public static final int COLUMN_SPOT = 4;//造人现场
        public static final int COLUMN_DOCTOR = 5;//医生有话说
        public static final int COLUMN_ACTIVITY = 6;//精彩活动
        public int column_id;//以上面真实数据定义为准
        public String column_name;
        int column_order;//序号
        int is_point;//是否默认展示版块 1是 0否
        int is_beiyun_hide;//备孕状态是否隐藏 1是 0否
        int is_pregnancy_hide;//有孕身份是否隐藏 1是 0否

        /**
         * Nothing here limits how many tabs in one list report true.
         */
        public boolean isDefaultTab() {
            return is_point == 1;
        }

        public boolean isHiddenInBeiYun() {
            return is_beiyun_hide == 1;
        }

        public boolean isHiddenOnPregnancy() {
            return is_pregnancy_hide == 1;
        }

        @Override
        public String toString() {
            return "BBSTab{" +
                    "column_id=" + column_id +
                    ", column_name='" + column_name + '\'' +
                    ", column_order=" + column_order +
                    ", is_point=" + is_point +
                    ", is_beiyun_hide=" + is_beiyun_hide +
                    ", is_pregnancy_hide=" + is_pregnancy_hide +
                    '}';
        }

        /**
         * Builds a local tab that is visible in both states. is_point is stored as 1 or 0, so
         * isDefaultTab behaves the same as it does for parsed tabs.
         */
        public BBSTab(int column_id, String column_name, boolean is_point, int column_order) {
            this.column_id = column_id;
            this.column_name = column_name;
            this.is_point = is_point ? 1 : 0;
            this.column_order = column_order;
            this.is_beiyun_hide = 0;
            this.is_pregnancy_hide = 0;
        }

        /**
         * Builds a fixed local set of seven tabs with orders 0 to 6 matching their column ids.
         * Only the group tab is marked default, and none is hidden.
         */
        public static ArrayList<BBSTab> getDefaultTabList() {
            ArrayList<BBSTab> list = new ArrayList<>(7);
            list.add(new BBSTab(COLUMN_LUCK, "接好孕", false, 0));
            list.add(new BBSTab(COLUMN_GROUP, "群组", true, 1));
            list.add(new BBSTab(COLUMN_SISTER, "姐妹", false, 2));
            list.add(new BBSTab(COLUMN_PARTY, "深夜开扒", false, 3));
            list.add(new BBSTab(COLUMN_SPOT, "造人现场", false, 4));
            list.add(new BBSTab(COLUMN_DOCTOR, "医生有话说", false, 5));
            list.add(new BBSTab(COLUMN_ACTIVITY, "精彩活动", false, 6));
            return list;
        }

        @Override
        public int compareTo(@NonNull BBSTab another) {
            // Subtracting the orders gives ascending column_order; for example, orders 4 and 1
            // give 3, which puts the tab with order 1 first.
            return this.column_order - another.column_order;
        }
    }

    /**
     * show2 is read only through needShow, which is true for the value 1 alone.
     */
    public static class Mjupdate {
        int show2;//1:亲下载小助手 0:正常下载小助手
        String url_i;//ios下载链接
        public String url_a;//android下载链接
        public String wenan;// 文案

        public boolean needShow() {
            return show2 == 1;
        }
    }

    /**
     * getShare_content is package-private, so code outside this package reaches the share texts
     * only through the getWx and getWb methods of ConfigEntry.
     */
    public static class OptionsBean {

        private int share;
        private ShareContentBean share_content;
        private String ad_envaluate_background;
        private List<String> store;

        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        ShareContentBean getShare_content() {
            return share_content;
        }

        public void setShare_content(ShareContentBean share_content) {
            this.share_content = share_content;
        }

        public String getAd_envaluate_background() {
            return ad_envaluate_background;
        }

        public void setAd_envaluate_background(String ad_envaluate_background) {
            this.ad_envaluate_background = ad_envaluate_background;
        }

        public List<String> getStore() {
            return store;
        }

        public void setStore(List<String> store) {
            this.store = store;
        }

        static class ShareContentBean {
            private SmsBean sms;
            private WeiboBean weibo;
            private WeixinBean weixin;

            public SmsBean getSms() {
                return sms;
            }

            public void setSms(SmsBean sms) {
                this.sms = sms;
            }

            public WeiboBean getWeibo() {
                return weibo;
            }

            public void setWeibo(WeiboBean weibo) {
                this.weibo = weibo;
            }

            WeixinBean getWeixin() {
                return weixin;
            }

            public void setWeixin(WeixinBean weixin) {
                this.weixin = weixin;
            }

            static class WeixinBean {
                private String titile;
                private String thumb;
                private String message;
                private String webpage;

                /**
                 * The getter keeps the spelling of the titile field; getWxTitle reads it.
                 */
                String getTitile() {
                    return titile;
                }

                public void setTitile(String titile) {
                    this.titile = titile;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                String getWebpage() {
                    return webpage;
                }

                public void setWebpage(String webpage) {
                    this.webpage = webpage;
                }
            }

            static class WeiboBean {
                private String message;
                private String thumb;

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }

            static class SmsBean {
                private String message;

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }
            }
        }
    }

    /**
     * isShowBBTHardware compares version with the client version name, and it also requires show
     * to equal 1.
     */
    private class HardwareConfig implements JsonTag {
        String version;
        int show;
    }

    /**
     * url feeds getRedPacketUrl, while version and show feed isShowRedPacket, where show matters
     * only on an exact version match.
     */
    private class RedPacketConfig implements JsonTag {
        String version;
        int show;
        String url;
    }

    private static class HaoyunlibaoBean {
        public int show;
    }

    private static class BlessActivityBean {
        String activityid;
    }

    private static class AdEvaluateBean{
        String name;
        int show;
    }
}
