// Stand-in for the LeCloud video SDK's ActionStatus: the state of a live activity.
package com.lecloud.sdk.api.status;

public class ActionStatus {

    private final int status;

    public ActionStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
