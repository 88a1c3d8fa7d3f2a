/*
 * Orders groups by name with a collator from ComparatorUtils. Groups that are null or have a null
 * name go after all named groups, and two such unnamed entries compare as equal.
 */
package com.alibaba.mobileimexternal.ui.comparator;

import com.alibaba.mobileim.lib.presenter.contact.IGroup;

import java.text.Collator;
import java.util.Comparator;

final class GroupNameComparator implements Comparator<IGroup> {
    private final Collator collator = ComparatorUtils.getCollator();

    @Override
    public int compare(IGroup leftGroup, IGroup rightGroup) {
        if (leftGroup != null && leftGroup.getName() != null) {
            if (rightGroup != null && rightGroup.getName() != null) {
                return collator.compare(leftGroup.getName(),
                        rightGroup.getName());
            } else {
                return -1;
            }
        } else {
            if (rightGroup != null && rightGroup.getName() != null) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
