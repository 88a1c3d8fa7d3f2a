/*
 * Holds a profile page as values fixed once filled. These cover identity and profile text, a birth
 * date split into year, month and day ints, a long duedate, the place of residence, links, many
 * per-kind counters and two lists: medal pictures and my_yunji entries. duedate is the only field
 * with a setter, so it alone can be replaced after loading. Each MyYunJi pairs a finish count with
 * a total under an alias and a name.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * A user's profile page: counts, profile fields, medals and tracker progress.
 */
public class MineInfo {
    private String username;
    private String avatar;
    private String introduce;
    private String label;
    private int gender;
    /**
     * The birth date is held as three separate ints. Nothing here joins or checks them, and a part
     * never filled reads as 0, so a caller building a date must handle that.
     */
    private int birthyear;
    private int birthmonth;
    private int birthday;
    /**
     * Unlike the int birth parts, duedate is a long. setDuedate overwrites it with no range check,
     * and getDuedate then returns the new value.
     */
    private long duedate;
    private String resideprovince;
    private String residecity;
    private String qr_code;
    private String web_url;
    /**
     * relation and show_activity_entry stay raw ints. No getter turns them into booleans, unlike
     * the is_ style flags in other classes.
     */
    private int relation;
    private int show_activity_entry;
    private int nuandou;
    private int fans_count;
    private int follow_count;
    private int tape_count;
    private int dynamic_count;
    private int medal_count;
    private int collect_count;
    private int foot_count;
    private int praise_count;
    private int get_praise_count;
    private int mmdspace_count;
    private int reply_count;
    private int rsuv_count;
    private int thread_count;
    private List<MedalListBean> medal_list;
    private List<MyYunJi> my_yunji;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLabel() {
        return label;
    }

    public int getGender() {
        return gender;
    }

    public int getBirthyear() {
        return birthyear;
    }

    public int getBirthmonth() {
        return birthmonth;
    }

    public int getBirthday() {
        return birthday;
    }

    public long getDuedate() {
        return duedate;
    }

    public void setDuedate(long duedate) {
        this.duedate = duedate;
    }

    public String getResideprovince() {
        return resideprovince;
    }

    public String getResidecity() {
        return residecity;
    }

    public String getQr_code() {
        return qr_code;
    }

    public String getWeb_url() {
        return web_url;
    }

    public int getRelation() {
        return relation;
    }

    public int getShow_activity_entry() {
        return show_activity_entry;
    }

    public int getNuandou() {
        return nuandou;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public int getTape_count() {
        return tape_count;
    }

    public int getDynamic_count() {
        return dynamic_count;
    }

    public int getMedal_count() {
        return medal_count;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public int getFoot_count() {
        return foot_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getGet_praise_count() {
        return get_praise_count;
    }

    public int getMmdspace_count() {
        return mmdspace_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getRsuv_count() {
        return rsuv_count;
    }

    public int getThread_count() {
        return thread_count;
    }

    public List<MedalListBean> getMedal_list() {
        return medal_list;
    }

    public List<MyYunJi> getMy_yunji() {
        return my_yunji;
    }

    public static class MedalListBean {
        private String pic_140_140;

        public String getPic_140_140() {
            return pic_140_140;
        }
    }

    public static class MyYunJi {
        private String alias;
        private String name;
        /**
         * Progress is two ints, for example 2 of 7. Nothing here divides them, so a total of 0 is
         * kept as is.
         */
        private int finish;
        private int total;

        public String getAlias() {
            return alias;
        }

        public String getName() {
            return name;
        }

        public int getFinish() {
            return finish;
        }

        public int getTotal() {
            return total;
        }
    }
}
