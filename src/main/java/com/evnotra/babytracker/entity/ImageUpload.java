/*
 * A plain holder of five public strings, upload_key through video_cover, with no behaviour.
 */
package com.evnotra.babytracker.entity;

public class ImageUpload {
    public String upload_key;
    public String upload_token;
    public String url;
    public String upload_url;
    public String video_cover;
}
