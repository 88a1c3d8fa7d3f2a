// Stand-in for the OpenIM SDK's IYWContact: a person to chat with.
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getShowName();

    String getAvatarPath();
}
