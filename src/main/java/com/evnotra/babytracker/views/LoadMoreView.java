/*
 * Supplies the load-more footer for the list adapter library: it names a custom layout and the
 * three child views the library switches between for the loading, failed and finished states.
 */
package com.evnotra.babytracker.views;

import com.evnotra.babytracker.R;

public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.l_crazy_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_loadfailed;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_loadend;
    }
}
