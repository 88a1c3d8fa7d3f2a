/*
 * Form parameters for an image upload request. The static factory gives the preset named for BBS
 * uploads, and toString prints all four values.
 */
package com.evnotra.crazy.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads and writes classType under the JSON key class, which is a Java reserved word and
 * cannot be a field name.
 */
public class ImageUploadParams implements JsonTag {
    private static final long serialVersionUID = 1L;

    /**
     * 为“app”
     */
    @SerializedName("class")
    public String classType;
    /**
     * app为空
     */
    public String forcename;
    /**
     * app为空
     */
    public String authkey;
    /**
     * app为空
     */
    public String callback;

    public ImageUploadParams(){

    }

    public ImageUploadParams(String classType, String forcename,
                             String authkey, String callback) {
        this.classType = classType;
        this.forcename = forcename;
        this.authkey = authkey;
        this.callback = callback;
    }


    /**
     * Builds a new instance on every call, with classType set to "app" and the other three fields
     * null, so one caller's changes do not reach another.
     */
    public static final ImageUploadParams getBBSImageUploadParams() {
        return new ImageUploadParams("app", null, null, null);
    }

    @Override
    public String toString() {
        return "ImageUploadParams [classType=" + classType + ", forcename=" + forcename + ", authkey=" + authkey
                + ", callback=" + callback + "]";
    }


}
