/*
 * Searches the per-period reference ranges in order and returns the first one whose period_name
 * equals the requested period.
 */
package com.evnotra.crazy.utils;

import com.evnotra.crazy.entity.GoHealthRange;

import java.util.List;

/**
 * Picks, from the reference ranges a report gives per period, the one of a period.
 */
public class GoHealthRangeFinder {

    /** The range whose period_name is the period; null when there is none. */
    public static GoHealthRange findRange(String period, List<GoHealthRange> ranges) {
        if (period == null || ranges == null) {
            return null;
        }
        for (GoHealthRange range : ranges) {
            // Null entries are skipped and a null period_name never matches; if several ranges
            // share the period, the first one wins.
            if (range != null && period.equals(range.period_name)) {
                return range;
            }
        }
        return null;
    }
}
