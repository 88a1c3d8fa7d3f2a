// Stand-in for the OpenIM SDK's contact: what the contact comparators read.
package com.alibaba.mobileim.lib.presenter.contact;

public interface IContact {

    String getShowName();

    /** The pinyin initials of the name; the first is compared. */
    String[] getShortPinyins();
}
