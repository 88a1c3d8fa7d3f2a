// Stand-in for the LeCloud video SDK's Watermark: a picture laid over a video, and where.
package com.lecloud.sdk.api.md.entity.vod.saas;

public class Watermark {

    private final String url;
    private final String position;

    public Watermark(String url, String position) {
        this.url = url;
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public String getPosition() {
        return position;
    }
}
