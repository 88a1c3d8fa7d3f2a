/*
 * Holds shared comparator instances for sorting groups and contacts, and supplies the collator
 * that the group comparator uses.
 */
package com.alibaba.mobileimexternal.ui.comparator;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.lib.presenter.contact.IContact;
import com.alibaba.mobileim.lib.presenter.contact.IGroup;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ComparatorUtils {
    public final static Comparator<IGroup> wwGroupNameComp = new GroupNameComparator();
    public final static Comparator<IContact> wwDisplayComparator = new MySpellWithOnlineComparator();
    public final static Comparator<IContact> displayComparator = new MySpellComparator();
    private static final String TAG = ComparatorUtils.class.getSimpleName();


    public static Collator getCollator() {
        Collator collator;

        try {
            // Any exception from the Chinese-locale lookup is logged as a warning, and the
            // default-locale collator is used instead.
            collator = Collator.getInstance(Locale.CHINA);
        } catch (Exception e) {
            WxLog.w(TAG, e);
            collator = Collator.getInstance();
        }

        return collator;
    }
}
