/*
 * Holds one image location, which setUrl replaces in place once the upload returns a url.
 */
package com.evnotra.crazy.entity;

/**
 * 备注图片: a local path until uploaded, then its url.
 */
public class RemarkImg implements JsonTag {
    private static final long serialVersionUID = 1L;

    private String url;

    public RemarkImg(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
