/*
 * Holds one card and a list of further challenges; both nested classes are inner, not static, so
 * each instance needs an enclosing SummaryPage.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class SummaryPage {
    public CardInfo card_info;
    public List<MoreChallenge> more_challenge;

    public class MoreChallenge {
        public String alias;
        public int id;
        public String pic;
        public int type;
        public String url;
    }

    public class CardInfo {
        public String alias;
        public int headcount;
        public int id;
        public int is_join;
        public int type;
        public String video;
    }
}
