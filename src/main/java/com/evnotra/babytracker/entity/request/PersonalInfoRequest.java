/*
 * Public fields for profile data, with the birth date split into separate year, month and day
 * integers.
 */
package com.evnotra.babytracker.entity.request;

import com.evnotra.babytracker.entity.JsonTag;

public class PersonalInfoRequest implements JsonTag {

    public int gender;
    public int birthyear;
    public int birthmonth;
    public int birthday;
    public String bio;
    public String resideprovince;
    public String residecity;
}
