/*
 * Supplies the two pages under the calendar: page 0 is a TodayFragment given the action through
 * its arguments, and page 1 is an AntenatalFragment. Pages are built on first request and cached
 * in a SparseArray by position. setSelectTime passes the selected date only to pages already
 * created.
 */
package com.evnotra.babytracker.ui.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

public class CalendarPagerAdapter extends FragmentPagerAdapter {

    private static final int TAB_ID_TODAY = 0;
    private static final int TAB_ID_ANTENATAL = 1;

    private static final int TAB_COUNT = 2;

    private int action;

    /**
     * Cache keyed by page position. It is filled only through getItem, so setSelectTime skips
     * pages that have not been requested yet.
     */
    private SparseArray<Fragment> fragments;

    public CalendarPagerAdapter(FragmentManager fm, int action) {
        super(fm);
        fragments = new SparseArray<>();
        this.action = action;
    }

    @Override
    public Fragment getItem(int position) {
        return getTargetFragment(position);
    }

    /**
     * Returns the cached page when there is one. For any position other than 0 or 1 nothing is
     * cached, and null is returned.
     */
    private Fragment getTargetFragment(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            return fragment;
        }

        switch (position) {
            case TAB_ID_TODAY:
                TodayFragment todayFragment = new TodayFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(CalendarMainFragment.ACTION, action);
                todayFragment.setArguments(bundle);
                fragments.append(position, todayFragment);
                break;
            case TAB_ID_ANTENATAL:
                fragments.append(position, new AntenatalFragment());
                break;
            default:
                break;
        }
        // Read back from the cache rather than from a local variable, so each case only needs to
        // append.
        return fragments.get(position);
    }


    /**
     * Pages created after this call do not receive the timestamp.
     */
    public void setSelectTime(int currentTimestamp) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.valueAt(i);
            if (fragment instanceof TodayFragment) {
                ((TodayFragment) fragment).setSelectTime(currentTimestamp);
            } else if (fragment instanceof AntenatalFragment) {
                ((AntenatalFragment) fragment).setSelectTime(currentTimestamp);
            }
        }
    }


    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 and 1 get an empty title.
        String title = "";
        switch (position) {
            case TAB_ID_TODAY:
                title = "今日";
                break;
            case TAB_ID_ANTENATAL:
                title = "产检";
                break;
            default:
                break;
        }
        return title;
    }

}
