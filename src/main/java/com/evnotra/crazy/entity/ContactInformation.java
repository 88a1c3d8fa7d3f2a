/*
 * Holds a contact and delivery address. fromJson reads it from a JSON object, toJsonString writes
 * it back, and copyFrom copies it field by field; all three use the same seven keys.
 */
package com.evnotra.crazy.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系方式(领奖的收货信息)
 */
public class ContactInformation implements JsonTag {
    private static final long serialVersionUID = 1L;

    private String realname;
    private String mobile;
    private String zip;
    private String address;
    private String email;
    private String province;
    private String city;

    public ContactInformation() {
    }

    public ContactInformation(String realname, String mobile, String zip, String address, String email,
                              String province, String city) {
        this.realname = realname;
        this.mobile = mobile;
        this.zip = zip;
        this.address = address;
        this.email = email;
        this.province = province;
        this.city = city;
    }

    public static ContactInformation fromJson(JSONObject jo) {
        // optString never returns null, so a missing key becomes a non-null default instead of
        // causing a failure.
        return new ContactInformation(jo.optString("realname"), jo.optString("mobile"), jo.optString("zip"),
                jo.optString("address"), jo.optString("email"), jo.optString("province"), jo.optString("city"));
    }

    public String toJsonString() {
        JSONObject jo = new JSONObject();
        // put with a null value removes the key, so a null field is left out of the output.
        try {
            jo.put("realname", realname);
            jo.put("mobile", mobile);
            jo.put("zip", zip);
            jo.put("address", address);
            jo.put("email", email);
            jo.put("province", province);
            jo.put("city", city);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Every field is overwritten, nulls included, so other must not be null.
     */
    public void copyFrom(ContactInformation other) {
        realname = other.realname;
        mobile = other.mobile;
        zip = other.zip;
        address = other.address;
        email = other.email;
        province = other.province;
        city = other.city;
    }

    public String getRealName() {
        return realname;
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
}
