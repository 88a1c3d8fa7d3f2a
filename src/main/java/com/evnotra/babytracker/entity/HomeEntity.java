/*
 * Models the home page as a read-only tree of nested beans with getters only. The card section
 * holds a finished count, a total count and the cards themselves, and each card may carry its own
 * list of custom entries. The tip, knowledge, tape and story sections are plain objects or lists.
 * haoping reuses the HaopingBean type from IndexCardEntry. Only AdBoxBean interprets a value,
 * turning its int is_open into a boolean.
 */
package com.evnotra.babytracker.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home page: cover, today's cards (to-dos), tip, knowledge, stories, the ad box and the rating prompt.
 */
public class HomeEntity {
    private String cover;
    private CardBean card;
    private TipInfoBean tip_info;
    private List<KnowledgeListBean> knowledge_list;
    private List<TapeListBean> tape_list;
    private List<StoryListBean> story_list;
    private AdBoxBean ad_box;
    /**
     * haoping has no type of its own here. It reuses IndexCardEntry.HaopingBean, so any change to
     * that class also changes what the home page reads.
     */
    private IndexCardEntry.HaopingBean haoping;

    public String getCover() {
        return cover;
    }

    public CardBean getCard() {
        return card;
    }

    public TipInfoBean getTip_info() {
        return tip_info;
    }

    public List<KnowledgeListBean> getKnowledge_list() {
        return knowledge_list;
    }

    public List<TapeListBean> getTape_list() {
        return tape_list;
    }

    public List<StoryListBean> getStory_list() {
        return story_list;
    }

    public AdBoxBean getAd_box() {
        return ad_box;
    }

    public IndexCardEntry.HaopingBean getHaoping() {
        return haoping;
    }

    public static class CardBean {
        /**
         * These are two plain counts, for example 3 finished of 5. Nothing here relates them or
         * checks their range, so a total_count of 0 is stored as is.
         */
        private int finish_count;
        private int total_count;
        private List<ListBean> list;

        public int getFinish_count() {
            return finish_count;
        }

        public int getTotal_count() {
            return total_count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String alias;
            private String title;
            private String url;
            private String bg_pic;
            private List<CustomListBean> custom_list;

            public String getAlias() {
                return alias;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getBg_pic() {
                return bg_pic;
            }

            public List<CustomListBean> getCustom_list() {
                return custom_list;
            }

            public static class CustomListBean {
                @SerializedName("title")
                private String titleX;
                @SerializedName("url")
                private String urlX;
                private int type;
                private String pic;
                private int recommend_id;

                public String getTitleX() {

                return titleX;

                }

                public String getUrlX() {

                return urlX;

                }

                public int getType() {
                    return type;
                }

                public String getPic() {
                    return pic;
                }

                public int getRecommend_id() {
                    return recommend_id;
                }
            }
        }
    }

    public static class TipInfoBean {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class KnowledgeListBean {
        private int id;
        private String title;
        private String avatar;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A tape entry carries both tape_id and recommend_id. They are separate ints, and neither is
     * derived from the other here.
     */
    public static class TapeListBean {
        private int tape_id;
        private int recommend_id;
        private String title;
        private String pic;
        private String avatar;
        private String username;

        public int getTape_id() {
            return tape_id;
        }

        public int getRecommend_id() {
            return recommend_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * A story has the same pic and url pair as the ad box, but it is a different type and has no
     * is_open flag.
     */
    public static class StoryListBean {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class AdBoxBean {
        private String pic;
        private String url;
        private int is_open;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        /**
         * True only when is_open is exactly 1. A value of 0 or 2, or a key never filled (left at
         * 0), all read as closed.
         */
        public boolean isOpen() {

        return is_open == 1;

        }
    }
}
