/*
 * Pages over a fixed list of views. Each page's key object is the view itself, so isViewFromObject
 * compares identity. instantiateItem adds the view to the pager and destroyItem removes it again.
 * The list is kept by reference, not copied.
 */
package com.evnotra.crazy.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A pager over ready-made views, one page each.
 */
public class DefaultViewPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public DefaultViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so each view may appear in the list once and must not
        // already be attached elsewhere.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
