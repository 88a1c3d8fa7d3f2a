/*
 * Holds the form values for an image upload; the two factories preset only the class value, "app"
 * for the BBS flow and "sys" for ask-info, and leave the other three null.
 */
package com.evnotra.babytracker.entity;

import com.google.gson.annotations.SerializedName;

public class ImageUploadParams implements JsonTag{
    /**
     * Pins the serialized form, since JsonTag makes this class Serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Java cannot name a field class, so Gson maps classType to the JSON key "class".
     */
    @SerializedName("class")
    public String classType;
    public String forcename;
    public String authkey;
    public String callback;

    public ImageUploadParams() { }

    public ImageUploadParams(String classType, String forcename, String authkey, String callback) {
        this.classType = classType;
        this.forcename = forcename;
        this.authkey = authkey;
        this.callback = callback;
    }

    public static ImageUploadParams getBBSImageUploadParams(){
        return new ImageUploadParams("app",null,null,null);
    }

    public static ImageUploadParams getAskInfoImageUploadParams(){
        return new ImageUploadParams("sys",null,null,null);
    }

    @Override
    public String toString() {
        return "ImageUploadParams [classType=" + classType + ", forcename="
                + forcename + ", authkey=" + authkey + ", callback=" + callback
                + "]";
    }

}
