// Stand-in for the OpenIM SDK's WwAsyncBaseAdapter.
package com.alibaba.mobileim.ui.common;

import android.widget.BaseAdapter;

public abstract class WwAsyncBaseAdapter extends BaseAdapter implements IWwAsyncBaseAdapter {

    @Override
    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        loadAsyncTask();
    }
}
