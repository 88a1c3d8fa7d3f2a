package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告: pictures (urls) with their click targets by index, a thread id (0 = none, open the link)
 * or a link; place says where it shows. An ad without pictures is a text ad (title only).
 */
public class Advertise implements JsonTag {
    private static final long serialVersionUID = 1L;

    public int id;
    public String place;
    public String title;
    public List<String> urls;
    public List<String> links;
    public List<Integer> tid;

    public Advertise() {
    }

    /**
     * Builds a single-picture ad whose three lists each hold one element at index 0. The thread id
     * is 0, so a click opens the link.
     */
    public Advertise(String place, int id, String url, String link) {
        this.place = place;
        this.id = id;
        this.urls = new ArrayList<String>();
        this.urls.add(url);
        this.links = new ArrayList<String>();
        this.links.add(link);
        this.tid = new ArrayList<Integer>();
        this.tid.add(0);
    }

    public boolean isTextAD() {
        // A null list and an empty list both count as having no pictures.
        return urls == null || urls.isEmpty();
    }
}
