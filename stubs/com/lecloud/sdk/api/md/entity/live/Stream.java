// Stand-in for the LeCloud video SDK's Stream: one rate of a live.
package com.lecloud.sdk.api.md.entity.live;

public class Stream {

    private final String rateType;
    private final String rateName;

    public Stream(String rateType, String rateName) {
        this.rateType = rateType;
        this.rateName = rateName;
    }

    public String getRateType() {
        return rateType;
    }

    public String getRateName() {
        return rateName;
    }
}
