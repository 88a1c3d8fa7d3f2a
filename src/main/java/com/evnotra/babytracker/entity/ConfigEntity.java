/*
 * Configuration data holding splash ads, app store entries, switches and nested entry objects,
 * with every nested type marked by JsonTag. Most getters for object and list fields return a new
 * empty object or list when the field is null, so callers can chain calls without checks.
 * getGaea_share and the list getters of the nested tab classes return their fields as is. Int
 * switches are either returned raw or read as true only for the value 1, and getBbs_index_tab
 * chooses between the pregnancy tab list and the baby tab list.
 */
package com.evnotra.babytracker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The site's configuration (yunji/restful/config.json), kept by PreferenceStore: splash ads, the
 * community tabs and entries, activity entries, tool pages and switches of the login page.
 */
public class ConfigEntity implements JsonTag {

    /** 启动页广告 */
    public List<SplashAdvertise> start;
    /** 应用商店（评分） */
    public List<String> a_store;

    /**
     * Returned raw by getCrazyAuthShow, whereas show_qq is turned into a boolean that is true only
     * for 1.
     */
    private int crazy_auth_show;
    private int show_qq;
    private int register_token_show;
    private int see_all;
    private String url_all;
    private Story story;
    private WebUrlBean web_url;
    private ActivityEntry activity_entry;
    private ActivityEntity gaea_help;
    private GaeaShare gaea_share;
    private MineInviteBean mine_invite;
    private List<BBSEntry> bbs_entry;
    private List<Topic> topic_dynamic_forum;
    /** 社区的栏目: 备孕/怀孕中 与 宝宝出生后 */
    private List<BbsIndexTabBean> bbs_index_tab;
    private List<BbsIndexTabBean> bbs_index_tab_baby;

    public int getCrazyAuthShow() {
        return crazy_auth_show;
    }

    public boolean isShowQQ() {
        return show_qq == 1;
    }

    public int getRegister_token_show() {
        return register_token_show;
    }

    public int getSeeAll() {
        return see_all;
    }

    public String getUrlAll() {
        return url_all;
    }

    public Story getStory() {
        // A missing story gives a fresh empty Story on each call, whose getText returns null;
        // changes made to that object are not kept.
        return story != null ? story : new Story();
    }

    public WebUrlBean getWeb_url() {
        return web_url != null ? web_url : new WebUrlBean();
    }

    public ActivityEntry getActivity_entry() {
        return activity_entry != null ? activity_entry : new ActivityEntry();
    }

    public ActivityEntity getGaea_help() {
        return gaea_help != null ? gaea_help : new ActivityEntity();
    }

    public GaeaShare getGaea_share() {
        // There is no fallback here, so this returns null when gaea_share is missing, and callers
        // must check before calling isShareH5.
        return gaea_share;
    }

    public MineInviteBean getMine_invite() {
        return mine_invite != null ? mine_invite : new MineInviteBean();
    }

    public List<BBSEntry> getBbs_entry() {
        // The empty list is new on each call and is not stored, so items added to it are lost.
        return bbs_entry != null ? bbs_entry : new ArrayList<>();
    }

    public List<Topic> getTopic_dynamic_forum() {
        return topic_dynamic_forum != null ? topic_dynamic_forum : new ArrayList<>();
    }

    /** The community tabs for a pregnancy (or its preparation), else those after the birth. */
    public List<BbsIndexTabBean> getBbs_index_tab(boolean isPregnancy) {
        // The baby list is used only when isPregnancy is false and the list exists. isPregnancy
        // false with bbs_index_tab_baby null falls back to bbs_index_tab; an empty baby list is
        // still used, because only null triggers the fallback.
        List<BbsIndexTabBean> tabs = isPregnancy || bbs_index_tab_baby == null ? bbs_index_tab : bbs_index_tab_baby;
        // If the chosen list is also null, a new empty list is returned.
        return tabs != null ? tabs : new ArrayList<>();
    }

