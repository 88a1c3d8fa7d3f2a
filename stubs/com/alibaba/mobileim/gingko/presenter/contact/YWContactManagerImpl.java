// Stand-in for the OpenIM SDK's contact manager: the IM contacts of the signed-in account. No IM
// server is here and nobody is signed in, so there are none.
package com.alibaba.mobileim.gingko.presenter.contact;

import com.alibaba.mobileim.contact.IYWContact;

public class YWContactManagerImpl {

    public IYWContact getWXIMContact(String userId) {
        return null;
    }
}
