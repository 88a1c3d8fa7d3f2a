/*
 * Holds one ad statistics record and writes it out as a JSON object by hand.
 */
package com.evnotra.crazy.entity;

/**
 * 广告统计: an ad's show (2) or click (1) at a date.
 */
public class AdStatistics implements JsonTag {
    private static final long serialVersionUID = 1L;

    public int type;
    public int id;
    public String date;

    public AdStatistics(int type, int id, String date) {
        this.type = type;
        this.id = id;
        this.date = date;
    }

    @Override
    public String toString() {
        // For type 1 and id 7 the result begins {"type":1,"id":7, followed by the date in quotes.
        return "{\"type\":" + type + ",\"id\":" + id + ",\"date\":\"" + date + "\"}";
    }
}
