// Stand-in for the LeCloud video SDK's action LiveInfo: one live of a live activity.
package com.lecloud.sdk.api.md.entity.action;

public class LiveInfo {

    private final String liveId;
    private final int status;

    public LiveInfo(String liveId, int status) {
        this.liveId = liveId;
        this.status = status;
    }

    public String getLiveId() {
        return liveId;
    }

    /** 1: on air. */
    public int getStatus() {
        return status;
    }
}
