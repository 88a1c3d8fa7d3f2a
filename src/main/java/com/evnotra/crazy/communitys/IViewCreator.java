/*
 * Callback set a pager adapter uses to build, refresh and release the page view for each data
 * item.
 */
package com.evnotra.crazy.communitys;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 废弃类.
 * 用于 {@link CommonPagerAdapter}
 */
@Deprecated
public interface IViewCreator<T> {
    View onCreateView(LayoutInflater inflater, int position, T data);

    void onUpdateView(View view, int position, T data);

    void onReleaseView(View v, T data);
}
