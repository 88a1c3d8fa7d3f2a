// Stand-in for the OpenIM SDK's IWxContact: an IM contact whose profile comes from the IM server.
package com.alibaba.mobileim.gingko.presenter.contact;

import com.alibaba.mobileim.contact.IYWContact;

public interface IWxContact extends IYWContact {

    /** The long id of the contact. */
    String getLid();

    boolean isNeedRequestServer();

    long getLastUpdateProfile();

    void setLastUpdateProfile(long time);

    /** True for a shop's account. */
    boolean isSeller();
}
