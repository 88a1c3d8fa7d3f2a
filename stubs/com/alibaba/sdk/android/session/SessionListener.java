// Stand-in for the Alibaba TAE SDK's SessionListener (told when the sign-in state changes).
package com.alibaba.sdk.android.session;

import com.alibaba.sdk.android.session.model.Session;

public interface SessionListener {

    void onStateChanged(Session session);
}
