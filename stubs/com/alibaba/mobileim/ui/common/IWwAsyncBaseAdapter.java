// Stand-in for the OpenIM SDK's IWwAsyncBaseAdapter: a list adapter whose rows load pictures and
// profiles in the background.
package com.alibaba.mobileim.ui.common;

public interface IWwAsyncBaseAdapter {

    void notifyDataSetChanged();

    /** Redraws the list, then starts the background loads of the visible rows. */
    void notifyDataSetChangedWithAsyncLoad();

    void loadAsyncTask();
}
