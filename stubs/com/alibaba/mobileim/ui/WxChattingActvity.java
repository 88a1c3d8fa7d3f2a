// Stand-in for the OpenIM SDK's WxChattingActvity (its chat screen, which an IM notice opens). The IM UI kit is
// not here: the screen closes at once.
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;

public class WxChattingActvity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
