// Stand-in for the OpenIM SDK's IM contact: a contact with an online status.
package com.alibaba.mobileim.lib.presenter.contact;

public interface IIMContact extends IContact {

    int getOnlineStatus();
}
