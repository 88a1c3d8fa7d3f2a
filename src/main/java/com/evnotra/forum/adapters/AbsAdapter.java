/*
 * Holds the list and view-building parts shared by list adapters: items from setItems drive the
 * count and lookups, while the inflater and IViewCreator are kept for subclasses to build rows in
 * getView.
 */
package com.evnotra.forum.adapters;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter {
    protected List<T> items = null;
    protected LayoutInflater inflater = null;
    protected IViewCreator<T> renderer = null;
    public AbsAdapter(LayoutInflater inflater , IViewCreator<T> renderer){
        this.inflater = inflater;
        this.renderer = renderer;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list, the state before setItems is first called, shows as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
