/*
 * Supplies one MyTrackerFragment per tab title, turning each title into a period code and passing
 * down the stage set by the activity. FragmentStatePagerAdapter calls getItem when a page is
 * needed, so setStage must run before the pager is attached for the stage to reach the first
 * pages.
 */
package com.evnotra.babytracker.ui.mytracker.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.evnotra.babytracker.ui.mytracker.view.MyTrackerFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> tabs;

    private int stage;

    public void setStage(int stage) {
        this.stage = stage;
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter(FragmentManager fm, @NonNull List<String> tabs) {
        super(fm);
        // Copies the list, so later changes to the caller's list do not change the tab count.
        this.tabs = new ArrayList<>();
        this.tabs.addAll(tabs);
    }

    @Override
    public Fragment getItem(int position) {
        MyTrackerFragment fragment = new MyTrackerFragment();
        String title = tabs.get(position);
        // Title to period: "全部" gives 0 and "已加入" gives -1. The four stage titles give 1 to 4, and
        // an unmatched title keeps 0.
        int period = 0;
        switch (title) {
            case "全部":
                period = 0;
                break;
            case "已加入":
                period = -1;
                break;
            case "孕早期":
                period = 1;
                break;
            case "孕中期":
                period = 2;
                break;
            case "孕晚期":
                period = 3;
                break;
            case "育儿期":
                period = 4;
                break;
        }
        fragment.setPeriod(period);
        // The stage is read when the fragment is created, so fragments already built keep the
        // value they were given.
        fragment.setStage(stage);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }

}
