/*
 * Sorts contacts by online status before spelling. When both are IIMContact, the smaller
 * getOnlineStatus() value comes first, so 0 sorts before 1. Equal statuses, or either side not
 * being an IIMContact, fall back to the spelling order of MySpellComparator.
 */
package com.alibaba.mobileimexternal.ui.comparator;

import com.alibaba.mobileim.lib.presenter.contact.IContact;
import com.alibaba.mobileim.lib.presenter.contact.IIMContact;

public class MySpellWithOnlineComparator extends MySpellComparator {
    @Override
    public int compare(IContact left, IContact right) {
        if (left instanceof IIMContact && right instanceof IIMContact) {
            IIMContact leftUser = (IIMContact) left;
            IIMContact rightUser = (IIMContact) right;
            if (leftUser.getOnlineStatus() < rightUser.getOnlineStatus()) {
                return -1;
            } else if (leftUser.getOnlineStatus() > rightUser.getOnlineStatus()) {
                return 1;
            }
        }

        return super.compare(left, right);
    }
}