    /**
     * A single text field; a Story built by getStory as a fallback has null text.
     */
    public static class Story implements JsonTag {
        private String text;

        public String getText() {
            return text;
        }
    }

    /** The pages of the home tools. */
    public static class WebUrlBean implements JsonTag {
        /**
         * Read directly as public fields; only home_tool_contraction goes through a getter.
         */
        public String home_tool_breathe;
        public String home_tool_xinshenger;
        public String home_tool_yoga;
        public String home_tool_huifu;
        public String home_tool_huaiyun;
        public String home_tool_daichan;
        private String home_tool_contraction;

        public String getHome_tool_contraction() {
            return home_tool_contraction;
        }
    }

    /** The activity entries of the personal space and the community. */
    public static class ActivityEntry implements JsonTag {
        private ActivityEntity space;
        private ActivityEntity bbs;

        public ActivityEntity getSpace() {
            // A missing entry becomes an empty ActivityEntity whose url, icon and title are null.
            return space != null ? space : new ActivityEntity();
        }

        public ActivityEntity getBbs() {
            return bbs != null ? bbs : new ActivityEntity();
        }
    }

    /** An activity entry: its icon and page, shown in the channels listed (all when empty). */
    public static class ActivityEntity implements JsonTag {
        private String url;
        private String icon;
        private String title;
        /**
         * Starts non-null, unlike the other fields, so getChannel returns null only if null is
         * assigned in.
         */
        private String channel = "";

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        public String getChannel() {
            return channel;
        }
    }

    public static class GaeaShare implements JsonTag {
        private int share_h5;

        /**
         * Any share_h5 value other than 1 reads as false.
         */
        public boolean isShareH5() {
            return share_h5 == 1;
        }
    }

    public static class MineInviteBean implements JsonTag {
        private int show;
        private String title;
        private String url;

        public boolean isShow() {
            // Only the value 1 shows the invite entry; a missing field left at 0 hides it.
            return show == 1;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /** A community entrance. */
    public static class BBSEntry implements JsonTag {
        private String title;
        private String icon;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }
    }

    /** A topic forum that posts can be published to. */
    public static class Topic implements JsonTag {
        private int id;
        private int fid;
        private String name;

        public int getId() {
            return id;
        }

        public int getFid() {
            return fid;
        }

        public String getName() {
            return name;
        }
    }

    /** A parameter added to a column's list url. */
    public static class Param implements JsonTag {
        /**
         * Returned exactly as stored, with no encoding done here before the values go into a url.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /** A column of the community: its list url and parameters, and its sub-columns. */
    public static class BbsIndexTabBean implements JsonTag {
        private int column_id;
        private String column_name;
        private int type;
        private String url;
        /**
         * getParam and getSub_tab return their lists as is, possibly null, with no empty-list
         * fallback like the outer getters have.
         */
        private List<Param> param;
        private List<SubTab> sub_tab;
        private int is_default;

        public int getColumn_id() {
            return column_id;
        }

        public String getColumn_name() {
            return column_name;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public List<Param> getParam() {
            return param;
        }

        public List<SubTab> getSub_tab() {
            return sub_tab;
        }

        public boolean isDefaultSelected() {
            // Only is_default 1 marks a column as selected; several columns may each carry it, and
            // nothing here picks one of them.
            return is_default == 1;
        }
    }

    public static class SubTab implements JsonTag {
        private int column_id;
        private String column_name;
        private String url;
        private List<Param> param;
        private int is_point;

        public String getColumn_name() {
            return column_name;
        }

        public int getColumn_id() {
            return column_id;
        }

        public String getUrl() {
            return url;
        }

        public List<Param> getParam() {
            return param;
        }

        /**
         * Only is_point 1 reads as true; setIs_point lets callers set the dot or clear it.
         */
        public boolean isPoint() {
            return is_point == 1;
        }

        public void setIs_point(int is_point) {
            this.is_point = is_point;
        }
    }
}
