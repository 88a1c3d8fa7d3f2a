/*
 * Describes the discover page as a read-only tree. It holds a list of modules plus one shop banner
 * given as a picture and a link. Each module has a name, an alias, a link and its own list of
 * items. Each item has a title, cover, link, text, int status, voters and follow values, and two
 * lists, option and user_list, that share the OptionBean shape of a polloption string and an
 * avatar. Nothing here computes or changes a value: callers walk module_list, then each module's
 * list.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * The discover page: its modules (each a list of items) and the shop banner.
 */
public class DiscoverEntity {
    private List<ModuleListBean> module_list;
    private ShopSpreadBean shop_spread;

    public List<ModuleListBean> getModule_list() {
        return module_list;
    }

    public ShopSpreadBean getShop_spread() {
        return shop_spread;
    }

    public static class ModuleListBean {
        private String name;
        private String module_url;
        private String alias;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public String getAlias() {
            return alias;
        }

        public String getModule_url() {
            return module_url;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String cover;
            private String url;
            private String content;
            /**
             * status, voters and follow are ints. A key that never arrives leaves them at 0 rather
             * than null, so 0 cannot be told apart from a missing value.
             */
            private int status;
            private int voters;
            private int follow;
            private List<OptionBean> option;
            private List<OptionBean> user_list;

            public String getTitle() {
                return title;
            }

            public String getCover() {
                return cover;
            }

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }

            public int getStatus() {
                return status;
            }

            public int getVoters() {
                return voters;
            }

            public int getFollow() {
                return follow;
            }

            public List<OptionBean> getOption() {
                return option;
            }

            public List<OptionBean> getUser_list() {
                return user_list;
            }

            public static class OptionBean {
                private String polloption;
                private String avatar;

                public String getPolloption() {
                    return polloption;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }

    /**
     * The banner is a single object, not a list. An object field never filled stays null, so
     * callers check getShop_spread before reading pic or url.
     */
    public static class ShopSpreadBean {
        private String pic;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
