// Stand-in for the OpenIM SDK's WxConversationActivity (its conversation list screen, which an IM notice opens). The IM UI kit is
// not here: the screen closes at once.
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;

public class WxConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
