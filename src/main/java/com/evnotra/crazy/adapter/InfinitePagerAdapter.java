/*
 * Supplies pages for a calendar ViewPager that can be swiped in either direction. Every page is a
 * grid view bound to the same calendar adapter, whatever its position. Pages are recycled through
 * a single cached view: destroyItem removes a page and remembers it, and the next instantiateItem
 * reuses it if it has no parent, otherwise it inflates a new grid.
 */
package com.evnotra.crazy.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.crazy.R;
import com.evnotra.crazy.views.MyGridView;

/**
 * 日历分页Adapter
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private View cachedPageView;

    private Context mContext;
    /**
     * 日历数据适配器
     */
    public CalendarGridAdapter mCalendarAdapter;

    private LayoutInflater inflator;


    public InfinitePagerAdapter(CalendarGridAdapter adapter, Context context) {
        mContext = context;
        mCalendarAdapter = adapter;
        inflator = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public InfinitePagerAdapter() {
    }

    @Override
    public int getCount() {
        // The position passed to instantiateItem is ignored, so this count only gives the pager
        // room to scroll.
        return Integer.MAX_VALUE; // 允许向左或向右无限滑动 [0, 2,147,483,647]
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container);

        container.addView(view, 0);

        return view;
    }

    private View getView(ViewGroup container) {
        View view;
        // The parent check stops a view that is still attached from being added again, which
        // addView would reject.
        if (cachedPageView != null
                && cachedPageView.getParent() == null) {
            view = cachedPageView;
        } else
            view = inflator.inflate(R.layout.calendar_gridview,
                    container, false);
        ((MyGridView) view).setAdapter(mCalendarAdapter);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // Only the most recently destroyed page is kept; any earlier cached page is dropped.
        cachedPageView = (View) object;
    }

    public CalendarGridAdapter getmCalendarAdapter() {
        return mCalendarAdapter;
    }

    public void setmCalendarAdapter(CalendarGridAdapter mCalendarAdapter) {
        this.mCalendarAdapter = mCalendarAdapter;
    }

}
