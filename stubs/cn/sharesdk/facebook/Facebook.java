// Stand-in for ShareSDK's Facebook platform (share / sign-in through Facebook); see cn.sharesdk.framework.Platform.
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {

    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME);
    }
}
