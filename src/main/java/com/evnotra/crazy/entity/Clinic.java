/*
 * Holds the parsed clinic page. Its single data field holds one list per block of the page, plus
 * the slogan. Each nested class holds one kind of item, with private fields and getters only. No
 * constructor or setter here fills the fields, so any getter returns null until they are filled
 * and while its block is absent.
 */
package com.evnotra.crazy.entity;

import java.util.List;

/**
 * 诊所页: the shortcuts on top, the sections in their order (overseas IVF, doctors' answers with
 * their tags, health articles, services) and the slogan at the foot.
 */
public class Clinic implements JsonTag {
    private static final long serialVersionUID = 1L;

    /**
     * The whole page lives under this one field; a null data means there is no page content at
     * all.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements JsonTag {
        private static final long serialVersionUID = 1L;

        /**
         * Each list holds the items of one block, in the order received.
         */
        private List<TopEntity> top;
        private List<SectionEntity> section;
        private List<ShiguanEntity> shiguan;
        private List<ProblemEntity> problem;
        /**
         * tag is a separate list from problem, and nothing here ties a tag to a particular answer.
         */
        private List<TagEntity> tag;
        private List<HealthEntity> health;
        private List<ServiceEntity> service;
        private SloganEntity slogan;

        public List<TopEntity> getTop() {
            return top;
        }

        public List<SectionEntity> getSection() {
            return section;
        }

        public List<ShiguanEntity> getShiguan() {
            return shiguan;
        }

        public List<ProblemEntity> getProblem() {
            return problem;
        }

        public List<TagEntity> getTag() {
            return tag;
        }

        public List<HealthEntity> getHealth() {
            return health;
        }

        public List<ServiceEntity> getService() {
            return service;
        }

        public SloganEntity getSlogan() {
            return slogan;
        }

        /**
         * A shortcut tile with a name, a short description, a picture and a link.
         */
        public static class TopEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private String name;
            private String desc;
            private String pic;
            private String link;

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getPic() {
                return pic;
            }

            public String getLink() {
                return link;
            }
        }

        public static class SectionEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            /**
             * The order value is kept as given; nothing in this class sorts sections by it.
             */
            private int order;
            private String txt_name;
            private String link;

            public int getOrder() {
                return order;
            }

            public String getTxt_name() {
                return txt_name;
            }

            public String getLink() {
                return link;
            }
        }

        /**
         * An item with a title, a picture and a link; unlike TopEntity and HealthEntity it has no
         * description.
         */
        public static class ShiguanEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private String title;
            private String pic;
            private String link;

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getLink() {
                return link;
            }
        }

        /**
         * Pairs a question with its reply, plus an avatar picture and a link.
         */
        public static class ProblemEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private String avatar;
            private String question;
            private String reply;
            private String link;

            public String getAvatar() {
                return avatar;
            }

            public String getQuestion() {
                return question;
            }

            public String getReply() {
                return reply;
            }

            public String getLink() {
                return link;
            }
        }

        /**
         * The smallest item kind here, holding only a name and a link.
         */
        public static class TagEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private String name;
            private String link;

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }
        }

        /**
         * Has the same four fields as TopEntity but is a separate type for its own block.
         */
        public static class HealthEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private String name;
            private String desc;
            private String pic;
            private String link;

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getPic() {
                return pic;
            }

            public String getLink() {
                return link;
            }
        }

        /**
         * The only item with prices. Both are strings as received, so any arithmetic or formatting
         * needs parsing first.
         */
        public static class ServiceEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private String title;
            private String pic;
            private String link;
            private String special_price;
            private String cost_price;

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getLink() {
                return link;
            }

            public String getSpecial_price() {
                return special_price;
            }

            public String getCost_price() {
                return cost_price;
            }
        }

        /**
         * The slogan is a single object, not a list, and holds only its text.
         */
        public static class SloganEntity implements JsonTag {
            private static final long serialVersionUID = 1L;

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
