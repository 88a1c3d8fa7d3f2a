/*
 * Advertisement data held in public fields. The no-argument constructor leaves every list null.
 * The four-argument constructor builds one-element url and link lists and leaves tid and fid
 * unset.
 */
package com.evnotra.babytracker.entity;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * An advertisement: where it shows (place, forum fid), its pictures with their links and threads.
 */
public class Advertise {
    public int id;
    public String place;
    public int fid;
    public List<String> urls;
    public List<String> links;
    public List<Integer> tid;

    public Advertise() {

    }

    public Advertise(String place, int id, String url, String link) {

    this.place = place;

    this.id = id;

    this.urls = new ArrayList<>();

    this.urls.add(url);

    this.links = new ArrayList<>();

    this.links.add(link);

    }

    public List<String> getUrls() {

    return urls;

    }

    public List<String> getLinks() {

    return links;

    }

    /** A text advertisement: words only, no picture to show. */
    public boolean isTextAD() {
        // A null urls list and an empty one both count as text, so an instance from the
        // no-argument constructor counts as text until urls is set.
        return urls == null || urls.isEmpty();
    }

    public boolean equals(Advertise other) {

    // Two ads match when their ids and places match, and TextUtils.equals treats two null places
    // as equal; urls, links, tid and fid are not compared.
    return other != null && id == other.id && TextUtils.equals(place, other.place);

    }
}
