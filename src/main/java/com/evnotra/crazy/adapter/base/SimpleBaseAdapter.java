/*
 * Base ListView adapter over its own copy of a list. Subclasses name a layout per position and
 * bind rows in getItemView. The ViewHolder stored as the tag of each inflated row caches views by
 * id, so each view is looked up only once per row. addAll and replaceAll change the copy and
 * notify the list.
 */
package com.evnotra.crazy.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list: a row's layout comes from getItemResource, inflated once per
 * recycled view with a holder that caches the views found in it; getItemView binds the row.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        // The list is copied, so later changes to the caller's list are not seen; a null list
        // gives an empty adapter.
        this.data = data != null ? new ArrayList<T>(data) : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // getItemResource is consulted only when a row is first inflated; a recycled row keeps
            // the layout it was built with.
            convertView = LayoutInflater.from(context).inflate(getItemResource(position), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The holder set as the tag when this row was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder, parent);
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        // Notifies so the list redraws with the new rows.
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public abstract int getItemResource(int position);

    public abstract View getItemView(int position, View convertView, ViewHolder holder, ViewGroup parent);

    public class ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * The caller picks V by assignment; a view of another type fails with ClassCastException
         * where the result is used.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                // A missing id is stored as null, which get also returns, so it is searched again
                // on the next call.
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
