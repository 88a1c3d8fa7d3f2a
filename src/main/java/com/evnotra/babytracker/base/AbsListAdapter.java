/*
 * Base for list adapters that keep their rows in one mutable list. getCount and getItem read that
 * list, the row position doubles as the item id, and updateItems replaces the contents in place.
 */
package com.evnotra.babytracker.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over items; subclasses make the views. */
public abstract class AbsListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final List<T> items;

    public AbsListAdapter(Context context) {
        this(context, null);
    }

    public AbsListAdapter(Context context, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes a new empty list, so items is never null. A list that is passed in
        // is used as given rather than copied, so later changes the caller makes to it show in the
        // adapter.
        this.items = items != null ? items : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Shows these items instead (none for null), and redraws when notify is set. */
    public void updateItems(List<T> newItems, boolean notify) {
        // The same list is cleared and refilled, because the final field cannot be pointed at the
        // new list.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // With notify false the list is already changed, and the caller has to call
        // notifyDataSetChanged before the view next reads the adapter.
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
