/*
 * Stores a user's initial cycle settings and converts them to and from the server's form. fromJson
 * reads a JSONObject into a new instance with a null id and turns the lastday date string into
 * seconds. toParamList goes the other way: it produces string parameters under the same keys,
 * formats lastday back into a date string and sends law as 1 or 0. The id is never sent, so it
 * only matters for local storage.
 */
package com.evnotra.crazy.db;

import android.support.v4.util.ArrayMap;

import com.evnotra.crazy.entity.DBEntity;
import com.evnotra.crazy.utils.MoneyUtil;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.JsonUtils;

import hirondelle.date4j.DateTime;

import org.json.JSONObject;

/**
 * Holds the user's initial cycle settings. lastday is stored as Unix seconds (local midnight of
 * the day) and sent to the server as a date string.
 */
public class InitPersonal implements DBEntity {
    private Long id;
    private int lastday;
    /**
     * law is sent as an int: true is sent as 1, and fromJson reads only 1 as true, so any other
     * number becomes false.
     */
    private boolean law;
    private int cycle;
    private int longest;
    private int shortest;
    private int days;
    private int luteal_phase;
    private double height;
    /**
     * Starts as "" rather than null. The constructor and setter pass every value through
     * MoneyUtil.nullToEmpty.
     */
    private String birthday = "";

    public InitPersonal() {
    }

    /**
     * Fields not passed keep Java defaults of 0, false and 0.0, and birthday keeps its
     * empty-string initializer.
     */
    public InitPersonal(Long id) {
        this.id = id;
    }

    /**
     * longest comes before shortest in the parameter list. Both are int, so a swapped call still
     * compiles, and callers such as fromJson must keep this order.
     */
    public InitPersonal(Long id, int lastday, boolean law, int cycle, int longest, int shortest, int days,
                        int luteal_phase, double height, String birthday) {
        this.id = id;
        this.lastday = lastday;
        this.law = law;
        this.cycle = cycle;
        this.longest = longest;
        this.shortest = shortest;
        this.days = days;
        this.luteal_phase = luteal_phase;
        this.height = height;
        this.birthday = MoneyUtil.nullToEmpty(birthday);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLastday() {
        return lastday;
    }

    public void setLastday(int lastday) {
        this.lastday = lastday;
    }

    public boolean getLaw() {
        return law;
    }

    public void setLaw(boolean law) {
        this.law = law;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getLongest() {
        return longest;
    }

    public void setLongest(int longest) {
        this.longest = longest;
    }

    public int getShortest() {
        return shortest;
    }

    public void setShortest(int shortest) {
        this.shortest = shortest;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getLuteal_phase() {
        return luteal_phase;
    }

    public void setLuteal_phase(int luteal_phase) {
        this.luteal_phase = luteal_phase;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = MoneyUtil.nullToEmpty(birthday);
    }

    /**
     * Every value is a string, and the nine keys are the same ones fromJson reads. The initial
     * capacity of 4 is only a starting size, and ArrayMap grows to hold all nine entries.
     */
    public ArrayMap<String, String> toParamList() {
        ArrayMap<String, String> params = new ArrayMap<>(4);
        // Converts the stored seconds back to a date string, the inverse of the toTimestamp call
        // in fromJson.
        params.put("lastday", DateUtil.formatDate(DateUtil.toDateTime(lastday)));
        params.put("law", law ? 1 + "" : 0 + "");
        params.put("cycle", cycle + "");
        params.put("days", days + "");
        params.put("shortest", shortest + "");
        params.put("longest", longest + "");
        params.put("luteal_phase", luteal_phase + "");
        // String concatenation uses Java's double text, so a height of 165 is sent as 165.0.
        params.put("height", height + "");
        params.put("birthday", MoneyUtil.nullToEmpty(birthday));
        return params;
    }

    /**
     * id is left null because the JSON carries none. The JSON field names are the same keys that
     * toParamList writes.
     */
    public static InitPersonal fromJson(JSONObject jsonObject) {
        String strlastday = JsonUtils.getString(jsonObject, "lastday");
        boolean law1 = JsonUtils.getInt(jsonObject, "law") == 1;
        int cycle1 = JsonUtils.getInt(jsonObject, "cycle");
        int shortest1 = JsonUtils.getInt(jsonObject, "shortest");
        int longest1 = JsonUtils.getInt(jsonObject, "longest");
        int luteal_phase2 = JsonUtils.getInt(jsonObject, "luteal_phase");
        int day1 = JsonUtils.getInt(jsonObject, "days");
        // An unparseable or absent lastday string leaves lastday at 0.
        int lastday2 = 0;
        // The check runs before the DateTime constructor, so toTimestamp only receives text that
        // date4j can parse.
        if (DateTime.isParseable(strlastday)) {
            lastday2 = DateUtil.toTimestamp(new DateTime(strlastday));
        }
        double height = JsonUtils.getDouble(jsonObject, "height");
        // birthday is the only field read with an explicit fallback, the empty string, and the
        // constructor's nullToEmpty keeps it non-null regardless.
        String birthday = JsonUtils.getString(jsonObject, "birthday", "");
        InitPersonal initPersonal = new InitPersonal(null, lastday2, law1, cycle1,
                longest1, shortest1, day1, luteal_phase2, height, birthday);
        return initPersonal;
    }

    @Override
    public String toString() {
        // Every field is included, and birthday is wrapped in quotes so that an empty value is
        // still visible in the output.
        return "InitPersonal{" +
                "id=" + id +
                ", lastday=" + lastday +
                ", law=" + law +
                ", cycle=" + cycle +
                ", longest=" + longest +
                ", shortest=" + shortest +
                ", days=" + days +
                ", luteal_phase=" + luteal_phase +
                ", height=" + height +
                ", birthday='" + birthday + '\'' +
                '}';
    }


}
