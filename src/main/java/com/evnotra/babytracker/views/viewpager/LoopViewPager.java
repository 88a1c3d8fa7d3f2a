/*
 * Wraps the given adapter in LoopAdapter, which repeats its pages ROUNDS times and maps each
 * position back to a real page by remainder. Starting in the middle of that long range leaves
 * about 100 rounds to swipe either way, finite but enough to seem endless. The wrapper follows the
 * inner adapter's data changes and reports every item as gone, so all pages are rebuilt.
 */
package com.evnotra.babytracker.views.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** A ViewPager that goes round: after its last page comes its first again, and before the first the last. */
public class LoopViewPager extends ViewPager {

    /** How many times round the pages can be swiped either way. */
    private static final int ROUNDS = 200;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        if (adapter != null && adapter.getCount() > 1) {
            // E.g. 5 pages give 1000 positions and start at 500, which is page 0; one page or none
            // gets no looping.
            setCurrentItem(adapter.getCount() * ROUNDS / 2, false);
        }
    }

    /** The pages of the given adapter, over and over. */
    private static final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter pages;

        LoopAdapter(PagerAdapter pages) {
            this.pages = pages;
            pages.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int count = pages.getCount();
            return count > 1 ? count * ROUNDS : count;
        }

        private int real(int position) {
            int count = pages.getCount();
            // Position 7 of 5 pages is page 2; with no pages the position passes through
            // unchanged.
            return count > 0 ? position % count : position;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return pages.instantiateItem(container, real(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            pages.destroyItem(container, real(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
            return pages.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and re-create every page after a data change.
            return POSITION_NONE;
        }
    }
}
