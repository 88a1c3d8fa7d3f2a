/*
 * Collects the settings of a new album through setters only: its type and name, two day values,
 * gender, pregnancy type, and the upload and visit permissions.
 */
package com.evnotra.babytracker.entity.request;

/**
 * A new album.
 */
public class MemedaSpaceRequest {
    private String type;
    private String name;
    private int firstday;
    private int birthday;
    /**
     * Every int field left unset stays 0, so a request built without calling setGender or the
     * permission setters carries 0 for them; type and name stay null.
     */
    private int gender;
    private int pregnancy_type;
    private int upload_auth;
    private int visit_auth;

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstday(int firstday) {
        this.firstday = firstday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPregnancy_type(int pregnancy_type) {
        this.pregnancy_type = pregnancy_type;
    }

    public void setUpload_auth(int upload_auth) {
        this.upload_auth = upload_auth;
    }

    public void setVisit_auth(int visit_auth) {
        this.visit_auth = visit_auth;
    }
}
