/*
 * Holds a read-only list of ads, each keeping clickurl and impurl as plain strings. Neither string
 * is requested or checked here.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * The advertisements of the ad network page (PanFragment): where each is clicked and shown.
 */
public class PanEntity {
    private List<AdsBean> ads;

    public List<AdsBean> getAds() {
        return ads;
    }

    public static class AdsBean {
        private String clickurl;
        private String impurl;

        public String getClickurl() {
            return clickurl;
        }

        public String getImpurl() {
            return impurl;
        }
    }
}
