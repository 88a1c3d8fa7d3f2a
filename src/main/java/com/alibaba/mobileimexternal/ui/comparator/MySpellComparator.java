/*
 * Orders contacts by the first entry of getShortPinyins(), using a default-locale collator.
 * Contacts with a non-empty first entry come before the rest. Among them, one whose first
 * character IMUtil.isEnglishOnly accepts comes before one whose character it rejects; then the
 * first characters are collated, and show names break ties.
 */
package com.alibaba.mobileimexternal.ui.comparator;

import android.text.TextUtils;

import com.alibaba.mobileim.lib.presenter.contact.IContact;
import com.alibaba.mobileim.utility.IMUtil;

import java.text.Collator;
import java.util.Comparator;

public class MySpellComparator implements Comparator<IContact> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(IContact leftUser, IContact rightUser) {
        int flag = 0;
        if (leftUser != null && ! TextUtils.isEmpty(leftUser.getShortPinyins()[0])) {
            if (rightUser != null && ! TextUtils.isEmpty(rightUser.getShortPinyins()[0])) {

                boolean leftNameFirstCA1 = IMUtil.isEnglishOnly(leftUser.getShortPinyins()[0].charAt(0));
                boolean rightNameFirstCA1 = IMUtil.isEnglishOnly(rightUser.getShortPinyins()[0].charAt(0));
                // If exactly one side's first character passes isEnglishOnly, that side sorts
                // first; if both or neither pass, the comparison falls through to collation.
                if (!leftNameFirstCA1) {
                    if (rightNameFirstCA1) {
                        return 1;
                    }
                } else if (!rightNameFirstCA1) {
                    return -1;
                }

                // Only the first character is compared here, so "zs" against "ls" collates "z"
                // with "l" and returns a positive value, sorting the right contact first.
                flag = collator.compare(String.valueOf(leftUser.getShortPinyins()[0].charAt(0)), String.valueOf(rightUser.getShortPinyins()[0].charAt(0)));
                if (flag == 0) {
                    // A null show name sorts after a non-null one, and two null names compare as
                    // equal.
                    if (leftUser.getShowName() == null) {
                        if (rightUser.getShowName() == null) {
                            flag = 0;
                        } else {
                            flag = 1;
                        }
                    } else if (rightUser.getShowName() == null) {
                        flag = -1;
                    } else {
                        flag = collator.compare(leftUser.getShowName(), rightUser.getShowName());
                    }
                }
            } else {
                flag = -1;
            }
        } else if (rightUser != null && ! TextUtils.isEmpty(rightUser.getShortPinyins()[0])) {
            flag = 1;
        }

        return flag;
    }
}
