/*
 * Builds pages on demand. instantiateItem asks the creator to build a view and then fill it, tags
 * the view with its item and adds it to the container. destroyItem removes the view and hands the
 * tagged item to the creator's release hook. updateData replaces the list and notifies the pager
 * at once, and because getItemPosition always returns POSITION_NONE, every live page is rebuilt on
 * each change instead of being kept.
 */
package com.evnotra.crazy.communitys;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用PagerAdapter: a page per data item, built and filled by an IViewCreator.
 */
@Deprecated
public class CommonPagerAdapter<T> extends PagerAdapter {

    private final LayoutInflater mInflater;
    private final IViewCreator<T> mIViewCreator;
    private List<T> mDataSet = new ArrayList<T>();

    public CommonPagerAdapter(LayoutInflater inflater, IViewCreator<T> creator) {
        mInflater = inflater;
        mIViewCreator = creator;
    }

    public void updateData(List<T> data) {
        mDataSet = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T data = mDataSet.get(position);
        View view = mIViewCreator.onCreateView(mInflater, position, data);
        mIViewCreator.onUpdateView(view, position, data);
        // destroyItem reads the item back from this tag, because by then the list may have been
        // replaced and the position may point to a different item.
        view.setTag(data);
        container.addView(view);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mIViewCreator.onReleaseView(view, (T) view.getTag());
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
