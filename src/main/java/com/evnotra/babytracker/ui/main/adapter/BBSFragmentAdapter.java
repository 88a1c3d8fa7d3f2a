/*
 * Feeds a ViewPager with one page per tab bean, picking the fragment from the bean's type and
 * column id. setData replaces the list and notifies the pager. Because getItemPosition returns
 * POSITION_NONE, every existing page is dropped and rebuilt, while at other times destroyItem
 * keeps pages. Forum pages are remembered so setForumTabId can reach them. The scroll listener is
 * handed to forum and discover pages as they are built, so it must be set before those pages are
 * created.
 */
package com.evnotra.babytracker.ui.main.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evnotra.babytracker.entity.ConfigEntity;
import com.evnotra.babytracker.ui.discover.DiscoverFragment;
import com.evnotra.babytracker.ui.main.view.DynamicPostListFragment;
import com.evnotra.babytracker.ui.main.view.EasyDeliveryFragment;
import com.evnotra.babytracker.ui.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Builds one tab page per BbsIndexTabBean; pages are destroyed only when the tabs change, and are
 * then rebuilt.
 */
public class BBSFragmentAdapter extends FragmentStatePagerAdapter {

    private List<ConfigEntity.BbsIndexTabBean> data;
    private RecyclerView.RecycledViewPool pool;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Every forum page getItem has built; setForumTabId walks this set.
     */
    private HashSet<DynamicPostListFragment> dynamicPostListFragments = new HashSet<>();
    private DiscoverFragment discoverFragment;
    /**
     * True only while setData notifies the pager, so destroyItem drops the pages of the old tabs.
     */
    private boolean dataChanged;

    public BBSFragmentAdapter(FragmentManager fm) {
        this(fm, null);
    }

    public BBSFragmentAdapter(FragmentManager fm, @Nullable RecyclerView.RecycledViewPool pool) {
        super(fm);
        this.data = new ArrayList<>();
        // A null pool is replaced by a fresh RecycledViewPool; either way getPool returns this
        // same instance.
        this.pool = pool == null ? new RecyclerView.RecycledViewPool() : pool;
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position gives null here and therefore an empty Fragment.
        ConfigEntity.BbsIndexTabBean tabBean = getTabBean(position);
        if (tabBean != null) {
            // Type 0 with a column id other than 14 or 19, or an unknown type, falls through to
            // an empty page.
            switch (tabBean.getType()) {
                case 0://原生
                    if (tabBean.getColumn_id() == 14) {
                        return EasyDeliveryFragment.newInstance(tabBean);
                    } else if (tabBean.getColumn_id() == 19) {
                        // Each build of column 19 replaces the stored DiscoverFragment reference.
                        discoverFragment = DiscoverFragment.newInstance();
                        discoverFragment.setOnScrollListener(onScrollListener);
                        return discoverFragment;
                    }
                    break;
                case 1://h5
                    return WebViewFragment.newInstance(tabBean.getUrl(), "", true, true);
                case 2://论坛
                    DynamicPostListFragment fragment = DynamicPostListFragment.newInstance(tabBean);
                    fragment.setOnScrollListener(onScrollListener);
                    dynamicPostListFragments.add(fragment);
                    return fragment;
            }
        }
        return new Fragment();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public RecyclerView.RecycledViewPool getPool() {
        return pool;
    }

    @Nullable
    public ConfigEntity.BbsIndexTabBean getTabBean(int pos) {
        if (pos >= 0 && pos < data.size()) {
            return data.get(pos);
        }
        return null;
    }

    /**
     * Linear search for the first tab with a matching column id: tabs with ids 14, 19, 2 give 1
     * for 19 and -1 for 7.
     */
    public int getBBSTabPosition(int columnId) {
        int count = data.size();
        for (int i = 0; i < count; i++) {
            if (columnId == data.get(i).getColumn_id()) {
                return i;
            }
        }
        return -1;
    }

    public void setData(@Nullable List<ConfigEntity.BbsIndexTabBean> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // The pager runs its destroyItem calls inside notifyDataSetChanged, so the flag is raised
        // only around that call and reset so ordinary swipes keep pages.
        dataChanged = true;
        notifyDataSetChanged();
        dataChanged = false;
    }

    /**
     * Skipping super keeps created pages alive while they are off-screen; after setData, super
     * drops them, else instantiateItem would hand back the old tabs' pages.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 不调用父类,已创建的页面不销毁(换了tab数据时除外)
        if (dataChanged) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page stale on each notify, so no old tab's page survives setData.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ConfigEntity.BbsIndexTabBean tabBean = getTabBean(position);
        if (tabBean != null) {
            return tabBean.getColumn_name();
        }
        return super.getPageTitle(position);
    }

    public void setForumTabId(int tabId) {
        Iterator<DynamicPostListFragment> iterator = dynamicPostListFragments.iterator();
        while (iterator.hasNext()) {
            DynamicPostListFragment fragment = iterator.next();
            // Only forum pages already created get the id; pages built later do not receive it.
            fragment.setForumTabId(tabId);
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // getItem reads this when a page is built, so pages created earlier keep whatever listener
        // they got.
        this.onScrollListener = onScrollListener;
    }
}
