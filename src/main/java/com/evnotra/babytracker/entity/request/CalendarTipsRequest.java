/*
 * Holds five text fields for a calendar tips request, each read and written through a plain getter
 * and setter pair with no checks, so any field may stay null.
 */
package com.evnotra.babytracker.entity.request;

import com.evnotra.babytracker.entity.JsonTag;

public class CalendarTipsRequest implements JsonTag {

    private String emotion;
    private String symptoms;
    private String bad_habit;
    private String vomiting;
    /**
     * Kept as a String like the other fields, so a minute count travels as text and is never
     * parsed here.
     */
    private String sleep_minute;

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public String getBad_habit() {
        return bad_habit;
    }

    public void setBad_habit(String bad_habit) {
        this.bad_habit = bad_habit;
    }

    public String getVomiting() {
        return vomiting;
    }

    public void setVomiting(String vomiting) {
        this.vomiting = vomiting;
    }

    public String getSleep_minute() {
        return sleep_minute;
    }

    public void setSleep_minute(String sleep_minute) {
        this.sleep_minute = sleep_minute;
    }
}
