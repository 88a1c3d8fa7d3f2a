/*
 * Public fields for initial cycle and pregnancy setup data; unlike the other request types here it
 * does not implement JsonTag, and every field defaults to zero or null.
 */
package com.evnotra.babytracker.entity.request;

public class RequestInitData {

    public int blood_days;
    public int cycle_days;
    public int cycle;
    public int last_start_day;
    public int height;
    public int weight;
    public String hospital ;

    public int exist_fetus;
    public String baby_name ;
    public int pregnancy_status;
    public int duedate;
    public int baby_count;
    public int cycle_start;

    public int pregnancy_end_date;

    public int pregnancy_end_reason;
    public int pregnancy_birth;
}
