/*
 * Abstract tabbed fragment. After the base onViewCreated, it puts a FragmentStatePagerAdapter on
 * the bound ViewPager and links the PagerSlidingTabStrip to it. Subclasses supply the tab titles
 * and one fragment per position. The titles array sets the page count, and each created page
 * fragment is also recorded in fragments by position. setTitle swaps the titles and refreshes both
 * the pager and the strip.
 */
package com.evnotra.babytracker.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.views.tablayout.PagerSlidingTabStrip;

public abstract class TabPageFragment extends BaseFragment {
    @BindView(R.id.pager)
    public ViewPager pager;
    @BindView(R.id.tab)
    protected PagerSlidingTabStrip tab;
    public TabPageIndicatorAdapter adapter;
    /**
     * Filled by getItem; an entry is overwritten when the pager recreates that position and is not
     * removed when a page is destroyed.
     */
    protected SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * First set from getTitles when the adapter is built; getCount and getPageTitle read it.
     */
    private String[] TITLE;

    public abstract String[] getTitles();

    protected abstract Fragment getFragment(int position);

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_tab;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tab.setViewPager(pager);
    }

    public void setTitle(String[] titles) {
        TITLE = titles;
        // adapter is created in onViewCreated, so this needs the view to exist first.
        adapter.notifyDataSetChanged();
        tab.notifyDataSetChanged();
    }

    public class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
            // Assigns the outer fragment's TITLE, so getTitles is called once per adapter
            // construction.
            TITLE = getTitles();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = getFragment(position);
            fragments.put(position, fragment);

            return fragment;
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Null entries become empty tab labels.
            if (TITLE[position] == null)
                return "";
            else
                return TITLE[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages through
            // getItem, so a title change rebuilds the fragments.
            return POSITION_NONE;
        }
    }
}
