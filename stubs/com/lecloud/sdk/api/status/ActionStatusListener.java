// Stand-in for the LeCloud video SDK's ActionStatusListener: told when a live activity changes state.
package com.lecloud.sdk.api.status;

public interface ActionStatusListener {

    void onChange(ActionStatus actionStatus);
}
