// Stand-in for Baidu auto-update's UICheckUpdateCallback (told when an update check is over).
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {

    void onCheckComplete();
}
