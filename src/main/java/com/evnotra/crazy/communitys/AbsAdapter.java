/*
 * Base list adapter holding the data list, an inflater and an IViewCreator that subclasses use to
 * build rows. It supplies the count, the item and the id, and leaves getView to subclasses. The
 * list is never null, because updateData substitutes an empty list when it is given null.
 */
package com.evnotra.crazy.communitys;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a data list whose rows come from an IViewCreator.
 */
@Deprecated
public abstract class AbsAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected IViewCreator<T> mIViewCreator;
    /**
     * Starts empty, so getCount is 0 and getLastData is null before the first updateData call.
     */
    protected List<T> mDataSet = new ArrayList<T>();

    public AbsAdapter(LayoutInflater inflater, IViewCreator<T> creator) {
        mInflater = inflater;
        mIViewCreator = creator;
    }

    /**
     * The adapter shows the given list itself (not a copy); call notifyDataSetChanged after.
     */
    public void updateData(List<T> data) {
        mDataSet = data != null ? data : new ArrayList<T>();
    }

    public List<T> getDataSet() {
        return mDataSet;
    }

    /**
     * The last item, or null when there is none.
     */
    public T getLastData() {
        return mDataSet.isEmpty() ? null : mDataSet.get(mDataSet.size() - 1);
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public T getItem(int position) {
        // The position must lie between 0 and getCount() - 1; otherwise the list throws.
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so a row's id changes whenever items before it are added
        // or removed.
        return position;
    }
}
