// Stand-in for the OpenIM SDK's IYWContactProfileCallback: the app's own profiles of IM users.
package com.alibaba.mobileim.contact;

public interface IYWContactProfileCallback {

    /** The app's profile of that user, or null to keep the IM's own. */
    IYWContact onFetchContactInfo(String userId);

    /** The intent of the app's profile page of that user, or null. */
    android.content.Intent onShowProfileActivity(String userId);
}
