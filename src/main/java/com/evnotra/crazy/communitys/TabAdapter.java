/*
 * Supplies the community home pages for a ViewPager from a copied list of tab configs. Each tab's
 * column_id chooses which fragment to create, and its column_name is the page title.
 * getPositionByTabID maps a column id back to a page index.
 */
package com.evnotra.crazy.communitys;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnotra.crazy.communitys.sister.SisterFragment;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.fragments.webview.WebViewFragment;
import com.evnotra.crazy.https.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区首页tab
 */

class TabAdapter extends FragmentPagerAdapter {
    private ArrayList<ConfigEntry.BBSTab> tabs = new ArrayList<>();

    TabAdapter(FragmentManager fm, @NonNull List<ConfigEntry.BBSTab> tabs) {
        super(fm);
        // The tabs are copied into a new list, so later changes to the caller's list do not change
        // the page count.
        this.tabs.addAll(tabs);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Ids 0, 2 and 5 create native fragments, and 3, 4 and 6 create a web view of a fixed URL.
        // Any other id, including 1, creates a GroupFragment.
        switch (getTab(position).column_id) {
            case 0:
                fragment = new LuckFragment();
                break;
            case 2:
                fragment = SisterFragment.newInstance();
                break;
            case 3:
                fragment = WebViewFragment.newInstance(ApiUrls.BBS_TAB_3, "", true);
                break;
            case 4:
                fragment = WebViewFragment.newInstance(ApiUrls.BBS_TAB_4, "", true);
                break;
            case 5:
                fragment = new DoctorFragment();
                break;
            case 6:
                fragment = WebViewFragment.newInstance(ApiUrls.BBS_TAB_6, "", true);
                break;
            default:
                fragment = new GroupFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    ConfigEntry.BBSTab getTab(int position) {
        return tabs.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).column_name;
    }

    /**
     * Scans the whole list and keeps the last match, so duplicates resolve to the later page: for
     * ids [1, 3, 1], id 1 gives 2. An id that is not present gives -1.
     */
    int getPositionByTabID(int tabID) {
        int index = -1;
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            index = (tabs.get(i).column_id == tabID ? i : index);
        }
        return index;
    }
}
