// Stand-in for Alibaba's user-feedback SDK (FeedbackAPI of OpenIM, a chat with the app's support staff
// on Alibaba's servers). That service is not here, so it offers no feedback page: the caller then
// opens nothing.
package com.alibaba.mobileim;

import android.content.Intent;

public class FeedbackAPI {

    /** The feedback page, or null while no feedback service is set up (always, here). */
    public static Intent getFeedbackActivityIntent() {
        return null;
    }
}
