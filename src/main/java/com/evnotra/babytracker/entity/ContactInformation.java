/*
 * Holds the seven parts of a postal contact. The constructor sets them all once and they are
 * exposed only through getters, so an instance never changes after it is built. toJsonString turns
 * the whole object into one JSON object whose keys are the field names.
 */
package com.evnotra.babytracker.entity;

import com.google.gson.Gson;

/**
 * Where a won gift is sent.
 */
public class ContactInformation {
    private String realName;
    private String mobile;
    private String zip;
    private String address;
    private String email;
    private String province;
    private String city;

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getZip() {
        return zip;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Every argument is stored as given. None is checked, so a null or empty part is kept as is.
     */
    public ContactInformation(String realName, String mobile, String zip, String address, String email, String province, String city) {

    this.realName = realName;

    this.mobile = mobile;

    this.zip = zip;

    this.address = address;

    this.email = email;

    this.province = province;

    this.city = city;

    }

    /**
     * A fresh default Gson is made on each call. A default Gson leaves out null fields, so a
     * missing part drops its key instead of being written as null.
     */
    public String toJsonString() {

    return new Gson().toJson(this);

    }
}
